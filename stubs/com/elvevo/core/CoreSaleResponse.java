// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import com.elvevo.core.common.enums.Currency;

public class CoreSaleResponse {
    private final String uniqueRef;
    private final String amount;
    private final Currency currency;
    private final String cardType;
    private final String maskedPan;

    public CoreSaleResponse(String uniqueRef, String amount, Currency currency, String cardType, String maskedPan) {
        this.uniqueRef = uniqueRef;
        this.amount = amount;
        this.currency = currency;
        this.cardType = cardType;
        this.maskedPan = maskedPan;
    }

    public String getUniqueRef() {
        return uniqueRef;
    }

    /** The total charged: amount, tax and tip. */
    public String getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getCardType() {
        return cardType;
    }

    public String getMaskedPan() {
        return maskedPan;
    }
}
