/*
 * Turns an RSA private key and its certificate into two PKCS#11 attribute arrays and writes them
 * as PKCS#15 objects into a named DF on a card. extract must run first, since doWrite only writes
 * the arrays that extract fills.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import java.security.PrivateKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_ATTRIBUTE;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EKeyUsage;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.AsymmetricAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.KeyUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.akis.pkcs15.PKCS_15;

import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.SDOHeader;

public class PKCS15Writer {

    private static Logger logger = LoggerFactory.getLogger(PKCS15Writer.class);
    private final byte[] certificate;
    private final byte[] rsaPrivateKey;
    private final SDOHeader sdoHeader;
    private final String label;
    private CK_ATTRIBUTE[] privateKeyAttributes;
    private CK_ATTRIBUTE[] certificateAttributes;

    /**
     * The arrays are stored as passed, not copied, so later changes made by the caller show
     * through here.
     */
    public PKCS15Writer(byte[] privateKey, SDOHeader sdoHeader, byte[] certificate,  String label) {
        this.rsaPrivateKey = privateKey;
        this.sdoHeader = sdoHeader;
        this.certificate = certificate;
        this.label = label;
    }

    public void extract() throws ESYAException{
        logger.debug("Extract islemi");
        AttributeExtractor2 extractor = new AttributeExtractor2();
        logger.debug("Private Key alinacak");
        PrivateKey privateKey = KeyUtil.decodePrivateKey(AsymmetricAlg.RSA, this.rsaPrivateKey);
        logger.debug("Sertifika alinacak");
        ECertificate rsaCert = new ECertificate(certificate);
        boolean isSign = false;
        boolean isEncrypt = false;
        if(rsaCert != null) {
            logger.debug("KeyUsage alinacak");
            // Sign follows the digitalSignature bit; encrypt is set by either keyEncipherment or
            // dataEncipherment, so a key usage with only keyEncipherment gives Sign false, Enc
            // true. Without the extension both stay false.
            EKeyUsage ku = rsaCert.getExtensions().getKeyUsage();
            if (ku != null) {
                isSign = ku.isDigitalSignature();
                isEncrypt = (ku.isKeyEncipherment() || ku.isDataEncipherment());
            }
        }
        logger.debug("Sign: "+isSign+" - Enc: "+isEncrypt);
        // Both attribute arrays carry the same label.
        privateKeyAttributes = extractor.getPrivateKeyAttributes(label, isSign, isEncrypt, privateKey, sdoHeader);
        certificateAttributes = extractor.getCertificateAttributes(label, rsaCert.asX509Certificate());
    }

    public void doWrite(AbstractAkisCommands commands, byte[] dfName, byte pinId, byte[] pin, boolean isGlobal) throws ESYAException {
        try {
            logger.debug("MF secilecek");
            // The master file is selected first, then the DF by name, so objects are loaded and
            // written in that DF.
            commands.selectMF();
            logger.debug("DF secilecek");
            commands.selectDFByName(dfName);
            logger.debug("PKCS15 writer olusturulacak");
            PKCS_15 writer = new PKCS_15(commands);
            logger.debug("Load object");
            // Existing objects are loaded before anything is written; the key is written before
            // the certificate.
            writer.loadObjects();
            logger.debug("Write object");
            writer.writeObject(privateKeyAttributes);
            logger.debug("Write object");
            writer.writeObject(certificateAttributes);
        }catch(Exception e){
            // Any failure is logged and rethrown as ESYAException with the caught exception's
            // message and that exception's own cause.
            logger.error(e.getMessage(), e);
            throw new ESYAException(e.getMessage(), e.getCause());
        }
    }
}
