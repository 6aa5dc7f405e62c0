/*
 * Pairs each failure with a numeric code and a message, which SignClientException copies into its
 * own fields. Codes in the 4000s cover input, PIN, terminal and type problems, those in the 5000s
 * cover failures during signing or document upgrade, and 1000 is the general case.
 */
package com.dalletor.signclientapi.enums;

public enum ErrorCode {
    GENERAL_EXCEPTION(1000, "An error ocurred."),
    EMPTY_FIELD_EXCEPTION(4001, "Required field cannot be empty"),
    WRONG_PIN_EXCEPTION(4002, "Wrong token pin."),
    NO_TERMINAL_FOUND_EXCEPTION(4003, "No terminal was found."),
    INVALID_TYPE_FOR_SERIAL_SIGN_EXCEPTION(4004, "Invalid Sign Type for Serial Sign."),
    INVALID_SIGN_TYPE_EXCEPTION(4005, "Invalid Sign Type."),
    INVALID_SIGN_FORMAT_EXCEPTION(4006, "Invalid Sign Format."),
    DOCUMENT_UPGRADE_EXCEPTION(5003, "An error ocurred while upgrade document."),
    SIGN_FAILED_EXCEPTION(5001, "Sign operation is failed.");

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    ErrorCode(final int code, final String message) {
        this.code = code;
        this.message = message;
    }
}
