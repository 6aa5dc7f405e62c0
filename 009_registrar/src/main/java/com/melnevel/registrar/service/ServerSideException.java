package com.melnevel.registrar.service;

/**
 * The server answered with an error or with something that could not be read.
 */
public class ServerSideException extends RegistrarException {

    public ServerSideException(String message) {
        super(message);
    }
}
