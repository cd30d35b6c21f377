/*
 * Request carrying a single core mode. Jackson creates it through the annotated constructor and
 * rejects input that has no mode property.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.elvevo.core.common.enums.CoreMode;

import java.io.Serializable;

public class WSModeRequest implements Serializable {
    private CoreMode mode;

    @JsonCreator
    public WSModeRequest(
            @JsonProperty(value = "mode", required = true) CoreMode mode) {
        this.mode = mode;
    }

    public CoreMode getMode() {
        return mode;
    }

    public void setMode(CoreMode mode) {
        this.mode = mode;
    }
}
