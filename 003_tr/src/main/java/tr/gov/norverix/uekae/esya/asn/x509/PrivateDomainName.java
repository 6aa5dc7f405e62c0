/*
 * Models an ASN.1 choice whose value is either a numeric string or a printable string of 1 to 16
 * characters, with BER decoding, BER encoding and indented printing. The selected option lives in
 * the inherited choiceID and element, set through setElement by the constructor, the two setters
 * or decode, and read back by encode, getElemName and print. decode chooses the option from the
 * next tag in the buffer, while encode chooses it from choiceID. Both paths enforce the same size
 * limit, and a static block prepares the labels array used for printed names and error messages.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PrivateDomainName extends  Asn1Choice {

    private static final long serialVersionUID = 55L;
    /**
     * Option ids kept in choiceID; getElemName and encode switch on them, and any other value
     * means no valid option is selected.
     */
    public static final byte _NUMERIC = (byte)1;
    public static final byte _PRINTABLE = (byte)2;

    /**
     * Constructor.
     */
    public PrivateDomainName()
    {
        super();
    }

    /**
     * Constructor.
     * <p>
     * @param choiceId the choice option.
     * @param element the element corresponding to choiceId
     */
    public PrivateDomainName(byte choiceId, Asn1Type element)
    {
        // choiceId must match the element's type (_NUMERIC with Asn1NumericString, _PRINTABLE with
        // Asn1PrintableString), because encode casts getElement() according to choiceID and
        // nothing here checks the pairing.
        setElement( choiceId, element);
    }

    /**
     * Call this method to get the name of an element in this choice item.
     * (This method is useful for printing element names)
     * <p>
     * @return name of the element in the choice item
     */
    public String getElemName()
    {
        try {
            // Picks the printed name from choiceID; the default branch covers an object whose
            // option was never set.
            switch( choiceID) {
                case _NUMERIC: return  labels[6];
                case _PRINTABLE: return  labels[5];

               default: return labels[7];
            }
        }
        catch (Asn1ConsVioException _vioEx) {
           throw  _vioEx;
        }
    }


    public void set_numeric(Asn1NumericString _v) {
        setElement(_NUMERIC, _v);
    }


    public void set_printable(Asn1PrintableString _v) {
        setElement(_PRINTABLE, _v);
    }

    /**
     * Creates and decodes the proper element of this choice. The selected
     * element is chosen based on the next tag in the input stream.
     * <p>
     * @param _buf the decode buffer
     * @param explicit not used by this choice.
     * @param expTagLen implicit length, not used by this choice.
     */
    public void decode(Asn1BerDecodeBuffer _buf,
                       boolean explicit,
                       int expTagLen) throws Asn1Exception, IOException
    {           Asn1Tag tag = new Asn1Tag();

        int lenInfo;
        int startPos;
        int numBytes;

        // The tag and length are read only to pick an option, then the buffer is reset so the
        // chosen element decodes its own tag and length again (it is called with explicit true).
        _buf.mark(8);

        lenInfo = _buf.decodeTagAndLength(tag);

        // Position just after the tag and length, so the difference taken after the element is
        // decoded is the count of content bytes that gets compared with lenInfo.
        startPos = _buf.getByteCount();
        // Universal class, primitive form, tag number 18, which ASN.1 assigns to NumericString.
        if (tag.equals( (short)0, (short)0, (short)18))
        {
            _buf.reset();

            Asn1NumericString element =
                     new Asn1NumericString();

            try { element.decode( _buf, true, lenInfo); }
            catch (Asn1Exception _ex) { throw _ex; }
            try {
                // The 1 to 16 size limit is checked after decoding; for example, a 17-digit value
                // decodes fully and is then rejected with its length, 17, carried in the
                // exception.
                if (element.getLength() < 1)             throw new Asn1ConsVioException( labels[0], element.getLength());
                if (element.getLength() > 16)            throw new Asn1ConsVioException( labels[0], element.getLength()); }
            catch (Asn1Exception _ex) { throw _ex; }
            try { setElement(_NUMERIC, element); }
            catch (Asn1Exception _ex) { throw _ex; }
        }
        else
        {
                        // Universal tag number 19, which ASN.1 assigns to PrintableString.
                        if (tag.equals( (short)0, (short)0, (short)19))
            {                 _buf.reset();

                Asn1PrintableString element =
                         new Asn1PrintableString();

                try { element.decode( _buf, true, lenInfo); }
                catch (Asn1Exception _ex) { throw _ex; }
                try {
                    if (element.getLength() < 1)             throw new Asn1ConsVioException( labels[1], element.getLength());
                    if (element.getLength() > 16)            throw new Asn1ConsVioException( labels[1], element.getLength()); }
                catch (Asn1Exception _ex) { throw _ex; }
                try { setElement(_PRINTABLE, element); }
                catch (Asn1Exception _ex) { throw _ex; }
            }

            else throw new Asn1InvalidChoiceOptionException( _buf, tag);

        }

        numBytes = _buf.getByteCount()  - startPos;

        // An indefinite length (-9999) skips this check; otherwise, a header length of 5 with 6
        // content bytes consumed throws Asn1InvalidLengthException.
        try {
            // -9999 marks an indefinite length
            if ((lenInfo != -9999) &&
                (lenInfo != numBytes)) {
                throw new Asn1InvalidLengthException();
            }
        }
        catch (Asn1Exception _ex) { throw _ex; }    }

    /**
     * Ignores explicit and encodes the selected element with its own universal tag, returning the
     * number of bytes written; an out-of-range length is not written at all.
     */
    public int encode(Asn1BerEncodeBuffer _buf,boolean explicit)
        throws Asn1Exception
    {
        int totalLen = 0;

        switch( choiceID) {
            case _NUMERIC:
            {            Asn1NumericString element = (Asn1NumericString)getElement();
                try {
                    // The size limit is checked here as well, since set_numeric and set_printable
                    // accept any length; an empty string set earlier fails only at encode time.
                    if (element.getLength() < 1)             throw new Asn1ConsVioException( labels[4], element.getLength());
                    if (element.getLength() > 16)            throw new Asn1ConsVioException( labels[4], element.getLength()); }
                catch (Asn1Exception _ex) { throw _ex; }
                totalLen += element.encode(_buf, true);

             break;
            }
            case _PRINTABLE:
            {            Asn1PrintableString element = (Asn1PrintableString)getElement();
                try {
                    if (element.getLength() < 1)             throw new Asn1ConsVioException( labels[3], element.getLength());
                    if (element.getLength() > 16)            throw new Asn1ConsVioException( labels[3], element.getLength()); }
                catch (Asn1Exception _ex) { throw _ex; }
                totalLen += element.encode(_buf, true);

             break;
            }

        // Reached when no option was set or choiceID holds an unknown value, so encoding an empty
        // choice always throws.
        default: try { throw new Asn1InvalidChoiceOptionException(); }
        catch (Asn1Exception _ex) { throw _ex; }
}

        return totalLen;
    }
    /**
     * Prints the elements of this structure.
     * <p>
     * @param _out the stream to write to
     * @param varName variable name for this type
     * @param _level indentation level (number of tabs).
     */
    public void print(PrintStream _out, String varName, int _level)
    {
        try {
            indent( _out, _level);
            // Prints a header line, then the selected element one level deeper under the name from
            // getElemName; with no element, only the header and the closing blank line appear.
            _out.println( varName + labels[2]);

            if (element != null)
                element.print(_out, getElemName(), _level+1);
        }
        catch (Asn1ConsVioException _ex) { throw _ex; } 
        indent( _out, _level); _out.println("");
    }


    // Labels are stored XOR-encoded and decoded once at class load.
    private final static String[] labels;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] parseTable = new String[8];
        // Each character is XORed with one of five key characters chosen by its index modulo 5;
        // for example, the character at index 7 uses the third key because 7 % 5 is 2.
        for (int li = 0; li < encoded.length; li++) {
            char[] s1 = encoded[li].toCharArray();
            for (int ti = 0, ts = s1.length; ti < ts; ti++) {
                switch (ti % 5) {
                    case 0:
                        s1[ti] ^= (char)'W';
                        break;
                    case 1:
                        s1[ti] ^= (char)'Z';
                        break;
                    case 2:
                        s1[ti] ^= (char)'>';
                        break;
                    case 3:
                        s1[ti] ^= (char)'\u0013';
                        break;
                    default:
                        s1[ti] ^= (char)'F';
                        break;
                }
            }
            // Interning lets equal labels share one String instance.
            parseTable[li] = (new String(s1)).intern();
        }
        labels = parseTable;
        setKey( DomainNameKeys.KeyHolder);
}}
