/*
 * Keeps one process-wide smart card session, held in a static field guarded by lockObject.
 * getInstance creates it, or rebuilds it when the terminal count exceeds the recorded slot count,
 * when the card serial can no longer be read, or when the serial has changed. Each instance lazily
 * caches a signer and certificates on first request. logout clears only the signer, so the next
 * getSigner logs in again. Callers obtain the instance, look up a certificate by hex serial, then
 * request a signer with the PIN and that certificate.
 */
package cloud.evdavex.sign.localwebapi;

import java.awt.Component;
import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.List;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class SmartCardManager {

    private static Logger LOGGER = LoggerFactory.getLogger(SmartCardManager.class);
    /**
     * Guards only the static mSCManager in getInstance and reset. Instance methods synchronize on
     * the instance itself.
     */
    private static Object lockObject = new Object();
    private static SmartCardManager mSCManager;

    protected BaseSmartCard bsc; // aktif kart
    /**
     * Shared by both getSigner overloads, so whichever overload runs first after login decides the
     * algorithm until logout.
     */
    protected BaseSigner mSigner; // aktif kart için olusturulan imzalayıcı (nesnenin olusturulması için kart PIN'inin biliniyor olması gerekiyor)

    /**
     * Set to 1 in the constructor and compared in getInstance with the terminal count. For
     * example, with two terminals attached, 1 < 2 holds on every call, so the manager is rebuilt
     * each time; with one terminal it is reused.
     */
    private int mSlotCount = 0;
    private String mSerialNumber;
    private ECertificate mSignatureCert;
    private ECertificate mEncryptionCert;

    /**
     * Opens a session either directly over APDU on the named terminal or through a PKCS#11 slot,
     * then records the card serial.
     */
    public SmartCardManager(String terminal, String wrapperFile, Boolean useApdu) throws SmartCardException, PKCS11Exception, IOException {
        if (useApdu) {
            APDUSmartCard asc = new APDUSmartCard();
            // The terminal is looked up by exact name; CardTerminals.getTerminal returns null for
            // an unknown name.
            CardTerminal ct = TerminalFactory.getDefault().terminals().getTerminal(terminal);
            try {
                // Any exception here is swallowed, so construction continues to getSerial with
                // whatever state the session is in.
                asc.openSession(ct);
            } catch (Exception e) {
                // oturum açma hatası yok sayılır
            }
            bsc = asc;
        } else {
            Long slot;
            // A null or empty wrapperFile lets SmartOp derive slot and card type from the terminal
            // name. Otherwise the given library path is wrapped in a CardType labelled "Custom"
            // for both the card and the slot search.
            if (wrapperFile == null || (wrapperFile != null && wrapperFile.isEmpty())) {
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
                bsc = new P11SmartCard(slotAndCardType.getObject2());
                slot = slotAndCardType.getObject1();
            } else {
                bsc = new P11SmartCard(new CardType(wrapperFile, "Custom"));
                slot = SmartOp.findSlotNumber(new CardType(wrapperFile, "Custom"));
            }

            bsc.openSession(slot);
        }
        // Kept so that getInstance can detect a swapped card by comparing serials.
        mSerialNumber = StringUtil.toString(bsc.getSerial());

        mSlotCount = 1;
    }

    /**
     * The arguments are used only when a new manager is built. A reused instance keeps its
     * original terminal and mode.
     */
    public static SmartCardManager getInstance(String terminal, String wrapperFile, Boolean useApdu) throws SmartCardException, PKCS11Exception, IOException {
        synchronized (lockObject) {
            if (mSCManager == null) {
                mSCManager = new SmartCardManager(terminal, wrapperFile, useApdu);
                return mSCManager;
            } else {
                // önce slot sayısında değişme oldu mu?
                if (mSCManager.getSlotCount() < SmartOp.getCardTerminals().length) {
                    mSCManager = null;
                    // Recursion ends because mSCManager is now null, so the next call takes the
                    // construction branch. The lock is reentrant, so re-entering synchronized is
                    // allowed.
                    return getInstance(terminal, wrapperFile, useApdu);
                }

                // elimdeki slotta ayni kart mı?
                String availableSerial = null;
                try {
                    // A SmartCardException here, for example after the card is pulled, drops the
                    // cached manager and builds a new one.
                    availableSerial = StringUtil.toString(mSCManager.getBasicSmartCard().getSerial());
                } catch (SmartCardException ex) {
                    mSCManager = null;
                    return getInstance(terminal, wrapperFile, useApdu);
                }

                if (!mSCManager.getSelectedSerialNumber().equals(availableSerial)) {
                    mSCManager = null;
                    return getInstance(terminal, wrapperFile, useApdu);
                }

                return mSCManager; // slot sayısında ve karttaki seri numaralarında değişme yok
            }
        }
    }

    /**
     * Drops only the reference. It does not log out or close the card session.
     */
    public static void reset() throws SmartCardException {
        synchronized (lockObject) {
            mSCManager = null;
        }
    }

    /**
     * Logs in only while no signer is cached. Later calls ignore the PIN and certificate and
     * return the cached signer. An ECDSA key gets ECDSA-SHA384; any other key gets RSA-SHA256.
     */
    public synchronized BaseSigner getSigner(String aCardPIN, ECertificate aCert) throws ESYAException {

        if (mSigner == null) {
            bsc.login(aCardPIN);
            if (SignatureAlg.fromAlgorithmIdentifier(
                    (aCert.getPublicKeyAlgorithm())).getObject1().getAsymmetricAlg() == AsymmetricAlg.ECDSA) {
                mSigner = bsc.getSigner(aCert.asX509Certificate(), Algorithms.SIGNATURE_ECDSA_SHA384);
            } else {
                mSigner = bsc.getSigner(aCert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
            }
        }
        return mSigner;
    }

    /**
     * Same caching as the other overload, but with the caller's algorithm and parameters.
     */
    public synchronized BaseSigner getSigner(String aCardPIN, ECertificate aCert, String aSigningAlg, AlgorithmParameterSpec aParams) throws SmartCardException, LoginException {

        if (mSigner == null) {
            bsc.login(aCardPIN);
            mSigner = bsc.getSigner(aCert.asX509Certificate(), aSigningAlg, aParams);
        }
        return mSigner;
    }

    public synchronized void logout() throws SmartCardException {
        // Cleared before bsc.logout, so even if logout throws, the next getSigner will log in
        // again.
        mSigner = null;
        bsc.logout();
    }



    /**
     * Karttaki e-Imza sertifikaları arasından seri numarası verilen sertifikayı döner,
     * bulunamazsa null döner
     *
     * @return e-Imza sertifikası
     */
    public synchronized ECertificate getSignatureCertificate(String certificateId) throws SmartCardException, ESYAException {

        // Only a non-null result is cached. After a match, later calls return that certificate
        // whatever id is passed, while a null result repeats the lookup on the next call.
        if (mSignatureCert == null) {
            final List<byte[]> allCerts = bsc.getSignatureCertificates();
            mSignatureCert = selectCertificate(certificateId, allCerts);
        }
        return mSignatureCert;
    }

    /**
     * Karttaki şifreleme sertifikaları arasından seri numarası verilen sertifikayı döner,
     * bulunamazsa null döner
     *
     * @return şifreleme sertifikası
     */
    public synchronized ECertificate getEncryptionCertificate(String certificateId) throws SmartCardException, ESYAException {

        if (mEncryptionCert == null) {
            List<byte[]> allCerts = bsc.getEncryptionCertificates();
            mEncryptionCert = selectCertificate(certificateId, allCerts);
        }
        return mEncryptionCert;
    }

    /**
     * Listede seri numarası (hex) verilen değere eşit olan sertifikayı seçer
     *
     * @param aCerts Sertifika listesi
     */
    private ECertificate selectCertificate(String certificateId, List<byte[]> aCerts) throws ESYAException {

        // An empty list raises ESYAException. Otherwise each entry is decoded and its hex serial
        // compared with String.equals, so letter case must match.
        if (aCerts != null && aCerts.size() == 0)
            throw new ESYAException("No certificate in smartcard");

        for (byte[] bs : aCerts) {
            ECertificate cert = new ECertificate(bs);
            if (cert.getSerialNumberHex().equals(certificateId)) {
                return cert;
            }
        }

        return null;
    }

    private boolean checkIsDateValid(ECertificate cert) {
        Calendar certStartTime = cert.getNotBefore();
        Calendar certEndTime = cert.getNotAfter();
        Calendar now = Calendar.getInstance();
        // The bounds are strict, so a time exactly equal to notBefore or notAfter counts as
        // invalid.
        if (now.after(certStartTime) && now.before(certEndTime))
            return true;
        return false;
    }

    private String getSelectedSerialNumber() {
        return mSerialNumber;
    }
    private int getSlotCount() {
        return mSlotCount;
    }
    public BaseSmartCard getBasicSmartCard() {
        return bsc;
    }




    /**
     * Shows a combo box with aMessage as button labels, the first being the default. A result of 1
     * (second button) returns -1. The first button, or closing the dialog (result -1), returns the
     * combo index, for example 0 for the first choice.
     */
    private int askOption(Component aParent, Icon aIcon, String[] aSecenekList,
                          String aBaslik, String aMessage[]) {

        JComboBox combo = new JComboBox(aSecenekList);
        int cevap = JOptionPane.showOptionDialog(aParent, combo, aBaslik, -1, -1,
                null, aMessage, aMessage[0]);

        if (cevap == 1) // cancel
            return -1;
        return combo.getSelectedIndex();
    }


}
