/*
 * Carries what a delete request names: the doctor's identity number, the facility code and the
 * prescription number.
 */
package com.melnevel.gipsy.medula;

import java.io.Serializable;

/**
 * Request to delete an e-prescription by its Medula number.
 */
public class ImzaliEreceteSilBilgisi implements Serializable {

    /**
     * Text here, while EreceteBilgisi keeps the doctor's identity number as a long and the
     * facility code as an int, so building this from a prescription needs conversion.
     */
    private String doktorTcKimlikNo;
    private String tesisKodu;
    private String ereceteNo;

    public String getDoktorTcKimlikNo() {
        return doktorTcKimlikNo;
    }

    public void setDoktorTcKimlikNo(String doktorTcKimlikNo) {
        this.doktorTcKimlikNo = doktorTcKimlikNo;
    }

    public String getTesisKodu() {
        return tesisKodu;
    }

    public void setTesisKodu(String tesisKodu) {
        this.tesisKodu = tesisKodu;
    }

    public String getEreceteNo() {
        return ereceteNo;
    }

    public void setEreceteNo(String ereceteNo) {
        this.ereceteNo = ereceteNo;
    }
}
