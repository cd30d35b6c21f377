/*
 * Converts a transaction list filter request into a CoreTransactionFilter and asks MainController
 * to fetch transactions with it. Page size and state are copied unchanged. The start and end
 * dates, when present, are formatted as dd-MM-yyyy strings, which is the form the filter setters
 * take. A null wrapper, null data or a parse exception leads to an invalid-input error carrying
 * the WSTransactionListFilterRequest schema.
 */
package com.elvevo.middleware.callbacks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.MainController;
import com.elvevo.middleware.messages.CoreWSDataClassMessage;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSTransactionListFilterRequest;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.time.format.DateTimeFormatter;

import org.springframework.web.socket.WebSocketSession;

public class WSGetTransactionsCallback implements WSCallback{

    private static final String LOG = "WSProcessUnreferencedRefundCallback: ";

    /**
     * DateTimeFormatter is immutable and thread-safe, so one static instance serves every call.
     * The pattern gives a two-digit day, a two-digit month and a four-digit year, joined by
     * hyphens.
     */
    private static DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Override
    public void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException {
        boolean isValid = true;
        WSTransactionListFilterRequest wsTransactionListFilterRequest = null;
        try {
            CoreWSDataClassMessage<WSTransactionListFilterRequest> coreWSDataClassMessage =
                    WSUtil.deserializeJSONString(payload, new TypeReference<CoreWSDataClassMessage<WSTransactionListFilterRequest>>() {
                    });

            // Both a null wrapper and a wrapper without data count as invalid input.
            if(coreWSDataClassMessage == null
                    || coreWSDataClassMessage.getData() == null) {
                isValid = false;
            }
            else
            {
                wsTransactionListFilterRequest = coreWSDataClassMessage.getData();
            }
        }
        catch (Exception e)
        {
            // The exception message goes to the admin log at error level and the stack trace goes
            // to standard error.
            AdminLogger.getInstance().log(LOG + "Exception encountered: " + e.getMessage(), LogLevel.LEVEL_ERROR);
            e.printStackTrace();
            isValid = false;
        }

        if(isValid) {
            CoreTransactionFilter filter = new CoreTransactionFilter();
            // Results per page and state are passed through without checks, nulls included.
            filter.setResultsPerPage(wsTransactionListFilterRequest.getResultsPerPage());
            filter.setState(wsTransactionListFilterRequest.getState());
            // A missing date leaves that bound unset, so a request with no dates sets neither
            // bound on the filter.
            if(wsTransactionListFilterRequest.getStartDate() != null)
            {
                filter.setStartDate(wsTransactionListFilterRequest.getStartDate().format(dateFormatter));
            }
            if(wsTransactionListFilterRequest.getEndDate() != null)
            {
                filter.setEndDate(wsTransactionListFilterRequest.getEndDate().format(dateFormatter));
            }

            // wsTransactionListFilterRequest is non-null here, because isValid stays true only
            // after it was assigned. No reply is sent from this method for valid requests.
            MainController.getInstance().getTransactions(filter);
        }
        else
        {
            // The error reply goes back on the same session, naming the incoming type as its
            // source and attaching the filter request schema.
            WSUtil.sendWSMessage(session, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_WS_ERROR)
                    .withMessageTypeSource(coreWSMessage.getType())
                    .withResponseType(ResponseType.RESPONSE_ERROR_INVALID_INPUT)
                    .withDescription(coreWSMessage.getType() + " - Invalid data. Please see dataSchema")
                    .withDataSchema(WSUtil.getJSONSchema(WSTransactionListFilterRequest.class))
                    .build());
        }
    }
}
