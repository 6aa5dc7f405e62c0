/*
 * Error for an unreachable server, built from just a message or from a message, detail text and a
 * wrongServer flag passed to the base class.
 */
package com.melnevel.registrar.service;

/**
 * The server could not be reached.
 */
public class NetworkException extends RegistrarException {

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(String message, String detailedDescription, boolean wrongServer) {
        super(message, detailedDescription, wrongServer);
    }
}
