package tr.gov.norverix.uekae.esya.asn.pkcs12;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * ASN.1 Type 'SafeBag'.
 * <p>
 * <pre>
 * SafeBag ::= SEQUENCE {
 *   bagId        OBJECT_IDENTIFIER,
 *   bagValue     [0] EXPLICIT OpenType,
 *   bagAttributes SET OF PKCS12Attribute OPTIONAL,
 * }
 * </pre>
 */
public class SafeBag extends Asn1Type {

    public SafeBag() {
        init();
    }

    /**
     * Constructor. Sets all fields to the given value.
     */
    public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
        bagId = bagId_;
        bagValue = bagValue_;
        bagAttributes = bagAttributes_;
    }

    /**
     * Constructor. Sets the required fields to the given value.
     */
    public SafeBag(Asn1ObjectIdentifier bagId_, Asn1OpenType bagValue_) {
        bagId = bagId_;
        bagValue = bagValue_;
    }

    /**
     * Constructor. Sets all fields to the given value.
     */
    public SafeBag(int[] bagId_, Asn1OpenType bagValue_, _SetOfPKCS12Attribute bagAttributes_) {
        bagId = new Asn1ObjectIdentifier(bagId_);
        bagValue = bagValue_;
        bagAttributes = bagAttributes_;
    }

    /**
     * Constructor. Sets the required fields to the given value.
     */
    public SafeBag(int[] bagId_, Asn1OpenType bagValue_) {
        bagId = new Asn1ObjectIdentifier(bagId_);
        bagValue = bagValue_;
    }

    public void init()
    {
        bagId = null;
        bagValue = null;
        bagAttributes = null;
    }

    /**
     * Decodes this ASN.1 ASN.1 SEQUENCE type from the given BER
     * data stream. The decoding
     * conforms to the Basic Encoding Rules (BER), a set of rules for the
     * serialization of ASN.1 data structures as a compact string of bytes.
     *
     * @param buffer    The buffer to decode from.
     * @param explicit  true if the object being decoded has an explicit tag.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        int implicit_len = implicitLength;
        int flag = PKCS12Attribute.flag;
        if (explicit) try {
            implicit_len = matchTag(buffer, Asn1Tag.SEQUENCE);
        }
        catch (Asn1Exception e) {
            throw e;
        }

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, implicit_len);
        IntHolder size = new IntHolder();

        if (context.matchElemTag((short) 0,(short) 0,6,size,false)) {
            bagId = new Asn1ObjectIdentifier();
            bagId.decode(buffer, true, size.value);
            if (flag != 0) {
                BaseASNWrapper.counter++;
                throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);
            }
        }
        else throw new Asn1MissingRequiredException(buffer, decodedStrings[0]);

        try {
            if (context.matchElemTag((short) 128,(short) 32,0,size,true)) {
                bagValue = new Asn1OpenType();
                bagValue.decode(buffer, true, 0);
                // -9999 marks an indefinite length
                if (size.value == -9999) {
                    matchTag(buffer, Asn1Tag.EOC);
                    if (flag != 0) throw new Asn1MissingRequiredException(buffer);
                }
            }
            else throw new Asn1MissingRequiredException(buffer);
        }
        catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (context.matchElemTag((short) 0,(short) 32,17,size,false)) {
                bagAttributes = new _SetOfPKCS12Attribute();
                bagAttributes.decode(buffer, true, size.value);
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0,(short) 0,6)
                    || next.equals((short) 0,(short) 32,17)) {
                throw new Asn1SeqOrderException();
            }
        }

        try {
            if (explicit && implicit_len == -9999) matchTag(buffer, Asn1Tag.EOC);
        }
        catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Encodes this ASN.1 ASN.1 SEQUENCE type into the given
     * BER data stream. The encoding
     * conforms to the Basic Encoding Rules (BER), a set of rules for the
     * serialization of ASN.1 data structures as a compact string of bytes.
     *
     * @param buffer    The buffer to encode into.
     * @param explicit  true if the object being encoded has an explicit
     * tag.
     * @return          Length of encoded data.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int len = 0;
        int flag = PKCS12Attribute.flag;

        if (bagAttributes != null) len += bagAttributes.encode(buffer, true);

        if (bagValue != null) {
            int len_bagValue = bagValue.encode(buffer, true);
            len += len_bagValue + buffer.encodeTagAndLength((short) 128,(short) 32, 0, len_bagValue);
            if (flag != 0) throw new Asn1MissingRequiredException(decodedStrings[6]);
        }
        else throw new Asn1MissingRequiredException(decodedStrings[6]);

        if (bagId != null) {
            len += bagId.encode(buffer, true);
            if (flag != 0) throw new Asn1MissingRequiredException(decodedStrings[5]);
        }
        else throw new Asn1MissingRequiredException(decodedStrings[5]);

        if (explicit) len += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    /**
     * Prints this ASN.1 ASN.1 SEQUENCE type.
     *
     * @param _out   PrintStream to print to.
     * @param _varName   the name to use for this object.
     * @param _level  Indentation level.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[1]);
        if (bagId != null) bagId.print(_out, decodedStrings[3], _level + 1);
        if (bagValue != null) bagValue.print(_out, decodedStrings[2], _level + 1);
        if (bagAttributes != null) bagAttributes.print(_out, decodedStrings[4], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    public Asn1ObjectIdentifier bagId;
    public Asn1OpenType bagValue;
    public _SetOfPKCS12Attribute bagAttributes;

    private static final long serialVersionUID = 55L;

    private static final String[] decodedStrings;
    static {
        // XOR-obfuscated string table, decoded with a repeating five-value key
        String[] encoded = { "", "", "", "", "", "", "" };
        int[] key = { 25, 9, 7, 66, 105 };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            strings[index] = new String(chars).intern();
        }
        decodedStrings = strings;
        setKey(tr.gov.norverix.uekae.esya.asn.pkcs12.KeyConstants.KeyHolder);
    }
}
