/*
 * Holds two handler instances for delayed authorization. Set validates a toggle request and passes
 * the flag and initial amount to MainController. Get reads the terminal's current flag and returns
 * it. Both are anonymous instances shared through static fields and keep no per-call state. Set
 * replies only on bad input, with an invalid-input error and the WSToggleWithInitAmountRequest
 * schema, while Get replies with RESPONSE_OK.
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
import com.elvevo.middleware.messages.WSToggleWithInitAmountRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;

import org.springframework.web.socket.WebSocketSession;

public class WSDelayedAuthCallbacks {
    private static final String LOG = "WSDelayedAuthCallbacks: ";

    public static WSCallback Set = new WSCallback() {
        @Override
        public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {
            boolean isValid = true;
            WSToggleWithInitAmountRequest toggleWithInitAmountRequest = null;
            try
            {
                CoreWSDataClassMessage<WSToggleWithInitAmountRequest> coreWSDataClassMessage =
                        WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSToggleWithInitAmountRequest>>(){});

                // A null wrapper or missing data is rejected before the enabled flag is read.
                if(coreWSDataClassMessage == null
                        || coreWSDataClassMessage.getData() == null) {
                    isValid = false;
                }
                else
                {
                    toggleWithInitAmountRequest = coreWSDataClassMessage.getData();
                    // Enabling requires an initial amount. Disabling is accepted with or without
                    // one, and whatever value arrived, null included, is passed on.
                    if(toggleWithInitAmountRequest.getEnabled() && toggleWithInitAmountRequest.getInitialAmount() == null) {
                        isValid = false;
                    }
                }
            }
            catch (Exception e)
            {
                // The exception message is logged at error level, and the client then gets the
                // same invalid-input reply as for missing data.
                AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
                e.printStackTrace();
                isValid = false;
            }

            if(isValid) {
                // toggleWithInitAmountRequest is non-null here, because isValid stays true only
                // after it was assigned.
                MainController.getInstance().setDelayedAuthEnabled(toggleWithInitAmountRequest.getEnabled(), toggleWithInitAmountRequest.getInitialAmount());
            }
            else
            {
                WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                        .withMessageType(MessageType.RES_ON_WS_ERROR)
                        .withMessageTypeSource(coreWSMessage.getType())
                        .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                        .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                        .withDataSchema(WSUtil.getJSONSchema(WSToggleWithInitAmountRequest.class))
                        .build());
            }
        }
    };

    public static WSCallback Get = new WSCallback(){
        @Override
        public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {
            // The payload is never parsed; the answer comes straight from the terminal's stored
            // setting.
            boolean isDelayedAuthEnabled = MainController.getInstance().getTerminal().isDelayedAuthEnabled();

            // The flag is sent as the data item isDelayedAuthEnabled. Unlike the error replies, no
            // source message type is attached.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_GET_DELAYED_AUTH_ENABLED)
                    .withResponseType(ResponseType.RESPONSE_OK)
                    .withDataItem("isDelayedAuthEnabled", isDelayedAuthEnabled)
                    .build());
        }
    };
}
