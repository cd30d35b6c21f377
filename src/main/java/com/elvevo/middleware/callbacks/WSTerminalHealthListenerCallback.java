/*
 * Handles a client request to switch the terminal health listener on or off. The payload is parsed
 * into a message whose data part is a WSToggleRequest. When parsing works, the enabled value goes
 * to the MainController singleton. When parsing throws or yields no data, the same session gets an
 * invalid-input error reply that carries the expected JSON schema.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSToggleRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;

import org.springframework.web.socket.WebSocketSession;

public class WSTerminalHealthListenerCallback implements WSCallback {
    private static final String LOG = "WSTerminalHealthListenerCallback: ";

    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {
        WSToggleRequest wsToggleRequest = null;
        // Starts true and is cleared on either failure path, so one check below chooses between
        // applying the toggle and replying with an error.
        boolean isValid = true;

        try {
            // The anonymous TypeReference subclass keeps the full generic type, so the nested data
            // field can be bound as a WSToggleRequest.
            CoreWSDataClassMessage<WSToggleRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSToggleRequest>>() {});

            if (coreWSDataClassMessage != null && coreWSDataClassMessage.getData() != null) {
                wsToggleRequest = coreWSDataClassMessage.getData();
            } else {
                isValid = false;
            }
        } catch (Exception e) {
            // An exception during parsing is logged here and turned into the invalid-input reply
            // instead of propagating to the caller.
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if (isValid) {
            MainController.getInstance().setTerminalHealthListenerEnabled(wsToggleRequest.getEnabled());
        } else {
            // The reply names the request type both as its source and in its description, so a
            // request of type T gets the text "T - Invalid data. Please see dataSchema". The
            // attached WSToggleRequest schema shows the client the expected shape.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSToggleRequest.class))
                    .build());
        }
    }
}
