/*
 * Besides the message, carries flags for whether the username or the password was wrong; the
 * message-only constructor leaves both flags false.
 */
package com.melnevel.registrar.service;

/**
 * The server refused the session or the credentials.
 */
public class AuthorizationException extends RegistrarException {

    private boolean wrongUsername;
    private boolean wrongPassword;

    public AuthorizationException(String message) {
        super(message);
    }

    /**
     * wrongServer is passed to the base class, while the username and password flags are kept
     * here.
     */
    public AuthorizationException(String message, String detailedDescription, boolean wrongServer,
                                  boolean wrongUsername, boolean wrongPassword) {
        super(message, detailedDescription, wrongServer);
        this.wrongUsername = wrongUsername;
        this.wrongPassword = wrongPassword;
    }

    public boolean isWrongUsername() {
        return wrongUsername;
    }

    public boolean isWrongPassword() {
        return wrongPassword;
    }
}
