/*
 * Answer to a delete request; besides the shared failure fields it carries the number of the
 * prescription the delete concerned.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * Result of deleting a prescription at Medula.
 */
public class PrescriptionDeletePerSignResponse extends AbstractPerSignResponse implements Serializable {

    private String ereceteNo;

    public String getEreceteNo() {
        return ereceteNo;
    }

    public void setEreceteNo(String ereceteNo) {
        this.ereceteNo = ereceteNo;
    }
}
