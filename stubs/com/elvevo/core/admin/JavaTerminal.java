// Stand-in for the Core SDK's terminal (not the maker's code), written from the middleware's calls. It drives
// the in-memory StandInReader and StandInGateway and answers through the listeners registered on it, on the
// caller's thread.
package com.elvevo.core.admin;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefund;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.CoreUnreferencedRefund;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.CoreTransactionInputMethod;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.core.common.enums.SignatureCollection;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

public class JavaTerminal extends TerminalBase {

    // What a sale in progress waits for from the GUI
    private enum Stage { APPLICATION, SIGNATURE, AMOUNT }

    private final CoreAPIListener listener;
    private final Map<Class<?>, Set<Object>> listeners = new ConcurrentHashMap<>();
    private final StandInReader reader = new StandInReader();
    private final StandInGateway gateway = StandInGateway.INSTANCE;

    private CoreMode mode;
    private LogLevel logLevel = LogLevel.LEVEL_INFO;
    private CoreSettings settings;
    private boolean delayedAuthEnabled;
    private boolean pollingEnabled;

    private CoreSale pendingSale;
    private Stage stage;
    private String cardType;

    public JavaTerminal(CoreAPIListener listener) {
        this.listener = listener;
    }

    public void registerCoreAPIDeviceListener(CoreAPIDeviceListener l) { register(CoreAPIDeviceListener.class, l); }
    public void registerCoreAPISaleListener(CoreAPISaleListener l) { register(CoreAPISaleListener.class, l); }
    public void registerCoreAPIRefundListener(CoreAPIRefundListener l) { register(CoreAPIRefundListener.class, l); }
    public void registerCoreAPIReversalListener(CoreAPIReversalListener l) { register(CoreAPIReversalListener.class, l); }
    public void registerCoreAPIUpdateListener(CoreAPIUpdateListener l) { register(CoreAPIUpdateListener.class, l); }
    public void registerCoreAPIMessageListener(CoreAPIMessageListener l) { register(CoreAPIMessageListener.class, l); }
    public void registerCoreAPISettingsListener(CoreAPISettingsListener l) { register(CoreAPISettingsListener.class, l); }
    public void registerCoreAPIReportingListener(CoreAPIReportingListener l) { register(CoreAPIReportingListener.class, l); }

    public void unRegisterCoreAPIDeviceListener(CoreAPIDeviceListener l) { unRegister(CoreAPIDeviceListener.class, l); }
    public void unRegisterCoreAPISaleListener(CoreAPISaleListener l) { unRegister(CoreAPISaleListener.class, l); }
    public void unRegisterCoreAPIRefundListener(CoreAPIRefundListener l) { unRegister(CoreAPIRefundListener.class, l); }
    public void unRegisterCoreAPIReversalListener(CoreAPIReversalListener l) { unRegister(CoreAPIReversalListener.class, l); }
    public void unRegisterCoreAPIUpdateListener(CoreAPIUpdateListener l) { unRegister(CoreAPIUpdateListener.class, l); }
    public void unRegisterCoreAPIMessageListener(CoreAPIMessageListener l) { unRegister(CoreAPIMessageListener.class, l); }
    public void unRegisterCoreAPISettingsListener(CoreAPISettingsListener l) { unRegister(CoreAPISettingsListener.class, l); }
    public void unRegisterCoreAPIReportingListener(CoreAPIReportingListener l) { unRegister(CoreAPIReportingListener.class, l); }

    // ************************************************************* //
    // Settings

    public void setMode(CoreMode mode) {
        this.mode = mode;
    }

