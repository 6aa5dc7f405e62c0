/*
 * Holds the four components of a BER SEQUENCE and converts them to and from bytes. The components
 * are two required SEQUENCE-tagged attribute objects, an optional NULL under explicit context tag
 * [0], and a required value under explicit context tag [1]. decode reads them in that fixed order
 * and rejects absent required parts, inner lengths that do not match, and elements that reappear
 * after their slot. encode writes them in reverse order and returns the byte count. print dumps
 * whichever components are set, and all three methods take their labels and element names from one
 * static string table.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class DataType_opaqueDO extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public CommonObjectAttributes commonObjectAttributes;
    public CommonDataObjectAttributes classAttributes;
    /**
     * Optional component: decode leaves it null when no [0] element is present, and encode then
     * writes no [0] element.
     */
    public Asn1Null subClassAttributes;
    public Opaque typeAttributes;

    public DataType_opaqueDO() {
        init();
    }

    public DataType_opaqueDO(
            CommonObjectAttributes commonObjectAttributes_,
            CommonDataObjectAttributes classAttributes_,
            Asn1Null subClassAttributes_,
            Opaque typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * subClassAttributes keeps its default null here, so an object built this way encodes without
     * the [0] element.
     */
    public DataType_opaqueDO(
            CommonObjectAttributes commonObjectAttributes_,
            CommonDataObjectAttributes classAttributes_,
            Opaque typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * Resetting every field lets a reused object decode cleanly, so an absent optional [0] cannot
     * keep a value from an earlier decode.
     */
    public void init() {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer __b, boolean explicit, int __len)
            throws Asn1Exception, IOException
    {

        // With explicit set, the outer SEQUENCE tag is consumed here and its length replaces the
        // caller's; otherwise the caller has already read the tag and passes the length in.
        __len = (explicit) ? matchTag(__b, Asn1Tag.SEQUENCE) : __len;

        init();

        // The context limits element matching to this sequence's length, and each successful
        // matchElemTag stores the matched element's length in __l.
        Asn1BerDecodeContext __c = new Asn1BerDecodeContext(__b, __len);
        IntHolder __l = new IntHolder();

        // decode sequence elements in order

        if (__c.matchElemTag
                ((short)0, (short)32, 16,  __l, false)) {
            commonObjectAttributes = new CommonObjectAttributes();
            commonObjectAttributes.decode(__b, true, __l.value);
        } else {
            throw new Asn1MissingRequiredException
                    (__b, strings[1]);
        }
        if (__c.matchElemTag
                ((short)0, (short)32, 16,  __l, false)) {
            classAttributes = new CommonDataObjectAttributes();
            classAttributes.decode(__b, true, __l.value);
        } else {
            throw new Asn1MissingRequiredException
                    (__b, strings[0]);
        }
        // The final argument differs from the two SEQUENCE matches above because this element is
        // an explicit context wrapper [0] around the NULL.
        if (__c.matchElemTag
                ((short)128, (short)32, 0, __l, true)) {
            int enter = __b.getByteCount();
            subClassAttributes = new Asn1Null();
            subClassAttributes.decode(__b, true, __l.value);
            int exit = __b.getByteCount();
            // For a definite length, the inner decode must consume exactly the bytes the wrapper
            // declared. The -9999 marker skips this check, and its content is instead closed by an
            // end-of-contents tag.
            if ((exit - enter != __l.value) &&
                    (__l.value != -9999)) {
                throw new Asn1InvalidLengthException ();
            }
            if (__l.value == -9999) {
                matchTag(__b, Asn1Tag.EOC);
            }
        }
        if (__c.matchElemTag
                ((short)128, (short)32, 1, __l, true)) {
            int enter = __b.getByteCount();
            typeAttributes = new Opaque();
            typeAttributes.decode(__b, true, __l.value);
            int exit = __b.getByteCount();
            if ((exit - enter != __l.value) &&
                    (__l.value != -9999)) {
                throw new Asn1InvalidLengthException ();
            }
            if (__l.value == -9999) {
                matchTag(__b, Asn1Tag.EOC);
            }
        } else {
            throw new Asn1MissingRequiredException
                    (__b, strings[2]);
        }

        // verify that sequential order is not violated

        if (!__c.expired()) {
            // Bytes left over are allowed, but a tag that matches one of this sequence's element
            // tags means an element was repeated or out of order.
            Asn1Tag tag = __b.peekTag();
            if (
                        tag.equals((short)0, (short)32, 16) ||
                        tag.equals((short)128, (short)32, 0) ||
                    tag.equals((short)128, (short)32, 1)) {
                throw new Asn1SeqOrderException();
            }
        }

        // An explicit sequence read with indefinite length must consume its own closing
        // end-of-contents tag.
        if (explicit && (__len == -9999)) {
            matchTag(__b, Asn1Tag.EOC);
        }

    }

    public int encode(Asn1BerEncodeBuffer __b, boolean explicit)
            throws Asn1Exception
    {
        int componentsLen = 0;

        // Every required component is checked just before it is written, so a missing later
        // component throws after earlier components are already in the buffer.
        if (typeAttributes == null) {
            throw new Asn1MissingRequiredException
                    (strings[4]);
        }
        int explicitLen;
        explicitLen = typeAttributes.encode(__b, true);
        // Each explicit wrapper adds its tag and length to the inner size. For example, if
        // typeAttributes encodes to 10 bytes, tag [1] constructed (128|32|1 = 0xA1) and short
        // length 0x0A add 2 bytes, giving 12.
        componentsLen += explicitLen +
                __b.encodeTagAndLength((short)128, (short)32, 1, explicitLen);

        if (subClassAttributes != null) {
            explicitLen = subClassAttributes.encode(__b, true);
            componentsLen += explicitLen +
                    __b.encodeTagAndLength((short)128, (short)32, 0, explicitLen);
        }

        if (classAttributes == null) {
            throw new Asn1MissingRequiredException
                    (strings[3]);
        }
        // The attribute objects are encoded with explicit true, so each writes its own SEQUENCE
        // tag and includes it in the count.
        componentsLen += classAttributes.encode(__b, true);

        if (commonObjectAttributes == null) {
            throw new Asn1MissingRequiredException
                    (strings[5]);
        }
        componentsLen += commonObjectAttributes.encode(__b, true);

        if (explicit) {
            // The outer SEQUENCE tag and length are written last, after every component, and only
            // when the caller asks for explicit tagging.
            componentsLen += __b.encodeTagAndLength(Asn1Tag.SEQUENCE, componentsLen);
        }

        return componentsLen;
    }

    @Override
    public void print(PrintStream _ps, String _tag, int _indent) {
        indent(_ps, _indent);
        // The heading line uses the given tag, and each set component prints one indent level
        // deeper under its own label.
        _ps.println(_tag + strings[7]);
        if (commonObjectAttributes != null)
            commonObjectAttributes.print(_ps, strings[9], _indent + 1);
        if (classAttributes != null)
            classAttributes.print(_ps, strings[6], _indent + 1);
        if (subClassAttributes != null)
            subClassAttributes.print(_ps, strings[8], _indent + 1);
        if (typeAttributes != null)
            typeAttributes.print(_ps, strings[10], _indent + 1);

        indent(_ps, _indent);
        _ps.println("");
    }

    /**
     * Shared text table; decode errors, encode errors and print labels each use fixed indexes into
     * it.
     */
    private static final String[] strings;

    // strings are stored XOR-masked and unmasked at class load
    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning lets equal entries share a single String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(a.a);
    }
}
