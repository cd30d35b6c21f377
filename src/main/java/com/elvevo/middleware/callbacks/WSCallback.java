/*
 * Contract for websocket message handlers, which receive the session, the raw JSON payload and its
 * parsed CoreWSMessage.
 */
package com.elvevo.middleware.callbacks;

import com.elvevo.middleware.messages.CoreWSMessage;

import java.io.IOException;

import org.springframework.web.socket.WebSocketSession;

public interface WSCallback{
    void invoke(WebSocketSession session, String payload, CoreWSMessage coreWSMessage) throws IOException;
}
