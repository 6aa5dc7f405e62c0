/*
 * Pairs a diagnosis code with its display name; both are plain strings and nothing here checks the
 * code's format.
 */
package com.melnevel.gipsy.medula;

import java.io.Serializable;

/**
 * One diagnosis (ICD-10 code and name) of an e-prescription.
 */
public class EreceteTaniBilgisi implements Serializable {

    private String taniKodu;
    private String taniAdi;

    public String getTaniKodu() {
        return taniKodu;
    }

    public void setTaniKodu(String taniKodu) {
        this.taniKodu = taniKodu;
    }

    public String getTaniAdi() {
        return taniAdi;
    }

    public void setTaniAdi(String taniAdi) {
        this.taniAdi = taniAdi;
    }
}
