// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

public class CoreSecureCard {
}
