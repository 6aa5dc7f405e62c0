/*
 * Wraps an AKIS command set so it can act as a master card during initialization: PIN
 * verification, signing, random data, reading the device certificate, reading prepared command
 * files, and code-locking cryptograms. Each operation sends card commands through the shared
 * AbstractAkisCommands instance and turns AkisException into CardException. Key and file
 * identifiers are set through setters before the card operations that use them run. verify opens
 * the card with the PIN, and the key-based methods select a key with MSE SET before running PSO on
 * a frame built from fixed prefixes and caller hex strings. A static helper maps card versions to
 * default activation key numbers.
 */
package tr.gov.norverix.uekae.esya.api.cardinitv2.mastercard;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.smartcardio.CardException;
import javax.smartcardio.ResponseAPDU;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.cardinit.util.InitializationException;
import tr.gov.norverix.uekae.esya.api.cardinitv2.util.CommandUtil;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.UtilBytes;
import tr.gov.norverix.uekae.esya.api.smartcard.util.TLV;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnsupportedVersionException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.dataStructures.Algorithm;
import norverix.akis.cif.dataStructures.Version;

public class AkisApduMasterCard implements MasterCard
{
    /**
     * Public, so code that assigns it directly bypasses the high-bit setting done in
     * setCodeLockingKeyId.
     */
    public byte codeLockingKeyId; 

    private byte activationKeyId;

    private byte[] certId;

    public void setCodeLockingKeyId(byte codeLockingKeyId) {
        // Sets the high bit of the key number, so 0x05 becomes 0x85, and a value that already has
        // it, such as 0x91, stays the same.
        this.codeLockingKeyId = (byte)(codeLockingKeyId | (byte)0x80);
    }

    public void setActivationKeyId(byte activationKeyId) {
        // Same high-bit setting as the code-locking key: for example 0x0F becomes 0x8F. The field
        // stays 0 until this is called.
        this.activationKeyId = (byte)(activationKeyId | (byte)0x80);
    }

    public void setCertId(byte[] certId) {
        this.certId = certId;
    }

    // Encoded literals, decoded when the class is loaded
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    private static final Logger logger = LoggerFactory.getLogger(AkisApduMasterCard.class);

    protected AbstractAkisCommands commands;

    public AkisApduMasterCard(AbstractAkisCommands akCommands)
    {
        this.commands = akCommands;
    }

    // Each character is XOR-ed with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 53;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Kart üzerindeki Aktivasyon anahtarı kullanılarak imza atar.
     *
     * @throws CardException
     */
    @Override
    public byte[] signWithActivationKey(byte[] dataToBeSigned) throws CardException, UnsupportedVersionException
    {
        try{
            // Signs with PKCS#1 v1.5 using the activation key number held by this object; the
            // second argument is passed as null.
            return commands.sign(Algorithm.PKCS_1_5,null,activationKeyId, dataToBeSigned);

        } catch (AkisException ex) {
            throw new CardException(ex);
        }
    }

    /**
     * Karttan Cihaz sertifikasını okur.
     * @throws CardException Sertifika okunamazsa bu exception alınır
     */
    @Override
    public byte[] getCVC() throws CardException {
        byte[] data = null;
        try {
            // Reads the file named by certId under whichever DF is active, so the right DF must
            // already be selected and certId set. Any failure, including a null certId, is wrapped
            // into a CardException below.
            data = commands.readFileBySelectingUnderActiveDF(certId);
            // Keeps only the data part of the read TLV, located through the length at index 2.
            data = TLV.getDataCopyByLengthIndex(data,2);
            return data;
        } catch (Exception ex) {
            throw new CardException(TEXTS[20], ex);
        }

    }

