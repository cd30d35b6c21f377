/*
 * Holds a client's sale request bound from JSON and turns it into a CoreSale. Jackson builds it
 * through the annotated constructor. toCoreSale then copies over only the values that pass its
 * checks: a tax or tip missing its uid or value is dropped, a positive custom tip amount replaces
 * any tip, and a missing EMV type becomes STANDARD. The setters change the same fields that
 * toCoreSale reads, so a later call sees those changes.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreTax;
import com.elvevo.core.CoreTip;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TipType;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties
public class WSSaleRequest implements Serializable {

    /**
     * The sale total that CoreSale is built from, and the one creator property declared required.
     */
    @JsonProperty(required = true)
    private BigDecimal amount;

    /**
     * A fixed tip sent as a bare amount; only values above zero are used, and then it wins over
     * tip.
     */
    @JsonPropertyDescription
    private BigDecimal customTipAmount;

    private CoreTax tax;

    private CoreTip tip;

    private CoreEmvType emvType;

    private CoreTransactionInputMethod transactionInputMethod;

    private SignatureCollection signatureCollection;

    /**
     * Boxed, so an absent value stays null and CoreSale keeps its own timeout.
     */
    private Integer cardRequestTimeout;

    @JsonCreator
    public WSSaleRequest(@JsonProperty(value = "amount", required = true)BigDecimal amount,
                         @JsonProperty("customTipAmount")BigDecimal customTipAmount,
                         @JsonProperty("tax")CoreTax tax,
                         @JsonProperty("tip")CoreTip tip,
                         @JsonProperty("emvType")CoreEmvType emvType,
                         @JsonProperty("signatureCollection")SignatureCollection signatureCollection,
                         @JsonProperty("transactionInputMethod")CoreTransactionInputMethod transactionInputMethod,
                         @JsonProperty("cardRequestTimeout")Integer cardRequestTimeout){
        this.amount = amount;
        this.customTipAmount = customTipAmount;
        this.tax = tax;
        this.tip = tip;
        this.emvType = emvType;
        this.signatureCollection = signatureCollection;
        this.transactionInputMethod = transactionInputMethod;
        this.cardRequestTimeout = cardRequestTimeout;
    }

    /**
     * Builds a new CoreSale on each call and only reads this object's fields.
     */
    public CoreSale toCoreSale(){

        CoreSale coreSale = new CoreSale(amount);

        CoreTax tax = this.tax;

        // A tax with no uid or no percentage is left off without error instead of being added
        // half-filled.
        if(tax !=null && tax.getUid() != null && tax.getPercentage() != null){
            coreSale.addTax(tax);
        }

        CoreTip tip = this.getTip();

        // Accepts a tip only if its value matches its type: FIXED_AMOUNT needs an amount and
        // PERCENTAGE needs a percentage. Any other type, or a missing uid, leaves the sale without
        // this tip.
        if(tip!=null && tip.getUid() != null && tip.getTipType() != null && ((tip.getTipType().equals(TipType.FIXED_AMOUNT) && tip.getAmount() != null) ||
                 tip.getTipType().equals(TipType.PERCENTAGE) && tip.getPercentage() != null)) {
            coreSale.setTip(tip);
        }

        // Runs after the tip check, so its setTip overrides the earlier one. For example, a
        // PERCENTAGE tip of 15 plus customTipAmount 5.00 ends with a fixed 5.00 tip, while
        // customTipAmount 0 or -1 keeps the percentage tip.
        if(customTipAmount != null && customTipAmount.compareTo(BigDecimal.ZERO) > 0) {
            // The custom tip gets only a type and an amount here, no uid.
            CoreTip customTip = new CoreTip();
            customTip.setTipType(TipType.FIXED_AMOUNT);
            customTip.setAmount(customTipAmount);
            coreSale.setTip(customTip);
        }

        // STANDARD is used whenever the client sends no EMV type.
        if(emvType != null)
            coreSale.setEmvType(emvType);
        else
            coreSale.setEmvType(CoreEmvType.STANDARD);

        // For this and the next two values, a null leaves whatever CoreSale already holds.
        if(signatureCollection != null)
            coreSale.setSignatureCollection(signatureCollection);

        if(transactionInputMethod != null)
            coreSale.setTransactionInputMethod(transactionInputMethod);

        if(cardRequestTimeout != null)
            coreSale.setCardRequestTimeout(cardRequestTimeout);

        return coreSale;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getCustomTipAmount() {
        return customTipAmount;
    }

    public void setCustomTipAmount(BigDecimal customTipAmount) {
        this.customTipAmount = customTipAmount;
    }

    public CoreTax getTax() {
        return tax;
    }

    public void setTax(CoreTax tax) {
        this.tax = tax;
    }

    public CoreTip getTip() {
        return tip;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    public CoreEmvType getEmvType() {
        return emvType;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public SignatureCollection getSignatureCollection() {
        return signatureCollection;
    }

    public void setSignatureCollection(SignatureCollection signatureCollection) {
        this.signatureCollection = signatureCollection;
    }

    public Integer getCardRequestTimeout() {
        return cardRequestTimeout;
    }

    public void setCardRequestTimeout(Integer cardRequestTimeout) {
        this.cardRequestTimeout = cardRequestTimeout;
    }
}
