/*
 * Builds a CoreSale from a sale request, with its base amount and an optional tax and tip, and
 * hands it to MainController.calculateAmount. The payload is parsed as a CoreWSDataClassMessage
 * wrapping a WSSaleRequest. A missing request or amount, or any exception while parsing or
 * building, instead sends an invalid-input error with the WSSaleRequest JSON schema back on the
 * same session. A tax or tip that fails its checks is dropped without rejecting the sale.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreTax;
import com.elvevo.core.CoreTip;
import com.elvevo.core.common.enums.TipType;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSSaleRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.math.BigDecimal;

import org.springframework.web.socket.WebSocketSession;

public class WSCalculateAmountCallback implements WSCallback{

    private static final String LOG = "WSCalculateAmountCallback: ";

    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {
        // Decides between forwarding the sale and sending the error reply; it is cleared when the
        // amount is missing or anything in the try block throws.
        boolean isValid = true;
        CoreSale coreSaleTipTax = null;
        try {
            // The anonymous TypeReference subclass keeps the generic WSSaleRequest type so the
            // data field can be bound. If deserialization returns null, the getData call below
            // throws and the catch treats the input as invalid.
            CoreWSDataClassMessage<WSSaleRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSSaleRequest>>() {
                    });

            WSSaleRequest wsSaleRequest = coreWSDataClassMessage.getData();
            if(wsSaleRequest != null && wsSaleRequest.getAmount() != null) {
                coreSaleTipTax = new CoreSale(wsSaleRequest.getAmount());

                CoreTax tax = wsSaleRequest.getTax();
                // A tax is used only when it has both a uid and a percentage; otherwise the sale
                // goes on with no tax.
                if(tax != null && tax.getUid() != null && tax.getPercentage() != null) {
                    coreSaleTipTax.addTax(tax);
                }

                CoreTip tip = wsSaleRequest.getTip();
                // The tip must carry the value its type needs, so a FIXED_AMOUNT tip with only a
                // percentage, or a PERCENTAGE tip with only an amount, is ignored.
                if(tip != null
                    && tip.getUid() != null
                    && tip.getTipType() != null
                    && (  (tip.getTipType().equals(TipType.FIXED_AMOUNT) && tip.getAmount() != null)
                            || (tip.getTipType().equals(TipType.PERCENTAGE) && tip.getPercentage() != null) )) {
                    coreSaleTipTax.setTip(tip);
                }

                // This runs after the regular tip so that it can override it. A custom amount of
                // 2.50 replaces the earlier tip, while 0 or a negative amount leaves it in place.
                if(wsSaleRequest.getCustomTipAmount() != null &&
                        wsSaleRequest.getCustomTipAmount().compareTo(BigDecimal.ZERO) > 0) {
                    // A positive customTipAmount replaces any tip set above with a fixed amount tip
                    CoreTip customTip = new CoreTip();
                    // The custom tip gets no uid, although a tip from the request needs one to be
                    // accepted.
                    customTip.setTipType(TipType.FIXED_AMOUNT);
                    customTip.setAmount(wsSaleRequest.getCustomTipAmount());
                    coreSaleTipTax.setTip(customTip);
                }
            }
            else
            {
                // A request without data or without an amount is rejected as a whole.
                isValid = false;
            }
        } catch (Exception e) {
            isValid = false;
            // The exception goes only to standard error, and the client sees just the generic
            // invalid-input reply.
            e.printStackTrace();
        }

        if(isValid) {
            // coreSaleTipTax is non-null here, since isValid stays true only after it was built.
            // No reply is sent from this method on success.
            MainController.getInstance().calculateAmount(coreSaleTipTax);
        }
        else
        {
            // The error reply names the incoming message type as its source and attaches the
            // WSSaleRequest schema so the client can see the expected shape.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSSaleRequest.class))
                    .build());
        }
    }
}
