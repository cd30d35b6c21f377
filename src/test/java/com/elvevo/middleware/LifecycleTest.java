/*
 * Checks the middleware's lifecycle over the GUI connection: a second init, invalid and unknown
 * requests, exit and restart, reconnecting clients, origin checks, and setting mode and log level.
 * Some assertions read MainController directly, which works because the middleware runs in the
 * same JVM as the tests.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

import java.util.concurrent.CompletionException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LifecycleTest extends GuiTestBase {

    @Test
    void secondInitIsRefused() throws InterruptedException {
        gui.send("REQ_WS_INIT", "{'mode':'TEST','logLevel':'LEVEL_INFO'}");
        JsonNode error = gui.expect("RES_ON_WS_ERROR");
        assertEquals("Middleware is already initialized.", error.path("description").asText());
    }

    @Test
    void invalidDataIsAnsweredWithTheDataSchema() throws InterruptedException {
        gui.send("REQ_SET_MODE", "{'mode':'NO_SUCH_MODE'}");
        JsonNode error = gui.expect("RES_ON_WS_ERROR");
        assertEquals("RESPONSE_ERROR_INVALID_INPUT", error.path("responseType").asText());
        assertEquals("REQ_SET_MODE", error.path("messageTypeSource").asText());
        assertTrue(error.path("dataSchema").asText().contains("\"mode\""), error.toString());
    }

    @Test
    void unknownTypeIsNotSupported() throws InterruptedException {
        gui.send("REQ_NO_SUCH_THING", null);
        assertEquals("RESPONSE_ERROR_MESSAGE_NOT_SUPPORTED", gui.expect("RES_ON_ERROR").path("responseType").asText());
    }

    @Test
    void exitAnswersAndThenRequiresInitAgain() throws InterruptedException {
        gui.send("REQ_WS_EXIT", null);
        gui.expect("RES_ON_WS_EXIT");
        gui.send("REQ_SET_MODE", "{'mode':'LIVE'}");
        assertEquals("Middleware must be initialized first.", gui.expect("RES_ON_ERROR").path("description").asText());
        gui.send("REQ_WS_INIT", "{'mode':'LIVE','logLevel':'LEVEL_ERROR'}");
        gui.expect("RES_ON_WS_INIT");
    }

    @Test
    void restartKeepsModeAndLogLevel() throws InterruptedException {
        gui.send("REQ_SET_MODE", "{'mode':'LIVE'}");
        gui.expect("RES_ON_SET_MODE");
        gui.send("REQ_WS_RESTART", null);
        gui.expect("RES_ON_WS_INIT");
        gui.expect("RES_ON_WS_RESTART");
        assertEquals(CoreMode.LIVE, MainController.getInstance().getTerminal().getMode());
        assertEquals(LogLevel.LEVEL_INFO, MainController.getInstance().getTerminal().getLogLevel());
    }

    @Test
    void reconnectingGuiIsToldTheCurrentState() throws InterruptedException {
        connectDevice();
        gui.close();
        gui = new GuiClient();
        gui.expect("RES_ON_WS_INIT");
        assertEquals("€", gui.expect("RES_ON_SETTINGS_RETRIEVED").path("data").path("settings").path("currencySymbol").asText());
        assertEquals("Stand-in Card Reader", gui.expect("RES_ON_DEVICE_CONNECTED").path("data").path("deviceType").asText());
    }

    @Test
    void onlyLocalPagesMayConnect() throws InterruptedException {
        assertThrows(CompletionException.class, () -> new GuiClient("https://pages.example"));
        gui.close();
        gui = new GuiClient("http://localhost:3000");
        gui.expect("RES_ON_WS_INIT");
    }

    @Test
    void requestBeforeInitIsRefused() throws InterruptedException {
        MainController.getInstance().destroy();
        gui.close();
        gui = new GuiClient();
        gui.expect("RES_ON_WS_INIT_REQUIRED");
        gui.send("REQ_LIST_SUPPORTED_DEVICES", null);
        assertEquals("Middleware must be initialized first.", gui.expect("RES_ON_ERROR").path("description").asText());
    }

    @Test
    void setLogLevelEchoesTheTerminalsLevel() throws InterruptedException {
        gui.send("REQ_SET_LOG_LEVEL", "{'logLevel':'LEVEL_ERROR'}");
        assertEquals("LEVEL_ERROR", gui.expect("RES_ON_SET_LOG_LEVEL").path("data").path("logLevel").asText());
    }

    @Test
    void setModeEchoesTheTerminalsMode() throws InterruptedException {
        gui.send("REQ_SET_MODE", "{'mode':'LIVE'}");
        assertEquals("LIVE", gui.expect("RES_ON_SET_MODE").path("data").path("mode").asText());
    }
}
