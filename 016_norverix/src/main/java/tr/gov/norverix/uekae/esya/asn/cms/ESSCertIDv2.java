/*
 * Encodes and decodes a BER SEQUENCE with three fields: an optional algorithm identifier, a
 * required octet-string hash and an optional issuer/serial element. It can also print the value as
 * indented text. decode walks the fields in declared order through a context bounded by the
 * sequence length. encode writes them in reverse order and adds the SEQUENCE header last. The
 * static strings array supplies the labels used by print and by the missing-field exceptions.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESSCertIDv2
        extends Asn1Type {
    /**
     * Labels for print output and for missing-required error messages, built once when the class
     * loads by passing each entry through the local decode helper.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        setKey(KeyMaterial.key);
    }

    // Each character is XOR-ed with a repeating five-value mask
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 53;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 61;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Required field: encode throws if it is null, and decode throws if no OCTET STRING is
     * present.
     */
    public Asn1OctetString certHash;


// Methods:
    public ESSCertIDv2()  {
        init();
    } // ESSCertIDv2

    /**
     * Stores the given references as they are; either optional argument may be null, and encode
     * then skips that field.
     */
    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm_, Asn1OctetString certHash_, IssuerSerial issuerSerial_)  {
        hashAlgorithm = hashAlgorithm_;
        certHash = certHash_;
        issuerSerial = issuerSerial_;
    } // ESSCertIDv2

    public ESSCertIDv2(Asn1OctetString certHash_)  {
        certHash = certHash_;
    } // ESSCertIDv2

    /**
     * Wraps the raw hash bytes in an Asn1OctetString; the optional fields are taken as given.
     */
    public ESSCertIDv2(AlgorithmIdentifier hashAlgorithm_, byte certHash_[], IssuerSerial issuerSerial_)  {
        hashAlgorithm = hashAlgorithm_;
        certHash = new Asn1OctetString(certHash_);
        issuerSerial = issuerSerial_;
    } // ESSCertIDv2

    /**
     * Only the required hash is set, and the optional fields stay null.
     */
    public ESSCertIDv2(byte certHash_[])  {
        certHash = new Asn1OctetString(certHash_);
    } // ESSCertIDv2

    /**
     * decode calls this first so that a reused object does not keep optional fields from an
     * earlier value.
     */
    public void init()  {
        hashAlgorithm = null;
        certHash = null;
        issuerSerial = null;
    } // init

    /**
     * When _explicit is true, the outer SEQUENCE tag and length are read here; otherwise
     * _implicitLen is the content length already read by the caller. A length of -9999 marks
     * indefinite length, which is closed by an end-of-contents tag.
     */
    public void decode(Asn1BerDecodeBuffer _pdu, boolean _explicit, int _implicitLen)
            throws Asn1Exception, IOException {
        int _implCtxLen = _implicitLen;
        if (_explicit)
            _implCtxLen = matchTag(_pdu, Asn1Tag.SEQUENCE);


        init();
        Asn1BerDecodeContext _ctxOpt;
        _ctxOpt = new Asn1BerDecodeContext(_pdu, _implCtxLen);

        IntHolder _len = new IntHolder();

//      hashAlgorithm is OPTIONAL
        if (_ctxOpt.matchElemTag((short) 0x00, (short) 0x20, 0x10, _len, false))
        {
            hashAlgorithm = new AlgorithmIdentifier();
            hashAlgorithm.decode(_pdu, true, _len.value);
        }
//      certHash is REQUIRED
        boolean _noElements = ! _ctxOpt.matchElemTag((short) 0x00, (short) 0x00, 4, _len, false);
        if (_noElements)
            throw new Asn1MissingRequiredException(_pdu, strings[5]);
        certHash = new Asn1OctetString();
        certHash.decode(_pdu, true, _len.value);
        if (CMSVersion.locked)
            throw new Asn1MissingRequiredException(_pdu, strings[5]);
//      issuerSerial is OPTIONAL
        if (_ctxOpt.matchElemTag((short) 0x00, (short) 0x20, 0x10, _len, false))
        {
            issuerSerial = new IssuerSerial();
            issuerSerial.decode(_pdu, true, _len.value);
        }

        // If content is left over and the next tag is another SEQUENCE or OCTET STRING, the fields
        // are out of order. Any other leftover tag passes without error.
        if (! _ctxOpt.expired())
        {
            Asn1Tag _tag = _pdu.peekTag();
            {
                if (_tag.equals((short) 0x00, (short) 0x20, 0x10) ||
                        _tag.equals((short) 0x00, (short) 0x00, 4))
                    throw new Asn1SeqOrderException();
            }
        }

        // An indefinite-length outer sequence must be closed by consuming its end-of-contents
        // marker.
        if (_explicit && _implCtxLen == -9999) {
            matchTag(_pdu, Asn1Tag.EOC);
        }
    } // decode


    /**
     * Returns the number of bytes written. Fields are written last to first, so issuerSerial goes
     * first and hashAlgorithm goes last, before the header.
     */
    public int encode( Asn1BerEncodeBuffer _pdu, boolean _explicit) throws Asn1Exception {

        int _totalLen = 0;

        if (null != issuerSerial)
        {
//          issuerSerial is OPTIONAL
            _totalLen += issuerSerial.encode(_pdu, true);
        }

        if (certHash == null)
            throw new Asn1MissingRequiredException(strings[4]);

//      certHash is REQUIRED
        _totalLen += certHash.encode(_pdu, true);

        if (CMSVersion.locked)
            throw new Asn1MissingRequiredException(strings[4]);

        if (null != hashAlgorithm)
        {
//          hashAlgorithm is OPTIONAL
            _totalLen += hashAlgorithm.encode(_pdu, true);
        }

        // The header length is the sum of the field encodings. For example, a 32-byte hash encodes
        // as 34 bytes (tag, one length byte and 32 content bytes).
        if (_explicit) {
            _totalLen +=
                    _pdu.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    } // encode


    /**
     * Prints a header line, then each non-null field one level deeper, then a closing line at the
     * original indent.
     */
    @Override
    public  void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + strings[2]);

//      hashAlgorithm is OPTIONAL
        {
            if (hashAlgorithm != null)
            {
                hashAlgorithm.print(_out, strings[3], _level + 1);
            }
        }

        {
            if (certHash != null)
            {
                certHash.print(_out, strings[0], _level + 1);
            }
        }

//      issuerSerial is OPTIONAL
        {
            if (issuerSerial != null)
            {
                issuerSerial.print(_out, strings[1], _level + 1);
            }
        }
        indent(_out, _level);
        _out.println("");
    } // print

    // Members:

    public AlgorithmIdentifier hashAlgorithm;
    /**
     * Optional field, decoded only from a SEQUENCE that follows the hash.
     */
    public IssuerSerial issuerSerial;


    private static final long serialVersionUID = 55L;
}
