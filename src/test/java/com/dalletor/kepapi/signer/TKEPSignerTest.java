package com.dalletor.kepapi.signer;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.TSA_PASSWORD;
import static com.dalletor.kepapi.KepTestSupport.TSA_USER;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static com.dalletor.kepapi.KepTestSupport.tsa;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalletor.kepapi.KepTestSupport;
import com.dalletor.kepapi.cades.SMIMECadesSign;
import com.dalletor.kepapi.pades.external.models.PrepareResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import standin.BlankPdf;

/** TKEPSigner's session on the SoftHSM2 token and its signatures, checked with TKEPValidator. */
class TKEPSignerTest {

    static final byte[] DATA = "imzalanacak belge".getBytes(StandardCharsets.UTF_8);
    static byte[] pdf;

    @BeforeAll
    static void start() throws Exception {
        KepTestSupport.start();
        pdf = BlankPdf.of(1);
    }

    @AfterAll
    static void stop() throws Exception {
        KepTestSupport.stop();
    }

    static TKEPSigner open(String cardType) throws Exception {
        TKEPSigner signer = new TKEPSigner();
        signer.setCardType(cardType);
        signer.setTokenSlot("" + slot);
        signer.setTokenPass(PIN);
        signer.setTsaURL(tsa.getUrl());
        signer.setTsaUsername("" + TSA_USER);
        signer.setTsaPassword(TSA_PASSWORD);
        signer.openSession();
        return signer;
    }

    @Test
    void kepMessageAndCadesSignatures() throws Exception {
        TKEPSigner signer = open("akis");
        String eml = "From: ali@example.com\r\nTo: veli@example.com\r\nSubject: Deneme\r\nContent-Type: text/plain\r\n\r\nMerhaba\r\n";
        assertEquals("200", new SMIMECadesSign().Verify(signer.signKEPMessage(eml.getBytes())).get("SonucKodu"));
        TKEPValidator validator = new TKEPValidator();
        byte[] bes = signer.CadesBESSign(DATA);
        assertEquals("200", validator.validateCadesAttached(bes).get("SonucKodu"));
        byte[] serial = signer.CadesBESSignSerial(bes);
        assertEquals(1, new BaseSignedData(serial).getSignerList().get(0).getCounterSigners().size());
        assertEquals("200", validator.validateCadesAttached(serial).get("SonucKodu"));
        byte[] parallel = signer.CadesBESSignParallel(bes);
        assertEquals(2, new BaseSignedData(parallel).getSignerList().size());
        assertEquals("200", validator.validateCadesAttached(parallel).get("SonucKodu"));
        assertThrows(Exception.class, () -> signer.CadesBESSignSerial(DATA));
        signer.closeSession();
    }

    @Test
    void pdfMailedWithoutSubjectIsSignedWithItsBody() throws Exception {
        TKEPSigner signer = open("akis");
        String eml = "From: ali@example.com\r\nTo: veli@example.com\r\nMIME-Version: 1.0\r\nContent-Type: application/pdf\r\n"
                + "Content-Transfer-Encoding: base64\r\n\r\n" + Base64.getMimeEncoder().encodeToString(pdf) + "\r\n";
        byte[] signed = signer.signKEPMessage(eml.getBytes(StandardCharsets.US_ASCII));
        signer.closeSession();
        assertEquals("200", new SMIMECadesSign().Verify(signed).get("SonucKodu"));
        MimeMessage read = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(signed));
        BodyPart body = ((MimeMultipart) read.getContent()).getBodyPart(0);
        assertTrue(body.isMimeType("application/pdf"));
        assertArrayEquals(pdf, body.getInputStream().readAllBytes());
    }

    @Test
    void xadesAndPadesSignatures() throws Exception {
        TKEPSigner signer = open("AKIS");
        TKEPValidator validator = new TKEPValidator();
        byte[] xml = signer.XadesBESSign("<belge><metin>icerik</metin></belge>".getBytes());
        assertEquals("200", validator.validateXades(xml).get("SonucKodu"));
        assertEquals("200", validator.validatePades(signer.PadesBESSign(new ByteArrayInputStream(pdf))).get("SonucKodu"));
        assertEquals("200", validator.validatePades(signer.PadesXLongSign(new ByteArrayInputStream(pdf))).get("SonucKodu"));
        assertEquals("200", validator.validatePades(signer.PadesESASign(new ByteArrayInputStream(pdf))).get("SonucKodu"));
        PrepareResponse prepared = signer.calculatePDFHash(pdf);
        byte[] signature = signer.signPDFHash(Base64.getDecoder().decode(prepared.getHash()));
        byte[] signed = signer.mergePadesContentSignature(signature, prepared.getSignatureTime(), pdf);
        assertEquals("200", validator.validatePades(signed).get("SonucKodu"));
        signer.closeSession();
    }

    @Test
    void xadesXLongAndArchiveSignatures() throws Exception {
        TKEPSigner signer = open("AKIS");
        TKEPValidator validator = new TKEPValidator();
        byte[] belge = "<belge><metin>icerik</metin></belge>".getBytes();
        // the time stamps' licence line (XAdESTimeStamp) is replaced here alone, as setLicense is
        try (MockedStatic<LV> lv = Mockito.mockStatic(LV.class)) {
            lv.when(LV::getInstance).thenReturn(Mockito.mock(LV.class));
            String xl = new String(signer.XadesXLongSign(belge));
            assertTrue(xl.contains("EncapsulatedOCSPValue"), xl);
            assertEquals("200", validator.validateXades(xl.getBytes()).get("SonucKodu"));
            String a = new String(signer.XadesASign(belge));
            assertTrue(a.contains("ArchiveTimeStamp") && a.contains("EncapsulatedOCSPValue"), a);
            assertEquals("200", validator.validateXades(a.getBytes()).get("SonucKodu"));
        }
        signer.closeSession();
    }

    @Test
    void sessionNeedsItsSettingsAndAKnownCardType() throws Exception {
        assertThrows(Exception.class, () -> new TKEPSigner().openSession());
        assertThrows(Exception.class, () -> open("bilinmeyen"));
    }
}
