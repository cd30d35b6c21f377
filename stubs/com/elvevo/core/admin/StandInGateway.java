// Stand-in for the payment gateway that the Core SDK talks to: no server, its transactions are kept in
// memory for as long as the process runs. Not the maker's code.
package com.elvevo.core.admin;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.enums.CoreTransactionState;
import com.elvevo.core.common.enums.Currency;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

class StandInGateway {
    static final StandInGateway INSTANCE = new StandInGateway();
    // The currency of every terminal that the gateway serves
    static final Currency CURRENCY = Currency.EUR;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final ArrayList<CoreTransactionSummary> transactions = new ArrayList<>();
    // What is left to refund of each sale, by its unique reference
    private final HashMap<String, BigDecimal> refundable = new HashMap<>();

    synchronized CoreSaleResponse sale(CoreSale sale, String cardType, String maskedPan) {
        String total = CoreUtil.addUpAllAmounts(sale, CURRENCY);
        String uniqueRef = record(CoreTransactionState.APPROVED, new BigDecimal(total));
        refundable.put(uniqueRef, new BigDecimal(total));
        return new CoreSaleResponse(uniqueRef, total, CURRENCY, cardType, maskedPan);
    }

    /**
     * @throws IllegalArgumentException for an unknown sale, or more than is left of it
     */
    synchronized CoreRefundResponse refund(CoreRefund refund) {
        BigDecimal left = refundable.get(refund.getUniqueRef());
        if (left == null) {
            throw new IllegalArgumentException("No sale with reference " + refund.getUniqueRef() + ".");
        }
        if (refund.getAmount().compareTo(left) > 0) {
            throw new IllegalArgumentException("Only " + left + " is left to refund of " + refund.getUniqueRef() + ".");
        }
        refundable.put(refund.getUniqueRef(), left.subtract(refund.getAmount()));
        return new CoreRefundResponse(record(CoreTransactionState.REFUNDED, refund.getAmount()),
                refund.getAmount(), refund.getReason(), null);
    }

    synchronized CoreRefundResponse unreferencedRefund(CoreUnreferencedRefund refund) {
        String cardNumber = refund.getCardNumber();
        String maskedPan = cardNumber == null ? null
                : "*".repeat(Math.max(0, cardNumber.length() - 4)) + cardNumber.substring(Math.max(0, cardNumber.length() - 4));
        return new CoreRefundResponse(record(CoreTransactionState.REFUNDED, refund.getAmount()),
                refund.getAmount(), refund.getReason(), maskedPan);
    }

    /**
     * The given page of the transactions in the filter's state and dates, resultsPerPage to a page.
     */
    synchronized CoreTransactions transactions(int page, CoreTransactionFilter filter) {
        LocalDate start = filter.getStartDate() == null ? LocalDate.MIN : LocalDate.parse(filter.getStartDate(), DATE);
        LocalDate end = filter.getEndDate() == null ? LocalDate.MAX : LocalDate.parse(filter.getEndDate(), DATE);
        ArrayList<CoreTransactionSummary> found = new ArrayList<>();
        transactions.stream()
                .filter(t -> t.getState() == filter.getState())
                .filter(t -> !t.getDate().isBefore(start) && !t.getDate().isAfter(end))
                .skip((long) (page - 1) * filter.getResultsPerPage())
                .limit(filter.getResultsPerPage())
                .forEach(found::add);
        return new CoreTransactions(found);
    }

    CoreCloseBatchResponse closeBatch() {
        ZonedDateTime now = ZonedDateTime.now();
        return new CoreCloseBatchResponse(now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss")),
                now.getOffset().getId());
    }

    private String record(CoreTransactionState state, BigDecimal amount) {
        String uniqueRef = UUID.randomUUID().toString().toUpperCase();
        transactions.add(new CoreTransactionSummary(uniqueRef, state, amount, LocalDate.now()));
        return uniqueRef;
    }
}
