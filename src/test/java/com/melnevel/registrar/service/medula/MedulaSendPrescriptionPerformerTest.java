package com.melnevel.registrar.service.medula;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.ImzaliEreceteGirisCevap;
import com.melnevel.gipsy.medula.ImzaliEreceteSilBilgisi;
import com.melnevel.gipsy.medula.dto.MessageFailureOrigin;
import com.melnevel.gipsy.medula.dto.PrescriptionSignPerSignResponse;
import com.melnevel.gipsy.medula.service.MedulaClientService;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.RegistrarTestSupport;
import com.melnevel.registrar.medula.UTPasswordCallback;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.MedulaException;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.List;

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

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Sending to Medula. The card signature itself waits for the signature library, so the performer
 * stops at signing; the Medula client is tried with a CMS signature made here by BouncyCastle.
 */
class MedulaSendPrescriptionPerformerTest {

    private static final String DOCTOR_ID = "10000000146";

    @BeforeAll
    static void startServers() throws Exception {
        RegistrarTestSupport.signIn();
        GipsyIntegrationService.getInstance().getAppInfo();
        MedulaClientService.getInstance("http://127.0.0.1:" + RegistrarTestSupport.medula.getPort() + "/medula/test", null);
        PasswordsCache.getInstance().setMedulaPassword("medula1");
        MedulaClientService.getInstance().registerHandler(DOCTOR_ID, new UTPasswordCallback());
    }

    private static EreceteBilgisi prescription() {
        EreceteBilgisi prescription = new EreceteBilgisi();
        prescription.setDoktorTcKimlikNo(Long.parseLong(DOCTOR_ID));
        prescription.setTesisKodu(11069903);
        return prescription;
    }

    private static byte[] sign(Object document, String tamper) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        ContentSigner signer = new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate());
        X509CertificateHolder certificate = new JcaX509v3CertificateBuilder(new X500Name("CN=Hekim"), BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86_400_000L), new X500Name("CN=Hekim"), keys.getPublic()).build(signer);
        CMSSignedDataGenerator cms = new CMSSignedDataGenerator();
        cms.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build()).build(signer, certificate));
        cms.addCertificates(new JcaCertStore(List.of(certificate)));
        byte[] content = new ObjectMapper().writeValueAsBytes(document);
        byte[] signed = cms.generate(new CMSProcessableByteArray(content), true).getEncoded();
        return tamper == null ? signed : new String(signed, "ISO-8859-1").replace("11069903", tamper).getBytes("ISO-8859-1");
    }

    @Test
    void sendingStopsAtTheCardUntilTheSignatureLibraryIsBuilt() {
        PrescriptionSignPerSignResponse response = new MedulaSendPrescriptionPerformer(null)
                .performActionAndPreparePerSignResponse(prescription(), true);
        assertTrue(response.isFailed());
        assertEquals(MessageFailureOrigin.USB, response.getOrigin());
    }

    @Test
    void medulaNumbersASignedPrescriptionAndDeletesItByNumber() throws Exception {
        ImzaliEreceteGirisCevap answer = MedulaClientService.getInstance().imzaliEreceteGiris(true, DOCTOR_ID, sign(prescription(), null));
        String number = answer.getEreceteDVO().getEreceteNo();
        assertNotNull(number);
        assertEquals(11069903, answer.getEreceteDVO().getTesisKodu());

        ImzaliEreceteSilBilgisi delete = new ImzaliEreceteSilBilgisi();
        delete.setDoktorTcKimlikNo(DOCTOR_ID);
        delete.setEreceteNo(number);
        MedulaClientService.getInstance().imzaliEreceteSil(true, DOCTOR_ID, sign(delete, null));
        MedulaException again = assertThrows(MedulaException.class,
                () -> MedulaClientService.getInstance().imzaliEreceteSil(true, DOCTOR_ID, sign(delete, null)));
        assertTrue(again.getMessage().startsWith("9001"));
    }

    @Test
    void medulaRefusesABrokenSignatureAndAnotherDoctor() throws Exception {
        MedulaException broken = assertThrows(MedulaException.class,
                () -> MedulaClientService.getInstance().imzaliEreceteGiris(true, DOCTOR_ID, sign(prescription(), "11349903")));
        assertTrue(broken.getMessage().startsWith("9101"));
        MedulaClientService.getInstance().registerHandler("99999999990", new UTPasswordCallback());
        MedulaException other = assertThrows(MedulaException.class,
                () -> MedulaClientService.getInstance().imzaliEreceteGiris(true, "99999999990", sign(prescription(), null)));
        assertTrue(other.getMessage().startsWith("9102"));
    }
}
