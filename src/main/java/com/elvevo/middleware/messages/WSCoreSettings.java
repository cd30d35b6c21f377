/*
 * Serializable holder for core settings: currency and its symbol, tip and tax entries, supported
 * devices, feature flags, applications, CA certificates including revoked ones, EMV tags and
 * merchant details. It has no logic of its own. An instance is created empty by the no-argument
 * constructor, filled through setters and read back through getters.
 */
package com.elvevo.middleware.messages;

import com.elvevo.core.CoreApplication;
import com.elvevo.core.CoreCaCertificate;
import com.elvevo.core.CoreEmvTag;
import com.elvevo.core.CoreMerchantDetails;
import com.elvevo.core.CoreSetting;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WSCoreSettings implements Serializable {
    private String currencySymbol;
    /**
     * Declared as a LinkedHashMap, so iteration gives the devices in insertion order, which a
     * plain Map type would not promise.
     */
    private LinkedHashMap<String, DeviceEnum> supportedDevices;
    /**
     * Tip and tax lists start empty, while the other collection fields start null until their
     * setters run. Readers must null-check those, but not these two unless a setter was given
     * null.
     */
    private ArrayList<CoreSetting> tipList = new ArrayList<>();
    private ArrayList<CoreSetting> taxList = new ArrayList<>();
    private Currency currency;
    /**
     * Feature flags keyed by name. The field is typed as the Map interface, so whatever
     * implementation the setter receives is kept as it is.
     */
    private Map<String, Boolean> features;
    private ArrayList<CoreApplication> applications;
    private ArrayList<CoreCaCertificate> caCertificates;
    private ArrayList<CoreEmvTag> emvTags;
    /**
     * Revoked certificates are kept in a list separate from caCertificates, with the same element
     * type.
     */
    private ArrayList<CoreCaCertificate> revokedCaCertificates;
    private CoreMerchantDetails merchantDetails;

    public WSCoreSettings() {
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public LinkedHashMap<String, DeviceEnum> getSupportedDevices() {
        return supportedDevices;
    }

    public void setSupportedDevices(LinkedHashMap<String, DeviceEnum> supportedDevices) {
        this.supportedDevices = supportedDevices;
    }

    /**
     * Getters return the stored collections themselves, so changes made through them alter this
     * object's state.
     */
    public ArrayList<CoreSetting> getTipList() {
        return tipList;
    }

    public void setTipList(ArrayList<CoreSetting> tipList) {
        this.tipList = tipList;
    }

    public ArrayList<CoreSetting> getTaxList() {
        return taxList;
    }

    public void setTaxList(ArrayList<CoreSetting> taxList) {
        this.taxList = taxList;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Map<String, Boolean> getFeatures() {
        return features;
    }

    public void setFeatures(Map<String, Boolean> features) {
        this.features = features;
    }

    public ArrayList<CoreApplication> getApplications() {
        return applications;
    }

    public void setApplications(ArrayList<CoreApplication> applications) {
        this.applications = applications;
    }

    public ArrayList<CoreCaCertificate> getCaCertificates() {
        return caCertificates;
    }

    public void setCaCertificates(ArrayList<CoreCaCertificate> caCertificates) {
        this.caCertificates = caCertificates;
    }

    public ArrayList<CoreEmvTag> getEmvTags() {
        return emvTags;
    }

    public void setEmvTags(ArrayList<CoreEmvTag> emvTags) {
        this.emvTags = emvTags;
    }

    public ArrayList<CoreCaCertificate> getRevokedCaCertificates() {
        return revokedCaCertificates;
    }

    public void setRevokedCaCertificates(ArrayList<CoreCaCertificate> revokedCaCertificates) {
        this.revokedCaCertificates = revokedCaCertificates;
    }

    public CoreMerchantDetails getMerchantDetails() {
        return merchantDetails;
    }

    public void setMerchantDetails(CoreMerchantDetails merchantDetails) {
        this.merchantDetails = merchantDetails;
    }
}
