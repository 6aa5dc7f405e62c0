/*
 * Holds a PKCS#15 secret key record as four attribute fields and converts it to and from BER
 * through the asn1j runtime. decode reads the elements in a fixed order: two untagged SEQUENCE
 * elements, an optional element under context tag [0] and a required one under context tag [1],
 * all optionally inside this type's own tag [5]. encode writes the same elements last to first and
 * adds up each returned byte count, so the outer tag can cover the total. print writes a nested
 * text dump. The messages table built in the static block supplies the exception texts and print
 * labels.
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

public class SecretKeyType_castKey extends Asn1Type
{

    /**
     * Label and error texts, looked up by index in decode, encode and print; filled once by the
     * static block.
     */
    private static final String messages[];

    public SecretKeyType_castKey()
    {
        init();
    }

    public SecretKeyType_castKey(CommonObjectAttributes commonobjectattributes, CommonKeyAttributes commonkeyattributes, CommonSecretKeyAttributes commonsecretkeyattributes, GenericSecretKeyAttributes genericsecretkeyattributes)
    {
        commonObjectAttributes = commonobjectattributes;
        classAttributes = commonkeyattributes;
        subClassAttributes = commonsecretkeyattributes;
        typeAttributes = genericsecretkeyattributes;
    }

    /**
     * Leaves subClassAttributes null, so encode omits the optional [0] element for objects built
     * here.
     */
    public SecretKeyType_castKey(CommonObjectAttributes commonobjectattributes, CommonKeyAttributes commonkeyattributes, GenericSecretKeyAttributes genericsecretkeyattributes)
    {
        commonObjectAttributes = commonobjectattributes;
        classAttributes = commonkeyattributes;
        typeAttributes = genericsecretkeyattributes;
    }

    /**
     * Called at the start of decode so that fields from an earlier decode cannot survive into a
     * value that lacks the optional element.
     */
    public void init()
    {
        commonObjectAttributes = null;
        classAttributes = null;
        subClassAttributes = null;
        typeAttributes = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {
        boolean guard = ReferencedValue.b;
        Asn1BerDecodeContext context;
        IntHolder holder;
        // With explicit set, the outer [5] tag is read here and its length replaces
        // implicitLength, which then bounds the context below.
        if(explicit)
        {
            implicitLength = matchTag(buffer, TAG);
        }
        init();
        // The context limits element matching to the bytes of this sequence, so expired() later
        // tells whether any bytes remain.
        context = new Asn1BerDecodeContext(buffer, implicitLength);
        holder = new IntHolder();
        // The first two elements are untagged SEQUENCEs (universal, constructed, number 16); a
        // missing one fails with its own message.
        if(!context.matchElemTag((short)0, (short)32, 16, holder, false))
        {
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        }
        commonObjectAttributes = new CommonObjectAttributes();
        commonObjectAttributes.decode(buffer, true, holder.value);
        if(guard)
            throw new Asn1MissingRequiredException(buffer, messages[0]);
        if(!context.matchElemTag((short)0, (short)32, 16, holder, false))
        {
            throw new Asn1MissingRequiredException(buffer, messages[1]);
        }
        classAttributes = new CommonKeyAttributes();
        classAttributes.decode(buffer, true, holder.value);
        if(guard)
            throw new Asn1MissingRequiredException(buffer, messages[1]);
        // The optional [0] element: when its tag is absent, subClassAttributes stays null from
        // init() and decoding goes on to [1].
        if(context.matchElemTag((short)128, (short)32, 0, holder, true))
        {
            int start = buffer.getByteCount();
            subClassAttributes = new CommonSecretKeyAttributes();
            subClassAttributes.decode(buffer, true, holder.value);
            int consumed = buffer.getByteCount() - start;
            // The byte count read by the inner decode must equal the length in the [0] header; for
            // instance, a header of 20 with 18 bytes read fails. A length of -9999 skips this
            // check and instead requires an end-of-contents marker after the value.
            if(consumed != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
            if(holder.value == -9999)
                matchTag(buffer, Asn1Tag.EOC);
        }
        if(!context.matchElemTag((short)128, (short)32, 1, holder, true))
        {
            throw new Asn1MissingRequiredException(buffer, messages[2]);
        }
        // Same length check as for [0], applied to the required [1] element.
        int typeStart = buffer.getByteCount();
        typeAttributes = new GenericSecretKeyAttributes();
        typeAttributes.decode(buffer, true, holder.value);
        int typeConsumed = buffer.getByteCount() - typeStart;
        if(typeConsumed != holder.value && holder.value != -9999)
            throw new Asn1InvalidLengthException();
        if(holder.value == -9999)
            matchTag(buffer, Asn1Tag.EOC);
        if(guard)
            throw new Asn1MissingRequiredException(buffer, messages[2]);
        if(!context.expired())
        {
            // A further element of this sequence after the last one means the elements are out of order
            Asn1Tag tag = buffer.peekTag();
            if(tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0) || tag.equals((short)128, (short)32, 1))
                throw new Asn1SeqOrderException();
        }
        // A closing end-of-contents marker for the outer tag is read only when that tag had length
        // -9999.
        if(explicit && implicitLength == -9999)
            matchTag(buffer, Asn1Tag.EOC);
    }

    /**
     * Returns the total number of bytes written. Elements go in from last to first, the reverse of
     * decode's order, so each one is written before the ones that precede it.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
        boolean guard = ReferencedValue.b;
        int length = 0;
        if(typeAttributes != null)
        {
            int typeLength = typeAttributes.encode(buffer, true);
            // encodeTagAndLength returns the header size, so a 30-byte inner encoding with a
            // 2-byte header adds 32 here.
            length += typeLength + buffer.encodeTagAndLength((short)128, (short)32, 1, typeLength);
            if(guard)
                throw new Asn1MissingRequiredException(messages[9]);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[9]);
        }
        // The optional [0] element is written only when present; a null here is not an error,
        // unlike the other three fields.
        if(subClassAttributes != null)
        {
            int subClassLength = subClassAttributes.encode(buffer, true);
            length += subClassLength + buffer.encodeTagAndLength((short)128, (short)32, 0, subClassLength);
        }
        if(classAttributes != null)
        {
            // The untagged elements carry their own SEQUENCE tag from the inner encode, so no
            // extra header is added for them.
            length += classAttributes.encode(buffer, true);
            if(guard)
                throw new Asn1MissingRequiredException(messages[8]);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[8]);
        }
        if(commonObjectAttributes != null)
        {
            length += commonObjectAttributes.encode(buffer, true);
            if(guard)
                throw new Asn1MissingRequiredException(messages[10]);
        }
        else
        {
            throw new Asn1MissingRequiredException(messages[10]);
        }
        // The [5] header is sized from the sum of all element bytes gathered above.
        if(explicit)
            length += buffer.encodeTagAndLength(TAG, length);
        return length;
    }

    /**
     * Prints the name line, then each non-null field one level deeper, then a closing blank line;
     * the catch blocks pass a missing-required error on unchanged.
     */
    public void print(PrintStream out, String varName, int level)
    {
        indent(out, level);
        out.println((new StringBuilder()).append(varName).append(messages[4]).toString());
        try
        {
            if(commonObjectAttributes != null)
                commonObjectAttributes.print(out, messages[5], level + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception)
        {
            throw asn1missingrequiredexception;
        }
        try
        {
            if(classAttributes != null)
                classAttributes.print(out, messages[3], level + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception1)
        {
            throw asn1missingrequiredexception1;
        }
        try
        {
            if(subClassAttributes != null)
                subClassAttributes.print(out, messages[7], level + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception2)
        {
            throw asn1missingrequiredexception2;
        }
        try
        {
            if(typeAttributes != null)
                typeAttributes.print(out, messages[6], level + 1);
        }
        catch(Asn1MissingRequiredException asn1missingrequiredexception3)
        {
            throw asn1missingrequiredexception3;
        }
        indent(out, level);
        out.println("");
    }

    public CommonObjectAttributes commonObjectAttributes;
    public CommonKeyAttributes classAttributes;
    public CommonSecretKeyAttributes subClassAttributes;
    public GenericSecretKeyAttributes typeAttributes;
    private static final long serialVersionUID = 55L;
    /**
     * Context class, constructed, number 5: the type's own tag, used when decode or encode is
     * asked for an explicit tag.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short)128, (short)32, 5);

    static 
    {
        String encoded[] = { "", "", "", "", "", "", "", "", "", "", "" };
        String decoded[] = new String[encoded.length];
        // Each character is XORed with a value that cycles through five positions
        for(int index = 0; index < encoded.length; index++)
        {
            char chars[] = encoded[index].toCharArray();
            for(int pos = 0; pos < chars.length; pos++)
            {
                int mask;
                // The position modulo 5 picks one of five masks, so the sixth character uses the
                // same mask as the first.
                switch(pos % 5)
                {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 43;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            // Each decoded string is interned and stored at the same index it had in the source
            // array.
            decoded[index] = (new String(chars)).intern();
        }
        messages = decoded;
        setKey(a.a);
    }
}
