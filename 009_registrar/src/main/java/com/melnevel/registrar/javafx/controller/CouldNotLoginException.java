package com.melnevel.registrar.javafx.controller;

/**
 * Sign-in failed; the cause says why.
 */
public class CouldNotLoginException extends Exception {

    public CouldNotLoginException(Exception cause) {
        super(cause);
    }
}
