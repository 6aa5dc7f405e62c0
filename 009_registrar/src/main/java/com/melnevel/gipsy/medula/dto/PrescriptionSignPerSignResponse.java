/*
 * Answer with JSON type "prescription"; signResponse holds Medula's reply to the signed
 * prescription, next to the inherited failure flag, origin and message.
 */
package com.melnevel.gipsy.medula.dto;

import com.melnevel.gipsy.medula.ImzaliEreceteGirisCevap;

import java.io.Serializable;

/**
 * Result of signing and sending a prescription.
 */
public class PrescriptionSignPerSignResponse extends AbstractPerSignResponse implements Serializable {

    private ImzaliEreceteGirisCevap signResponse;

    public ImzaliEreceteGirisCevap getSignResponse() {
        return signResponse;
    }

    public void setSignResponse(ImzaliEreceteGirisCevap signResponse) {
        this.signResponse = signResponse;
    }
}
