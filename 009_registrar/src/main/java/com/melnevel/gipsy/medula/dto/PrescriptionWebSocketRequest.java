package com.melnevel.gipsy.medula.dto;

import com.melnevel.gipsy.medula.EreceteBilgisi;

import java.io.Serializable;

/**
 * Request to sign and send a prescription to Medula.
 */
public class PrescriptionWebSocketRequest extends AbstractPerSignRequest implements Serializable {

    private EreceteBilgisi erecete;

    public EreceteBilgisi getErecete() {
        return erecete;
    }

    public void setErecete(EreceteBilgisi erecete) {
        this.erecete = erecete;
    }
}
