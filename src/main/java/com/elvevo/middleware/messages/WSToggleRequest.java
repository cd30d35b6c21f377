/*
 * Request carrying a single on/off flag, which Jackson builds from JSON.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSToggleRequest implements Serializable {

    /**
     * This is a boxed Boolean, so a JSON null passes the required check. getEnabled can then
     * return null, and unboxing that value would throw.
     */
    private Boolean enabled;

    @JsonCreator
    public WSToggleRequest(@JsonProperty(value = "enabled", required = true) Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
