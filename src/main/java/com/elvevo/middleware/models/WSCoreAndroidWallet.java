/*
 * Sale model that adds one string payload field to what it inherits from WSCoreSale.
 */
package com.elvevo.middleware.models;

public class WSCoreAndroidWallet extends WSCoreSale {

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
