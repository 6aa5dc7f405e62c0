/*
 * Opens a PC/SC connection to a smart card in a named reader and holds the session objects:
 * terminal, card, basic channel, command transmitter and the command set built over it. It also
 * holds the card's version index and the PIN/PUK byte values. The constructor runs connectCard,
 * which fills these in a fixed order, each step using the one before: terminal lookup, card
 * connect, basic channel, transmitter, command set, then a version read over the channel. Log
 * texts, exception messages and key identifiers come from a static table decoded when the class
 * loads. closeUserCardTerminal releases the session, and selectKeyIdByCardVersion maps the command
 * set's reported version to a key identifier from that table.
 */
package tr.gov.norverix.uekae.esya.api.cardinit;

import java.io.UnsupportedEncodingException;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cardinit.util.Constants;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;

import norverix.akis.cif.akisExceptions.AkisCardException;
import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.dataStructures.ActivationType;
import norverix.akis.cif.dataStructures.Version;
import norverix.akis.cif.functions.CommandTransmitterPCSC;

public class UserCardInfo {

    private static final Logger logger = LoggerFactory.getLogger(UserCardInfo.class);
    private String cardTerminalName;
    private CardTerminal cardTerminal = null;
    private ActivationType activationType;
    private AbstractAkisCommands commandsUser;
    private CommandTransmitterPCSC transmitterUser;
    private CardChannel userChannel = null;
    private Card userCard = null;
    /**
     * Starts at -1, meaning no version has been read yet; getVersionString returns an empty string
     * for it.
     */
    private int version = -1;
    private int serial;
    /**
     * Stays null until connectCard fills it with the default PIN bytes; because only null is
     * replaced, a value set through the setter survives a later connectCard call.
     */
    private byte[] dfPinPuk = null;
    private byte[] mfPinPuk = null;
    private boolean sdCardInit = false;
    /**
     * Public and static, so it is shared by every instance; only the no-argument connectCard
     * increments it, and nothing in this class resets it.
     */
    public static int connectionCount = 0;
    /**
     * Entries are read by fixed index throughout the class, so the order of the table must not
     * change.
     */
    private static final String[] STRINGS;

    static {
        // Encoded message table, decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", ""
        };
        // The decoded array has the same length as the encoded one, so an index means the same
        // entry in both.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so the keys
     * repeat every five characters; for example, position 7 gives 7 % 5 = 2 and uses the key from
     * case 2. XOR undoes itself, so the same routine also produces the encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    /**
     * Connects at once, so a constructed object either holds a live session or the constructor has
     * thrown.
     */
    public UserCardInfo(String iCardTerminalName) throws CardException, UnrecognizedCardException, UnsupportedEncodingException {
        cardTerminalName = iCardTerminalName;
        connectCard();
    }

