/*
 * Keeps the signed-in user's settings as one shared object that the rest of the program reads
 * through getInstance and swaps through setInstance or reset. The class is Serializable, so the
 * whole object, including userInfo and the permitted actions, can be written and read back in one
 * piece. isAdditionalDataPresent reports whether the extra secrets that signing needs are stored.
 */
package com.melnevel.registrar.service;

import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.gipsy.medula.dto.SimplifiedUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user's settings, kept in the MapDB file by PersistenceService. Secrets are kept
 * only encrypted: the server password with the installation key (remember me), the PIN and the
 * Medula password with the user's server password.
 */
public class UserConfiguration implements Serializable {

    /**
     * A static field is never serialized, so a configuration read back from storage becomes the
     * shared one only when it is passed to setInstance.
     */
    private static UserConfiguration instance;

    private String defaultServerUrl;
    private String userEmail;
    private String usernameSurname;
    private boolean rememberMe;
    private Date lastLoginDate;
    private String passwordPublicEncrypted;
    private String encryptedPin;
    private String encryptedMedulaPassword;
    private SimplifiedUserInfo userInfo;
    /**
     * Starts as an empty list, so getPermittedActions returns a list rather than null unless
     * setPermittedActions is given null.
     */
    private List<PerSignAction> permittedActions = new ArrayList<>();

    /**
     * Creates an empty configuration on first use. Later calls return that same object until
     * setInstance or reset replaces it.
     */
    public static UserConfiguration getInstance() {
        if (instance == null) {
            instance = new UserConfiguration();
        }
        return instance;
    }

    public static void setInstance(UserConfiguration userConfiguration) {
        instance = userConfiguration;
    }

    /**
     * Builds a separate, empty object and leaves the shared instance untouched.
     */
    public static UserConfiguration getNewInstance() {
        return new UserConfiguration();
    }

    /**
     * Code that kept a reference to the old instance still sees the old values; only later
     * getInstance calls see the empty object.
     */
    public static void reset() {
        instance = new UserConfiguration();
    }

    /**
     * The PIN is always needed; the Medula password only when the server says the user needs one.
     */
    public boolean isAdditionalDataPresent() {
        // Example: a stored PIN whose userInfo has an empty unique id makes this return false
        // before the Medula password is looked at.
        if (encryptedPin == null || userInfo == null || userInfo.getUniqueId() == null || userInfo.getUniqueId().isEmpty()) {
            return false;
        }
        // Example: when needsMedulaPassword is true and encryptedMedulaPassword is null, this
        // returns false; when the flag is false, a stored PIN alone is enough.
        return !userInfo.isNeedsMedulaPassword() || encryptedMedulaPassword != null;
    }

    public String getDefaultServerUrl() {
        return defaultServerUrl;
    }

    public void setDefaultServerUrl(String defaultServerUrl) {
        this.defaultServerUrl = defaultServerUrl;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUsernameSurname() {
        return usernameSurname;
    }

    public void setUsernameSurname(String usernameSurname) {
        this.usernameSurname = usernameSurname;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getPasswordPublicEncrypted() {
        return passwordPublicEncrypted;
    }

    public void setPasswordPublicEncrypted(String passwordPublicEncrypted) {
        this.passwordPublicEncrypted = passwordPublicEncrypted;
    }

    public String getEncryptedPin() {
        return encryptedPin;
    }

    public void setEncryptedPin(String encryptedPin) {
        this.encryptedPin = encryptedPin;
    }

    public String getEncryptedMedulaPassword() {
        return encryptedMedulaPassword;
    }

    public void setEncryptedMedulaPassword(String encryptedMedulaPassword) {
        this.encryptedMedulaPassword = encryptedMedulaPassword;
    }

    public SimplifiedUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SimplifiedUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<PerSignAction> getPermittedActions() {
        return permittedActions;
    }

    public void setPermittedActions(List<PerSignAction> permittedActions) {
        this.permittedActions = permittedActions;
    }
}
