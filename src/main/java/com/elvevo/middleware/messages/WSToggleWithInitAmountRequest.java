/*
 * Carries an on/off switch and an optional starting amount, bound from the JSON keys enabled and
 * initialAmount; it stores both as given.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class WSToggleWithInitAmountRequest implements Serializable {

    /**
     * Boxed, so getEnabled can return null, and unboxing that null throws NullPointerException.
     */
    private Boolean enabled;

    /**
     * Null when the JSON leaves it out.
     */
    private BigDecimal initialAmount;

    @JsonCreator
    public WSToggleWithInitAmountRequest(@JsonProperty(value = "enabled",required = true)Boolean enabled,
                               @JsonProperty("initialAmount")BigDecimal initialAmount) {
        this.enabled = enabled;
        this.initialAmount = initialAmount;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public BigDecimal getInitialAmount() {
        return initialAmount;
    }

    public void setInitialAmount(BigDecimal initialAmount) {
        this.initialAmount = initialAmount;
    }
}