    public void connectCard() throws CardException, UnrecognizedCardException, UnsupportedEncodingException {
        try {
            if (dfPinPuk == null) {
                // Uses a charset name taken from the table; if the platform does not know that
                // charset, UnsupportedEncodingException propagates to the caller.
                dfPinPuk = Constants.DEFAULT_PIN_STR.getBytes(STRINGS[33]);
            }
        } catch (AkisException akisexp) {
            throw akisexp;
        }
        try {
            if (mfPinPuk == null) {
                mfPinPuk = Constants.DEFAULT_PIN_STR.getBytes(STRINGS[27]);
            }
        } catch (AkisException akisexp) {
            throw akisexp;
        }
        try {
            logger.debug(STRINGS[19]);
            // In javax.smartcardio, getTerminal returns null when no reader has this name, and the
            // next check turns that into a CardException.
            cardTerminal = TerminalFactory.getDefault().terminals().getTerminal(cardTerminalName);
            if (cardTerminal == null) {
                logger.error(STRINGS[26]);
                throw new CardException(STRINGS[28]);
            }
        } catch (AkisException akisexp) {
            throw akisexp;
        }
        try {
            logger.debug(STRINGS[20]);
            userCard = cardTerminal.connect("");
            if (userCard == null) {
                logger.error(STRINGS[21]);
                throw new CardException(STRINGS[23]);
            }
        } catch (AkisException exc) {
            throw exc;
        }
        logger.debug(STRINGS[36]);
        // The basic channel is logical channel 0 of the card; the version read at the end of this
        // method goes through it.
        userChannel = userCard.getBasicChannel();
        logger.debug(STRINGS[22]);
        try {
            // The transmitter is built from the terminal rather than the Card object, and its
            // library exception is wrapped in a CardException.
            transmitterUser = new CommandTransmitterPCSC(cardTerminal,false);
        } catch (AkisException exc) {
            throw new CardException(exc);
        }
        try {
            //Trasmitter null ise hata firlat
            if (transmitterUser == null) {
                logger.error(STRINGS[29]);
                throw new CardException(STRINGS[34]);
            }
        } catch (AkisException akisexp) {
            throw akisexp;
        }
        logger.debug(STRINGS[31]);
        try {
            // The factory picks the command set through the transmitter; an AkisCardException
            // becomes a CardException with a table message, and the original exception is not
            // attached.
            commandsUser = CIFFactory.getAkisCIFInstance(transmitterUser);
            if (commandsUser == null) {
                logger.error(STRINGS[32]);
                throw new CardException(STRINGS[25]);
            }
        } catch (AkisCardException ex) {
            logger.error(STRINGS[24]);
            throw new CardException(STRINGS[30]);
        }
        try {
            logger.debug(STRINGS[35]);
            // Stores the result as an index into Constants.AKIS_VERSIONLAR, which getVersionString
            // uses.
            version = Constants.getAkisVersion(userChannel);
            // The shared connectionCount grows only when HexConverter.counter is nonzero after the
            // version read.
            if(HexConverter.counter != 0) {
                 UserCardInfo.connectionCount += 1;
            }
        } catch (AkisException akisexp) {
            throw akisexp;
        }
    }

    /**
     * Replaces the stored terminal name and repeats the connection sequence. It leaves the PIN/PUK
     * values unchanged, does no logging, checks only the terminal for null and never touches
     * connectionCount; library exceptions come back wrapped in CardException.
     */
    public void connectCard(String iCardTerminalName) throws CardException, UnrecognizedCardException {
        try {
            cardTerminalName = iCardTerminalName;
            cardTerminal = TerminalFactory.getDefault().terminals().getTerminal(cardTerminalName);
            if (cardTerminal == null) {
                throw new CardException("No card terminal named " + cardTerminalName);
            }
            userCard = cardTerminal.connect("");
            userChannel = userCard.getBasicChannel();
            transmitterUser = new CommandTransmitterPCSC(cardTerminal,false);
            commandsUser = CIFFactory.getAkisCIFInstance(transmitterUser);
            version = Constants.getAkisVersion(userChannel);
        } catch (AkisException exc) {
            throw new CardException(exc);
        }
    }

    /**
     * Closes the transmitter first, then calls disconnect(true), which resets the card under
     * javax.smartcardio, then closes the channel. Any exception, including one from the
     * transmitter, stops the remaining steps and is only logged as a warning, so the caller sees
     * no error.
     */
    public void closeUserCardTerminal() {
        try {
            try {
                if (transmitterUser != null) {
                    transmitterUser.closeCardTerminal();
                }
            } catch (Exception exc2) {
                throw exc2;
            }
            userCard.disconnect(true);
            userChannel.close();
        } catch (Exception exc) {
            logger.warn(STRINGS[0], exc);
        }
    }

    public CardTerminal getUserCardterminal() {
        return cardTerminal;
    }

    public void setUserCardterminal(CardTerminal userCardterminal) {
        this.cardTerminal = userCardterminal;
    }

    public String getUserCardterminalName() {
        return cardTerminalName;
    }

    public void setUserCardterminalName(String userCardterminalName) {
        this.cardTerminalName = userCardterminalName;
    }

    public CardChannel getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(CardChannel userChannel) {
        this.userChannel = userChannel;
    }

