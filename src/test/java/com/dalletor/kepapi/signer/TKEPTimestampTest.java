/*
 * Fetches an RFC 3161 time stamp over a SHA-256 hash from the TSA that KepTestSupport starts. It
 * then checks that validateTimestamp accepts the token for that hash only, and that a wrong
 * password makes the request fail. KepTestSupport.start must run before the test and stop after
 * it, since tsa, TSA_USER and TSA_PASSWORD come from it.
 */
package com.dalletor.kepapi.signer;

import static com.dalletor.kepapi.KepTestSupport.TSA_PASSWORD;
import static com.dalletor.kepapi.KepTestSupport.TSA_USER;
import static com.dalletor.kepapi.KepTestSupport.tsa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalletor.kepapi.KepTestSupport;

import java.security.MessageDigest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Time stamps from the stand-in server and their validation against a hash. */
class TKEPTimestampTest {

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
    }

    @AfterAll
    static void stop() throws Exception {
        KepTestSupport.stop();
    }

    @Test
    void timeStampMatchesItsHashOnly() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest("belge".getBytes());
        TKEPTimestamp ts = new TKEPTimestamp(tsa.getUrl(), "" + TSA_USER, TSA_PASSWORD);
        byte[] token = ts.getTimestamp(hash);
        // validateTimestamp reports its verdict in the map entry "SonucKodu": "200" when the
        // token's imprint matches the given hash.
        assertEquals("200", ts.validateTimestamp(hash, token).get("SonucKodu"));
        byte[] other = MessageDigest.getInstance("SHA-256").digest("diger".getBytes());
        // A token is bound to the hash it was issued for, so checking it against the digest of
        // other bytes gives "400".
        assertEquals("400", ts.validateTimestamp(other, token).get("SonucKodu"));
        assertThrows(Exception.class, () -> new TKEPTimestamp(tsa.getUrl(), "" + TSA_USER, "yanlis").getTimestamp(hash));
    }
}
