// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreRefund {
    private final BigDecimal amount;
    private String uniqueRef;
    private String reason;

    public CoreRefund(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
