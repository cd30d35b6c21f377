/*
 * Extends WSCoreSale with EMV values: a ksn marked Required, a map of EMV tags, a TLV string and
 * encryptedC2. Each is stored as given, with no parsing.
 */
package com.elvevo.middleware.models;

import com.elvevo.core.common.contracts.Required;

import java.util.HashMap;

public class WSCoreSaleEmv extends WSCoreSale {

    @Required
    private String ksn;

    /**
     * Starts as an empty map, so getEmvTags is non-null until setEmvTags stores null. The setter
     * keeps the caller's map, not a copy.
     */
    private HashMap<String, String> emvTags = new HashMap<>();

    private String tlvString;

    private String encryptedC2;

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public HashMap<String, String> getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(HashMap<String, String> emvTags) {
        this.emvTags = emvTags;
    }

    public String getTlvString() {
        return tlvString;
    }

    public void setTlvString(String tlvString) {
        this.tlvString = tlvString;
    }

    public String getEncryptedC2() {
        return encryptedC2;
    }

    public void setEncryptedC2(String encryptedC2) {
        this.encryptedC2 = encryptedC2;
    }
}
