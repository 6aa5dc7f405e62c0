/*
 * Filled by completePdfSigning with the original PDF plus its signed incremental revision.
 */
package com.dalletor.kepapi.pades.external.models;

/** The signed PDF (base64). */
public class CompleteResponse {
    private String signedFile;

    public String getSignedFile() {
        return signedFile;
    }

    public void setSignedFile(String signedFile) {
        this.signedFile = signedFile;
    }
}
