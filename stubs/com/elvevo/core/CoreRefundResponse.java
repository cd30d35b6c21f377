// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreRefundResponse {
    private final String uniqueRef;
    private final BigDecimal amount;
    private final String reason;
    private final String maskedPan;

    public CoreRefundResponse(String uniqueRef, BigDecimal amount, String reason, String maskedPan) {
        this.uniqueRef = uniqueRef;
        this.amount = amount;
        this.reason = reason;
        this.maskedPan = maskedPan;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getReason() {
        return reason;
    }

    public String getMaskedPan() {
        return maskedPan;
    }
}
