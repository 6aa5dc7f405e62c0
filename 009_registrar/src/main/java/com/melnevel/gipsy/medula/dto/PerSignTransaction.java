package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * One exchange between server and client: the server's request and the client's response.
 */
public class PerSignTransaction implements Serializable {

    private AbstractPerSignRequest request;
    private AbstractPerSignResponse response;

    public AbstractPerSignRequest getRequest() {
        return request;
    }

    public void setRequest(AbstractPerSignRequest request) {
        this.request = request;
    }

    public AbstractPerSignResponse getResponse() {
        return response;
    }

    public void setResponse(AbstractPerSignResponse response) {
        this.response = response;
    }
}
