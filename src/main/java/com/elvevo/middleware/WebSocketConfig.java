/*
 * Wires the WebSocket endpoint and JSON mapping for the middleware. registerWebSocketHandlers
 * builds one SocketHandler and fills its callback table through setupCallbacks. It then registers
 * the handler at a configurable path, with allowed origin patterns and a Jetty handshake handler
 * whose connections have no idle timeout. objectMapper defines the primary Jackson mapper, which
 * StaticContextInitializer passes to WSUtil for message conversion. setupCallbacks maps each
 * request MessageType to its handler, and any type not listed there reaches SocketHandler as
 * unsupported.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateSerializer;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;
import com.elvevo.middleware.callbacks.WSCalculateAmountCallback;
import com.elvevo.middleware.callbacks.WSCallback;
import com.elvevo.middleware.callbacks.WSDelayedAuthCallbacks;
import com.elvevo.middleware.callbacks.WSGetTransactionsCallback;
import com.elvevo.middleware.callbacks.WSInitCallback;
import com.elvevo.middleware.callbacks.WSInitConfigCallback;
import com.elvevo.middleware.callbacks.WSInitDeviceCallback;
import com.elvevo.middleware.callbacks.WSLogLevelCallback;
import com.elvevo.middleware.callbacks.WSModeCallback;
import com.elvevo.middleware.callbacks.WSOfflineModeCallback;
import com.elvevo.middleware.callbacks.WSPollingCallbacks;
import com.elvevo.middleware.callbacks.WSProcessRefundCallback;
import com.elvevo.middleware.callbacks.WSProcessSaleCallback;
import com.elvevo.middleware.callbacks.WSProcessUnreferencedRefundCallback;
import com.elvevo.middleware.callbacks.WSSubmitAmountCallback;
import com.elvevo.middleware.callbacks.WSSubmitApplicationCallback;
import com.elvevo.middleware.callbacks.WSSubmitSignatureCallback;
import com.elvevo.middleware.callbacks.WSTerminalHealthListenerCallback;
import com.elvevo.middleware.messages.CoreWSMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.models.WSCoreSale;
import com.elvevo.middleware.utils.WSCoreSaleDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jetty.websocket.api.WebSocketBehavior;
import org.eclipse.jetty.websocket.api.WebSocketPolicy;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.server.jetty.JettyRequestUpgradeStrategy;
import org.springframework.web.socket.server.support.DefaultHandshakeHandler;

/**
 * Configuration for WebSocket
 */
