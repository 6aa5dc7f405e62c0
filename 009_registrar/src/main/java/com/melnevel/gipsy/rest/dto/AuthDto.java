/*
 * Serializable bean holding how an account signs in: an authentication type, a service id, a
 * provider name and a candidate flag, each with a plain getter and setter and no checks on the
 * values.
 */
package com.melnevel.gipsy.rest.dto;

import com.melnevel.security.model.AuthenticationType;

import java.io.Serializable;

/**
 * How an account signs in.
 */
public class AuthDto implements Serializable {

    private AuthenticationType authType;
    private String authServiceId;
    private String providerName;
    /**
     * Primitive, so it reads false until it is set, while the other three fields start as null.
     */
    private boolean candidate;

    public AuthenticationType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthenticationType authType) {
        this.authType = authType;
    }

    public String getAuthServiceId() {
        return authServiceId;
    }

    public void setAuthServiceId(String authServiceId) {
        this.authServiceId = authServiceId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public boolean isCandidate() {
        return candidate;
    }

    public void setCandidate(boolean candidate) {
        this.candidate = candidate;
    }
}
