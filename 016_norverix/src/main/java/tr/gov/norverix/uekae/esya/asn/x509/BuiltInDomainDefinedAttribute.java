/*
 * Holds one ASN.1 SEQUENCE of two PrintableStrings and converts it to and from BER: a type of 1 to
 * 8 characters and a value of 1 to 128 characters. decode reads the optional SEQUENCE header, then
 * each field in fixed order, checking its length bound. encode writes value before type and adds
 * the SEQUENCE header last, so the encode buffer is filled back to front. Error and print texts
 * come from the messages table, which the static block builds once.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.IntHolder;

public class BuiltInDomainDefinedAttribute 
    extends com.solnero.asn1j.runtime.Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Both fields start null, and encode throws until both are set.
	 */
	public BuiltInDomainDefinedAttribute() {
		init();
	}

	public BuiltInDomainDefinedAttribute
        (Asn1PrintableString type,
         Asn1PrintableString value) {
        this.type = type;
        this.value = value;
    }

	/**
	 * Wraps plain strings without checking the length bounds; those are enforced only when
	 * encoding or decoding.
	 */
	public BuiltInDomainDefinedAttribute(String type_,
			String value_) {
		type = new Asn1PrintableString(type_);
		value = new Asn1PrintableString(value_);
	}

	public void init() {
        type = null;
        value = null;
    }

	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof BuiltInDomainDefinedAttribute))
            return false;
        BuiltInDomainDefinedAttribute other =
            (BuiltInDomainDefinedAttribute)obj;
        if (this.type == null) {
            if (other.type != null)
                return false;
        } else {
           if (!this.type.equals(other.type))
                return false;
        }
        if (this.value == null) {
            if (other.value != null)
                return false;
        } else {
           if (!this.value.equals(other.value))
                return false;
        }
        return true;
    }

	/**
	 * Null fields are skipped rather than mixed in as zero, so an object with both fields null
	 * hashes to 1.
	 */
	public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        if (this.type != null)
            result = PRIME * result + this.type.hashCode();
        if (this.value != null)
            result = PRIME * result + this.value.hashCode();
        return result;
    }

	public void decode(Asn1BerDecodeBuffer __b,boolean explicit, int implicit)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        // When explicit is false, the caller has already consumed the SEQUENCE header and passes
        // its content length in implicit.
        int tlvByteCount = implicit;
        if (explicit)
            tlvByteCount = matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
        // Clears both fields so that values from an earlier decode into this object are not kept.
        init();
        Asn1BerDecodeContext __lc = new Asn1BerDecodeContext(__b, tlvByteCount);
        IntHolder __lc_Seq = new IntHolder();
        // Tag class 0, form 0, number 19 is the universal PrintableString tag; on a match,
        // __lc_Seq receives the element length that the next decode call consumes.
        if (!__lc.matchElemTag((short)0, (short)0, 19, __lc_Seq, false))
            throw new Asn1MissingRequiredException(__b, messages[8]);
        type = new Asn1PrintableString();
        type.decode(__b, true, __lc_Seq.value);
        if (type.getLength() < 1 || type.getLength() > 8)
            throw new Asn1ConsVioException(messages[7], type.getLength());
        if (!__lc.matchElemTag((short)0, (short)0, 19, __lc_Seq, false))
            throw new Asn1MissingRequiredException(__b, messages[10]);
        value = new Asn1PrintableString();
        value.decode(__b, true, __lc_Seq.value);
        if (value.getLength() < 1 || value.getLength() > 128)
            throw new Asn1ConsVioException(messages[9], value.getLength());
        // After both fields are read, leftover content is rejected only when it starts with
        // another PrintableString tag, which is reported as a sequence-order error; any other
        // trailing content is left unread.
        if (!__lc.expired()) {
            com.solnero.asn1j.runtime.Asn1Tag __tag = __b.peekTag();
            if (__tag.equals((short)0, (short)0, 19))
                throw new Asn1SeqOrderException();
        }
    }

	/**
	 * Returns the number of bytes written. The checks run in write order, so a missing or
	 * oversized value throws before type is examined.
	 */
	public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
        throws com.solnero.asn1j.runtime.Asn1Exception {
        int totalCount = 0;
        if (value == null)
            throw new Asn1MissingRequiredException(messages[4]);
        if (value.getLength() < 1 || value.getLength() > 128)
            throw new Asn1ConsVioException(messages[3], value.getLength());
        totalCount += value.encode(__b, true);
        if (type == null)
            throw new Asn1MissingRequiredException(messages[6]);
        if (type.getLength() < 1 || type.getLength() > 8)
            throw new Asn1ConsVioException(messages[5], type.getLength());
        totalCount += type.encode(__b, true);
        // The header length is the sum of both encoded fields, e.g. 5 + 7 = 12 content bytes.
        if (explicit)
            totalCount += __b.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, totalCount);
        return totalCount;
    }

	/**
	 * Prints the header line at _level and each non-null field one level deeper, followed by a
	 * blank line.
	 */
	public void print(java.io.PrintStream _out,String _varName,int _level) {
        indent(_out, _level);
        _out.println(_varName + messages[0]);
        if (type != null)
            type.print(_out, messages[1], (_level + 1));
        if (value != null)
            value.print(_out, messages[2], (_level + 1));
        indent(_out, _level);
        _out.println("");
    }

	public com.solnero.asn1j.runtime.Asn1PrintableString type;
    public com.solnero.asn1j.runtime.Asn1PrintableString value;
    /**
     * Index use: 0 is the print header, 1 and 2 are the field labels, 3 to 6 are the encode
     * errors, and 7 to 10 are the decode errors.
     */
    private final static String[] messages;

    static {
        String[] rawText = new String[11];
        String[] encrypted = new String[] {
            "", "", "", "", "", "", "", "", "", "", ""
        };

        // Each message is XOR-decoded with a five-value rotating key.
        for (int index = 0; index < encrypted.length; index++) {
            char[] buf = encrypted[index].toCharArray();
            for (int off = 0; off < buf.length; off++) {
                int key;
                switch (off % 5) {
                    case 0:
                        key = 17;
                        break;

                    case 1:
                        key = 1;
                        break;

                    case 2:
                        key = 62;
                        break;

                    case 3:
                        key = 83;
                        break;

                    default:
                        key = 65;
                        break;
                }
                buf[off] = (char) (buf[off] ^ key);
            }
            rawText[index] = new String(buf).intern();
        }
        messages = rawText;
        setKey(RuntimeKey.KEY);
    }
}
