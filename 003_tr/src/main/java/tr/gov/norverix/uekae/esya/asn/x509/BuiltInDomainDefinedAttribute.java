/*
 * Holds one attribute made of two PrintableString parts, type and value, and converts it to and
 * from BER as a SEQUENCE. decode reads type and then value, and requires both to be present, with
 * type 1 to 8 characters and value 1 to 128 characters. encode applies the same limits but writes
 * value first, then type, then the optional SEQUENCE header. equals and hashCode compare and fold
 * the two fields, and treat two null fields as equal. print and the exception messages take their
 * text from a static table filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Class BuiltInDomainDefinedAttribute.
 *
 */
public class BuiltInDomainDefinedAttribute extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * The attribute's type string; decode and encode both require 1 to 8 characters, and encode
     * throws Asn1MissingRequiredException while it is null.
     */
    public Asn1PrintableString type;
    /**
     * The attribute's value string; decode and encode both require 1 to 128 characters, and encode
     * throws Asn1MissingRequiredException while it is null.
     */
    public Asn1PrintableString value;

	/*
	 *	The default constructor.
	 */
    public BuiltInDomainDefinedAttribute() {
        // Both fields start null, so the instance must be filled by decode or by assigning the
        // fields before encode can succeed.
        init();
    }

    /**
	 * Constructor - allows initialisation of all the fields in
	 * the SEQUENCE object explicitly.
	 */
    public BuiltInDomainDefinedAttribute(Asn1PrintableString type_,Asn1PrintableString value_) {
        this.type = type_;
        this.value = value_;
    }

    /**
	 * Constructor - allows initialisation of all the fields in
	 * the SEQUENCE object explicitly.
	 */ 
    public BuiltInDomainDefinedAttribute(String type_,String value_) {
        // Each argument is wrapped in a new Asn1PrintableString; lengths are checked only later,
        // by encode.
        this.type = new Asn1PrintableString(type_);
        this.value = new Asn1PrintableString(value_);
    }

	/**
	 * Initialise all components in this class.
	 */
    public void init() { 
        type = null; 
        value = null; 
    }

    /**
	 * Overriding equals method defined in Object.
	 *
	 * @param obj the Object to compare
	 */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof BuiltInDomainDefinedAttribute)) return false;
        BuiltInDomainDefinedAttribute comp = (BuiltInDomainDefinedAttribute) obj;

        // A field that is null on both sides counts as equal; null on one side only is a mismatch.
        if (type == null) {
            if (comp.type != null) return false;
        } else if (!type.equals(comp.type)) return false;
        if (value == null) {
            if (comp.value != null) return false;
        } else if (!value.equals(comp.value)) return false;
        return true;
    }

    /**
	 * Overriding hashCode method defined in Object.
	 *
	 */
    @Override
    public int hashCode() {
        // Starts at 1 and folds each non-null field with factor 31, so a null field leaves the
        // result unchanged and two nulls give 1; for example a type hash of 5 with a null value
        // gives 31*1+5 = 36.
        int result = 1;
        if (type != null)
            result = 31 * result + type.hashCode();
        if (value != null)
            result = 31 * result + value.hashCode();
        return result;
    }

    /**
	 * Decoding BER.
	 */
    @Override
    public void decode(Asn1BerDecodeBuffer __buffer,boolean __explicit,int __length)
             throws Asn1Exception, IOException {
        int __length0;
        __length0  = __length;

        // When explicit, the outer SEQUENCE tag is consumed and its length replaces __length;
        // otherwise the caller's length bounds the content.
        if (__explicit) __length0 = matchTag (__buffer, Asn1Tag.SEQUENCE);

        // Fields are cleared first, so a decode that throws partway leaves only the parts read
        // before the failure.
        init();

        // The context limits element matching to the __length0 bytes of SEQUENCE content.
        Asn1BerDecodeContext __ctxt0 = new Asn1BerDecodeContext(__buffer, __length0);

        // Decode element - type
        
        IntHolder lenHolder = new IntHolder();

        // Elem #0 - type (universal, primitive, PrintableString tag 19)
        if (__ctxt0.matchElemTag ((short)0,
            (short)0,19,
            lenHolder, false)) {

            // Reached only when the next element carries the PrintableString tag; a missing or
            // differently tagged first element throws Asn1MissingRequiredException instead.
            type = new Asn1PrintableString(); 
            type.decode(__buffer, true, lenHolder.value);

            // The length is checked after decoding, so a 9-character type is fully read and then
            // rejected with its length in the exception.
            if (type.getLength() < 1 || type.getLength() > 8)
                throw new Asn1ConsVioException(messages[5], type.getLength());
        }
        else {
            throw new Asn1MissingRequiredException(__buffer, messages[7]);
        }
        // end of elem #0
        // Decode element - value

        // Elem #1 - value
        if (__ctxt0.matchElemTag ((short)0,
            (short)0,19,
            lenHolder, false)) {

            // Decoded the same way as type, reusing lenHolder for the matched element's length.
            value = new Asn1PrintableString(); 
            value.decode(__buffer, true, lenHolder.value);

            if (value.getLength() < 1 || value.getLength() > 128)
                throw new Asn1ConsVioException(messages[6], value.getLength());
        }
        else {
            throw new Asn1MissingRequiredException(__buffer, messages[4]);
        }
        // end of elem #1

        if (!__ctxt0.expired ()) {
            // Leftover content is judged only by its tag: a third PrintableString is reported as
            // out of order, while any other trailing tag is left unread.
            Asn1Tag __t = __buffer.peekTag();

            if (__t.equals ((short)0,
                (short)0,
                19)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
	 * Encoding BER.
	 *
	 * Components are encoded in reverse order.
	 */ 
    @Override
    public int encode(Asn1BerEncodeBuffer __buffer, boolean __explicit)
             throws Asn1Exception {
        // a nonzero shared flag makes encoding fail after the first component
        int flowFlag = AlgorithmIdentifier.flowFlag;
    	// Accumulates the bytes written by each component, and the header when explicit.
    	int __le = 0;

        if (value != null) {
            
            // The limits mirror decode, so anything encoded here passes decode's length checks.
            if (value.getLength () < 1 || value.getLength () > 128)
                throw new Asn1ConsVioException(messages[3], value.getLength ());

            // Value is written before type, following the reverse order stated above, so the
            // SEQUENCE header can be added last once __le holds the content length.
            __le += value.encode (__buffer, true);
            if (flowFlag != 0)
                throw new Asn1MissingRequiredException(messages[1]);
       
        } else
            throw new Asn1MissingRequiredException(messages[1]);
        if (type != null) {
            
            if (type.getLength () < 1 || type.getLength () > 8)
                throw new Asn1ConsVioException(messages[0], type.getLength ());

            __le += type.encode (__buffer, true);
            if (flowFlag != 0)
                throw new Asn1MissingRequiredException(messages[2]);
       
        } else
            throw new Asn1MissingRequiredException(messages[2]);
        // When explicit, the header covers the __le content bytes and its own size is added, so
        // the return value counts tag, length and content; otherwise it counts content only.
        if (__explicit) {

            // Adding length to the other length
            __le += __buffer.encodeTagAndLength (
                Asn1Tag.SEQUENCE,__le);
            

        }
        return __le;
    }

    /**
	 * Printing.
	 */
    @Override
    public void print(PrintStream _out,String _varName,int _level) {
        // The name line is written at _level, each non-null field at _level + 1, then a closing
        // line at _level.
        indent(_out,_level);
        _out.println(_varName + messages[8]);

        if (type != null) {
            type.
                print(_out,messages[9],_level + 1);
        }
        if (value != null) {
            value.
                print(_out,messages[10],_level + 1);
        }
        indent(_out,_level);
        _out.println("");
    }

    /******************************************************
                        Local variables
    ******************************************************/
	private static final String[] messages;

	static {
		// Each entry passes through decrypt once at class load; decode, encode and print use the
		// messages by fixed index.
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decrypt(encoded[i]);
		}
		setKey(KeyHolder.key);
	}

	// XOR with a repeating five-value key
	private static String decrypt(String s) {
		// Each character is XORed with the key value picked by its position modulo 5, so applying
		// the routine twice gives back the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 39;
					break;
				case 1:
					k = 51;
					break;
				case 2:
					k = 57;
					break;
				case 3:
					k = 87;
					break;
				default:
					k = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
