/*
 * Checks terminal configuration and the connected device through the GUI connection. It covers
 * settings retrieval, the supported device list, connecting, querying and disconnecting the
 * device, offline mode and the health listener. Several tests first send a request before
 * configure or connectDevice to see how it is refused, then repeat it once the terminal is ready.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TerminalTest extends GuiTestBase {

    @Test
    void configurationRetrievesTheTerminalsSettings() throws InterruptedException {
        gui.send("REQ_INIT_WITH_CONFIGURATION", "{'terminalId':'T-1','secret':'s3cret'}");
        JsonNode settings = gui.expect("RES_ON_SETTINGS_RETRIEVED").path("data").path("settings");
        assertEquals("€", settings.path("currencySymbol").asText());
        assertEquals("EUR", settings.path("currency").asText());
        assertEquals("STANDIN", settings.path("supportedDevices").path("Stand-in Card Reader").asText());
    }

    @Test
    void blankSecretIsAnError() throws InterruptedException {
        gui.send("REQ_INIT_WITH_CONFIGURATION", "{'terminalId':'T-1','secret':' '}");
        assertEquals("INVALID_CONFIGURATION", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
    }

    @Test
    void retrieveSettingsNeedsConfiguration() throws InterruptedException {
        gui.send("REQ_RETRIEVE_SETTINGS", null);
        assertEquals("NOT_CONFIGURED", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        configure();
        gui.send("REQ_RETRIEVE_SETTINGS", null);
        gui.expect("RES_ON_SETTINGS_RETRIEVED");
    }

    @Test
    void listSupportedDevices() throws InterruptedException {
        gui.send("REQ_LIST_SUPPORTED_DEVICES", null);
        JsonNode devices = gui.expect("RES_ON_SUPPORTED_DEVICES_RETRIEVED").path("data").path("supportedDevices");
        assertEquals("{\"Stand-in Card Reader\":\"STANDIN\"}", devices.toString());
    }

    @Test
    void initDeviceConnectsTheReader() throws InterruptedException {
        configure();
        gui.send("REQ_INIT_DEVICE", "{'device':'STANDIN','connectionType':'BLUETOOTH','inputMethod':'TAP','portName':'rfcomm0'}");
        JsonNode data = gui.expect("RES_ON_DEVICE_CONNECTED").path("data");
        assertEquals("Stand-in Card Reader", data.path("deviceType").asText());
        assertEquals("BLUETOOTH", data.path("deviceInfo").path("connectionType").asText());
        assertEquals("rfcomm0", data.path("deviceInfo").path("portName").asText());
    }

    @Test
    void initDeviceNeedsConfigurationAndADevice() throws InterruptedException {
        gui.send("REQ_INIT_DEVICE", "{'device':'STANDIN','connectionType':'USB','inputMethod':'TAP'}");
        assertEquals("NOT_CONFIGURED", gui.expect("RES_ON_ERROR").path("data").path("error").asText());
        configure();
        gui.send("REQ_INIT_DEVICE", "{'device':'NODEVICE','connectionType':'USB','inputMethod':'TAP'}");
        assertEquals("NO_DEVICE_SELECTED", gui.expect("RES_ON_DEVICE_ERROR").path("data").path("deviceError").asText());
    }

    @Test
    void getDeviceInfo() throws InterruptedException {
        connectDevice();
        gui.send("REQ_GET_DEVICE_INFO", null);
        JsonNode info = gui.expect("RES_ON_DEVICE_INFO_RETURNED").path("data").path("deviceInfo");
        assertEquals("USB", info.path("connectionType").asText());
        assertEquals("TAP", info.path("inputMethod").asText());
    }

    @Test
    void disconnectDevice() throws InterruptedException {
        connectDevice();
        gui.send("REQ_DISCONNECT_DEVICE", null);
        assertEquals("Stand-in Card Reader", gui.expect("RES_ON_DEVICE_DISCONNECTED").path("data").path("deviceType").asText());
        gui.send("REQ_GET_DEVICE_INFO", null);
        assertEquals("NOT_CONNECTED", gui.expect("RES_ON_DEVICE_ERROR").path("data").path("deviceError").asText());
    }

    @Test
    void offlineModeNeedsADevice() throws InterruptedException {
        gui.send("REQ_SET_OFFLINE_MODE_ENABLED", "{'enabled':true}");
        assertEquals("Set terminal offline mode failed.", gui.expect("RES_ON_ERROR").path("description").asText());
        connectDevice();
        gui.send("REQ_SET_OFFLINE_MODE_ENABLED", "{'enabled':true}");
        assertEquals(true, gui.expect("RES_ON_SET_OFFLINE_MODE_ENABLED").path("data").path("enabled").asBoolean());
    }

    @Test
    void terminalHealthListenerStartsAndStops() throws InterruptedException {
        gui.send("REQ_SET_TERMINAL_HEALTH_LISTENER_ENABLED", "{'enabled':true}");
        assertEquals("NO_DEVICE_CONNECTED", gui.expect("RES_ON_TERMINAL_HEALTH_LISTENER_ERROR").path("data").path("error").asText());
        connectDevice();
        gui.send("REQ_SET_TERMINAL_HEALTH_LISTENER_ENABLED", "{'enabled':true}");
        gui.expect("RES_ON_TERMINAL_HEALTH_LISTENER_STARTED");
        gui.send("REQ_SET_TERMINAL_HEALTH_LISTENER_ENABLED", "{'enabled':false}");
        gui.expect("RES_ON_TERMINAL_HEALTH_LISTENER_STOPPED");
    }
}
