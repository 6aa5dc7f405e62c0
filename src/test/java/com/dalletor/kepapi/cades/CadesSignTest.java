package com.dalletor.kepapi.cades;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalletor.kepapi.KepTestSupport;
import com.dalletor.kepapi.eml.EMLSigner;
import com.dalletor.kepapi.eml.TKEPMessage;
import com.dalletor.kepapi.signer.TKEPSigner;
import com.dalletor.kepapi.signer.TKEPValidator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/** CAdES signatures and signed KEP messages on the SoftHSM2 token, and their verification. */
class CadesSignTest {

    static final byte[] DATA = "imzalanacak belge".getBytes(StandardCharsets.UTF_8);
    static final String EML = "From: Ali <ali@example.com>\r\nTo: veli@example.com\r\nSubject: Deneme\r\n"
            + "MIME-Version: 1.0\r\nContent-Type: text/plain; charset=utf-8\r\n\r\nMerhaba\r\n";

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
    }

    @AfterAll
    static void stop() throws Exception {
        KepTestSupport.stop();
    }

    @Test
    void besThenSerialAndParallelSignaturesVerify() throws Exception {
        CadesSign cs = new CadesSign();
        byte[] bes = cs.CadesBESSign(DATA, slot, CardType.AKIS, PIN);
        assertTrue(cs.isSignatureExists(bes));
        assertFalse(cs.isSignatureExists(DATA));
        assertEquals("200", cs.Verify(bes).get("SonucKodu"));

        byte[] serial = cs.CadesBESSignSerial(bes, slot, CardType.AKIS, PIN);
        BaseSignedData read = new BaseSignedData(serial);
        assertEquals(1, read.getSignerList().size());
        assertEquals(1, read.getSignerList().get(0).getCounterSigners().size());
        assertEquals("200", cs.Verify(serial).get("SonucKodu"));

        byte[] parallel = cs.CadesBESSignParallel(bes, slot, CardType.AKIS, PIN);
        assertEquals(2, new BaseSignedData(parallel).getSignerList().size());
        assertEquals("200", cs.Verify(parallel).get("SonucKodu"));
        assertEquals("401", cs.Verify(DATA).get("SonucKodu"));
    }

    @Test
    void mergingTheContentIntoDetachedSignaturesAttachesIt() throws Exception {
        TKEPSigner signer = new TKEPSigner();
        signer.setCardType("akis");
        signer.setTokenSlot("" + slot);
        signer.setTokenPass(PIN);
        signer.openSession();
        for (byte[] doc : new byte[][] { DATA, "ikinci belge".getBytes(StandardCharsets.UTF_8) }) {
            byte[] merged = signer.mergeCadesContentSignature(doc, signer.CadesBESSign(doc, false));
            assertEquals("200", new TKEPValidator().validateCadesAttached(merged).get("SonucKodu"));
            assertArrayEquals(doc, new BaseSignedData(merged).getContent());
        }
        signer.closeSession();
    }

    @Test
    void wrongPinSignsNothing() {
        assertThrows(Exception.class, () -> new CadesSign().CadesBESSign(DATA, slot, CardType.AKIS, "000000"));
    }

    @Test
    void signedEmlVerifiesAndAChangedOneDoesNot() throws Exception {
        byte[] signed = signEml(EML);
        SMIMECadesSign verifier = new SMIMECadesSign();
        assertEquals("200", verifier.Verify(signed).get("SonucKodu"), () -> verifier.Verify(signed).get("SonucAciklama"));
        String changed = new String(signed, StandardCharsets.ISO_8859_1).replace("Merhaba", "Merhabb");
        assertNotEquals("200", verifier.Verify(changed.getBytes(StandardCharsets.ISO_8859_1)).get("SonucKodu"));
    }

    @Test
    void htmlEmlWithoutSubjectIsSignedAsHtml() throws Exception {
        byte[] signed = signEml("From: ali@example.com\r\nTo: veli@example.com\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: text/html; charset=utf-8\r\n\r\n<p>Merhaba</p>\r\n");
        assertEquals("200", new SMIMECadesSign().Verify(signed).get("SonucKodu"));
        MimeMessage read = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(signed));
        assertTrue(((MimeMultipart) read.getContent()).getBodyPart(0).isMimeType("text/html"));
    }

    static byte[] signEml(String eml) throws Exception {
        EMLSigner es = new EMLSigner();
        es.setTokenSlot(slot);
        es.setTokenPasswd(PIN);
        es.setCardType(CardType.AKIS);
        es.setOriginalEMLFromBytes(eml.getBytes(StandardCharsets.UTF_8));
        return es.getSignedEMLBytes();
    }

    @Test
    void kepMessageIsBuiltSignedOverItsHashAndVerifies() throws Exception {
        TKEPMessage message = new TKEPMessage();
        message.setFrom("Gönderen@Örnek.com", "Gönderen");
        message.addTo("alici@example.com");
        message.setSubject("Tebligat");
        message.setIletiTip("eYazisma");
        message.setMsg("<p>İçerik</p>");
        message.attachFile("ek.txt", "ek".getBytes(StandardCharsets.UTF_8));
        byte[] kep = message.getKEPMessageAsBytes();
        assertTrue(new String(kep, StandardCharsets.UTF_8).contains("gonderen@ornek.com"));
        byte[] hash = message.getKEPMessageSignableHash(kep);
        byte[] signed = message.makeSignedKEPMessage(kep, KepTestSupport.signHash(hash));
        assertEquals("200", new SMIMECadesSign().Verify(signed).get("SonucKodu"));
        assertThrows(Exception.class, () -> message.setIletiTip("diger"));
    }
}
