// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

import java.math.BigDecimal;

public class CoreAndroidWallet extends CoreSale {
    private final String payload;
    private final String cardHolderName;
    private final String cardType;

    public CoreAndroidWallet(BigDecimal amount, String payload, String cardHolderName, String cardType) {
        super(amount);
        this.payload = payload;
        this.cardHolderName = cardHolderName;
        this.cardType = cardType;
    }

    public String getPayload() {
        return payload;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }
}
