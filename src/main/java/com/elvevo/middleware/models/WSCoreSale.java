/*
 * Holds the card-sale data passed between the middleware and the core as a plain bean, with one
 * field, getter and setter per value and no logic. WSCoreSaleEmv and WSCoreSaleKeyed extend it
 * with EMV and keyed-entry values. Most fields start as null. The primitive ones start at false or
 * 0, and debitAccountType starts at NOTSPECIFIED, so a sale that never sets them still carries
 * those values. Java serialization of an instance also needs the type of each non-null field to be
 * serializable.
 */
package com.elvevo.middleware.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.elvevo.core.CoreCustomField;
import com.elvevo.core.CoreSecureCard;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTax;
import com.elvevo.core.CoreTip;
import com.elvevo.core.common.contracts.Required;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DebitAccountType;
import com.elvevo.core.common.enums.DownGradeType;
import com.elvevo.core.common.enums.FallbackReason;
import com.elvevo.core.common.enums.SaleRequestType;
import com.elvevo.core.common.enums.SignatureCollection;
import com.elvevo.core.common.enums.TerminalCategory;
import com.elvevo.core.common.enums.TransactionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties
public class WSCoreSale implements Serializable {

    private String className;

    /**
     * Marked with the core Required contract; the annotation adds no check inside this class.
     */
    @Required
    private BigDecimal amount;
    private String cardType;
    private String orderId;
    private CoreTip tip;
    private CoreTax tax;
    /**
     * Boxed, so besides true and false it can be null when never set; fallback and
     * isContactlessMsr work the same way.
     */
    private Boolean autoReady;
    private CoreSignature signature;
    private Boolean fallback;
    private String deviceType;
    /**
     * Protected, like maskedPAN, debitAccountType and transactionType, so subclasses can read and
     * write these fields directly as well as through the accessors.
     */
    protected String cardHolderName;
    protected String maskedPAN;
    private String expiryDate;
    /**
     * Starts at NOTSPECIFIED rather than null, and the getter returns that until a setter replaces
     * it; setDebitAccountType(null) still stores null.
     */
    protected DebitAccountType debitAccountType = DebitAccountType.NOTSPECIFIED;
    private String serial;
    protected TransactionType transactionType;
    /**
     * Primitive int, so 0 stands both for unset and for a real first digit of 0.
     */
    private int firstDigitOfPan;
    private CoreTransactionInputMethod transactionInputMethod;
    private SignatureCollection signatureCollection;
    private CoreSecureCard coreSecureCard;
    private TerminalCategory terminalCategory;
    private SaleRequestType saleRequestType;
    /**
     * This flag, isSignatureRequired and isGiftCard are primitives whose setters drop the is
     * prefix, e.g. setDelayedAuthEnabled, so bean tools name the property delayedAuthEnabled.
     */
    private boolean isDelayedAuthEnabled;
    private boolean isSignatureRequired;
    private FallbackReason fallbackReason;
    private String deviceFirmware;
    private CoreEmvType emvType;
    private String dateTime;
    private boolean isGiftCard;
    /**
     * Held as a plain String together with pinBlockKsn; this class neither encodes nor decodes
     * either one.
     */
    private String encryptedPinBlock;
    private String pinBlockKsn;
    /**
     * The setter stores the given list itself, so changes made through the caller's reference also
     * show through getCustomFields.
     */
    private List<CoreCustomField> customFields;
    /**
     * Its accessors are getContactlessMsr and setContactlessMsr, so bean tools name the property
     * contactlessMsr.
     */
    private Boolean isContactlessMsr;
    private DownGradeType downGradeType;
    /**
     * Primitive int here, unlike the boxed Integer in WSSaleRequest, so an unset value reads as 0.
     */
    private int cardRequestTimeout;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public CoreTip getTip() {
        return tip;
    }

    public void setTip(CoreTip tip) {
        this.tip = tip;
    }

