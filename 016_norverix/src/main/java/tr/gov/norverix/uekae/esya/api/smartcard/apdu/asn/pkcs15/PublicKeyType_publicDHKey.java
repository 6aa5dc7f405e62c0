/*
 * Holds a public Diffie-Hellman key object as an ASN.1 SEQUENCE tagged context-specific [1] and
 * converts it to and from BER. decode first clears all fields and then reads, in order, the common
 * object attributes, the common key attributes, an optional [0]-wrapped public key attributes
 * element and a required [1]-wrapped DH key attributes element. encode writes the same elements
 * into the buffer back to front and returns the byte count. print dumps the fields that are
 * present as indented text.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PublicKeyType_publicDHKey extends Asn1Type {

    /**
     * Context-specific, constructed tag number 1. decode matches it, and encode writes it, only
     * when explicit is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag(
        (short)0x80,
        (short)0x20,
        1);

    public CommonObjectAttributes commonObjectAttributes;

    public CommonKeyAttributes classAttributes;

    /**
     * Optional: the three-argument constructor and init leave it null, and encode then omits its
     * [0] wrapper entirely.
     */
    public CommonPublicKeyAttributes subClassAttributes;

    public PublicDHKeyAttributes typeAttributes;

    public PublicKeyType_publicDHKey () {
        init ();
    }

    public PublicKeyType_publicDHKey
        (CommonObjectAttributes commonObjectAttributes_,
         CommonKeyAttributes classAttributes_,
         CommonPublicKeyAttributes subClassAttributes_,
         PublicDHKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        subClassAttributes = subClassAttributes_;
        typeAttributes = typeAttributes_;
    }

    public PublicKeyType_publicDHKey
        (CommonObjectAttributes commonObjectAttributes_,
         CommonKeyAttributes classAttributes_,
         PublicDHKeyAttributes typeAttributes_)
    {
        commonObjectAttributes = commonObjectAttributes_;
        classAttributes = classAttributes_;
        typeAttributes = typeAttributes_;
    }

    /**
     * decode calls this after matching the outer tag, so a reused object keeps nothing from an
     * earlier decode.
     */
    public void init () {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        Asn1BerDecodeContext context;

        int elemLen;

        try {
            // When explicit is false, the caller has already consumed the tag and passes the
            // content length in implicitLen.
            elemLen = explicit ? matchTag(buffer, TAG) : implicitLen;
        }
        catch (Asn1Exception e)
        {
            throw e;
        }

        init ();

        // The context limits matching to elemLen bytes, so expired() can later tell whether
        // content remains.
        context = new Asn1BerDecodeContext (buffer, elemLen);
        IntHolder lenHolder = new IntHolder();

        try {
            // Universal SEQUENCE tag (16, constructed): this element is read under its own tag
            // rather than inside a context wrapper.
            if (context.matchElemTag((short)0x00, (short)0x20, 0x10, lenHolder, false))
            {
                commonObjectAttributes = new CommonObjectAttributes ();
                commonObjectAttributes.decode (buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (buffer, strings[5]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (context.matchElemTag((short)0x00, (short)0x20, 0x10, lenHolder, false))
            {
                classAttributes = new CommonKeyAttributes ();
                classAttributes.decode (buffer, true, lenHolder.value);
            }
            else
                throw new Asn1MissingRequiredException (buffer, strings[6]);
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            // Optional [0] wrapper. When it is absent the field stays null and decoding moves on
            // to [1].
            if (context.matchElemTag((short)0x80, (short)0x20, 0x00, lenHolder, true))
            {
                int startLen = buffer.getByteCount();
                subClassAttributes = new CommonPublicKeyAttributes ();
                subClassAttributes.decode (buffer, true, lenHolder.value);

                // The wrapped element must use exactly the declared length. For example, a wrapper
                // of length 40 whose inner decode reads 38 bytes fails. A length of -9999 marks
                // indefinite length, which is closed instead by the end-of-contents tag matched
                // below.
                if (((buffer.getByteCount()	- startLen) != lenHolder.value)
                    && (lenHolder.value != -9999))
                {
                    throw new Asn1InvalidLengthException ();
                }
                if (lenHolder.value == -9999) matchTag (buffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        try {
            if (context.matchElemTag((short)0x80, (short)0x20, 0x01, lenHolder, true))
            {
                int startLen = buffer.getByteCount();
                typeAttributes = new PublicDHKeyAttributes ();
                typeAttributes.decode (buffer, true, lenHolder.value);

                if (((buffer.getByteCount()	- startLen) != lenHolder.value)
                    && (lenHolder.value != -9999))
                {
                    throw new Asn1InvalidLengthException ();
                }
                if (lenHolder.value == -9999) matchTag (buffer, Asn1Tag.EOC);
            }
            else
                throw new Asn1MissingRequiredException (buffer, strings[7]);
        } catch (Asn1Exception e) {
            throw e;
        }

        // If content is left over and its tag matches one of the three known element tags, an
        // element came out of order. Any other tag is not rejected here.
        if (!context.expired())
        {
            Asn1Tag tag = buffer.peekTag ();
            try {
                if (tag.equals ((short)0x00, (short)0x20, 0x10) ||
                    tag.equals ((short)0x80, (short)0x20, 0x00) ||
                    tag.equals ((short)0x80, (short)0x20, 0x01))
                {
                    throw new Asn1SeqOrderException ();
                }
            } catch (Asn1Exception e) {
                throw e;
            }

        }

        try {
            // An explicit outer tag with indefinite length needs its own end-of-contents marker.
            if (explicit && (elemLen == -9999))
            {
                matchTag (buffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception {
        int size = 0;

        // Elements are written last to first because each tag and length is written after the size
        // of its content is known, so the buffer fills from the end. For example, a 30-byte
        // typeAttributes gets its [1] header written only after those 30 bytes are counted.
        if (typeAttributes != null)
        {
            int embeddedSize = typeAttributes.encode (buffer, true);
            size += embeddedSize;
            size += buffer.encodeTagAndLength
                ((short)0x80, (short)0x20, 0x01, embeddedSize);
        }
        else
            throw new Asn1MissingRequiredException (strings[8]);

        if (subClassAttributes != null)
        {
            int embeddedSize = subClassAttributes.encode (buffer, true);
            size += embeddedSize;
            size += buffer.encodeTagAndLength
                ((short)0x80, (short)0x20, 0x00, embeddedSize);
        }

        // Encoded with explicit true and no extra wrapper because it carries its own SEQUENCE tag,
        // which matches how decode reads it.
        if (classAttributes != null)
        {
            int embeddedSize = classAttributes.encode (buffer, true);
            size += embeddedSize;
        }
        else
            throw new Asn1MissingRequiredException (strings[9]);

        if (commonObjectAttributes != null)
        {
            int embeddedSize = commonObjectAttributes.encode (buffer, true);
            size += embeddedSize;
        }
        else
            throw new Asn1MissingRequiredException (strings[10]);

        if (explicit)
        {
            // At this point size covers all inner elements and their headers, so the outer length
            // is the full content length.
            size += buffer.encodeTagAndLength (TAG, size);
        }

        return size;
    }

    @Override
    public void print(PrintStream out, String varName, int level)
    {
        indent (out, level);
        // Each present field is printed one level deeper, in decode order, and the output ends
        // with an indented blank line.
        out.println (varName + strings[3]);
        if (commonObjectAttributes != null)
        {
            commonObjectAttributes.print (out, strings[1], level + 1);
        }
        if (classAttributes != null)
        {
            classAttributes.print (out, strings[2], level + 1);
        }
        if (subClassAttributes != null)
        {
            subClassAttributes.print (out, strings[4], level + 1);
        }
        if (typeAttributes != null)
        {
            typeAttributes.print (out, strings[0], level + 1);
        }
        indent (out, level);
        out.println ("");
    }

    private static final long serialVersionUID = 55L;
    // element names and messages used by print and the missing-element exceptions
    private static final String[] strings = {
        "", "", "", "", "", "", "", "", "", "", ""
    };
    static {
        // Runs once when the class loads, passing LicenseKey.KEY to setKey.
        setKey(LicenseKey.KEY);
    }
}
