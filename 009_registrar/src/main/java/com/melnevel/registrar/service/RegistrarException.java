package com.melnevel.registrar.service;

/**
 * A failure shown to the user: a header (the message), an optional HTML description of what to
 * check, and whether the server address is the likely cause.
 */
public class RegistrarException extends Exception {

    private String detailedDescription;
    private boolean wrongServer;

    public RegistrarException(String message) {
        super(message);
    }

    public RegistrarException(String message, String detailedDescription, boolean wrongServer) {
        super(message);
        this.detailedDescription = detailedDescription;
        this.wrongServer = wrongServer;
    }

    public String getDetailedDescription() {
        return detailedDescription;
    }

    public boolean isWrongServer() {
        return wrongServer;
    }
}
