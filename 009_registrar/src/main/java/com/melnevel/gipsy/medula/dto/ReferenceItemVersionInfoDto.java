package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * Latest version of one reference list on the server.
 */
public class ReferenceItemVersionInfoDto implements Serializable {

    private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
