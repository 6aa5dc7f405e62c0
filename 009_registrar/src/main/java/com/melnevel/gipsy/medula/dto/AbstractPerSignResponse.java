/*
 * Base of the client's answers, read and written polymorphically through the "type" property as
 * the requests are, with a shared failure flag, origin and message.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The client's answer to a request; a failed one says where it failed and why.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // Uses the same three type names as the request side, so a state request and its answer
        // both carry type "state" but map to different classes.
        @JsonSubTypes.Type(value = StateWebSocketResponse.class, name = "state"),
        @JsonSubTypes.Type(value = PrescriptionSignPerSignResponse.class, name = "prescription"),
        @JsonSubTypes.Type(value = PrescriptionDeletePerSignResponse.class, name = "delete")})
public abstract class AbstractPerSignResponse implements Serializable {

    // False by default; origin and errorMessage start null and nothing here fills them when failed
    // is set, so readers check this flag first.
    private boolean failed;
    private MessageFailureOrigin origin;
    private String errorMessage;

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public MessageFailureOrigin getOrigin() {
        return origin;
    }

    public void setOrigin(MessageFailureOrigin origin) {
        this.origin = origin;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
