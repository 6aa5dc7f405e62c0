package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cardinit.UserCardInfo;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis1_X.parser.CodePacket;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.crypto.Crypto;

/**
 * Executes and initializes the card by the script in {@link #codePackets}
 * Two functions will be available. First one for generic {@link ScriptExecutor#executeInitializationScript()}
 * last one for customized {@link CustomCodePacket}
 *
 */
public class ScriptExecutor {

    private static final Logger logger = LoggerFactory.getLogger(ScriptExecutor.class);
    private static String baPlaceholder;
    private static String kaPlaceholder;
    private static String randomNumPlaceholder;
    private static String mfPukPlaceholder;
    private static String mfPinPlaceholder;

    private ArrayList<CodePacket> codePackets;
    private CustomCodePacket customCodePacket;

    UserCardInfo userCardInfo;
    byte[] ba;
    byte[] ka;
    String mfPin = null;
    String mfPuk = null;

    private static final String[] messages = new String[34];

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", ""
        };
        for (int idx = 0; idx < encoded.length; idx++) {
            messages[idx] = decode(encoded[idx]);
        }
        baPlaceholder = decode("");
        kaPlaceholder = decode("");
        randomNumPlaceholder = decode("");
        mfPukPlaceholder = decode("");
        mfPinPlaceholder = decode("");
    }

    /**
     * Decodes a stored string by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     *
     * @param userCardInfo Users card info object
     */
    public ScriptExecutor(UserCardInfo userCardInfo){
        this.userCardInfo = userCardInfo;
    }

    /**
     * 
     * @param ba BA.
     * @param ka KA.
     */
    public void setBAKA(byte ba[],byte ka[]){
        this.ba = ba;
        this.ka = ka;
    }

    /**
     * 
     * @param size Size of the random number that will be generated.
     * @return A Random string of the given len
     */
    public String generateRandomASCII(int size) {
        byte[] random = new byte[size];
        Crypto.getRandomGenerator().nextBytes(random);
        return StringUtil.toString(random);
    }

    /**
     * 
     * @param str It is the APDU data in which the random number placeholders will be replaced
     * @return A replaced string
     */
    public String replaceRandomNums(String str) {
        while (str.contains(randomNumPlaceholder)) {
            //Replace each placeholder with a random string
            str = str.replaceFirst(randomNumPlaceholder, generateRandomASCII(1));
        }
        return str;
    }

    /**
     *
     * @param str It is the APDU data in which the PUK placeholder will be replaced with a randomly generated string.
     * @return A replaced string
     */
    public String replaceMFPuk(String str) {
        //Replace puk with 8 char ASCII string
        while (str.contains(mfPukPlaceholder)) {
            if (mfPuk == null) {
                mfPuk = generateRandomASCII(8);                    
            }
            str = str.replaceFirst(mfPukPlaceholder, mfPuk);
        }
        return str;
    }

    /**
     *
     * @param str It is the APDU data in which the PIN placeholder will be replaced with a randomly generated string.
     * @return A replaced string
     */
    public String replaceMFPin(String str) {
        //Replace pin with 5 char ASCII string
        while (str.contains(mfPinPlaceholder)) {
            if (mfPin == null) {
                mfPin = generateRandomASCII(5);
            }
            str = str.replaceFirst(mfPinPlaceholder, mfPin);
        }
        return str;
    }

    /**
     * Initializes the card
     * 
     * @return Card serial number if initialization is successful.
     * 
     * @throws CardException In case of initialization error.
     */
    public String executeInitializationScript() throws CardException {

        try {
            for (CodePacket codePacket : codePackets) {
                ArrayList<String> comments = codePacket.comments;
                ArrayList<String> codes = codePacket.codes;

                for (String comment : comments) {
                    logger.debug(comment);
                }

                for (String code : codes) {
                            //Change BA
                            code = code.replaceAll(baPlaceholder, HexConverter.byteArrayToHexString(encryptWithDesEde(ba)));
                            //Change KA
                            code = code.replaceAll(kaPlaceholder, HexConverter.byteArrayToHexString(encryptWithDesEde(ka)));
                            //Change randoms
                            code = replaceRandomNums(code);
                            //Change MFPUK
                            code = replaceMFPuk(code);
                            //Change MFPIN
                            code = replaceMFPin(code);

                            CommandAPDU commandAPDU = new CommandAPDU(HexConverter.hexStringToByteArray(code));
                            System.out.println(commandAPDU);

                            ResponseAPDU responseAPDU = userCardInfo.getUserChannel().transmit(commandAPDU);
                            try {
                                logger.debug(messages[22] + code + "");
                                if (responseAPDU.getSW() == 0x6302) {
                                    throw new CardException(messages[24]
                                            + Integer.toHexString(responseAPDU.getSW()) + messages[26]
                                            + AKISV101ErrorStr.getStr(responseAPDU.getSW()) + "");
                                }

                                if (responseAPDU.getSW() != 0x9000) {
                                    throw new CardException(messages[27]
                                            + Integer.toHexString(responseAPDU.getSW()) + messages[20]
                                            + AKISV101ErrorStr.getStr(responseAPDU.getSW()) + "");
                                } else {
                                    logger.debug(messages[23]);
                                }
                            } catch (CardException e) {
                                throw e;
                            }

                        } //for codes
                } //for codepackets
            return extractCardId(userCardInfo.getUserChannel());
        } catch (CardException e){
            logger.error(messages[21], e);
            throw e;
        } catch (Exception e) {
            logger.error(messages[25], e);
            throw new CardException(e);
        }
    }

    private String readCardDataHex(CardChannel cardChannel) {
        try {
            CommandAPDU apdu = new CommandAPDU(HexConverter.hexStringToByteArray(messages[30]));

            ResponseAPDU responseAPDU = cardChannel.transmit(apdu);
            return HexConverter.byteArrayToHexString(responseAPDU.getBytes(), 0x37, 0xC);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            logger.error(messages[28], e);
        }
        return messages[29];
    }

    private String extractCardId(CardChannel cardChannel) throws ESYAException {
        try {
        String data = readCardDataHex(cardChannel);
        if (data.equals(messages[33]))
            return data;
            data = data.replaceAll(messages[32], "");
            data = data.substring(4);
            return  data.substring(0, 4) + data.substring(8);
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            logger.error(messages[31], e);
            throw new ESYAException(e);
        }
    }

    /**
     *
     * @return List of execution codes in string
     */
    public ArrayList<CodePacket> getCodePacketsList() {
        return codePackets;
    }

    /**
     *
     * @param codePackets List of execution codes in string
     */
    public void setCodePacketsList(ArrayList<CodePacket> codePackets) {
        this.codePackets = codePackets;
    }

    /**
     *
     * @param cardChannel A connected channel for Akilli kart scripte execution.
     * @return Card ID if the initialization is successful
     *
     * @throws CardException In case there happens a problem in initialization. 
     */
    public String executeCustomScript(CardChannel cardChannel) throws CardException {
        String sonuc="";
        CustomCode nextCode = customCodePacket.getFirstLineCustomCode();

        while (nextCode != null) {
            try {
                logger.debug(nextCode.getComment());
                logger.debug(messages[14] + nextCode.getRawLine()
                        + "");
                if (nextCode.getWaitBeforeExecute() > 0){
                    Thread.sleep(nextCode.getWaitBeforeExecute());
                }
                if (nextCode.isReturnSucces()) {
                    logger.debug(messages[7]);
                    break;
                }

                if (nextCode.isReturnFail()) {
                    throw new CardException(messages[16] + nextCode);
                }

                //Transmit apdu
                if (nextCode.getCode() != null) {
                    String apduStr = nextCode.getCode();
                    apduStr = fillPlaceholders(apduStr);
                    logger.debug(messages[12] + apduStr + "");

                    ResponseAPDU responseAPDU = cardChannel.transmit(new CommandAPDU(HexConverter.hexStringToByteArray(apduStr)));

                    int SW = responseAPDU.getSW();
                    if (SW == 0x6302){
                        sonuc = messages[15] +Integer.toHexString(SW) + messages[19]
                            + AKISV101ErrorStr.getStr(SW) + "";
                        logger.warn(sonuc);
                    }

                    String expected = nextCode.getAnswer() != null ? nextCode.getAnswer() : messages[17];

                    expected = fillPlaceholders(expected);
                    logger.debug(messages[2] + Integer.toHexString(SW)
                            + messages[4]
                            + AKISV101ErrorStr.getStr(SW));
                    if (matchesResponse(responseAPDU.getBytes(), expected)) {
                        nextCode = nextCode.getJumpToCodeTrue();
                    } else {
                        sonuc = messages[11]
                                + HexConverter.byteArrayToHexString(responseAPDU.getBytes())
                                + messages[10] + AKISV101ErrorStr.getStr(SW) + messages[8] + expected;
                        logger.warn(sonuc);
                         if (nextCode.getJumpToCodeFalse() != null) {
                            nextCode = nextCode.getJumpToCodeFalse();
                        } else {
                             sonuc = messages[18];
                             throw new CardException(sonuc);
                        }
                    }
                } else {
                    nextCode = nextCode.getJumpToCodeTrue();
                }
             } catch (CardException e) {
                logger.debug(messages[13] + e.getMessage() + messages[3]);
                logger.error(messages[9],e);
                throw e;
            } catch (Exception e) {
                logger.error(messages[6],e);
                throw new CardException(messages[5] + e + e.getMessage(), e.getCause());
            }
        }    //while
                return userCardInfo.getSerial()+"";
    }
    /**
     * Fills in Placeholders in the script.
     * Examples are $ for user chip serial, P for random number.
     *
     * @param code Script where placeholders are to be replaced
     * @return String of <code>code</code> without any placeholders
     */
    private String fillPlaceholders(String code) {
        String userSerial = HexConverter.intToHexString(userCardInfo.getSerial());
        char[] codeArr = code.toCharArray();
        int useridIndex = 1;
        for (int i = 1; i <= codeArr.length; i++) {
            if (codeArr[codeArr.length - i] == 'P') { //Random number
                byte[] randomBytes = new byte[1];
                Crypto.getRandomGenerator().nextBytes(randomBytes);
                byte randomByte = (byte)(randomBytes[0] & 0x0F);
                codeArr[codeArr.length - i] = HexConverter.byteToHexString(randomByte).toCharArray()[1];
            }
            if (codeArr[codeArr.length - i] == '$') { // UserID number
                if (useridIndex <= userSerial.length()) {
                    codeArr[codeArr.length - i] = userSerial.charAt(userSerial.length() - useridIndex);
                } else {
                    codeArr[codeArr.length - i] = '0';
                }
                useridIndex++;
            } else {
                useridIndex = 1;
            }
        }
        return new String(codeArr);
    }

    /**
     *
     * @param response A byte array for the response coming from the script execution request.
     * @param expected Regex string for the response.
     * @return True if the <code>response</code> matches the regex string <code>expected</code>.
     */
    private boolean matchesResponse(byte[] response, String expected) {
        return matchesPattern(HexConverter.byteArrayToHexString(response), expected);
    }

    /**
     *
     * @param hexString String that to be the result of a script.
     * @param pattern It is the expected output of the hex action.
     * @return True if the <code>hexString</code> matches the regex string <code>pattern</code>.
     */
    private boolean matchesPattern(String hexString, String pattern) {
        return hexString.matches(messages[0] + pattern.toUpperCase().replaceAll("", "") + "");
    }

    /**
     *
     * @return The list of code packets that will be executed
     */
    public CustomCodePacket getCustomCodePacket() {
        return customCodePacket;
    }

    /**
     *
     * @param customCodePacket The list of code packets that will be executed
     */
    public void setCustomCodePacket(CustomCodePacket customCodePacket) {
        this.customCodePacket = customCodePacket;
    }

    byte[] encryptWithDesEde(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException {
        byte[] encrypted;
        try {
        DESedeEncryption des = new DESedeEncryption(data);  //kullanici ba/ka ile encryption yapiliyor
        encrypted = des.encrypt(data);
        } catch(Exception e) {
            logger.warn(messages[1], e);
            encrypted = null;
        }
        return encrypted;
    }
}
