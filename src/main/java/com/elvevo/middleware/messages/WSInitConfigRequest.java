/*
 * Request body carrying a terminal identifier and its secret, which Jackson builds through the
 * annotated constructor.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class WSInitConfigRequest implements Serializable {
    private String terminalId;
    private String secret;

    /**
     * Both properties are required, so Jackson rejects JSON that lacks either key. An explicit
     * null value still passes and leaves that field null.
     */
    @JsonCreator
    public WSInitConfigRequest(
            @JsonProperty(value = "terminalId", required = true) String terminalId,
            @JsonProperty(value = "secret", required = true) String secret) {
        this.terminalId = terminalId;
        this.secret = secret;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
