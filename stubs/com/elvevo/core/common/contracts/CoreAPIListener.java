// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreError;

public interface CoreAPIListener {
    void onError(CoreError errorType, String errorMessage);

    void onLogMessage(String logMessage);
}
