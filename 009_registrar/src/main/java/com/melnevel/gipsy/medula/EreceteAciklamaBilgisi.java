package com.melnevel.gipsy.medula;

import java.io.Serializable;

/**
 * One note of an e-prescription with its Medula note type code.
 */
public class EreceteAciklamaBilgisi implements Serializable {

    private String aciklama;
    private int aciklamaTuru;

    public String getAciklama() {
        return aciklama;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }

    public int getAciklamaTuru() {
        return aciklamaTuru;
    }

    public void setAciklamaTuru(int aciklamaTuru) {
        this.aciklamaTuru = aciklamaTuru;
    }
}
