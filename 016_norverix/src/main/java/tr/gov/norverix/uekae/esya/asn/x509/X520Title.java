/*
 * X520Title holds one value of a five-way string choice, and each option is a different ASN.1
 * character-string type. It moves that value to and from BER. The setters and the two-argument
 * constructor store the element together with its choice id. decode reads the incoming universal
 * tag to pick the option, and encode switches on the stored id. Both enforce a length of 1 to 128
 * on whichever string is present. getElemName and print use the same id to label the value in text
 * output.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

public class X520Title extends com.solnero.asn1j.runtime.Asn1Choice {

    private static final long serialVersionUID  = 55L;

    /**
     * Choice identifiers
     */
    public static final byte _UTF8STRING = 1,
    _PRINTABLESTRING = 2,
    _TELETEXSTRING = 3,
    _UNIVERSALSTRING = 4,
    _BMPSTRING = 5;

//constructors
    public X520Title () {
        super();
    }

    /**
     * The caller must pass an element whose runtime type matches choiceId_, because encode casts
     * getElement() to the type that goes with the id.
     */
    public X520Title(byte choiceId_, com.solnero.asn1j.runtime.Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public String getElemName () {
        // Each id selects a fixed slot of titleStrings, and any other id falls through to slot 0.
        switch (choiceID) {
            case _UTF8STRING:
                return titleStrings[3];
            case _PRINTABLESTRING:
                return titleStrings[4];
            case _TELETEXSTRING:
                return titleStrings[1];
            case _UNIVERSALSTRING:
                return titleStrings[5];
            case _BMPSTRING:
                return titleStrings[2];
            default:
                break;
        }
        return titleStrings[0];
    }

//setters

    public void set_utf8String (Asn1UTF8String val) {
        setElement (_UTF8STRING, val);
    }
    public void set_printableString (Asn1PrintableString val) {
        setElement (_PRINTABLESTRING, val);
    }
    public void set_teletexString (Asn1T61String val) {
        setElement (_TELETEXSTRING, val);
    }
    public void set_universalString (Asn1UniversalString val) {
        setElement (_UNIVERSALSTRING, val);
    }
    public void set_bmpString (Asn1BMPString val) {
        setElement (_BMPSTRING, val);
    }

    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer buf, boolean explicit, int expTaglen)
    throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
        int        l, encodelen;
        int        fl1;
        com.solnero.asn1j.runtime.Asn1Tag tag = new com.solnero.asn1j.runtime.Asn1Tag ();
        // The value of the shared flag is read once here, and every branch below tests this local
        // copy.
        fl1 = AlgorithmIdentifier.flag;

        // The mark lets each branch rewind to the start of the tag, so the chosen string type
        // reads its own tag and length again when it decodes with explicit set to true.
        buf.mark(8);
        l = buf.decodeTagAndLength (tag);

        // The byte count taken after the header is the baseline for the length check that follows
        // the labeled block.
        encodelen = buf.getByteCount();
        decoding: {
        // The tag is matched against universal class, primitive form, and the standard tag numbers
        // 12, 19, 20, 28 and 30, which are UTF8String, PrintableString, TeletexString (T61),
        // UniversalString and BMPString.
        if (tag.equals((short) 0, (short) 0, 12)) {
            buf.reset();
            Asn1UTF8String val = new Asn1UTF8String();

            try {
                val.decode(buf, true, l);

                // Here the size constraint is applied after decoding. A 129-character title
                // decodes first and is then rejected with a constraint violation that carries the
                // length.
                if (val.getLength() < 1 || val. getLength() > 128)
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[10], val.getLength());

                setElement (_UTF8STRING, val);
                // The labeled block is left after setElement only while the flag copy is zero.
                if (fl1!=0) ;
                else break decoding;
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
            {
                throw ex1;
            }
        }
        if (tag.equals((short) 0, (short) 0, 19)) {
            buf.reset();
            Asn1PrintableString val = new Asn1PrintableString();

            try {
                val.decode(buf, true, l);

                if (val.getLength() < 1 || val. getLength() > 128)
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[9], val.getLength());

                setElement (_PRINTABLESTRING, val);
                if (fl1!=0) ;
                else break decoding;
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
            {
                throw ex1;
            }
        }
        if (tag.equals((short) 0, (short) 0, 20)) {
            buf.reset();
            Asn1T61String val = new Asn1T61String();

            try {
                val.decode(buf, true, l);

                if (val.getLength() < 1 || val. getLength() > 128)
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[8], val.getLength());

                setElement (_TELETEXSTRING, val);
                if (fl1!=0) ;
                else break decoding;
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
            {
                throw ex1;
            }
        }
        if (tag.equals((short) 0, (short) 0, 28)) {
            buf.reset();
            Asn1UniversalString val = new Asn1UniversalString();

            try {
                val.decode(buf, true, l);

                if (val.getLength() < 1 || val. getLength() > 128)
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[6], val.getLength());

                setElement (_UNIVERSALSTRING, val);
                if (fl1!=0) ;
                else break decoding;
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
            {
                throw ex1;
            }
        }
        if (tag.equals((short) 0, (short) 0, 30)) {
            buf.reset();
            Asn1BMPString val = new Asn1BMPString();

            try {
                val.decode(buf, true, l);

                if (val.getLength() < 1 || val. getLength() > 128)
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[7], val.getLength());

                setElement (_BMPSTRING, val);
                if (fl1!=0) ;
                else break decoding;
            } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
            {
                throw ex1;
            }
        }
        // This line is reached when no branch leaves the block, for example when the tag is OCTET
        // STRING (universal 4).
        throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException (buf, tag);
        }
        // encodelen becomes the number of bytes the buffer counted during the branch that ran.
        encodelen = buf.getByteCount () - encodelen;

        // a length of -9999 is not checked against the bytes read
        if ( l != -9999 && l != encodelen ) {
            throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
        }
    }

    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer buf, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
    {
        int _totlen = 0;
        int fl1;
        fl1 = AlgorithmIdentifier.flag;

        try {
            // The cases mirror the decode branches, so each encoded option carries its own
            // universal tag.
            switch (choiceID) {
                case _UTF8STRING:
                { Asn1UTF8String val = (Asn1UTF8String)getElement ();

                try {
                    // The length is checked before anything is written, so a value that breaks the
                    // constraint leaves the buffer untouched by this call.
                    if (val.getLength() < 1 || val. getLength() > 128)
                        throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[14], val.getLength());
                    // _totlen collects the byte count returned by the element's encode, and that
                    // count is what the method returns.
                    _totlen = _totlen + val.encode (buf, true);
                    if (fl1!=0) ;
                    else return _totlen;
                } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
                {
                    throw ex1;
                }
                }
                case _PRINTABLESTRING:
                { Asn1PrintableString val = (Asn1PrintableString)getElement ();

                try {
                    if (val.getLength() < 1 || val. getLength() > 128)
                        throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[16], val.getLength());
                    _totlen = _totlen + val.encode (buf, true);
                    if (fl1!=0) ;
                    else return _totlen;
                } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
                {
                    throw ex1;
                }
                }
                case _TELETEXSTRING:
                { Asn1T61String val = (Asn1T61String)getElement ();

                try {
                    if (val.getLength() < 1 || val. getLength() > 128)
                        throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[15], val.getLength());
                    _totlen = _totlen + val.encode (buf, true);
                    if (fl1!=0) ;
                    else return _totlen;
                } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
                {
                    throw ex1;
                }
                }
                case _UNIVERSALSTRING:
                { Asn1UniversalString val = (Asn1UniversalString)getElement ();

                try {
                    if (val.getLength() < 1 || val. getLength() > 128)
                        throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[13], val.getLength());
                    _totlen = _totlen + val.encode (buf, true);
                    if (fl1!=0) ;
                    else return _totlen;
                } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
                {
                    throw ex1;
                }
                }
                case _BMPSTRING:
                { Asn1BMPString val = (Asn1BMPString)getElement ();

                try {
                    if (val.getLength() < 1 || val. getLength() > 128)
                        throw new com.solnero.asn1j.runtime.Asn1ConsVioException (titleStrings[12], val.getLength());
                    _totlen = _totlen + val.encode (buf, true);
                    if (fl1!=0) ;
                    else return _totlen;
                } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex1)
                {
                    throw ex1;
                }
                }
                default:
                    // This branch is taken when choiceID holds none of the five ids.
                    throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException ();
            }
        } catch (com.solnero.asn1j.runtime.Asn1ConsVioException ex)
        {
            throw ex;
        }
    }

    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level)
    {
        // The name line and the closing blank line share one indent, and the element is printed
        // one level deeper under the label from getElemName.
        indent (_out, _level);
        _out.println (_varName + titleStrings[11]);
        // When no element is stored, only the header line and the blank line are printed.
        if (element != null)
        {
            element.print (_out, getElemName (), _level + 1);
        }
        indent (_out, _level);
        _out.println ("");
    }

    private static final String[] titleStrings;

    // Decodes the string table and registers the runtime key
    static {
        String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        int[] key = {61, 60, 53, 44, 72};
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // The key repeats every five characters. For example, the character at index 7 is
                // combined with key[7 % 5], which is key[2].
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            // Interning gives the decoded text a single shared String instance.
            strings[n] = new String(chars).intern();
        }
        titleStrings = strings;
        // The key is registered after titleStrings is assigned, within the same class
        // initialization.
        setKey(RuntimeKey.KEY);
    }
}
