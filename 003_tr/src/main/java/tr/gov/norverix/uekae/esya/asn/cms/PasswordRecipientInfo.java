/*
 * Holds a CMS PasswordRecipientInfo SEQUENCE of four components, where only the [0] key-derivation
 * algorithm is optional, and converts it to and from BER. decode first calls init, then reads the
 * components in order through an Asn1BerDecodeContext that is bounded by the sequence length, and
 * fails on any required component that is missing. encode writes the components in reverse order
 * and then adds the SEQUENCE tag and a length covering their summed size. The public fields are
 * the state that the constructors, decode, encode and print all share.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * CMS PasswordRecipientInfo: a version, an optional [0] tagged
 * keyDerivationAlgorithm, the keyEncryptionAlgorithm and the encryptedKey.
*/

public class PasswordRecipientInfo extends com.solnero.asn1j.runtime.Asn1Type {
   // Constructors
	public PasswordRecipientInfo(){
		init();
	}
	/**
	 * Resets every field to null; decode calls this before reading, so a reused object never keeps
	 * a keyDerivationAlgorithm from an earlier decode when the new input omits [0].
	 */
	public void init(){
		version = null;
		keyDerivationAlgorithm = null;
		keyEncryptionAlgorithm = null;
		encryptedKey = null;
	}
	public PasswordRecipientInfo(
			CMSVersion version_,
			AlgorithmIdentifier keyDerivationAlgorithm_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			com.solnero.asn1j.runtime.Asn1OctetString encryptedKey_){
		version = version_;
		keyDerivationAlgorithm = keyDerivationAlgorithm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = encryptedKey_;
	}
	
	/**
	 * keyDerivationAlgorithm stays null here, so encode writes no [0] element.
	 */
	public PasswordRecipientInfo(
			CMSVersion version_,
			AlgorithmIdentifier keyEncryptionAlgorithm_,
			com.solnero.asn1j.runtime.Asn1OctetString encryptedKey_){
	   version = version_;
	   keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
	   encryptedKey = encryptedKey_;
	}
	
	/**
	 * Convenience form that wraps a plain long version in CMSVersion and the raw key bytes in
	 * Asn1OctetString.
	 */
	public PasswordRecipientInfo(
			long version_,
				AlgorithmIdentifier keyDerivationAlgorithm_,
				AlgorithmIdentifier keyEncryptionAlgorithm_,
				byte [] encryptedKey_){
		version = new CMSVersion(version_);
		keyDerivationAlgorithm = keyDerivationAlgorithm_;
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = new com.solnero.asn1j.runtime.Asn1OctetString(encryptedKey_);
			 
	}
	
	public PasswordRecipientInfo(
			long version_,
				AlgorithmIdentifier keyEncryptionAlgorithm_,
				byte [] encryptedKey_){
		version = new CMSVersion(version_);
		keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
		encryptedKey = new com.solnero.asn1j.runtime.Asn1OctetString(encryptedKey_);
	}

   // Instance variables
   private static final long serialVersionUID = 55;
   public CMSVersion version;
   /**
    * Optional field; null means the [0] element is absent, both after decode and when encoding.
    */
   public AlgorithmIdentifier keyDerivationAlgorithm;
   public AlgorithmIdentifier keyEncryptionAlgorithm;
   public com.solnero.asn1j.runtime.Asn1OctetString encryptedKey;

   // decoded strings
   private static final String[] decodedStrings;

   /* Strings are stored XOR-masked and unmasked once when the class loads */
   static {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
      decodedStrings = new String[encoded.length];
      for (int __s = 0; __s < encoded.length; __s++) {
         char[] chars = encoded[__s].toCharArray();
         for (int __c = 0; __c < chars.length; __c++) {
            int mask;
            // The mask cycles through five values by character position, so positions 0 and 5
            // share a mask; XOR with the same mask twice gives back the input.
            switch (__c % 5) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 72;
                  break;
               case 2:
                  mask = 115;
                  break;
               case 3:
                  mask = 85;
                  break;
               default:
                  mask = 124;
                  break;
            }
            chars[__c] = (char) (chars[__c] ^ mask);
         }
         decodedStrings[__s] = new String(chars).intern();
      }
      setKey(RuntimeKey.VALUE);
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
      com.solnero.asn1j.runtime.IntHolder __setlen;

