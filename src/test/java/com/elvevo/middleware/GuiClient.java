/*
 * Tests talk to the middleware through this client much as the GUI does, each client on its own
 * WebSocket. send writes a typed JSON request and waits until it has gone out. Replies arrive on
 * the socket's own thread in onText, which joins fragments and queues each parsed message. expect
 * then takes those messages on the test thread, in arrival order, and checks their type.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Talks to the middleware as the GUI does, over a WebSocket. The middleware is started once for all tests,
 * by MiddlewareApplication.main on a free port.
 */
class GuiClient implements WebSocket.Listener, AutoCloseable {

    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Zero until the middleware has been started; it is set once and reused by every later client
     * in the JVM.
     */
    private static int port;

    /**
     * Hands parsed replies from the socket's listener thread to expect on the test thread.
     */
    private final BlockingQueue<JsonNode> received = new LinkedBlockingQueue<>();
    private final StringBuilder partial = new StringBuilder();
    private final WebSocket socket;

    GuiClient() {
        this(null);
    }

    /** Connects as a browser page from the given origin does; null sends no Origin header. */
    GuiClient(String origin) {
        WebSocket.Builder builder = HttpClient.newHttpClient().newWebSocketBuilder();
        if (origin != null) {
            builder.header("Origin", origin);
        }
        // join waits for the handshake, so a refused connection surfaces here as a
        // CompletionException.
        socket = builder.buildAsync(URI.create("ws://localhost:" + startMiddleware() + "/middleware"), this).join();
    }

    /**
     * Synchronized so that clients built at the same time start the middleware only once; binding
     * port 0 lets the OS choose a free port.
     */
    private static synchronized int startMiddleware() {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            MiddlewareApplication.main(new String[]{"--server.port=" + port});
        }
        return port;
    }

    /**
     * Sends a request; single quotes in data stand for double quotes.
     */
    void send(String type, String data) {
        // Example: type REQ_SET_MODE with data {'mode':'LIVE'} becomes
        // {"type":"REQ_SET_MODE","data":{"mode":"LIVE"}}, and null data leaves out the data key.
        // Every single quote is replaced, so a value cannot hold one.
        String json = "{'type':'" + type + "'" + (data == null ? "" : ",'data':" + data) + "}";
        socket.sendText(json.replace('\'', '"'), true).join();
    }

    JsonNode expect(String type) throws InterruptedException {
        // Times out after 10 seconds. Replies are never skipped, so a test must expect every reply
        // in the order the middleware sends them.
        JsonNode message = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(message, "no reply, expected " + type);
        assertEquals(type, message.path("type").asText(), message.toString());
        return message;
    }

    @Override
    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
        partial.append(data);
        if (last) {
            try {
                received.add(JSON.readTree(partial.toString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            partial.setLength(0);
        }
        // The listener is given no further messages unless it asks for the next one.
        webSocket.request(1);
        return null;
    }

    @Override
    public void close() {
        socket.abort();
    }
}
