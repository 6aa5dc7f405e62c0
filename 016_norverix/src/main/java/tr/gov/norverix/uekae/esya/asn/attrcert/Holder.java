/*
 * Holds the three optional members of a holder as a BER SEQUENCE and converts it to and from BER.
 * The members carry context-specific constructed tags [0], [1] and [2]. Each member is tagged
 * implicitly: decode matches the context tag itself and lets the member decode only its body.
 * encode writes the body untagged and puts the context tag in front. Members are read in tag order
 * and written in reverse, because headers follow contents in the encode buffer; with all three
 * null, an explicit encode yields an empty SEQUENCE.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

public class Holder extends Asn1Type {

	private static final long serialVersionUID = 55L;
	/**
	 * Member [0]; null when its tag is absent.
	 */
	public IssuerSerial baseCertificateID;
   public tr.gov.norverix.uekae.esya.asn.x509.GeneralNames entityName;
   public ObjectDigestInfo objectDigestInfo;


   public Holder () {
      init();
   }

   public Holder (
      IssuerSerial baseCertificateID_,
      tr.gov.norverix.uekae.esya.asn.x509.GeneralNames entityName_,
      ObjectDigestInfo objectDigestInfo_
   ) {
      baseCertificateID = baseCertificateID_;
      entityName = entityName_;
      objectDigestInfo = objectDigestInfo_;
   }

   public void init() {
      baseCertificateID = null;
      entityName = null;
      objectDigestInfo = null;
   }

   /**
    * With _explicit true the SEQUENCE tag is matched here and supplies tagLen; otherwise tagLen
    * comes from a tag the caller already read.
    */
   public void decode(Asn1BerDecodeBuffer _b,boolean _explicit, int tagLen) throws Asn1Exception, java.io.IOException {
      if (_explicit) {
            tagLen = matchTag(_b, Asn1Tag.SEQUENCE);
      }

      // Resets all three members, so absent tags leave nulls rather than values from an earlier
      // decode.
      init();
      Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, tagLen);
      IntHolder l = new IntHolder();
      // Class 128 is context-specific and form 32 is constructed, so this matches [0]; l receives
      // its content length.
      if (_bc.matchElemTag((short)128,(short)32,0,l,true)) {
         int _implicitTagLen;
         int _octetLen;

	// The byte count is taken before and after the member decode, so the bytes the member consumed
	// can be compared with the tag's length.
	_implicitTagLen = _b.getByteCount();
         baseCertificateID = new IssuerSerial ();
         baseCertificateID.decode(_b, false, l.value);
	_octetLen  = _b.getByteCount() - _implicitTagLen;
	// The member must use exactly the announced length: with l.value 20 and 20 bytes consumed
	// decoding continues, with 18 consumed Asn1InvalidLengthException is thrown; l.value -9999
	// skips the comparison.
	if (_octetLen == l.value || l.value == -9999) { } else {
             throw new Asn1InvalidLengthException();
         }

      }
      // Checked only after [0], so [1] before [0] is not matched here and is caught by the order
      // check below.
      if (_bc.matchElemTag((short)128,(short)32,1,l,true)) {
         int _implicitTagLen;
         int _octetLen;

	_implicitTagLen = _b.getByteCount();
         entityName = new tr.gov.norverix.uekae.esya.asn.x509.GeneralNames ();
         entityName.decode(_b, false, l.value);
	_octetLen  = _b.getByteCount() - _implicitTagLen;
	if (_octetLen == l.value || l.value == -9999) { } else {
             throw new Asn1InvalidLengthException();
         }

      }
      // Member [2] is read the same way, passing false because its own tag is replaced by [2].
      if (_bc.matchElemTag((short)128,(short)32,2,l,true)) {
         int _implicitTagLen;
         int _octetLen;

	_implicitTagLen = _b.getByteCount();
         objectDigestInfo = new ObjectDigestInfo ();
         objectDigestInfo.decode(_b, false, l.value);
	_octetLen  = _b.getByteCount() - _implicitTagLen;
	if (_octetLen == l.value || l.value == -9999) { } else {
             throw new Asn1InvalidLengthException();
         }

      }
			  // Any remaining [0], [1] or [2] tag means a repeated or misordered member and raises
			  // Asn1SeqOrderException.
			  if (_bc.expired() == false) {
			      Asn1Tag nextTag = _b.peekTag();
			      if (nextTag.equals((short)128,(short)32,0)
			          || (nextTag.equals((short)128,(short)32,1))
			          || (nextTag.equals((short)128,(short)32,2))
			      ) {
			          throw new Asn1SeqOrderException();
			      }
			  }
					
    }

   /**
    * Returns the bytes written: a 10-byte baseCertificateID body with a 2-byte [0] header gives
    * 12, and an explicit SEQUENCE header adds 2 more, giving 14.
    */
   public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception {
      int _totalLen = 0;
	      if (objectDigestInfo != null) {
            int _seqLen;
            int _varLen;

            // false leaves out the member's own tag; the [2] header written next needs this body
            // length and lands in front of it in the output.
            _seqLen = objectDigestInfo.encode(_b, false);
            _totalLen += _seqLen;
            _varLen = _b.encodeTagAndLength((short)128,(short)32,2,_seqLen);
            _totalLen += _varLen;
         }
	      if (entityName != null) {
            int _seqLen;
            int _varLen;

            _seqLen = entityName.encode(_b, false);
            _totalLen += _seqLen;
            _varLen = _b.encodeTagAndLength((short)128,(short)32,1,_seqLen);
            _totalLen += _varLen;
         }
	      if (baseCertificateID != null) {
            int _seqLen;
            int _varLen;

            _seqLen = baseCertificateID.encode(_b, false);
            _totalLen += _seqLen;
            _varLen = _b.encodeTagAndLength((short)128,(short)32,0,_seqLen);
            _totalLen += _varLen;
         }
	// Written last because its length is the sum of all member encodings.
	if (_explicit) {
            _totalLen += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
         }
      return _totalLen;
   }

   /**
    * Prints a heading and then each present member one level deeper; absent members produce no
    * line.
    */
   @Override
   public void print(PrintStream _out, String _varName, int _level)
   {
      indent(_out, _level);
      _out.println(_varName + labels[2]);

		     if (baseCertificateID != null ) {
            baseCertificateID.print(_out, labels[0], _level + 1);
         }

		     if (entityName != null ) {
			 entityName.print(_out, labels[3], _level + 1);
         }

		     if (objectDigestInfo != null ) {
			 objectDigestInfo.print(_out, labels[1], _level + 1);
         }

      indent(_out, _level);
      _out.println("");
   }

	private static final String [] labels;

	/**
	 * XORs each character with one of five constants picked by index mod 5 and interns the result.
	 */
	private static String decodeString(String txt)
	{
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < txt.length(); i++) {
			char c = txt.charAt(i);

			switch (i % 5) {
			case 0:
				c = (char)(c ^ 23);
				break;
			case 1:
				c = (char)(c ^ 14);
				break;
			case 2:
				c = (char)(c ^ 116);
				break;
			case 3:
				c = (char)(c ^ 85);
				break;
			case 4:
				c = (char)(c ^ 71);
				break;
			}

			result.append(c);
		}

		return result.toString().intern();
	}

	static {
      // Decoded once at class load into labels, which print indexes by position.
      String [] temp =
	      {""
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
