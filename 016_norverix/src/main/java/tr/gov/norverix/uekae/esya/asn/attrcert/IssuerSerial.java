/*
 * Holds an ASN.1 IssuerSerial SEQUENCE and converts it to and from BER: a required GeneralNames
 * issuer, a required INTEGER serial and an optional BIT STRING issuerUID. decode consumes the
 * components in that declared order from a context bounded by the sequence's content length. It
 * throws when a required one is absent and rejects a component tag that reappears after the last
 * expected one. encode runs the other way, emitting issuerUID, serial, then issuer before adding
 * the SEQUENCE header over their summed length. The static bypassChecks flag is also read by
 * ObjectDigestInfo, and the label table used by print and the exceptions is built once in the
 * static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

/**
 * ASN.1 Specification:
 * <pre>
 * IssuerSerial ::= SEQUENCE { 
 *    issuer GeneralNames, 
 *    serial INTEGER, 
 *    issuerUID UniqueIdentifier OPTIONAL }
 * </pre>
 */
public class IssuerSerial
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Required first component; on success decode always replaces it with a fresh GeneralNames.
     */
    public GeneralNames issuer;

    public Asn1BigInteger serial;

    /**
     * Optional; stays null after decode when no BIT STRING follows the serial, and encode then
     * writes nothing for it.
     */
    public Asn1BitString issuerUID;

    /**
     * Starts with all three components null, so encode throws until issuer and serial are set.
     */
    public IssuerSerial() {
        init();
    }

    public IssuerSerial(GeneralNames issuer_,
                        Asn1BigInteger serial_,
                        Asn1BitString issuerUID_) {
        issuer = issuer_;
        serial = serial_;
        issuerUID = issuerUID_;
    }

    /**
     * Leaves issuerUID null, which omits the optional component from the encoding.
     */
    public IssuerSerial(GeneralNames issuer_,
                        Asn1BigInteger serial_) {
        issuer = issuer_;
        serial = serial_;
    }

    public void init()
    {
        issuer = null;
        serial = null;
        issuerUID = null;
    }

    /**
     * When explicit is false, the caller has already consumed the SEQUENCE tag and length, and
     * implicitLength gives the content length to read.
     */
    public void decode(Asn1BerDecodeBuffer _b,
                       boolean explicit,
                       int implicitLength)
        throws Asn1Exception, IOException
    {
        int l = implicitLength;

        try {
            if (explicit) l = matchTag(_b, Asn1Tag.SEQUENCE);
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Clears earlier values so a reused instance cannot keep an issuerUID from a previous
        // decode.
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, l);
        IntHolder elemLen = new IntHolder();

        boolean bytepass = bypassChecks;

        try {
            // Tag class universal, constructed form, number 16: the SEQUENCE that GeneralNames is
            // encoded as.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x20,
                                 16,
                                 elemLen,
                                 false)) {
                issuer = new GeneralNames();
                issuer.decode(_b, true, elemLen.value);
                if (bytepass) {
                    throw new Asn1MissingRequiredException (_b, strings[2]);
                }
            } else {
                throw new Asn1MissingRequiredException (_b, strings[2]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal primitive tag 2 is INTEGER.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x00,
                                 2,
                                 elemLen,
                                 false)) {
                serial = new Asn1BigInteger();
                serial.decode(_b, true, elemLen.value);
                if (bytepass) {
                    throw new Asn1MissingRequiredException (_b, strings[3]);
                }
            } else {
                throw new Asn1MissingRequiredException (_b, strings[3]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal primitive tag 3 is BIT STRING; a non-matching tag leaves issuerUID null
            // rather than failing.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x00,
                                 3,
                                 elemLen,
                                 false)) {
                issuerUID = new Asn1BitString();
                issuerUID.decode(_b, true, elemLen.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // Once the context's length is used up, the sequence has ended cleanly.
        if (_bc.expired())
            return;

        // Bytes remain: a repeated component tag means elements came out of order, while any other
        // tag falls through and is left unread.
        Asn1Tag _t = _b.peekTag();

        try {
            if (_t.equals((short)0x00, (short)0x20, 16)) {
                throw new Asn1SeqOrderException ();
            } else if (_t.equals((short)0x00, (short)0x00, 2)) {
                throw new Asn1SeqOrderException ();
            } else if (_t.equals((short)0x00, (short)0x00, 3)) {
                throw new Asn1SeqOrderException ();
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }
        return;
    }

    /**
     * Returns the number of bytes added; with _explicit true that total includes the SEQUENCE tag
     * and length. For example, 20 content bytes with a one-byte tag and a one-byte length give 22.
     */
    public int encode(Asn1BerEncodeBuffer _b,
                      boolean _explicit)
        throws Asn1Exception
    {
        int _totlen = 0;

        boolean bytepass = bypassChecks;

        // Components go in last to first; the header is added after them, which places it ahead of
        // them in the finished output.
        if (issuerUID != null) {
            _totlen += issuerUID.encode(_b, true);
        }

        if (serial != null) {
            _totlen += serial.encode(_b, true);
            if (bytepass) {
                throw new Asn1MissingRequiredException (strings[1]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[1]);
        }

        if (issuer != null) {
            _totlen += issuer.encode(_b, true);
            if (bytepass) {
                throw new Asn1MissingRequiredException (strings[0]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[0]);
        }

        if (_explicit) {
            _totlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totlen);
        }

        return _totlen;
    }

    /**
     * Writes the variable name line, then each non-null component one indent level deeper, then an
     * indented blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            _out.println(_varName + strings[4]);
            if (issuer != null)
                issuer.print(_out, strings[6], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (serial != null)
                serial.print(_out, strings[7], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (issuerUID != null)
                issuerUID.print(_out, strings[5], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent (_out, _level);
        _out.println("");
    }

    /**
     * Shared static flag, read here and by ObjectDigestInfo during decode and encode.
     */
    public static boolean bypassChecks;

    /**
     * Labels indexed by decode, encode and print; filled once when the class loads.
     */
    private final static String[] strings ;

    static {
        // XOR-obfuscated string table
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // Each character is XORed with one of five masks chosen by its position modulo 5,
                // so the masks repeat every five characters.
                switch (i % 5) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 92;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // intern gives each label the pooled String instance.
            strings[k] = new String(chars).intern();
        }
        // Runs once per class load after the table is built, passing RuntimeKey.KEY to the
        // inherited setKey.
        setKey(RuntimeKey.KEY);
    }
}

// EOF IssuerSerial.java
