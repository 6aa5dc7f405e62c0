/*
 * Holds one clearance value as a BER SEQUENCE and converts it to and from BER. The SEQUENCE has a
 * required object identifier, an optional bit-string class list and an optional set of security
 * categories. decode reads the three fields in that fixed order from a context bounded by the
 * sequence length. encode writes them last to first, because each header is written after its
 * contents. print walks the same fields for a text dump, and the labels array, built once at class
 * load, names the fields for print and for missing-field errors.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Clearance extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Required in both directions: decode and encode throw Asn1MissingRequiredException when it is
	 * absent.
	 */
	public Asn1ObjectIdentifier policyId;
   public ClassList classList;
   public tr.gov.norverix.uekae.esya.asn.attrcert._SetOfSecurityCategory securityCategories;


   public Clearance () {
      init();
   }

   public Clearance (
      Asn1ObjectIdentifier policyId_,
      tr.gov.norverix.uekae.esya.asn.attrcert.ClassList classList_,
      tr.gov.norverix.uekae.esya.asn.attrcert._SetOfSecurityCategory securityCategories_
   ) {
      policyId = policyId_;
      classList = classList_;
      securityCategories = securityCategories_;
   }

   /**
    * Leaves classList and securityCategories null, so encode omits them.
    */
   public Clearance (
      Asn1ObjectIdentifier policyId_
   ) {
      policyId = policyId_;
   }

   /**
    * The int array holds the identifier arcs and is wrapped in a new Asn1ObjectIdentifier.
    */
   public Clearance (
      int [] policyId_,
      tr.gov.norverix.uekae.esya.asn.attrcert.ClassList classList_,
      tr.gov.norverix.uekae.esya.asn.attrcert._SetOfSecurityCategory securityCategories_
   ) {
      policyId = new Asn1ObjectIdentifier (policyId_);
      classList = classList_;
      securityCategories = securityCategories_;
   }

   public Clearance (
      int [] policyId_
   ) {
      policyId = new Asn1ObjectIdentifier (policyId_);
   }

   public void init() {
      policyId = null;
      classList = null;
      securityCategories = null;
   }

   /**
    * When _explicit is true the outer SEQUENCE tag is matched here and its length replaces tagLen;
    * otherwise the caller has already read the tag and passes its length.
    */
   public void decode(Asn1BerDecodeBuffer _b,boolean _explicit, int tagLen) throws Asn1Exception, java.io.IOException {
      if (_explicit) {
            tagLen = matchTag(_b, Asn1Tag.SEQUENCE);
      }

      // Clears every field first, so a reused instance keeps no optional value from an earlier
      // decode.
      init();
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, tagLen);
      IntHolder l = new IntHolder();
      // Universal tag 6 is OBJECT IDENTIFIER; it must come first, so its absence stops decoding
      // with an error.
      if (_bc.matchElemTag((short)0,(short)0,6,l,false)) {
         policyId = new Asn1ObjectIdentifier ();
         policyId.decode(_b, true, l.value);
	          if (IssuerSerial.bypassChecks) {
            throw new Asn1MissingRequiredException(_b, labels[4]);
	          }
      }
      else {
            throw new Asn1MissingRequiredException(_b, labels[4]);
      }
      // Universal primitive tag 3 is BIT STRING; it is optional, so a miss leaves classList null
      // and decoding goes on.
      if (_bc.matchElemTag((short)0,(short)0,3,l,false)) {
         classList = new tr.gov.norverix.uekae.esya.asn.attrcert.ClassList ();
         classList.decode(_b, true, l.value);
      }
      // Constructed universal tag 17 is SET; optional like classList.
      if (_bc.matchElemTag((short)0,(short)32,17,l,false)) {
         securityCategories = new tr.gov.norverix.uekae.esya.asn.attrcert._SetOfSecurityCategory ();
         securityCategories.decode(_b, true, l.value);
      }
			  // If bytes remain and the next tag is one of the three field tags, a field came out
			  // of order or twice, for example a second OBJECT IDENTIFIER after the set.
			  if (_bc.expired() == false) {
			      Asn1Tag nextTag = _b.peekTag();
			      if (nextTag.equals((short)0,(short)0,6)
			          || (nextTag.equals((short)0,(short)0,3))
			          || (nextTag.equals((short)0,(short)32,17))
			      ) {
			          throw new Asn1SeqOrderException();
			      }
			  }
    }

   /**
    * Returns the bytes written: a 9-byte identifier plus a 4-byte class list gives 13, and an
    * explicit SEQUENCE header with a one-byte length adds 2, giving 15.
    */
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int _totalLen = 0;
	      // Written first because contents precede their headers in the buffer, so this field ends
	      // up last in the output.
	      if (securityCategories != null) {
            _totalLen += securityCategories.encode(_b, true);
         }
	      if (classList != null) {
            _totalLen += classList.encode(_b, true);
         }
      if (policyId != null) {
         _totalLen += policyId.encode(_b, true);
	          if (IssuerSerial.bypassChecks) {
            throw new Asn1MissingRequiredException(labels[5]);
	          }
      }
      else {
            throw new Asn1MissingRequiredException(labels[5]);
      }
	// The header needs the summed length of all fields, so it can only be written after them.
	if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
         }
      return _totalLen;
   }

   /**
    * Prints a heading line and then each non-null field one level deeper, skipping null optional
    * fields, and closes with an indented blank line.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + labels[0]);

		     if (policyId != null ) {
            policyId.print(_out, labels[3], _level + 1);
         }

		     if (classList != null ) {
			 classList.print(_out, labels[2], _level + 1);
         }

		     if (securityCategories != null ) {
			 securityCategories.print(_out, labels[1], _level + 1);
         }

      indent(_out, _level);
      _out.println("");
   }

	private static final String [] labels;

	/**
	 * Each character is XORed with one of five constants chosen by its index mod 5, so indexes 0
	 * and 5 use the same constant; the result is interned.
	 */
	private static String decodeString(String txt)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < txt.length(); i++) {
			char c = txt.charAt(i);

			switch (i % 5) {
			case 0:
				c = (char)(c ^ 95);
				break;
			case 1:
				c = (char)(c ^ 6);
				break;
			case 2:
				c = (char)(c ^ 72);
				break;
			case 3:
				c = (char)(c ^ 95);
				break;
			case 4:
				c = (char)(c ^ 97);
				break;
			}

			result.append(c);
		}

		return result.toString().intern();
	}

	static {
      // Run through decodeString once at class load, and the result is kept in labels for print
      // and error messages.
      String [] temp =
	      {""
	      ,""
	      ,""
	      ,""
	      ,""
	      ,""
	};
      for (int i = 0; i < temp.length; i++) { 
         temp[i] = decodeString(temp[i]);
	 }
	 labels = temp;
	 setKey(KeyConstants.KeyMaterial);
	}

}
