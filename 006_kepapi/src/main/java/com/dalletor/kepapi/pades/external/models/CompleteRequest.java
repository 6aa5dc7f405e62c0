/*
 * Input of completePdfSigning. Apart from signatureValue, every field must equal what preparePdf
 * was given or returned, so the rebuilt revision matches the signed digest.
 */
package com.dalletor.kepapi.pades.external.models;

/** The PDF (base64), the CMS signature (base64) over the prepared digest and the signing time of the preparation. */
public class CompleteRequest {
    /**
     * Base64 of the same unsigned PDF that was given to preparePdf.
     */
    private String fileContent;
    /**
     * Base64 of the CMS signature; once decoded, it must fit the reserved signature size.
     */
    private String signatureValue;
    /**
     * The milliseconds from PrepareResponse; any other value changes the signing date and document
     * ID, and so the digest.
     */
    private long signatureTime;
    /**
     * These four texts go into the signature dictionary and must match preparePdf's values to give
     * the same bytes.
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

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    public long getSignatureTime() {
        return signatureTime;
    }

    public void setSignatureTime(long signatureTime) {
        this.signatureTime = signatureTime;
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
