/*
 * Keeps the three secrets in one shared object for the whole process; each setter overwrites its
 * value, and reset clears all three at once.
 */
package com.melnevel.registrar;

/**
 * The session's secrets in memory only: the server password, the Medula password and the card PIN.
 */
public class PasswordsCache {

    /**
     * Created when the class loads, so getInstance returns this same object on every call.
     */
    private static final PasswordsCache instance = new PasswordsCache();

    private String perfektivePassword;
    private String medulaPassword;
    private String pinCode;

    public static PasswordsCache getInstance() {
        return instance;
    }

    public String getPerfektivePassword() {
        return perfektivePassword;
    }

    public void setPerfektivePassword(String perfektivePassword) {
        this.perfektivePassword = perfektivePassword;
    }

    public String getMedulaPassword() {
        return medulaPassword;
    }

    public void setMedulaPassword(String medulaPassword) {
        this.medulaPassword = medulaPassword;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    /**
     * After reset every getter returns null until its value is set again, so readers such as the
     * Medula password callback must handle null.
     */
    public void reset() {
        perfektivePassword = null;
        medulaPassword = null;
        pinCode = null;
    }
}
