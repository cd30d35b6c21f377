/*
 * Request body for setting up a device: which device, its connection type and input method, plus
 * optional tip, reconnection, offline and self-check settings. Jackson builds it through the
 * annotated constructor, which enforces the required properties. There is no no-argument
 * constructor, so that constructor is the only way to create an instance. Getters and setters then
 * expose each field.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elvevo.core.common.enums.CoreEmvType;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import java.io.Serializable;
import java.math.BigDecimal;

public class WSInitDeviceRequest implements Serializable {
    private DeviceEnum device;
    private DeviceConnectionType connectionType;
    private CoreTransactionInputMethod inputMethod;
    private String portName;
    private CoreEmvType emvType;
    /**
     * Optional settings use wrapper types, so a property missing from the JSON leaves null, which
     * callers can tell apart from an explicit false or zero.
     */
    private Boolean enableTips;
    private Boolean configureOnlyAtStart;
    /**
     * Held as a BigDecimal, which keeps decimal digits exactly rather than as a binary fraction.
     * No scale or sign is enforced here.
     */
    private BigDecimal tipPreDefinedAmount;
    private Boolean performCardExpirationCheckInOfflineMode;
    /**
     * The reconnection count and interval get no range check; callers receive them exactly as
     * given.
     */
    private Integer reconnectionAttempts;
    private Integer reconnectionInterval;
    private Boolean forceReconnect;
    /**
     * Unlike the other fields, these two are protected, so subclasses and classes in this package
     * can read them directly. The self-check time is kept as a raw string, and no format is
     * checked.
     */
    protected String selfCheckTime;
    protected String customOfflineMessage;

    /**
     * Jackson fails deserialization when device, connectionType or inputMethod is absent from the
     * JSON. Every other property may be omitted and then arrives as null. Each argument is stored
     * unchanged, with no defaults filled in.
     */
    @JsonCreator
    public WSInitDeviceRequest(
            @JsonProperty(value = "device", required = true) DeviceEnum device,
            @JsonProperty(value = "connectionType", required = true) DeviceConnectionType connectionType,
            @JsonProperty(value = "inputMethod", required = true) CoreTransactionInputMethod inputMethod,
            @JsonProperty(value = "portName") String portName,
            @JsonProperty(value = "emvType") CoreEmvType emvType,
            @JsonProperty(value = "enableTips") Boolean enableTips,
            @JsonProperty(value = "configureOnlyAtStart") Boolean configureOnlyAtStart,
            @JsonProperty(value = "tipPreDefinedAmount") BigDecimal tipPreDefinedAmount,
            @JsonProperty(value = "performCardExpirationCheckInOfflineMode") Boolean performCardExpirationCheckInOfflineMode,
            @JsonProperty(value = "reconnectionAttempts") Integer reconnectionAttempts,
            @JsonProperty(value = "reconnectionInterval") Integer reconnectionInterval,
            @JsonProperty(value = "forceReconnect") Boolean forceReconnect,
            @JsonProperty(value = "selfCheckTime") String selfCheckTime,
            @JsonProperty(value = "customOfflineMessage") String customOfflineMessage) {
        this.device = device;
        this.connectionType = connectionType;
        this.inputMethod = inputMethod;
        this.portName = portName;
        this.emvType = emvType;
        this.enableTips = enableTips;
        this.configureOnlyAtStart = configureOnlyAtStart;
        this.tipPreDefinedAmount = tipPreDefinedAmount;
        this.performCardExpirationCheckInOfflineMode = performCardExpirationCheckInOfflineMode;
        this.reconnectionAttempts = reconnectionAttempts;
        this.reconnectionInterval = reconnectionInterval;
        this.forceReconnect = forceReconnect;
        this.selfCheckTime = selfCheckTime;
        this.customOfflineMessage = customOfflineMessage;
    }

    public DeviceEnum getDevice() {
        return device;
    }

    /**
     * Setters can set the required fields to null after construction, because the required check
     * applies only when Jackson creates the object.
     */
    public void setDevice(DeviceEnum device) {
        this.device = device;
    }

    public DeviceConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(DeviceConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public CoreTransactionInputMethod getInputMethod() {
        return inputMethod;
    }

    public void setInputMethod(CoreTransactionInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public CoreEmvType getEmvType() {
        return emvType;
    }

    public void setEmvType(CoreEmvType emvType) {
        this.emvType = emvType;
    }

    /**
     * isEnableTips and getEnableTips return the same field, as do isConfigureOnlyAtStart and
     * getConfigureOnlyAtStart. Either form returns null when the property was omitted.
     */
    public Boolean isEnableTips() {
        return enableTips;
    }

    public void setEnableTips(Boolean enableTips) {
        this.enableTips = enableTips;
    }

    public Boolean isConfigureOnlyAtStart() {
        return configureOnlyAtStart;
    }

    public void setConfigureOnlyAtStart(Boolean configureOnlyAtStart) {
        this.configureOnlyAtStart = configureOnlyAtStart;
    }

    public BigDecimal getTipPreDefinedAmount() {
        return tipPreDefinedAmount;
    }

    public void setTipPreDefinedAmount(BigDecimal tipPreDefinedAmount) {
        this.tipPreDefinedAmount = tipPreDefinedAmount;
    }

    public Boolean getEnableTips() {
        return enableTips;
    }

    public Boolean getConfigureOnlyAtStart() {
        return configureOnlyAtStart;
    }

    public Boolean getPerformCardExpirationCheckInOfflineMode() {
        return performCardExpirationCheckInOfflineMode;
    }

    public void setPerformCardExpirationCheckInOfflineMode(Boolean performCardExpirationCheckInOfflineMode) {
        this.performCardExpirationCheckInOfflineMode = performCardExpirationCheckInOfflineMode;
    }

    public Integer getReconnectionAttempts() {
        return reconnectionAttempts;
    }

    public void setReconnectionAttempts(Integer reconnectionAttempts) {
        this.reconnectionAttempts = reconnectionAttempts;
    }

    public Integer getReconnectionInterval() {
        return reconnectionInterval;
    }

    public void setReconnectionInterval(Integer reconnectionInterval) {
        this.reconnectionInterval = reconnectionInterval;
    }

    public Boolean getForceReconnect() {
        return forceReconnect;
    }

    public void setForceReconnect(Boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    public String getSelfCheckTime() {
        return selfCheckTime;
    }

    public void setSelfCheckTime(String selfCheckTime) {
        this.selfCheckTime = selfCheckTime;
    }

    public String getCustomOfflineMessage() {
        return customOfflineMessage;
    }

    public void setCustomOfflineMessage(String customOfflineMessage) {
        this.customOfflineMessage = customOfflineMessage;
    }
}
