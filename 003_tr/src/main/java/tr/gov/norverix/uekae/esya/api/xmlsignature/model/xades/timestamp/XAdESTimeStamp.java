/*
 * Abstract base for XAdES timestamp elements: it runs a license check when a new element is built
 * and leaves two things to each subclass, the bytes the timestamp covers and its timestamp type.
 * Only the constructor that builds a new element calls the check, and it does so after the parent
 * constructor has run. The constructor that reads an existing element skips the check. A failed
 * check is logged and turned into an unchecked exception. The message texts come from a two-entry
 * static string table that is filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.common.lcns.LE;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;

public abstract class XAdESTimeStamp extends GenericTimeStamp {
    /**
     * The logger is per instance and named by getClass(), so its output carries the concrete
     * subclass name, such as ArchiveTimeStamp, rather than this abstract class.
     */
    protected Logger msLogger = LoggerFactory.getLogger(getClass());

    protected XAdESTimeStamp(Context aContext) {
        super(aContext);
        // Runs only after super(aContext) has finished, so the parent has already set up the
        // element before a failed check throws and stops construction.
        verifyLicense();
    }

    private void verifyLicense() {
        try {
            // checkLD signals a missing or unsuitable license for the named product by throwing
            // LE; if it returns normally, construction goes on.
            LV.getInstance().checkLD(LV.Urunler.XMLIMZAGELISMIS);
        } catch (LE e) {
            // One entry is logged and the other prefixes the thrown message; the LE itself is not
            // passed as a cause, so only its message text is carried forward.
            msLogger.error(STRINGS[1]);
            throw new RuntimeException(STRINGS[0] + e.getMessage());
        }
    }
    /**
     * Constructor, used to read from existing element
     *
     * @param aElement
     * @param aContext
     */
    protected XAdESTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        // The read path does no license check, so existing timestamps can be loaded and examined
        // without it.
        super(aElement, aContext);
    }

    /**
     * Returns content bytes of embedded timestamp
     *
     * @param aSignature
     * @throws XMLSignatureException
     */
    public abstract byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException;

    /**
     * Each subclass returns one fixed constant naming the kind of timestamp it represents, for
     * example ARCHIVE_TIMESTAMP_V2 in ArchiveTimeStamp.
     */
    public abstract TimestampType getType();

    /**
     * Entry 0 is the prefix of the exception message and entry 1 is the logged error text; both
     * are used only by verifyLicense.
     */
    private static final String[] STRINGS;

    // decodes the XOR-obfuscated string table
    static {
        // Slots are filled in order, slot 0 on the first pass (state -1) and slot 1 on the second
        // (state 0), and then the loop exits. Each pass XORs the current literal character by
        // character with one of five keys, chosen by index mod 5 so that indexes 0 and 5 share a
        // key, and then interns the result.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int state = -1;
        outer: while (true) {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length == 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 101;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 112;
                                break;
                            case 3:
                                key = 121;
                                break;
                            default:
                                key = 123;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                // Once pos reaches the array length every character has been transformed, so the
                // string is built and stored in the current slot.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (currentState) {
                        case 0:
                            target[slot] = value;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
        STRINGS = decoded;
    }
}
