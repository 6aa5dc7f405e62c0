/*
 * Carries a numeric code and a message as an unchecked exception, built from an ErrorCode, from an
 * ErrorCode plus a cause, or from an ErrorResponse. getMessage is overridden to return the stored
 * text, because super() leaves the standard message null.
 */
package com.dalletor.signclientapi.exception;

import com.dalletor.signclientapi.enums.ErrorCode;
import com.dalletor.signclientapi.exception.advice.ErrorResponse;

public class SignClientException extends RuntimeException {

    private Integer code;
    private String message;

    public SignClientException(ErrorCode errorCode, Exception exception) {
        super();
        this.code = errorCode.getCode();
        // The cause is not chained; only its message is appended after a newline, so a cause
        // without a message yields "Sign operation is failed.\nnull".
        this.message = errorCode.getMessage() + "\n" + exception.getMessage();
    }

    public SignClientException(ErrorCode errorCode) {
        super();
        this.code = errorCode.getCode();
        this.message = errorCode.getMessage();
    }

    public SignClientException(ErrorResponse errorResponse) {
        super();
        this.code = errorResponse.getCode();
        this.message = errorResponse.getMessage();
    }

    public Integer getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setCode(final Integer code) {
        this.code = code;
    }

    public void setMessage(final String message) {
        this.message = message;
    }
}
