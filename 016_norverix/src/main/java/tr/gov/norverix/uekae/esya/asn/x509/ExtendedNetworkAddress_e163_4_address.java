/*
 * Models an ASN.1 SEQUENCE of two numeric strings: a required context tag [0] element of 1 to 15
 * characters and an optional [1] element of 1 to 40 characters, held in the public fields. decode
 * reads the elements in tag order into those fields, checking size bounds and byte counts, and
 * encode writes them back under the same bounds. Both methods also throw a missing-required
 * exception whenever AlgorithmIdentifier.controlFlag is nonzero. print and every exception message
 * take their labels from stringTable, which the static initializer fills once when the class
 * loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ExtendedNetworkAddress_e163_4_address extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1NumericString number;
    /**
     * Null means the optional [1] element is absent; the one-argument constructors leave it null.
     */
    public Asn1NumericString sub_address;

    public ExtendedNetworkAddress_e163_4_address() {
        init();
    }

    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_,Asn1NumericString sub_address_) {
        this.number = number_;
        this.sub_address = sub_address_;
    }

    public ExtendedNetworkAddress_e163_4_address(Asn1NumericString number_) {
        this.number = number_;
    }

    public ExtendedNetworkAddress_e163_4_address(String number_, String sub_address_) {
        this.number = new Asn1NumericString(number_);
        this.sub_address = new Asn1NumericString(sub_address_);
    }

    public ExtendedNetworkAddress_e163_4_address(String number_) {
        this.number = new Asn1NumericString(number_);
    }

    /**
     * decode calls this first, so an optional element missing from the input stays null rather
     * than keeping a value from an earlier decode.
     */
    public void init() {
        number = null;
        sub_address = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ExtendedNetworkAddress_e163_4_address)) {
            return false;
        }

        ExtendedNetworkAddress_e163_4_address v = (ExtendedNetworkAddress_e163_4_address)obj;
        if (this.number == null) {
            if (v.number != null) return false;
        } else {
            if (!this.number.equals(v.number))
                return false;
        }

        if (this.sub_address == null) {
            if (v.sub_address != null) return false;
        } else {
            if (!this.sub_address.equals(v.sub_address))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null field adds nothing to the hash, so an instance with both fields null hashes to 1,
        // and one with only number set hashes to 31 plus the hash of number.
        int result = 1;

        if (this.number != null)
            result = 31 * result + this.number.hashCode();
        if (this.sub_address != null)
            result = 31 * result + this.sub_address.hashCode();

        return result;
    }

    /**
     * Decodes ASN.1 encoding.
     *
     * @param _b            Buffer containing BER-encoded data
     * @param _explicitTag true if explicitly tagged
     * @param _implicitLen length of implicit encoding
     */

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicitTag, int _implicitLen)
    throws Asn1Exception, IOException {

    int explicitLen;

    // When explicitly tagged, the outer SEQUENCE tag must match and its length bounds the context;
    // otherwise the caller-supplied implicit length is used.
    explicitLen = (_explicitTag) ?
        matchTag (_b, Asn1Tag.SEQUENCE) :
        _implicitLen;

    this.init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext (_b, explicitLen);

    IntHolder len = new IntHolder();
    // Matches context-specific class (0x80), primitive form (0x00), tag number 0, and stores the
    // content length in len.
    if (context.matchElemTag((short)0x80, (short)0x00, 0x00, len, true)) {
        int start = _b.getByteCount();
        number = new Asn1NumericString();
        number.decode(_b, false, len.value);

        // First validate size off the number
        if (number.getLength() < 1)
            throw new Asn1ConsVioException(stringTable[3], number.getLength());
        if (number.getLength() > 15)
            throw new Asn1ConsVioException(stringTable[3], number.getLength());

        // The bytes consumed by the inner decode must equal the declared content length; a length
        // of 5 that consumes 6 bytes raises an invalid-length exception.
        int end = _b.getByteCount();

        // -9999 marks an indefinite length
        if ((end - start) != len.value && len.value != -9999)
            throw new Asn1InvalidLengthException ();

    } else {
        throw new Asn1MissingRequiredException(_b, stringTable[4]);
    }

    if (AlgorithmIdentifier.controlFlag != 0) {
        throw new Asn1MissingRequiredException(_b, stringTable[4]);
    }

    // The [1] element is optional, so a non-matching tag is not an error and sub_address stays
    // null.
    if (context.matchElemTag((short)0x80, (short)0x00, 0x01, len, true)) {
        int start = _b.getByteCount();
        sub_address = new Asn1NumericString();
        sub_address.decode(_b, false, len.value);

        if (sub_address.getLength() < 1)
            throw new Asn1ConsVioException(stringTable[5], sub_address.getLength());
        if (sub_address.getLength() > 40) {
            throw new Asn1ConsVioException(stringTable[5], sub_address.getLength());
        }

        int end = _b.getByteCount();

        if ((end - start) != len.value && len.value != -9999)
            throw new Asn1InvalidLengthException ();
    }

    // The normal exit once every byte of the SEQUENCE has been used.
    if (context.expired()) return;

    // Bytes remain, so a repeated or out-of-order [0] or [1] element is reported as an order
    // error; any other tag falls through without error.
    Asn1Tag peekTag = _b.peekTag();
    if (peekTag.equals((short)0x80, (short)0x00, 0x00) ||
            peekTag.equals((short) 0x80, (short) 0x00, 0x01))
        throw new Asn1SeqOrderException();
    }

    public int encode (Asn1BerEncodeBuffer _b, boolean _explicitTag)
        throws Asn1Exception
    {
        int _totalLen = 0;
        int _extraLen = 0;

        // The optional [1] element is written before the required [0] one, the reverse of the
        // order decode reads them in, and each step adds the content length plus its
        // tag-and-length bytes.
        if (sub_address != null) {
            if (sub_address.getLength() < 1)
                throw new Asn1ConsVioException(stringTable[0], sub_address.getLength());
            if (sub_address.getLength() > 40)
                throw new Asn1ConsVioException(stringTable[0], sub_address.getLength());
            _extraLen = sub_address.encode (_b, false);
            _extraLen += _b.encodeTagAndLength ((short)0x80, (short)0x00, 0x01, _extraLen);
            _totalLen += _extraLen;
        }

        if (number != null) {
            if (number.getLength() < 1)
                throw new Asn1ConsVioException(stringTable[2], number.getLength());
            if (number.getLength() > 15)
                throw new Asn1ConsVioException(stringTable[2], number.getLength());
            // For number "12345", this returns 5 content bytes, and a one-byte tag plus one-byte
            // length adds 2, giving 7.
            _extraLen = number.encode (_b, false);
            _extraLen += _b.encodeTagAndLength ((short)0x80, (short)0x00, 0x00, _extraLen);
            _totalLen += _extraLen;
        } else throw new Asn1MissingRequiredException(stringTable[1]);

        if (AlgorithmIdentifier.controlFlag != 0) {
            throw new Asn1MissingRequiredException(stringTable[1]);
        }

        // The SEQUENCE header covers the summed length of both elements and is added only for
        // explicit tagging; the returned value counts every byte written.
        if (_explicitTag) {
            _totalLen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totalLen);
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the variable name and a label on one line, then each present field one level
        // deeper, then an indented empty line.
        indent(_out, _level); _out.println(_varName + stringTable[8]);
        if (number != null) {
            number.print(_out, stringTable[6], _level + 1);
        }
        if (sub_address != null) {
            sub_address.print(_out, stringTable[7], _level + 1);
        }
        indent(_out, _level); _out.println("");
    }

    private static final String[] stringTable;
    // Decodes the XOR-encoded string table
    static {
        String[] v = new String[9];
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            char[] ch = encoded[n].toCharArray();
            // The key for each character depends only on its position modulo 5, so position 7 uses
            // the same key as position 2.
            for (int z = 0; z < ch.length; z++) {
                int k;
                switch (z % 5) {
                    case 0: k = 69; break;
                    case 1: k = 92; break;
                    case 2: k = 76; break;
                    case 3: k = 16; break;
                    default: k = 24; break;
                }
                ch[z] = (char) (ch[z] ^ k);
            }
            // Interning makes equal decoded labels share one String instance.
            v[n] = new String(ch).intern();
        }
        stringTable = v;
        setKey(KeyHolder.key);
    }

}
