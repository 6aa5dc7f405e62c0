/*
 * Writes the personalization data of one card through a card command set: access rule records, the
 * CVC root public key, private keys, the CVC header list, CVC and GDO files, certificate
 * application data and final PIN values. The constructor builds the command set from a
 * transmitter, and perso then runs every write in a fixed order between two verifications with the
 * perso key. It expects the file tree, ARR files and default PIN and PUK that
 * PrePersonalization.init creates to be on the card already. The GemPersoObject passed to perso is
 * kept in a field so that the later PIN-change step can read the new PIN values from it.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.ops;

import javax.smartcardio.CardException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.akis.common.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;
import tr.gov.norverix.bilgem.uekae.gem.api.common.EncodedGemPersoObject;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemAddress;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemArrRecordFactory;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemConstants;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemPersoObject;
import tr.gov.norverix.bilgem.uekae.gem.api.common.PKCS15Writer;
import tr.gov.norverix.bilgem.uekae.gem.api.common.exception.GemPersoException;
import tr.gov.norverix.bilgem.uekae.gem.api.common.exception.GemPrePersoException;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.dataStructures.RSAKey;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Kişiselleştirme işlemlerini yapar
 */
public class Personalization {

    private static final Logger logger = LoggerFactory.getLogger(Personalization.class);
    /**
     * Obtained once in the constructor and used for every card command; all steps share its
     * current file selection, which is why most steps begin by selecting a file.
     */
    private final AbstractAkisCommands commandSet;
    /**
     * Overwritten at the start of each perso call and read later by changeCertPinValues, so one
     * instance serves one perso call at a time.
     */
    private GemPersoObject persoObject;

    public Personalization(ICommandTransmitter commandTransmitter)
            throws GemPrePersoException
    {
        try {
            // Any failure from the factory or the logging setup is logged and rethrown as
            // GemPrePersoException, so this constructor throws the pre-perso type, not
            // GemPersoException.
            commandSet = CIFFactory.getAkisCIFInstance(commandTransmitter);
            // activateCommandLogging is a static call, so the log path is set on the class rather
            // than on this instance's command set.
            AbstractAkisCommands.activateCommandLogging("c:\\gem-perso.log");
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new GemPrePersoException(e);
        }
    }

    public void perso(GemPersoObject gemPersoObject, byte[] persoKey)
            throws GemPersoException
    {
        try {
            persoObject = gemPersoObject;
            logger.debug("Create encoded perso object");
            // Encoding happens before the first card command, so a GemPersoObject that fails to
            // encode stops the run before anything is written to the card.
            EncodedGemPersoObject encodedPersoObject = gemPersoObject.getEncodedGemPersoObject();
            logger.debug("Verify");
            // The card must accept the perso key before any write, and the same verification is
            // sent again as the last step of the run.
            verifyPersonalization(persoKey);
            logger.debug("Write MF Arr");
            writeMfArr();
            logger.debug("Write CVC Root PublicKey");
            // The root public key comes from a static getter, so it is the same for every card and
            // is not taken from gemPersoObject.
            writeCVCRootPublicKey(EncodedGemPersoObject.getCvcRootPubKey());
            logger.debug("Write PrivateKey");
            writePrivateKey(encodedPersoObject.getGmPrivateKey());
            logger.debug("Write PrivateKey");
            // The RD key may be null; writePrivateKey then sends nothing, and writeCardObjects
            // likewise skips a null RD CVC.
            writePrivateKey(encodedPersoObject.getRdPrivateKey());
            logger.debug("Write CardObject");
            writeCardObjects(encodedPersoObject);
            logger.debug("Write CertFile");
            // The certificate writers are given GemConstants.DEFAULT_PIN, which PIN 1 still holds
            // at this point, so changeCertPinValues must stay after this call.
            writeCertFiles(encodedPersoObject.getPkcs15Writer());
            logger.debug("Change Cert Pin");
            changeCertPinValues();
            logger.debug("Reset Timers");
            ResetTimers();
            logger.debug("Verify");
            verifyPersonalization(persoKey);
        }
        catch (Exception e) {
            // Every failure, including card status errors and a too-short writer array, ends here
            // and is rethrown as GemPersoException with the caught exception's message and cause.
            logger.error(e.getMessage(), e);
            throw new GemPersoException(e.getMessage(), e.getCause());
        }
    }

