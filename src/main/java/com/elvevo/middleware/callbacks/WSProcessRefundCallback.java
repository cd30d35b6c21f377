/*
 * Turns a web-socket refund request into a CoreRefund and passes it to the terminal held by
 * MainController. The payload is deserialized into a wrapper around WSRefundRequest. Only the
 * amount is required, while the unique reference and the reason are copied as they come and may be
 * null. A parse failure or a missing amount leads to an invalid-input error reply carrying the
 * WSRefundRequest schema instead of a refund.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSRefundRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.util.Objects;

import org.springframework.web.socket.WebSocketSession;

public class WSProcessRefundCallback implements WSCallback {

    private static final String LOG = "WSProcessRefundCallback: ";

    /**
     * Invoked when a core message has been received
     *
     * @param session         {@link WebSocketSession} - The actual session through which data is received with the push notification
     * @param payload         {@link String} - This data that was received with the push notification
     * @param coreWSMessage {@link CoreWSMessage} - The parsed core web socket message
     */
    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {


        // Stays true unless data is missing or parsing throws; coreRefund is non-null only when
        // this stays true.
        boolean isValid = true;
        CoreRefund coreRefund = null;

        try {
            CoreWSDataClassMessage<WSRefundRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSRefundRequest>>() {
                    });
            // The wrapper itself is not null-checked, so a null wrapper makes this call throw a
            // NullPointerException, which the catch below turns into an invalid-input reply.
            WSRefundRequest refundRequest = coreWSDataClassMessage.getData();
            if (!Objects.equals(refundRequest, null) && !Objects.equals(refundRequest.getAmount(), null)) {
                // The amount is the only constructor argument; uniqueRef and reason are set
                // afterwards and are not validated here.
                coreRefund = new CoreRefund(refundRequest.getAmount());
                coreRefund.setUniqueRef(refundRequest.getUniqueRef());
                coreRefund.setReason(refundRequest.getReason());
            } else {
                isValid = false;
            }

        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if (isValid) {
            // Reached only with a fully built refund; no reply is sent from this callback on
            // success.
            MainController.getInstance().getTerminal().processRefund(coreRefund);
        } else {
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSRefundRequest.class)).build());

        }

    }
}
