/*
 * Holds one of two certificate forms, a plain certificate or an extended certificate, and converts
 * it to and from BER. decode reads the leading tag and uses it to pick the alternative. encode
 * writes whichever alternative choiceID names, and the extended form goes under a constructed
 * context tag [0]. print and getElemName label the output from a static name table that a
 * per-position XOR helper builds once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateOrCertificate extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    
    /**
     * Values stored in choiceID by setElement. encode and getElemName switch on them, and encode
     * rejects any other value.
     */
    public static final byte _CERTIFICATE = 1;
    public static final byte _EXTENDEDCERTIFICATE = 2;
    
public ExtendedCertificateOrCertificate() {
}

/**
 * choiceId_ must agree with the element's class, because encode casts getElement() to the type
 * that matches the ID.
 */
public ExtendedCertificateOrCertificate(byte choiceId_, Asn1Type element_) {
    setElement(choiceId_, element_);
}

public void set_certificate(Certificate value) {
    setElement ((byte)_CERTIFICATE, value);
}

public void set_extendedCertificate(ExtendedCertificate value) {
    setElement ((byte)_EXTENDEDCERTIFICATE, value);
}

public void decode
(Asn1BerDecodeBuffer _decodeBuf, boolean _explicit, int _expTaglen)
    throws Asn1Exception, IOException
{
    final boolean _b = CMSVersion.flag;
    int _bytesDecoded;
    Asn1Tag _tag = new Asn1Tag();
    
    // The mark lets the certificate branch rewind, so that Certificate.decode can read the
    // SEQUENCE tag again itself.
    _decodeBuf.mark (8);
    // _llen is the content length that follows the tag, and -9999 stands for indefinite length
    // form.
    int _llen = _decodeBuf.decodeTagAndLength (_tag);
    _bytesDecoded = _decodeBuf.getByteCount();
    

    decoding: {
        if (_tag.equals ((short) 0, (short) 0x20, 0x10)) { // UNIVERSAL CONSTRUCTED SEQUENCE
            _decodeBuf.reset();
            Certificate _certificate = new Certificate();
            _certificate.decode (_decodeBuf, true, _llen);
            setElement(_CERTIFICATE, _certificate);
            if (!_b) break decoding;
        }
        if (_tag.equals ((short) 128, (short) 0x20, 0x00)) { // [0] CONSTRUCTED
            ExtendedCertificate _extendedCertificate = new ExtendedCertificate();
            // The [0] tag takes the place of the ExtendedCertificate's own tag, so it is decoded
            // implicitly with the length already read.
            _extendedCertificate.decode (_decodeBuf, false, _llen);
            setElement(_EXTENDEDCERTIFICATE, _extendedCertificate);
            
            // Indefinite length form ends with an end-of-contents marker
            if (_llen == -9999)
                matchTag (_decodeBuf, Asn1Tag.EOC);
            if (!_b) break decoding;
        }
        // Reached when the tag matches neither alternative, for example a bare INTEGER tag.
        throw new Asn1InvalidChoiceOptionException (_decodeBuf, _tag);
    }

    // A definite length must match the number of bytes consumed
    int _consumed = _decodeBuf.getByteCount() - _bytesDecoded;
    // For example, a declared length of 300 with 298 bytes consumed throws here. The indefinite
    // form skips this check because its end was found through the end-of-contents marker.
    if (_llen != -9999 && _llen != _consumed) {
        throw new Asn1InvalidLengthException();
    }
}

public int encode
(Asn1BerEncodeBuffer _encodeBuf,  boolean _explicit)
    throws Asn1Exception
{
    final boolean _b = CMSVersion.flag;
    int _totallen = 0;

    try {
	switch (choiceID)
	{
	    case _CERTIFICATE:
		_totallen += ((Certificate)getElement()).encode
                 (_encodeBuf, true);
	        if (!_b) break;
	    case _EXTENDEDCERTIFICATE:
                // The contents are encoded without their own tag, and then the [0] constructed
                // header is added from _extLen. For example, 300 content bytes get the header A0
                // 82 01 2C, 4 bytes long, giving 304.
                int _extLen = ((ExtendedCertificate)getElement()).encode (_encodeBuf, false);
                _totallen += _extLen + _encodeBuf.encodeTagAndLength
                    ((short) 128, (short) 0x20, 0x0, _extLen);
	        if (!_b) break;
	    default:
		// Reached for any choiceID besides the two alternatives, including a choice that was never
		// set.
		throw new Asn1InvalidChoiceOptionException();
	}
    }
    catch (Asn1Exception e) { throw e; }
    return _totallen;
}

/**
 * Index 0 is the fallback label for an unknown choice, indexes 1 and 2 label the alternatives, and
 * index 3 is the suffix printed after the variable name.
 */
private static final String[] elemNames;

static {
    elemNames = new String[] {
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
            case 0: mask = 99; break;
            case 1: mask = 14; break;
            case 2: mask = 109; break;
            case 3: mask = 71; break;
            default: mask = 16; break;
        }
        chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
}

public String getElemName()
{
    try
    {
	switch (choiceID)
	{
	case _CERTIFICATE:
	    return elemNames [2];
	case _EXTENDEDCERTIFICATE:
	    return elemNames [1];
	default:
	    return elemNames [0];
	}
    }
    catch (Asn1InvalidChoiceOptionException e) { throw e; }
}

/**
 * Prints a header line at _level, then the chosen element one level deeper under its choice name
 * if one is set, then an indented empty line.
 */
public void print (PrintStream _out,  String _varName,  int _level)
{
    try
    {
	indent (_out, _level);
	_out.println (_varName + elemNames [3]);
        if (element != null)
	    element.print (_out, getElemName(), _level + 1);
    }
    catch (Asn1InvalidChoiceOptionException e) { throw e; }

    indent (_out, _level);
    _out.println ("");
}

}
