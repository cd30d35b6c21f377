// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.enums;

public enum CoreError {
    INVALID_CONFIGURATION,
    NOT_CONFIGURED,
    NO_DEVICE_CONNECTED,
    NO_PENDING_TRANSACTION,
    INVALID_APPLICATION,
    REFUND_FAILED
}
