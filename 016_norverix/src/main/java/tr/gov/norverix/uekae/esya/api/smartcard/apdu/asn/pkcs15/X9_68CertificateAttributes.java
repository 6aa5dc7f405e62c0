/*
 * Represents an extensible ASN.1 SEQUENCE that holds one required value component followed by any
 * unknown extension components, and converts it to and from BER. decode checks the peeked tag
 * before handing the stream to X9_68CertificateAttributes_value, then collects the bytes left in
 * the SEQUENCE into extElem1. encode writes those two fields the other way round and adds the
 * SEQUENCE header only on request. init clears both fields and runs in the no-argument constructor
 * and at the start of every decode, so a reused instance keeps no earlier extension.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class X9_68CertificateAttributes extends Asn1Type
{
    private static final long serialVersionUID = 55;

    /**
     * Required: encode throws when it is null.
     */
    public X9_68CertificateAttributes_value value;

    // open extension
    public Asn1OpenExt extElem1;


    private static final String[] names;

    static {
        // Runs once at class load, before any decode, encode or print indexes names.
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = unscramble(encoded[i]);
        }
        names = decoded;
        setKey(_pkcs15Rtkey._rtkey);
    }

    // Reverses the XOR scrambling of the string table
    private static String unscramble(String s)
    {
        // Same positional XOR as X509CertificateAttributes_value but with this class's own five
        // keys; position 9 uses 9 % 5 = 4 and so the default key 2.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 8; break;
            case 1: key = 109; break;
            case 2: key = 93; break;
            case 3: key = 32; break;
            default: key = 2; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public X9_68CertificateAttributes()
    {
        init();
    } // End X9_68CertificateAttributes




    public X9_68CertificateAttributes(X9_68CertificateAttributes_value value)
    {
        // extElem1 is left at its field default of null.
        this.value = value;
    } // End X9_68CertificateAttributes




    public void init()
    {
        value = null;
        extElem1 = null;
    } // End init




    @Override
    public void decode(Asn1BerDecodeBuffer _bbuf, boolean expM, int expL)
        throws Asn1Exception, IOException
    {
        int explicitLen;
        // With expM the SEQUENCE tag is read here and its length is used; otherwise the caller has
        // already consumed a tag and passes the content length in expL.
        explicitLen = expM ? matchTag (_bbuf, Asn1Tag.SEQUENCE) : expL;

        init();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_bbuf, explicitLen);
        IntHolder implLengthHolder = new IntHolder();

        // Empty content means the required value is absent.
        if (_context.expired())
            throw new Asn1MissingRequiredException (_bbuf, names[0]);

        // peekTag does not consume the tag, so value's decode can read it again.
        Asn1Tag tag = _bbuf.peekTag();

        // Only these six tags are accepted at the start of value; any other is reported as a
        // missing required component, not skipped.
        if (tag.equals ((short)0x00, (short)0x20, 16)
          || tag.equals ((short)0x00, (short)0x00, 19)
          || tag.equals ((short)0x80, (short)0x20, 3)
          || tag.equals ((short)0x80, (short)0x20, 0)
          || tag.equals ((short)0x80, (short)0x20, 1)
          || tag.equals ((short)0x80, (short)0x20, 2))
        {
            value = new X9_68CertificateAttributes_value();
            value.decode (_bbuf, true, implLengthHolder.value);
        }
        else
            throw new Asn1MissingRequiredException (_bbuf, names[1]);

        // Decode extension elements
        if (_context.expired())
        {
            extElem1 = null;
        }
        else
        {
            // Anything after value is unknown extension data, kept component by component so
            // encode can write it back.
            extElem1 = new Asn1OpenExt();

            // loop while context has not expired
            while (!_context.expired())
            {
                // decode next extension element
                extElem1.decodeComponent(_bbuf);
            } // End loop
        }

        // The end-of-contents octets belong to this SEQUENCE only when this call matched its tag;
        // with expM false the caller handles them.
        if (expM && explicitLen == -9999)  // indefinite-length method
          matchTag (_bbuf, Asn1Tag.EOC);      // read end-of-contents octets
    } // End decode




    public int encode(Asn1BerEncodeBuffer _bbuf, boolean expM)
        throws Asn1Exception
    {
        // Components are encoded last to first, so the extension goes in before value and the
        // header comes once implLen spans both.
        int implLen = 0;

        // 'extensionMarker' component follows
        if (extElem1 != null)
        {
            implLen += extElem1.encode(_bbuf, false);
        }
        if (value != null)
        {
            implLen += value.encode (_bbuf, true);
            if (expM)
              implLen += _bbuf.encodeTagAndLength (Asn1Tag.SEQUENCE, implLen);

            return implLen;
        }
        // Reached only when value is null.
        throw new Asn1MissingRequiredException (names[2]);
    } // End encode


    // print
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        try {
            indent (_out, _level);
            // Prints the name with a table suffix, then value one level deeper.
            _out.println (_varName + names[4]);
            if (value != null)
                value.print (_out, names[5], _level + 1);
        }
        catch(Asn1MissingRequiredException e)  {  throw e; }
        try {
        // The extension line appears only when unknown components were decoded or set.
        if (extElem1 != null)
           extElem1.print (_out, names[3], _level + 1);
        }
        catch(Asn1MissingRequiredException e)  {  throw e; }
        indent (_out, _level);
        _out.println ("");
    } // End print
}
