/*
 * Holds the patient's identity number, first name and surname.
 */
package com.melnevel.gipsy.medula;

import java.io.Serializable;

/**
 * Patient (person) part of a Medula e-prescription.
 */
public class KisiBilgisi implements Serializable {

    /**
     * Primitive long, so an unset number reads as 0, and a number held as text has to be parsed
     * before it is set.
     */
    private long tcKimlikNo;
    private String adi;
    private String soyadi;

    public long getTcKimlikNo() {
        return tcKimlikNo;
    }

    public void setTcKimlikNo(long tcKimlikNo) {
        this.tcKimlikNo = tcKimlikNo;
    }

    public String getAdi() {
        return adi;
    }

    public void setAdi(String adi) {
        this.adi = adi;
    }

    public String getSoyadi() {
        return soyadi;
    }

    public void setSoyadi(String soyadi) {
        this.soyadi = soyadi;
    }
}
