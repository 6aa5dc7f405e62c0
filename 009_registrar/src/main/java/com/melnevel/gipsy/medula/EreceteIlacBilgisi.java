/*
 * Holds one drug line: barcode and name, box count, and the dosage as usage method, dose figures,
 * and period with its unit, plus the line's own notes. Numeric fields are primitives, so unset
 * ones read as 0.
 */
package com.melnevel.gipsy.medula;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One drug line of an e-prescription: barcode, boxes and dosage.
 */
public class EreceteIlacBilgisi implements Serializable {

    /**
     * Kept as a long, while SimplifiedDrug keeps a barcode as text, so moving a value between them
     * needs a conversion.
     */
    private long barkod;
    private String ilacAdi;
    private int adet;
    private int kullanimSekli;
    /**
     * The first dose figure is a whole number and the second a double, so a fractional amount such
     * as 0.5 fits only in the second.
     */
    private int kullanimDoz1;
    private double kullanimDoz2;
    private int kullanimPeriyot;
    private int kullanimPeriyotBirimi;
    /**
     * Starts empty; the getter returns this same list, so additions go straight into the drug
     * line.
     */
    private List<EreceteIlacAciklamaBilgisi> ereceteIlacAciklamaBilgisi = new ArrayList<>();

    public long getBarkod() {
        return barkod;
    }

    public void setBarkod(long barkod) {
        this.barkod = barkod;
    }

    public String getIlacAdi() {
        return ilacAdi;
    }

    public void setIlacAdi(String ilacAdi) {
        this.ilacAdi = ilacAdi;
    }

    public int getAdet() {
        return adet;
    }

    public void setAdet(int adet) {
        this.adet = adet;
    }

    public int getKullanimSekli() {
        return kullanimSekli;
    }

    public void setKullanimSekli(int kullanimSekli) {
        this.kullanimSekli = kullanimSekli;
    }

    public int getKullanimDoz1() {
        return kullanimDoz1;
    }

    public void setKullanimDoz1(int kullanimDoz1) {
        this.kullanimDoz1 = kullanimDoz1;
    }

    public double getKullanimDoz2() {
        return kullanimDoz2;
    }

    public void setKullanimDoz2(double kullanimDoz2) {
        this.kullanimDoz2 = kullanimDoz2;
    }

    public int getKullanimPeriyot() {
        return kullanimPeriyot;
    }

    public void setKullanimPeriyot(int kullanimPeriyot) {
        this.kullanimPeriyot = kullanimPeriyot;
    }

    public int getKullanimPeriyotBirimi() {
        return kullanimPeriyotBirimi;
    }

    public void setKullanimPeriyotBirimi(int kullanimPeriyotBirimi) {
        this.kullanimPeriyotBirimi = kullanimPeriyotBirimi;
    }

    public List<EreceteIlacAciklamaBilgisi> getEreceteIlacAciklamaBilgisi() {
        return ereceteIlacAciklamaBilgisi;
    }

    public void setEreceteIlacAciklamaBilgisi(List<EreceteIlacAciklamaBilgisi> ereceteIlacAciklamaBilgisi) {
        this.ereceteIlacAciklamaBilgisi = ereceteIlacAciklamaBilgisi;
    }
}
