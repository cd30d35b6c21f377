/*
 * Response message sent back over the websocket. It adds an outcome code, an optional description,
 * the type of the message being answered and an optional JSON schema to the inherited type and
 * data. Callers assemble it through the nested Builder, which takes values in any order and copies
 * them into a new message on build.
 */
package com.elvevo.middleware.messages;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;

import org.springframework.util.Assert;

public class CoreWSResponseMessage extends CoreWSAnonDataMessage {
    private ResponseType responseType;

    /**
     * Description, source type and schema are left out of the JSON output when null, so a reply
     * carries only the optional parts that were actually set.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String description;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private MessageType messageTypeSource;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String dataSchema;

    public ResponseType getResponseType() {
        return responseType;
    }

    public void setResponseType(ResponseType responseType) {
        this.responseType = responseType;
    }

    public MessageType getMessageTypeSource() {
        return messageTypeSource;
    }

    public void setMessageTypeSource(MessageType messageTypeSource) {
        this.messageTypeSource = messageTypeSource;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDataSchema() {
        return dataSchema;
    }

    public void setDataSchema(String dataSchema) {
        this.dataSchema = dataSchema;
    }

    public static class Builder {
        private MessageType type;
        private MessageType messageTypeSource;
        private ResponseType responseType;
        private String description;
        private HashMap<String, Object> data;
        private String dataSchema;

        public Builder withMessageType(MessageType type) {
            this.type = type;
            return this;
        }

        public Builder withResponseType(ResponseType responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withMessageTypeSource(MessageType messageTypeSource) {
            this.messageTypeSource = messageTypeSource;
            return this;
        }

        /**
         * Copies the given map, so later changes by the caller do not reach the builder. A null
         * argument throws NullPointerException, and any items added earlier through withDataItem
         * are replaced.
         */
        public Builder withData(HashMap<String, Object> data) {
            this.data = new HashMap<>(data);
            return this;
        }

        public Builder withDataItem(String key, Object value) {
            // Spring's Assert rejects a null or empty key with IllegalArgumentException. The map
            // is created on first use, and a repeated key overwrites the earlier value.
            Assert.hasLength(key, "CoreWSMessage - key is required.");

            if (data == null) {
                data = new HashMap<>();
            }

            data.put(key, value);
            return this;
        }

        public Builder withDataSchema(String dataSchema) {
            this.dataSchema = dataSchema;
            return this;
        }

        /**
         * Fields never set on the builder stay null in the built message.
         */
        public CoreWSResponseMessage build() {
            CoreWSResponseMessage responseMessage = new CoreWSResponseMessage();
            responseMessage.setDescription(description);
            responseMessage.setType(type);
            responseMessage.setMessageTypeSource(messageTypeSource);
            responseMessage.setResponseType(responseType);
            responseMessage.setData(data);
            responseMessage.setDataSchema(dataSchema);
            return responseMessage;
        }
    }
}
