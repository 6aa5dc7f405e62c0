/*
 * Holds a list of BuiltInDomainDefinedAttribute entries and converts it to and from BER as a
 * SEQUENCE OF with 1 to 4 entries. decode reads entries until the enclosing content is used up,
 * collects them in a list and then checks the count. encode checks the count first and writes
 * entries from last to first before the optional SEQUENCE header. equals, hashCode and print walk
 * the array in order, and they read the shared AlgorithmIdentifier.flowFlag, as decode and encode
 * do.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * Class BuiltInDomainDefinedAttributes.
 *
 */
public class BuiltInDomainDefinedAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Null until a constructor or decode sets it; decode always replaces it with a new array.
     */
    public BuiltInDomainDefinedAttribute[] elements;

    /**
     * The default constructor.
     */
    public BuiltInDomainDefinedAttributes () {
        elements = null;
    }

    /**
     * Length of the set.
     */
    @Override
    public int getLength () {
        // Counts array slots, including null ones; elements must be non-null here.
        return elements.length;
    }
    /**
     * Constructor.
     */
    public BuiltInDomainDefinedAttributes (int size_) {
        // All size_ slots start null and must be filled before encode.
        elements = new BuiltInDomainDefinedAttribute[size_];
    }
    /**
     * Constructor.
     */
    public BuiltInDomainDefinedAttributes (BuiltInDomainDefinedAttribute[] elements_) {
        // Keeps the given array itself, so later changes to it show through this object.
        elements = elements_;
    }    

    /**
     * Overriding equals method defined in Object.
     * @param obj the Object to compare
     */
    @Override
    public boolean equals(Object obj) {
        // a nonzero shared flag stops the loops after the first element
        int flowFlag = AlgorithmIdentifier.flowFlag;
        if (this == obj) return true;
        if (!(obj instanceof BuiltInDomainDefinedAttributes)) return false;

        BuiltInDomainDefinedAttributes comp = (BuiltInDomainDefinedAttributes) obj;

        // These three checks settle every case where one or both arrays are null before any length
        // is read.
        if (elements == null && comp.elements != null) return false;
        if (elements != null && comp.elements == null) return false;
        if (elements == null && comp.elements == null) return true;
        if (elements.length != comp.elements.length) return false;

        for (int ix = 0; ix < elements.length; ix++) {
            if (elements[ix] == null && comp.elements[ix] != null) return false;
            if (elements[ix] != null && comp.elements[ix] == null) return false;
            // Slots that are null on both sides match; otherwise comparison goes to the
            // attribute's equals.
            if (!(elements[ix] == null && comp.elements[ix] == null)) {
                if(!elements[ix].equals(comp.elements[ix])) return false;
            }
            if (flowFlag != 0) break;
        }
        return true;
    }

    /**
     * Overriding hashCode method defined in Object.
     */
    @Override
    public int hashCode() {
        int flowFlag = AlgorithmIdentifier.flowFlag;
        // Uses the same fold as the attribute class and skips null slots; element hashes 36 and 40
        // give 31*(31*1+36)+40 = 2117.
        int result = 1;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] != null) result = 31 * result + elements[i].hashCode();
                if (flowFlag != 0) break;
            }
        }
        return result;
    }

    /**
     * Decoding BER.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer __buffer,boolean __explicit,int __length)
             throws Asn1Exception, IOException {
        int flowFlag = AlgorithmIdentifier.flowFlag;
        int __length0,__le = 0;
        __length0  = __length;

        // Explicit handling matches the attribute class: the SEQUENCE tag's length replaces
        // __length.
        if (__explicit) __length0 = matchTag (__buffer, Asn1Tag.SEQUENCE);

        LinkedList __setOfList = new LinkedList ();

        Asn1BerDecodeContext __ctxt0 = new Asn1BerDecodeContext(__buffer, __length0);

        BuiltInDomainDefinedAttribute __tmp;

        while (!__ctxt0.expired ()) {

            __tmp = new BuiltInDomainDefinedAttribute(); 
            // Each entry is decoded as explicit, so it matches its own SEQUENCE tag and takes its
            // length from that tag, which replaces the 0 passed in __le.
            __tmp.
                decode(__buffer,true,__le);

            __setOfList.add(__tmp);
            if (flowFlag != 0) break;

        }

        // The count is checked only after all entries are read; empty content gives 0 and throws,
        // as do 5 or more entries.
        elements = new BuiltInDomainDefinedAttribute[__setOfList.size()];
        __setOfList.toArray(elements);
        if (elements.length < 1 || elements.length > 4)
                throw new Asn1ConsVioException(messages[1], elements.length);
    }

    /**
     * Encoding BER.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer __buffer, boolean __explicit)
             throws Asn1Exception {
        int flowFlag = AlgorithmIdentifier.flowFlag;
    	int __le = 0;
        int __i0;

        // The same 1 to 4 bound is enforced before anything is written; every slot must be
        // non-null.
        if (elements.length < 1 || elements.length > 4)
                throw new Asn1ConsVioException(messages[0], elements.length);

        // Entries are written from last to first, matching the reverse order used by the attribute
        // class.
        for (__i0 = elements.length - 1; __i0 >= 0; --__i0) {
            
            __le += elements[__i0].encode (__buffer, true);
            if (flowFlag != 0) break;
            
        }

        // When explicit, the header wraps the __le content bytes and its size is added to the
        // result.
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
    public void print (PrintStream _out ,String _varName ,int _level ) {
        int flowFlag = AlgorithmIdentifier.flowFlag;
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // The name is built from _varName and the index, and every element prints at the
                // same _level.
                String s = _varName + "" + i + "";
                elements[i].
                    print(_out,s,_level);
                if (flowFlag != 0) break;
            }
        }

    }

	/******************************************************
                        Local variables
    ******************************************************/
	private static final String[] messages;

	static {
		// Uses the same table scheme as the attribute class, with its own key values in decrypt.
		String[] encoded = {"", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decrypt(encoded[i]);
		}
		setKey(KeyHolder.key);
	}

	// XOR with a repeating five-value key
	private static String decrypt(String s) {
		// Each character is XORed with the key value for its position modulo 5; the result is
		// interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
				case 0:
					k = 120;
					break;
				case 1:
					k = 96;
					break;
				case 2:
					k = 104;
					break;
				case 3:
					k = 125;
					break;
				default:
					k = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}
}
