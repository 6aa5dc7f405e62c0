/*
 * Input of preparePdf; the same file and texts must be sent again to completePdfSigning, because
 * they are part of the hashed bytes.
 */
package com.dalletor.kepapi.pades.external.models;

/** The PDF to prepare for an external signature (base64) and the texts of its signature dictionary. */
public class PrepareRequest {
    /**
     * Decoded with the basic Base64 decoder, so URL-safe or line-wrapped text throws
     * IllegalArgumentException.
     */
    private String fileContent;
    /**
     * This field and the three below are written into the signature dictionary's Name, Reason,
     * Location and ContactInfo entries.
     */
    private String signerName;
    private String reason;
    private String location;
    private String contactInfo;

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getSignerName() {
        return signerName;
    }

    public void setSignerName(String signerName) {
        this.signerName = signerName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
