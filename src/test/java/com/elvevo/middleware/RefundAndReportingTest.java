/*
 * Checks referenced and unreferenced refunds, transaction queries and batch closing through the
 * GUI connection, using sales made with GuiTestBase.sell. A referenced refund needs the uniqueRef
 * of an earlier sale, and transaction queries take a state, optional dd-MM-yyyy dates and a page
 * size. The unreferenced refund and the batch close run without a connected device.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RefundAndReportingTest extends GuiTestBase {

    @Test
    void refundIsLimitedToWhatIsLeftOfTheSale() throws InterruptedException {
        connectDevice();
        String sale = sell("{'amount':20}").path("uniqueRef").asText();
        gui.send("REQ_PROCESS_REFUND", "{'uniqueRef':'" + sale + "','amount':15,'reason':'damaged'}");
        JsonNode refund = gui.expect("RES_ON_REFUND_RESPONSE").path("data").path("refundResponse");
        assertEquals(15, refund.path("amount").asInt());
        assertEquals("damaged", refund.path("reason").asText());
        gui.send("REQ_PROCESS_REFUND", "{'uniqueRef':'" + sale + "','amount':5.01,'reason':'again'}");
        assertEquals("REFUND_FAILED", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        gui.send("REQ_PROCESS_REFUND", "{'uniqueRef':'NO-SUCH-SALE','amount':1,'reason':'x'}");
        assertEquals("REFUND_FAILED", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
    }

    @Test
    void unreferencedRefundMasksTheCardNumber() throws InterruptedException {
        gui.send("REQ_PROCESS_UNREFERENCED_REFUND",
                "{'amount':9.5,'cardNumber':'4000123412341234','cardCvv':'123','expiryDate':'1230','reason':'goodwill'}");
        JsonNode refund = gui.expect("RES_ON_REFUND_RESPONSE").path("data").path("refundResponse");
        assertEquals("************1234", refund.path("maskedPan").asText());
        assertEquals("9.5", refund.path("amount").asText());
    }

    @Test
    void transactionsMatchStateDatesAndPageSize() throws InterruptedException {
        connectDevice();
        String sale = sell("{'amount':2}").path("uniqueRef").asText();
        // Dates go out and come back as dd-MM-yyyy, so today's sale must appear in a
        // today-to-today query.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        String yesterday = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

        // A page size of 1000 keeps paging from cutting the new sale out of the list.
        gui.send("REQ_GET_TRANSACTIONS", "{'state':'APPROVED','startDate':'" + today + "','endDate':'" + today + "','resultsPerPage':1000}");
        JsonNode approved = gui.expect("RES_ON_TRANSACTION_LIST_RESPONSE").path("data").path("transactions");
        assertTrue(approved.findValuesAsText("uniqueRef").contains(sale), approved.toString());
        assertEquals(today, approved.get(0).path("date").asText());

        gui.send("REQ_GET_TRANSACTIONS", "{'state':'REFUNDED','resultsPerPage':1000}");
        JsonNode refunded = gui.expect("RES_ON_TRANSACTION_LIST_RESPONSE").path("data").path("transactions");
        assertTrue(!refunded.findValuesAsText("uniqueRef").contains(sale), refunded.toString());

        // An end date of yesterday is expected to match no approved sale at all.
        gui.send("REQ_GET_TRANSACTIONS", "{'state':'APPROVED','endDate':'" + yesterday + "','resultsPerPage':1000}");
        assertEquals(0, gui.expect("RES_ON_TRANSACTION_LIST_RESPONSE").path("data").path("transactions").size());

        // A second sale ensures there are at least two approved transactions, so that a page size
        // of 1 actually has something to cut.
        sell("{'amount':3}");
        gui.send("REQ_GET_TRANSACTIONS", "{'state':'APPROVED','resultsPerPage':1}");
        assertEquals(1, gui.expect("RES_ON_TRANSACTION_LIST_RESPONSE").path("data").path("transactions").size());
    }

    @Test
    void closeTransactionsBatch() throws InterruptedException {
        gui.send("REQ_CLOSE_TRANSACTIONS_BATCH", null);
        String description = gui.expect("RES_ON_REQUEST_CLOSE_BATCH_RESPONSE").path("description").asText();
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertTrue(description.startsWith("Close Transactions Batch Success! New batch time: " + today), description);
    }
}
