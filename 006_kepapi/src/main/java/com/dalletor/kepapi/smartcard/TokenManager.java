/*
 * Wraps a PKCS#11 smart card or HSM through the ESYA smartcard API: it lists slots, card types and
 * signature certificates found on card terminals or HSM slots, opens a session on a chosen slot,
 * and builds a signer from the card's signature certificate. The listing methods open and close
 * their own short sessions, while the login methods keep one session in the field sc, which the
 * certificate, signer and close methods share. The expected order is tokenLogin or
 * tokenLoginSession, then getTokenSignerCert, then getTokenSigner or getTokenSignerSession, and
 * last one of the logout or close methods. The certificate and signer stay cached in fields until
 * logout or close clears them.
 */
package com.dalletor.kepapi.smartcard;

import com.dalletor.kepapi.util.ResourceUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.LoginException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class TokenManager {

    /**
     * Session opened by tokenLogin or tokenLoginSession; every session-based method dereferences
     * it, so calling them before a login method or after a close throws NullPointerException.
     */
    private BaseSmartCard sc = null;
    /**
     * Signer cached for the current login; only tokenLogout and tokenLogoutAndCloseSession reset
     * it to null, which makes the next getTokenSigner call build a fresh one.
     */
    private BaseSigner bsigner = null;
    /**
     * PIN saved by the login methods so that getTokenSignerSession can log in later, only when it
     * first needs a signer.
     */
    private String tPass = null;
    /**
     * Static, so the license setup in the constructors is serialized across all instances, not
     * just within one.
     */
    private static Object lockObject = new Object();
    private ECertificate signerCert = null;
    private static Logger logger = LoggerFactory.getLogger(TokenManager.class);
    /**
     * Read only by tokenLogin and tokenLoginSession; the listing overloads take their own isHSM
     * argument instead.
     */
    private boolean isHSM = false;

    public TokenManager() throws Exception {

        synchronized (lockObject) {
            ResourceUtil.setLicense();
        }
        ResourceUtil.setMacos();
        try {
            // A config load failure is only logged, so construction still succeeds and later card
            // calls fail instead.
            ResourceUtil.loadSmartCardConfig();
        } catch (Exception ex) {
            logger.info("ESYA SmartCard Config Error: {}", ex.getMessage());
        }
    }

    public TokenManager(boolean isHSM) throws Exception {
        this.isHSM = isHSM;
        synchronized (lockObject) {
            ResourceUtil.setLicense();
        }
        ResourceUtil.setMacos();
        try {
            ResourceUtil.loadSmartCardConfig();
        } catch (Exception ex) {
            logger.info("ESYA SmartCard Config Error: {}", ex.getMessage());
        }
    }

    /**
     * Returns one '#'-separated string per signature certificate, in the form
     * slot#cardType#subjectCN#issuerCN#serialHex#notBefore#notAfter, with dates as yyyy-MM-dd; a
     * terminal that throws is skipped silently, so an empty list can mean no cards or only
     * failures.
     */
    public List<String> getCertificatesOfTerminals() throws IOException, ESYAException {
        List<String> certList = new ArrayList<>();
        String terminals[] = SmartOp.getCardTerminals();
        for (String terminal : terminals) {
            try {
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
                Long slot = null;
                CardType cardtip = null;

                // FIRST OBJECT IS SLOT NUMBER
                slot = slotAndCardType.getObject1();
                // SECOND OBJECT IS CARD TYPE
                cardtip = slotAndCardType.getObject2();

                if (slot != null) {
                    System.out.println("*Terminal: " + terminal + " Slot: " + slot + " CardType: " + cardtip);

                    BaseSmartCard smartCard = new P11SmartCard(cardtip);
                    // Opens a separate short session per slot; it is closed after the certificates
                    // are read and never touches the shared field sc.
                    smartCard.openSession(slot);

                    List<byte[]> certBytes = smartCard.getSignatureCertificates();
                    for (byte[] bs : certBytes) {
                        ECertificate certificate = new ECertificate(bs);
                        Calendar beforeCal = certificate.getNotBefore();
                        Calendar afterCal = certificate.getNotAfter();

                        Date beforeDate = beforeCal.getTime();
                        Date afterDate = afterCal.getTime();

                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        String beforeDateStr = format1.format(beforeDate);
                        String afterDateStr = format1.format(afterDate);

                        certList.add(slot + "#" + cardtip + "#" + certificate.getSubject().getCommonNameAttribute() + "#"
                                + certificate.getIssuer().getCommonNameAttribute() + "#" + certificate.getSerialNumberHex() + "#" + beforeDateStr + "#" + afterDateStr);
                    }
                    // Reached only when reading succeeded; an exception above leaves this session
                    // open while the loop continues with the next terminal.
                    smartCard.closeSession();
                }

            } catch (Exception ex) {
            }
        }
        return certList;
    }

    /**
     * With isHSM false this delegates to the terminal scan; with true it lists every slot the
     * PKCS#11 library reports, and any exception ends the whole scan, returning only the strings
     * collected so far.
     */
    public List<String> getCertificatesOfTerminals(boolean isHSM) throws IOException, ESYAException {
        List<String> certList = new ArrayList<>();
        if (isHSM) {
            try {
                List<Pair<Long, CardType>> slotlist = SmartOp.findCardTypesAndSlots();
                for (Pair<Long, CardType> slotAndCardType : slotlist) {
                    Long slot = null;
                    CardType cardtip = null;

                    // FIRST OBJECT IS SLOT NUMBER
                    slot = slotAndCardType.getObject1();
                    // SECOND OBJECT IS CARD TYPE
                    cardtip = slotAndCardType.getObject2();

                    if (slot != null) {
                        BaseSmartCard smartCard = new P11SmartCard(cardtip);
                        smartCard.openSession(slot);

                        List<byte[]> certBytes = smartCard.getSignatureCertificates();
                        for (byte[] bs : certBytes) {
                            ECertificate certificate = new ECertificate(bs);
                            Calendar beforeCal = certificate.getNotBefore();
                            Calendar afterCal = certificate.getNotAfter();

                            Date beforeDate = beforeCal.getTime();
                            Date afterDate = afterCal.getTime();

                            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                            String beforeDateStr = format1.format(beforeDate);
                            String afterDateStr = format1.format(afterDate);

                            certList.add(slot + "#" + cardtip + "#" + certificate.getSubject().getCommonNameAttribute() + "#"
                                    + certificate.getIssuer().getCommonNameAttribute() + "#" + certificate.getSerialNumberHex() + "#" + beforeDateStr + "#" + afterDateStr);
                        }
                        smartCard.closeSession();
                    }

                }
            } catch (Exception ex) {
            }

            return certList;
        } else {

            return getCertificatesOfTerminals();
        }
    }

    /**
     * Terminals with no card throw from getSlotAndCardType and are only printed, so the result
     * holds slots of readers that actually have a card.
     */
    public ArrayList<Long> getSlotList() throws Exception {
        ArrayList<Long> slist = new ArrayList<>();
        String terminals[] = SmartOp.getCardTerminals();
        for (String terminal : terminals) {
            try {
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
                System.out.println("Terminal: " + terminal + " Slot: " + slotAndCardType.getObject1() + " CardType: " + slotAndCardType.getObject2());
                if (slotAndCardType.getObject1() != null) {
                    // FIRST OBJECT IS SLOT NUMBER 
                    slist.add(slotAndCardType.getObject1());
                }
            } catch (Exception ex) {
                System.out.println("- no smartcard found (bypass) -> Terminal: " + terminal);
            }
        }
        return slist;
    }

    /**
     * Like the terminal version, but a failure stops the whole HSM slot scan and returns whatever
     * slots were added before it.
     */
    public ArrayList<Long> getSlotList(boolean isHSM) throws Exception {
        ArrayList<Long> slist = new ArrayList<>();

        if (isHSM) {
            try {
                List<Pair<Long, CardType>> slotlist = SmartOp.findCardTypesAndSlots();
                for (Pair<Long, CardType> slotAndCardType : slotlist) {
                    if (slotAndCardType.getObject1() != null) {
                        // FIRST OBJECT IS SLOT NUMBER
                        slist.add(slotAndCardType.getObject1());
                    }
                }
            } catch (Exception ex) {
                System.out.println("- no slot found (bypass) ");
            }

            return slist;
        } else {

            return getSlotList();
        }
    }

    /**
     * Unlike getSlotList, there is no per-terminal catch, so one empty reader makes the whole call
     * throw, and a null card type is added as is.
     */
    public ArrayList<CardType> getCardTypeList() throws Exception {
        ArrayList<CardType> ctlist = new ArrayList<>();
        String terminals[] = SmartOp.getCardTerminals();
        for (String terminal : terminals) {
            Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminal);
            ctlist.add(slotAndCardType.getObject2());
        }

        return ctlist;
    }

    /**
     * In HSM mode null card types are skipped and any exception returns the partial list, so
     * indexes here need not line up with those from getSlotList(true).
     */
    public ArrayList<CardType> getCardTypeList(boolean isHSM) throws Exception {
        ArrayList<CardType> slist = new ArrayList<>();

        if (isHSM) {
            try {
                List<Pair<Long, CardType>> slotlist = SmartOp.findCardTypesAndSlots();

                for (Pair<Long, CardType> slotAndCardType : slotlist) {
                    if (slotAndCardType.getObject2() != null) {
                        // SECOND OBJECT IS CARD TYPE
                        slist.add(slotAndCardType.getObject2());
                    }
                }
            } catch (Exception ex) {
                System.out.println("- no cardtype found (bypass) ");
            }

            return slist;
        } else {
            return getCardTypeList();
        }
    }

    /**
     * Opens a session on the given slot and logs in at once with the PIN; the caller must pick
     * slot and card type, for example from getSlotList and getCardTypeList.
     */
    public void tokenLogin(Long slot, CardType ct, String tokenPass) throws NumberFormatException, Exception {
        try {
            if (isHSM) {
                Long kartSlot = Long.parseLong(getSlotList().get(0).toString());
            } else {
                Long kartSlot = Long.parseLong(getSlotList(true).get(0).toString());
            }
        } catch (Exception ex) {
        }

        tPass = tokenPass;
        // Replaces any previous sc without closing it, and leaves the cached bsigner and
        // signerCert from an earlier login in place.
        sc = new P11SmartCard(ct);
        sc.openSession(slot);
        sc.login(tokenPass);
    }
    
    /**
     * Same as tokenLogin but without logging in; the login is deferred to getTokenSignerSession,
     * which uses the stored PIN.
     */
    public void tokenLoginSession(Long slot, CardType ct, String tokenPass) throws NumberFormatException, Exception {
        try {
            if (isHSM) {
                Long kartSlot = Long.parseLong(getSlotList().get(0).toString());
            } else {
                Long kartSlot = Long.parseLong(getSlotList(true).get(0).toString());
            }
        } catch (Exception ex) {
        }

        tPass = tokenPass;
        sc = new P11SmartCard(ct);
        sc.openSession(slot);
    }

    /**
     * Needs a logged-in session and a signerCert already loaded by getTokenSignerCert; for an RSA
     * key it uses RSA with SHA-256, for an EC key the algorithm ESYA picks from the certificate's
     * curve, and for any other key type bsigner stays null and null is returned.
     */
    public synchronized BaseSigner getTokenSigner() throws SmartCardException, LoginException {

        if (bsigner == null) {

            String algorithmType = signerCert.asX509Certificate().getPublicKey().getAlgorithm();
            logger.info("Cert Algo Type: {}", algorithmType);

            if (algorithmType.equals("RSA")) {
                bsigner = sc.getSigner(signerCert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
            } else if (algorithmType.equals("EC")) {
                try {
                    SignatureAlg signatureAlg = ECUtil.getConvenientECSignatureAlgForECCertificate(signerCert);
                    logger.info("Signature Algo Type: {}", signatureAlg);

                    bsigner = sc.getSigner(signerCert.asX509Certificate(), signatureAlg.getName());
                } catch (Exception ex) {
                    // Wraps any failure from the EC algorithm lookup or signer creation so callers
                    // see only the declared exception types.
                    throw new SmartCardException(ex);
                }
            }
        }
        return bsigner;
    }

    /**
     * Same algorithm choice as getTokenSigner, but logs in with the stored PIN first, so it suits
     * sessions opened by tokenLoginSession; calling it after tokenLogin would attempt a second
     * login on that session.
     */
    public synchronized BaseSigner getTokenSignerSession() throws SmartCardException, LoginException {

        if (bsigner == null) {

            sc.login(tPass);

            String algorithmType = signerCert.asX509Certificate().getPublicKey().getAlgorithm();
            System.out.println("Cert Algo Type: " + algorithmType);

            if (algorithmType.equals("RSA")) {
                bsigner = sc.getSigner(signerCert.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
            } else if (algorithmType.equals("EC")) {
                try {
                    SignatureAlg signatureAlg = ECUtil.getConvenientECSignatureAlgForECCertificate(signerCert);
                    System.out.println("Signature Algo Type: " + signatureAlg);

                    bsigner = sc.getSigner(signerCert.asX509Certificate(), signatureAlg.getName());
                } catch (Exception ex) {
                    throw new SmartCardException(ex);
                }
            }
        }
        return bsigner;
    }

    /**
     * Reads all signature certificates on the session's card and keeps the last one; with two
     * certificates, the second becomes signerCert, and with none, signerCert stays null and the
     * next call tries again.
     */
    public synchronized ECertificate getTokenSignerCert() {
        if (signerCert == null) {
            ECertificate tCert = null;
            try {
                List<byte[]> certBytes = sc.getSignatureCertificates();
                for (byte[] bs : certBytes) {
                    tCert = new ECertificate(bs);
                    logger.info("Signer Certificate: " + tCert.getSubject().getCommonNameAttribute() + "  "
                            + tCert.getIssuer().getCommonNameAttribute() + "  " + tCert.getSerialNumberHex());
                    signerCert = tCert;
                }
            } catch (ESYAException ex) {
                // A read failure is only logged, so the method returns null rather than throwing.
                logger.info("TokenSession Cert Error : {} ", ex.getMessage());
            }

        }
        return signerCert;
    }

    /**
     * Returns 1 on success and -1 if the card reports an error; bsigner and signerCert are kept,
     * so a later login on another card would reuse them.
     */
    public synchronized int tokenCloseSession() {
        try {
            sc.closeSession();
            sc = null;
            return 1;
        } catch (SmartCardException ex) {
            logger.info("TokenSession Close : {} ", ex.getMessage());
            return -1;
        }

    }

    /**
     * Keeps the session and signerCert; clearing bsigner forces a new signer, and for
     * getTokenSignerSession a new login, on the next call.
     */
    public synchronized int tokenLogout() {

        try {

            sc.logout();
            bsigner = null;
            return 1;
        } catch (SmartCardException ex) {
            logger.info("TokenSession Logout : {} ", ex.getMessage());
            return -1;
        }

    }

    /**
     * If logout throws, closeSession is skipped and no field is cleared, so -1 leaves the session
     * open and still referenced by sc.
     */
    public synchronized int tokenLogoutAndCloseSession() {

        try {

            sc.logout();
            sc.closeSession();

            bsigner = null;
            signerCert = null;
            sc = null;

            return 1;
        } catch (SmartCardException ex) {
            logger.info("TokenSession LogoutClose : {} ", ex.getMessage());
            return -1;
        }

    }

}
