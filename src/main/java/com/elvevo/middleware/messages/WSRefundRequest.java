/*
 * Refund request naming a unique reference, an amount and a reason, each required when Jackson
 * builds it from JSON.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class WSRefundRequest implements Serializable {
    private String uniqueRef;
    private BigDecimal amount;
    private String reason;

    /**
     * All three properties must be present for this constructor to run. The amount is stored as
     * given, with no check on its sign or scale here.
     */
    @JsonCreator
    public WSRefundRequest(
            @JsonProperty(value = "uniqueRef", required = true) String uniqueRef,
            @JsonProperty(value = "amount", required = true) BigDecimal amount,
            @JsonProperty(value = "reason", required = true) String reason) {
        this.uniqueRef = uniqueRef;
        this.amount = amount;
        this.reason = reason;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    public void setUniqueRef(String uniqueRef) {
        this.uniqueRef = uniqueRef;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
