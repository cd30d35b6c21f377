/*
 * Carries a signature as a required two-dimensional array of WSSignatureData, read from the JSON
 * key signatureData; the constructor and setter store the array as given.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSSignatureRequest implements Serializable {

    /**
     * Each inner array can have its own length.
     */
    private WSSignatureData[][] signatureData;

    @JsonCreator
    public WSSignatureRequest(@JsonProperty(value = "signatureData",required = true) WSSignatureData[][] signatureData){
        this.signatureData = signatureData;
    }

    public WSSignatureData[][] getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(WSSignatureData[][] signatureData) {
        this.signatureData = signatureData;
    }
}
