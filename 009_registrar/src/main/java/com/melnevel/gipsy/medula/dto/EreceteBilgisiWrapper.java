/*
 * Wraps a prescription with listing data: a local identifier, the number Medula gave it, a company
 * name, and its state.
 */
package com.melnevel.gipsy.medula.dto;

import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.shared.MedulaState;

import java.io.Serializable;

/**
 * A prescription with its local id, its Medula number and state, as listed by the server or kept locally.
 */
public class EreceteBilgisiWrapper implements Serializable {

    /**
     * Local identifier; medulaPrescriptionId holds Medula's number, which also exists as ereceteNo
     * inside the wrapped prescription, and nothing here keeps the two equal.
     */
    private String prescriptionId;
    private String medulaPrescriptionId;
    private String companyName;
    /**
     * Value of the MedulaState enum; null until set.
     */
    private MedulaState state;
    private EreceteBilgisi ereceteBilgisi;

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getMedulaPrescriptionId() {
        return medulaPrescriptionId;
    }

    public void setMedulaPrescriptionId(String medulaPrescriptionId) {
        this.medulaPrescriptionId = medulaPrescriptionId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public MedulaState getState() {
        return state;
    }

    public void setState(MedulaState state) {
        this.state = state;
    }

    public EreceteBilgisi getEreceteBilgisi() {
        return ereceteBilgisi;
    }

    public void setEreceteBilgisi(EreceteBilgisi ereceteBilgisi) {
        this.ereceteBilgisi = ereceteBilgisi;
    }
}
