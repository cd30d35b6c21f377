/*
 * Bridges a card-terminal SDK object and one websocket client. A single shared instance registers
 * itself with a JavaTerminal as its device, sale, refund, reversal, update, message, settings and
 * reporting listener, and most callbacks wrap their data in a CoreWSResponseMessage that WSUtil
 * sends over the stored session. The public request methods work the other way: they forward
 * client commands to the terminal and sometimes reply at once. Both directions share the terminal,
 * the session, the initialized flag and the last device info. init must run first, because it
 * creates the terminal and stores the session that most other methods dereference; destroy clears
 * that state, and restart and stop are built on it.
 */
package com.elvevo.middleware;

import com.elvevo.core.CoreCloseBatchResponse;
import com.elvevo.core.CoreRefundResponse;
import com.elvevo.core.CoreResponse;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleResponse;
import com.elvevo.core.CoreSecureCardResponse;
import com.elvevo.core.CoreSettings;
import com.elvevo.core.CoreSignature;
import com.elvevo.core.CoreTransactionFilter;
import com.elvevo.core.CoreTransactionSummary;
import com.elvevo.core.CoreTransactions;
import com.elvevo.core.CoreUtil;
import com.elvevo.core.admin.JavaTerminal;
import com.elvevo.core.admin.TerminalHealth;
import com.elvevo.core.common.contracts.CoreAPIDeviceListener;
import com.elvevo.core.common.contracts.CoreAPIListener;
import com.elvevo.core.common.contracts.CoreAPIMessageListener;
import com.elvevo.core.common.contracts.CoreAPIRefundListener;
import com.elvevo.core.common.contracts.CoreAPIReportingListener;
import com.elvevo.core.common.contracts.CoreAPIReversalListener;
import com.elvevo.core.common.contracts.CoreAPISaleListener;
import com.elvevo.core.common.contracts.CoreAPISettingsListener;
import com.elvevo.core.common.contracts.CoreAPIUpdateListener;
import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.CoreError;
import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.Currency;
import com.elvevo.core.common.enums.DeviceEnum;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.messages.WSCoreSettings;
import com.elvevo.middleware.messages.WSInitDeviceRequest;
import com.elvevo.middleware.messages.WSSignatureData;
import com.elvevo.middleware.models.WSCoreSale;
import com.elvevo.middleware.utils.WSUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.web.socket.WebSocketSession;

/**
 * Acts as the listener for all nine core API interfaces at once, so one object receives every
 * terminal callback and holds the single websocket session that each reply is written to.
 */
