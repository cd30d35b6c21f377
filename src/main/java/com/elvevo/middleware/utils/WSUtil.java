package com.elvevo.middleware.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.fasterxml.jackson.module.jsonSchema.JsonSchemaGenerator;
import com.elvevo.core.CoreAndroidWallet;
import com.elvevo.core.CoreSale;
import com.elvevo.core.CoreSaleEmv;
import com.elvevo.core.CoreSaleKeyed;
import com.elvevo.core.CoreSaleTrack;
import com.elvevo.middleware.gen.WSR;
import com.elvevo.middleware.messages.CoreWSResponseMessage;
import com.elvevo.middleware.messages.MessageType;
import com.elvevo.middleware.messages.ResponseType;
import com.elvevo.middleware.models.WSCoreAndroidWallet;
import com.elvevo.middleware.models.WSCoreSale;
import com.elvevo.middleware.models.WSCoreSaleEmv;
import com.elvevo.middleware.models.WSCoreSaleKeyed;
import com.elvevo.middleware.models.WSCoreSaleTrack;

import java.io.IOException;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.BeanUtils;
import org.springframework.util.Assert;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * Static JSON and WebSocket helpers. setObjectMapper must run before any method that uses
 * objectMapper, or those calls throw NullPointerException.
 */
public class WSUtil {

    public static ObjectMapper objectMapper;

    private WSUtil() {
    }

    public static void setObjectMapper(ObjectMapper objectMapper){
        WSUtil.objectMapper = objectMapper;
    }

    private static DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /**
     * Send an WebSocket message containing a CoreWSResponseMessage.
     * @param session WebSocketSession object which represents the target.
     * @param wsMessage CoreWSResponseMessage with the message information.
     */
    public static void sendWSMessage(WebSocketSession session, CoreWSResponseMessage wsMessage) throws IOException {
        Assert.notNull(session, "Session is required.");
        Assert.notNull(wsMessage, "WS Message is required.");
        // On a closed session the message is dropped silently and no exception is raised.
        if (session.isOpen()) {
            try {
                session.sendMessage(new TextMessage(serializeToJSONString(wsMessage)));
            } catch (IOException e) {
                e.printStackTrace();
                // The exception is rethrown after printing so the caller still learns the send
                // failed.
                throw e;
            }
        }
    }

    /**
     * Send an WebSocket error message.
     * @param session WebSocketSession object which represents the target.
     * @param messageTypeSource MessageType of the request that failed, or null when there is none.
     * @param errorMessage String with error information.
     */
    public static void sendWSError(WebSocketSession session, MessageType messageTypeSource, String errorMessage) {
        // Every failure is swallowed here, including the IllegalArgumentException from a null
        // session, so reporting an error never throws.
        try {
            WSUtil.sendWSMessage(
                    session,
                    new CoreWSResponseMessage.Builder()
                            .withMessageType(MessageType.RES_ON_ERROR)
                            .withMessageTypeSource(messageTypeSource)
                            .withResponseType(ResponseType.RESPONSE_ERROR_GENERAL)
                            .withDescription(errorMessage)
                            .build()
            );
        } catch (Exception ex) {
            // Failures while sending the error are ignored.
        }
    }

    /**
     * Serialize an object to JSON String using Jackson ObjectMapper.
     * @param src Object to be serialized.
     * @return String with JSON object.
     * @throws JsonProcessingException when serialization fails.
     */
    public static String serializeToJSONString(Object src) throws JsonProcessingException {
        // This changes the shared mapper itself, so enums are written with toString for every
        // later user of it, not just this call.
        objectMapper.configure(SerializationFeature.WRITE_ENUMS_USING_TO_STRING, true);
        return objectMapper.writeValueAsString(src);
    }

    /**
     * Deserialize a string to an object using Jackson ObjectMapper.
     * @param jsonStr String to be converted to given type.
     * @param <T> Type in which conversion should happen.
     * @return An instance of the given class and the received String as content.
     * @throws IOException when conversion fails.
     */
    public static <T> T deserializeJSONString(String jsonStr, TypeReference<T> typeReference) throws IOException {
        return objectMapper.readValue(jsonStr, typeReference);
    }

