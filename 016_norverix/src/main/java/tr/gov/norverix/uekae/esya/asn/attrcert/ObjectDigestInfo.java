/*
 * Holds an ASN.1 ObjectDigestInfo SEQUENCE and converts it to and from BER: an ENUMERATED
 * digestedObjectType, an optional OBJECT IDENTIFIER otherObjectTypeID, an AlgorithmIdentifier
 * digestAlgorithm and a BIT STRING objectDigest. decode reads the four components in that order
 * from a context limited to the sequence's content length. It throws when one of the three
 * required components is missing, and throws a sequence-order error if a component tag turns up
 * again after the last one. encode writes the components last to first, then adds the SEQUENCE
 * header over their summed length. Both directions read the bypassChecks flag owned by
 * IssuerSerial, and the labels for print and the exceptions come from a table built in the static
 * initializer.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * ASN.1 Specification:
 * <pre>
 * ObjectDigestInfo ::= SEQUENCE { 
 *    digestedObjectType ENUMERATED,
 *    otherObjectTypeID OBJECT IDENTIFIER OPTIONAL, 
 *    digestAlgorithm AlgorithmIdentifier, 
 *    objectDigest BIT STRING }
 * </pre>
 */
public class ObjectDigestInfo
    extends Asn1Type
{
    private static final long serialVersionUID = 55L;

    /**
     * Decoded from the ENUMERATED value through ObjectDigestInfo_digestedObjectType.valueOf; it is
     * required, so encode throws while it is null.
     */
    public ObjectDigestInfo_digestedObjectType digestedObjectType = null;

    /**
     * Optional; null means the component is omitted from the encoding.
     */
    public Asn1ObjectIdentifier otherObjectTypeID;

    public AlgorithmIdentifier digestAlgorithm;

    public Asn1BitString objectDigest;

    /**
     * All components start null, so encode throws until the three required ones are assigned.
     */
    public ObjectDigestInfo() {
        init();
    }

    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_,
                            Asn1ObjectIdentifier otherObjectTypeID_,
                            AlgorithmIdentifier digestAlgorithm_,
                            Asn1BitString objectDigest_) {
        digestedObjectType = digestedObjectType_;
        otherObjectTypeID = otherObjectTypeID_;
        digestAlgorithm = digestAlgorithm_;
        objectDigest = objectDigest_;
    }

    /**
     * Omits the optional otherObjectTypeID, which stays null.
     */
    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_,
                            AlgorithmIdentifier digestAlgorithm_,
                            Asn1BitString objectDigest_) {
        digestedObjectType = digestedObjectType_;
        digestAlgorithm = digestAlgorithm_;
        objectDigest = objectDigest_;
    }

    /**
     * Wraps the raw arcs in a new Asn1ObjectIdentifier, so this form always produces the optional
     * component.
     */
    public ObjectDigestInfo(ObjectDigestInfo_digestedObjectType digestedObjectType_,
                            int[] otherObjectTypeID_,
                            AlgorithmIdentifier digestAlgorithm_,
                            Asn1BitString objectDigest_) {
        digestedObjectType = digestedObjectType_;
        otherObjectTypeID = new Asn1ObjectIdentifier(otherObjectTypeID_);
        digestAlgorithm = digestAlgorithm_;
        objectDigest = objectDigest_;
    }

    public void init()
    {
        digestedObjectType = null;
        otherObjectTypeID = null;
        digestAlgorithm = null;
        objectDigest = null;
    }

    /**
     * With explicit false, the caller has already consumed the SEQUENCE tag and length, and
     * implicitLength is the content length.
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

        // Resets every component so values from an earlier decode of the same object, such as an
        // otherObjectTypeID, cannot survive.
        init();
        Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, l);
        IntHolder elemLen = new IntHolder();

        // The flag is IssuerSerial's static field, so setting it there changes this class too.
        boolean bytepass = IssuerSerial.bypassChecks;

        try {
            // Universal primitive tag 10 is ENUMERATED.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x00,
                                 10,
                                 elemLen,
                                 false)) {
                // Reads the integer content of the enumeration element, whose length matchElemTag
                // left in elemLen, then maps it to the enum type.
                int enumValue = _b.decodeEnumValue(ObjectDigestInfo_digestedObjectType.TAG,
                                                   true, elemLen.value);
                digestedObjectType = ObjectDigestInfo_digestedObjectType.valueOf(enumValue);
                if (bytepass) {
                    throw new Asn1MissingRequiredException (_b, strings[5]);
                }
            } else {
                throw new Asn1MissingRequiredException (_b, strings[5]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal primitive tag 6 is OBJECT IDENTIFIER; if the next tag differs, the
            // optional component stays null and decoding moves on to digestAlgorithm.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x00,
                                 6,
                                 elemLen,
                                 false)) {
                otherObjectTypeID = new Asn1ObjectIdentifier();
                otherObjectTypeID.decode(_b, true, elemLen.value);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal constructed tag 16 is SEQUENCE, the form AlgorithmIdentifier takes.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x20,
                                 16,
                                 elemLen,
                                 false)) {
                digestAlgorithm = new AlgorithmIdentifier();
                digestAlgorithm.decode(_b, true, elemLen.value);
                if (bytepass) {
                    throw new Asn1MissingRequiredException (_b, strings[6]);
                }
            } else {
                throw new Asn1MissingRequiredException (_b, strings[6]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        try {
            // Universal primitive tag 3 is BIT STRING.
            if (_bc.matchElemTag((short)0x00,
                                 (short)0x00,
                                 3,
                                 elemLen,
                                 false)) {
                objectDigest = new Asn1BitString();
                objectDigest.decode(_b, true, elemLen.value);
                if (bytepass) {
                    throw new Asn1MissingRequiredException (_b, strings[7]);
                }
            } else {
                throw new Asn1MissingRequiredException (_b, strings[7]);
            }
        } catch (Asn1Exception ex) {
            throw ex;
        }

        // All content bytes are consumed, so the sequence is complete.
        if (_bc.expired())
            return;

        // Content remains; a tag belonging to any of the four components signals misordering,
        // while other tags are left unread and decode returns.
        Asn1Tag _t = _b.peekTag();

        try {
            if (_t.equals((short)0x00, (short)0x00, 10)) {
                throw new Asn1SeqOrderException ();
            } else if (_t.equals((short)0x00, (short)0x00, 6)) {
                throw new Asn1SeqOrderException ();
            } else if (_t.equals((short)0x00, (short)0x20, 16)) {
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
     * Returns the bytes written; if _explicit, that includes the SEQUENCE header. For example, 40
     * content bytes plus one tag byte and one length byte give 42.
     */
    public int encode(Asn1BerEncodeBuffer _b,
                      boolean _explicit)
        throws Asn1Exception
    {
        int _totlen = 0;

        boolean bytepass = IssuerSerial.bypassChecks;

        // Components are emitted in reverse of their declared order because each one, and finally
        // the header, is placed ahead of what was written before it.
        if (objectDigest != null) {
            _totlen += objectDigest.encode(_b, true);
            if (bytepass) {
                throw new Asn1MissingRequiredException (strings[8]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[8]);
        }

        if (digestAlgorithm != null) {
            _totlen += digestAlgorithm.encode(_b, true);
            if (bytepass) {
                throw new Asn1MissingRequiredException (strings[9]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[9]);
        }

        // Written only when present, matching the OPTIONAL in the specification.
        if (otherObjectTypeID != null) {
            _totlen += otherObjectTypeID.encode(_b, true);
        }

        if (digestedObjectType != null) {
            _totlen += digestedObjectType.encode(_b, true);
            if (bytepass) {
                throw new Asn1MissingRequiredException (strings[10]);
            }
        } else {
            throw new Asn1MissingRequiredException (strings[10]);
        }

        if (_explicit) {
            _totlen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totlen);
        }

        return _totlen;
    }

    /**
     * Prints the variable name line, then every non-null component one level deeper in declared
     * order, and closes with an indented blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            _out.println(_varName + strings[3]);
            if (digestedObjectType != null)
                digestedObjectType.print(_out, strings[2], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (otherObjectTypeID != null)
                otherObjectTypeID.print(_out, strings[0], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (digestAlgorithm != null)
                digestAlgorithm.print(_out, strings[1], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        try {
            if (objectDigest != null)
                objectDigest.print(_out, strings[4], _level + 1);
        } catch (Asn1MissingRequiredException ex) {
            throw ex;
        }

        indent (_out, _level);
        _out.println("");
    }

    /**
     * Labels used by decode, encode and print, built once when the class loads.
     */
    private final static String[] strings ;

    static {
        // XOR-obfuscated string table
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int k = 0; k < encoded.length; k++) {
            char[] chars = encoded[k].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask for each character depends on its index modulo 5, so the five masks
                // repeat in a cycle.
                switch (i % 5) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 5;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            // intern returns the pooled instance for each label.
            strings[k] = new String(chars).intern();
        }
        // Called once during class initialization, after the table is ready, with RuntimeKey.KEY.
        setKey(RuntimeKey.KEY);
    }
}

// EOF ObjectDigestInfo.java