      // For an explicit call, read the SEQUENCE tag and take its length. __explicit is then reused
      // to mean the length was indefinite, so only that case later expects an end-of-contents
      // marker.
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
         // For an implicit call, the caller has already consumed the tag and passes the content
         // length in __len.
         __el = __len;
      }
      __datalen = __el;
      init();
      // The context limits tag matching to __datalen bytes of content, so expired() reports when
      // the sequence content is used up.
      __lc = new Asn1BerDecodeContext(__b, __datalen);
      __setlen = new com.solnero.asn1j.runtime.IntHolder();
      try {
         // The version must come first as a universal primitive INTEGER (tag 2); it is required,
         // so a mismatch throws.
         if (__lc.matchElemTag(
               (short) 0, (short) 0, 2, __setlen, false)) {

            /* Decode explicit CMSVersion */
            version = new CMSVersion();
            version.decode(__b, true, __setlen.value);
         }
         else {
            throw new Asn1MissingRequiredException(
               __b, decodedStrings[7]);
         }

         // Optional context-specific constructed [0]; when the next tag differs,
         // keyDerivationAlgorithm keeps the null set by init.
         if (__lc.matchElemTag(
               (short) 128, (short) 32, 0, __setlen, true)) {

            /* Decode implicit AlgorithmIdentifier */
            keyDerivationAlgorithm = new AlgorithmIdentifier();
            // Decoded with explicit false because the [0] tag takes the place of
            // AlgorithmIdentifier's own SEQUENCE tag. With an indefinite length, the EOC that
            // closes [0] must be consumed here before the next component.
            keyDerivationAlgorithm.decode(__b, false, __setlen.value);
            if (__setlen.value == com.solnero.asn1j.runtime.Asn1BerDecodeBuffer.indefinite) {
               try {
                  matchTag(__b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
               }
               catch (com.solnero.asn1j.runtime.Asn1Exception e) {
                  throw e;
               }
            }
         }

         // Universal constructed tag 16 is SEQUENCE, which is AlgorithmIdentifier's own tag, so it
         // is decoded with explicit true.
         if (__lc.matchElemTag(
               (short) 0, (short) 32, 16, __setlen, false)) {

            /* Decode explicit AlgorithmIdentifier */
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(__b, true, __setlen.value);
         }
         else {
            throw new Asn1MissingRequiredException(
               __b, decodedStrings[5]);
         }

         // Universal primitive tag 4 is OCTET STRING.
         if (__lc.matchElemTag(
               (short) 0, (short) 0, 4, __setlen, false)) {

            /* Decode explicit Asn1OctetString */
            encryptedKey = new com.solnero.asn1j.runtime.Asn1OctetString();
            encryptedKey.decode(__b, true, __setlen.value);
         }
         else {
            throw new Asn1MissingRequiredException(
               __b, decodedStrings[6]);
         }

         // When content remains and the next tag matches one of the four component tags, the
         // components are repeated or out of order, for example a second INTEGER after
         // encryptedKey. Other tags are left unread.
         if (false == __lc.expired()) {
            com.solnero.asn1j.runtime.Asn1Tag __tag;
            __tag = __b.peekTag();
            if (__tag.equals((short) 0, (short) 0, 2) ||
                  __tag.equals((short) 128, (short) 32, 0) ||
                  __tag.equals((short) 0, (short) 32, 16) ||
                  __tag.equals((short) 0, (short) 0, 4)) {
               throw new com.solnero.asn1j.runtime.Asn1SeqOrderException();
            }
         }

         /* Check for and gobble a trailing end of contents */
         if (__explicit) {
            // Only an indefinite-length outer sequence ends with an EOC marker to consume.
            if (__el == com.solnero.asn1j.runtime.Asn1BerDecodeBuffer.indefinite) {
               __el = matchTag(
                  __b, com.solnero.asn1j.runtime.Asn1Tag.EOC);
            }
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
      int __len = 0;
      int __savelen;

      try {
         // Components are written from last to first (encryptedKey, keyEncryptionAlgorithm, [0],
         // version); each call returns the bytes it wrote, and these are summed in __len.
         if (encryptedKey != null) {
            __len += encryptedKey.encode(__b, true);
         }
         else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
               decodedStrings[8]);
         }

         if (keyEncryptionAlgorithm != null) {
            __len += keyEncryptionAlgorithm.encode(__b, true);
         }
         else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
               decodedStrings[10]);
         }

         if (keyDerivationAlgorithm != null) {
            /* Encode [0] tagged keyDerivationAlgorithm */
            __savelen = keyDerivationAlgorithm.encode(__b, false);
            __len += __savelen;
            __len += __b.encodeTagAndLength(
               (short) 128, (short) 32, 0, __savelen);
         }

         if (version != null) {
            __len += version.encode(__b, true);
         }
         else {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(
               decodedStrings[9]);
         }

         // The SEQUENCE length is the sum of all the component bytes written so far.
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
         int __indent) {
      // Prints a header line, then each non-null component one indent level deeper, then an empty
      // line at the original indent.
      indent(__out, __indent);
      __out.println(__varName + decodedStrings[4]);

      try {
         if (version != null) {
            version.print(__out, decodedStrings[1], __indent + 1);
         }
         if (keyDerivationAlgorithm != null) {
            keyDerivationAlgorithm.print(__out, decodedStrings[0], __indent + 1);
         }
         if (keyEncryptionAlgorithm != null) {
            keyEncryptionAlgorithm.print(__out, decodedStrings[2], __indent + 1);
         }
         if (encryptedKey != null) {
            encryptedKey.print(__out, decodedStrings[3], __indent + 1);
         }
      }
      catch (Asn1MissingRequiredException e) {
         throw e;
      }

      indent(__out, __indent);
      __out.println("");
   }
}
