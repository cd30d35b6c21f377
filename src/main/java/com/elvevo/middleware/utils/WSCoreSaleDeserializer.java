/*
 * Turns a JSON sale object into one of the WSCoreSale model classes, choosing the subtype from its
 * "className" text. The whole object is read into a tree first so the field can be inspected, and
 * that same tree is then bound to the chosen class. Subtypes go through the shared WSUtil mapper,
 * while absent or unrecognised names fall back to a local plain mapper.
 */
package com.elvevo.middleware.utils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvevo.middleware.models.WSCoreAndroidWallet;
import com.elvevo.middleware.models.WSCoreSale;
import com.elvevo.middleware.models.WSCoreSaleEmv;
import com.elvevo.middleware.models.WSCoreSaleKeyed;
import com.elvevo.middleware.models.WSCoreSaleTrack;

import java.io.IOException;

/**
 * Deserializes a WSCoreSale into the concrete subtype named by its "className" field.
 */
public class WSCoreSaleDeserializer extends JsonDeserializer<WSCoreSale> {
    // Reads a plain WSCoreSale: the project's ObjectMapper would hand it back to this deserializer
    private static final ObjectMapper PLAIN_MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    @Override
    public WSCoreSale deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Buffers the full object so className can appear anywhere among its fields, not only
        // first.
        JsonNode node = jp.getCodec().readTree(jp);

        JsonNode classNameNode = node.get("className");
        // A missing className defaults to the base type; an unmatched name such as "Foo" also ends
        // in the default branch.
        String className = "WSCoreSale";
        if (classNameNode != null) {
            className = classNameNode.asText();
        }

        switch (className){
            case "WSCoreSaleEmv":
                // WSUtil.objectMapper must already be set through setObjectMapper before these
                // branches run.
                return WSUtil.objectMapper.treeToValue(node, WSCoreSaleEmv.class);
            case "WSCoreSaleTrack":
                return WSUtil.objectMapper.treeToValue(node, WSCoreSaleTrack.class);
            case "WSCoreSaleKeyed":
                return WSUtil.objectMapper.treeToValue(node, WSCoreSaleKeyed.class);
            case "WSCoreAndroidWallet":
                return WSUtil.objectMapper.treeToValue(node, WSCoreAndroidWallet.class);
            default:
                return PLAIN_MAPPER.treeToValue(node, WSCoreSale.class);
        }

    }
}
