/*
 * Extends WSCoreSale with the values of a manually entered card: card number, cardCvv,
 * avsAddress1, avsPostCode, encryptedData and ksn. Each is a plain String stored with no checks or
 * formatting.
 */
package com.elvevo.middleware.models;

public class WSCoreSaleKeyed extends WSCoreSale {

    private String cardNumber;
    private String cardCvv;
    private String avsAddress1;
    private String avsPostCode;
    private String encryptedData;
    /**
     * Declared apart from the ksn in WSCoreSaleEmv, since the two subclasses share no fields
     * beyond WSCoreSale's. Unlike that one, it is not marked Required.
     */
    private String ksn;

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

    public String getAvsAddress1() {
        return avsAddress1;
    }

    public void setAvsAddress1(String avsAddress1) {
        this.avsAddress1 = avsAddress1;
    }

    public String getAvsPostCode() {
        return avsPostCode;
    }

    public void setAvsPostCode(String avsPostCode) {
        this.avsPostCode = avsPostCode;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }
}
