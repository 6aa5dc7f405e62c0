/*
 * Base of the messages the server sends to the client. When writing, Jackson adds a "type"
 * property holding the subtype name. When reading, it uses that property to pick the concrete
 * class.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;
import java.util.Date;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A request the server sends to the client over the websocket; the JSON names its type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // Each name ties a JSON type value to one subclass; a message whose type is not listed
        // here cannot be read into this hierarchy.
        @JsonSubTypes.Type(value = StateWebSocketRequest.class, name = "state"),
        @JsonSubTypes.Type(value = PrescriptionWebSocketRequest.class, name = "prescription"),
        @JsonSubTypes.Type(value = PrescriptionDeleteWebSocketRequest.class, name = "delete")})
public abstract class AbstractPerSignRequest implements Serializable {

    private Date date;
    // Carried as given; nothing in this class creates or checks the identifier.
    private String requestIdentifier;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }
}
