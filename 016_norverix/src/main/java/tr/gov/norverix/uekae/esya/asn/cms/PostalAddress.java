/*
 * Holds a BER SEQUENCE OF DirectoryString values limited to one to six entries. decode reads
 * elements until the sequence content runs out, collects them in a list, copies them into the
 * elements array and then rejects a count outside 1 to 6. encode checks the same range before
 * writing the elements in reverse followed by the SEQUENCE header. print labels each element with
 * the variable name plus its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class PostalAddress extends Asn1Type {

    /**
     * Must be non-null for getLength and encode, which read its length directly; decode replaces
     * it with a new array.
     */
    public DirectoryString[] elements;
    private static final long serialVersionUID = 55L;

    public PostalAddress() {
        elements = null;
    }

    /**
     * Creates _n null slots; each needs a value before encode, which calls encode on every
     * element.
     */
    public PostalAddress(int _n) {
        elements = new DirectoryString[_n];
    }

    public PostalAddress(DirectoryString[] elements_) {
        elements = elements_;
    }

    public int getLength() {
        return elements.length;
    }

    public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount)
            throws Asn1Exception, IOException {
        boolean flag = CMSVersion.flag;
        if (_explicit) {
            try {
                _tlvByteCount = matchTag(_b, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
        LinkedList _list = new LinkedList();
        Asn1BerDecodeContext _context =
            new Asn1BerDecodeContext(_b, _tlvByteCount);
        // Elements are decoded with explicit true, so each DirectoryString reads its own tag and
        // length; this zero is not an element length.
        int _lenHolder = 0;
        // Stops once the context has consumed the sequence's content length; an empty sequence
        // yields zero elements and fails the size check below.
        while (!_context.expired()) {
            DirectoryString _aDirectoryString = new DirectoryString();

            _aDirectoryString.decode(_b, true, _lenHolder);
            _list.add(_aDirectoryString);
            if (flag) {
                break;
            }
        }
        if (_explicit && _tlvByteCount == Asn1BerDecodeBuffer.indefinite) {
            matchTag(_b, Asn1Tag.EOC);
        }
        elements = new DirectoryString[_list.size()];
        _list.toArray(elements);

        // The size rule is checked only after the full decode, so elements is already replaced
        // when the exception is thrown; for example, 7 decoded entries raise Asn1ConsVioException
        // with count 7.
        if (elements.length >= 1 && elements.length <= 6) {
            return;
        }

        try {
            throw new Asn1ConsVioException(postalAddressStrings[0],
                                           elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception {
        boolean flag = CMSVersion.flag;
        int _totalBytes_ = 0;
        // Checked before anything is written, so an out-of-range array leaves the buffer
        // untouched; reverse order puts the first element first in the output once the header is
        // prepended.
        if (elements.length >= 1 && elements.length <= 6) {
            for (int _i_ = elements.length - 1; _i_ >= 0; _i_--)
            {
                _totalBytes_ += elements[_i_].encode(_b, true);
                if (flag) {
                    break;
                }
            }
            if (_explicit)
                _totalBytes_ +=
                        _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalBytes_);
            return _totalBytes_;
        }

        try {
            throw new Asn1ConsVioException(postalAddressStrings[1],
                                           elements.length);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        boolean flag = CMSVersion.flag;
        if (elements != null)
            for (int _i0_ = 0; _i0_ < elements.length; _i0_++) {
                // Example: name addr and index 2 give the label addr2; all elements print at the
                // same level as the array itself.
                String _s_ = _varName + "" + _i0_ + "";
                elements[_i0_].print(_out, _s_, _level);
                if (flag) {
                    break;
                }
            }
    }

    /**
     * Messages for the size exceptions in decode and encode, built once by the static initializer.
     */
    private static final String[] postalAddressStrings;
    static {
        String[] foo =
            new String[]{"", ""};
        // Decode the obfuscated string table by XOR with a repeating five-value mask
        for (int n = 0; n < foo.length; n++) {
            char[] chars = foo[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            foo[n] = new String(chars).intern();
        }
        postalAddressStrings = foo;
        // After the table is built, the key from CipherKeyStore is passed to setKey during class
        // loading.
        String text = CipherKeyStore.key;
        setKey(text);
    }

}