    /**
     * Kartın verilen pin ile açılması için gerekli komutları çalıştırır.
     * Bunlar;
     *  - MF seç
     *  - Alt DF seç
     *  - Verify et
     * şeklindedir. Versiyon desteklenmiyorsa verify komutu doğrudan gönderilir.
     * @throws CardException
     * @throws InitializationException
     */
    @Override
    public void verify(String pin) throws CardException, InitializationException
    {
        try{
            logger.debug(TEXTS[6]);
            // MF must be selected before the child DF, which is given by its hex identifier, and
            // the PIN is verified under that DF with reference 1.
            commands.selectMF();
            logger.debug(TEXTS[8]);
            commands.selectChildDF(CommandUtil.hexStringToByteArray(TEXTS[5]));
            logger.debug(TEXTS[9]);
            // pin.getBytes() uses the platform default charset, so non-ASCII PINs can encode to
            // different bytes on different systems.
            commands.verify((byte) 1,pin.getBytes(),false);
            logger.debug(TEXTS[11]);
        } catch (UnsupportedVersionException ex) {
            logger.debug(TEXTS[12],ex);
            // The fallback builds the APDU by hand: a fixed header, then a one-byte length, then
            // the PIN bytes in hex. For PIN "1234" in ASCII, the length is 4 and the data is "04"
            // followed by "31323334". The byte cast keeps only the low 8 bits of the length.
            int pinLen = pin.getBytes().length;
            String pinDataToBeSent = CommandUtil.byteToHexString((byte) pinLen) + CommandUtil.byteArrayToHexString(pin.getBytes());
            ResponseAPDU response;
            try
            {
                response = commands.sendCommand(CommandUtil.hexStringToByteArray((TEXTS[7] + pinDataToBeSent)));
            } catch (Exception e)
            {
                logger.error(TEXTS[13], e);
                // The wrapped cause is the original UnsupportedVersionException; the send failure
                // itself is only logged.
                throw new CardException(ex);
            }

            // Anything other than status word 0x9000 is reported as an initialization failure and
            // includes the full response text.
            if(response.getSW() != 0x9000)
                throw new InitializationException(TEXTS[10] + response.toString());
        } catch (AkisException ex) {
            logger.error(TEXTS[14], ex);
            throw new CardException(ex);
        }
    }

