package com.dalletor.client.smartcard;

import java.util.List;

/**
 * The certificates of the cards in all terminals, for callers that hold no session.
 */
public class SmartCardManager {

    /** One "slot#cardType#subject#issuer#serial#notBefore#notAfter#certType#keyAlgorithm" line a signature certificate. */
    public List getCertificatesOfTerminals() {
        return new TokenManager().getCertificatesOfTerminals();
    }
}
