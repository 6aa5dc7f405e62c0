/*
 * Loads the PKCS#11 module once and keeps it until resetProviderSessions clears it. Token presence
 * is found by scanning the slots through that module. Each signCms call checks presence first,
 * opens its own session through the signature library, logs in with the PIN, signs with the first
 * signature certificate, and always closes the session. Failures become a SignatureException whose
 * reason, such as a missing token, a wrong PIN or a locked PIN, is what TestSignResult maps into
 * result types.
 */
package com.melnevel.registrar.signature;

import com.melnevel.registrar.utils.PropertiesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;

import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.pkcs11.wrapper.PKCS11Constants;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.cmssignature.SignableByteArray;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * Signs with the card (a PKCS#11 token, its library named by the setting pkcs11.library):
 * a CMS SignedData made by the signature library's CMS engine with the card's signer.
 */
public class SignService {

    private static SignService instance;

    private PKCS11 module;

    /**
     * Synchronized, so concurrent callers, such as the websocket worker threads, share one
     * SignService.
     */
    public static synchronized SignService getInstance() {
        if (instance == null) {
            instance = new SignService();
        }
        return instance;
    }

    private String getLibraryPath() {
        String library = PropertiesUtils.getValue("pkcs11.library");
        // The fixed path is used only when the pkcs11.library setting is missing.
        return library != null ? library : "/usr/lib/softhsm/libsofthsm2.so";
    }

    private synchronized PKCS11 getModule() throws IOException, PKCS11Exception {
        if (module == null) {
            // When loading fails the field stays null, so the next call tries to load the module
            // again.
            module = PKCS11.getInstance(getLibraryPath(), "C_GetFunctionList", null, false);
        }
        return module;
    }

    /**
     * True when a slot holds an initialised token (a card with keys, not an empty reader slot).
     */
    public boolean isTokenPresent() {
        try {
            // C_GetSlotList(true) lists only the slots that have a token present. The flag check
            // then skips tokens that are not initialised, and every getModule call here returns
            // the same cached module.
            for (long slot : getModule().C_GetSlotList(true)) {
                if ((getModule().C_GetTokenInfo(slot).flags & PKCS11Constants.CKF_TOKEN_INITIALIZED) != 0) {
                    return true;
                }
            }
            return false;
        } catch (IOException | PKCS11Exception e) {
            LoggerFactory.getLogger(getClass()).warn("PKCS#11 library {} could not be used: {}", getLibraryPath(), e.getMessage());
            return false;
        }
    }

    /**
     * A CMS (PKCS#7) signature of content with the card's signing key, opened with the PIN: the
     * content and the signing certificate are in the SignedData.
     */
    public byte[] signCms(byte[] content, String pin) throws SignatureException {
        // Checking first means a missing card gives the TOKEN_NOT_FOUND reason rather than the
        // generic UNKNOWN that the catch-all below would give.
        if (!isTokenPresent()) {
            throw new SignatureException(SignatureException.Reason.TOKEN_NOT_FOUND, "E-imza kartı bulunamadı (" + getLibraryPath() + ").");
        }
        try {
            // The card type and session are built fresh on every call from the current library
            // path; only the module used for presence checks is cached.
            CardType cardType = new CardType(getLibraryPath(), "PerSign");
            P11SmartCard card = new P11SmartCard(cardType);
            card.openSession(SmartOp.findSlotNumber(cardType));
            try {
                card.login(pin);
                // The first certificate the library returns is used both to choose the algorithm
                // and as the signer.
                List<byte[]> certificates = card.getSignatureCertificates();
                if (certificates.isEmpty()) {
                    throw new SignatureException(SignatureException.Reason.UNKNOWN, "E-imza kartında imza sertifikası yok.");
                }
                X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(certificates.get(0)));
                // An "EC" key gives ECDSA with SHA-256, and any other key algorithm, such as RSA,
                // gives RSA with SHA-256.
                String algorithm = "EC".equals(certificate.getPublicKey().getAlgorithm())
                        ? Algorithms.SIGNATURE_ECDSA_SHA256 : Algorithms.SIGNATURE_RSA_SHA256;
                BaseSignedData signedData = new BaseSignedData();
                signedData.addContent(new SignableByteArray(content));
                signedData.addSigner(ESignatureType.TYPE_BES, new ECertificate(certificates.get(0)),
                        card.getSigner(certificate, algorithm), null, new HashMap<>());
                return signedData.getEncoded();
            } finally {
                // The finally block closes the session on both success and failure, including a
                // failed login or a missing certificate.
                card.closeSession();
            }
        } catch (LoginException e) {
            // A cause that is a PKCS11Exception with this code means PIN_LOCKED; any other cause
            // or code is reported as PIN_INCORRECT.
            boolean locked = e.getCause() instanceof PKCS11Exception
                    && ((PKCS11Exception) e.getCause()).getErrorCode() == 0xA4 /* CKR_PIN_LOCKED */;
            throw new SignatureException(locked ? SignatureException.Reason.PIN_LOCKED : SignatureException.Reason.PIN_INCORRECT,
                    locked ? "E-imza kartının PIN'i bloke." : "E-imza kartının PIN'i yanlış.", e);
        } catch (SignatureException e) {
            // Rethrows the no-certificate error unchanged, so the generic catch below does not
            // wrap it a second time.
            throw e;
        } catch (Exception e) {
            // Any other failure, for example a certificate that cannot be parsed, becomes UNKNOWN
            // with the original message appended.
            throw new SignatureException(SignatureException.Reason.UNKNOWN, "Kart ile imza atılamadı: " + e.getMessage(), e);
        }
    }

    /**
     * Forgets the token's module so the next use opens it again (another user, another card).
     */
    public synchronized void resetProviderSessions() {
        // The next getModule call loads the library again from the current pkcs11.library setting.
        module = null;
    }
}
