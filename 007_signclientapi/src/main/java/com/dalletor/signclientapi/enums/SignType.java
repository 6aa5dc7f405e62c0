/*
 * Names signature levels; getSignType maps "LTA" to ES_A and "XLONG" to ES_XLONG, and any other
 * label falls back to BES.
 */
package com.dalletor.signclientapi.enums;

public enum SignType {
    BES,
    ES_A,
    ES_XLONG;

    public static SignType getSignType(String signType) {
        switch (signType) {
            case "LTA":
                return ES_A;
            case "XLONG":
                return ES_XLONG;
            case "BES":
            default:
                return BES;
        }
    }

}
