package com.dalletor.kepapi.pades;

import static com.dalletor.kepapi.KepTestSupport.PIN;
import static com.dalletor.kepapi.KepTestSupport.TSA_PASSWORD;
import static com.dalletor.kepapi.KepTestSupport.TSA_USER;
import static com.dalletor.kepapi.KepTestSupport.slot;
import static com.dalletor.kepapi.KepTestSupport.tsa;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalletor.kepapi.KepTestSupport;
import com.dalletor.kepapi.pades.external.PadesExternal;
import com.dalletor.kepapi.pades.external.models.CompleteRequest;
import com.dalletor.kepapi.pades.external.models.PrepareRequest;
import com.dalletor.kepapi.pades.external.models.PrepareResponse;
import com.dalletor.kepapi.signer.TKEPValidator;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import standin.BlankPdf;

/** PAdES signatures on the SoftHSM2 token (in one step and with an external signature) and their validation. */
class PadesSignTest {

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

    static String validate(byte[] signed) throws Exception {
        return new TKEPValidator().validatePades(signed).get("SonucKodu");
    }

    @Test
    void besXlongAndArchiveSignaturesValidate() throws Exception {
        PadesSign ps = new PadesSign();
        byte[] bes = ps.PadesBESSign(new ByteArrayInputStream(pdf), slot, CardType.AKIS, PIN);
        assertEquals("200", validate(bes));
        List<String> types = new TKEPValidator().getPadesSignatureType(bes);
        assertEquals(1, types.size());
        assertTrue(types.get(0).startsWith("Test Signer # "), types.get(0));
        byte[] xlong = ps.PadesXLongSign(new ByteArrayInputStream(pdf), slot, CardType.AKIS, PIN, tsa.getUrl(), "" + TSA_USER, TSA_PASSWORD);
        assertEquals("200", validate(xlong));
        byte[] esa = ps.PadesESASign(new ByteArrayInputStream(pdf), slot, CardType.AKIS, PIN, tsa.getUrl(), "" + TSA_USER, TSA_PASSWORD);
        assertEquals("200", validate(esa));
        List<String> esaTypes = new TKEPValidator().getPadesSignatureType(esa); // the signer and the document time stamp
        assertTrue(esaTypes.size() == 2 && esaTypes.stream().noneMatch(t -> t.startsWith("ERROR")), esaTypes.toString());
        assertEquals("401", validate("%PDF-1.4 kein PDF".getBytes()));
    }

    @Test
    void externalSignatureOverThePreparedHashValidates() throws Exception {
        PadesExternal external = new PadesExternal();
        PrepareRequest prepare = new PrepareRequest();
        prepare.setFileContent(Base64.getEncoder().encodeToString(pdf));
        PrepareResponse prepared = external.preparePdf(prepare);
        byte[] signature = KepTestSupport.signHash(Base64.getDecoder().decode(prepared.getHash()));
        CompleteRequest complete = new CompleteRequest();
        complete.setFileContent(prepare.getFileContent());
        complete.setSignatureTime(prepared.getSignatureTime());
        complete.setSignatureValue(Base64.getEncoder().encodeToString(signature));
        byte[] signed = Base64.getDecoder().decode(external.completePdfSigning(complete).getSignedFile());
        assertEquals("200", validate(signed));
        complete.setSignatureTime(prepared.getSignatureTime() + 1000);
        assertEquals("401", validate(Base64.getDecoder().decode(external.completePdfSigning(complete).getSignedFile())));
    }
}
