/*
 * Checks sales through the GUI connection: plain sales and the amount they charge, and chip sales
 * that wait for an application choice. It also covers sales that wait for a signature, cancelling,
 * and delayed authorisation and polling, where the amount is submitted after the card is read. The
 * amount calculator is tested too. Tests that skip connectDevice check how requests are refused
 * when nothing is pending or input is missing.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

class SaleTest extends GuiTestBase {

    @Test
    void saleChargesAmountTaxAndTip() throws InterruptedException {
        connectDevice();
        JsonNode first = sell("{'amount':12.50,'tax':{'uid':'VAT','percentage':10},'customTipAmount':1}");
        assertEquals("14.75", first.path("amount").asText());
        assertEquals("************0019", first.path("maskedPan").asText());
        assertNotEquals(first.path("uniqueRef").asText(), sell("{'amount':12.50}").path("uniqueRef").asText());
    }

    @Test
    void saleNeedsADevice() throws InterruptedException {
        // The terminal is configured but has no device connected, so the sale is refused on
        // RES_ON_DEVICE_ERROR.
        configure();
        gui.send("REQ_PROCESS_SALE", "{'amount':5}");
        assertEquals("NOT_CONNECTED", gui.expect("RES_ON_DEVICE_ERROR").path("data").path("deviceError").asText());
    }

    @Test
    void chipSaleWaitsForTheApplication() throws InterruptedException {
        connectDevice();
        gui.send("REQ_PROCESS_SALE", "{'amount':8,'transactionInputMethod':'INSERT'}");
        gui.expect("RES_ON_MESSAGE");
        JsonNode applications = gui.expect("RES_ON_SELECT_APPLICATION").path("data").path("applications");
        assertEquals(2, applications.size());
        gui.send("REQ_SUBMIT_APPLICATION", "{'index':2}");
        assertEquals("INVALID_APPLICATION", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        gui.send("REQ_SUBMIT_APPLICATION", "{'index':1}");
        JsonNode sale = gui.expect("RES_ON_SALE_RESPONSE").path("data").path("saleResponse");
        assertEquals(applications.get(1).asText(), sale.path("cardType").asText());
        assertEquals("8.00", sale.path("amount").asText());
    }

    @Test
    void signedSaleWaitsForTheSignature() throws InterruptedException {
        connectDevice();
        gui.send("REQ_SUBMIT_SIGNATURE", "{'signatureData':[[{'x':1,'y':1},{'x':9,'y':4}]]}");
        assertEquals("NO_PENDING_TRANSACTION", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        gui.send("REQ_PROCESS_SALE", "{'amount':30,'signatureCollection':'ENABLED'}");
        gui.expect("RES_ON_MESSAGE");
        gui.expect("RES_ON_SIGNATURE_REQUIRED");
        gui.send("REQ_SUBMIT_SIGNATURE", "{'signatureData':[[{'x':1,'y':1},{'x':9,'y':4},{'x':12,'y':2}]]}");
        assertEquals("30.00", gui.expect("RES_ON_SALE_RESPONSE").path("data").path("saleResponse").path("amount").asText());
    }

    @Test
    void signatureWithoutDataIsAnError() throws InterruptedException {
        gui.send("REQ_SUBMIT_SIGNATURE", "{}");
        assertEquals("Signature data not found.", gui.expect("RES_ON_WS_ERROR").path("description").asText());
    }

    @Test
    void cancelStopsTheWaitingSale() throws InterruptedException {
        connectDevice();
        gui.send("REQ_CANCEL_TRANSACTION", null);
        assertEquals("NO_PENDING_TRANSACTION", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        gui.send("REQ_PROCESS_SALE", "{'amount':30,'signatureCollection':'ENABLED'}");
        gui.expect("RES_ON_MESSAGE");
        gui.expect("RES_ON_SIGNATURE_REQUIRED");
        gui.send("REQ_CANCEL_TRANSACTION", null);
        assertEquals("TRANSACTION_CANCELLED", gui.expect("RES_ON_MESSAGE").path("data").path("message").asText());
        gui.send("REQ_SUBMIT_SIGNATURE", "{'signatureData':[[{'x':1,'y':1},{'x':9,'y':4}]]}");
        gui.expect("RES_ON_ERROR");
    }

    @Test
    void calculatedAmountAddsPercentagesAndRounds() throws InterruptedException {
        gui.send("REQ_GET_CALCULATED_AMOUNT",
                "{'amount':9.99,'tax':{'uid':'VAT','percentage':13.5},'tip':{'uid':'T','tipType':'PERCENTAGE','percentage':10}}");
        JsonNode data = gui.expect("RES_ON_CALCULATED_AMOUNT_RESPONSE").path("data");
        assertEquals("9.99", data.path("prevSaleAmount").asText());
        assertEquals("12.34", data.path("calculatedAmount").asText());
    }

    @Test
    void delayedAuthCompletesForTheSubmittedAmount() throws InterruptedException {
        connectDevice();
        gui.send("REQ_SET_DELAYED_AUTH_ENABLED", "{'enabled':true,'initialAmount':5}");
        gui.expect("RES_ON_MESSAGE");
        JsonNode sale = gui.expect("RES_ON_REQUEST_SET_AMOUNT").path("data").path("sale");
        assertEquals("WSCoreSaleEmv", sale.path("className").asText());
        assertEquals(5, sale.path("amount").asInt());
        gui.send("REQ_GET_DELAYED_AUTH_ENABLED", null);
        assertEquals(true, gui.expect("RES_ON_GET_DELAYED_AUTH_ENABLED").path("data").path("isDelayedAuthEnabled").asBoolean());
        gui.send("REQ_SUBMIT_AMOUNT", "{'sale':{'className':'WSCoreSaleEmv','amount':7.5},'confirmation':true}");
        assertEquals("7.50", gui.expect("RES_ON_SALE_RESPONSE").path("data").path("saleResponse").path("amount").asText());
    }

    @Test
    void delayedAuthWithoutConfirmationCancels() throws InterruptedException {
        connectDevice();
        gui.send("REQ_SET_DELAYED_AUTH_ENABLED", "{'enabled':true,'initialAmount':5}");
        gui.expect("RES_ON_MESSAGE");
        gui.expect("RES_ON_REQUEST_SET_AMOUNT");
        gui.send("REQ_SUBMIT_AMOUNT", "{'sale':{'className':'WSCoreSaleEmv','amount':5},'confirmation':false}");
        assertEquals("TRANSACTION_CANCELLED", gui.expect("RES_ON_MESSAGE").path("data").path("message").asText());
    }

    @Test
    void delayedAuthEnabledNeedsAnInitialAmount() throws InterruptedException {
        gui.send("REQ_SET_DELAYED_AUTH_ENABLED", "{'enabled':true}");
        assertEquals("RESPONSE_ERROR_INVALID_INPUT", gui.expect("RES_ON_WS_ERROR").path("responseType").asText());
    }

    @Test
    void pollingSubmitsAPlainSaleAsANewSale() throws InterruptedException {
        connectDevice();
        gui.send("REQ_SET_POLLING_ENABLED", "{'enabled':true,'initialAmount':3}");
        gui.expect("RES_ON_MESSAGE");
        gui.expect("RES_ON_REQUEST_SET_AMOUNT");
        gui.send("REQ_GET_POLLING_ENABLED", null);
        assertEquals(true, gui.expect("RES_ON_GET_POLLING_ENABLED").path("data").path("isPollingEnabled").asBoolean());
        gui.send("REQ_SUBMIT_AMOUNT", "{'sale':{'amount':4},'confirmation':true}");
        gui.expect("RES_ON_MESSAGE");
        assertEquals("4.00", gui.expect("RES_ON_SALE_RESPONSE").path("data").path("saleResponse").path("amount").asText());
    }

    @Test
    void submitAmountBeforeTheCardIsReadIsRefused() throws InterruptedException {
        gui.send("REQ_SUBMIT_AMOUNT", "{'sale':{'className':'WSCoreSaleEmv','amount':4},'confirmation':true}");
        assertEquals("REQ_SUBMIT_AMOUNT - request is invalid at this stage.", gui.expect("RES_ON_WS_ERROR").path("description").asText());
    }
}
