package com.dalletor.kepapi;

import com.dalletor.kepapi.signer.CSignable;
import com.dalletor.kepapi.smartcard.TokenManager;
import com.dalletor.kepapi.util.ResourceUtil;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

import standin.SoftHsmToken;
import standin.ocsp.RevocationServer;
import standin.tsa.TimeStampServer;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SigningTimeAttr;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Test helper: the SoftHSM2 token (the AKIS card type of config/smartcard-config.xml), the OCSP and time-stamp
 * stand-ins, the validation policy settings, and the licence line passed.
 */
public class KepTestSupport {

    public static final int TSA_USER = 1234;
    public static final String TSA_PASSWORD = "secret";
    public static RevocationServer ocsp;
    public static TimeStampServer tsa;
    public static MockedStatic<ResourceUtil> licence;
    public static long slot;
    public static final String PIN = SoftHsmToken.USER_PIN;

    public static void start() throws Exception {
        // Tests begin behind the licence line: only ResourceUtil.setLicense is replaced,
        // in this thread; every other ResourceUtil method runs as it is.
        licence = Mockito.mockStatic(ResourceUtil.class,
                call -> call.getMethod().getName().equals("setLicense") ? null : call.callRealMethod());
        Path dir = SoftHsmToken.make(Map.of());
        X509Certificate ca;
        PrivateKey caKey;
        try (PEMParser c = new PEMParser(new FileReader(dir.resolve("ca.pem").toFile()));
             PEMParser k = new PEMParser(new FileReader(dir.resolve("ca.key").toFile()))) {
            ca = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) c.readObject());
            caKey = new JcaPEMKeyConverter().getPrivateKey((PrivateKeyInfo) k.readObject());
        }
        ocsp = new RevocationServer(0, ca, caKey);
        ocsp.start();
        tsa = new TimeStampServer(0);
        tsa.setCredentials(TSA_USER, TSA_PASSWORD);
        tsa.start();
        Path trusted = Files.createDirectories(dir.resolve("trusted"));
        Files.write(trusted.resolve("ca.cer"), ca.getEncoded());
        Files.write(trusted.resolve("tsa.cer"), tsa.getCertificate().getEncoded());
        System.setProperty("certval.trusted", trusted.toString());
        System.setProperty("certval.ocsp", ocsp.getUrl() + "ocsp");
        System.setProperty("certval.crl", "");
        ResourceUtil.loadSmartCardConfig();
        slot = SmartOp.findSlotNumber(CardType.AKIS);
    }

    /** A detached CAdES-BES signature over a digest, made with the token as TKEPSigner.CadesBESSignHash makes it. */
    public static byte[] signHash(byte[] hash) throws Exception {
        TokenManager tm = new TokenManager();
        tm.tokenLogin(slot, CardType.AKIS, PIN);
        BaseSignedData bs = new BaseSignedData();
        bs.addContent(new CSignable(hash), false);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put(EParameters.P_VALIDATE_CERTIFICATE_BEFORE_SIGNING, false);
        bs.addSigner(ESignatureType.TYPE_BES, tm.getTokenSignerCert(), tm.getTokenSigner(),
                List.of(new SigningTimeAttr(Calendar.getInstance())), parameters);
        tm.tokenLogoutAndCloseSession();
        return bs.getEncoded();
    }

    /** A PDF of one blank page, the document the signing tests start from. */
    public static void stop() throws Exception {
        // the copies of the policies that ResourceUtil.createPolicyFiles leaves in the working folder (XAdES)
        for (String name : List.of("certval-policy.xml", "certval-policy-malimuhur.xml", "certval-policy-kurumsalmuhur.xml")) {
            Files.deleteIfExists(Path.of(name));
        }
        ocsp.stop();
        tsa.stop();
        licence.close();
    }
}
