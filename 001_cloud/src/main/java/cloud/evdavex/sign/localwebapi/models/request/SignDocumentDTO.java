/*
 * Holds one signing request: the document as a MultipartFile, the card settings and the signing
 * options. Nothing is validated or defaulted, so every field, content included, may be null until
 * set.
 */
package cloud.evdavex.sign.localwebapi.models.request;

import cloud.evdavex.sign.localwebapi.constants.enums.XmlContentType;

import org.springframework.web.multipart.MultipartFile;

/**
 * The form of a signing request: the document, the card to sign with and the certificate on it.
 */
public class SignDocumentDTO {
    /**
     * Any MultipartFile fits here. MockMultipartFile can fill it with bytes held in memory, and
     * then getBytes returns those bytes directly.
     */
    private MultipartFile content;
    private String terminalName;
    private String pin;
    private String wrapperFile;
    /**
     * useApdu and appendMode are Boolean wrappers. Unset means null rather than false, and a
     * reader that unboxes them must check for null first.
     */
    private Boolean useApdu;
    private String certificateId;
    private Boolean appendMode;
    /**
     * Holds an XmlContentType constant; it stays null when the request gives none.
     */
    private XmlContentType xmlContentType;

    public MultipartFile getContent() {
        return content;
    }

    public void setContent(MultipartFile content) {
        this.content = content;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getWrapperFile() {
        return wrapperFile;
    }

    public void setWrapperFile(String wrapperFile) {
        this.wrapperFile = wrapperFile;
    }

    public Boolean getUseApdu() {
        return useApdu;
    }

    public void setUseApdu(Boolean useApdu) {
        this.useApdu = useApdu;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public Boolean getAppendMode() {
        return appendMode;
    }

    public void setAppendMode(Boolean appendMode) {
        this.appendMode = appendMode;
    }

    public XmlContentType getXmlContentType() {
        return xmlContentType;
    }

    public void setXmlContentType(XmlContentType xmlContentType) {
        this.xmlContentType = xmlContentType;
    }
}
