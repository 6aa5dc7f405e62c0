/*
 * Checked exception for a failed signing with the card that carries a Reason next to the message
 * and optional cause, so callers can branch on the kind of failure.
 */
package com.melnevel.registrar.signature;

/**
 * Signing with the card failed, for the given reason.
 */
public class SignatureException extends Exception {

    public enum Reason {
        TOKEN_NOT_FOUND, PIN_INCORRECT, PIN_LOCKED, UNKNOWN
    }

    private final Reason reason;

    public SignatureException(Reason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public SignatureException(Reason reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
