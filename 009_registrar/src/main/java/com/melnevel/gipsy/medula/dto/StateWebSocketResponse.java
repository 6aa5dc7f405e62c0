package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * The client's state, the result type of its test signature.
 */
public class StateWebSocketResponse extends AbstractPerSignResponse implements Serializable {

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
