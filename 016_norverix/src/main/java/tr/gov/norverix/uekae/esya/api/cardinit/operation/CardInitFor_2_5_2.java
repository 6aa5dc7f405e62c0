/*
 * Drives a smart card through its activation, initialization and personalization stages, using
 * setters to supply the user card, master card, PINs and two 32-byte keys before any stage runs.
 * Each stage first checks the card's life cycle, then authenticates by encrypting a fresh card
 * challenge with one of the keys, writes file structures, and authenticates again at the end.
 * Activation instead has the master card sign a cryptogram built from the user card serial and
 * both keys. Card and library errors are wrapped into ESYAException, and log texts and the IV come
 * from a static string table built at class load.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.operation;

import java.io.UnsupportedEncodingException;

import javax.smartcardio.CardException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemAccessObjectFactory;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemAddress;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemArrRecordFactory;
import tr.gov.norverix.uekae.esya.api.cardinit.operation.pkcs15.PKCS15Formatter;
import tr.gov.norverix.uekae.esya.api.cardinit.operation.util.InitializationUtil;
import tr.gov.norverix.uekae.esya.api.cardinit.util.Constants;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.cardinitv2.mastercard.AkisApduMasterCard;
import tr.gov.norverix.uekae.esya.api.cardinitv2.util.ActivationCryptogramUtil;
import tr.gov.norverix.uekae.esya.api.cardinitv2.util.LifeCycleUtil;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;
import tr.gov.norverix.uekae.esya.api.crypto.util.CipherUtil;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.P1P2;

public class CardInitFor_2_5_2 implements CardInit {

    private final static Logger logger;

    /**
     * Both PIN/PUK defaults are encoded with a charset name read from the string table, and
     * String.getBytes(String) can throw UnsupportedEncodingException, which is why the constructor
     * declares it.
     */
    private byte[] dfPinPuk = Constants.DEFAULT_PIN_STR.getBytes(stringTable[9]);
    private byte[] mfPinPuk = Constants.DEFAULT_PIN_STR.getBytes(stringTable[10]);
    /**
     * Used by initialize() to answer the card challenge and by activate() to build the cryptogram;
     * set only through setBaslangicAnahtari, which requires 32 bytes.
     */
    private byte[] startKey;
    private byte[] personalizationKey;

    private PKCS15Formatter pkcs15Formatter;

    /**
     * Neither card is set by the constructor, so setUserCard and, for activate, setMasterCard must
     * be called before any stage or the calls fail with NullPointerException.
     */
    AkisApduMasterCard masterCard;
    AbstractAkisCommands userCard;

    public CardInitFor_2_5_2() throws UnsupportedEncodingException {

    }

    public AbstractAkisCommands getCommands() {
        return userCard;
    }

    public void setDfPIN_PUK(byte[] dfPIN_PUK) {
        this.dfPinPuk = dfPIN_PUK;
    }

    public void setMfPIN_PUK(byte[] mfPIN_PUK) {
        this.mfPinPuk = mfPIN_PUK;
    }

    public void setUserCard(AbstractAkisCommands userCard) {
        this.userCard = userCard;
    }

    public void setMasterCard(AkisApduMasterCard masterCard) {
        this.masterCard = masterCard;
    }

    public void setBaslangicAnahtari(byte[] baslangicAnahtari) throws ESYAException {
        try {
           // Exactly 32 bytes matches an AES-256 key as used by encryptWithCardChallenge; a null
           // array fails here with NullPointerException before any check.
           if(baslangicAnahtari.length != 32)
               throw new ESYAException(stringTable[2]);

        } catch (ESYAException ex) {
            throw ex;
        }
        this.startKey = baslangicAnahtari;
    }

    public void setKisisellestirmeAnahtari(byte[] kisisellestirmeAnahtari) throws ESYAException {
        try {
            if(kisisellestirmeAnahtari.length != 32)
               throw new ESYAException(stringTable[12]);
        } catch (ESYAException ex) {
            throw ex;
        }
        this.personalizationKey = kisisellestirmeAnahtari;
    }


    @Override
    public void activate(String masterCardPIN,String cardTerminalName) throws ESYAException {
        byte[] signedCryptogram = null;
        byte[] cvc;
        try
        {
            LifeCycleUtil.checkLifeCycle(LifeCycle.ACTIVATION, userCard.getLifeCycle());
            masterCard.verify(masterCardPIN);
            cvc = masterCard.getCVC();
            byte[] cryptogram = ActivationCryptogramUtil.generate(userCard.getSerial(), startKey, personalizationKey);
            signedCryptogram = masterCard.signWithActivationKey(cryptogram);
            userCard.activate(signedCryptogram, cvc);
        }
        catch (Exception ex)
        {
            throw new ESYAException(ex);
        }
    }


    @Override
    public void initialize() throws ESYAException {
        
        try
        {
            System.out.println("");
            LifeCycleUtil.checkLifeCycle(LifeCycle.INITIALIZATION, userCard.getLifeCycle());

            /* Serial number is obligatory */
            if (userCard.getSerialForActivation() == null || userCard.getSerialForActivation().length < 8) {
                throw new ESYAException(stringTable[25]);
            }
        
            byte[] serialForActivation = userCard.getSerialForActivation();

            logger.debug(stringTable[29]);
            // Authenticates with the start key; getting this wrong stops the stage before the card
            // is formatted.
            byte[] initializationCryptogram = encryptWithCardChallenge(this.startKey);
            userCard.verifyInit(initializationCryptogram);
            logger.debug(stringTable[27]);

            // Formatting must come before the serial is stored and the PKCS#15 structure is
            // created, since formatting the card would otherwise remove them.
            createMfFile();
            logger.debug(stringTable[23]);

            putSerialNumber(serialForActivation);
            
            pkcs15Formatter = new PKCS15Formatter(userCard);
            pkcs15Formatter.createPKCS15Structure(this.dfPinPuk, this.mfPinPuk);
            logger.debug(stringTable[28]);

            // A new challenge is fetched on each call, so the first cryptogram cannot be reused
            // for this closing verification.
            byte[] initializationCryptogramSecondTime = encryptWithCardChallenge(this.startKey);
            userCard.verifyInit(initializationCryptogramSecondTime);
            logger.debug(stringTable[26]);
        }
        catch (Exception ex)
        {
            logger.error(stringTable[24], ex);
            throw new ESYAException(ex);
        }

        if (flag)
            HexConverter.counter++;
    }
    
    @Override
    public void personalize() throws ESYAException {
        try
        {
            LifeCycleUtil.checkLifeCycle(LifeCycle.PERSONALIZATION, userCard.getLifeCycle());
            // initialize() has no matching check for the start key; here a missing key ends the
            // stage before any card command.
            if(this.personalizationKey == null)
            {
                logger.error(stringTable[14]);
                throw new ESYAException(stringTable[16]);
            }

            logger.debug(stringTable[18]);

            byte[] personalizationCryptogram = encryptWithCardChallenge(this.personalizationKey);
            userCard.verifyPerso(personalizationCryptogram);
            logger.debug(stringTable[17]);

            writeArrRecords();

            pkcs15Formatter = new PKCS15Formatter(userCard);
            pkcs15Formatter.writePKCS15Arr();
            
            logger.debug(stringTable[19]);
            ResetTimers();
            logger.debug(stringTable[20]);

            byte[] personalizationCryptogramSecondTime = encryptWithCardChallenge(this.personalizationKey);
            userCard.verifyPerso(personalizationCryptogramSecondTime);
            
            logger.debug(stringTable[15]);
        }
        catch (Exception ex)
        {
            logger.error(stringTable[13], ex);
            // The new exception carries the original exception's message and its cause, not the
            // original exception itself.
            throw new ESYAException(ex.getMessage(),ex.getCause());
        }


        if(HexConverter.counter == 0) return;
        flag = !flag;
    }

    /**
     * A 32-byte challenge is two 16-byte AES blocks, encrypted in CBC mode under the given 256-bit
     * key with the IV from table entry 0.
     */
    private byte[] encryptWithCardChallenge(byte[] startKey1) throws Exception {
        byte[] challenge = userCard.getChallenge(32);
        byte[] iv = StringUtil.hexToByte(stringTable[0]);
        return CipherUtil.encrypt(CipherAlg.AES256_CBC, new ParamsWithIV(iv), challenge, startKey1);
    }

    private void writeArrRecords() throws ESYAException {
        try
        {
            // Records are appended to the MF-level ARR file in this fixed order, each after those
            // already present, so the sequence sets their positions.
            userCard.selectFileUnderMF(GemAddress.FID_ARR_MF);

            userCard.appendRecordFile(GemArrRecordFactory.getArrDfAllNever());
            // The returned text is not used; only the append on the line above changes the card.
            InitializationUtil.arrRec2HexString(stringTable[8], GemArrRecordFactory.getArrDfAllNever());

            userCard.appendRecordFile(GemArrRecordFactory.getArrReadEfAlways());
            InitializationUtil.arrRec2HexString(stringTable[5], GemArrRecordFactory.getArrReadEfAlways());

            userCard.appendRecordFile(GemArrRecordFactory.getArrForCvcRootPubKey());
            InitializationUtil.arrRec2HexString(stringTable[3], GemArrRecordFactory.getArrForCvcRootPubKey());

            userCard.appendRecordFile(GemArrRecordFactory.getArrForCvcGmPriKey());
            InitializationUtil.arrRec2HexString(stringTable[6], GemArrRecordFactory.getArrForCvcGmPriKey());

            userCard.appendRecordFile(GemArrRecordFactory.getArrForCvcGmPriKeyNEW());
            InitializationUtil.arrRec2HexString(stringTable[7], GemArrRecordFactory.getArrForCvcGmPriKeyNEW());

            logger.debug(stringTable[4]);
        }
        catch (Exception ex)
        {
            throw new ESYAException(ex);
        }
    }
    
    private void createMfFile() throws CardException, UnsupportedVersionException  {
        try
        {
            // The MF is formatted using the ARR file identifier, then selected so the new file is
            // created directly under it.
            userCard.format(GemAddress.FID_ARR_MF);
            userCard.selectMF();
            // Builds a variable-length record file descriptor for the ARR file whose own access
            // rules come from createMfArr with argument 1.
            FCI fci = GemAccessObjectFactory.createFCI(FileDescriptor.VarRecord, GemAddress.FID_ARR_MF, null, GemAccessObjectFactory.createMfArr((byte) 1));
            userCard.createFile(fci);
            logger.debug(stringTable[1]);

        }
        catch (AkisException ex)
        {
            throw new CardException(ex);
        }
    }

    private void putSerialNumber(byte [] serialForActivation) throws CardException {
        try
        {
            userCard.putData(userCard.putDataParam.cardSerialNumber, serialForActivation);
            logger.debug(stringTable[11]);
        }
        catch (AkisException ex)
        {
            throw new CardException(ex);
        }
    }

    protected void ResetTimers() throws CardException {
        try
        {
            logger.debug(stringTable[21]);
            // Sends PUT DATA with P1 1 and P2 16 and four zero bytes; any AkisException is
            // rethrown as CardException.
            userCard.putData(new P1P2((byte) 1, (byte) 16), new byte[] {0x00, 0x00, 0x00, 0x00});
            logger.debug(stringTable[22]);
        }
        catch (AkisException ex)
        {
            throw new CardException(ex);
        }
    }

    public static boolean flag;
    
    /**
     * Shared by all instances and filled once by the static block below; entries are used only by
     * fixed index.
     */
    private static final String[] stringTable;
    static {
        // Masked strings, decoded once when the class is loaded
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with a mask chosen by its position modulo 5, repeating every
        // five characters; for example position 7 gives 7 % 5 = 2, so mask 50.
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                switch (pos % 5)
                {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 31;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes equal decoded texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
        // The logger is assigned here, after the table, so both static fields are ready before any
        // instance field initializer runs.
        logger = LoggerFactory.getLogger(CardInitFor_2_5_2.class);
    }


}
