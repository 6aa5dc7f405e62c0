/*
 * Holds a signature-policy-information SEQUENCE and converts it to and from BER. Its six
 * components are an object identifier, a generalized time, a general-names sequence, a
 * directory-string choice, a validation-policy sequence and optional extensions. decode reads them
 * in declared order through a decode context, while encode writes them last to first and then adds
 * the SEQUENCE header. print dumps the tree with indentation. The error messages and print labels
 * come from decryptString, which decodes entries of a twelve-slot static table built in the static
 * initializer and caches them, so that initializer must finish before these methods run.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class SignPolicyInfo extends Asn1Type {

   private static final long serialVersionUID = 55L;
   public Asn1ObjectIdentifier signPolicyIdentifier;
   public Asn1GeneralizedTime dateOfIssue;
   public GeneralNames policyIssuerName;
   public DirectoryString fieldOfApplication;
   public SignatureValidationPolicy signatureValidationPolicy;
   /**
    * Optional component: when null, encode skips it and print leaves it out.
    */
   public SignPolExtensions signPolExtensions;
   /**
    * Filled by the static initializer with unmasked entries, one per slot 0 to 11, in the order
    * the two blocks produce them.
    */
   private static final String[] encryptedStrings;
   /**
    * Lazily filled cache holding the same twelve slots; decryptString fills a slot on first use
    * and returns the cached string after that.
    */
   private static final String[] decryptedStrings;

   // Per-position masks used when unpacking the string table
   private static final int[] SEGMENT_MASKS = {55, 4, 103, 3, 107, 56, 97};

   // Start offsets for decryptString, selected by the first character of an entry
   private static final int[] KEY_OFFSETS = {
      86, 217, 254, 156, 66, 162, 75, 15, 111, 121,
      241, 39, 190, 29, 124, 3, 107, 60, 18, 152,
      42, 44, 88, 203, 225, 197, 250, 181, 71, 214,
      119, 94, 37, 166, 180, 170, 38, 232, 81, 20,
      85, 218, 151, 142, 74, 46, 219, 28, 238, 138,
      14, 56, 108, 30, 234, 22, 127, 8, 231, 167,
      27, 207, 126, 0, 168, 48, 13, 99, 57, 113,
      145, 185, 228, 229, 65, 187, 153, 45, 97, 199,
      230, 227, 209, 147, 93, 114, 236, 89, 192, 112,
      2, 35, 205, 223, 90, 174, 68, 255, 206, 220,
      17, 101, 34, 106, 132, 149, 175, 159, 40, 165,
      215, 244, 177, 243, 103, 10, 155, 12, 25, 54,
      76, 105, 116, 179, 96, 182, 204, 210, 100, 226,
      134, 191, 140, 146, 50, 4, 173, 222, 237, 33,
      249, 78, 118, 5, 240, 212, 59, 129, 102, 247,
      239, 202, 122, 248, 141, 253, 194, 157, 200, 87,
      186, 163, 150, 69, 16, 72, 176, 52, 9, 19,
      193, 24, 115, 117, 139, 233, 92, 1, 53, 63,
      161, 83, 131, 110, 7, 252, 208, 109, 213, 136,
      143, 26, 23, 49, 137, 242, 251, 80, 64, 148,
      125, 245, 133, 36, 62, 120, 195, 51, 171, 246,
      172, 154, 82, 196, 221, 184, 188, 11, 135, 43,
      84, 73, 67, 55, 61, 98, 198, 169, 235, 158,
      178, 183, 70, 21, 224, 211, 58, 47, 164, 104,
      201, 144, 216, 130, 6, 32, 77, 160, 95, 128,
      79, 91, 31, 189, 123, 41
   };

   // Unpacks two length-prefixed blocks into the string table
   static {
      // Each block is a run of segments, where the character right after a segment gives the next
      // segment's length. The first length of each block is given in code (20, then 17), and a
      // block ends once the position reaches its packed length.
      String[] strings = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int segmentLength = 20;
      int position = -1;
      while (true) {
         // The position starts at -1, so this step reaches the first segment at 0 and later steps
         // past the length character read on the previous pass.
         position++;
         strings[count++] = unmask(packed.substring(position, position + segmentLength), 87);
         position += segmentLength;
         if (position >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(position);
      }
      packed = "";
      packedLength = "".length();
      segmentLength = 17;
      position = -1;
      while (true) {
         position++;
         // The second block uses unmask key 70 instead of 87 and keeps counting from where the
         // first block stopped, so its entries take the later slots.
         strings[count++] = unmask(packed.substring(position, position + segmentLength), 70);
         position += segmentLength;
         if (position >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(position);
      }
      encryptedStrings = strings;
      decryptedStrings = new String[12];
      // Called last, after both string arrays are assigned.
      setKey(PackageKey.KEY);
   }

   public SignPolicyInfo() {
      this.init();
   }

   /**
    * The two constructors taking component objects store the given references as they are. The
    * five-argument forms leave signPolExtensions null, so that component is omitted when encoding.
    */
   public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_) {
      this.signPolicyIdentifier = signPolicyIdentifier_;
      this.dateOfIssue = dateOfIssue_;
      this.policyIssuerName = policyIssuerName_;
      this.fieldOfApplication = fieldOfApplication_;
      this.signatureValidationPolicy = signatureValidationPolicy_;
      this.signPolExtensions = signPolExtensions_;
   }

   public SignPolicyInfo(Asn1ObjectIdentifier signPolicyIdentifier_, Asn1GeneralizedTime dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_) {
      this.signPolicyIdentifier = signPolicyIdentifier_;
      this.dateOfIssue = dateOfIssue_;
      this.policyIssuerName = policyIssuerName_;
      this.fieldOfApplication = fieldOfApplication_;
      this.signatureValidationPolicy = signatureValidationPolicy_;
   }

   /**
    * These forms build the identifier from an array of arcs and the time from its string form,
    * then store the remaining objects as given.
    */
   public SignPolicyInfo(int[] signPolicyIdentifier_, String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_, SignPolExtensions signPolExtensions_) {
      this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier_);
      this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue_);
      this.policyIssuerName = policyIssuerName_;
      this.fieldOfApplication = fieldOfApplication_;
      this.signatureValidationPolicy = signatureValidationPolicy_;
      this.signPolExtensions = signPolExtensions_;
   }

   public SignPolicyInfo(int[] signPolicyIdentifier_, String dateOfIssue_, GeneralNames policyIssuerName_, DirectoryString fieldOfApplication_, SignatureValidationPolicy signatureValidationPolicy_) {
      this.signPolicyIdentifier = new Asn1ObjectIdentifier(signPolicyIdentifier_);
      this.dateOfIssue = new Asn1GeneralizedTime(dateOfIssue_);
      this.policyIssuerName = policyIssuerName_;
      this.fieldOfApplication = fieldOfApplication_;
      this.signatureValidationPolicy = signatureValidationPolicy_;
   }

   /**
    * Clears every component; decode calls it first so that no value from an earlier decode
    * survives.
    */
   public void init() {
      this.signPolicyIdentifier = null;
      this.dateOfIssue = null;
      this.policyIssuerName = null;
      this.fieldOfApplication = null;
      this.signatureValidationPolicy = null;
      this.signPolExtensions = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      String flag = SignPolExtensions.controlFlag();

      int length;
      if(explicit) {
         length = this.matchTag(buffer, Asn1Tag.SEQUENCE);
      } else {
         length = implicitLength;
      }

      this.init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // Tag triples are (class, form, id): (0,0,6) is a universal primitive OBJECT IDENTIFIER,
      // (0,0,24) is GeneralizedTime and (0,32,16) is a constructed SEQUENCE.
      if(!context.matchElemTag((short)0, (short)0, 6, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4859, 30023));
      }
      this.signPolicyIdentifier = new Asn1ObjectIdentifier();
      this.signPolicyIdentifier.decode(buffer, true, elemLength.value);
      if(flag != null) {
         BaseASNWrapper.updateFlag(new int[2]);
         throw new Asn1MissingRequiredException(buffer, decryptString(-4859, 30023));
      }

      if(!context.matchElemTag((short)0, (short)0, 24, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4855, -15820));
      }
      this.dateOfIssue = new Asn1GeneralizedTime(true);
      this.dateOfIssue.decode(buffer, true, elemLength.value);
      if(flag != null) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4855, -15820));
      }

      if(!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4856, -971));
      }
      this.policyIssuerName = new GeneralNames();
      this.policyIssuerName.decode(buffer, true, elemLength.value);
      if(flag != null) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4856, -971));
      }

      // fieldOfApplication is an untagged choice, so no matchElemTag call can be used here.
      // Running out of content at this point means the component is absent.
      if(context.expired()) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4858, 872));
      }
      // The tag is only peeked, not consumed, and must be one of the DirectoryString alternatives:
      // UTF8String 12, PrintableString 19, TeletexString 20, UniversalString 28 or BMPString 30.
      Asn1Tag tag = buffer.peekTag();
      if(!tag.equals((short)0, (short)0, 12) && !tag.equals((short)0, (short)0, 19) && !tag.equals((short)0, (short)0, 20) && !tag.equals((short)0, (short)0, 28) && !tag.equals((short)0, (short)0, 30)) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4857, 22928));
      }
      this.fieldOfApplication = new DirectoryString();
      this.fieldOfApplication.decode(buffer, true, elemLength.value);
      if(flag != null) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4857, 22928));
      }

      if(!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4860, -11316));
      }
      this.signatureValidationPolicy = new SignatureValidationPolicy();
      this.signatureValidationPolicy.decode(buffer, true, elemLength.value);
      if(flag != null) {
         throw new Asn1MissingRequiredException(buffer, decryptString(-4860, -11316));
      }

      // The extensions are optional. A SEQUENCE tag here is taken as extensions, and anything else
      // leaves the field null.
      if(context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         this.signPolExtensions = new SignPolExtensions();
         this.signPolExtensions.decode(buffer, true, elemLength.value);
      }

      // If content remains and its next tag matches one of the earlier required components, the
      // input has components out of order. Other trailing tags are left unread.
      if(!context.expired()) {
         Asn1Tag nextTag = buffer.peekTag();
         if(nextTag.equals((short)0, (short)0, 6) || nextTag.equals((short)0, (short)0, 24) || nextTag.equals((short)0, (short)32, 16)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      String flag = SignPolExtensions.controlFlag();
      int length = 0;

      // Components are encoded from last to first, which is the reverse of decode. The buffer is
      // filled from its end, so the bytes come out in declared order, and the running length sum
      // becomes the SEQUENCE content length.
      if(this.signPolExtensions != null) {
         length += this.signPolExtensions.encode(buffer, true);
      }

      // A null required component throws before anything of it is written. Parts encoded earlier
      // in this call may already be in the buffer.
      if(this.signatureValidationPolicy == null) {
         throw new Asn1MissingRequiredException(decryptString(-4854, 15475));
      }
      length += this.signatureValidationPolicy.encode(buffer, true);
      if(flag != null) {
         throw new Asn1MissingRequiredException(decryptString(-4854, 15475));
      }

      if(this.fieldOfApplication == null) {
         throw new Asn1MissingRequiredException(decryptString(-4858, 872));
      }
      length += this.fieldOfApplication.encode(buffer, true);
      if(flag != null) {
         throw new Asn1MissingRequiredException(decryptString(-4858, 872));
      }

      if(this.policyIssuerName == null) {
         throw new Asn1MissingRequiredException(decryptString(-4862, -27966));
      }
      length += this.policyIssuerName.encode(buffer, true);
      if(flag != null) {
         throw new Asn1MissingRequiredException(decryptString(-4862, -27966));
      }

      if(this.dateOfIssue == null) {
         throw new Asn1MissingRequiredException(decryptString(-4864, 26610));
      }
      length += this.dateOfIssue.encode(buffer, true);
      if(flag != null) {
         throw new Asn1MissingRequiredException(decryptString(-4864, 26610));
      }

      if(this.signPolicyIdentifier == null) {
         throw new Asn1MissingRequiredException(decryptString(-4863, 23677));
      }
      length += this.signPolicyIdentifier.encode(buffer, true);
      if(flag != null) {
         throw new Asn1MissingRequiredException(decryptString(-4863, 23677));
      }

      // With explicit false, only the content is written and the caller must add its own tag and
      // length.
      if(explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      indent(_out, _level);
      _out.println(_varName + decryptString(-4861, -1225));
      if(this.signPolicyIdentifier != null) {
         this.signPolicyIdentifier.print(_out, decryptString(-4863, 23677), _level + 1);
      }

      if(this.dateOfIssue != null) {
         this.dateOfIssue.print(_out, decryptString(-4864, 26610), _level + 1);
      }

      if(this.policyIssuerName != null) {
         this.policyIssuerName.print(_out, decryptString(-4862, -27966), _level + 1);
      }

      if(this.fieldOfApplication != null) {
         this.fieldOfApplication.print(_out, decryptString(-4858, 872), _level + 1);
      }

      if(this.signatureValidationPolicy != null) {
         this.signatureValidationPolicy.print(_out, decryptString(-4854, 15475), _level + 1);
      }

      if(this.signPolExtensions != null) {
         this.signPolExtensions.print(_out, decryptString(-4853, 10365), _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }

   /**
    * XORs each character with key combined with the mask at i mod 7. For example, with key 87 the
    * mask at position 2 is 103, and 87 ^ 103 gives 48. The do-while touches index 0 before
    * checking the length, so an empty segment throws.
    */
   private static String unmask(String segment, int key) {
      char[] chars = segment.toCharArray();
      int i = 0;
      do {
         chars[i] = (char) (chars[i] ^ (key ^ SEGMENT_MASKS[i % 7]));
         i++;
      } while(i < chars.length);
      return new String(chars).intern();
   }

   // Decodes a table entry once and caches it
   private static String decryptString(int index, int key) {
      // Maps the index to a slot by XOR with 0xFFFFED01, keeping the low 16 bits. For example,
      // -4859 is 0xFFFFED05, which gives slot 4; -4863 gives 0 and -4853 gives 10.
      int slot = (index ^ 0xFFFFED01) & 0xFFFF;
      if(decryptedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         // The low byte of the entry's first character picks a start offset, which both key halves
         // have this offset subtracted.
         int offset = KEY_OFFSETS[chars[0] & 0xFF];

         // Even positions start from the low byte of key and odd positions from the high byte of
         // its low 16 bits. For example, key -15820 masks to 0xC234, giving 52 and 194. With an
         // offset of 100, 52 becomes -48 and wraps to 208.
         int evenKey = (key & 0xFF) - offset;
         if(evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((key & 0xFFFF) >>> 8) - offset;
         if(oddKey < 0) {
            oddKey += 256;
         }

         for(int i = 0; i < chars.length; i++) {
            if(i % 2 == 0) {
               chars[i] = (char) (chars[i] ^ evenKey);
               // Each half rotates its 8-bit key right by 3 and mixes in the character just
               // decoded, so every later key depends on the decoded characters before it.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
            } else {
               chars[i] = (char) (chars[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
            }
         }

         // The result is interned and cached, so every later call for this index returns the same
         // instance and ignores key.
         decryptedStrings[slot] = new String(chars).intern();
      }

      return decryptedStrings[slot];
   }
}
