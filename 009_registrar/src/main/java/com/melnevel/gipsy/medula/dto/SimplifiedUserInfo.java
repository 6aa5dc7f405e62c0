/*
 * Describes a user as the server sends it: name, surname, a unique identifier, the Medula password
 * and branch code, and whether a Medula password still has to be given.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * The signed-in doctor as the server knows them.
 */
public class SimplifiedUserInfo implements Serializable {

    private String name;
    private String surname;
    private String uniqueId;
    private String medulaPassword;
    /**
     * Branch code as text, while EreceteBilgisi holds the doctor's branch code as an int.
     */
    private String medulaBransKodu;
    /**
     * A separate flag, false by default; it is not derived from whether medulaPassword is null or
     * empty.
     */
    private boolean needsMedulaPassword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getMedulaPassword() {
        return medulaPassword;
    }

    public void setMedulaPassword(String medulaPassword) {
        this.medulaPassword = medulaPassword;
    }

    public String getMedulaBransKodu() {
        return medulaBransKodu;
    }

    public void setMedulaBransKodu(String medulaBransKodu) {
        this.medulaBransKodu = medulaBransKodu;
    }

    public boolean isNeedsMedulaPassword() {
        return needsMedulaPassword;
    }

    public void setNeedsMedulaPassword(boolean needsMedulaPassword) {
        this.needsMedulaPassword = needsMedulaPassword;
    }
}