    public CoreTax getTax() {
        return tax;
    }

    public void setTax(CoreTax tax) {
        this.tax = tax;
    }

    public Boolean getAutoReady() {
        return autoReady;
    }

    public void setAutoReady(Boolean autoReady) {
        this.autoReady = autoReady;
    }

    public CoreSignature getSignature() {
        return signature;
    }

    public void setSignature(CoreSignature signature) {
        this.signature = signature;
    }

    public Boolean getFallback() {
        return fallback;
    }

    public void setFallback(Boolean fallback) {
        this.fallback = fallback;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public DebitAccountType getDebitAccountType() {
        return debitAccountType;
    }

    public void setDebitAccountType(DebitAccountType debitAccountType) {
        this.debitAccountType = debitAccountType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public int getFirstDigitOfPan() {
        return firstDigitOfPan;
    }

    public void setFirstDigitOfPan(int firstDigitOfPan) {
        this.firstDigitOfPan = firstDigitOfPan;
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

    public CoreSecureCard getCoreSecureCard() {
        return coreSecureCard;
    }

    public void setCoreSecureCard(CoreSecureCard coreSecureCard) {
        this.coreSecureCard = coreSecureCard;
    }

    public TerminalCategory getTerminalCategory() {
        return terminalCategory;
    }

    public void setTerminalCategory(TerminalCategory terminalCategory) {
        this.terminalCategory = terminalCategory;
    }

    public SaleRequestType getSaleRequestType() {
        return saleRequestType;
    }

    public void setSaleRequestType(SaleRequestType saleRequestType) {
        this.saleRequestType = saleRequestType;
    }

    /**
     * The getter's name matches the field, but the setter drops the is prefix.
     */
    public boolean isDelayedAuthEnabled() {
        return isDelayedAuthEnabled;
    }

    public void setDelayedAuthEnabled(boolean delayedAuthEnabled) {
        isDelayedAuthEnabled = delayedAuthEnabled;
    }

    public boolean isSignatureRequired() {
        return isSignatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        isSignatureRequired = signatureRequired;
    }

    public FallbackReason getFallbackReason() {
        return fallbackReason;
    }

    public void setFallbackReason(FallbackReason fallbackReason) {
        this.fallbackReason = fallbackReason;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public CoreEmvType getEmvType() {
        return emvType;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isGiftCard() {
        return isGiftCard;
    }

    /**
     * The parameter name has no prefix, so the assignment needs no this qualifier.
     */
    public void setGiftCard(boolean giftCard) {
        isGiftCard = giftCard;
    }

    public String getEncryptedPinBlock() {
        return encryptedPinBlock;
    }

    public void setEncryptedPinBlock(String encryptedPinBlock) {
        this.encryptedPinBlock = encryptedPinBlock;
    }

    public String getPinBlockKsn() {
        return pinBlockKsn;
    }

    public void setPinBlockKsn(String pinBlockKsn) {
        this.pinBlockKsn = pinBlockKsn;
    }

    public List<CoreCustomField> getCustomFields() {
        return customFields;
    }

    /**
     * Makes no copy and accepts null, so getCustomFields can return null.
     */
    public void setCustomFields(List<CoreCustomField> customFields) {
        this.customFields = customFields;
    }

    public Boolean getContactlessMsr() {
        return isContactlessMsr;
    }

    public void setContactlessMsr(Boolean contactlessMsr) {
        isContactlessMsr = contactlessMsr;
    }

    public DownGradeType getDownGradeType() {
        return downGradeType;
    }

    public void setDownGradeType(DownGradeType downGradeType) {
        this.downGradeType = downGradeType;
    }

    /**
     * Returns 0 when never set.
     */
    public int getCardRequestTimeout() {
        return cardRequestTimeout;
    }

    public void setCardRequestTimeout(int cardRequestTimeout) {
        this.cardRequestTimeout = cardRequestTimeout;
    }
}
