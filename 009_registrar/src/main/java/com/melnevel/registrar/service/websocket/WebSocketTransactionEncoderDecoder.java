/*
 * Converts transactions to and from JSON text for the websocket client, using one mapper supplied
 * by the caller so both directions share the same settings. Encoding failures are thrown, while
 * decoding failures are logged and turn into null.
 */
package com.melnevel.registrar.service.websocket;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevel.gipsy.medula.dto.PerSignTransaction;

import org.atmosphere.wasync.Decoder;
import org.atmosphere.wasync.Encoder;
import org.atmosphere.wasync.Event;
import org.slf4j.LoggerFactory;

/**
 * Transactions travel over the websocket as JSON text. Only message events are decoded; a text
 * that is no transaction is logged and dropped.
 */
public class WebSocketTransactionEncoderDecoder implements Encoder<PerSignTransaction, String>, Decoder<String, PerSignTransaction> {

    private final ObjectMapper mapper;

    public WebSocketTransactionEncoderDecoder(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public String encode(PerSignTransaction transaction) {
        try {
            return mapper.writeValueAsString(transaction);
        } catch (JsonProcessingException e) {
            // The JSON failure is wrapped in an unchecked exception, so nothing is sent for a
            // transaction that could not be written.
            throw new IllegalStateException("Transaction could not be written", e);
        }
    }

    @Override
    public PerSignTransaction decode(Event event, String message) {
        // Events other than MESSAGE, and null or blank text, return null without any attempt to
        // parse.
        if (event != Event.MESSAGE || message == null || message.isBlank()) {
            return null;
        }
        try {
            return mapper.readValue(message, PerSignTransaction.class);
        } catch (JsonProcessingException e) {
            // The whole raw message is logged, and null is returned for it.
            LoggerFactory.getLogger(getClass()).warn("Websocket message is not a transaction: {}", message);
            return null;
        }
    }
}
