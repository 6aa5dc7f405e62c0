/*
 * Pairs a result type with the SignatureException behind it, so callers can branch on isSuccess,
 * isPinError or isTokenNotFound without reading the exception. fromException turns a failure's
 * reason into one of the types, and success() carries no exception.
 */
package com.melnevel.registrar.service.assertion;

import com.melnevel.registrar.signature.SignatureException;

/**
 * Outcome of a test signature with the card.
 */
public class TestSignResult {

    public enum ResultType {
        SUCCESS, PIN_ERROR, PIN_LOCKED, TOKEN_NOT_FOUND, OTHER_ERROR
    }

    private final ResultType resultType;
    /**
     * null for a result made by success(); the other factories keep the failure here so its
     * message can still be shown.
     */
    private final SignatureException exception;

    /**
     * The constructor is private, so every instance comes from one of the three factories.
     */
    private TestSignResult(ResultType resultType, SignatureException exception) {
        this.resultType = resultType;
        this.exception = exception;
    }

    public static TestSignResult success() {
        return new TestSignResult(ResultType.SUCCESS, null);
    }

    public static TestSignResult otherError(SignatureException exception) {
        return new TestSignResult(ResultType.OTHER_ERROR, exception);
    }

    /**
     * The result that a signing failure stands for, by its reason.
     */
    public static TestSignResult fromException(SignatureException exception) {
        // PIN_INCORRECT maps to PIN_ERROR; every other reason not listed here, such as UNKNOWN,
        // becomes OTHER_ERROR and still keeps the exception.
        switch (exception.getReason()) {
            case PIN_INCORRECT:
                return new TestSignResult(ResultType.PIN_ERROR, exception);
            case PIN_LOCKED:
                return new TestSignResult(ResultType.PIN_LOCKED, exception);
            case TOKEN_NOT_FOUND:
                return new TestSignResult(ResultType.TOKEN_NOT_FOUND, exception);
            default:
                return otherError(exception);
        }
    }

    public ResultType getResultType() {
        return resultType;
    }

    public SignatureException getException() {
        return exception;
    }

    public boolean isSuccess() {
        return resultType == ResultType.SUCCESS;
    }

    /**
     * True for a wrong PIN and for a locked one.
     */
    public boolean isPinError() {
        // getResultType still tells a locked PIN apart from a wrong one, so code that must treat
        // them differently has to check the type.
        return resultType == ResultType.PIN_ERROR || resultType == ResultType.PIN_LOCKED;
    }

    public boolean isTokenNotFound() {
        return resultType == ResultType.TOKEN_NOT_FOUND;
    }
}
