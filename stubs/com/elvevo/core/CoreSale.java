// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.SignatureCollection;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CoreSale {
    private BigDecimal amount;
    private final ArrayList<CoreTax> taxes = new ArrayList<>();
    private CoreTip tip;
    private CoreEmvType emvType;
    private SignatureCollection signatureCollection;
    private CoreTransactionInputMethod transactionInputMethod;
    private int cardRequestTimeout;

    public CoreSale(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public ArrayList<CoreTax> getTaxes() {
        return taxes;
    }

    public void addTax(CoreTax tax) {
        taxes.add(tax);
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

    public SignatureCollection getSignatureCollection() {
        return signatureCollection;
    }

    public void setSignatureCollection(SignatureCollection signatureCollection) {
        this.signatureCollection = signatureCollection;
    }

    public CoreTransactionInputMethod getTransactionInputMethod() {
        return transactionInputMethod;
    }

    public void setTransactionInputMethod(CoreTransactionInputMethod transactionInputMethod) {
        this.transactionInputMethod = transactionInputMethod;
    }

    public int getCardRequestTimeout() {
        return cardRequestTimeout;
    }

    public void setCardRequestTimeout(int cardRequestTimeout) {
        this.cardRequestTimeout = cardRequestTimeout;
    }
}
