/*
 * A mutable bean for an e-invoice application request. It is filled through its setters and read
 * through its getters. No field is checked or defaulted, so any of them may be null when read.
 */
package cloud.evdavex.sign.localwebapi.models.request;

/**
 * An e-invoice application: the card and certificate that sign the form, and the contact data
 * written on it.
 */
public class EInvoiceGIBApplication {
    /**
     * terminalName through certificateId have the same names and types as the card fields of
     * SignDocumentDTO, so both requests pick the terminal, PIN and certificate in the same way.
     */
    private String terminalName;
    private String pin;
    private String wrapperFile;
    /**
     * useApdu is a Boolean, not a boolean, so an absent value stays null; a reader must handle
     * null, because unboxing it throws NullPointerException.
     */
    private Boolean useApdu;
    private String certificateId;
    /**
     * phoneNumber through companyHeadquarters are free text. Nothing here checks their format or
     * length, so they are passed on exactly as set.
     */
    private String phoneNumber;
    private String address;
    private String mail;
    private String companyHeadquarters;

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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getCompanyHeadquarters() {
        return companyHeadquarters;
    }

    public void setCompanyHeadquarters(String companyHeadquarters) {
        this.companyHeadquarters = companyHeadquarters;
    }
}
