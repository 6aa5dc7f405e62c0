/*
 * Holds a PostalAddress as an array of one to six DirectoryString values and converts it to and
 * from BER. decode gathers elements into a list until the length-bounded context is used up, then
 * copies them into the array and checks the count. encode checks the same bound first, writes the
 * elements from last to first, and then adds the SEQUENCE header. print hands each element to its
 * own print method.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

/**
 * @asn PostalAddress ::= SEQUENCE SIZE (1..6) OF DirectoryString
 */
public class PostalAddress extends com.solnero.asn1j.runtime.Asn1Type
{

	private static final long serialVersionUID = 55;
	
	/**
	 * This is null after the no-argument constructor; it must be set before getLength or encode,
	 * since both read elements.length.
	 */
	public DirectoryString[] elements;

   // decoded strings
   private static final String[] decodedStrings;

   /* Strings are stored XOR-masked and unmasked once when the class loads */
   static {
      String[] encoded = { "", "" };
      decodedStrings = new String[encoded.length];
      for (int __s = 0; __s < encoded.length; __s++) {
         char[] chars = encoded[__s].toCharArray();
         for (int __c = 0; __c < chars.length; __c++) {
            int mask;
            switch (__c % 5) {
               case 0:
                  mask = 13;
                  break;
               case 1:
                  mask = 61;
                  break;
               case 2:
                  mask = 77;
                  break;
               case 3:
                  mask = 74;
                  break;
               default:
                  mask = 70;
                  break;
            }
            chars[__c] = (char) (chars[__c] ^ mask);
         }
         decodedStrings[__s] = new String(chars).intern();
      }
      setKey(LicenseKey.VALUE);
   }


   public PostalAddress()
   {
	   elements = null;
   }
   public PostalAddress(int numRecords)
   {
      // Allocates numRecords empty slots; every slot must be filled before encode, which calls
      // encode on each element.
      elements = new DirectoryString[numRecords];
   }


   public PostalAddress(
         DirectoryString[] elements_)
   {
	   elements = elements_;
   }


   public int getLength() {
      return elements.length;
   }


   // Methods
   public void decode(
         com.solnero.asn1j.runtime.Asn1BerDecodeBuffer __b,
         boolean __explicit,
         int __len)
         throws com.solnero.asn1j.runtime.Asn1Exception,
         java.io.IOException
   {
      int __el;
      int __datalen;
      Asn1BerDecodeContext __lc;

      // For an explicit call, read the SEQUENCE tag and length; __explicit then marks whether the
      // length was indefinite.
      if (__explicit) {
         try {
            __el = matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE);
            __explicit = __el == com.solnero.asn1j.runtime.Asn1BerDecodeBuffer.indefinite;
         }
         catch (com.solnero.asn1j.runtime.Asn1Exception e) {
            throw e;
         }
      }
      else {
         __el = __len;
      }
      __datalen = __el;
      java.util.LinkedList __list1_ = new java.util.LinkedList();

      // The context is bounded by __datalen, so the loop stops exactly at the end of the sequence
      // content.
      __lc = new Asn1BerDecodeContext(__b, __datalen);
      try {
         while (!__lc.expired()) {
            /* Decode explicit DirectoryString */
            DirectoryString __val_;
            __val_ = new DirectoryString();
            // Each element is read together with its own tag, hence explicit true.
            __val_.decode(__b, true, 0);
            __list1_.add(__val_);
         }
         // Only an indefinite-length sequence carries a closing EOC to consume.
         if (__explicit) {
            matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
         }
         elements = new DirectoryString[__list1_.size()] ;
         __list1_.toArray(elements);

         // The size is checked only after every element has been read, so seven elements are fully
         // decoded and then rejected; empty content gives zero elements and is rejected too.
         if (elements.length < 1 || elements.length > 6) {
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
               decodedStrings[1], elements.length);
         }
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception e) {
         throw e;
      }
   }

   public int encode(
         com.solnero.asn1j.runtime.Asn1BerEncodeBuffer __b,
         boolean __explicit)
         throws com.solnero.asn1j.runtime.Asn1Exception
   {
      int __i_;
      int __len = 0;

      try {
         // Enforces the same 1..6 bound before any bytes are written.
         if (elements.length < 1 || elements.length > 6) {
            throw new com.solnero.asn1j.runtime.Asn1ConsVioException(
               decodedStrings[0], elements.length);
         }
         // Elements go from the highest index down, and the header is added after the loop, as in
         // the other encoders here.
         for (__i_ = elements.length - 1; __i_ >= 0; __i_--) {
            __len += elements[__i_].encode(__b, true);
         }

         if (__explicit) {
            __len += __b.encodeTagAndLength(
               com.solnero.asn1j.runtime.Asn1Tag.SEQUENCE, __len);
         }
      }
      catch (com.solnero.asn1j.runtime.Asn1Exception e) {
         throw e;
      }

      return __len;
   }

   public void print(
         java.io.PrintStream __out,
         String __varName,
         int __indent)
   {

      // With elements null nothing is printed. Each element prints at the caller's indent,
      // labelled with __varName followed by its index.
      if (elements != null) {
         for (int __i_ = 0; __i_ < elements.length; __i_++) {
            String __fieldName = __varName + "" + __i_ + "";
            elements[__i_].print(
               __out, __fieldName, __indent);
         }

      }
   }

}
