/*
 * Holds the connection state for a master smart card that other code reads through getters. The
 * terminal-name constructor looks up a PC/SC terminal, wraps it in a command transmitter and
 * command set, connects to the card, opens its basic channel and reads the card version. The
 * card-type constructor instead builds a PKCS#11 SmartCard for a given type and slot, and opens no
 * terminal. A pair of 16-byte key values (BA and KA) can be stored, with defaults taken from
 * Constants when unset. closeMasterCardTerminal releases the transmitter, the card and then the
 * channel, logging any failure instead of throwing it.
 */
package tr.gov.norverix.uekae.esya.api.cardinit;

import java.io.IOException;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.cardinit.util.Constants;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.akisExceptions.UnrecognizedCardException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.functions.CommandTransmitterPCSC;

public class MasterCardInfo {
    private static final Logger logger = LoggerFactory
            .getLogger(MasterCardInfo.class);

    // Log and exception messages, kept encoded and decoded once at class load
    private static final String[] MESSAGES;

    static {
        // Message texts are indexed by position, so the log and exception calls below depend on
        // this order; all of them are decoded once, during class initialisation, before any
        // constructor can use MESSAGES.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            MESSAGES[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five key values, chosen by its position modulo 5, so the
     * keys repeat every five characters; index 7, for example, gives 7 % 5 = 2 and is XORed with
     * 10. The output has the same length as the input, and the result is interned so equal
     * messages share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Set only by the terminal-name constructor; the other constructors leave it null.
     */
    protected String masterKartTerminalName = null;
    protected CardTerminal masterCardterminal = null;
    protected AbstractAkisCommands commandsMaster = null;
    protected CommandTransmitterPCSC transmitterMaster = null;
    protected Card masterCard = null;
    protected CardChannel masterChannel = null;
    /**
     * -1 means no version has been read; only the terminal-name constructor replaces it.
     */
    protected int version = -1;
    protected byte[] encryptCommand = null;
    private boolean bakaReadFromMasterCard = false;
    /**
     * BA and KA halves, each 16 bytes once set through setUsedBAAndKa.
     */
    private byte[] usedBA = null;
    private byte[] usedKA = null;
    private SmartCard smartCard = null;
    private CardType cardType = null;
    private long slotNo = 0;

    public boolean isBakaReadFromMasterCard() {
        return bakaReadFromMasterCard;
    }

    public void setBakaReadFromMasterCard(boolean bakaReadFromMasterCard) {
        this.bakaReadFromMasterCard = bakaReadFromMasterCard;
    }

    /**
     * Leaves every connection field unset; a caller using this constructor must supply the
     * terminal, card, channel and commands through the setters.
     */
    public MasterCardInfo() {
        masterCardterminal = null;
        commandsMaster = null;
        transmitterMaster = null;
        masterCard = null;
        masterChannel = null;
        version = -1;
        bakaReadFromMasterCard = false;
        usedBA = null;
        usedKA = null;
        smartCard = null;
    }

    /**
     * PKCS#11 path: only smartCard, cardType and slotNo are set, and no terminal, card or channel
     * is opened. Either failure is logged with its stack trace, but only its message text is
     * carried into the CardException that is thrown.
     */
    public MasterCardInfo(CardType iCardType, long slotNo) throws CardException {
        masterCardterminal = null;
        commandsMaster = null;
        transmitterMaster = null;
        masterCard = null;
        masterChannel = null;
        version = -1;
        bakaReadFromMasterCard = false;
        usedBA = null;
        usedKA = null;
        smartCard = null;

        cardType = iCardType;
        this.slotNo = slotNo;

        try {
            logger.debug(MESSAGES[19]);
            smartCard = new SmartCard(cardType);
        } catch (PKCS11Exception ex) {
            logger.error(MESSAGES[20]
                    + ex.getMessage(), ex);
            throw new CardException(
                    MESSAGES[17]
                            + ex.getMessage());
        } catch (IOException ex) {
            logger.error(MESSAGES[18]
                    + ex.getMessage(), ex);
            throw new CardException(
                    MESSAGES[16]
                            + ex.getMessage());
        }
    }

    /**
     * The steps must run in this order: the transmitter needs the terminal, the command set needs
     * the transmitter, and reading the version needs the channel opened from the connected card. A
     * null result at a lookup step stops the constructor with a CardException, and AkisException
     * is rethrown as the cause of a CardException.
     */
    public MasterCardInfo(String iCardTerminalName) throws CardException,
            UnrecognizedCardException {
        masterCardterminal = null;
        commandsMaster = null;
        transmitterMaster = null;
        masterCard = null;
        masterChannel = null;
        version = -1;
        bakaReadFromMasterCard = false;
        usedBA = null;
        usedKA = null;
        smartCard = null;
        masterKartTerminalName = iCardTerminalName;
        try {
            logger.debug(MESSAGES[9]);
            // CardTerminals.getTerminal returns null when no terminal has this name, which the
            // following check turns into a CardException.
            masterCardterminal = TerminalFactory.getDefault().terminals()
                    .getTerminal(masterKartTerminalName);
            if (masterCardterminal == null) {
                logger.error(MESSAGES[12]);
                throw new CardException(MESSAGES[5]);
            }
            logger.debug(MESSAGES[10]);
            transmitterMaster = new CommandTransmitterPCSC(masterCardterminal,
                    false);
            if (transmitterMaster == null) {
                logger.error(MESSAGES[0]);
                throw new CardException(MESSAGES[6]);
            }
            logger.debug(MESSAGES[8]);
            commandsMaster = CIFFactory.getAkisCIFInstance(transmitterMaster);
            if (commandsMaster == null) {
                logger.error(MESSAGES[4]);
                throw new CardException(
                        MESSAGES[13]);
            }

            logger.debug(MESSAGES[1]);
            masterCard = masterCardterminal.connect("");
            if (masterCardterminal == null) {
                logger.error(MESSAGES[7]);
                throw new CardException(MESSAGES[3]);
            }

            logger.debug(MESSAGES[11]);
            masterChannel = masterCard.getBasicChannel();
            logger.debug(MESSAGES[2]);
            // Reads through getMasterChannel, so it must follow the assignment of masterChannel on
            // the line above.
            version = Constants.getAkisVersion(getMasterChannel());
            // Touches static state shared with other classes: the HexConverter counter is bumped
            // only while UserCardInfo reports a nonzero connection count.
            if (UserCardInfo.connectionCount != 0)
                HexConverter.counter++;
        } catch (AkisException ex) {
            throw (new CardException(ex));
        }
    }

    public CardTerminal getMasterCardterminal() {
        return masterCardterminal;
    }

    public void setMasterCardterminal(CardTerminal masterCardterminal) {
        this.masterCardterminal = masterCardterminal;
    }

    public AbstractAkisCommands getCommandsMaster() {
        return commandsMaster;
    }

    public void setCommandsMaster(AbstractAkisCommands commandsMaster) {
        this.commandsMaster = commandsMaster;
    }

    public CommandTransmitterPCSC getTransmitterMaster() {
        return transmitterMaster;
    }

    public void setTransmitterMaster(CommandTransmitterPCSC transmitterMaster) {
        this.transmitterMaster = transmitterMaster;
    }

    public CardChannel getMasterChannel() {
        return masterChannel;
    }

    public void setMasterChannel(CardChannel masterChannel) {
        this.masterChannel = masterChannel;
    }

    /**
     * Returns the cached value, which stays -1 for objects built by the other two constructors.
     */
    public int getVersion() throws CardException {
        if (version == -1) {
        }
        return version;
    }

    public byte[] getEncryptCommand() {
        return encryptCommand;
    }

    public void setEncryptCommand(byte[] encryptCommand) {
        this.encryptCommand = encryptCommand;
    }

    public Card getMasterCard() {
        return masterCard;
    }

    public void setMasterCard(Card masterCard) {
        this.masterCard = masterCard;
    }

    public byte[] getUsedBA() {
        return usedBA;
    }

    /**
     * Splits the input in half, one half into each 16-byte array. A 32-byte input sends bytes 0–15
     * to BA and 16–31 to KA. A 20-byte input copies 10 bytes into each array and leaves the rest
     * zero. An input longer than 32 bytes makes arraycopy throw IndexOutOfBoundsException, and a
     * null input throws NullPointerException.
     */
    public void setUsedBAAndKa(byte[] usedBAAndKA) {
        usedBA = new byte[16];
        usedKA = new byte[16];
        System.arraycopy(usedBAAndKA, 0, usedBA, 0, usedBAAndKA.length / 2);
        System.arraycopy(usedBAAndKA, usedBAAndKA.length / 2, usedKA, 0, usedBAAndKA.length / 2);
    }

    /**
     * Falls back to Constants.ba and Constants.ka when a half is unset. It returns a new array
     * holding BA followed by KA, which is 32 bytes with KA starting at offset 16 when both halves
     * are 16 bytes. Changing the returned array does not alter the stored halves.
     */
    public byte[] getUsedBAAndKa() {
        if ((usedBA == null) || (usedBA.length != 16)) {
            usedBA = new byte[16];
            logger.debug(MESSAGES[14]);
            usedBA = Constants.ba;
        }
        if ((usedKA == null) || (usedBA.length != 16)) {
            usedKA = new byte[16];
            logger.debug(MESSAGES[15]);
            usedKA = Constants.ka;
        }
        byte[] vBAKA = new byte[usedBA.length * 2];
        System.arraycopy(usedBA, 0, vBAKA, 0, usedBA.length);
        System.arraycopy(usedKA, 0, vBAKA, usedBA.length,
                usedKA.length);
        return vBAKA;
    }

    public byte[] getUsedKA() {
        return usedKA;
    }

    public SmartCard getSmartCard() {
        return smartCard;
    }

    public long getSlotNo() {
        return slotNo;
    }

    /**
     * Closes the transmitter, then disconnects the card, then closes the channel. The first step
     * that fails skips the later ones and is logged, and the method then returns normally.
     */
    public void closeMasterCardTerminal() throws CardException {
        try {
            try {
                if (transmitterMaster != null)
                    transmitterMaster.closeCardTerminal();
            } catch (Exception e) {
                throw e;
            }
            try {
                // The true argument asks smartcardio to reset the card as part of disconnecting.
                if (masterCard != null)
                    masterCard.disconnect(true);
            } catch (Exception e) {
                throw e;
            }
            try {
                if (masterChannel != null) {
                    masterChannel.close();
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Exception e) {
            logger.error(
                    MESSAGES[21], e);
        }
    }
}
