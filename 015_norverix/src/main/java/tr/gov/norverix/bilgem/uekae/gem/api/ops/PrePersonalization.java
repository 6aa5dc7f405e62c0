/*
 * Prepares a card for personalization: after verifying with ivediSifre it formats the chip, stores
 * an 8-byte serial number, creates the MF-level files and both PINs, builds the CERT application
 * with its EFs, and writes the DIR content. init is the only public entry point and runs these
 * steps in a fixed order, because later steps select or write files that earlier steps create. The
 * resulting structure is what Personalization.perso later fills: the MF and CERT ARR files, the
 * CVC header list, the CVC and GDO files, and the default PIN and PUK values it replaces.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.ops;

import javax.smartcardio.CardException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.akis.common.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemAccessObjectFactory;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemAddress;
import tr.gov.norverix.bilgem.uekae.gem.api.common.GemConstants;
import tr.gov.norverix.bilgem.uekae.gem.api.common.HexConverter;
import tr.gov.norverix.bilgem.uekae.gem.api.common.exception.GemPrePersoException;
import tr.gov.norverix.bilgem.uekae.gem.api.vg.model.GemDir;

import norverix.akis.cif.akisExceptions.AkisCIFException;
import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.AkisSWException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.PIN;
import norverix.akis.cif.dataStructures.SDOHeader;
import norverix.akis.cif.functions.ICommandTransmitter;

/**
 * Ön kişiselleştirme işlemlerini yapar
 */
public class PrePersonalization {

    private static final Logger logger = LoggerFactory.getLogger(PrePersonalization.class);
    /**
     * Set in the constructor and shared by all steps; each step's commands act on the file
     * selection left by the step before it.
     */
    private AbstractAkisCommands commandSet;

    public PrePersonalization(ICommandTransmitter commandTransmitter) throws GemPrePersoException {
        try {
            // Failures from the factory or the logging setup are logged and rethrown as
            // GemPrePersoException.
            commandSet = CIFFactory.getAkisCIFInstance(commandTransmitter);
            // A static call with its own log path, separate from the one Personalization sets, and
            // not bound to this instance.
            AbstractAkisCommands.activateCommandLogging("c:\\gem-prep.log");
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new GemPrePersoException(e);
        }
    }

    public void init(byte[] ivediSifre, byte[] kartSeriNumarasi)
            throws GemPrePersoException
    {
        try {
            logger.debug("Init");
            // A null serial number or one under 8 bytes is rejected before any card command; this
            // exception is caught by the block below and rewrapped with the same message.
            if (kartSeriNumarasi == null || kartSeriNumarasi.length < 8) {
                logger.error("Seri numarası boş veya uzunluğu yanlış!");
                throw new GemPrePersoException("Seri numarası boş veya uzunluğu yanlış!");
            }
            logger.debug("Create Card serial number");
            byte[] cardSerialNo = new byte[8];
            // Only the last 8 bytes are kept: a 10-byte input copies indexes 2 to 9, and an input
            // of exactly 8 bytes is copied whole.
            System.arraycopy(kartSeriNumarasi,kartSeriNumarasi.length-8,cardSerialNo,0,8);
            logger.debug("Verify");
            // Verification has to precede formatChip, and the same check is sent again after
            // writeDir as the final step.
            verifyInitialization(ivediSifre);
            logger.debug("Format");
            formatChip();
            logger.debug("Write");
            writeSerialNumber(cardSerialNo);
            logger.debug("Create Root");
            // Root files must exist before writeDir, which selects and writes the DIR file created
            // here.
            createRootFiles();
            logger.debug("Create Cert");
            createCertApp();
            logger.debug("Write");
            writeDir();
            logger.debug("Verify");
            verifyInitialization(ivediSifre);
        }
        catch (Exception e) {
            // Any failure, including the length check above, is rethrown as GemPrePersoException
            // with the caught exception's message and cause.
            logger.error(e.getMessage(), e);
            throw new GemPrePersoException(e.getMessage(), e.getCause());
        }

    }

