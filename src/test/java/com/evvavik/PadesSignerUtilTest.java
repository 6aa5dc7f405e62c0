/*
 * Tests the PDF signer with a key and self-signed certificate made in memory, signing through the
 * SunRsaSign provider instead of a card. verify reopens the output and checks every signature
 * against the bytes its ByteRange covers. A signature is checked either as detached CAdES with the
 * certificate, or as an RFC 3161 token whose imprint is the SHA-256 of those bytes. The tests
 * cover an invisible signature and tampering, visible fields placed from canvas coordinates, a
 * document time stamp from a mocked TimestampService, and failures for an oversized token and a
 * missing provider.
 */
package com.evvavik;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.*;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.tsa.TimeStampServer;
import standin.BlankPdf;

class PadesSignerUtilTest {

    /**
     * Set once in keyAndCertificate and used by every test and by the one-argument verify.
     */
    static KeyPair keys;
    static X509Certificate cert;

    @BeforeAll
    static void keyAndCertificate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        X500Name name = new X500Name("CN=Test Signer,C=TR");
        // The certificate names itself as issuer, has serial 10, and is valid from one minute
        // (60_000 ms) before now to one day (86_400_000 ms) after.
        cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.TEN, new Date(System.currentTimeMillis() - 60_000),
                new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
    }

    /** Checks every signature of the file against the bytes its ByteRange covers; returns their dictionaries. */
    static List<PDSignature> verify(byte[] signed) throws Exception {
        // Defaults to this class's certificate; the two-argument form serves certificates made
        // elsewhere.
        return verify(signed, cert);
    }

    static List<PDSignature> verify(byte[] signed, X509Certificate cert) throws Exception {
        try (PDDocument doc = PDDocument.load(signed)) {
            List<PDSignature> sigs = doc.getSignatureDictionaries();
            for (PDSignature sig : sigs) {
                // The array is {start1, length1, start2, length2}; since the first range starts at
                // 0, br[1] is also the offset just past it.
                int[] br = sig.getByteRange();
                assertEquals(0, br[0]);
                // the ranges cover the whole revision but the <...> of /Contents
                assertEquals('<', signed[br[1]]);
                // br[2] begins the second range, so the byte just before it closes the hex
                // /Contents string.
                assertEquals('>', signed[br[2] - 1]);
                // The content is the two ranges joined, which is exactly what was signed or
                // stamped.
                byte[] content = sig.getSignedContent(signed);
                if ("ETSI.RFC3161".equals(sig.getSubFilter())) {
                    TimeStampToken ts = new TimeStampToken(new CMSSignedData(sig.getContents(signed)));
                    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(content),
                            ts.getTimeStampInfo().getMessageImprintDigest());
                } else {
                    assertEquals("ETSI.CAdES.detached", sig.getSubFilter());
                    CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(content), sig.getContents(signed));
                    // Only the first signer in each CMS structure is checked.
                    SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
                    assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
                }
            }
            return sigs;
        }
    }

    @Test
    void signsInvisiblyAsCadesDetached() throws Exception {
        byte[] signed = PadesSignerUtil.sign(BlankPdf.of(1), keys.getPrivate(), cert, Security.getProvider("SunRsaSign"));
        List<PDSignature> sigs = verify(signed);
        assertEquals(1, sigs.size());
        assertEquals("Turkiye", sigs.get(0).getLocation());

        signed[10] ^= 1; // a changed byte of the binary comment after the header, inside the first range
        PDSignature sig;
        // The file is reloaded so that the signed content is read from the altered bytes.
        try (PDDocument doc = PDDocument.load(signed)) { sig = doc.getLastSignatureDictionary(); }
        CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(signed)),
                sig.getContents(signed));
        // The digest of the altered bytes differs from the signed one, so verification throws
        // instead of returning false.
        assertThrows(CMSSignerDigestMismatchException.class, () -> cms.getSignerInfos().getSigners().iterator().next()
                .verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
    }

    @Test
    void severalVisibleFieldsEachSignedInItsOwnRevision() throws Exception {
        // Two boxes on an 800 by 1200 canvas, one for each page.
        String coords = "[{\"page\":1,\"x\":100,\"y\":100,\"width\":200,\"height\":80,\"canvas_width\":800,\"canvas_height\":1200},"
                + "{\"page\":2,\"x\":400,\"y\":900,\"width\":300,\"height\":100,\"canvas_width\":800,\"canvas_height\":1200}]";
        byte[] signed = PadesSignerUtil.sign(BlankPdf.of(2), keys.getPrivate(), cert, Security.getProvider("SunRsaSign"),
                coords, "Ayşe Işık");
        assertEquals(2, verify(signed).size());
        try (PDDocument doc = PDDocument.load(signed)) {
            List<PDSignatureField> fields = doc.getSignatureFields();
            // Field names share the prefix, and the second one ends in its index, 1.
            assertTrue(fields.get(0).getPartialName().startsWith("EvvaVikSignature_"));
            assertTrue(fields.get(1).getPartialName().endsWith("_1"));
            // 612x792 page: x = 100/800*612, height = 80/1200*792, y = 792 - 100/1200*792 - height
            var r0 = fields.get(0).getWidgets().get(0).getRectangle();
            assertEquals(76.5f, r0.getLowerLeftX(), 0.01f);
            // With 100/1200*792 = 66 and 80/1200*792 = 52.8, the lower edge is 792 - 66 - 52.8 =
            // 673.2.
            assertEquals(792 - 66 - 52.8f, r0.getLowerLeftY(), 0.01f);
            // The box given for page 2 lands on the page at index 1, since page numbers in the
            // JSON start at 1.
            assertEquals(doc.getPage(1).getCOSObject(), fields.get(1).getWidgets().get(0).getPage().getCOSObject());
            // A visible field carries an appearance stream.
            assertNotNull(fields.get(1).getWidgets().get(0).getAppearance());
        }
    }

    @Test
    void documentTimestampOverTheSignedPdf() throws Exception {
        TimeStampServer tsa = new TimeStampServer(0);
        TimestampService service = mock(TimestampService.class);
        // The answer hashes the bytes the signer hands over with SHA-256 and returns the encoded
        // token the TSA issues for that imprint.
        when(service.requestTimestamp(any())).thenAnswer(inv -> {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(inv.getArgument(0, byte[].class));
            byte[] reply = tsa.respond(new TimeStampRequestGenerator().generate(TSPAlgorithms.SHA256, hash).getEncoded());
            return new TimeStampResponse(reply).getTimeStampToken().getEncoded();
        });
        byte[] signed = PadesSignerUtil.sign(BlankPdf.of(1), keys.getPrivate(), cert, Security.getProvider("SunRsaSign"));

        // Adds the stamp in a new revision over the already signed file.
        byte[] stamped = PadesSignerUtil.addDocumentTimestamp(signed, service);

        List<PDSignature> sigs = verify(stamped);
        assertEquals(2, sigs.size());
        // The second dictionary has Type DocTimeStamp, and verify has already matched its imprint
        // to the bytes it covers.
        assertEquals("DocTimeStamp", sigs.get(1).getCOSObject().getNameAsString("Type"));
    }

    @Test
    void errors() throws Exception {
        TimestampService service = mock(TimestampService.class);
        // A token of 65537 bytes must make stamping fail with a message naming ESTIMATED_SIZE.
        when(service.requestTimestamp(any())).thenReturn(new byte[65537]);
        Exception tooBig = assertThrows(RuntimeException.class,
                () -> PadesSignerUtil.addDocumentTimestamp(BlankPdf.of(1), service));
        assertTrue(tooBig.getMessage().contains("ESTIMATED_SIZE"));

        // no provider given and no configured SunPKCS11 one registered
        TokenManager.resetProvider();
        // This is the three-argument sign, which takes no provider.
        Exception noCard = assertThrows(Exception.class, () -> PadesSignerUtil.sign(BlankPdf.of(1), keys.getPrivate(), cert));
        assertTrue(noCard.getMessage().contains("PKCS#11 kart"));
    }
}