@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

    private static final String LOG = "WebSocketConfig: ";

    @Autowired
    private ConfigProperties configProperties;

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry aRegistry) {
        // Built with new, so this instance, not any SocketHandler bean Spring creates from its
        // @Component annotation, holds the callbacks and receives the traffic; callbacks are
        // registered before addHandler, so the table is complete once the handler is added.
        SocketHandler handler = new SocketHandler();
        setupCallbacks(handler);

        // Environment returns null when the property is absent, which the blank check below treats
        // like an empty value.
        String handlerPath = (String) configProperties.getValue("worldnet.websocket.path", String.class);

        // Null, empty and whitespace-only values all fall back; for example, a configured path of
        // "  " becomes "/middleware".
        if (!StringUtils.isNotBlank(handlerPath)) {
            handlerPath = "/middleware";
        }

        //Browser pages may connect only from these origins (property worldnet.websocket.allowed-origins)
        String allowedOrigins = (String) configProperties.getValue("worldnet.websocket.allowed-origins", String.class);

        if (!StringUtils.isNotBlank(allowedOrigins)) {
            // The [*] suffix is Spring's port wildcard in origin patterns, so a page on any port
            // of either loopback host name is accepted.
            allowedOrigins = "http://localhost:[*],http://127.0.0.1:[*]";
        }

        // StringUtils.split drops empty tokens but does not trim, so a value like "A,,B" gives two
        // patterns, while spaces after commas stay inside the patterns; handshakeHandler() called
        // inside this @Configuration class goes through Spring's bean proxy and returns the bean
        // instance.
        aRegistry.addHandler(handler, handlerPath)
                .setAllowedOriginPatterns(StringUtils.split(allowedOrigins, ','))
                .setHandshakeHandler(handshakeHandler());
    }

    @Bean
    public DefaultHandshakeHandler handshakeHandler() {
        //Disable the idle timeout so inactive connections stay open
        WebSocketPolicy policy = new WebSocketPolicy(WebSocketBehavior.SERVER);
        policy.setIdleTimeout(0);

        // The policy reaches connections only through this upgrade strategy, so it applies to
        // every session upgraded by this handshake handler.
        return new DefaultHandshakeHandler(
                new JettyRequestUpgradeStrategy(policy));
    }

    /**
     * Override default Spring Boot ObjectMapper: dates are written as text (LocalDate as dd-MM-yyyy),
     * null values are left out, unknown properties are ignored, and WSCoreSale uses a custom deserializer
     *
     * @return objectMapper
     */
    @Bean
    @Primary
    public ObjectMapper objectMapper() {

        JavaTimeModule timeModule = new JavaTimeModule();
        SimpleModule wsCoreSaleModule = new SimpleModule();
        // WSCoreSale gets its own module, so only that type uses WSCoreSaleDeserializer, while all
        // others keep Jackson's default bean handling.
        wsCoreSaleModule.addDeserializer(WSCoreSale.class, new WSCoreSaleDeserializer());

        // The same day-month-year pattern is used in both directions, so a LocalDate read from a
        // message is written back in the same form, and a year-first string fails to parse.
        timeModule.addDeserializer(LocalDate.class,
                new LocalDateDeserializer(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        timeModule.addSerializer(LocalDate.class,
                new LocalDateSerializer(DateTimeFormatter.ofPattern("dd-MM-yyyy")));

        // Being @Primary, this mapper is the one injected where an ObjectMapper is autowired, as
        // in StaticContextInitializer. ParameterNamesModule lets Jackson bind constructor
        // arguments by their compiled parameter names, Jdk8Module handles Optional and related
        // types, and ignoring unknown properties means extra fields sent by the GUI do not make
        // parsing fail.
        return new ObjectMapper()
                .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .registerModule(timeModule)
                .registerModule(new ParameterNamesModule())
                .registerModule(new Jdk8Module())
                .registerModule(wsCoreSaleModule);
    }

    /**
     * Set up all callbacks for incoming requests
     */
    private void setupCallbacks(SocketHandler aSocketHandler) {
        // REQ_WS_INIT is the only type SocketHandler dispatches before MainController reports
        // initialization; every other type here waits for it. Each type is registered once, since
        // a repeat would be ignored with a logged error.
        aSocketHandler.registerCallback(MessageType.REQ_WS_INIT, new WSInitCallback());
        aSocketHandler.registerCallback(MessageType.REQ_INIT_WITH_CONFIGURATION, new WSInitConfigCallback());
        aSocketHandler.registerCallback(MessageType.REQ_INIT_DEVICE, new WSInitDeviceCallback());

        // The delayed-auth and polling handlers are referenced as static members of their classes,
        // one for set and one for get, instead of being constructed here.
        aSocketHandler.registerCallback(MessageType.REQ_SET_DELAYED_AUTH_ENABLED, WSDelayedAuthCallbacks.Set);
        aSocketHandler.registerCallback(MessageType.REQ_GET_DELAYED_AUTH_ENABLED, WSDelayedAuthCallbacks.Get);
        aSocketHandler.registerCallback(MessageType.REQ_SET_POLLING_ENABLED, WSPollingCallbacks.Set);
        aSocketHandler.registerCallback(MessageType.REQ_GET_POLLING_ENABLED, WSPollingCallbacks.Get);
        aSocketHandler.registerCallback(MessageType.REQ_SET_LOG_LEVEL, new WSLogLevelCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SET_MODE, new WSModeCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SET_TERMINAL_HEALTH_LISTENER_ENABLED, new WSTerminalHealthListenerCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SET_OFFLINE_MODE_ENABLED, new WSOfflineModeCallback());

        // Transaction-flow requests, each handled by its own callback class.
        aSocketHandler.registerCallback(MessageType.REQ_PROCESS_SALE, new WSProcessSaleCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SUBMIT_SIGNATURE, new WSSubmitSignatureCallback());
        aSocketHandler.registerCallback(MessageType.REQ_GET_CALCULATED_AMOUNT, new WSCalculateAmountCallback());
        aSocketHandler.registerCallback(MessageType.REQ_PROCESS_UNREFERENCED_REFUND, new WSProcessUnreferencedRefundCallback());
        aSocketHandler.registerCallback(MessageType.REQ_PROCESS_REFUND, new WSProcessRefundCallback());
        aSocketHandler.registerCallback(MessageType.REQ_GET_TRANSACTIONS, new WSGetTransactionsCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SUBMIT_APPLICATION, new WSSubmitApplicationCallback());
        aSocketHandler.registerCallback(MessageType.REQ_SUBMIT_AMOUNT, new WSSubmitAmountCallback());

        // The inline callbacks below ignore the payload and the parsed message and only call
        // MainController; this restart handler is the only one that passes the session along.
        aSocketHandler.registerCallback(MessageType.REQ_WS_RESTART, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().restart(session);
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_WS_EXIT, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                // Sends no reply of its own to the client.
                MainController.getInstance().stop();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_RETRIEVE_SETTINGS, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                // Calls the terminal object that MainController returns, not MainController
                // itself.
                MainController.getInstance().getTerminal().retrieveSettings();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_LIST_SUPPORTED_DEVICES, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().getSupportedDevices();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_DISCONNECT_DEVICE, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().disconnectDevice();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_CANCEL_TRANSACTION, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().cancelTransaction();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_CLOSE_TRANSACTIONS_BATCH, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().closeTransactionsBatch();
            }
        });

        aSocketHandler.registerCallback(MessageType.REQ_GET_DEVICE_INFO, new WSCallback() {
            @Override
            public void invoke(WebSocketSession session, String aPayload, CoreWSMessage aParsedMessage) throws IOException {
                MainController.getInstance().getDeviceInfo();
            }
        });
    }

}
