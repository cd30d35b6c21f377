/*
 * Request carrying the LogLevel to apply, which Jackson deserializes through its constructor.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elvevo.core.common.enums.LogLevel;

import java.io.Serializable;

public class WSLogLevelRequest implements Serializable {
    private LogLevel logLevel;

    /**
     * The key is required. By default Jackson maps the JSON value to a LogLevel constant, so a
     * name it cannot match fails deserialization.
     */
    @JsonCreator
    public WSLogLevelRequest(
            @JsonProperty(value = "logLevel", required = true) LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
