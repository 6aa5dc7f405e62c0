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

/**
 * ASN.1 Type 'SecretBag'.
 * <p>
 * <pre>
 * SecretBag ::= SEQUENCE {
 *   secretTypeId OBJECT_IDENTIFIER,
 *   secretValue  [0] EXPLICIT OpenType,
 * }
 * </pre>
 */
public class SecretBag extends Asn1Type {

    public SecretBag() {
        init();
    }

    /**
     * Constructor. Sets all fields to the given value.
     */
    public SecretBag(Asn1ObjectIdentifier secretTypeId_, Asn1OpenType secretValue_) {
        secretTypeId = secretTypeId_;
        secretValue = secretValue_;
    }

    /**
     * Constructor. Sets all fields to the given value.
     */
    public SecretBag(int[] secretTypeId_, Asn1OpenType secretValue_) {
        secretTypeId = new Asn1ObjectIdentifier(secretTypeId_);
        secretValue = secretValue_;
    }

    public void init()
    {
        secretTypeId = null;
        secretValue = null;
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
            secretTypeId = new Asn1ObjectIdentifier();
            secretTypeId.decode(buffer, true, size.value);
            if (flag != 0) throw new Asn1MissingRequiredException(buffer, decodedStrings[2]);
        }
        else throw new Asn1MissingRequiredException(buffer, decodedStrings[2]);

        try {
            if (context.matchElemTag((short) 128,(short) 32,0,size,true)) {
                secretValue = new Asn1OpenType();
                secretValue.decode(buffer, true, 0);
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

        if (!context.expired()) {
            Asn1Tag next = buffer.peekTag();
            if (next.equals((short) 0,(short) 0,6)) {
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

        if (secretValue != null) {
            int len_secretValue = secretValue.encode(buffer, true);
            len += len_secretValue + buffer.encodeTagAndLength((short) 128,(short) 32, 0, len_secretValue);
            if (flag != 0) throw new Asn1MissingRequiredException(decodedStrings[1]);
        }
        else throw new Asn1MissingRequiredException(decodedStrings[1]);

        if (secretTypeId != null) {
            len += secretTypeId.encode(buffer, true);
            if (flag != 0) throw new Asn1MissingRequiredException(decodedStrings[0]);
        }
        else throw new Asn1MissingRequiredException(decodedStrings[0]);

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
        _out.println(_varName + decodedStrings[3]);
        if (secretTypeId != null) secretTypeId.print(_out, decodedStrings[5], _level + 1);
        if (secretValue != null) secretValue.print(_out, decodedStrings[4], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    public Asn1ObjectIdentifier secretTypeId;
    public Asn1OpenType secretValue;

    private static final long serialVersionUID = 55L;

    private static final String[] decodedStrings;
    static {
        // XOR-obfuscated string table, decoded with a repeating five-value key
        String[] encoded = { "", "", "", "", "", "" };
        int[] key = { 116, 71, 122, 14, 113 };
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
