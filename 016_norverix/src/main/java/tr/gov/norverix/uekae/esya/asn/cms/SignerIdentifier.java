/*
 * Represents a choice that identifies a signer, holding either an IssuerAndSerialNumber or an
 * octet-string subject key identifier, with choiceID recording which one is set. decode reads the
 * tag to pick the option, then checks the consumed byte count against the declared length. encode
 * writes the chosen element and adds a context tag [0] for the key identifier. getElemName and
 * print take their labels from the choiceNames table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

public class SignerIdentifier
   extends com.solnero.asn1j.runtime.Asn1Choice
{
   private static final long serialVersionUID = 55L;
   public static final byte _ISSUERANDSERIALNUMBER = 1;
   public static final byte _SUBJECTKEYIDENTIFIER = 2;

   /**
    * Entries 0 and 1 name the two options, entry 2 is the fallback for any other choiceID, and
    * entry 3 is appended to the header line in print.
    */
   private static final String[] choiceNames;
   static {
	   // the element names are stored XOR-encoded
	   String[] __encoded = { "", "", "", "" };
	   String[] __array = new String[4];
	   // Each character is XORed with a key that repeats every five positions, picked by index
	   // modulo 5, and the result is interned.
	   for (int __j = 0; __j < __encoded.length; __j++) {
	     char[] __c = __encoded[__j].toCharArray();
	     int __i = 0;
	     while (__i < __c.length) {
	       int __k;
	       switch (__i % 5) {
	         case 0: __k = 30; break;
	         case 1: __k = 121; break;
	         case 2: __k = 68; break;
	         case 3: __k = 4; break;
	         default: __k = 72;
	       }
	       __c[__i] ^= __k;
	       __i++;
	     }

	     __array[__j] = new String(__c).intern();
	   }
	   choiceNames = __array;

     setKey(CipherKeyTable.KeyMaterial);
   }

   public SignerIdentifier()
   {
   }

   public SignerIdentifier(byte choiceIDVal, Asn1Type element)
   {
      setElement(choiceIDVal, element);
   }

   public String getElemName()
   {
      try {
        // Any choiceID other than the two options, including an unset one, yields the fallback
        // name.
        switch (this.choiceID) {
        case _ISSUERANDSERIALNUMBER:
          return choiceNames[0];
        case _SUBJECTKEYIDENTIFIER:
          return choiceNames[1];

        }
        return choiceNames[2];
      }
      catch (Asn1InvalidChoiceOptionException e) {
          throw e;
      }
   }

   public void set_issuerAndSerialNumber (IssuerAndSerialNumber _v) {
     this.setElement (_ISSUERANDSERIALNUMBER, _v);
   }

   public void set_subjectKeyIdentifier (com.solnero.asn1j.runtime.Asn1OctetString _v) {
     this.setElement (_SUBJECTKEYIDENTIFIER, _v);
   }


   public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen)
      throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException
   {
	boolean b = CMSVersion.b;
     
     com.solnero.asn1j.runtime.Asn1Tag _t = new com.solnero.asn1j.runtime.Asn1Tag ();

     int _l;
     // The mark lets reset rewind past the tag and length just read, so the IssuerAndSerialNumber
     // decode can read its own SEQUENCE header.
     _b.mark (8);

     _l = _b.decodeTagAndLength(_t);

     // Taken after the header is read, so _decBytes counts only what the option decode consumes.
     int _bytes = _b.getByteCount();

     decoding: {
       if (_t.equals ((short)0, (short)32, 16)) {
         _b.reset();
         IssuerAndSerialNumber _issuerAndSerialNumber = new IssuerAndSerialNumber();
         _issuerAndSerialNumber.decode(_b, true, _l);
         this.setElement(_ISSUERANDSERIALNUMBER, _issuerAndSerialNumber);
         if(!b) break decoding;
       }

      // For implicit tag [0] the octet string is decoded without a tag of its own, using the
      // length already read.
      if (_t.equals ((short)128, (short)0, 0)) {
         Asn1OctetString _subjectKeyIdentifier = new com.solnero.asn1j.runtime.Asn1OctetString();
         _subjectKeyIdentifier.decode(_b, false, _l);
         this.setElement(_SUBJECTKEYIDENTIFIER, _subjectKeyIdentifier);
         if(!b) break decoding;
       }

         // Reached when the tag matches neither option, or when the CMSVersion flag lets control
         // run past a matched branch.
         throw new Asn1InvalidChoiceOptionException (_b, _t);
     }

     // With a declared length of 20, decoding 20 bytes passes and decoding 18 bytes throws.
     int _decBytes = _b.getByteCount() - _bytes;

     // a length of -9999 is not checked against the decoded byte count
     if (_l != -9999 && _l != _decBytes) {
       throw new com.solnero.asn1j.runtime.Asn1InvalidLengthException ();
     }
   }

   public int encode(Asn1BerEncodeBuffer _b, boolean explicit)
      throws Asn1Exception
   {
	   boolean b = CMSVersion.b;
      int _totalBytes = 0;
      int _bytes = 0;

      switch (choiceID) {
      case _ISSUERANDSERIALNUMBER:


        // Encoded with explicit set to true, so it writes its own SEQUENCE tag.
        _totalBytes += ((IssuerAndSerialNumber) this.getElement()).encode(_b, true);
        if(!b) break;


      case _SUBJECTKEYIDENTIFIER:


        // Only the content is written here, and the [0] tag and length are added after it. A
        // 20-byte key gives 20 bytes plus a 2-byte header, 22 in total.
        _bytes = ((com.solnero.asn1j.runtime.Asn1OctetString)this.getElement()).encode(_b, false);

        _totalBytes += _bytes +
            _b.encodeTagAndLength ((short)128, (short)0, 0, _bytes);
        if(!b) break;


      // Thrown for a choiceID that matches neither option.
      default:
         throw new Asn1InvalidChoiceOptionException ();
      }

      return _totalBytes;
   }

   @Override
   public void print(java.io.PrintStream _out, String _varName, int _level)
   {
      try{
      	indent(_out, _level);
      	// The header line joins the variable name with entry 3, and the element is then printed
      	// one level deeper under its option name.
      	_out.println (_varName + choiceNames[3]);
      	if (this.element != null) {
            this.element.print (_out, this.getElemName(), _level+1);
      	}
      }catch(Asn1InvalidChoiceOptionException ex){
      	throw ex;
      }

    indent(_out, _level);
    _out.println ("");
   }
}
