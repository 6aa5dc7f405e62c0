/*
 * Maps a BER sequence of two required fields, a Name issuer followed by an integer serialNumber,
 * to and from its encoded form. decode reads the fields in that order inside a context bounded by
 * the sequence length. encode writes them last to first and adds the SEQUENCE header after them. A
 * field that is absent or null raises a missing-element error labelled from a static name table,
 * and print uses the same table.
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

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class IssuerAndSerialNumber extends Asn1Type {
    private static final long serialVersionUID = 55L;
    
    public Name issuer;
    public Asn1BigInteger serialNumber;
    
/**
 * Both fields start as null, so encode throws until both are set.
 */
public IssuerAndSerialNumber () {init();}

/**
 * The arguments are stored without checks, and a null one only fails later in encode.
 */
public IssuerAndSerialNumber (Name issuer_, Asn1BigInteger serialNumber_) {
    issuer = issuer_;
    serialNumber = serialNumber_;
}

public void init () {
    issuer =
    (Name) null;
    serialNumber =
    (Asn1BigInteger) null;
}

public void decode (Asn1BerDecodeBuffer _decodeBuf,  boolean _explicit,  int _expTaglen)
    throws Asn1Exception, IOException
{
    final boolean _b = CMSVersion.flag;    
    int _seqTaglen;
    
    // When _explicit is true the SEQUENCE tag is read here and its length bounds the fields.
    // Otherwise the caller has already read an implicit tag and passes its length in.
    if (_explicit)
    {
	try { _seqTaglen = matchTag (_decodeBuf, Asn1Tag.SEQUENCE); }
    	catch (Asn1Exception e) {throw e;}
    }
    else
	_seqTaglen = _expTaglen;

    // Clears the fields so that a decode failing partway leaves nulls instead of values from an
    // earlier decode.
    init();


    // The context tracks the bytes left within _seqTaglen, so matchElemTag and expired only see
    // this sequence's contents.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext (_decodeBuf, _seqTaglen);
    IntHolder _lenHolder = new IntHolder();

    try
    {
        if (_context.matchElemTag
            ((short) 0, (short) 0x20, 16, _lenHolder, false)) // UNIVERSAL CONSTRUCTED SEQUENCE
        {
            issuer = new Name();
            issuer.decode (_decodeBuf, true, _lenHolder.value);
            if (_b) throw new Asn1MissingRequiredException (_decodeBuf, elemNames[1]);
        }
        else throw new Asn1MissingRequiredException (_decodeBuf, elemNames[1]);

        if (_context.matchElemTag
            ((short) 0, (short) 0x0, 2, _lenHolder, false)) // UNIVERSAL INTEGER
        {
            serialNumber = new Asn1BigInteger();
            serialNumber.decode (_decodeBuf, true, _lenHolder.value);
            if (_b) throw new Asn1MissingRequiredException (_decodeBuf, elemNames[0]);
        }
        else throw new Asn1MissingRequiredException (_decodeBuf, elemNames[0]);

        // Once both fields have been read, leftover content that starts with an INTEGER tag means
        // a field was repeated or out of order.
        if (! _context.expired())
        {
            Asn1Tag _peekTag = _decodeBuf.peekTag();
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
 * Encodes serialNumber first and issuer second, then prefixes the SEQUENCE header with the summed
 * length, which is the reverse of the order decode reads. The return value counts every byte
 * written, including the header when one is added.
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
        throw new Asn1MissingRequiredException (elemNames[5]);

    try {
        if (_b) throw new Asn1MissingRequiredException (elemNames[5]);
    } catch (Asn1Exception e) { throw e; }
    try
    {
	if (issuer != null)
	{
	    _totallen += issuer.encode
		(_encodeBuf, true);
	}
	else
	throw new Asn1MissingRequiredException (elemNames[6]);
	if (_b) throw new Asn1MissingRequiredException (elemNames[6]);
    }
    catch (Asn1Exception e) { throw e; }


    // Without _explicit the caller writes its own tag. For example, 200 content bytes return 200,
    // while with the header 30 81 C8 they return 203.
    if (_explicit)
        _totallen += _encodeBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);

    return _totallen;
}

/**
 * print uses indexes 2 to 4. Indexes 0, 1, 5 and 6 are the labels given to missing-element errors.
 */
private static final String[] elemNames;

static {
    elemNames = new String[] {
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
            case 0: mask = 80; break;
            case 1: mask = 68; break;
            case 2: mask = 97; break;
            case 3: mask = 92; break;
            default: mask = 98; break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

/**
 * Prints a header line, then each non-null field one level deeper, then an indented empty line.
 */
@Override
public void print (PrintStream _out,  String _varName,  int _level)
{
    indent (_out, _level);
    _out.println (_varName + elemNames [2]);

    try
    {
        if (issuer != null)
	    issuer.print (_out, elemNames[3], _level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

        try
    {
        if (serialNumber != null)
            serialNumber.print (_out, elemNames[4], _level + 1);
    }
    catch (Asn1MissingRequiredException e) { throw e; }

    indent (_out, _level);
    _out.println ("");
}

}
