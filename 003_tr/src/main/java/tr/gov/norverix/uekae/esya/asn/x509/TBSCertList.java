/*
 * Models the to-be-signed body of a certificate revocation list as an ASN.1 SEQUENCE, with one
 * public field per element, and converts it to and from BER. decode walks the elements in order
 * through a decode context bounded by the sequence length, creating each field only when its tag
 * is present. encode writes the same fields last to first and adds the outer SEQUENCE header at
 * the end. equals and hashCode compare field by field, treating two nulls as equal, and print
 * dumps the non-null fields as an indented tree. Labels and error texts all come from the static
 * messages array, filled when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Version, nextUpdate, revokedCertificates and crlExtensions are optional and may stay null;
 * encode throws when thisUpdate, issuer or signature is null.
 */
public class TBSCertList extends Asn1Type {
   public Version version;
   public AlgorithmIdentifier signature;
   public Name issuer;
   public Time thisUpdate;
   public Time nextUpdate;
   public _SeqOfTBSCertList_revokedCertificates_element revokedCertificates;
   public Extensions crlExtensions;
   private static final long serialVersionUID = 55L;
   /**
    * Indices 0 to 3 are used by decode, 4 to 11 by print and 12 to 14 by encode.
    */
   private static final String[] messages;

   /**
    * Leaves every element null via init, ready for decode.
    */
   public TBSCertList() {
      this.init();
   }

   public TBSCertList(Version version_, AlgorithmIdentifier signature_, Name issuer_, Time thisUpdate_, Time nextUpdate_, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates_, Extensions crlExtensions_) {
      this.version = version_;
      this.signature = signature_;
      this.issuer = issuer_;
      this.thisUpdate = thisUpdate_;
      this.nextUpdate = nextUpdate_;
      this.revokedCertificates = revokedCertificates_;
      this.crlExtensions = crlExtensions_;
   }

   /**
    * Sets only the three elements encode requires; the optional ones stay null and are left out of
    * the encoding.
    */
   public TBSCertList(AlgorithmIdentifier signature_, Name issuer_, Time thisUpdate_) {
      this.signature = signature_;
      this.issuer = issuer_;
      this.thisUpdate = thisUpdate_;
   }

   /**
    * Same as the seven-argument constructor but wraps the raw number in a new Version.
    */
   public TBSCertList(long version_, AlgorithmIdentifier signature_, Name issuer_, Time thisUpdate_, Time nextUpdate_, _SeqOfTBSCertList_revokedCertificates_element revokedCertificates_, Extensions crlExtensions_) {
      this.version = new Version(version_);
      this.signature = signature_;
      this.issuer = issuer_;
      this.thisUpdate = thisUpdate_;
      this.nextUpdate = nextUpdate_;
      this.revokedCertificates = revokedCertificates_;
      this.crlExtensions = crlExtensions_;
   }

   /**
    * Resetting first matters in decode: an optional element absent from the input must end up
    * null, not keep its value from an earlier decode into the same object.
    */
   public void init() {
      this.version = null;
      this.signature = null;
      this.issuer = null;
      this.thisUpdate = null;
      this.nextUpdate = null;
      this.revokedCertificates = null;
      this.crlExtensions = null;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      if (!(obj instanceof TBSCertList)) {
         return false;
      }

      TBSCertList other = (TBSCertList)obj;

      // Each field uses the same null-safe pattern: both null counts as equal, one null as
      // different, otherwise the field's own equals decides.
      if (this.version == null) {
         if (other.version != null) {
            return false;
         }
      } else if (!this.version.equals(other.version)) {
         return false;
      }

      if (this.signature == null) {
         if (other.signature != null) {
            return false;
         }
      } else if (!this.signature.equals(other.signature)) {
         return false;
      }

      if (this.issuer == null) {
         if (other.issuer != null) {
            return false;
         }
      } else if (!this.issuer.equals(other.issuer)) {
         return false;
      }

      if (this.thisUpdate == null) {
         if (other.thisUpdate != null) {
            return false;
         }
      } else if (!this.thisUpdate.equals(other.thisUpdate)) {
         return false;
      }

      if (this.nextUpdate == null) {
         if (other.nextUpdate != null) {
            return false;
         }
      } else if (!this.nextUpdate.equals(other.nextUpdate)) {
         return false;
      }

      if (this.revokedCertificates == null) {
         if (other.revokedCertificates != null) {
            return false;
         }
      } else if (!this.revokedCertificates.equals(other.revokedCertificates)) {
         return false;
      }

      if (this.crlExtensions == null) {
         if (other.crlExtensions != null) {
            return false;
         }
      } else if (!this.crlExtensions.equals(other.crlExtensions)) {
         return false;
      }

      return true;
   }

