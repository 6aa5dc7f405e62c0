/*
 * Tests PDF signing through the API with a full user configuration, whose trusted roots include
 * the test CA. Test order makes the bad certificate id run first, then a real signing whose output
 * is checked as a valid CMS signature by the token's signer.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.cert.X509Certificate;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.http.ResponseEntity;
import standin.BlankPdf;

/** PDF signing. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PadesControllerTest {

    @BeforeAll
    static void start() throws Exception {
        LocalApi.start(true);
    }

    @AfterAll
    static void stop() {
        LocalApi.stop();
    }

    /** The signer of the PDF's one signature, which must verify over its byte range. */
    static String verifiedSigner(byte[] pdf) throws Exception {
        // Exactly one signature is required; its CMS is rebuilt from the PDF bytes named by the
        // signature's byte range and its Contents entry.
        try (PDDocument document = PDDocument.load(pdf)) {
            List<PDSignature> signatures = document.getSignatureDictionaries();
            assertEquals(1, signatures.size());
            CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signatures.get(0).getSignedContent(pdf)), signatures.get(0).getContents(pdf));
            // The first signer's certificate is found in the CMS by its signer id, and the
            // signature must verify against that certificate's key.
            SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
            X509Certificate certificate = new JcaX509CertificateConverter()
                    .getCertificate((X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next());
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
            return certificate.getSubjectX500Principal().getName();
        }
    }

    @Test
    @Order(1)
    void unknownCertificateIdIsAnError() throws Exception {
        // An id that is not on the token gives a 500.
        assertEquals(500, LocalApi.post("/pades/sign", LocalApi.signForm("ABCDEF01", BlankPdf.of(1))).getStatusCodeValue());
    }

    @Test
    @Order(2)
    void signedPdfVerifies() throws Exception {
        ResponseEntity<byte[]> signed = LocalApi.post("/pades/sign", LocalApi.signForm(LocalApi.certificateId(), BlankPdf.of(1)));
        assertEquals(200, signed.getStatusCodeValue());
        // The signed file is always sent back under this attachment name.
        assertEquals("attachment; filename=sozlesme.pdf", signed.getHeaders().getFirst("Content-Disposition"));
        assertTrue(verifiedSigner(signed.getBody()).contains("CN=Test Signer"));
    }
}
