// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreTransactionState;

import java.math.BigDecimal;
import java.time.LocalDate;

public class CoreTransactionSummary {
    private final String uniqueRef;
    private final CoreTransactionState state;
    private final BigDecimal amount;
    private final LocalDate date;

    public CoreTransactionSummary(String uniqueRef, CoreTransactionState state, BigDecimal amount, LocalDate date) {
        this.uniqueRef = uniqueRef;
        this.state = state;
        this.amount = amount;
        this.date = date;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public CoreTransactionState getState() {
        return state;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public LocalDate getDate() {
        return date;
    }
}
