/*
 * Pairs a single payload object of type T with the type tag inherited from CoreWSMessage.
 */
package com.elvevo.middleware.messages;

public class CoreWSDataClassMessage<T> extends CoreWSMessage {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
