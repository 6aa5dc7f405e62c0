package com.melnevel.registrar.service;

/**
 * Medula could not be reached or refused a request.
 */
public class MedulaException extends RegistrarException {

    public MedulaException(String message) {
        super(message);
    }

    public MedulaException(String message, String detailedDescription) {
        super(message, detailedDescription, false);
    }
}