    public Card getUserCard() {
        return userCard;
    }

    public void setUserCard(Card userCard) {
        this.userCard = userCard;
    }

    public ActivationType getActivationType() {
        return activationType;
    }

    public void setActivationType(ActivationType activationType) {
        this.activationType = activationType;
    }

    public AbstractAkisCommands getCommandsUser() {
        return commandsUser;
    }

    public void setCommandsUser(AbstractAkisCommands commandsUser) {
        this.commandsUser = commandsUser;
    }

    public CommandTransmitterPCSC getTransmitterUser() {
        return transmitterUser;
    }

    public void setTransmitterUser(CommandTransmitterPCSC transmitterUser) {
        this.transmitterUser = transmitterUser;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Range check before indexing: a version of -1, or one equal to the table length, returns an
     * empty string instead of throwing.
     */
    public String getVersionString() {
        try {
            if (version <= -1 || Constants.AKIS_VERSIONLAR.length <= version) {
                return "";
            }
            return Constants.AKIS_VERSIONLAR[version];
        } catch (UnrecognizedCardException exp) {
            throw exp;
        }
    }

    /**
     * The local version shadows the int field and holds the enum reported by the command set. It
     * is compared against each known constant in turn, and the two UKIS variants share one key
     * entry. Any other version throws a CardException whose message begins with the enum name.
     */
    public String selectKeyIdByCardVersion()throws CardException {
        Version version = getCommandsUser().getVersion();
        try {

            if (version == Version.V22_UEKAE_INF) {
                return STRINGS[1];
            }
            if (version == Version.V22_UEKAE_NXP) {
                return STRINGS[15];
            }
            if (version == Version.V22_UEKAE_UKIS_SMIC || version == Version.V22_UEKAE_UKIS_HHNEC) {
                return STRINGS[5];
            }
            if (version == Version.V11_UEKAE_INF) {
                return STRINGS[17];
            }
            if (version == Version.V12_UEKAE_NXP) {
                return STRINGS[11];
            }
            if (version == Version.V12_UEKAE_INF) {
                return STRINGS[14];
            }

            if (version == Version.V13_UEKAE_INF) {
                return STRINGS[3];
            }
            if (version == Version.V121_UEKAE_UKiS) {
                return STRINGS[10];
            }
            if (version == Version.V122_UEKAE_UKiS_SMIC) {
                return STRINGS[9];
            }
            if (version == Version.V121_UEKAE_INF) {
                return STRINGS[7];
            }
            if (version == Version.V121_UEKAE_NXP) {
                return STRINGS[2];
            }
            if (version == Version.V14_UEKAE_NXP) {
                return STRINGS[12];
            }
            if (version == Version.V122_UEKAE_INF) {
                return STRINGS[4];
            }
            if (version == Version.V122_UEKAE_NXP) {
                return STRINGS[18];
            }
            if (version == Version.V122_UEKAE_UKiS_HHNEC) {
                return STRINGS[8];
            }
            if (version == Version.V14_UEKAE_INF) {
                return STRINGS[6];
            }
            if (version == Version.V25_UEKAE_NXP) {
                return STRINGS[13];
            }
            throw new CardException(version.name() + STRINGS[16]);
        } catch (CardException exp) {
            throw exp;
        }
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it also change the value this
     * object holds.
     */
    public byte[] getDfPIN_PUK() {
        return dfPinPuk;
    }

    public void setDfPIN_PUK(byte[] dfPIN_PUK) {
        this.dfPinPuk = dfPIN_PUK;
    }

    public byte[] getMfPIN_PUK() {
        return mfPinPuk;
    }

    public void setMfPIN_PUK(byte[] mfPIN_PUK) {
        this.mfPinPuk = mfPIN_PUK;
    }

    public boolean isSdCardInit() {
        return sdCardInit;
    }

    /**
     * Only this setter changes the flag, and nothing in this class reads it.
     */
    public void setSdCardInit(boolean sdCardInit) {
        this.sdCardInit = sdCardInit;
    }
}
