/*
 * Receives text frames from GUI WebSocket clients, reads each as a CoreWSAnonDataMessage and hands
 * it to the WSCallback registered for its MessageType. Requests that are unsupported, or that
 * arrive before the middleware is initialized, get a RES_ON_ERROR reply instead. Callbacks are
 * added through registerCallback before the handler takes traffic, as WebSocketConfig does. On
 * connect, a session is tracked and either receives the current core state through MainController
 * or is told to initialize; on close it is dropped. While initialized, MainController holds one
 * active session, and each new connection replaces it.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.elvevo.core.admin.AdminLogger;
import com.elvevo.core.common.enums.LogLevel;
import com.elvevo.middleware.callbacks.WSCallback;
import com.elvevo.middleware.messages.CoreWSAnonDataMessage;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.utils.WSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/**
 * Do the initial handshake and handle the incoming messages from WebSockets.
 */
@Component
public class SocketHandler extends TextWebSocketHandler {

    private static final String LOG = "SocketHandler: ";
    //Store all connected sessions
    private List<WebSocketSession> sessions = new CopyOnWriteArrayList<>();
    //Store callbacks that handle incoming requests from the client
    private HashMap<MessageType, WSCallback> wsMessageListeners = new HashMap<>();

    /**
     * Every frame is passed on as its raw string; exceptions other than the format error caught in
     * parsePayload propagate out to the WebSocket framework.
     */
    @Override
    protected void handleTextMessage(final WebSocketSession aSession, final TextMessage aMessage) throws Exception {
        parsePayload(aMessage.getPayload(), aSession);
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        // Only logs; the session stays in sessions until afterConnectionClosed removes it.
        AdminLogger.getInstance().log(LOG + " handleTransportError: " + exception.getMessage(), LogLevel.LEVEL_ERROR);
    }

    @Override
    public void afterConnectionClosed(final WebSocketSession session, final CloseStatus status) throws Exception {
        sessions.remove(session);
    }

    @Override
    public void afterConnectionEstablished(final WebSocketSession aSession) throws Exception {
        //Send the current state to a connecting client, or tell it that initialization is required
        try {
            // The session is added before any sends, so a client whose first messages fail is
            // still tracked until it closes.
            sessions.add(aSession);

            if (MainController.getInstance().isInitialized()) {
                // Makes this newest client the target of MainController's later messages, which is
                // why it comes before the three sends.
                MainController.getInstance().setWebSocketSession(aSession);
                MainController.getInstance().sendWSIsInit();
                MainController.getInstance().sendWSCurrentCoreSettings();
                MainController.getInstance().sendWSCurrentDeviceConnected();
            } else {
                WSUtil.sendWSMessage(aSession, new CoreWSResponseMessage.Builder()
                        .withMessageType(MessageType.RES_ON_WS_INIT_REQUIRED)
                        .withResponseType(ResponseType.RESPONSE_OK)
                        .withDescription("Connected. Message with type RES_WS_INIT is used to initialize the middleware.")
                        .build());
            }
        } catch (Exception aException) {
            // Any failure, including one from the sends above, is reported back to the same client
            // through sendWSError with no message type.
            aException.printStackTrace();
            WSUtil.sendWSError(aSession, null, aException.getMessage());
        }
    }

    /**
     * Register a callback for an incoming message type
     */
    public void registerCallback(final MessageType aMessageType, WSCallback aCallback) {
        Assert.notNull(aMessageType, "Message type is required.");
        Assert.notNull(aCallback, "Callback is required.");

        // The first callback for a type stays; a duplicate registration is logged and ignored
        // rather than replacing it.
        if (!wsMessageListeners.containsKey(aMessageType)) {
            wsMessageListeners.put(aMessageType, aCallback);
        } else {
            AdminLogger.getInstance().log(
                    LOG + " Callback for message type " + aMessageType.toString() + " is already registered.",
                    LogLevel.LEVEL_ERROR);
        }

    }

    /**
     * Parse incoming message from the GUI
     *
     * @throws Exception
     */
    private void parsePayload(final String aPayload, WebSocketSession aSession) throws Exception {
        //Validate whether message type is valid
        boolean isMessageSupported = true;

        try {
            // The anonymous TypeReference keeps the generic type so the data is read as plain
            // Object; a type name absent from MessageType raises InvalidFormatException, which is
            // caught below.
            final CoreWSAnonDataMessage<Object> requestMsg = WSUtil.deserializeJSONString(aPayload, new TypeReference<CoreWSAnonDataMessage<Object>>() {
            });
            // Logs the whole raw payload at info level for every message received.
            AdminLogger.getInstance().log(LOG + "MessageType Received: " + requestMsg.getType() + " Payload: " + aPayload, LogLevel.LEVEL_INFO);
            //Only REQ_WS_INIT is accepted before the middleware is initialized
            if (!MainController.getInstance().isInitialized() && !requestMsg.getType().equals(MessageType.REQ_WS_INIT)) {
                // For example, a REQ_PROCESS_SALE sent before REQ_WS_INIT gets
                // RESPONSE_ERROR_GENERAL here, and no callback runs.
                WSUtil.sendWSMessage(aSession, new CoreWSResponseMessage.Builder()
                        .withMessageType(MessageType.RES_ON_ERROR)
                        .withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
                        .withDescription("Middleware must be initialized first.")
                        .build());
            } else if (wsMessageListeners.containsKey(requestMsg.getType())) {
                // The callback receives both the raw payload, so it can read its own typed data,
                // and the parsed envelope.
                wsMessageListeners.get(requestMsg.getType()).invoke(aSession, aPayload, requestMsg);
                isMessageSupported = true;
            } else {
                isMessageSupported = false;
            }

        } catch (InvalidFormatException aException) {
            //Occurs for ENUM values that do not exist in the enum reference
            isMessageSupported = false;
        }

        // Reached for an unregistered type or an unknown type name; the not-initialized branch
        // leaves the flag true, so that client gets a single error.
        if (!isMessageSupported) {
            AdminLogger.getInstance().log(LOG + "Client sent an unsupported message." + "\n" + aPayload, LogLevel.LEVEL_INFO);
            WSUtil.sendWSMessage(aSession, new CoreWSResponseMessage.Builder()
                    .withMessageType(MessageType.RES_ON_ERROR)
                    .withResponseType(ResponseType.RESPONSE_ERROR_MESSAGE_NOT_SUPPORTED)
                    .withDescription("Message not supported")
                    .build());
        }
    }

}
