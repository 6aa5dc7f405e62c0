package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * An entry of one of the Medula code lists (prescription type, unit, period ...).
 */
public class SimplifiedMedulaListItem implements Serializable {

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
