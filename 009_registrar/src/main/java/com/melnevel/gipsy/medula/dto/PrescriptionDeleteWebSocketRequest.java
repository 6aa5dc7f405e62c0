/*
 * Delete request sent with JSON type "delete"; its one field holds the doctor, facility and number
 * of the prescription to delete.
 */
package com.melnevel.gipsy.medula.dto;

import com.melnevel.gipsy.medula.ImzaliEreceteSilBilgisi;

import java.io.Serializable;

/**
 * Request to delete a prescription at Medula.
 */
public class PrescriptionDeleteWebSocketRequest extends AbstractPerSignRequest implements Serializable {

    private ImzaliEreceteSilBilgisi silRequest;

    public ImzaliEreceteSilBilgisi getSilRequest() {
        return silRequest;
    }

    public void setSilRequest(ImzaliEreceteSilBilgisi silRequest) {
        this.silRequest = silRequest;
    }
}