   @Override
   public int hashCode() {
      // A null field adds nothing rather than a fixed value, so with only signature set the result
      // is 31 * 1 + signature.hashCode(), the same as with only issuer set to an equal value;
      // equals still tells these apart.
      int result = 1;
      if (this.version != null) {
         result = 31 * result + this.version.hashCode();
      }
      if (this.signature != null) {
         result = 31 * result + this.signature.hashCode();
      }
      if (this.issuer != null) {
         result = 31 * result + this.issuer.hashCode();
      }
      if (this.thisUpdate != null) {
         result = 31 * result + this.thisUpdate.hashCode();
      }
      if (this.nextUpdate != null) {
         result = 31 * result + this.nextUpdate.hashCode();
      }
      if (this.revokedCertificates != null) {
         result = 31 * result + this.revokedCertificates.hashCode();
      }
      if (this.crlExtensions != null) {
         result = 31 * result + this.crlExtensions.hashCode();
      }
      return result;
   }

   @Override
   public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
      int flag = AlgorithmIdentifier.controlFlag;

      // With explicit false the caller has already consumed the SEQUENCE tag and passes the
      // content length instead.
      int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

      this.init();
      // The context limits tag matching and expired() to the bytes of this sequence, so data after
      // it is not read as an element.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
      IntHolder elemLength = new IntHolder();

      // Universal primitive tag 2 is INTEGER; version is optional, so a mismatch just leaves it
      // null and goes on to the next element.
      if (context.matchElemTag((short)0, (short)0, 2, elemLength, false)) {
         this.version = new Version();
         this.version.decode(buffer, true, elemLength.value);
      }

