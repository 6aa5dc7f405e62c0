/*
 * Result of a user update: a failure flag with its message, and the user info after the update.
 */
package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * Result of saving the identity number and Medula password on the server.
 */
public class UserUpdateResult implements Serializable {

    /**
     * False by default, so a result built without setting it reads as success; errorMessage and
     * userInfo may be null either way.
     */
    private boolean failed;
    private String errorMessage;
    private SimplifiedUserInfo userInfo;

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public SimplifiedUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SimplifiedUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