    @SuppressWarnings("rawtypes")
    public static String getJSONSchema(Class clazz) throws JsonProcessingException {
        JsonSchemaGenerator schemaGen = new JsonSchemaGenerator(objectMapper);
        JsonSchema schema = schemaGen.generateSchema(clazz);
        return objectMapper.writeValueAsString(schema);
    }

    /**
     * Checks if the SDK version is supported by the Middleware.
     *
     * @return true if SDK version is greater than or equal to minimum SDK version or if a version can't be converted to a number. False otherwise.
     */
    public static boolean isSdkVersionSupported() {
        try {
            // Remove every non-digit character, leaving only the numbers.
            int sdkVersion = Integer.parseInt("1_5_4_1".replaceAll("[^\\d]", ""));
            int minimumSdkVersion = Integer.parseInt(WSR.minSdkVersion.replaceAll("[^\\d]", ""));

            return sdkVersion >= minimumSdkVersion;
        } catch (NumberFormatException e) {
            // Also reached when no digits remain or the number is beyond int range, so such
            // versions count as supported.
            return true;
        }
    }

    /**
     * Convert a middleware WSCoreSale into the matching SDK CoreSale type.
     *
     * @return CoreSale object with the copied properties
     */
    public static CoreSale WSCoreSaletoSDKCoreSale(WSCoreSale wsCoreSale){
        // The base CoreSale is kept when no subtype matches. A null argument throws
        // NullPointerException here.
        CoreSale coreSale = new CoreSale(wsCoreSale.getAmount());

        if(wsCoreSale instanceof WSCoreSaleEmv){
            coreSale = new CoreSaleEmv(wsCoreSale.getAmount());
        }
        else if(wsCoreSale instanceof WSCoreSaleTrack){
            coreSale = new CoreSaleTrack(wsCoreSale.getAmount());
        }
        else if(wsCoreSale instanceof WSCoreSaleKeyed){
            coreSale = new CoreSaleKeyed(wsCoreSale.getAmount());
        }
        else if(wsCoreSale instanceof WSCoreAndroidWallet){
            // Wallet values go in through the constructor. copyProperties below still overwrites
            // every property whose name matches between source and target.
            coreSale = new CoreAndroidWallet(wsCoreSale.getAmount(), ((WSCoreAndroidWallet) wsCoreSale).getPayload(), wsCoreSale.getCardHolderName(), wsCoreSale.getCardType());
        }

        // This runs after the concrete type is chosen, so subtype-only properties are copied too.
        // Only properties with matching names and compatible types are copied.
        BeanUtils.copyProperties(wsCoreSale, coreSale);

        return coreSale;
    }

    public static WSCoreSale SDKCoreSaleToWSCoreSale(CoreSale coreSale){

        WSCoreSale wsCoreSale = new WSCoreSale();

        // Each className is the simple class name that WSCoreSaleDeserializer switches on, so JSON
        // written from the result reads back as the same subtype.
        if(coreSale instanceof CoreSaleEmv){
            wsCoreSale = new WSCoreSaleEmv();
            wsCoreSale.setClassName(WSCoreSaleEmv.class.getSimpleName());
        }
        else if(coreSale instanceof CoreSaleTrack){
            wsCoreSale = new WSCoreSaleTrack();
            wsCoreSale.setClassName(WSCoreSaleTrack.class.getSimpleName());
        }
        else if(coreSale instanceof CoreSaleKeyed){
            wsCoreSale = new WSCoreSaleKeyed();
            wsCoreSale.setClassName(WSCoreSaleKeyed.class.getSimpleName());
        }
        else if(coreSale instanceof CoreAndroidWallet){
            wsCoreSale = new WSCoreAndroidWallet();
            wsCoreSale.setClassName(WSCoreAndroidWallet.class.getSimpleName());
        }
        else{
            wsCoreSale.setClassName(WSCoreSale.class.getSimpleName());
        }

        // The copy runs after className is set, so a readable source property with that name would
        // replace it.
        BeanUtils.copyProperties(coreSale, wsCoreSale);
        return wsCoreSale;
    }
}
