/*
 * Checks the token manager against the test token from KepTestSupport. Listing finds exactly one
 * signing certificate, a login with the right PIN exposes the signer certificate, and a wrong PIN
 * makes login throw. Listing, login, reading the certificate and logout come in that order on one
 * TokenManager.
 */
package com.dalletor.kepapi.smartcard;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalletor.kepapi.KepTestSupport;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/** Listing the token's signing certificates and logging in to it. */
class TokenManagerTest {

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
    }

    @AfterAll
    static void stop() throws Exception {
        KepTestSupport.stop();
    }

    @Test
    void listsTheTokenAndLogsInWithItsPinOnly() throws Exception {
        TokenManager tm = new TokenManager();
        List<String> certificates = tm.getCertificatesOfTerminals();
        assertEquals(1, certificates.size());
        // Each listed entry is a '#'-joined string whose first four fields are the slot, the card
        // type, the signer name and the CA name.
        String[] fields = certificates.get(0).split("#");
        assertEquals(List.of("" + slot, "AKIS", "Test Signer", "Test CA"), List.of(fields).subList(0, 4));
        assertEquals(List.of(slot), tm.getSlotList());
        assertEquals(CardType.AKIS, tm.getCardTypeList().get(0));
        tm.tokenLogin(slot, CardType.AKIS, PIN);
        assertEquals("12345678901", tm.getTokenSignerCert().getSubject().getSerialNumberAttribute());
        // The session is closed before a second manager tries the wrong PIN on the same slot.
        tm.tokenLogoutAndCloseSession();
        assertThrows(Exception.class, () -> new TokenManager().tokenLogin(slot, CardType.AKIS, "000000"));
    }
}
