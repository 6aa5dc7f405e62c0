/*
 * Converts a four-field ASN.1 SEQUENCE (an integer version, a subject Name, a SubjectPublicKeyInfo
 * and an implicitly tagged [0] Attributes set) to and from BER. decode reads the fields in order
 * through a length-bounded context, and encode writes them last to first so each length is known
 * before its tag. print dumps the fields as an indented tree, and the static labels array supplies
 * the field names used in errors and printing.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type {
   public Asn1Integer version;
   public Name subject;
   public SubjectPublicKeyInfo subjectPKInfo;
   public Attributes attributes;
   private static final String[] labels;
   private static final long serialVersionUID = 55L;

   /**
    * Leaves every field null, so encode fails until all four are set.
    */
   public CertificationRequestInfo() {
      this.init();
   }

   /**
    * Stores the given objects as they are, without checking for null.
    */
   public CertificationRequestInfo(Asn1Integer version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_, Attributes attributes_) {
      this.version = version_;
      this.subject = subject_;
      this.subjectPKInfo = subjectPKInfo_;
      this.attributes = attributes_;
   }

   /**
    * Wraps the plain number in an Asn1Integer; the other fields are stored as given.
    */
   public CertificationRequestInfo(long version_, Name subject_, SubjectPublicKeyInfo subjectPKInfo_, Attributes attributes_) {
      this.version = new Asn1Integer(version_);
      this.subject = subject_;
      this.subjectPKInfo = subjectPKInfo_;
      this.attributes = attributes_;
   }

   public void init() {
      this.version = null;
      this.subject = null;
      this.subjectPKInfo = null;
      this.attributes = null;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      boolean flag = Attributes.flag;
      // With explicit false the caller has already read the outer tag, so implicitLength is the
      // SEQUENCE content length.
      int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

      // Clears earlier values so a failed decode never leaves fields from a previous message.
      this.init();
      // The context bounds element matching to this SEQUENCE's length, so fields beyond it are not
      // taken as ours.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // Universal, primitive, tag 2 is an INTEGER; the version must come first or decoding stops.
      if (!context.matchElemTag((short)0, (short)0, 2, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[3]);
      }
      this.version = new Asn1Integer();
      this.version.decode(buffer, true, elemLength.value);
      if (flag) {
         BaseASNWrapper.counter++;
         throw new Asn1MissingRequiredException(buffer, labels[3]);
      }

      // Universal constructed tag 16 is a SEQUENCE, which is the outer tag of the subject.
      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[1]);
      }
      this.subject = new Name();
      this.subject.decode(buffer, true, elemLength.value);
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, labels[1]);
      }

      // The public key info also starts with a SEQUENCE tag, so it is recognised only by its
      // position after the subject.
      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, labels[0]);
      }
      this.subjectPKInfo = new SubjectPublicKeyInfo();
      this.subjectPKInfo.decode(buffer, true, elemLength.value);
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, labels[0]);
      }

      // Context-specific constructed [0]; the final true marks the tag as implicit, so Attributes
      // is decoded below with explicit false and only the element length.
      if (!context.matchElemTag((short)128, (short)32, 0, elemLength, true)) {
         throw new Asn1MissingRequiredException(buffer, labels[2]);
      }
      // The byte count is taken before and after decoding so the space used can be checked against
      // the declared length.
      int startCount = buffer.getByteCount();
      this.attributes = new Attributes();
      this.attributes.decode(buffer, false, elemLength.value);
      int consumed = buffer.getByteCount() - startCount;
      // -9999 marks an indefinite length
      if (consumed != elemLength.value && elemLength.value != -9999) {
         throw new Asn1InvalidLengthException();
      }
      if (flag) {
         throw new Asn1MissingRequiredException(buffer, labels[2]);
      }

      // If bytes remain and the next tag is one of the four field tags, a field is repeated or out
      // of place; any other trailing tag is left unread.
      if (!context.expired()) {
         Asn1Tag tag = buffer.peekTag();
         if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0)) {
            throw new Asn1SeqOrderException();
         }
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      boolean flag = Attributes.flag;
      int length = 0;

      // A missing field throws before anything for it is written.
      if (this.attributes == null) {
         throw new Asn1MissingRequiredException(labels[9]);
      }
      int attributesLength = this.attributes.encode(buffer, false);
      // The [0] tag replaces the SET tag, so attributes are encoded without their own tag; for
      // example, 10 content bytes plus a one-byte tag and a one-byte short-form length give 12.
      length += attributesLength + buffer.encodeTagAndLength((short)128, (short)32, 0, attributesLength);
      if (flag) {
         throw new Asn1MissingRequiredException(labels[9]);
      }

      if (this.subjectPKInfo == null) {
         throw new Asn1MissingRequiredException(labels[11]);
      }
      // Encoding goes from last field to first, which fits a buffer filled from its end.
      length += this.subjectPKInfo.encode(buffer, true);
      if (flag) {
         throw new Asn1MissingRequiredException(labels[11]);
      }

      if (this.subject == null) {
         throw new Asn1MissingRequiredException(labels[10]);
      }
      length += this.subject.encode(buffer, true);
      if (flag) {
         throw new Asn1MissingRequiredException(labels[10]);
      }

      if (this.version == null) {
         throw new Asn1MissingRequiredException(labels[12]);
      }
      length += this.version.encode(buffer, true);
      if (flag) {
         throw new Asn1MissingRequiredException(labels[12]);
      }

      // The SEQUENCE header is added last because it needs the summed length of all four fields.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }
      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Each field prints one level deeper than the header and is skipped when null.
      indent(_out, _level);
      _out.println(_varName + labels[6]);
      if (this.version != null) {
         this.version.print(_out, labels[7], _level + 1);
      }

      if (this.subject != null) {
         this.subject.print(_out, labels[8], _level + 1);
      }

      if (this.subjectPKInfo != null) {
         this.subjectPKInfo.print(_out, labels[4], _level + 1);
      }

      if (this.attributes != null) {
         this.attributes.print(_out, labels[5], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }

   static {
      // Each string is rebuilt by XOR-ing its characters in turn with a five-value key picked by
      // index mod 5; for example, the character at index 7 uses the key for remainder 2.
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];

      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
               key = 117;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 52;
               break;
            case 3:
               key = 33;
               break;
            default:
               key = 34;
            }
            chars[i] = (char)(chars[i] ^ key);
         }
         // Interning makes each label the shared pooled instance of its text.
         decoded[index] = new String(chars).intern();
      }

      labels = decoded;
      // Runs once, when the class is loaded, after labels is set.
      setKey(KeyHolder.key);
   }
}
