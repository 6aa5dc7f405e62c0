/*
 * Runs the e-prescription path against a local Medula HTTP server and the SoftHSM2 token. The send
 * performer signs a prescription on the token and submits it, and the delete performer removes it
 * by the number Medula returned. Medula's own refusals are reached directly through
 * MedulaClientService with CMS blobs signed here in software. The tests share the singletons
 * configured once in startServers, so the client, the password cache and the registered handlers
 * carry over between them. Each token test sets its own PIN, so none depends on what another left
 * in the shared cache.
 */
package com.melnevel.registrar.service.medula;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.ImzaliEreceteSilBilgisi;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PrescriptionDeletePerSignResponse;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.service.MedulaClientService;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.medula.UTPasswordCallback;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.MedulaException;
import com.melnevel.registrar.service.assertion.AssertionServiceOrchestrator;
import com.melnevel.registrar.service.assertion.TestSignResult;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.SoftHsmToken;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sending to Medula and deleting there, signed with the SoftHSM2 token; a wrong PIN stops at the
 * card, and Medula refuses a signature that does not verify (made here by BouncyCastle).
 */
class MedulaSendPrescriptionPerformerTest {

    /**
     * Doctor identity used in three forms: as the key of the registered password callback, parsed
     * to long for the prescription, and as a string in the delete request.
     */
    private static final String DOCTOR_ID = "10000000146";

    /**
     * The order matters. The token is made before anything loads the PKCS#11 library, and sign-in
     * and getAppInfo run before Medula is used. The URL-taking getInstance points the client at
     * the local server's /medula/test endpoint on whatever port it got, and every later call uses
     * the no-argument form and relies on this.
     */
    @BeforeAll
    static void startServers() throws Exception {
        SoftHsmToken.make(Map.of());
        RegistrarTestSupport.signIn();
        GipsyIntegrationService.getInstance().getAppInfo();
        MedulaClientService.getInstance("http://127.0.0.1:" + RegistrarTestSupport.medula.getPort() + "/medula/test", null);
        // The Medula password and the DOCTOR_ID callback are set once for all tests. The third
        // test registers a second doctor on its own.
        PasswordsCache.getInstance().setMedulaPassword("medula1");
        MedulaClientService.getInstance().registerHandler(DOCTOR_ID, new UTPasswordCallback());
    }

    /**
     * Minimal prescription with only the doctor and the facility code set. The facility code is
     * the exact digit string that sign() searches for when it tampers.
     */
    private static EreceteBilgisi prescription() {
        EreceteBilgisi prescription = new EreceteBilgisi();
        prescription.setDoktorTcKimlikNo(Long.parseLong(DOCTOR_ID));
        prescription.setTesisKodu(11069903);
        return prescription;
    }

    /**
     * Makes an attached CMS SignedData over the JSON of document with a throwaway 2048-bit RSA key
     * and a self-issued certificate, so the signer is not the token's. With tamper non-null, the
     * bytes are read as ISO-8859-1, which maps each byte to one char so the round trip keeps every
     * byte. The facility code inside the encapsulated JSON is then replaced by tamper, so the
     * content no longer matches its signed digest. Both codes in the tests have eight digits, so
     * DER lengths stay intact.
     */
    private static byte[] sign(Object document, String tamper) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        // Issuer and subject are both CN=Hekim, the serial is 1, and the certificate is valid from
        // now for 86,400,000 ms, which is 24 hours.
        X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(new X500Name("CN=Hekim"), BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86_400_000L), new X500Name("CN=Hekim"), keys.getPublic()).build(signer);
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(signer, certificate));
        cms.addCertificates(new JcaCertStore(List.of(certificate)));
        byte[] content = new ObjectMapper().writeValueAsBytes(document);
        // The true flag encapsulates the content, so the JSON travels inside the signature where
        // tamper can reach it.
        byte[] signed = cms.generate(new CMSProcessableByteArray(content), true).getEncoded();
        return tamper == null ? signed : new String(signed, "ISO-8859-1").replace("11069903", tamper).getBytes("ISO-8859-1");
    }

    /**
     * Full round trip: the send is checked against the server's stored prescriptions, and then the
     * same delete request is sent twice. The second delete is refused by Medula itself, shown by
     * origin MEDULA and an error message starting 9001.
     */
    @Test
    void sendsASignedPrescriptionAndDeletesItByNumber() {
        // Sets the correct PIN because the wrong-PIN test may already have left 000000 in the
        // shared cache.
        PasswordsCache.getInstance().setPinCode(SoftHsmToken.USER_PIN);
        PrescriptionSignPerSignResponse sent = new MedulaSendPrescriptionPerformer(null)
                .performActionAndPreparePerSignResponse(prescription(), true);
        // The error message is used as the assertion message, so a failure shows why the send
        // failed.
        assertFalse(sent.isFailed(), sent.getErrorMessage());
        String number = sent.getSignResponse().getEreceteDVO().getEreceteNo();
        assertTrue(RegistrarTestSupport.medula.getPrescriptions().containsKey(number));

        ImzaliEreceteSilBilgisi delete = new ImzaliEreceteSilBilgisi();
        delete.setDoktorTcKimlikNo(DOCTOR_ID);
        delete.setEreceteNo(number);
        assertFalse(new MedulaDeletePrescriptionPerformer(null).performActionAndPreparePerSignResponse(delete, true).isFailed());
        // A fresh performer with the identical request, now for a number that was already deleted.
        PrescriptionDeletePerSignResponse again = new MedulaDeletePrescriptionPerformer(null).performActionAndPreparePerSignResponse(delete, true);
        assertEquals(MessageFailureOrigin.MEDULA, again.getOrigin());
        assertTrue(again.getErrorMessage().startsWith("9001"));
    }

    /**
     * A wrong PIN fails at the token, and the response's origin is USB rather than MEDULA. A
     * separate test sign through AssertionServiceOrchestrator, under the same cached PIN, reports
     * PIN_ERROR.
     */
    @Test
    void aWrongPinStopsAtTheCard() {
        PasswordsCache.getInstance().setPinCode("000000");
        PrescriptionSignPerSignResponse response = new MedulaSendPrescriptionPerformer(null)
                .performActionAndPreparePerSignResponse(prescription(), true);
        assertTrue(response.isFailed());
        assertEquals(MessageFailureOrigin.USB, response.getOrigin());
        assertEquals(TestSignResult.ResultType.PIN_ERROR, AssertionServiceOrchestrator.getInstance().performTestSign().getResultType());
    }

    /**
     * Calls imzaliEreceteGiris directly, bypassing the token. A tampered signature draws a
     * MedulaException whose message starts 9101.
     */
    @Test
    void medulaRefusesABrokenSignatureAndAnotherDoctor() throws Exception {
        MedulaException broken = assertThrows(MedulaException.class,
                () -> MedulaClientService.getInstance().imzaliEreceteGiris(true, DOCTOR_ID, sign(prescription(), "11349903")));
        assertTrue(broken.getMessage().startsWith("9101"));
        // The other id gets its own password callback like DOCTOR_ID, while the signed
        // prescription still names DOCTOR_ID. The submitting doctor and the signed document
        // therefore disagree, and Medula's message starts 9102.
        MedulaClientService.getInstance().registerHandler("99999999990", new UTPasswordCallback());
        MedulaException other = assertThrows(MedulaException.class,
                () -> MedulaClientService.getInstance().imzaliEreceteGiris(true, "99999999990", sign(prescription(), null)));
        assertTrue(other.getMessage().startsWith("9102"));
    }
}
