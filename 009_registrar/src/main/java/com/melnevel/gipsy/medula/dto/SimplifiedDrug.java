/*
 * Barcode and name of a reference-list drug, both as text; EreceteIlacBilgisi stores the barcode
 * as a long, so copying between them means parsing.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * A drug of the reference list.
 */
public class SimplifiedDrug implements Serializable {

    private String barcode;
    private String name;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
