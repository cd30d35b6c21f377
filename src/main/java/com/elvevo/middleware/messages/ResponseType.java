/*
 * Outcome codes placed in responses: one success value and three error kinds.
 */
package com.elvevo.middleware.messages;

public enum ResponseType {
    RESPONSE_OK,

    RESPONSE_ERROR_GENERAL,
    RESPONSE_ERROR_INVALID_INPUT,
    RESPONSE_ERROR_MESSAGE_NOT_SUPPORTED
}
