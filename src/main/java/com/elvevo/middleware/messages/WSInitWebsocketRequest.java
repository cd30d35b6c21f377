/*
 * Request that initialises a websocket session with a core mode and a log level, both required.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elvevo.core.common.enums.CoreMode;
import com.elvevo.core.common.enums.LogLevel;

import java.io.Serializable;

public class WSInitWebsocketRequest implements Serializable {
    /**
     * The required flag appears on both the fields and the constructor parameters. Jackson builds
     * the object through the constructor, so a missing mode or logLevel fails deserialization.
     */
    @JsonProperty(required = true)
    private CoreMode mode;

    @JsonProperty(required = true)
    private LogLevel logLevel;

    @JsonCreator
    public WSInitWebsocketRequest(
            @JsonProperty(value = "mode", required = true) CoreMode mode,
            @JsonProperty(value = "logLevel", required = true) LogLevel logLevel) {
        this.mode = mode;
        this.logLevel = logLevel;
    }

    public CoreMode getMode() {
        return mode;
    }

    public void setMode(CoreMode mode) {
        this.mode = mode;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
