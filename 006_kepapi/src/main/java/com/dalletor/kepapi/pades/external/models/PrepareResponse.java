package com.dalletor.kepapi.pades.external.models;

/** The SHA-256 digest (base64) of the signed byte range of the prepared PDF and the signing time it was prepared with. */
public class PrepareResponse {
    private String hash;
    private long signatureTime;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getSignatureTime() {
        return signatureTime;
    }

    public void setSignatureTime(long signatureTime) {
        this.signatureTime = signatureTime;
    }
}
