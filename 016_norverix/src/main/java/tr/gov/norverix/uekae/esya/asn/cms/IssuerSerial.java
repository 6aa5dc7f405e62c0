/*
 * Maps a BER sequence of a GeneralNames issuer followed by an integer serialNumber to and from its
 * encoded form. Both fields are required. decode reads them in order within the sequence length
 * and rejects leftover content that repeats one of them. encode writes them in reverse and adds
 * the SEQUENCE header last. A static table of names labels the errors and the print output.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial extends Asn1Type {
    private static final long serialVersionUID = 55L;
    
    public GeneralNames issuer;
    public Asn1BigInteger serialNumber;
    
    /**
     * Starts with null fields, which encode refuses until both are assigned.
     */
    public IssuerSerial () {init();}

    public IssuerSerial (GeneralNames issuer_, Asn1BigInteger serialNumber_) {
        issuer = issuer_;
        serialNumber = serialNumber_;
    }

    public void init () {
        issuer = (GeneralNames) null;
        serialNumber = (Asn1BigInteger) null;
    }

    public void decode (Asn1BerDecodeBuffer _decodeBuf,  boolean _explicit,  int _expTaglen)
        throws Asn1Exception, IOException
    {
        final boolean _b = CMSVersion.flag;
        int _seqTaglen;

        // When _explicit is false the caller has already consumed the tag, and _expTaglen supplies
        // the content length.
        if (_explicit)
        {
            try { _seqTaglen = matchTag (_decodeBuf, Asn1Tag.SEQUENCE); }
    	    catch (Asn1Exception e) {throw e;}
        }
        else
	    _seqTaglen = _expTaglen;

        // Resets both fields before reading, so a failed decode leaves no stale values.
        init();


        // Bounds element matching to this sequence, so that expired reports when all _seqTaglen
        // bytes are used.
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_decodeBuf, _seqTaglen);
        IntHolder _lenHolder = new IntHolder();

        try
        {
            // The issuer is expected under a universal constructed SEQUENCE tag. Any other first
            // tag ends decoding with a missing-element error.
            if (_context.matchElemTag
                ((short) 0, (short) 0x20, 16, _lenHolder, false)) // UNIVERSAL CONSTRUCTED SEQUENCE
            {
                issuer = new GeneralNames();
                issuer.decode (_decodeBuf, true, _lenHolder.value);
                if (_b) throw new Asn1MissingRequiredException (_decodeBuf, fieldNames[5]);
            }
            else throw new Asn1MissingRequiredException (_decodeBuf, fieldNames[5]);

            if (_context.matchElemTag
                ((short) 0, (short) 0x0, 2, _lenHolder, false)) // UNIVERSAL INTEGER
            {
                serialNumber = new Asn1BigInteger();
                serialNumber.decode (_decodeBuf, true, _lenHolder.value);
                if (_b) throw new Asn1MissingRequiredException (_decodeBuf, fieldNames[6]);
            }
            else throw new Asn1MissingRequiredException (_decodeBuf, fieldNames[6]);

            // Bytes left over after both fields are checked against both field tags. A second
            // SEQUENCE or a second INTEGER means a field was repeated or misplaced.
            if (! _context.expired())
            {
                Asn1Tag _peekTag = _decodeBuf.peekTag();
                if (_peekTag.equals ((short) 0, (short) 0x20, 0x10))
                    throw new Asn1SeqOrderException();
                if (_peekTag.equals ((short) 0, (short) 0x0, 2))
                    throw new Asn1SeqOrderException();
            }

            // EOC Decoding
            if (_explicit && (_seqTaglen == -9999))
    	    matchTag (_decodeBuf, Asn1Tag.EOC);
        }
        catch (Asn1Exception e) { throw e; }
    }

    /**
     * Writes serialNumber and then issuer, and then the SEQUENCE header computed from their
     * combined length. decode reads the same fields in the opposite order. Returns the total bytes
     * written.
     */
    public int encode (Asn1BerEncodeBuffer _encodeBuf,  boolean _explicit)
        throws Asn1Exception
    {
        final boolean _b = CMSVersion.flag;
        int _totallen = 0;

        if (serialNumber != null)
            _totallen += serialNumber.encode
                (_encodeBuf, true);
        else
            throw new Asn1MissingRequiredException (fieldNames[3]);

        try {
            if (_b) throw new Asn1MissingRequiredException (fieldNames[3]);
        } catch (Asn1Exception e) { throw e; }
        try
        {
	    if (issuer != null)
	    {
	        _totallen += issuer.encode
		    (_encodeBuf, true);
	    }
    	    else
	    throw new Asn1MissingRequiredException (fieldNames[4]);
	    if (_b) throw new Asn1MissingRequiredException (fieldNames[4]);
        }
        catch (Asn1Exception e) { throw e; }


        // For example, 150 content bytes get the header 30 81 96 and return 153, while an implicit
        // caller gets 150 and writes its own tag.
        if (_explicit)
            _totallen += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);

        return _totallen;
    }

    /**
     * print uses indexes 0 to 2. Indexes 3 to 6 name the fields in missing-element errors.
     */
    private static final String[] fieldNames;

    static {
        fieldNames = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
        };
        setKey(KeyHolder.key);
    }

    // Reverses the XOR masking applied to the stored strings
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 119; break;
                case 1: mask = 15; break;
                case 2: mask = 42; break;
                case 3: mask = 61; break;
                default: mask = 66; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Writes _varName with fieldNames[0], then each set field at _level + 1, then an indented
     * blank line to close.
     */
    @Override
    public void print (PrintStream _out,  String _varName,  int _level)
    {
        indent (_out, _level);
        _out.println (_varName + fieldNames [0]);

        try
        {
            if (issuer != null)
	        issuer.print (_out, fieldNames[1], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

            try
        {
            if (serialNumber != null)
                serialNumber.print (_out, fieldNames[2], _level + 1);
        }
        catch (Asn1MissingRequiredException e) { throw e; }

        indent (_out, _level);
        _out.println ("");
    }
}
