/*
 * Holds the body of an error answer, a numeric code and its message. The body is built either
 * through the two-argument constructor or through the fluent Builder, which only collects the two
 * values and hands them to that constructor.
 */
package com.dalletor.signclientapi.exception.advice;

/** Error answer of the service: the error code and its message. */
public class ErrorResponse {
    private Integer code;
    private String message;

    /**
     * Leaves both fields null, and with no setters in this class such an instance keeps a null
     * code and message.
     */
    public ErrorResponse() {}

    public ErrorResponse(final Integer code, final String message) {
        this.code = code;
        this.message = message;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private Integer code;
        private String message;

        public Builder code(final Integer code) {
            this.code = code;
            return this;
        }

        public Builder message(final String message) {
            this.message = message;
            return this;
        }

        public ErrorResponse build() {
            return new ErrorResponse(code, message);
        }
    }
}
