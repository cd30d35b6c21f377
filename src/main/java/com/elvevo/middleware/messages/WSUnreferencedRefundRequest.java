/*
 * Refund request with no referenced prior transaction, carrying an amount plus optional card
 * details and a reason. Jackson creates it through the annotated constructor, and the setters
 * allow later changes to each field.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

public class WSUnreferencedRefundRequest implements Serializable {
    /**
     * BigDecimal keeps the decimal amount exact. For example, 10.10 stays 10.10 rather than
     * becoming the nearest binary floating value.
     */
    private BigDecimal amount;
    private String cardNumber;
    private String cardCvv;
    private String cardHolderName;
    /**
     * The expiry date is kept as raw text, and no format is checked in this class.
     */
    private String expiryDate;
    private String reason;

    /**
     * Only amount is required. Any of the other five keys may be absent, which leaves that field
     * null, so readers must handle null card data and a null reason.
     */
    @JsonCreator
    public WSUnreferencedRefundRequest(
            @JsonProperty(value = "amount", required = true) BigDecimal amount,
            @JsonProperty("cardNumber") String cardNumber,
            @JsonProperty("cardCvv") String cardCvv,
            @JsonProperty("cardHolderName") String cardHolderName,
            @JsonProperty("expiryDate") String expiryDate,
            @JsonProperty("reason") String reason) {
        this.amount = amount;
        this.cardNumber = cardNumber;
        this.cardCvv = cardCvv;
        this.cardHolderName = cardHolderName;
        this.expiryDate = expiryDate;
        this.reason = reason;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardCvv() {
        return cardCvv;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
