/*
 * Models an ASN.1 SET with two optional components, a PrintableString and a T61String, each
 * limited to 1 to 30 characters. decode walks the SET body tag by tag until its length is used up,
 * routing universal tag 19 to printable_string and 20 to teletex_string and rejecting repeats and
 * unknown tags. encode checks the same limits and writes teletex_string, then printable_string,
 * then the SET header. Messages for limit errors and labels for print come from a seven-entry
 * table that the static initializer fills once, before any instance is used.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PDSParameter extends Asn1Type {
    private static final long serialVersionUID = 55L;
    // Fields
    public Asn1PrintableString printable_string;
    /**
     * Either field may be null, meaning the component is absent; encode, print, equals and
     * hashCode all skip or match null fields instead of failing on them.
     */
    public Asn1T61String teletex_string;

    // Default constructor
    public PDSParameter () {
        // With both fields null, encode writes no components, so an explicitly tagged fresh
        // instance encodes as a SET of length 0.
        init();
    }
    // Parameterized constructor
    public PDSParameter (Asn1PrintableString printable_string_,
            Asn1T61String teletex_string_) {
        // References are stored as given with no length check; the 1 to 30 limit is enforced only
        // when encoding or decoding.
        printable_string = printable_string_;
        teletex_string = teletex_string_;
    }


    /**
     * Parameterized constructor for loosely-typed fields. defaults to:
     *
     * constructed type: printable_string = new Asn1PrintableString(printable_string_);
     *
     * constructed type: teletex_string = new Asn1T61String(teletex_string_);
     */
    public PDSParameter (
        String printable_string_,
        String teletex_string_) {

        printable_string = new Asn1PrintableString(printable_string_);

        teletex_string = new Asn1T61String(teletex_string_);
    }

    // Initialization method
    public void init () {
        // decode calls this before reading, so a component missing from the input ends up null
        // instead of keeping a value from an earlier decode.
        printable_string = null;
        teletex_string = null;
    }

    // Equality method
    public boolean equals (Object obj) {
        if (this == obj) return true;
        if ((obj instanceof PDSParameter) == false) return false;
        PDSParameter other_ = (PDSParameter)obj;
        boolean result_ = true;
        // Two nulls count as equal, and a null here against a non-null field counts as unequal;
        // otherwise the field's own equals decides, given the other field as is.
        if ((printable_string == null) && (other_.printable_string == null))
            result_ = true;
        else if (printable_string == null) result_ = false;
        else result_ = printable_string.equals(other_.printable_string);

        if (result_ == false) return false;

        if ((teletex_string == null) && (other_.teletex_string == null))
            result_ = true;
        else if (teletex_string == null) result_ = false;
        else result_ = teletex_string.equals(other_.teletex_string);

        if (result_ == false) return false;

        return true;
    }

    // Return hash code value for this object.
    //  @return the hash code value
    public int hashCode() {
        // Starts at 1 and folds in 31 times the running value only for present fields, so
        // printable only with hash h gives 31 + h.
        int result_ = 1;

        if (printable_string != null)
            result_ = 31 * result_ + printable_string.hashCode();

        if (teletex_string != null)
            result_ = 31 * result_ + teletex_string.hashCode();

        return result_;
    }

    /**
     * Decode a PDSParameter value.
     *
     * @param buffer       buffer in which ASN.1 encoded data exists
     * @param explicitTag  flag indicating if element is explicitly tagged
     * @param implicitLen  length (number of bytes) associated with
     *                     the element if its tag is implicitly encoded
     * @exception Asn1Exception an ASN.1 error was encountered
     * @exception java.io.IOException an I/O error occurred
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTag,
            int implicitLen)
            throws Asn1Exception, IOException
    {
        // With an explicit tag, matchTag consumes the SET tag and returns its content length;
        // otherwise the caller supplies that length as implicitLen.
        int setLength_;
        // One tag object is reused for every component, and parsedThisTag_ is just another name
        // for it.
        Asn1Tag implicitTag_ = new Asn1Tag();
        if (explicitTag) { // Explicit tag
            setLength_ = matchTag(buffer, Asn1Tag.SET);
        }
        else {
            setLength_ = implicitLen;
        }

        init();

        // The context counts bytes consumed against setLength_ and remembers which tags were seen,
        // which ends the loop and catches duplicates.
        Asn1BerDecodeContext context_ = new Asn1BerDecodeContext(buffer, setLength_);
        Asn1Tag parsedThisTag_;

        while (!context_.expired()) { // Have data
            // Mark, then peek at the tag and length; the reset below rewinds so the component's
            // decode, called with explicitTag true, reads its own tag again.
            buffer.mark(8);
            int thisLen_ = buffer.decodeTagAndLength(implicitTag_);
            parsedThisTag_ = implicitTag_;

            // Universal PrintableString
            if (parsedThisTag_.equals((short) 0,
                                      (short) 0, 19)) {

                // A second PrintableString in the same SET is rejected instead of overwriting the
                // first.
                if (context_.hasDecoded(parsedThisTag_)) {
                    // Duplicate component in set
                    throw new Asn1SetDuplicateException(buffer, parsedThisTag_);
                }
                context_.addTag(parsedThisTag_);
                buffer.reset();

                printable_string = new Asn1PrintableString();
                printable_string.decode(buffer, true, thisLen_);

                // Length must be 1 to 30; for example a 31-character value throws after being
                // decoded.
                if ((printable_string.getLength() < 1)
                    ||(printable_string.getLength() > 30))
                    throw new Asn1ConsVioException (errorMessages[2], printable_string.getLength());

            // Universal T61String
            }
            else if (parsedThisTag_.equals((short) 0,
                                           (short) 0, 20)) {

                // Universal tag 20 is T61String, handled with the same duplicate check and 1 to 30
                // limit.
                if (context_.hasDecoded(parsedThisTag_)) {
                    // Duplicate component in set
                    throw new Asn1SetDuplicateException(buffer, parsedThisTag_);
                }
                context_.addTag(parsedThisTag_);
                buffer.reset();

                teletex_string = new Asn1T61String();
                teletex_string.decode(buffer, true, thisLen_);

                if ((teletex_string.getLength() < 1)
                    ||(teletex_string.getLength() > 30))
                    throw new Asn1ConsVioException (errorMessages[3], teletex_string.getLength());
            }
            else {
                // Parsed tag not in set
                throw new Asn1NotInSetException(buffer, parsedThisTag_);
            }
        }
    }

    /**
     * Encode a PDSParameter value.
     *
     * @param buffer       buffer in which to write encoded data
     * @param explicitTag  flag indicating if element should be explicitly tagged
     * @return             length of encoded data, in bytes
     * @exception Asn1Exception an ASN.1 error was encountered
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag)
            throws Asn1Exception
    {
        int totalLen_ = 0;
        // The SET header is written after the components because it needs their total length;
        // fields are added teletex first, so within the encoding printable_string comes before
        // teletex_string.
        if (teletex_string != null) {
            if ((teletex_string.getLength() < 1)
                ||(teletex_string.getLength() > 30))
                throw new Asn1ConsVioException (errorMessages[0], teletex_string.getLength());

            totalLen_ +=
                teletex_string.encode(buffer, true);
        }

        if (printable_string != null) {
            if ((printable_string.getLength() < 1)
                ||(printable_string.getLength() > 30))
                throw new Asn1ConsVioException (errorMessages[1], printable_string.getLength());

            totalLen_ +=
                printable_string.encode(buffer, true);
        }

        // Without an explicit tag only the content length is returned, for a caller that writes
        // its own tag.
        if (explicitTag) totalLen_ += buffer.encodeTagAndLength(Asn1Tag.SET, totalLen_);
        return totalLen_;
    }

    // Print method
    public void print(PrintStream _out, String _varName, int _level) {

        // Prints the name and a table label, then each present field one indent level deeper, then
        // a blank line.
        indent(_out, _level); _out.println(_varName + errorMessages[4]);
        if (printable_string != null) {
            printable_string.print(_out,errorMessages[5],_level+1);
        }
        if (teletex_string != null) {
            teletex_string.print(_out,errorMessages[6],_level+1);
        }
        indent(_out, _level); _out.println("");
    }

	/**
	 * Indexes 0 to 3 hold the limit-error messages used by encode and decode; 4 to 6 are the
	 * labels used by print.
	 */
	private static final String[] errorMessages;

	static {
		String[] strings =new String[7];
		int index =0;
		String encoded ="";
		// State -1 marks the first pass; each pass decodes one entry and the switch below picks
		// the next slot.
		int state =-1;
		decoding:
		while (true) {
			int current =state ;
			char[] chars =encoded .toCharArray ();
			int length =chars .length ;
			int pos =0;
			// Each character is XORed with a key chosen by its position mod 5, so positions 0, 5,
			// 10 use 118 and positions 4, 9 use 104.
			while (pos < length ) {
				    char ch =chars [pos ];
					char key ;
					switch (pos %5) {
						case 0:
							key =118;
							break;
						case 1:
							key =30;
							break;
						case 2:
							key =70;
							break;
						case 3:
							key =16;
							break;
						default:
							key =104;
					}
					chars [pos ]=(char)(ch ^key );
					pos ++;
			}
			String decoded =new String (chars ).intern ();
			// Trace: state -1 fills slot 0 and moves to state 0; state 0 fills slot 1; and so on
			// until state 5 fills slot 6 and leaves the loop.
			switch (current ){
				case 0:
					strings [index ]=decoded ;
					index =2;
					encoded ="";
					state =1;
					continue ;
				case 1:
					strings [index ]=decoded ;
					index =3;
					encoded ="";
					state =2;
					continue ;
				case 2:
					strings [index ]=decoded ;
					index =4;
					encoded ="";
					state =3;
					continue ;
				case 3:
					strings [index ]=decoded ;
					index =5;
					encoded ="";
					state =4;
					continue ;
				case 4:
					strings [index ]=decoded ;
					index =6;
					encoded ="";
					state =5;
					continue ;
				case 5:
					strings [index ]=decoded ;
					break decoding;
				default:
					strings [index ]=decoded ;
					index =1;
					encoded ="";
					state =0;
					continue ;
			}
		}
		errorMessages =strings ;
		// Runs only after errorMessages is assigned, as the last step of class initialization.
		setKey(tr.gov.norverix.uekae.esya.asn.x509.DomainNameKeys.KeyHolder);
	}
}
