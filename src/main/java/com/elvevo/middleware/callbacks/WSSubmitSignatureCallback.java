/*
 * Accepts signature data sent over a web socket and submits it to the terminal.
 * MainController.parseSignatureData turns the payload's two-dimensional array of WSSignatureData
 * into a CoreSignature, and that signature's checkSignature result decides whether it is
 * submitted. Missing data, a failed check or any exception all produce one general error reply
 * saying the signature data was not found, with no schema attached.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSSignatureData;
import com.elvevo.middleware.messages.WSSignatureRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.util.Objects;

import org.springframework.web.socket.WebSocketSession;

public class WSSubmitSignatureCallback implements WSCallback {

    private static final String LOG = "WSSubmitSignatureCallback: ";

    /**
     * Invoked when a core message has been received
     *
     * @param session         {@link WebSocketSession} - The actual session through which data is received with the push notification
     * @param payload         {@link String} - This data that was received with the push notification
     * @param coreWSMessage {@link CoreWSMessage} - The parsed core web socket message
     */
    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {


        // Its initial value is always overwritten, since every path through the try or the catch
        // assigns it.
        boolean isValid = true;
        CoreSignature coreSignature = null;

        try {
            CoreWSDataClassMessage<WSSignatureRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSSignatureRequest>>() {
                    });
            WSSignatureData[][] signatureDataArray = null;
            // All three levels are checked before the array is read, so only a non-null array
            // reaches parsing.
            if (!Objects.equals(coreWSDataClassMessage, null) && !Objects.equals(coreWSDataClassMessage.getData(), null) && !Objects.equals(coreWSDataClassMessage.getData().getSignatureData(), null)) {
                signatureDataArray = coreWSDataClassMessage.getData().getSignatureData();
                coreSignature = MainController.getInstance().parseSignatureData(signatureDataArray);
                // A parsed signature can still be rejected here: if checkSignature returns false,
                // the client gets the same not-found reply as for missing data.
                isValid = coreSignature.checkSignature();
            } else {
                isValid = false;
            }
        } catch (Exception e) {
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if (isValid) {
            MainController.getInstance().getTerminal().submitSignature(coreSignature);
        } else {
            // Unlike the other callbacks' invalid-input replies, this one uses the general error
            // type and a fixed description that does not name the message type.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
                    .withDescription("Signature data not found.")
                    .build());
        }

    }
}
