/*
 * Before each test this base class resets the middleware's singleton controller, connects a
 * GuiClient and sends init in TEST mode at LEVEL_INFO. After each test it closes whichever client
 * the gui field holds at that point. configure and connectDevice build on each other to bring the
 * terminal to a configured or device-connected state. sell runs a plain sale on top of that.
 */
package com.elvevo.middleware;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts from a middleware that a newly connected GUI has initialised with REQ_WS_INIT.
 */
abstract class GuiTestBase {

    protected GuiClient gui;

    @BeforeEach
    void connectAndInit() throws InterruptedException {
        // The middleware lives for the whole JVM, so state left by the previous test is cleared
        // first; the new connection is then told that init is required.
        MainController.getInstance().destroy();
        gui = new GuiClient();
        gui.expect("RES_ON_WS_INIT_REQUIRED");
        gui.send("REQ_WS_INIT", "{'mode':'TEST','logLevel':'LEVEL_INFO'}");
        gui.expect("RES_ON_WS_INIT");
    }

    @AfterEach
    void disconnect() {
        gui.close();
    }

    protected void configure() throws InterruptedException {
        gui.send("REQ_INIT_WITH_CONFIGURATION", "{'terminalId':'T-1','secret':'s3cret'}");
        gui.expect("RES_ON_SETTINGS_RETRIEVED");
    }

    protected void connectDevice() throws InterruptedException {
        configure();
        gui.send("REQ_INIT_DEVICE", "{'device':'STANDIN','connectionType':'USB','inputMethod':'TAP'}");
        gui.expect("RES_ON_DEVICE_CONNECTED");
    }

    /** Sells with the device connected and gives the sale response. */
    protected JsonNode sell(String saleData) throws InterruptedException {
        gui.send("REQ_PROCESS_SALE", saleData);
        // Only suits sales that need no application choice or signature, since those send other
        // replies before the sale response.
        gui.expect("RES_ON_MESSAGE");
        return gui.expect("RES_ON_SALE_RESPONSE").path("data").path("saleResponse");
    }
}
