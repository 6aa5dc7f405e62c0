package com.melnevel.registrar.service;

/**
 * Medula refused the user's Medula password.
 */
public class MedulaPasswordException extends MedulaException {

    public MedulaPasswordException(String message, String detailedDescription) {
        super(message, detailedDescription);
    }
}
