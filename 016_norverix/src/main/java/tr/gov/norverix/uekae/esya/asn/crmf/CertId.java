/*
 * Converts a BER-encoded SEQUENCE of an issuer GeneralName and an INTEGER serial number to and
 * from two public fields. decode reads the issuer and then the serial number, and fails if either
 * is absent. encode writes the two in the opposite order and then adds the SEQUENCE header. print
 * writes an indented dump. Error messages and printed labels come from a static string table that
 * is built once when the class loads and read by position.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class  CertId
    extends Asn1Type
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean _StopLoop;
    public static boolean invalidState;

    private static final long serialVersionUID = 55L;
    /**
     * Both components are required: encode throws if either is null, and decode throws if either
     * is absent from the input.
     */
    public GeneralName issuer;
    public Asn1BigInteger serialNumber;

    public CertId()
    {
        this.init();
    }

    /**
     * Stores the given references as they are, with no null check, so a null only fails later in
     * encode.
     */
    public CertId(GeneralName issuer_, Asn1BigInteger serialNumber_)
    {
        this.issuer = issuer_;
        this.serialNumber = serialNumber_;
    }

    /**
     * decode calls this first, so a reused instance keeps nothing from an earlier value.
     */
    public void init()
    {
        this.issuer = null;
        this.serialNumber = null;
    }

    /**
     * When _explicit is true, the outer SEQUENCE tag is matched and its length read. Otherwise
     * _implicitLen supplies the content length. The decode context limits all further reading to
     * that length.
     */
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _implicitLen)
        throws Asn1Exception, IOException
    {
        int valLen;
        Asn1BerDecodeContext gCtxt;
        IntHolder implLenHolder;
        Asn1Tag gTag;
        if (_explicit)
            valLen = this.matchTag(_buf, Asn1Tag.SEQUENCE);
        else
            valLen = _implicitLen;

        this.init();
        gCtxt = new Asn1BerDecodeContext(_buf, valLen);
        implLenHolder = new IntHolder();
        // An empty SEQUENCE has no issuer, so decoding fails at once with decodedStrings[0].
        if (gCtxt.expired()) {
            throw new Asn1MissingRequiredException(_buf, CertId.decodedStrings[0]);
        }
        gTag = _buf.peekTag();
        try {
            // issuer is a GeneralName CHOICE, recognised by its context-specific tags [0] to [8]
            if (gTag.equals((short) 0x80, (short) 0x20, 0)
                || gTag.equals((short) 0x80, (short) 0, 1)
                || gTag.equals((short) 0x80, (short) 0, 2)
                || gTag.equals((short) 0x80, (short) 0x20, 3)
                || gTag.equals((short) 0x80, (short) 0x20, 4)
                || gTag.equals((short) 0x80, (short) 0x20, 5)
                || gTag.equals((short) 0x80, (short) 0, 6)
                || gTag.equals((short) 0x80, (short) 0, 7)
                || gTag.equals((short) 0x80, (short) 0, 8)) {
                    // Example: a first byte of 0xA4 is context class 0x80 plus constructed bit
                    // 0x20 with tag number 4, so it passes the fifth test above.
                    this.issuer = new GeneralName();
                this.issuer.decode(_buf, true, implLenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(_buf, CertId.decodedStrings[2]);
            }
            // Tests whether the next element carries a universal, primitive tag number 2
            // (INTEGER); any other tag is reported as a missing serial number.
            if (gCtxt.matchElemTag((short) 0, (short) 0, 2, implLenHolder, false))
            {
                this.serialNumber = new Asn1BigInteger();
                this.serialNumber.decode(_buf, true, implLenHolder.value);
            }
            else {
                throw new Asn1MissingRequiredException(_buf, CertId.decodedStrings[1]);
            }
            // If content remains, only a further INTEGER is treated as an ordering error; other
            // trailing tags raise nothing here.
            if (!gCtxt.expired()) {
                gTag = _buf.peekTag();
                if (gTag.equals((short) 0, (short) 0, 2))
                    throw new Asn1SeqOrderException();
            }
        }
        catch (Asn1Exception gEx) {
            throw gEx;
        }
    }

    /**
     * ASN.1 Encoder
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception
    {
        int _enc_len=0;
        // serialNumber is written before issuer because the tag and length are written after the
        // contents, which means the buffer fills from its end backwards. Swapping these two blocks
        // would swap the components in the output.
        if (serialNumber != null) {
            _enc_len += serialNumber.encode(_buf, true);
 } else {
            throw new Asn1MissingRequiredException (CertId.decodedStrings[7]);
 }
        if (issuer != null) {
            _enc_len += issuer.encode(_buf, true);
 } else {
            throw new Asn1MissingRequiredException (CertId.decodedStrings[6]);
 }
        // The SEQUENCE tag and length are added only when _explicit is true, using the summed
        // content length. The returned count covers everything written, header included.
        if (_explicit) {
            _enc_len +=
                _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _enc_len);
 }
        return _enc_len;
    }

    /**
     * Print method
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        // Prints the name line at _level and each non-null component one level deeper; null
        // components are skipped, not reported.
        indent(_out, _level);
        _out.println(_varName + CertId.decodedStrings[3]);
        if (issuer != null) {
            issuer.print(_out, CertId.decodedStrings[4], _level + 1);
 }
        if (serialNumber != null) {
            serialNumber.print(_out, CertId.decodedStrings[5], _level + 1);
 }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Read by the loops in CertReqMessages, which stop after their current element whenever it is
     * true.
     */
    public static boolean stopLoop;

    /**
     * Filled once at class load. decode uses slots 0, 1 and 2 for missing-element errors, print
     * uses slots 3 to 5 as labels, and encode uses slots 6 and 7 for missing components.
     */
    private static final String decodedStrings[] = decodeStrings();

    /**
     * String Initialisation
     */
    private static final String[] decodeStrings()
    {
        // Runs a small state machine. state starts at -1, and each pass decodes the current text
        // into result[index], then moves on to the next slot and state. Slots 0 to 7 are filled in
        // order, and state 6 returns after filling slot 7.
        String result[] = new String[8];
        String encoded = "";
        String target[] = result;
        int index = 0;
        int state = -1;
        while (true)
        {
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            // a one-character string gets its character decoded before the length check; an empty one is left as it is
            boolean decodeNext = length == 1;
            int pos = 0;
            while (true)
            {
                if (decodeNext)
                {
                    char c = chars[pos];
                    char key;
                    // Each character is XORed with a key chosen by its position modulo 5. For
                    // example, position 7 gives 7 % 5 = 2 and therefore key 39. XOR with the same
                    // key again gives back the input.
                    switch (pos % 5)
                    {
                        case 0: key = 60; break;
                        case 1: key = 90; break;
                        case 2: key = 39; break;
                        case 3: key = 112; break;
                        default: key = 57; break;
                    }
                    chars[pos] = (char)(c ^ key);
                    pos++;
                }
                if (length <= pos)
                    break;
                // For strings longer than one character, the first pass only sets decodeNext, so
                // every position from 0 upward is decoded exactly once.
                decodeNext = true;
            }
            // intern returns the JVM's canonical instance, so equal strings share one object.
            String decoded = new String(chars).intern();
            switch (state)
            {
                case 0: target[index] = decoded;
                    target = result;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1: target[index] = decoded;
                    target = result;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2: target[index] = decoded;
                    target = result;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                case 3: target[index] = decoded;
                    target = result;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                case 4: target[index] = decoded;
                    target = result;
                    index = 6;
                    encoded = "";
                    state = 5;
                    break;
                case 5: target[index] = decoded;
                    target = result;
                    index = 7;
                    encoded = "";
                    state = 6;
                    break;
                case 6: target[index] = decoded;
                    setKey(KeyMaterial.key);
                    return result;
                default: target[index] = decoded;
                    target = result;
                    index = 1;
                    encoded = "";
                    state = 0;
            }
        }
    }
}
