/*
 * Holds the values the server reports about itself, each one a plain string with a getter and
 * setter and no checks. It is Serializable, so it can be stored whole.
 */
package com.melnevel.registrar.service.reference;

import java.io.Serializable;

/**
 * What the server says about itself.
 */
public class AppInfo implements Serializable {

    /**
     * Every field is null until its setter is called.
     */
    private String applicationName;
    private String serverState;
    private String authenticationType;
    private String passwordReminderMethod;
    private String supportEmail;
    /**
     * Two Medula addresses are kept side by side: a test address and a production address. Other
     * code chooses between them.
     */
    private String medulaTestUrl;
    private String medulaProdUrl;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getServerState() {
        return serverState;
    }

    public void setServerState(String serverState) {
        this.serverState = serverState;
    }

    public String getAuthenticationType() {
        return authenticationType;
    }

    public void setAuthenticationType(String authenticationType) {
        this.authenticationType = authenticationType;
    }

    public String getPasswordReminderMethod() {
        return passwordReminderMethod;
    }

    public void setPasswordReminderMethod(String passwordReminderMethod) {
        this.passwordReminderMethod = passwordReminderMethod;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getMedulaTestUrl() {
        return medulaTestUrl;
    }

    public void setMedulaTestUrl(String medulaTestUrl) {
        this.medulaTestUrl = medulaTestUrl;
    }

    public String getMedulaProdUrl() {
        return medulaProdUrl;
    }

    public void setMedulaProdUrl(String medulaProdUrl) {
        this.medulaProdUrl = medulaProdUrl;
    }
}
