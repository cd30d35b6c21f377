/*
 * Forwards terminal health-check events from the core library to the GUI: each callback logs
 * through AdminLogger and sends a CoreWSResponseMessage to whichever session MainController
 * currently holds. An IOException while sending is printed and not rethrown, so the code that
 * raised the event never sees it.
 */
package com.elvevo.middleware;

import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.admin.TerminalBase;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;

public class TerminalHealthListener implements TerminalBase.TerminalHealthListener {

    private static final String LOG = "TerminalHealthListener: ";

    @Override
    public void onHealthCheckStarted() {
        AdminLogger.getInstance().log(LOG + "onHealthCheckStarted", LogLevel.LEVEL_INFO);

        try {
            // Sent with no description or data; the message type alone tells the client that the
            // check began.
            WSUtil.sendWSMessage(MainController.getInstance().getWebSocketSession(), new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_TERMINAL_HEALTH_LISTENER_STARTED)
                    .withResponseType(ResponseType.RESPONSE_OK)
                    .build());
        } catch (IOException aException) {
            aException.printStackTrace();
        }
    }

    @Override
    public void onHealthCheckStopped() {
        AdminLogger.getInstance().log(LOG + "onHealthCheckStopped", LogLevel.LEVEL_INFO);

        try {
            // Same shape as onHealthCheckStarted, differing only in the message type sent.
            WSUtil.sendWSMessage(MainController.getInstance().getWebSocketSession(), new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_TERMINAL_HEALTH_LISTENER_STOPPED)
                    .withResponseType(ResponseType.RESPONSE_OK)
                    .build());
        } catch (IOException aException) {
            aException.printStackTrace();

        }
    }

    @Override
    public void onError(CoreError aError) {
        // The error is both logged and sent to the client under the data key "error", with a
        // general error response type.
        AdminLogger.getInstance().log(LOG + "onError: " + aError, LogLevel.LEVEL_ERROR);

        try {
            WSUtil.sendWSMessage(MainController.getInstance().getWebSocketSession(), new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_TERMINAL_HEALTH_LISTENER_ERROR)
                    .withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
                    .withDataItem("error", aError)
                    .build());
        } catch (IOException aException) {
            aException.printStackTrace();
        }
    }
}
