/*
 * Wraps a string-keyed map of values of type T beside the type tag inherited from CoreWSMessage.
 */
package com.elvevo.middleware.messages;

import java.util.HashMap;

public class CoreWSAnonDataMessage<T> extends CoreWSMessage {
    private HashMap<String, T> data;

    public HashMap<String, T> getData() {
        return data;
    }

    public void setData(HashMap<String, T> data) {
        this.data = data;
    }
}
