// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.admin;

import com.elvevo.core.common.enums.CoreError;

public abstract class TerminalBase {

    public interface TerminalHealthListener {
        void onHealthCheckStarted();

        void onHealthCheckStopped();

        void onError(CoreError error);
    }
}
