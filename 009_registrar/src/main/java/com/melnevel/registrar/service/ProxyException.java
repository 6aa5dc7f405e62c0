package com.melnevel.registrar.service;

/**
 * The proxy settings in ~/persign/proxy.properties could not be applied.
 */
public class ProxyException extends RuntimeException {

    public ProxyException(Exception cause) {
        super(cause);
    }
}
