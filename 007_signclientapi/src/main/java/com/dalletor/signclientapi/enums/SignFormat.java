/*
 * Names the signature formats; getSignFormat maps exact labels such as "PAdES" to constants and
 * any other text, for example "pades", to CADES.
 */
package com.dalletor.signclientapi.enums;

public enum SignFormat {
    PADES,
    CADES,
    XADES;

    public static SignFormat getSignFormat(String signFormat) {
        switch (signFormat) {
            case "PAdES":
                return PADES;
            case "XAdES":
                return XADES;
            case "CAdES":
            default:
                return CADES;
        }
    }
}