    public CoreMode getMode() {
        return mode;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Logs a message at a level that the terminal's log level takes in.
     */
    public void log(String message, LogLevel level) {
        if (level.ordinal() <= logLevel.ordinal()) {
            AdminLogger.getInstance().log(message, level);
        }
    }

    public void initWithConfiguration(String terminalId, String secret) {
        if (CoreUtil.isNullOrEmpty(terminalId) || CoreUtil.isNullOrEmpty(secret)) {
            listener.onError(CoreError.INVALID_CONFIGURATION, "Terminal ID and secret are required.");
            return;
        }
        settings = new CoreSettings(getCurrency());
        retrieveSettings();
    }

    public void retrieveSettings() {
        if (settings == null) {
            listener.onError(CoreError.NOT_CONFIGURED, "The terminal is not configured.");
            return;
        }
        dispatch(CoreAPISettingsListener.class, l -> l.onSettingsRetrieved(settings));
    }

    public CoreSettings getSettings() {
        return settings;
    }

    public Currency getCurrency() {
        return StandInGateway.CURRENCY;
    }

    /**
     * @return display name to DeviceEnum name, for every device that can be connected
     */
    public LinkedHashMap<String, String> listSupportedDevices() {
        LinkedHashMap<String, String> devices = new LinkedHashMap<>();
        for (DeviceEnum device : DeviceEnum.values()) {
            if (device != DeviceEnum.NODEVICE) {
                devices.put(device.getDisplayName(), device.name());
            }
        }
        return devices;
    }

    public boolean isDelayedAuthEnabled() {
        return delayedAuthEnabled;
    }

    public void enableDelayedAuth(BigDecimal initialAmount) {
        delayedAuthEnabled = true;
        readCardForAmount(initialAmount);
    }

    public void disableDelayedAuth() {
        delayedAuthEnabled = false;
    }

    public boolean isPollingEnabled() {
        return pollingEnabled;
    }

    public void enablePolling(BigDecimal initialAmount) {
        pollingEnabled = true;
        readCardForAmount(initialAmount);
    }

    public void disablePolling() {
        pollingEnabled = false;
    }

    /**
     * @return false when no device is connected to take the mode
     */
    public boolean setOfflineMode(boolean enabled) {
        return reader.getDevice() != DeviceEnum.NODEVICE;
    }

    // ************************************************************* //
    // Device

    public void initDevice(DeviceEnum device, DeviceConnectionType connectionType, HashMap<String, Object> data) {
        if (settings == null) {
            listener.onError(CoreError.NOT_CONFIGURED, "Initialise the terminal with its configuration first.");
        } else if (device == DeviceEnum.NODEVICE) {
            dispatch(CoreAPIDeviceListener.class, l -> l.onDeviceError(CoreDeviceError.NO_DEVICE_SELECTED, "No device selected."));
        } else {
            HashMap<String, String> info = reader.connect(device, connectionType, data);
            dispatch(CoreAPIDeviceListener.class, l -> l.onDeviceConnected(device, info));
        }
    }

    public DeviceEnum getDevice() {
        return reader.getDevice();
    }

    public void getDeviceInfo() {
        if (isDeviceConnected()) {
            dispatch(CoreAPIDeviceListener.class, l -> l.onDeviceInfoReturned(reader.getInfo()));
        }
    }

    public void disconnectDevice() {
        if (isDeviceConnected()) {
            DeviceEnum device = reader.getDevice();
            reader.disconnect();
            dispatch(CoreAPIDeviceListener.class, l -> l.onDeviceDisconnected(device));
        }
    }

    public void releaseResources() {
        reader.disconnect();
        stage = null;
        pendingSale = null;
    }

    // ************************************************************* //
    // Sale

    public void processSale(CoreSale sale) {
        if (!isDeviceConnected()) {
            return;
        }
        readCard(sale);
        if (sale.getTransactionInputMethod() == CoreTransactionInputMethod.INSERT) {
            stage = Stage.APPLICATION;
            dispatch(CoreAPIDeviceListener.class, l -> l.onSelectApplication(new ArrayList<>(StandInReader.APPLICATIONS)));
        } else {
            askForSignatureOrComplete();
        }
    }

    public void submitApplication(int index) {
        if (!isWaitingFor(Stage.APPLICATION)) {
            return;
        }
        if (index < 0 || index >= StandInReader.APPLICATIONS.size()) {
            listener.onError(CoreError.INVALID_APPLICATION, "No application at index " + index + ".");
            return;
        }
        cardType = StandInReader.APPLICATIONS.get(index);
        askForSignatureOrComplete();
    }

    public void submitSignature(CoreSignature signature) {
        if (isWaitingFor(Stage.SIGNATURE)) {
            complete(pendingSale);
        }
    }

    /**
     * Delayed auth: completes the sale whose card was read, for the submitted sale's amount, or cancels it.
     */
    public void submitAmount(CoreSale sale, boolean confirmation) {
        if (!isWaitingFor(Stage.AMOUNT)) {
            return;
        }
        if (confirmation) {
            complete(sale);
        } else {
            cancelTransaction();
        }
    }

    public void cancelTransaction() {
        if (stage == null) {
            listener.onError(CoreError.NO_PENDING_TRANSACTION, "No transaction to cancel.");
            return;
        }
        stage = null;
        pendingSale = null;
        dispatch(CoreAPIMessageListener.class, l -> l.onMessage(CoreMessage.TRANSACTION_CANCELLED));
    }

    // ************************************************************* //
    // Refund and reporting

    public void processRefund(CoreRefund refund) {
        try {
            CoreRefundResponse response = gateway.refund(refund);
            dispatch(CoreAPIRefundListener.class, l -> l.onRefundResponse(response));
        } catch (IllegalArgumentException e) {
            listener.onError(CoreError.REFUND_FAILED, e.getMessage());
        }
    }

    public void processUnreferencedRefund(CoreUnreferencedRefund refund) {
        CoreRefundResponse response = gateway.unreferencedRefund(refund);
        dispatch(CoreAPIRefundListener.class, l -> l.onRefundResponse(response));
    }

    public void getTransactions(int page, CoreTransactionFilter filter) {
        CoreTransactions transactions = gateway.transactions(page, filter);
        dispatch(CoreAPIReportingListener.class, l -> l.onTransactionListResponse(transactions));
    }

    public void closeTransactionsBatch() {
        CoreCloseBatchResponse response = gateway.closeBatch();
        dispatch(CoreAPIReportingListener.class, l -> l.onRequestCloseBatchResponse(response));
    }

    // ************************************************************* //

    private void readCardForAmount(BigDecimal initialAmount) {
        if (reader.getDevice() != DeviceEnum.NODEVICE) {
            CoreSaleEmv sale = new CoreSaleEmv(initialAmount);
            readCard(sale);
            stage = Stage.AMOUNT;
            dispatch(CoreAPISaleListener.class, l -> l.onRequestSetAmount(sale));
        }
    }

    private void readCard(CoreSale sale) {
        dispatch(CoreAPIMessageListener.class, l -> l.onMessage(CoreMessage.PRESENT_CARD));
        pendingSale = sale;
        cardType = StandInReader.APPLICATIONS.get(0);
    }

    private void askForSignatureOrComplete() {
        if (pendingSale.getSignatureCollection() == SignatureCollection.ENABLED) {
            stage = Stage.SIGNATURE;
            dispatch(CoreAPISaleListener.class, l -> l.onSignatureRequired(new CoreSignature()));
        } else {
            complete(pendingSale);
        }
    }

    private void complete(CoreSale sale) {
        stage = null;
        pendingSale = null;
        CoreSaleResponse response = gateway.sale(sale, cardType, StandInReader.MASKED_PAN);
        dispatch(CoreAPISaleListener.class, l -> l.onSaleResponse(response));
    }

    private boolean isDeviceConnected() {
        if (reader.getDevice() == DeviceEnum.NODEVICE) {
            dispatch(CoreAPIDeviceListener.class, l -> l.onDeviceError(CoreDeviceError.NOT_CONNECTED, "No device connected."));
            return false;
        }
        return true;
    }

    private boolean isWaitingFor(Stage expected) {
        if (stage != expected) {
            listener.onError(CoreError.NO_PENDING_TRANSACTION, "No transaction waits for this step.");
            return false;
        }
        return true;
    }

    private void register(Class<?> type, Object l) {
        listeners.computeIfAbsent(type, key -> new CopyOnWriteArraySet<>()).add(l);
    }

    private void unRegister(Class<?> type, Object l) {
        listeners.getOrDefault(type, Collections.emptySet()).remove(l);
    }

    private <T> void dispatch(Class<T> type, Consumer<T> call) {
        for (Object l : listeners.getOrDefault(type, Collections.emptySet())) {
            call.accept(type.cast(l));
        }
    }
}
