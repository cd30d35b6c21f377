/*
 * Handles the amount submission that follows an earlier set-amount request. After the payload is
 * deserialized and checked for a sale with an amount, the MainController set-amount flag decides
 * whether the request is accepted. If the flag is set, the sale is converted and either submitted
 * with the confirmation value when delayed auth is on, or processed as a plain sale otherwise. If
 * it is not set, a general error says the request is invalid at this stage. Every valid request
 * clears the flag, so each set-amount request admits one valid submission.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.CoreSale;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSSubmitAmountRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.util.Objects;

import org.springframework.web.socket.WebSocketSession;

public class WSSubmitAmountCallback implements WSCallback {

    private static final String LOG = "WSSubmitAmountCallback: ";

    /**
     * Invoked when a core message has been received
     *
     * @param session         {@link WebSocketSession} - The actual session through which data is received with the push notification
     * @param payload         {@link String} - This data that was received with the push notification
     * @param coreWSMessage {@link CoreWSMessage} - The parsed core web socket message
     */
    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {


        // Has no initial value because both the try body and the catch assign it before it is
        // read.
        boolean isValid;
        WSSubmitAmountRequest wsSubmitAmountRequest = null;

        try {
            CoreWSDataClassMessage<WSSubmitAmountRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSSubmitAmountRequest>>() {
                    });
            wsSubmitAmountRequest = coreWSDataClassMessage.getData();
            // Checks three levels in order, so no getter runs on null. For example, a request with
            // wsCoreSale present but its amount missing gives false.
            isValid = !(Objects.equals(wsSubmitAmountRequest, null) || Objects.equals(wsSubmitAmountRequest.getWsCoreSale(), null) || Objects.equals(wsSubmitAmountRequest.getWsCoreSale().getAmount(), null));


        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if (isValid) {
            // Without a preceding set-amount request the sale is not started, and a general error,
            // not an invalid-input one, is sent without a schema.
            if(MainController.getInstance().isRequestSetAmountCalled()){
                CoreSale coreSale = WSUtil.WSCoreSaletoSDKCoreSale(wsSubmitAmountRequest.getWsCoreSale());
                // Delayed auth decides the path: when it is on, the amount goes through
                // submitAmount together with the client's confirmation value; when it is off, the
                // same sale is processed directly.
                if (MainController.getInstance().getTerminal().isDelayedAuthEnabled()) {
                    MainController.getInstance().getTerminal().submitAmount(coreSale, wsSubmitAmountRequest.getConfirmation());
                } else {
                    MainController.getInstance().getTerminal().processSale(coreSale);
                }
            }else{
                WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                        .withMessageType(MessageType.RES_ON_WS_ERROR)
                        .withMessageTypeSource(coreWSMessage.getType())
                        .withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
                        .withDescription(coreWSMessage.getType() + " - request is invalid at this stage.")
                        .build());

            }
            // Cleared after every valid request, whichever branch ran, so a second submission
            // needs a new set-amount request. Invalid input leaves the flag unchanged.
            MainController.getInstance().setIsRequestSetAmountCalled(false);
        } else {
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSSubmitAmountRequest.class)).build());

        }

    }
}