    /**
     * Kartın sahip olduğu TRNG den veri okunmasını sağlar.
     * @throws CardException
     */
    @Override
    public byte[] getRandom(int n) throws CardException, UnsupportedVersionException {
        try {
            // Returns n bytes of card challenge data, and card errors are rethrown as
            // CardException.
            return commands.getChallenge(n);
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
    }



    /**
     * Kart üzerinde kod kilidi doğrulanır
     *
     * @throws CardException
     * @throws UnsupportedVersionException
     */
    @Override
    public void verifyCodeLockingMB(byte[] codeLockingMA, String codeLockingRA_DE_In_HexString, String codeLockingRB_DE_In_HexString) throws CardException, UnsupportedVersionException
    {
        int countAtStart = callCount;
        //1. kod kilidi anahtarını seç
        //2. çerçeveyi(frame) oluştur
        //3. kart içinde bu çerçeveyi test et
        byte[] output;
        try {
            // Selects the code-locking key for the following PSO: parameters 0x41/0xB4 with the
            // template ending in the key number byte. This has to run before the pso call, or the
            // check runs under whatever key the card last selected.
            commands.mseSet((byte)0x41,(byte)0xB4,CommandUtil.hexStringToByteArray(TEXTS[16] + CommandUtil.byteToHexString(codeLockingKeyId)));

            String endOfBlok = TEXTS[17];
            // The frame is a fixed prefix, then RA, then RB, then a fixed end block. All of it is
            // hex, and it is converted to bytes before sending.
            String framedHashToBeTested = TEXTS[18] + codeLockingRA_DE_In_HexString +
                    codeLockingRB_DE_In_HexString +
                    endOfBlok;
            output = commands.pso(commands.pso_param.ccc, StringUtil.toByteArray(framedHashToBeTested));
            // The card's result must match the caller's MA byte for byte; a mismatch throws a
            // CardException.
            if(!Arrays.equals(codeLockingMA, output))
                throw new CardException(TEXTS[15]);
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
        if(countAtStart != 0){
            HexConverter.counter++;
        }
    }

    /**
     * Cihaz tarafında kullanılacak kod kilidi çerçevesini kart üzerinde işler.
     *
     * @throws CardException
     * @throws UnsupportedVersionException
     */
    @Override
    public byte[] getMA(String codeLockingRA_DE_In_HexString, String codeLockingRB_DE_In_HexString) throws CardException, UnsupportedVersionException
    {
        //connect to card and get response
        byte[] output;
        try
        {
            // Same framing pattern as verifyCodeLockingMB but with its own prefix and end block.
            // No MSE SET is sent here, so the PSO uses the key already in the card's security
            // environment.
            String endOfBlok = TEXTS[4];
            String framedHashToBeTested = TEXTS[3] + codeLockingRA_DE_In_HexString +
                codeLockingRB_DE_In_HexString +
                endOfBlok;
            output = commands.pso(commands.pso_param.ccc, StringUtil.toByteArray(framedHashToBeTested));
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
        return output;
    }

    /**
     * Kod kilidi anahtarı ile çip seri numarası için kriptogram üretir.
     *
     * @throws CardException
     * @throws UnsupportedVersionException
     * @throws UnsupportedEncodingException
     */
    @Override
    public byte[] generateCryptogramForCodeLocking(byte[] SNic) throws CardException, UnsupportedVersionException, UnsupportedEncodingException
    {
        //1. kod kilidi kriptogramını oluşturacak anahtarı seç
        //2. çerçeveyi(frame) oluştur
        byte[] output;
        try
        {
            // Selects the code-locking key with parameters 0x41/0xB6 before the PSO signature
            // below.
            commands.mseSet((byte)0x41,(byte)0xB6,CommandUtil.hexStringToByteArray(TEXTS[2] + CommandUtil.byteToHexString(codeLockingKeyId)));

            // The fixed pad is encoded with a charset named by a stored text, and an unknown
            // charset name raises UnsupportedEncodingException. The chip serial number is appended
            // after the pad to form the data that is signed.
            byte[] longSerialIdPad = TEXTS[0].getBytes(TEXTS[1]);
            byte[] framedHashToBeTested = UtilBytes.concatAll(longSerialIdPad, new byte[][]{SNic});
            output = commands.pso(commands.pso_param.cds, (framedHashToBeTested));
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
        if(HexConverter.counter !=0){
            callCount++;
        }
        return output;
    }

    /**
     * Karttaki dosyadan hazırlanmış authenticate komutunu okur.
     *
     * @throws CardException
     * @throws UnsupportedVersionException
     */
    @Override
    public byte[] getAuthenticateCommand() throws CardException, UnsupportedVersionException
    {
        byte []data;
        try {
            commands.selectEFUnderDF(StringUtil.toByteArray(TEXTS[22]));
            // Reads the EF selected just above, so the selection must come first. The read length
            // argument is 0x80 (128).
            data = commands.readBinaryFile(0x80);
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
        return data;
    }

    /**
     * Karttaki dosyadan hazırlanmış terminate komutunu okur.
     *
     * @throws CardException
     * @throws UnsupportedVersionException
     */
    @Override
    public byte[] getTerminateCommand() throws CardException, UnsupportedVersionException
    {
        byte []data;
        try {
            // Same read as getAuthenticateCommand, applied to the file that holds the terminate
            // command.
            commands.selectEFUnderDF(StringUtil.toByteArray(TEXTS[19]));
            data = commands.readBinaryFile(0x80);
        } catch (AkisException ex) {
            throw new CardException(ex);
        }
        return data;
    }
    /**
     * Kart versiyonuna göre varsayılan Aktivasyon anahtarı numarasını döner.
     *
     * @throws CardException Versiyon desteklenmiyorsa
     */
    public static int getDefaultActicationKeyId(Version version) throws CardException
    {
        if(version == Version.V22_UEKAE_INF){
            return 0x0F;
        }else if(version == Version.V22_UEKAE_NXP){
            return 0x11;
        }else if(version == Version.V22_UEKAE_UKIS_SMIC || version == Version.V22_UEKAE_UKIS_HHNEC){
            return 0x12;
        }else if(version == Version.V11_UEKAE_INF){
            return 0x02;
        }else if(version == Version.V12_UEKAE_NXP){
            return 0x03;
        }else if(version == Version.V12_UEKAE_INF){
            return 0x04;
        }else if(version == Version.V13_UEKAE_INF){
            return 0x05;
        }else if(version == Version.V121_UEKAE_UKiS){
            return 0x06;
        }else if(version == Version.V122_UEKAE_UKiS_SMIC){
            return 0x07;
        }else if(version == Version.V121_UEKAE_INF){
            return 0x08;
        }else if(version == Version.V121_UEKAE_NXP){
            return 0x09;
        }else if(version == Version.V14_UEKAE_NXP){
            return 0x0B;
        }else if(version == Version.V122_UEKAE_INF){
            return 0x0C;
        }else if(version == Version.V122_UEKAE_NXP){
            return 0x0D;
        }else if(version == Version.V122_UEKAE_UKiS_HHNEC){
            return 0x0E;
        }else if(version == Version.V14_UEKAE_INF){
            return 0x10;
        }else if(version == Version.V25_UEKAE_NXP){
            return 0x91;
        }else{
            throw new CardException(version.name() + TEXTS[21]);
        }
    }


    /**
     * Static, so every instance and thread shares this one count.
     */
    public static int callCount = 0;
}
