/*
 * Models one e-prescription as a mutable bean holding the patient, date and protocol, type codes,
 * facility, doctor, and three lists of diagnoses, drug lines and notes. It has only getters and
 * setters and is Serializable, so it can travel whole inside other messages, such as a sign
 * request over the websocket or Medula's answer. The three lists start empty rather than null, so
 * callers can add to them at once. A setter replaces the list reference and can bring back null.
 */
package com.melnevel.gipsy.medula;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A Medula e-prescription; ereceteNo is the number Medula gives it on acceptance.
 */
public class EreceteBilgisi implements Serializable {

    private String ereceteNo;
    /**
     * Primitive long, so an unset number reads as 0 rather than null; the same holds for every int
     * and long code in this class.
     */
    private long tcKimlikNo;
    /**
     * Nothing here ties the patient's own identity number to tcKimlikNo above; callers set the two
     * separately.
     */
    private KisiBilgisi kisiBilgisi;
    /**
     * Date kept as text; no format is checked here.
     */
    private String receteTarihi;
    private String protokolNo;
    /**
     * Type, subtype and provision are numeric codes whose meaning comes from the Medula code
     * lists, not from this class.
     */
    private int receteTuru;
    private int receteAltTuru;
    private int provizyonTipi;
    private int tesisKodu;
    private String doktorAdi;
    private String doktorSoyadi;
    private long doktorTcKimlikNo;
    private int doktorBransKodu;
    /**
     * Starts as an empty list, so a new prescription has no diagnoses instead of a null list.
     */
    private List<EreceteTaniBilgisi> ereceteTaniBilgisi = new ArrayList<>();
    private List<EreceteIlacBilgisi> ereceteIlacBilgisi = new ArrayList<>();
    private List<EreceteAciklamaBilgisi> ereceteAciklamaBilgisi = new ArrayList<>();

    public String getEreceteNo() {
        return ereceteNo;
    }

    public void setEreceteNo(String ereceteNo) {
        this.ereceteNo = ereceteNo;
    }

    public long getTcKimlikNo() {
        return tcKimlikNo;
    }

    public void setTcKimlikNo(long tcKimlikNo) {
        this.tcKimlikNo = tcKimlikNo;
    }

    public KisiBilgisi getKisiBilgisi() {
        return kisiBilgisi;
    }

    public void setKisiBilgisi(KisiBilgisi kisiBilgisi) {
        this.kisiBilgisi = kisiBilgisi;
    }

    public String getReceteTarihi() {
        return receteTarihi;
    }

    public void setReceteTarihi(String receteTarihi) {
        this.receteTarihi = receteTarihi;
    }

    public String getProtokolNo() {
        return protokolNo;
    }

    public void setProtokolNo(String protokolNo) {
        this.protokolNo = protokolNo;
    }

    public int getReceteTuru() {
        return receteTuru;
    }

    public void setReceteTuru(int receteTuru) {
        this.receteTuru = receteTuru;
    }

    public int getReceteAltTuru() {
        return receteAltTuru;
    }

    public void setReceteAltTuru(int receteAltTuru) {
        this.receteAltTuru = receteAltTuru;
    }

    public int getProvizyonTipi() {
        return provizyonTipi;
    }

    public void setProvizyonTipi(int provizyonTipi) {
        this.provizyonTipi = provizyonTipi;
    }

    public int getTesisKodu() {
        return tesisKodu;
    }

    public void setTesisKodu(int tesisKodu) {
        this.tesisKodu = tesisKodu;
    }

    public String getDoktorAdi() {
        return doktorAdi;
    }

    public void setDoktorAdi(String doktorAdi) {
        this.doktorAdi = doktorAdi;
    }

    public String getDoktorSoyadi() {
        return doktorSoyadi;
    }

    public void setDoktorSoyadi(String doktorSoyadi) {
        this.doktorSoyadi = doktorSoyadi;
    }

    public long getDoktorTcKimlikNo() {
        return doktorTcKimlikNo;
    }

    public void setDoktorTcKimlikNo(long doktorTcKimlikNo) {
        this.doktorTcKimlikNo = doktorTcKimlikNo;
    }

    public int getDoktorBransKodu() {
        return doktorBransKodu;
    }

    public void setDoktorBransKodu(int doktorBransKodu) {
        this.doktorBransKodu = doktorBransKodu;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this prescription directly.
     */
    public List<EreceteTaniBilgisi> getEreceteTaniBilgisi() {
        return ereceteTaniBilgisi;
    }

    public void setEreceteTaniBilgisi(List<EreceteTaniBilgisi> ereceteTaniBilgisi) {
        this.ereceteTaniBilgisi = ereceteTaniBilgisi;
    }

    public List<EreceteIlacBilgisi> getEreceteIlacBilgisi() {
        return ereceteIlacBilgisi;
    }

    public void setEreceteIlacBilgisi(List<EreceteIlacBilgisi> ereceteIlacBilgisi) {
        this.ereceteIlacBilgisi = ereceteIlacBilgisi;
    }

    public List<EreceteAciklamaBilgisi> getEreceteAciklamaBilgisi() {
        return ereceteAciklamaBilgisi;
    }

    public void setEreceteAciklamaBilgisi(List<EreceteAciklamaBilgisi> ereceteAciklamaBilgisi) {
        // Replaces the whole list reference; passing null makes the getter return null afterwards.
        this.ereceteAciklamaBilgisi = ereceteAciklamaBilgisi;
    }
}
