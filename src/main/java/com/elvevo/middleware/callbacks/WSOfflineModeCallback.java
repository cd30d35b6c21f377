/*
 * Handles a web-socket message carrying a toggle request. The raw payload is deserialized into a
 * data-class wrapper around a WSToggleRequest, and its enabled value is handed to the
 * MainController singleton. If the payload cannot be parsed, or the wrapper or its data is null,
 * the sender instead gets an invalid-input error reply that carries the JSON schema of
 * WSToggleRequest.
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
import java.util.Objects;

import org.springframework.web.socket.WebSocketSession;

public class WSOfflineModeCallback implements WSCallback {

    /**
     * Prefix added to every admin log line this callback writes, so its entries can be told apart.
     */
    private static final String LOG = "WSOfflineModeCallback: ";

    /**
     * Invoked when a core message has been received
     *
     * @param session         {@link WebSocketSession} - The actual session through which data is received with the push notification
     * @param payload         {@link String} - This data that was received with the push notification
     * @param coreWSMessage {@link CoreWSMessage} - The parsed core web socket message
     */
    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {


        // Starts true and is only ever cleared on failure; the branch below relies on
        // wsToggleRequest being non-null whenever this is still true.
        boolean isValid = true;
        WSToggleRequest wsToggleRequest = null;

        try {
            CoreWSDataClassMessage<WSToggleRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSToggleRequest>>() {
                    });
            // Both the wrapper and its data are checked, because a payload without a data field
            // may still yield a wrapper whose data is null.
            if (Objects.equals(coreWSDataClassMessage, null) || Objects.equals(coreWSDataClassMessage.getData(), null)) {
                isValid = false;
            } else {
                wsToggleRequest = coreWSDataClassMessage.getData();
            }

        } catch (Exception e) {
            // Any parse failure is logged and folded into the same invalid-input path as missing
            // data, so the client never sees the exception itself.
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if (isValid) {
            MainController.getInstance().setOfflineModeEnabled(wsToggleRequest.getEnabled());
        } else {
            // The error echoes the incoming message type as its source and attaches the schema of
            // the expected data class, so the client can correct its payload.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSToggleRequest.class)).build());
        }



    }
}
