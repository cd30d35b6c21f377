/*
 * Base message holding only a MessageType tag, which the data-carrying message classes extend with
 * a payload.
 */
package com.elvevo.middleware.messages;

import java.io.Serializable;

public class CoreWSMessage implements Serializable {
    private MessageType type;

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }
}
