package com.melnevel.registrar.dto;

import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;

import java.io.Serializable;
import java.util.Date;

/**
 * A prescription written in this client, with when it was made and last sent.
 */
public class PersignEreceteBilgisiWrapper extends EreceteBilgisiWrapper implements Serializable {

    private Date creationDate;
    private Date lastSentToMedula;

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastSentToMedula() {
        return lastSentToMedula;
    }

    public void setLastSentToMedula(Date lastSentToMedula) {
        this.lastSentToMedula = lastSentToMedula;
    }

    /**
     * The creation date of a prescription written here; null for one that came from the server.
     */
    public static Date creationDateOf(EreceteBilgisiWrapper wrapper) {
        return wrapper instanceof PersignEreceteBilgisiWrapper ? ((PersignEreceteBilgisiWrapper) wrapper).getCreationDate() : null;
    }
}
