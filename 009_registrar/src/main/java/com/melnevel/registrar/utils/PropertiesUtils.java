/*
 * Serves settings by loading /config.properties from the class path once, lazily, into a shared
 * Properties. On every lookup, a JVM system property of the same name takes precedence over the
 * file.
 */
package com.melnevel.registrar.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.slf4j.LoggerFactory;

/**
 * The application's settings: /config.properties on the class path, each overridden by a system
 * property of the same name (-Dname=value).
 */
public class PropertiesUtils {

    private static Properties properties;

    private PropertiesUtils() {
    }

    private static synchronized Properties load() {
        // Runs under the class lock on first use. A missing resource or a read error leaves an
        // empty or partial table, and that table is kept without any retry.
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = PropertiesUtils.class.getResourceAsStream("/config.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (IOException e) {
                LoggerFactory.getLogger(PropertiesUtils.class).error("config.properties could not be read", e);
            }
        }
        return properties;
    }

    public static String getValue(String key) {
        return System.getProperty(key, load().getProperty(key));
    }

    public static boolean getBooleanValue(String key, boolean defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public static Map<String, String> getAllProperties() {
        Map<String, String> all = new TreeMap<>();
        for (String name : load().stringPropertyNames()) {
            // Keys come only from the file, but each value goes through getValue so an override
            // still shows; the TreeMap sorts the entries by name.
            all.put(name, getValue(name));
        }
        return all;
    }
}