    /**
     * Creates the CERT DF under the MF, selects it by name, then creates its variable-record ARR
     * file and eleven binary EFs; only the ODF and TokenInfo EFs receive content here.
     */
    private void createCertApp()
            throws AkisException, CardException, UnsupportedVersionException
    {
        logger.debug("Create Cert");
        commandSet.selectMF();

        logger.debug("Create FCI-1");
        FCI fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.DedicatedFile, GemAddress.FID_CERT, GemAddress.NAME_CERT, GemAccessObjectFactory.createMfArr((byte) 0x08));
        commandSet.createFile(fci1);
        // The DF is selected by name so that the following createFile calls place their EFs inside
        // it rather than under the MF.
        commandSet.selectDFByName(GemAddress.NAME_CERT);
        logger.debug("Create FCI-2");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.VarRecord, GemAddress.FID_ARR_CERT, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-3");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_ODF, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        byte[] odf = HexConverter.hexStringToByteArray("A006300404022F01A106300404022F02A306300404022F03A406300404022F04A706300404022F05");
        // No select comes between createFile and this write, so it relies on the newly created ODF
        // being the current file.
        commandSet.updateBinaryFile(odf);
        logger.debug("Create FCI-4");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_TOKEN_INFO, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        byte[] tokenInfo = HexConverter.hexStringToByteArray("30200201000408001c274fda13171a0c0d5455424954414b2d55454b414503020420");
        // Same pattern as the ODF: the fixed content goes to the TokenInfo file just created.
        commandSet.updateBinaryFile(tokenInfo);
        logger.debug("Create FCI-5");
        // The PrK and SK files get createCertArr with 0x02, while every other EF in this DF gets
        // 0x01.
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_PrK_DF, null, GemAccessObjectFactory.createCertArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-6");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_PuK_DF, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-7");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_SK_DF, null, GemAccessObjectFactory.createCertArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-8");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_CDF, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-9");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_DODF, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-10");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_DODF2, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-11");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_PKCS15_CERT , null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-12");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_PKCS15_CERT2, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-13");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_PKCS15_CERT3, null, GemAccessObjectFactory.createCertArr((byte) 0x01));
        commandSet.createFile(fci1);
        logger.debug("GEM Sayısal İmza uygulaması altındaki dosyalar tanımlandı");
    }

    /**
     * Creates, under the MF, the CVC header list record file, PIN 1 and PIN 2, and the DIR, GDO,
     * GM CVC and RD CVC binary files; Personalization later fills these files and replaces both
     * PIN values.
     */
    private void createRootFiles()
            throws AkisException, CardException, UnsupportedVersionException
    {
        logger.debug("Create Root File");
        commandSet.selectMF();
        logger.debug("Create FCI-1");
        FCI fci1;
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.VarRecord, GemAddress.FID_CVC_HEADER_LIST, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Mf altında pin atanıyor...");
        SDOHeader sdoHeader = GemAccessObjectFactory.getGemPin1SDOHeader();

        logger.debug("Create PIN1");
        // PIN 1 starts as GemConstants.DEFAULT_PIN and PIN 2 as DEFAULT_PUK;
        // Personalization.changeCertPinValues passes the same constants as current values, so both
        // classes must keep using them.
        PIN pin1 = new PIN(sdoHeader, (byte) 0x10, (byte) 0x10, GemConstants.DEFAULT_PIN, null);
        commandSet.writePIN(pin1);
        sdoHeader = GemAccessObjectFactory.getGemPin2SDOHeader();

        logger.debug("Create PIN2");
        PIN pin2 = new PIN(sdoHeader, (byte) 0x10, (byte) 0x10, GemConstants.DEFAULT_PUK, null);
        commandSet.writePIN(pin2);
        logger.debug("Mf altında pin ataması yapıldı...");
        logger.debug("Create FCI-2");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_DIR, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-3");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_GDO, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-4");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_GM_CVC, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Create FCI-5");
        fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.Binary, GemAddress.FID_RD_CVC, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
    }

    /**
     * Encrypts ivediSifre under a TDES key derived from it by AkisUtils.convertToTDESABA and sends
     * the result with verifyInit, the same scheme verifyPersonalization uses with the perso key.
     */
    private void verifyInitialization(byte[] ivediSifre)
            throws Exception {
        logger.debug("Verify Init");
        byte[] encryptedIvediSifre = AkisUtils.encryptTDES(AkisUtils.convertToTDESABA(ivediSifre), ivediSifre);
        commandSet.verifyInit(encryptedIvediSifre);
        logger.debug("Verify Init yapıldı");

    }

    /**
     * Formats the card with FID_ARR_MF, reselects the MF and recreates the MF ARR file as a new
     * variable-record file, the one Personalization.writeMfArr appends its records to.
     */
    private void formatChip()
            throws AkisException, CardException, UnsupportedVersionException
    {
        logger.debug("Format Chip");
        commandSet.format(GemAddress.FID_ARR_MF);
        commandSet.selectMF();
        logger.debug("Create FCI");
        FCI fci1 = GemAccessObjectFactory.createFCI(FileDescriptor.VarRecord, GemAddress.FID_ARR_MF, null, GemAccessObjectFactory.createMfArr((byte) 0x02));
        commandSet.createFile(fci1);
        logger.debug("Chip formatlandı");
    }


    /**
     * Receives the 8-byte tail cut in init and writes it with PUT DATA using the command set's
     * cardSerialNumber parameter.
     */
    private void writeSerialNumber(byte[] kartSeriNumarasi)
            throws AkisSWException, AkisCardException, AkisCIFException
    {
        logger.debug("Write serial number");
        commandSet.putData(commandSet.putDataParam.cardSerialNumber, kartSeriNumarasi);
        logger.debug("Seri numarası yazıldı...");
    }

    /**
     * Selects the DIR file created in createRootFiles and overwrites it with GemDir's encoding, so
     * it must run after createRootFiles.
     */
    private void writeDir()
            throws AkisException, CardException, UnsupportedVersionException, AkisDataModelException
    {
        logger.debug("Write DIr");
        commandSet.selectFileUnderMF(GemAddress.FID_DIR);
        commandSet.updateBinaryFile(GemDir.getEncoded());
        logger.debug("GEM DIR yazıldı");
    }

}
