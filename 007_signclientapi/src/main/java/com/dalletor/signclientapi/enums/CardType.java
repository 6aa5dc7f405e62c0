/*
 * Names the token or module kinds that requests choose by header.
 */
package com.dalletor.signclientapi.enums;

public enum CardType {
    SAFENET,
    NCIPHER,
    UTIMACO,
    UTIMACO_R2,
    ALADDIN,
    AKIS,
    SAFESIGN;
}
