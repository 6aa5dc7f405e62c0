package com.melnevel.security.model;

/**
 * How an account is authenticated.
 */
public enum AuthenticationType {
    DB, LDAP, OAUTH
}
