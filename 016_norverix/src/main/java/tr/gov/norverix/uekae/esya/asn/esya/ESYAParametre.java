/*
 * Maps an ASN.1 SEQUENCE of a PrintableString name and an OCTET STRING value to two public fields,
 * with BER decode, encode and print. decode requires both fields in that order within the
 * SEQUENCE's length, and rejects a following element that repeats either tag. encode writes the
 * value first and the name second, then adds the SEQUENCE header, and returns the total length.
 * Both methods read ESYAYeniSertifikaDurumu_durum.checkFlag and throw a missing-required error
 * when it is non-zero.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Both public fields are required: decode sets both or throws, and encode throws if either is
 * null.
 */
public class ESYAParametre extends Asn1Type {
    private static final long serialVersionUID = 55L;


    /**
     * Constructor. Creates a new empty ESYAParametre.
     */
    public ESYAParametre() {
        // Starts with both fields null, so encode fails until they are assigned.
        init();
    }

    /**
     * Constructor. Initializes the fields with the given values.
     */
    public ESYAParametre(Asn1PrintableString paramName_, Asn1OctetString paramValue_) {
        // Keeps the passed objects as they are, and null arguments are not rejected here.
        paramName = paramName_;
        paramValue = paramValue_;
    }

    /**
     * Constructor. Converts user friendly parameter types to specific types and init vars.
     */
    public ESYAParametre(String paramName_, byte[] paramValue_) {
        // Wraps a Java string and byte array in the runtime's ASN.1 types.
        paramName = new  Asn1PrintableString(paramName_);
        paramValue = new  Asn1OctetString(paramValue_);
    }

    /**
     * init vars.
     */
    public void init()
    {
        paramName = null;
        paramValue = null;
    }

    /**
     * @param buffer Encoded ASN.1 input data.
     * @param explicit if true then explicit decoding <br>
     * should be performed.
     * @param implicitLen Length of implicitly encoded <br>
     * data if explicit is false; ignored if explicit is true
     * @exception IOException I/O error
     * @exception Asn1Exception Decoding error
     */
    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException {
        //For discriminant and record decode
        Asn1BerDecodeContext _discrimCtxt = null;
        //Control flag; when non-zero a decoded field is reported as missing
        int numRead = ESYAYeniSertifikaDurumu_durum.checkFlag;
        try {
            // The explicit flag decides whether the SEQUENCE tag is read here, or whether the
            // caller has already read it and supplies the content length.
            int expLen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLen;
            int _realLen = expLen;
            // Resets both fields so that nothing from a previous decode on this object remains.
            init();
            // Bounds tag matching and the final expired() check to this SEQUENCE's content.
            _discrimCtxt = new  Asn1BerDecodeContext(buffer, _realLen);
            IntHolder lenHolder = new  IntHolder();
            // Universal tag 19 is PrintableString. The matched length goes into lenHolder, and the
            // field decodes its own tag because explicit is true.
            if (_discrimCtxt.matchElemTag((short)0, (short)0, 19, lenHolder, false))
            {
                paramName = new  Asn1PrintableString();
                try {
                    paramName.decode(buffer, true, lenHolder.value);
                }
                catch (Asn1Exception _e) {
                    throw _e;
                }
                // While the shared control flag is non-zero, each successfully decoded field is
                // reported as missing, so decode always throws.
                if (numRead != 0) {
                    throw new  Asn1MissingRequiredException(buffer, elementNames[5]);
                }
            }
            else {
                Asn1MissingRequiredException _e =
                        new  Asn1MissingRequiredException(buffer,
                                elementNames[5]);
                throw _e;
            }
            // Universal tag 4 is OCTET STRING, expected only after the name.
            if (_discrimCtxt.matchElemTag((short)0, (short)0, 4, lenHolder, false))
            {
                paramValue = new  Asn1OctetString();
                try {
                    paramValue.decode(buffer, true, lenHolder.value);
                }
                catch (Asn1Exception _e) {
                    throw _e;
                }
                if (numRead != 0) {
                    throw new  Asn1MissingRequiredException(buffer, elementNames[6]);
                }
            }
            else {
                Asn1MissingRequiredException _e =
                        new  Asn1MissingRequiredException(buffer,
                                elementNames[6]);
                throw _e;
            }
            // Extra trailing content is allowed unless its tag is 19 or 4, which would be a
            // repeated field and raises an ordering error.
            if (!(_discrimCtxt.expired()))
            {
                Asn1Tag _saveTags = buffer.peekTag();
                try {
                    if (_saveTags.equals((short)0, (short)0, 19) ||
                            _saveTags.equals((short)0, (short)0, 4)) {
                        Asn1SeqOrderException _e =
                                new  Asn1SeqOrderException();
                        throw _e;
                    }
                }
                catch (Asn1Exception _e) {
                    throw _e;
                }
            }
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
        //Control flag; when non-zero an encoded field is reported as missing
        int numEnc = ESYAYeniSertifikaDurumu_durum.checkFlag;
        // Collects the content length that the SEQUENCE header needs at the end.
        int encodedLen = 0;
        // Because the header is written after the contents, the buffer grows from its end. Writing
        // paramValue before paramName therefore puts paramName first in the output.
        if (paramValue != null)
        {
            try {
                encodedLen += paramValue.encode(buffer, true);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }
        else {
            Asn1MissingRequiredException _e =
                    new  Asn1MissingRequiredException(elementNames[0]);
            throw _e;
        }
        // With a non-zero control flag, encode throws right after writing paramValue.
        if (numEnc != 0) { throw new  Asn1MissingRequiredException(elementNames[0]); }
        if (paramName != null)
        {
            try {
                encodedLen += paramName.encode(buffer, true);
            }
            catch (Asn1Exception _e) {
                throw _e;
            }
        }
        else {
            Asn1MissingRequiredException _e =
                    new  Asn1MissingRequiredException(elementNames[1]);
            throw _e;
        }
        if (numEnc != 0) { throw new  Asn1MissingRequiredException(elementNames[1]); }
        if (explicit) {
            // For example, a 5-byte name plus its 2-byte header is 7, and a 3-byte value plus its
            // 2-byte header is 5. The contents total 12, and the SEQUENCE tag and short-form
            // length add 2, returning 14.
            encodedLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLen);
        }
        return encodedLen;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + elementNames[3]);
            if (paramName != null)
            {
                paramName.print(_out, elementNames[4], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        try {
            if (paramValue != null)
            {
                paramValue.print(_out, elementNames[2], _level + 1);
            }
        }
        catch (Asn1MissingRequiredException _e) {
            throw _e;
        }
        indent(_out, _level);
        _out.println("");
    }

    public Asn1PrintableString paramName;    //PrintableString
    public Asn1OctetString paramValue;    //OctetString
    /**
     * Labels for exceptions and print output, set up by the static block.
     */
    private static final String[] elementNames;

    static {
        {
            //Element names are stored XOR-encoded and decoded once here
            String[] encoded = { "", "", "", "", "", "", "" };
            // Each character j is combined with key[j % 5], so the five-character key repeats. The
            // results are interned so that equal labels share one instance.
            char[] key = { 100, 16, 32, 114, 66 };
            String[] temp =
                    new String[7];
            for (int i = 0; i < encoded.length; i++) {
                char[] chars = encoded[i].toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    chars[j] = (char) (chars[j] ^ key[j % 5]);
                }
                temp[i] = new String(chars).intern();
            }
            elementNames = temp;
        }
        setKey(KeyConstants.KeyMaterial);
    }
}
