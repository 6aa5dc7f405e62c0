/*
 * Chooses serial or parallel signing, sent as the signScheme header.
 */
package com.dalletor.signclientapi.enums;

public enum SignScheme {
    SERIAL,
    PARALLEL
}
