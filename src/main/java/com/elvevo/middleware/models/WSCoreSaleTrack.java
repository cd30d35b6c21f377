/*
 * Declares a WSCoreSale subtype that adds no fields or methods.
 */
package com.elvevo.middleware.models;

public class WSCoreSaleTrack extends WSCoreSale {
}
