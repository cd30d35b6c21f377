// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.enums;

public enum CoreMessage {
    PRESENT_CARD,
    TRANSACTION_CANCELLED
}