      // Universal constructed tag 16 is SEQUENCE; signature is required, so its absence fails the
      // decode.
      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, messages[3]);
      }
      this.signature = new AlgorithmIdentifier();
      this.signature.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, messages[3]);
      }

      if (!context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         throw new Asn1MissingRequiredException(buffer, messages[1]);
      }
      this.issuer = new Name();
      this.issuer.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, messages[1]);
      }

      // Running out of content before thisUpdate means the required time is missing.
      if (context.expired()) {
         throw new Asn1MissingRequiredException(buffer, messages[2]);
      }

      // thisUpdate is a Time: UTCTime (23) or GeneralizedTime (24)
      Asn1Tag tag = buffer.peekTag();
      // Only peeks, so the tag stays in the buffer for Time.decode to read.
      if (!tag.equals((short)0, (short)0, 23) && !tag.equals((short)0, (short)0, 24)) {
         throw new Asn1MissingRequiredException(buffer, messages[0]);
      }
      this.thisUpdate = new Time();
      this.thisUpdate.decode(buffer, true, elemLength.value);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, messages[0]);
      }

      if (flag != 0) {
         throw new Asn1MissingRequiredException(buffer, messages[2]);
      }

      // nextUpdate is optional and has no tag of its own, so it is recognised only by a UTCTime or
      // GeneralizedTime tag; any other tag falls through to the revoked list.
      if (!context.expired()) {
         tag = buffer.peekTag();
         if (tag.equals((short)0, (short)0, 23) || tag.equals((short)0, (short)0, 24)) {
            this.nextUpdate = new Time();
            this.nextUpdate.decode(buffer, true, elemLength.value);
         }
      }

      // The revoked list is an untagged SEQUENCE, so it is told apart from the extensions only by
      // tag: a SEQUENCE here is the list, a context tag [0] is not.
      if (context.matchElemTag((short)0, (short)32, 16, elemLength, false)) {
         this.revokedCertificates = new _SeqOfTBSCertList_revokedCertificates_element();
         this.revokedCertificates.decode(buffer, true, elemLength.value);
      }

      // Context-specific constructed tag [0] wraps the extensions; the bytes read are measured so
      // the inner encoding must fill the wrapper exactly.
      if (context.matchElemTag((short)128, (short)32, 0, elemLength, true)) {
         int startCount = buffer.getByteCount();
         this.crlExtensions = new Extensions();
         this.crlExtensions.decode(buffer, true, elemLength.value);
         int decodedCount = buffer.getByteCount() - startCount;

         // For example a [0] of length 20 whose Extensions consume 18 bytes fails here, unless the
         // stored length is -9999.
         if (decodedCount != elemLength.value && elemLength.value != -9999) {
            throw new Asn1InvalidLengthException();
         }
      }

      // Content left after the last element that starts with an INTEGER, SEQUENCE or [0] tag can
      // only belong to an earlier position, so it is reported as out of order rather than ignored.
      if (!context.expired()) {
         tag = buffer.peekTag();
         if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)128, (short)32, 0)) {
            throw new Asn1SeqOrderException();
         }
      }

      if (BaseASNWrapper.wrapperFlag != 0) {
         flag++;
         AlgorithmIdentifier.controlFlag = flag;
      }
   }

   @Override
   public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
      int flag = AlgorithmIdentifier.controlFlag;
      // The fields are encoded from last to first, each call returning its byte count, because the
      // buffer is filled from the end; the sum becomes the length in the outer header.
      int length = 0;
      int extensionsLength;
      if (this.crlExtensions != null) {
         // The [0] header can be written only after the extensions because its length is their
         // encoded size, so 30 content bytes give a header recording 30.
         extensionsLength = this.crlExtensions.encode(buffer, true);
         length += extensionsLength;
         length += buffer.encodeTagAndLength((short)128, (short)32, 0, extensionsLength);
      }

      if (this.revokedCertificates != null) {
         length += this.revokedCertificates.encode(buffer, true);
      }

      if (this.nextUpdate != null) {
         length += this.nextUpdate.encode(buffer, true);
      }

      // Required elements are checked in the same reverse order, so an instance missing both
      // thisUpdate and signature reports thisUpdate.
      if (this.thisUpdate == null) {
         throw new Asn1MissingRequiredException(messages[12]);
      }
      length += this.thisUpdate.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(messages[12]);
      }

      if (this.issuer == null) {
         throw new Asn1MissingRequiredException(messages[13]);
      }
      length += this.issuer.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(messages[13]);
      }

      if (this.signature == null) {
         throw new Asn1MissingRequiredException(messages[14]);
      }
      length += this.signature.encode(buffer, true);
      if (flag != 0) {
         throw new Asn1MissingRequiredException(messages[14]);
      }

      // Version is optional; when null it is omitted from the encoding entirely.
      if (this.version != null) {
         length += this.version.encode(buffer, true);
      }

      // With explicit false only the content bytes are written, for a caller that supplies its own
      // tag.
      if (explicit) {
         length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
      }

      return length;
   }

   @Override
   public void print(PrintStream _out, String _varName, int _level) {
      // Children print one level deeper than the header line, and the closing blank line returns
      // to the starting indentation.
      indent(_out, _level);
      _out.println(_varName + messages[9]);

      // Null elements are skipped, so an empty instance prints only the header and the blank line.
      if (this.version != null) {
         this.version.print(_out, messages[6], _level + 1);
      }

      if (this.signature != null) {
         this.signature.print(_out, messages[11], _level + 1);
      }

      if (this.issuer != null) {
         this.issuer.print(_out, messages[10], _level + 1);
      }

      if (this.thisUpdate != null) {
         this.thisUpdate.print(_out, messages[8], _level + 1);
      }

      if (this.nextUpdate != null) {
         this.nextUpdate.print(_out, messages[5], _level + 1);
      }

      if (this.revokedCertificates != null) {
         this.revokedCertificates.print(_out, messages[7], _level + 1);
      }

      if (this.crlExtensions != null) {
         this.crlExtensions.print(_out, messages[4], _level + 1);
      }

      indent(_out, _level);
      _out.println("");
   }

   static {
      // Element names and error messages, stored XOR-encoded with a five-value key
      String[] decoded = new String[15];
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      // Each character is XORed with a key that cycles through five values by position, so
      // characters 0, 5 and 10 use 127, and character 7, with 7 % 5 = 2, also uses 127.
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
               case 0:
                  key = 127;
                  break;
               case 1:
                  key = 68;
                  break;
               case 2:
                  key = 127;
                  break;
               case 3:
                  key = 113;
                  break;
               default:
                  key = 82;
            }

            chars[pos] = (char)(chars[pos] ^ key);
         }
         // Interning makes each label a shared canonical String instance.
         decoded[index] = (new String(chars)).intern();
      }
      messages = decoded;
      setKey(DomainNameKeys.KeyHolder);
   }
}
