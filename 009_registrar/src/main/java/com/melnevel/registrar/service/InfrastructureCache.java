package com.melnevel.registrar.service;

/**
 * Remembers for one session whether the server is a test server; reset on each sign-in.
 */
public class InfrastructureCache {

    private static final InfrastructureCache instance = new InfrastructureCache();

    private Boolean test;

    public static InfrastructureCache getInstance() {
        return instance;
    }

    public Boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void reset() {
        test = null;
    }
}
