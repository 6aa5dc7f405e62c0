/*
 * Code and name of a reference-list diagnosis, the same pair EreceteTaniBilgisi holds as taniKodu
 * and taniAdi.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * An ICD-10 diagnosis of the reference list.
 */
public class SimplifiedIcd10 implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
