/*
 * Holds the body fields of an attribute certificate and converts them to and from BER with the
 * asn1j runtime. decode reads the SEQUENCE in a fixed order: version, holder, issuer, signature,
 * serial number, validity period and attributes are required, then an optional bit string and
 * extensions follow. encode writes the same fields last to first into a backward buffer, and print
 * dumps the fields that are set. All three take their messages from the labels table, which the
 * static initializer builds once at class load. decode and encode both read the static
 * IssuerSerial.controlFlag, which other classes share, and can stop early on it.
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

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * ASN.1 SEQUENCE type whose public fields are read and written directly by callers and by the
 * decode, encode and print methods.
 */
public class AttributeCertificateInfo extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /* Encoder/Printer/Decoder for AttributeCertificateInfo */

    public AttributeCertificateInfo() {
        // Leaves every field null, so a caller can fill the public fields directly or call decode.
        init();
    }

    /**
     * Stores the given references as they are, with no null checks; a missing required field only
     * shows up when encode throws.
     */
    public AttributeCertificateInfo(AttCertVersion _version, Holder _holder, AttCertIssuer _issuer, AlgorithmIdentifier _signature, Asn1BigInteger _serialNumber, AttCertValidityPeriod _attrCertValidityPeriod, _SeqOfAttribute _attributes, Asn1BitString _issuerUniqueID, Extensions _extensions) {
        this.version = _version;
        this.holder = _holder;
        this.issuer = _issuer;
        this.signature = _signature;
        this.serialNumber = _serialNumber;
        this.attrCertValidityPeriod = _attrCertValidityPeriod;
        this.attributes = _attributes;
        this.issuerUniqueID = _issuerUniqueID;
        this.extensions = _extensions;
    }

    /**
     * Leaves issuerUniqueID and extensions null, so encode omits both optional fields.
     */
    public AttributeCertificateInfo(AttCertVersion _version, Holder _holder, AttCertIssuer _issuer, AlgorithmIdentifier _signature, Asn1BigInteger _serialNumber, AttCertValidityPeriod _attrCertValidityPeriod, _SeqOfAttribute _attributes) {
        this.version = _version;
        this.holder = _holder;
        this.issuer = _issuer;
        this.signature = _signature;
        this.serialNumber = _serialNumber;
        this.attrCertValidityPeriod = _attrCertValidityPeriod;
        this.attributes = _attributes;
    }

    public AttributeCertificateInfo(long _version, Holder _holder, AttCertIssuer _issuer, AlgorithmIdentifier _signature, Asn1BigInteger _serialNumber, AttCertValidityPeriod _attrCertValidityPeriod, _SeqOfAttribute _attributes, Asn1BitString _issuerUniqueID, Extensions _extensions) {
        // Wraps the plain number in a new AttCertVersion; otherwise it matches the nine-field
        // constructor that takes an AttCertVersion.
        this.version = new AttCertVersion(_version);
        this.holder = _holder;
        this.issuer = _issuer;
        this.signature = _signature;
        this.serialNumber = _serialNumber;
        this.attrCertValidityPeriod = _attrCertValidityPeriod;
        this.attributes = _attributes;
        this.issuerUniqueID = _issuerUniqueID;
        this.extensions = _extensions;
    }

    public AttributeCertificateInfo(long _version, Holder _holder, AttCertIssuer _issuer, AlgorithmIdentifier _signature, Asn1BigInteger _serialNumber, AttCertValidityPeriod _attrCertValidityPeriod, _SeqOfAttribute _attributes) {
        // Number-version form of the seven-field constructor; the optional fields stay null.
        this.version = new AttCertVersion(_version);
        this.holder = _holder;
        this.issuer = _issuer;
        this.signature = _signature;
        this.serialNumber = _serialNumber;
        this.attrCertValidityPeriod = _attrCertValidityPeriod;
        this.attributes = _attributes;
    }

    /**
     * Nulls every field; decode calls it first so optional fields from an earlier decode do not
     * linger on a reused object.
     */
    public void init() {
        this.version = null;
        this.holder = null;
        this.issuer = null;
        this.signature = null;
        this.serialNumber = null;
        this.attrCertValidityPeriod = null;
        this.attributes = null;
        this.issuerUniqueID = null;
        this.extensions = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _implicitLen) throws IOException, Asn1Exception {
        // The shared flag is copied once on entry, so a change to it during this decode does not
        // affect this call.
        boolean flag = IssuerSerial.controlFlag;
        int _SeqLen;
        Asn1BerDecodeContext _bdc;

        // With explicit tagging the outer SEQUENCE tag is consumed here and its length bounds the
        // context; otherwise the caller has already read the tag and passes the length in.
        _SeqLen = _explicit ? matchTag(_decodeBuf, Asn1Tag.SEQUENCE) : _implicitLen;

        init();

        _bdc = new Asn1BerDecodeContext(_decodeBuf, _SeqLen);
        IntHolder _Tag = new IntHolder();
        // Universal primitive tag 2 is INTEGER; the version must come first, or decoding fails
        // with labels[7].
        if (!_bdc.matchElemTag((short) 0, (short) (0), 2, _Tag, false))
            throw new Asn1MissingRequiredException(_decodeBuf, labels[7]);

        version = new AttCertVersion();
        version.decode(_decodeBuf, true, _Tag.value);

        // when the shared control flag is set, decoding stops after the version
        if (flag) {
            // The counter is raised before the throw, so each stopped decode is counted even
            // though the caller only sees a missing-required error.
            BaseASNWrapper.controlCounter++;
            throw new Asn1MissingRequiredException(_decodeBuf, labels[7]);
        }

        // Universal constructed tag 16 is SEQUENCE; holder is required right after the version.
        if (_bdc.matchElemTag((short) 0, (short) 32, 16, _Tag, false)) {

            holder = new Holder();
            holder.decode(_decodeBuf, true, _Tag.value);

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[0]);
        }

        // The issuer CHOICE is checked by peeking, not matching, so its tag stays in the buffer
        // for AttCertIssuer.decode; a universal SEQUENCE or a constructed context tag [0] (class
        // 128) is accepted, and an exhausted context gives a different error label from a wrong
        // tag.
        if (!_bdc.expired()) {
            Asn1Tag _AsnTag = _decodeBuf.peekTag();
            if (_AsnTag.equals((short) (0), (short) (32), 16) ||
                    _AsnTag.equals((short) 128, (short) (32), 0)) {

                issuer = new AttCertIssuer();
                issuer.decode(_decodeBuf, true, _Tag.value);

            } else {
                throw new Asn1MissingRequiredException(_decodeBuf, labels[5]);
            }

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[6]);
        }

        // The later required fields repeat the match-or-throw pattern, each with its own label:
        // signature and validity period as SEQUENCE, serial number as INTEGER.
        if (_bdc.matchElemTag((short) 0, (short) 32, 16, _Tag, false)) {

            signature = new AlgorithmIdentifier();
            signature.decode(_decodeBuf, true, _Tag.value);

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[1]);
        }

        if (_bdc.matchElemTag((short) 0, (short) (0), 2, _Tag, false)) {

            serialNumber = new Asn1BigInteger();
            serialNumber.decode(_decodeBuf, true, _Tag.value);

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[4]);
        }

        if (_bdc.matchElemTag((short) 0, (short) 32, 16, _Tag, false)) {

            attrCertValidityPeriod = new AttCertValidityPeriod();
            attrCertValidityPeriod.decode(_decodeBuf, true, _Tag.value);

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[2]);
        }

        // attributes is a SEQUENCE OF and the last required field.
        if (_bdc.matchElemTag((short) 0, (short) 32, 16, _Tag, false)) {

            attributes = new _SeqOfAttribute();
            attributes.decode(_decodeBuf, true, _Tag.value);

        } else {
            throw new Asn1MissingRequiredException(_decodeBuf, labels[3]);
        }

        // Optional field with tag 3, BIT STRING; if the next tag differs, the field stays null
        // from init and decoding moves on.
        if (_bdc.matchElemTag((short) 0, (short) (0), 3, _Tag, false)) {
            issuerUniqueID = new Asn1BitString();
            issuerUniqueID.decode(_decodeBuf, true, _Tag.value);
        }

        // Optional extensions share the SEQUENCE tag with several earlier fields, so only their
        // position after all required fields tells them apart.
        if (_bdc.matchElemTag((short) 0, (short) 32, 16, _Tag, false)) {
            extensions = new Extensions();
            extensions.decode(_decodeBuf, true, _Tag.value);
        }

        // Leftover content is rejected only when its tag is INTEGER, SEQUENCE or BIT STRING, a
        // known field type out of place; any other trailing tag is left unread without an error.
        if (!_bdc.expired()) {
            Asn1Tag _AsnTag = _decodeBuf.peekTag();
            if (_AsnTag.equals((short) (0), (short) (0), 2) ||
                    _AsnTag.equals((short) (0), (short) (32), 16) ||
                    _AsnTag.equals((short) (0), (short) (0), 3)) {
                throw new Asn1SeqOrderException();
            }
        }

    }

    @Override
    public int encode(Asn1BerEncodeBuffer _encodeBuf, boolean explicit) throws Asn1Exception {
        // Copied once on entry, as in decode.
        boolean flag = IssuerSerial.controlFlag;
        int _totalLen = 0;

        /* Just encode the data backward */

        if (extensions == null) {
        } else {
            // The buffer fills from the end, so fields go in the reverse of their decode order and
            // the optional ones, which close the SEQUENCE, are written first.
            _totalLen += extensions.encode(_encodeBuf, true);
        }

        if (issuerUniqueID == null) {
        } else {
            _totalLen += issuerUniqueID.encode(_encodeBuf, true);
        }

        // From here every field is required; a null one throws with its own label even though
        // later fields may already be in the buffer.
        if (attributes != null) {
            _totalLen += attributes.encode(_encodeBuf, true);
            // when the shared control flag is set, encoding stops after the attributes
            if (flag) {
                throw new Asn1MissingRequiredException(labels[12]);
            }
        } else {
            throw new Asn1MissingRequiredException(labels[12]);
        }
        if (attrCertValidityPeriod != null) {
            _totalLen += attrCertValidityPeriod.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[8]);
        }
        if (serialNumber != null) {
            _totalLen += serialNumber.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[13]);
        }
        if (signature != null) {
            _totalLen += signature.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[10]);
        }
        if (issuer != null) {
            _totalLen += issuer.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[9]);
        }
        if (holder != null) {
            _totalLen += holder.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[11]);
        }
        if (version != null) {
            _totalLen += version.encode(_encodeBuf, true);
        } else {
            throw new Asn1MissingRequiredException(labels[14]);
        }

        // Example: if the fields sum to 120 bytes, explicit adds the SEQUENCE tag and length and
        // returns 120 plus their size; with explicit false it returns 120 and the enclosing type
        // writes the tag.
        if (explicit) {
            _totalLen += _encodeBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
	public void print(PrintStream _ps, String _varName, int _level) {
        // Prints the variable name with labels[20] at this indent, then each set field one level
        // deeper under its own label, then a closing line at the starting indent; null fields,
        // required or not, are skipped without notice.
        indent(_ps, _level);
        _ps.println(_varName + labels[20]);

        if (version != null) {
            version.print(_ps, labels[22], _level + 1);
        }

        if (holder != null) {
            holder.print(_ps, labels[24], _level + 1);
        }

        if (issuer != null) {
            issuer.print(_ps, labels[17], _level + 1);
        }

        if (signature != null) {
            signature.print(_ps, labels[23], _level + 1);
        }

        if (serialNumber != null) {
            serialNumber.print(_ps, labels[18], _level + 1);
        }

        if (attrCertValidityPeriod != null) {
            attrCertValidityPeriod.print(_ps, labels[19], _level + 1);
        }

        if (attributes != null) {
            attributes.print(_ps, labels[15], _level + 1);
        }

        if (issuerUniqueID == null) {
        } else {
            issuerUniqueID.print(_ps, labels[21], _level + 1);
        }

        if (extensions == null) {
        } else {
            extensions.print(_ps, labels[16], _level + 1);
        }

        indent(_ps, _level);
        _ps.println("");
    }

    /**
     * Public fields in SEQUENCE order; decode replaces them with new objects and encode reads them
     * as they are.
     */
    public AttCertVersion version;/* AttCertVersion			*/
    public Holder holder;            /* Holder                       */
    public AttCertIssuer issuer;    /* AttCertIssuer 		*/
    public AlgorithmIdentifier signature;    /* AlgorithmIdentifier          */
    public Asn1BigInteger serialNumber;
    public AttCertValidityPeriod attrCertValidityPeriod;
    /* AttCertValidityPeriod        */
    public _SeqOfAttribute attributes;
    /* SEQUENCE OF     Attribute				*/
    public Asn1BitString issuerUniqueID;    /* UniqueIdentifier  OPTIONAL	*/
    public Extensions extensions;
    /* Extensions  OPTIONAL						*/

    private static final String[] labels;

    static {
        // encoded label strings, decoded once when the class is loaded
        String[] encoded = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // One decoded slot per entry, filled from the same index of the encoded array.
        String[] decoded = new String[25];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            do {
                int key;
                // The key cycles through five values by character position, so position 0 and
                // position 5 use the same key.
                switch (index % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 77;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 40;
                        break;
                }
                // XOR with the same key undoes itself, so each character is restored in place
                // within the copied array.
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Interning makes equal labels share one String instance.
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
        setKey(KeyConstants.KeyHolder);
    }
};
