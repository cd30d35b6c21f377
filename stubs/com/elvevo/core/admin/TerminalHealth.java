// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.admin;

import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.DeviceEnum;

/**
 * Checks a terminal's health: a terminal with no device connected can't be checked.
 */
public class TerminalHealth {

    private TerminalHealth() {
    }

    public static void startTerminalHealthCheck(JavaTerminal terminal, TerminalBase.TerminalHealthListener listener) {
        if (terminal.getDevice() == DeviceEnum.NODEVICE) {
            listener.onError(CoreError.NO_DEVICE_CONNECTED);
        } else {
            listener.onHealthCheckStarted();
        }
    }

    public static void stopTerminalHealthCheck(JavaTerminal terminal, TerminalBase.TerminalHealthListener listener) {
        listener.onHealthCheckStopped();
    }
}