    /**
     * Derives a TDES key from persoKey with AkisUtils.convertToTDESABA, encrypts persoKey itself
     * under that key and sends only the encrypted bytes with verifyPerso.
     */
    private void verifyPersonalization(byte[] persoKey)
            throws Exception
    {
        logger.debug("Verify Personalization");
        byte[] encryptedPersoKey = AkisUtils.encryptTDES(
                AkisUtils.convertToTDESABA(persoKey), persoKey);
        commandSet.verifyPerso(encryptedPersoKey);
        logger.debug("Verify perso yapıldı");
    }

    /**
     * Selects the MF ARR file that PrePersonalization.formatChip recreates as a variable-record
     * file and appends eight records; each append adds one record after the existing ones, so
     * reordering these calls changes which rule sits at which position.
     */
    private void writeMfArr()
            throws Exception
    {
        logger.debug("Write MF Arr");
        commandSet.selectFileUnderMF(GemAddress.FID_ARR_MF);
        commandSet.appendRecordFile(GemArrRecordFactory.getArrDfAllNever());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrReadEfAlways());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvcRootPubKey());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvGmPriKey());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvRdPriKey());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForGemPin1());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForGemPin2());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrDfAllNeverAndExecutePSODecWithPin());
        logger.debug("MF-ARR yazıldı...");
    }

    /**
     * Fills the CVC header list with three records, then writes the GM CVC, the optional RD CVC
     * and the GDO into the binary EFs that PrePersonalization.createRootFiles creates under the
     * MF.
     */
    private void writeCardObjects(EncodedGemPersoObject encodedPersoObject)
            throws Exception
    {
        logger.debug("get GM CVC");
        byte[] gmCvc = encodedPersoObject.getGmCvc();
        logger.debug("get RD CVC");
        byte[] rdCvc = encodedPersoObject.getRdCvc();
        logger.debug("get GDO");
        byte[] gdo = encodedPersoObject.getGdo();
        logger.debug("Select MF");
        commandSet.selectFileUnderMF(GemAddress.FID_CVC_HEADER_LIST);
        commandSet.appendRecordFile(EncodedGemPersoObject.getCvcHeaderListCa());
        commandSet.appendRecordFile(EncodedGemPersoObject.getCvcHeaderListRole());
        commandSet.appendRecordFile(EncodedGemPersoObject.getCvcHeaderListGm());
        logger.debug("Select DF");
        commandSet.selectEFUnderDF(GemAddress.FID_GM_CVC);
        logger.debug("Update Binary");
        commandSet.updateBinaryFile(gmCvc);
        logger.debug("Check RD CVC");
        // With no RD CVC, the RD CVC file is left as pre-personalization created it.
        if (rdCvc != null) {
            logger.debug("RD CVC is not null");
            commandSet.selectEFUnderDF(GemAddress.FID_RD_CVC);
            commandSet.updateBinaryFile(rdCvc);
        }
        commandSet.selectEFUnderDF(GemAddress.FID_GDO);
        commandSet.updateBinaryFile(gdo);
        logger.debug("Kök altındaki dosyalar yazıldı");

    }

    /**
     * Selects the MF first because the previous step left the MF ARR file selected, then writes
     * the key with writePublicKey.
     */
    private void writeCVCRootPublicKey(RSAKey cvcRootPub)
            throws CardException, UnsupportedVersionException, AkisSWException, AkisCardException, AkisCIFException
    {
        commandSet.selectMF();
        commandSet.writePublicKey(cvcRootPub);
        logger.debug("CVC Kök açık anahtarı yazıldı");
    }

    /**
     * Writes the certificate ARR records first, then calls doWrite on exactly the first three
     * writers with the same CERT name, byte 1 and the default PIN; a shorter array throws
     * ArrayIndexOutOfBoundsException, which perso wraps, and entries past index 2 are ignored.
     */
    private void writeCertFiles(PKCS15Writer[] pkcs15Writers)
            throws ESYAException, CardException, UnsupportedVersionException, AkisDataModelException,
                   AkisSWException, AkisCardException, AkisCIFException
    {
        logger.debug("Write Cert");
        writeCertArr();
        pkcs15Writers[0].doWrite(commandSet, GemAddress.NAME_CERT, (byte) 1, GemConstants.DEFAULT_PIN, true);
        pkcs15Writers[1].doWrite(commandSet, GemAddress.NAME_CERT, (byte) 1, GemConstants.DEFAULT_PIN, true);
        pkcs15Writers[2].doWrite(commandSet, GemAddress.NAME_CERT, (byte) 1, GemConstants.DEFAULT_PIN, true);
        logger.debug("CERT uygulaması yazıldı");
    }

    /**
     * Passes DEFAULT_PIN and DEFAULT_PUK as the current values, the ones
     * PrePersonalization.createRootFiles stores, and replaces them with PIN 1 and PIN 2 from
     * persoObject's key container; on a card whose PINs were already changed these current values
     * no longer match.
     */
    private void changeCertPinValues()
            throws CardException, UnsupportedVersionException, AkisSWException,
                   AkisCardException, AkisCIFException
    {

        logger.debug("Change PIN");
        commandSet.selectMF();
        commandSet.changeMFPIN((byte) 1, GemConstants.DEFAULT_PIN, persoObject.getGemKeyContainer().getPin1());
        commandSet.changeMFPIN((byte) 2, GemConstants.DEFAULT_PUK, persoObject.getGemKeyContainer().getPin2());
        logger.debug("SIU PIN değerleri atandı...");
    }

    /**
     * A null key sends no command, which lets perso pass an absent RD private key; otherwise the
     * MF is selected first and the key written at that level.
     */
    private void writePrivateKey(RSAKey cvcPriKey)
            throws CardException, UnsupportedVersionException, AkisSWException, AkisCardException, AkisCIFException
    {
        logger.debug("Write Private Key");
        if (cvcPriKey != null) {
            commandSet.selectMF();
            commandSet.writePrivateKey(cvcPriKey);
            logger.debug("CV özel anahtarı yazıldı...");
        }
    }

    /**
     * Selects the CERT DF and then its ARR file, both created by PrePersonalization.createCertApp,
     * and appends five records whose positions follow this call order.
     */
    private void writeCertArr()
            throws CardException, UnsupportedVersionException, AkisDataModelException,
                   AkisSWException, AkisCardException, AkisCIFException
    {
        logger.debug("CERT-ARR yazılıyor");
        commandSet.selectFileUnderMF(GemAddress.FID_CERT);
        commandSet.selectEFUnderDF(GemAddress.FID_ARR_CERT);
        commandSet.appendRecordFile(GemArrRecordFactory.getArrReadEfAlways());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrReadEfWithPin((byte) 1));
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForSiuPriKey());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForEncPriKey());
        commandSet.appendRecordFile(GemArrRecordFactory.getArrForComPriKey());
        logger.debug("CERT-ARR yazıldı");
    }

    /**
     * Sends one PUT DATA with a fixed P1-P2 pair and a four-byte zero value; unlike the other
     * steps it selects no file first.
     */
    private void ResetTimers()
            throws CardException, AkisSWException, AkisCardException, AkisCIFException
    {
        logger.debug("Zaman sayaçları sıfırlanıyor");
        commandSet.putData(new P1P2((byte) 0x01, (byte) 0x10), new byte[]{0x00, 0x00, (byte) 0x00, 0x00});
        logger.debug("Zaman sayaçları sıfırlandı");
    }
}
