/*
 * Installs a Jackson-backed ObjectMapper into Unirest's global settings the first time getInstance
 * is called. The returned instance holds no state of its own, so what matters is that getInstance
 * runs before Unirest maps bodies.
 */
package com.melnevel.registrar.utils;

import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.mashape.unirest.http.ObjectMapper;
import com.mashape.unirest.http.Unirest;

/**
 * Prepares Unirest once before its first use: JSON bodies are read and written with Jackson, and
 * properties the client does not know are skipped.
 */
public final class TGUnirest {

    private static TGUnirest instance;

    private TGUnirest() {
        com.fasterxml.jackson.databind.ObjectMapper jackson = new com.fasterxml.jackson.databind.ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        // Jackson's IOException is wrapped in IllegalStateException, so the checked exception fits
        // methods that declare none.
        Unirest.setObjectMapper(new ObjectMapper() {
            @Override
            public <T> T readValue(String value, Class<T> valueType) {
                try {
                    return jackson.readValue(value, valueType);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public String writeValue(Object value) {
                try {
                    return jackson.writeValueAsString(value);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static synchronized TGUnirest getInstance() {
        // The synchronized null check makes the mapper install only once, even when threads race
        // on first use.
        if (instance == null) {
            instance = new TGUnirest();
        }
        return instance;
    }
}