public class MainController implements CoreAPIListener,
		CoreAPIDeviceListener,
		CoreAPISaleListener,
		CoreAPIRefundListener,
		CoreAPIReversalListener,
		CoreAPIUpdateListener,
		CoreAPIMessageListener,
		CoreAPISettingsListener,
		CoreAPIReportingListener{

	/**
	 * Prefix added to log lines written through the terminal, so this class's entries can be told
	 * apart in the terminal log.
	 */
	private static final String 					LOG = "MainController: ";

	/**
	 * Returns the one shared controller; every websocket request handler and every terminal
	 * callback work on this same instance and its state.
	 */
	public  static MainController getInstance() 	{return SingletonHelper.INSTANCE;}
	/**
	 * The holder class is loaded only on the first getInstance call, and the JVM's class
	 * initialization creates INSTANCE exactly once, even under concurrent first calls.
	 */
	private static class 		  SingletonHelper 	{private static final MainController INSTANCE = new MainController();}
	/**
	 * Private so that no instance can exist besides the shared one.
	 */
	private MainController() {}

	/**
	 * The single client connection every outgoing message is written to; start replaces it on each
	 * init, and destroy leaves it in place so that stop can still send its exit reply.
	 */
	private WebSocketSession webSocketSession;

	/**
	 * Null before the first init and again after destroy; most request methods dereference it
	 * without a check, so they require init to have run.
	 */
	private JavaTerminal terminal;
	/**
	 * Set by start and cleared by destroy; init, restart, stop and sendWSIsInit branch on it.
	 */
	private AtomicBoolean isInitialized = new AtomicBoolean(false);
	/**
	 * Copy of the last connected device's info, kept so sendWSCurrentDeviceConnected can resend it
	 * to a client that reconnects; destroy resets it to an empty map.
	 */
	private HashMap<String, String> deviceInfo;
	/**
	 * Created once in start and dropped in destroy; setTerminalHealthListenerEnabled does nothing
	 * while it is null.
	 */
	private TerminalHealthListener	terminalHealthListener;

	/**
	 * Set to true by onRequestSetAmount; in this class only the public setter clears it.
	 */
	private AtomicBoolean isRequestSetAmountCalled = new AtomicBoolean(false);

	/**
	 * Called only from init, after init has checked that the controller is not yet initialized; it
	 * marks the flag first, then builds the terminal if needed, stores the session and creates the
	 * health listener.
	 */
	private void start(WebSocketSession webSocketSession, CoreMode mode, LogLevel logLevel) {
		this.isInitialized.set(true);

		// A terminal installed earlier through setTerminal is kept as it is, so in that case no
		// listeners are registered and the given mode and log level are not applied.
		if (terminal == null) {
			// Main Terminal Object, this controller receives its callbacks
			this.terminal = new JavaTerminal(this);

			// Register CoreAPI Listeners
			terminal.registerCoreAPIDeviceListener(this);
			// Registration pairs with the unregister calls in destroy; a listener interface added
			// here must also be unregistered there.
			terminal.registerCoreAPISaleListener(this);
			terminal.registerCoreAPIRefundListener(this);
			terminal.registerCoreAPIReversalListener(this);

			terminal.registerCoreAPIUpdateListener(this);
			terminal.registerCoreAPIMessageListener(this);
			terminal.registerCoreAPISettingsListener(this);
			terminal.registerCoreAPIReportingListener(this);

			// Mode and log level are applied only to a newly built terminal; restart carries over
			// the old terminal's values by reading them before destroy.
			terminal.setMode(mode);

			terminal.setLogLevel(logLevel);

		}
		// Store websocket
		this.webSocketSession = webSocketSession;

		// Created only once per initialization, since destroy sets it back to null.
		if (terminalHealthListener == null)
			terminalHealthListener = new TerminalHealthListener();
	}
	
	// ************************************************************* //
	// CoreAPIDeviceListener
	@Override
	public void onDeviceConnected(DeviceEnum type, HashMap<String, String> deviceInfo) {
		// Logs before sending; the terminal is non-null here because callbacks come only from a
		// terminal this controller registered with.
		this.terminal.log(LOG + "Device Connected: " + type.getDisplayName(), LogLevel.LEVEL_INFO);
		// Store locally so we can send out on refresh reconnection
		this.deviceInfo = new HashMap<>(deviceInfo);
		// The original map is passed on; values are trimmed inside sendWSDeviceConnected, so the
		// stored copy keeps its untrimmed values and is trimmed again on each resend.
		sendWSDeviceConnected(type, deviceInfo);
	}

	/**
	 * Forwards the device error enum and its text to the client as a general error; a failed send
	 * is only printed, and the callback returns normally.
	 */
	@Override
	public void onDeviceError(CoreDeviceError error, String errorMessage) {
		this.terminal.log(LOG + "onDeviceError: " + error + ", " + errorMessage, LogLevel.LEVEL_ERROR);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_DEVICE_ERROR)
					.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
					.withDataItem("deviceError", error)
					.withDataItem("message", errorMessage)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the device type's display name, not the enum itself.
	 */
	@Override
	public void onDeviceDisconnected(DeviceEnum deviceType) {
		this.terminal.log(LOG + "Device Disconnected: " + deviceType.getDisplayName(), LogLevel.LEVEL_ERROR);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_DEVICE_DISCONNECTED)
					.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
					.withDataItem("deviceType", deviceType.getDisplayName())
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// Forwards the list of card applications to choose from to the websocket client.
	@Override
	public void onSelectApplication(ArrayList<String> applications) {
		// Logged at error level, although the message sent to the client carries RESPONSE_OK.
		this.terminal.log(LOG + "onSelectApplication ", LogLevel.LEVEL_ERROR);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SELECT_APPLICATION)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("applications", applications)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSelectBTDevice(ArrayList<Object> arrayList) {

	}

	
	/**
	 * Carries no data items, only a fixed description naming the callback.
	 */
	@Override
	public void onDeviceConnectionError() {
		this.terminal.log(LOG + " onDeviceConnectionError", LogLevel.LEVEL_ERROR);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_DEVICE_CONNECTION_ERROR)
					.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
					.withDescription("onDeviceConnectionError")
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onAutoConfigProgressUpdate(String progress) {

	}

	@Override
	public void onSelectSerialPort(ArrayList<String> ports) {

	}

	/**
	 * Forwards the info map untouched; unlike the connected-device path, it neither stores nor
	 * trims the values.
	 */
	@Override
	public void onDeviceInfoReturned(HashMap<String, String> deviceInfo) {
		this.terminal.log(LOG + " onDeviceInfoReturned", LogLevel.LEVEL_INFO);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_DEVICE_INFO_RETURNED)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDescription("onDeviceInfoReturned")
					.withDataItem("deviceInfo", deviceInfo)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged only; button presses are not sent to the client.
	 */
	@Override
	public void onButtonPressed(Button button) {
		this.terminal.log("Button pressed: " + button.name(), LogLevel.LEVEL_INFO);
	}
	
	
	// Printer and Display Messages
	// ************************************************************* //
	// CoreAPIMessageListener
	@Override
	public void onMessage(CoreMessage mesageToDisplay) {
		// The display message is sent as its toString text, not as the enum object.
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_MESSAGE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("message", mesageToDisplay.toString())
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// ************************************************************* //
	// CoreAPIRefundListener
	@Override
	public void onRefundResponse(CoreRefundResponse response) {
		// The whole refund response object is placed in the data map as is.
		this.terminal.log(LOG + " onRefundeResponse", LogLevel.LEVEL_INFO);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_REFUND_RESPONSE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("refundResponse", response)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	// ************************************************************* //
	// CoreAPIReversalListener
	@Override
	public void onReversalRetrieved(CoreResponse reversalResponse) {
		// Logged only; no message reaches the websocket client for this callback.
		this.terminal.log(LOG + " onReversalRetrieved", LogLevel.LEVEL_INFO);
	}

	
	// ************************************************************* //
	// CoreAPISaleListener
	@Override
	public void onSaleResponse(CoreSaleResponse saleResponse) {
		// The whole sale response object is placed in the data map as is.
		this.terminal.log(LOG + " onSaleResponse", LogLevel.LEVEL_INFO);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SALE_RESPONSE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("saleResponse", saleResponse)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The signature object is not forwarded; the client only receives the fixed description.
	 */
	@Override
	public void onSignatureRequired(CoreSignature signature) {
		this.terminal.log(LOG + " onSignatureRequired", LogLevel.LEVEL_INFO);

		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SIGNATURE_REQUIRED)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDescription("Signature required.")
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOfflineSaleRequest(CoreSale coreSale) {
		this.terminal.log(LOG + " onOfflineSaleRequest", LogLevel.LEVEL_INFO);
		// The SDK sale is converted to the websocket model first, so the client sees the
		// WSCoreSale shape rather than CoreSale.
		WSCoreSale wsCoreSale = WSUtil.SDKCoreSaleToWSCoreSale(coreSale);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_OFFLINE_SALE_REQUEST)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("sale", wsCoreSale)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSetAmount(CoreSale coreSale) {
		// Besides forwarding the sale, this callback raises the flag read by
		// isRequestSetAmountCalled.
		this.terminal.log(LOG + " onRequestSetAmount", LogLevel.LEVEL_INFO);
		WSCoreSale wsCoreSale = WSUtil.SDKCoreSaleToWSCoreSale(coreSale);
		// Set before the send, so the flag is true even when sending fails with an IOException.
		this.isRequestSetAmountCalled.set(true);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_REQUEST_SET_AMOUNT)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("sale", wsCoreSale)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged only; the gift card data map is not sent on.
	 */
	@Override
	public void onGiftCardDataReturned(HashMap<String, String> giftCardData) {
		this.terminal.log(LOG + " onGiftCardDataReturned", LogLevel.LEVEL_INFO);
	}

	
	// ************************************************************* //
	// CoreAPIUpdateListener
	@Override
	public void onRequestUpdateResponse(CoreResponse response) {
		// Logged only; the update response is not sent on.
		this.terminal.log(LOG + " onRequestUpdateResponse", LogLevel.LEVEL_INFO);
	}
	
	/**
	 * Sends the CoreError enum and its message as data items, with RES_ON_ERROR and a general
	 * error response type.
	 */
	@Override
	public void onError(CoreError errorType, String errorMessage) {
		this.terminal.log(LOG + " onError", LogLevel.LEVEL_ERROR);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_ERROR)
					.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
					.withDescription("onError")
					.withDataItem("error", errorType)
					.withDataItem("message", errorMessage)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ************************************************************* //
	// CoreAPISettingsListener
	@Override
	public void onSettingsRetrieved(CoreSettings settings) {
		// Delegates to sendWSSettingsRetrieved, which adds the currency symbol and the supported
		// device map before sending.
		this.terminal.log(LOG + " onSettingsRetrieved", LogLevel.LEVEL_INFO);
		sendWSSettingsRetrieved(settings);
	}

	// ************************************************************* //
	// Log messages
	@Override
	public void onLogMessage(String logMessage) {
		// Each SDK log line is both written back to the terminal log with the prefix and sent to
		// the client.
		this.terminal.log(LOG + " onLogMessage: " + logMessage, LogLevel.LEVEL_INFO);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_LOG_MESSAGE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDescription("onLogMessage")
					.withDataItem("message", logMessage)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ************************************************************* //
	// CoreAPIReportingListener
	@Override
	public void onTransactionListResponse(CoreTransactions coreTransactions) {
		// Only the summary list is sent; coreTransactions itself must be non-null, because its
		// list is read before the try block.
		this.terminal.log(LOG + " onTransactionListResponse", LogLevel.LEVEL_INFO);
		ArrayList<CoreTransactionSummary> transactions = coreTransactions.getTransactionSummary();
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_TRANSACTION_LIST_RESPONSE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("transactions", transactions)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The description joins the batch time and time zone offset with a space, and nothing is sent
	 * as a data item.
	 */
	@Override
	public void onRequestCloseBatchResponse(CoreCloseBatchResponse coreCloseBatchResponse) {
		this.terminal.log(LOG + " onRequestCloseBatchResponse", LogLevel.LEVEL_INFO);
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_REQUEST_CLOSE_BATCH_RESPONSE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDescription("Close Transactions Batch Success! New batch time: " +
							coreCloseBatchResponse.getBatchTime() + " " + coreCloseBatchResponse.getTimeZoneOffset())
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logged only, URL included; nothing is sent to the client.
	 */
	@Override
	public void onLoginUrlRetrieved(String loginUrl) {
		this.terminal.log(LOG + " onLoginUrlRetrieved: " + loginUrl, LogLevel.LEVEL_INFO);
	}

	/**
	 * Logged only; the secure card response is not sent on.
	 */
	@Override
	public void onSecureCardResponse(CoreSecureCardResponse secureCardResponse) {
		this.terminal.log(LOG + " onSecureCardResponse", LogLevel.LEVEL_INFO);
	}
	

	/**
	 * Entry point for the client's init request, which gives the flow below.
	 */
	public void init(WebSocketSession webSocketSession, CoreMode mode, LogLevel logLevel) {
		try {
			// A second init while already initialized is rejected with RES_ON_WS_ERROR tagged
			// REQ_WS_INIT; that reply goes to the session stored by the earlier init, not the one
			// passed in.
			if(!isInitialized.get()) {
				start(webSocketSession, mode, logLevel);

				// Uses the field rather than the parameter; start has just stored the parameter,
				// so both are the same here.
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_INIT)
						.withResponseType(ResponseType.RESPONSE_OK)
						.build());
			} else {
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_ERROR)
						.withMessageTypeSource(MessageType.REQ_WS_INIT)
						.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
						.withDescription("Middleware is already initialized.")
						.build());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the option map for the terminal's device setup from the client request, adding only
	 * the options the client actually supplied so the terminal sees no keys for missing values.
	 */
	public void initDevice(WSInitDeviceRequest wsInitDeviceRequest) {
		HashMap<String, Object> devData = new HashMap<>();
		if (wsInitDeviceRequest.getInputMethod() != null)
			devData.put("inputMethod", wsInitDeviceRequest.getInputMethod());
		// A port name of only whitespace, such as "  ", counts as absent and is left out.
		if (StringUtils.isNotBlank(wsInitDeviceRequest.getPortName()))
			devData.put("portName", wsInitDeviceRequest.getPortName());
		if (wsInitDeviceRequest.getEmvType() != null)
			devData.put("emvType", wsInitDeviceRequest.getEmvType());
		if (wsInitDeviceRequest.getTipPreDefinedAmount() != null)
			devData.put("tipPreDefinedAmount", wsInitDeviceRequest.getTipPreDefinedAmount());
		if (wsInitDeviceRequest.isConfigureOnlyAtStart() != null)
			devData.put("configureOnlyAtStart", wsInitDeviceRequest.isConfigureOnlyAtStart());
		if (wsInitDeviceRequest.isEnableTips() != null)
			devData.put("enableTips", wsInitDeviceRequest.isEnableTips());
		if (wsInitDeviceRequest.getForceReconnect() != null)
			devData.put("forceReconnect", wsInitDeviceRequest.getForceReconnect());
		// Both string options are skipped when CoreUtil.isNullOrEmpty reports them as null or
		// empty.
		if (!CoreUtil.isNullOrEmpty(wsInitDeviceRequest.getSelfCheckTime()))
			devData.put("selfCheckTime", wsInitDeviceRequest.getSelfCheckTime());
		if (!CoreUtil.isNullOrEmpty(wsInitDeviceRequest.getCustomOfflineMessage()))
			devData.put("customOfflineMessage", wsInitDeviceRequest.getCustomOfflineMessage());
		// Any exception from the terminal, including a null terminal before init, is caught here
		// and sent to the client as an error tagged REQ_INIT_DEVICE with the exception's message.
		try {
			terminal.initDevice(wsInitDeviceRequest.getDevice(), wsInitDeviceRequest.getConnectionType(), devData);
		} catch(Exception e) {
			WSUtil.sendWSError(webSocketSession, MessageType.REQ_INIT_DEVICE, e.getMessage());
		}
	}

	/**
	 * Shared by the live connect callback and the reconnect resend; every value is trimmed into a
	 * new map before sending, for example " ABC123 " becomes "ABC123".
	 */
	private void sendWSDeviceConnected(DeviceEnum type, HashMap<String, String> deviceInfo) {
		HashMap<String, String> trimmed = new HashMap<>();
		for (String key : deviceInfo.keySet()) {
			// Each value must be non-null, because trim is called on it directly.
			trimmed.put(key, deviceInfo.get(key).trim());
		}
		try {
			WSUtil.sendWSMessage(webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_DEVICE_CONNECTED)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("deviceType", type.getDisplayName())
					.withDataItem("deviceInfo", trimmed)
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns SDK settings into the websocket settings model, then adds the currency symbol and the
	 * supported device map before sending.
	 */
	private void sendWSSettingsRetrieved(CoreSettings settings) {
		try {
			WSCoreSettings wsCoreSettings = new WSCoreSettings();
			// Spring's copyProperties copies each property that has a readable getter on the
			// source and a matching writable setter on the target; any others stay at their
			// defaults in WSCoreSettings.
			BeanUtils.copyProperties(settings, wsCoreSettings);
			Currency curr = this.terminal.getCurrency();
			LinkedHashMap<String, String> devs = this.terminal.listSupportedDevices();
			LinkedHashMap<String, DeviceEnum> supportedDevices = new LinkedHashMap<>();
			// The LinkedHashMap keeps the order listSupportedDevices returned; each value is
			// upper-cased and looked up as a DeviceEnum constant name.
			for (String key : devs.keySet()) {
				// DeviceEnum.valueOf throws IllegalArgumentException when no constant matches the
				// upper-cased name, and only IOException is caught here.
				supportedDevices.put(key, DeviceEnum.valueOf(devs.get(key).toUpperCase()));
			}
			wsCoreSettings.setCurrencySymbol(curr.getSymbol());
			wsCoreSettings.setSupportedDevices(supportedDevices);
			WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SETTINGS_RETRIEVED)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("settings", wsCoreSettings)
					.build());
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets a reconnecting client learn that the middleware is already up; nothing is sent when it
	 * is not initialized.
	 */
	public void sendWSIsInit() {
		if(this.isInitialized.get()) {
			try {
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_INIT)
						.withResponseType(ResponseType.RESPONSE_OK)
						.build());

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resends the terminal's current settings through the same path as the settings callback; it
	 * needs a non-null terminal.
	 */
	public void sendWSCurrentCoreSettings() {
		if(this.terminal.getSettings() != null) {
			sendWSSettingsRetrieved(this.terminal.getSettings());
		}
	}

	/**
	 * Resends the stored device info only when a real device is set, skipping null and NODEVICE;
	 * the terminal must be non-null.
	 */
	public void sendWSCurrentDeviceConnected() {
		if(this.terminal.getDevice() != null && !this.terminal.getDevice().equals(DeviceEnum.NODEVICE)) {
			sendWSDeviceConnected(this.terminal.getDevice(), this.deviceInfo);
		}
	}

	public void disconnectDevice() {
		if(this.terminal != null) {
			this.terminal.disconnectDevice();
		}
	}

	/**
	 * Does nothing, with no reply, when there is no terminal.
	 */
	public void cancelTransaction() {
		if(this.terminal != null) {
			this.terminal.cancelTransaction(); // Interrupts current transaction.
		}
	}

	public void closeTransactionsBatch() {
		if(this.terminal != null) {
			this.terminal.closeTransactionsBatch();
		}
	}

	/**
	 * Restarts with the old mode and log level on the given session; when not initialized it
	 * replies with RES_ON_WS_ERROR tagged REQ_WS_RESTART.
	 */
	public void restart(WebSocketSession webSocketSession) {
		try {
			if (isInitialized.get()) {
				// Mode and log level must be read before destroy, because destroy sets the
				// terminal to null.
				CoreMode mode = this.terminal.getMode();
				LogLevel logLevel = this.terminal.getLogLevel();
				destroy();
				// Waits 2000 ms between teardown and the new init.
				Thread.sleep(2000);
				// init sends its own RES_ON_WS_INIT, so after a restart the client receives that
				// message and then RES_ON_WS_RESTART.
				init(webSocketSession, mode, logLevel);
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_RESTART)
						.withResponseType(ResponseType.RESPONSE_OK)
						.build());
			} else {
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_ERROR)
						.withMessageTypeSource(MessageType.REQ_WS_RESTART)
						.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
						.withDescription("Middleware is not initialized.")
						.build());
			}
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tears down and then, after the same 2000 ms pause, confirms with RES_ON_WS_EXIT on the
	 * still-stored session; when not initialized it replies with an error tagged REQ_WS_EXIT.
	 */
	public void stop() {
		try {
			if(isInitialized.get()) {
				destroy();
				Thread.sleep(2000);
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_EXIT)
						.withResponseType(ResponseType.RESPONSE_OK)
						.build());
			} else {
				WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
						.withMessageType(MessageType.RES_ON_WS_ERROR)
						.withMessageTypeSource(MessageType.REQ_WS_EXIT)
						.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
						.withDescription("Middleware is not initialized.")
						.build());
			}
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the controller to its pre-init state: it releases and detaches the terminal, drops
	 * the health listener, empties the device info and clears the flag, leaving only the session.
	 */
	public void destroy() {

		if (this.terminal != null) {

			// Resources are released before the listeners are unregistered, then the terminal is
			// dropped so the next start builds a new one.
			this.terminal.releaseResources();

			// Un-Register CoreAPI Listeners
			terminal.unRegisterCoreAPIDeviceListener(this);
			terminal.unRegisterCoreAPISaleListener(this);
			terminal.unRegisterCoreAPIRefundListener(this);
			terminal.unRegisterCoreAPIReversalListener(this);

			terminal.unRegisterCoreAPIUpdateListener(this);
			terminal.unRegisterCoreAPIMessageListener(this);
			terminal.unRegisterCoreAPISettingsListener(this);
			terminal.unRegisterCoreAPIReportingListener(this);

			this.terminal = null;
		}
		this.terminalHealthListener = null;
		// Reset to an empty map rather than null, so code that reads deviceInfo before the next
		// connect finds no entries.
		this.deviceInfo = new HashMap<>();
		this.isInitialized.set(false);
	}

	/**
	 * initialAmount is used only when enabling; disabling ignores it. The terminal must exist.
	 */
	public void setDelayedAuthEnabled(boolean enabled, BigDecimal initialAmount) {
		if(enabled) {
			this.terminal.enableDelayedAuth(initialAmount);
		} else {
			this.terminal.disableDelayedAuth();
		}
	}

	/**
	 * As with delayed auth, initialAmount matters only when enabling.
	 */
	public void setPollingEnabled(boolean enabled, BigDecimal initialAmount) {
		if(enabled) {
			this.terminal.enablePolling(initialAmount);
		} else {
			this.terminal.disablePolling();
		}
	}


	/**
	 * The reply carries the level read back from the terminal after setting it, so the client sees
	 * what the terminal reports.
	 */
	public void setLogLevel(LogLevel logLevel) {
		try {
			this.terminal.setLogLevel(logLevel);
			WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SET_LOG_LEVEL)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("logLevel", this.terminal.getLogLevel())
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like setLogLevel, the reply echoes the mode read back from the terminal.
	 */
	public void setCoreMode(CoreMode coreMode) {
		try {
			this.terminal.setMode(coreMode);
			WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SET_MODE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("mode", this.terminal.getMode())
					.build());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The health check is started or stopped only while a listener exists, meaning between start
	 * and destroy; otherwise the call is ignored.
	 */
	public void setTerminalHealthListenerEnabled(boolean enabled) {
		if(this.terminalHealthListener != null) {
			if(enabled) {
				TerminalHealth.startTerminalHealthCheck(this.terminal, this.terminalHealthListener);
			} else {
				TerminalHealth.stopTerminalHealthCheck(this.terminal, this.terminalHealthListener);
			}
		}
	}

	/**
	 * Sends no reply at all when there is no terminal; otherwise the boolean result picks between
	 * a success message that echoes the flag and an error tagged REQ_SET_OFFLINE_MODE_ENABLED.
	 */
	public void setOfflineModeEnabled(boolean enabled) {
		try {
			if (this.terminal != null) {
				boolean success = this.terminal.setOfflineMode(enabled);
				if(success) {
					WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
							.withMessageType(MessageType.RES_ON_SET_OFFLINE_MODE_ENABLED)
							.withResponseType(ResponseType.RESPONSE_OK)
							.withDescription("Set terminal offline mode successful.")
							.withDataItem("enabled", enabled)
							.build());
				} else {
					WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
							.withMessageType(MessageType.RES_ON_ERROR)
							.withMessageTypeSource(MessageType.REQ_SET_OFFLINE_MODE_ENABLED)
							.withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
							.withDescription("Set terminal offline mode failed.")
							.build());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies with both the sale's own amount and the string that CoreUtil.addUpAllAmounts returns
	 * for the sale in the terminal's currency; the sale's amount must be non-null.
	 */
	public void calculateAmount(CoreSale coreSale) {
		this.terminal.log(LOG + "Calculating amount", LogLevel.LEVEL_INFO);
		try {
			String calculatedAmount = CoreUtil.addUpAllAmounts(coreSale, this.terminal.getCurrency());
			WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_CALCULATED_AMOUNT_RESPONSE)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("prevSaleAmount", coreSale.getAmount().toString())
					.withDataItem("calculatedAmount", calculatedAmount)
					.build());
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds a signature from client stroke data and returns it without sending anything; for
	 * input [[(1,2),(3,4)],[(5,6)]] it calls startTouch(1,2), moveTouch(3,4), upTouch,
	 * startTouch(5,6), upTouch.
	 */
	public CoreSignature parseSignatureData(WSSignatureData[][] signatureData) {
		this.terminal.log(LOG + "Started parsing signature data.", LogLevel.LEVEL_INFO);
		CoreSignature signature = new CoreSignature();
		// Each inner array is one stroke: first point starts the touch, the rest move it
		for (int i = 0; i < signatureData.length; i++) {
			WSSignatureData[] wsArr = signatureData[i];

			for (int j = 0; j < wsArr.length; j++) {
				WSSignatureData data = wsArr[j];
				if (j == 0)
					signature.startTouch(data.getX(), data.getY());
				else
					signature.moveTouch(data.getX(), data.getY());
			}
			// Called after every inner array, even an empty one, which then yields an upTouch with
			// no startTouch; each inner array must be non-null.
			signature.upTouch();
		}
		this.terminal.log(LOG + "Finished parsing signature data.", LogLevel.LEVEL_INFO);
		return signature;
	}

	/**
	 * Nothing is returned here; transaction lists reach the client through
	 * onTransactionListResponse.
	 */
	public void getTransactions(CoreTransactionFilter filter) {
		this.terminal.getTransactions(1, filter);
	}

	public void getSupportedDevices() {
		LinkedHashMap<String, String> supportedDevs = this.terminal.listSupportedDevices();
		try {
			WSUtil.sendWSMessage(this.webSocketSession, new CoreWSResponseMessage.Builder()
					.withMessageType(MessageType.RES_ON_SUPPORTED_DEVICES_RETRIEVED)
					.withResponseType(ResponseType.RESPONSE_OK)
					.withDataItem("supportedDevices", supportedDevs)
					.build());
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No reply is sent here; device info reaches the client through onDeviceInfoReturned.
	 */
	public void getDeviceInfo() {
		this.terminal.getDeviceInfo();
	}

	/**
	 * Releases the terminal's resources.
	 */
	public void onDestroy() {
		// Unlike destroy, this keeps the terminal, its listeners and the initialized flag, so a
		// later init is still rejected as already initialized.
		if (this.terminal != null) {
			this.terminal.log(LOG + " releasing resources...", LogLevel.LEVEL_INFO);
			this.terminal.releaseResources();
		}
	}

	public JavaTerminal getTerminal() {
		return terminal;
	}

	/**
	 * A terminal set here is kept by start, which then skips listener registration and mode and
	 * log level setup.
	 */
	public void setTerminal(JavaTerminal terminal) {
		this.terminal = terminal;
	}

	public boolean isInitialized() {
		return isInitialized.get();
	}

	/**
	 * Changes only the flag, without running start or destroy, so it can make the flag disagree
	 * with whether a terminal exists.
	 */
	public void setIsInitialized(boolean initialized) {
		this.isInitialized.set(initialized);
	}

	public WebSocketSession getWebSocketSession() {
		return webSocketSession;
	}

	/**
	 * Replaces the target for all later outgoing messages, callbacks included.
	 */
	public void setWebSocketSession(WebSocketSession webSocketSession) {
		this.webSocketSession = webSocketSession;
	}

	/**
	 * The only way in this class to clear the flag that onRequestSetAmount raises.
	 */
	public void setIsRequestSetAmountCalled(boolean isCalled) {
		this.isRequestSetAmountCalled.set(isCalled);
	}

	public boolean isRequestSetAmountCalled() {
		return this.isRequestSetAmountCalled.get();
	}
}
