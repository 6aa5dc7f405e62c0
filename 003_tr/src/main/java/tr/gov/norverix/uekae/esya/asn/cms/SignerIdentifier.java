/*
 * Holds the CMS SignerIdentifier choice, either an IssuerAndSerialNumber or a subject key
 * identifier octet string, and converts it to and from BER. The setters and the decoder store the
 * chosen alternative through setElement with its choice id. Encode and print then dispatch on that
 * stored id. Both decode and encode read the shared CMSVersion.flag before finishing. Display
 * names come from a static table that a private helper unmasks when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1OctetString;

public class SignerIdentifier extends com.solnero.asn1j.runtime.Asn1Choice {

    public static final byte _ISSUERANDSERIALNUMBER = 1;

    public static final byte _SUBJECTKEYIDENTIFIER = 2;



    public SignerIdentifier() {
    }

    public SignerIdentifier(byte choiceId_, com.solnero.asn1j.runtime.Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    public String getElemName() {
        try{
            switch (choiceID) {
            // Names are picked from elementNames by position: choice 1 maps to index 2, choice 2
            // maps to index 0, and any other id maps to index 1.
            case _ISSUERANDSERIALNUMBER: return elementNames[2];
            case _SUBJECTKEYIDENTIFIER: return elementNames[0];
            }
        }
        catch(com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException e){
            throw e;
        }
        return elementNames[1];
    }

    public void set_issuerAndSerialNumber(tr.gov.norverix.uekae.esya.asn.cms.IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_subjectKeyIdentifier(com.solnero.asn1j.runtime.Asn1OctetString value) {
        setElement(_SUBJECTKEYIDENTIFIER, value);
    }

    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer _V, boolean _explicit, int _implicitLen)
        throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
    {
		boolean klop = CMSVersion.flag;

        int _buflen = _implicitLen;
        com.solnero.asn1j.runtime.Asn1Tag _t1 = new com.solnero.asn1j.runtime.Asn1Tag();
        // Marks the position before the tag is read, so the SEQUENCE branch can reset and let
        // IssuerAndSerialNumber read its own tag and length.
        _V.mark(8);
        int _len2 = _V.decodeTagAndLength(_t1);
        int _lenL = _len2;
        // Byte count just after the header; it is later subtracted from the count after the
        // content to check the declared length.
        int _lenV = _V.getByteCount();
        try {
        decodeChoice: {
        // Universal constructed tag 16 is SEQUENCE, which selects the IssuerAndSerialNumber
        // alternative.
        if(_t1.equals((short) 0, (short) 32, 16))
        {
            _V.reset();
            IssuerAndSerialNumber _issuerAndSerialNumber = new IssuerAndSerialNumber();
            _issuerAndSerialNumber.decode(_V, true, _len2);
            setElement(_ISSUERANDSERIALNUMBER, _issuerAndSerialNumber);
            // The break is taken only when CMSVersion.flag is false; otherwise control reaches the
            // throw below.
            if(!klop) break decodeChoice;
        }
        else if(_t1.equals((short) 128, (short) 0, 0))
        {
             // Context tag [0] is implicit, so the octet string is decoded without a tag of its
             // own, using the length already read.
             com.solnero.asn1j.runtime.Asn1OctetString _subjectKeyIdentifier = new com.solnero.asn1j.runtime.Asn1OctetString();
             _subjectKeyIdentifier.decode(_V, false, _len2);
             setElement(_SUBJECTKEYIDENTIFIER, _subjectKeyIdentifier);
             if(!klop) break decodeChoice;
        }
        throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException(_V, _t1);
        }
        } catch (com.solnero.asn1j.runtime.Asn1Exception _exception) {
            throw _exception;
        }
        int _lenV2 = _V.getByteCount() - _lenV;
        try {
            // A declared length of -9999 skips the check; any other value must equal the bytes
            // consumed since the header.
            if((_lenL != -9999) && (_lenL != _lenV2))
                throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException();
        } catch (com.solnero.asn1j.runtime.Asn1Exception _exception) {
            throw _exception;
        }
    }


    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer _V, boolean _explicit) throws
    com.solnero.asn1j.runtime.Asn1Exception    {

		boolean klop = CMSVersion.flag;

        int _total = 0;

        switch(choiceID)
        {
        case _ISSUERANDSERIALNUMBER:
            _total += ((IssuerAndSerialNumber)getElement()).encode(_V, true);
            if(!klop) return _total;
        case _SUBJECTKEYIDENTIFIER:
            int _lenL;
            // The content is encoded first because the [0] tag and length written after it need
            // its byte count; the returned total is header plus content.
            int _lenV = ((Asn1OctetString)getElement()).encode(_V, false);
            _lenL = _V.encodeTagAndLength((short) 128, (short) 0, 0,_lenV);
            _total += _lenL + _lenV;
            if(!klop) return _total;
        }
        throw new com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException();
    }


    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level)
    {
        try{
            indent(_out, _level);
            // Prints a header line, then the chosen element one level deeper under its choice
            // name, then an indented blank line.
            _out.println(_varName + elementNames[3]);
            if (element != null)
                element.print(_out, getElemName(), _level + 1);
        }
        catch(com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException e){
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }


    // Class constants.

	private static final long serialVersionUID = (long) 0x37L;

    static final private String[] elementNames = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    static{
        setKey(RuntimeKey.KEY);
    }

    // Strings are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Each character is XORed with a mask chosen by its position modulo 5, so position 7
            // uses mask 50. For example, 'A' (65) at position 0 becomes 65 ^ 23 = 86, which is
            // 'V'. Applying the same masks again restores the input.
            switch (i % 5) {
                case 0:
                    mask = 23;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 23;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal unmasked names share one String instance.
        return new String(chars).intern();
    }
}
