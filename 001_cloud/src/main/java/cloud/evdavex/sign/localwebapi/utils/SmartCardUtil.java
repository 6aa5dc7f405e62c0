/*
 * Opens a session on the smart card in the named terminal, logs in with the PIN, then turns each
 * signature certificate on the card into a Certificate response. Each response carries the serial,
 * subject details, validity window, qualified flag and a status from CertificateValidator. Card
 * access takes one of three routes: APDU over javax.smartcardio, PKCS#11 with slot and card type
 * found from the terminal name, or PKCS#11 through a custom wrapper library path. The session is
 * opened before login, and login comes before certificates are read.
 */
package cloud.evdavex.sign.localwebapi.utils;

import cloud.evdavex.sign.localwebapi.models.response.Certificate;
import cloud.evdavex.sign.localwebapi.models.response.CertificateStatus;

import java.io.IOException;
import java.util.ArrayList;

import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class SmartCardUtil {
    public static ArrayList<Certificate> GetCertificateList(String terminalName, String pin, String customWrapperLibPath, Boolean useApdu) throws PKCS11Exception, IOException, ESYAException{

        BaseSmartCard sc = null;

        // useApdu is a Boolean, so a null value throws NullPointerException here on unboxing.
        if(useApdu){
            APDUSmartCard asc = new APDUSmartCard();
            CardTerminal ct = TerminalFactory.getDefault().terminals().getTerminal(terminalName);
            try {
                // Any failure opening the APDU session is swallowed, so such a failure shows up at
                // the login below instead.
                asc.openSession(ct);
            } catch(Exception ignore){}
            sc = asc;
            sc.login(pin);
        } else {
            // A null or empty path picks the slot lookup by terminal name; any other value is
            // loaded as the PKCS#11 library.
            if (customWrapperLibPath==null || (customWrapperLibPath!=null && customWrapperLibPath.isEmpty())) {
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
                sc = new P11SmartCard(slotAndCardType.getObject2());
                Long slotNo = slotAndCardType.getObject1();
                sc.openSession(slotNo);

            } else {
                CardType cardType = new CardType(customWrapperLibPath, "Custom");
                sc = new P11SmartCard(cardType);
                long slotNo = SmartOp.findSlotNumber(cardType);
                sc.openSession(slotNo);
            }
            sc.login(pin);
        }

        ArrayList<Certificate> certificateList = new ArrayList<>();

        for (byte[] certBytes : sc.getSignatureCertificates()) {
            ECertificate eCert = new ECertificate(certBytes);
            // A new validator is made for each certificate, and each validation call reads its
            // policy file again.
            CertificateValidator certValidator = new CertificateValidator();

            CertificateStatus certStatus = certValidator.validateCertificate(eCert);

            certificateList.add(new Certificate(
                    eCert.getSerialNumberHex(),
                    eCert.getSubject().getSerialNumberAttribute(),
                    eCert.getSubject().getCommonNameAttribute(),
                    eCert.getNotBefore().getTime(),
                    eCert.getNotAfter().getTime(),
                    eCert.isQualifiedCertificate(),
                    certStatus));

        }

        return certificateList;

    }
}
