/*
 * Maps a BER-encoded ASN.1 SEQUENCE with an optional UTF8String application name, an optional
 * object identifier and any trailing extension elements to public fields, and back again. decode
 * clears the fields through init, reads the two optional members in order and collects whatever is
 * left into an open extension. encode writes the members last-to-first and adds the SEQUENCE
 * header after them. print dumps the fields as indented text, and all of these methods take their
 * message and label strings from a table that the static block fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * sequence
 */
public class CommonDataObjectAttributes extends com.solnero.asn1j.runtime.Asn1Type {
    /**
     * Filled once at class load: decode and encode use entries 0 and 1 as constraint-error
     * messages, and print uses entries 2 to 5 as labels.
     */
    private static final String[] TEXTS;
    private static final long serialVersionUID = 55L;
    public com.solnero.asn1j.runtime.Asn1UTF8String applicationName;
    public com.solnero.asn1j.runtime.Asn1ObjectIdentifier applicationOID;
    /**
     * Holds every component that follows the OID; it is null when none are present.
     */
    public Asn1OpenExt extElem1;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            TEXTS[n] = decodeText(encoded[n]);
        }
        // Runs once, after the table is built, when the class is first loaded.
        Asn1Type.setKey(Pkcs15Key.VALUE);
    }

    // XORs each character with a repeating five-value key
    private static String decodeText(String s)
    {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            // The key depends only on the position modulo 5, so position 7 uses key 25, the same
            // key as position 2.
            switch (n % 5)
            {
                case 0:
                    key = 125;
                    break;

                case 1:
                    key = 106;
                    break;

                case 2:
                    key = 25;
                    break;

                case 3:
                    key = 29;
                    break;

                default:
                    key = 58;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        // Interning lets equal decoded texts share one string instance.
        return new String(chars).intern();
    }

    public CommonDataObjectAttributes() {
        init();
    }

    /**
     * Unlike the no-argument constructor, this does not call init, but extElem1 still starts as
     * null by Java field defaults.
     */
    public CommonDataObjectAttributes(com.solnero.asn1j.runtime.Asn1UTF8String applicationName_, com.solnero.asn1j.runtime.Asn1ObjectIdentifier applicationOID_)
    {
        applicationName = applicationName_;
        applicationOID = applicationOID_;
    }

    public CommonDataObjectAttributes(String applicationName_, int applicationOID_[])
    {
        applicationName = new Asn1UTF8String(applicationName_);
        applicationOID = new Asn1ObjectIdentifier(applicationOID_);
    }

    public void init()
    {
        applicationName = null;
        applicationOID = null;
        extElem1 = null;
    }

    public void decode(Asn1BerDecodeBuffer asn1berdecodebuffer, boolean explicit, int length)
        throws Asn1Exception, IOException
    {
        if (explicit)
        {
            length = super.matchTag(asn1berdecodebuffer, Asn1Tag.SEQUENCE);
        }
        // Clears the fields so nothing from an earlier decode survives into this one.
        init();
        Asn1BerDecodeContext asn1berdecodecontext = new Asn1BerDecodeContext(asn1berdecodebuffer, length);
        com.solnero.asn1j.runtime.IntHolder intholder = new IntHolder();

        // Universal primitive tag 12 is UTF8String; on a match, intholder.value carries its
        // content length into the decode call.
        if (asn1berdecodecontext.matchElemTag((short)0, (short)0, 12, intholder, false))
        {
            applicationName = new Asn1UTF8String();
            applicationName.decode(asn1berdecodebuffer, true, intholder.value);
            // The name must hold 0 to 255 characters, so a 256-character name fails here.
            if ((applicationName.getLength() < 0) || (applicationName.getLength() > 255))
            {
                throw new Asn1ConsVioException(TEXTS[0], applicationName.getLength());
            }
        }
        // Universal tag 6 is OBJECT IDENTIFIER; like the name, it is skipped when absent.
        if (asn1berdecodecontext.matchElemTag((short)0, (short)0, 6, intholder, false))
        {
            applicationOID = new Asn1ObjectIdentifier();
            applicationOID.decode(asn1berdecodebuffer, true, intholder.value);
        }
        if (asn1berdecodecontext.expired())
        {
            extElem1 = null;
        } else
        {
            // A name or OID tag still present here is out of order; for example, an OID followed
            // by a name leaves the name unread.
            Asn1Tag asn1tag = asn1berdecodebuffer.peekTag();
            if (asn1tag.equals((short)0, (short)0, 12))
            {
                throw new Asn1SeqOrderException();
            }
            if (asn1tag.equals((short)0, (short)0, 6))
            {
                throw new Asn1SeqOrderException();
            }
            extElem1 = new Asn1OpenExt();
            // Every remaining component goes into the extension, whatever its tag, until the
            // context length runs out.
            do
            {
                extElem1.decodeComponent(asn1berdecodebuffer);
            } while (!asn1berdecodecontext.expired());
        }
        // A length of -9999 marks content that ends with an end-of-contents tag, and that tag must
        // be consumed here.
        if (explicit && length == -9999)
        {
            super.matchTag(asn1berdecodebuffer, Asn1Tag.EOC);
        }
    }

    public int encode(Asn1BerEncodeBuffer asn1berencodebuffer, boolean explicit)
        throws Asn1Exception
    {
        int len = 0;

        // Members are encoded in reverse order, with the header coming last, which fits a buffer
        // that is filled from its end, so the output reads name, OID, extensions.
        if (extElem1 != null)
        {
            len += extElem1.encode(asn1berencodebuffer, false);
        }
        if (applicationOID != null)
        {
            len += applicationOID.encode(asn1berencodebuffer, true);
        }
        if (applicationName != null)
        {
            // This is the same 0 to 255 length rule that decode enforces, so encoding fails before
            // writing an out-of-range name.
            if ((applicationName.getLength() < 0) || (applicationName.getLength() > 255))
            {
                throw new Asn1ConsVioException(TEXTS[1], applicationName.getLength());
            }
            len += applicationName.encode(asn1berencodebuffer, true);
        }
        if (explicit)
        {
            // The returned length counts the contents and, when explicit is set, the SEQUENCE tag
            // and length as well.
            len += asn1berencodebuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        }
        return len;
    }

    /**
     * Only non-null fields are printed, each one level deeper than the header line.
     */
    public void print(PrintStream printstream, String varName, int level)
    {
        indent(printstream, level);
        printstream.println(varName + TEXTS[2]);
        if (applicationName != null)
        {
            applicationName.print(printstream, TEXTS[3], level + 1);
        }
        if (applicationOID != null)
        {
            applicationOID.print(printstream, TEXTS[4], level + 1);
        }
        if (extElem1 != null)
        {
            extElem1.print(printstream, TEXTS[5], level + 1);
        }
        indent(printstream, level);
        // Ends the block with an indented blank line.
        printstream.println("");
    }
}
