/*
 * Holds the body of an X.509-style certificate in ten public fields and converts it to and from
 * BER through the ASN.1 runtime. decode reads a SEQUENCE in field order, resetting every field
 * first so that absent optional parts stay null and an absent version falls back to 0. encode
 * writes the same fields from last to first and returns the byte count. equals, hashCode and print
 * walk the fields in declaration order. Error messages and print labels come from lookupString,
 * which decodes and caches entries of a string table built in the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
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
 * Serial number, signature, issuer, validity, subject and subjectPublicKeyInfo are required by
 * both encode and decode. issuerUniqueID, subjectUniqueID and extensions are optional and may be
 * null, and version is optional with a default of 0.
 */
public class TBSCertificate extends Asn1Type {

   /**
    * Carried inside explicit constructed context tag [0]. init sets it to 0, and encode leaves it
    * out when it is null or equals 0.
    */
   public Version version;
   public Asn1BigInteger serialNumber;
   public AlgorithmIdentifier signature;
   public Name issuer;
   public Validity validity;
   public Name subject;
   public SubjectPublicKeyInfo subjectPublicKeyInfo;
   /**
    * Encoded under implicit primitive context tag [1], so only the bit string content follows the
    * tag, without a universal BIT STRING header.
    */
   public Asn1BitString issuerUniqueID;
   /**
    * Encoded like issuerUniqueID but under implicit context tag [2].
    */
   public Asn1BitString subjectUniqueID;
   /**
    * Wrapped in explicit constructed context tag [3] by both encode and decode.
    */
   public Extensions extensions;

   /**
    * Starts with version 0 and every other field null through init, ready for decode or for fields
    * to be assigned.
    */
   public TBSCertificate () {
      init();
   }

   /**
    * Stores each argument as given, including null. A required field left null makes encode throw
    * Asn1MissingRequiredException.
    */
   public TBSCertificate (Version version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, 
        Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_, 
        Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_, Extensions extensions_) {
        version = version_;
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
   }

   /**
    * Builds a body with only the six required fields. Version is set to 0, which encode omits, and
    * the two unique IDs and extensions remain null.
    */
   public TBSCertificate (Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, Name issuer_, 
        Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_) {
        version = new Version(0L);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
   }

   /**
    * Works like the full constructor but wraps a plain number in a new Version. Passing 2, for
    * instance, makes encode emit the [0] version element because it differs from 0.
    */
   public TBSCertificate (long version_, Asn1BigInteger serialNumber_, AlgorithmIdentifier signature_, 
        Name issuer_, Validity validity_, Name subject_, SubjectPublicKeyInfo subjectPublicKeyInfo_, 
        Asn1BitString issuerUniqueID_, Asn1BitString subjectUniqueID_, Extensions extensions_) {
        version = new Version(version_);
        serialNumber = serialNumber_;
        signature = signature_;
        issuer = issuer_;
        validity = validity_;
        subject = subject_;
        subjectPublicKeyInfo = subjectPublicKeyInfo_;
        issuerUniqueID = issuerUniqueID_;
        subjectUniqueID = subjectUniqueID_;
        extensions = extensions_;
   }

   /**
    * Runs from the no-argument constructor and at the start of decode, so a decode never keeps
    * values from an earlier one. Version is reset to 0 rather than null because an absent [0]
    * element means version 0.
    */
   public void init () {
        version = new Version(0L);
        serialNumber = null;
        signature = null;
        issuer = null;
        validity = null;
        subject = null;
        subjectPublicKeyInfo = null;
        issuerUniqueID = null;
        subjectUniqueID = null;
        extensions = null;
   }

   /**
    * Compares all ten fields in declaration order and stops at the first mismatch. Two fields
    * match when both are null, or when the left one's equals accepts the right one.
    */
   public boolean equals (Object obj) {
      if (this == obj) {
         return true;
      }
      if (! (obj instanceof TBSCertificate)) {
         return false;
      }

      TBSCertificate o = (TBSCertificate) obj;

      if (version == null) {
         if (o.version != null) {
            return false;
         }
      }
      else if (! version.equals (o.version)) {
         return false;
      }
      if (serialNumber == null) {
         if (o.serialNumber != null) {
            return false;
         }
      }
      else if (! serialNumber.equals (o.serialNumber)) {
         return false;
      }
      if (signature == null) {
         if (o.signature != null) {
            return false;
         }
      }
      else if (! signature.equals (o.signature)) {
         return false;
      }
      if (issuer == null) {
         if (o.issuer != null) {
            return false;
         }
      }
      else if (! issuer.equals (o.issuer)) {
         return false;
      }
      if (validity == null) {
         if (o.validity != null) {
            return false;
         }
      }
      else if (! validity.equals (o.validity)) {
         return false;
      }
      if (subject == null) {
         if (o.subject != null) {
            return false;
         }
      }
      else if (! subject.equals (o.subject)) {
         return false;
      }
      if (subjectPublicKeyInfo == null) {
         if (o.subjectPublicKeyInfo != null) {
            return false;
         }
      }
      else if (! subjectPublicKeyInfo.equals (o.subjectPublicKeyInfo)) {
         return false;
      }
      if (issuerUniqueID == null) {
         if (o.issuerUniqueID != null) {
            return false;
         }
      }
      else if (! issuerUniqueID.equals (o.issuerUniqueID)) {
         return false;
      }
      if (subjectUniqueID == null) {
         if (o.subjectUniqueID != null) {
            return false;
         }
      }
      else if (! subjectUniqueID.equals (o.subjectUniqueID)) {
         return false;
      }
      if (extensions == null) {
         if (o.extensions != null) {
            return false;
         }
      }
      else if (! extensions.equals (o.extensions)) {
         return false;
      }

      return true;
   }

   /**
    * Folds each non-null field into a running value with multiplier 31, starting at 1. A null
    * field is skipped entirely rather than counted as 0. Equal objects have the same null pattern,
    * so they still get equal hashes. With only version set, the result is 31 + version.hashCode().
    */
   public int hashCode() {
      int hash = 1;

      if (version != null) {
         hash = 31 * hash + version.hashCode();
      }

      if (serialNumber != null) {
         hash = 31 * hash + serialNumber.hashCode();
      }

      if (signature != null) {
         hash = 31 * hash + signature.hashCode();
      }

      if (issuer != null) {
         hash = 31 * hash + issuer.hashCode();
      }

      if (validity != null) {
         hash = 31 * hash + validity.hashCode();
      }

      if (subject != null) {
         hash = 31 * hash + subject.hashCode();
      }

      if (subjectPublicKeyInfo != null) {
         hash = 31 * hash + subjectPublicKeyInfo.hashCode();
      }

      if (issuerUniqueID != null) {
         hash = 31 * hash + issuerUniqueID.hashCode();
      }

      if (subjectUniqueID != null) {
         hash = 31 * hash + subjectUniqueID.hashCode();
      }

      if (extensions != null) {
         hash = 31 * hash + extensions.hashCode();
      }

      return hash;
   }

   /**
    * Reads the SEQUENCE content field by field. When explicit is false, the caller has already
    * consumed the outer tag and passes the content length in implicitLength.
    */
   public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
                 throws Asn1Exception, IOException {
      // a non-null flag array makes each required element report itself as missing
      int[] flags = AlgorithmIdentifier.getFlags();
      int elemLength;
      try {
         // matchTag consumes the SEQUENCE tag and length and yields the content length, which then
         // bounds the decode context.
         elemLength = explicit ? matchTag (buffer, Asn1Tag.SEQUENCE) : implicitLength;
      }
      catch (Asn1Exception e) { throw unwrapException(e); }

      // Must run after the outer tag is matched and before any field is read, so optional fields
      // absent from the input end up null.
      init();

      // The context tracks how much of the sequence content remains. matchElemTag tests the next
      // tag against the expected one within that range, and expired reports whether the content is
      // used up.
      Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLength);
      IntHolder lenHolder = new IntHolder();

         try {
            // Version is optional. If the next tag is not constructed context tag [0], this step
            // is skipped and version keeps the 0 set by init.
            if (context.matchElemTag ((short)0x80, (short)0x20, 0, lenHolder, true)) {
            int elemStart = buffer.getByteCount();

            version = new Version ();
               version.decode(buffer, true, lenHolder.value);
            // Compares the bytes the inner decode consumed with the length in the [0] header. For
            // a header announcing 3 bytes, consuming 3 passes and consuming 4 throws
            // Asn1InvalidLengthException. A header length of -9999 skips the check.
            int elemLen = buffer.getByteCount() - elemStart;
            if (elemLen != lenHolder.value && lenHolder.value != -9999) {
               throw new Asn1InvalidLengthException ();
            }
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            // Serial number is a required universal primitive INTEGER (tag 2). A different next
            // tag goes to the else branch, which throws Asn1MissingRequiredException with a
            // message from the string table.
            if (context.matchElemTag ((short)0x00, (short)0x00, 2, lenHolder, false)) {
            serialNumber = new Asn1BigInteger ();
               serialNumber.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  BaseASNWrapper.setFlags(new int[4]);
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26221, 30312));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26221, 30312));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            // Signature, issuer, validity, subject and key info each expect a universal
            // constructed SEQUENCE (tag 16), read in this fixed order. Each one throws
            // Asn1MissingRequiredException when the tag does not match.
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
            signature = new AlgorithmIdentifier ();
               signature.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26218, 7277));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26218, 7277));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            // Issuer has the same tag as its neighbours, so only the order of these steps decides
            // which field the next SEQUENCE is decoded into.
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
            issuer = new Name ();
               issuer.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26217, 14926));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26217, 14926));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
            validity = new Validity ();
               validity.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26215, 28044));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26215, 28044));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
            subject = new Name ();
               subject.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26220, -12262));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26220, -12262));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            if (context.matchElemTag ((short)0x00, (short)0x20, 16, lenHolder, false)) {
            subjectPublicKeyInfo = new SubjectPublicKeyInfo ();
               subjectPublicKeyInfo.decode(buffer, true, lenHolder.value);
               if (flags != null) {
                  throw new Asn1MissingRequiredException
                     (buffer, lookupString(-26224, -16042));
               }
         } else {
            throw new Asn1MissingRequiredException
               (buffer, lookupString(-26224, -16042));
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            // Optional implicit [1]. The value is decoded with explicit false and the length from
            // the context tag, because no BIT STRING tag follows.
            if (context.matchElemTag ((short)0x80, (short)0x00, 1, lenHolder, true)) {
            issuerUniqueID = new Asn1BitString ();
               issuerUniqueID.decode(buffer, false, lenHolder.value);
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         try {
            // Checked after [1]. If the input puts [2] before [1], the [1] step is skipped, [2] is
            // decoded here, and the leftover [1] then fails the order check below.
            if (context.matchElemTag ((short)0x80, (short)0x00, 2, lenHolder, true)) {
            subjectUniqueID = new Asn1BitString ();
               subjectUniqueID.decode(buffer, false, lenHolder.value);
         }
         }
         catch (Asn1Exception e) { throw unwrapException(e); }
         // Extensions sit inside explicit constructed [3]. This step has no try block, which
         // changes nothing, since unwrapException returns the same exception.
         if (context.matchElemTag ((short)0x80, (short)0x20, 3, lenHolder, true)) {
            int elemStart = buffer.getByteCount();

            extensions = new Extensions ();
               extensions.decode(buffer, true, lenHolder.value);
            // Applies the same header-versus-consumed length check as for version, with the same
            // -9999 exception.
            int elemLen = buffer.getByteCount() - elemStart;
            if (elemLen != lenHolder.value && lenHolder.value != -9999) {
               throw new Asn1InvalidLengthException ();
            }
         }
         // After all fields are read, any leftover content is examined. If its next tag is one
         // this sequence uses, an element came out of order and Asn1SeqOrderException is thrown;
         // any other tag is left in place. For example, a second INTEGER after the extensions ends
         // here.
         if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals ((short)0x80, (short)0x20, 0) ||
                tag.equals ((short)0x00, (short)0x00, 2) ||
                tag.equals ((short)0x00, (short)0x20, 16) ||
                tag.equals ((short)0x80, (short)0x00, 1) ||
                tag.equals ((short)0x80, (short)0x00, 2) ||
                tag.equals ((short)0x80, (short)0x20, 3)) {
               throw new Asn1SeqOrderException();
            }
         }
   }

   /**
    * Returns the number of bytes written, including the outer SEQUENCE header when explicit is
    * true.
    */
   public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
                 throws Asn1Exception {
      // a non-null flag array makes each required element report itself as missing
      int[] flags = AlgorithmIdentifier.getFlags();
      int totalLength = 0;

         // Fields are written from last to first, and each tag and length is written after its
         // content. This matches a buffer that places each write in front of the previous ones,
         // and the returned content length sizes each header.
         if (extensions != null) {
            int dataLength = extensions.encode (buffer, true);
            totalLength += dataLength +
                         buffer.encodeTagAndLength ((short)0x80, (short)0x20, 3,
                                                    dataLength);
         }
         // Encoded without its own BIT STRING header (explicit false), then given implicit
         // primitive tag [2], mirroring decode.
         if (subjectUniqueID != null) {
               int dataLength = subjectUniqueID.encode (buffer, false);
               totalLength += dataLength +
                              buffer.encodeTagAndLength ((short)0x80, (short)0x00, 2, dataLength);
            }
         // Same as the subject ID but under implicit tag [1], written before the subject ID so it
         // ends up in front of it.
         if (issuerUniqueID != null) {
               int dataLength = issuerUniqueID.encode (buffer, false);
               totalLength += dataLength +
                              buffer.encodeTagAndLength ((short)0x80, (short)0x00, 1, dataLength);
            }
         // Required. A null key info stops encoding with Asn1MissingRequiredException; the
         // optional fields that follow it in the sequence have already been written to the buffer
         // by then.
         if (subjectPublicKeyInfo != null) {
            // Encoded with its own SEQUENCE tag, so the returned length already includes the
            // header and no extra tag is added here.
            totalLength += subjectPublicKeyInfo.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26211, 11802));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26211, 11802));
         }
         // Subject, validity, issuer and signature follow the same pattern: each adds its own
         // tagged length or throws when null.
         if (subject != null) {
            totalLength += subject.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26222, 28454));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26222, 28454));
         }
         if (validity != null) {
            totalLength += validity.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26213, -24114));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26213, -24114));
         }
         if (issuer != null) {
            totalLength += issuer.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26216, -22390));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26216, -22390));
         }
         if (signature != null) {
            totalLength += signature.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26214, 30503));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26214, 30503));
         }
         // Encoded as a universal INTEGER. It is the first required field of the sequence, so it
         // is the last one written.
         if (serialNumber != null) {
            totalLength += serialNumber.encode (buffer, true);
            if (flags != null) {
               throw new Asn1MissingRequiredException
                  (lookupString(-26210, 8073));
            }
         } else {
            throw new Asn1MissingRequiredException
               (lookupString(-26210, 8073));
         }
         // Version is omitted when null or 0, so the default version 0 is never written, and
         // decode restores it through init. A version of 2 is written and wrapped in explicit
         // constructed [0], and the wrapper's header length is added to the total.
         if (!(version == null || version.equals(0L))) {
               int dataLength = version.encode (buffer, true);
               totalLength += dataLength +
                              buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, dataLength);
            }
         // The outer SEQUENCE header is added last and covers the sum of all field encodings. With
         // explicit false, the caller supplies its own tag.
         if (explicit) {
            totalLength += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLength);
         }
      return totalLength;
   }

   /**
    * Writes the variable name and a label at the given level, then each non-null field one level
    * deeper, skipping null fields. It ends with an indented empty line.
    */
   public void print (PrintStream _out, String _varName, int _level) {

      indent(_out, _level);
      _out.println (_varName + lookupString(-26212, 187));
      if (version != null) {
         // Labels come from the string table. The ids for serial number through key info match
         // those in decode's missing-field messages, so the same text serves both.
         version.print (_out, lookupString(-26234, 26475), _level + 1);
      }
      if (serialNumber != null) {
         serialNumber.print (_out, lookupString(-26221, 30312), _level + 1);
      }
      if (signature != null) {
         signature.print (_out, lookupString(-26218, 7277), _level + 1);
      }
      if (issuer != null) {
         issuer.print (_out, lookupString(-26217, 14926), _level + 1);
      }
      if (validity != null) {
         validity.print (_out, lookupString(-26215, 28044), _level + 1);
      }
      if (subject != null) {
         subject.print (_out, lookupString(-26220, -12262), _level + 1);
      }
      if (subjectPublicKeyInfo != null) {
         subjectPublicKeyInfo.print (_out, lookupString(-26224, -16042), _level + 1);
      }
      if (issuerUniqueID != null) {
         issuerUniqueID.print (_out, lookupString(-26223, 5201), _level + 1);
      }
      if (subjectUniqueID != null) {
         subjectUniqueID.print (_out, lookupString(-26219, -24707), _level + 1);
      }
      if (extensions != null) {
         extensions.print (_out, lookupString(-26209, 12804), _level + 1);
      }
      indent(_out, _level);
      _out.println ("");
   }


  /**
   * Fixed serialization id for this type.
   */
  private static final long serialVersionUID = 55L;

  /**
   * Returns its argument unchanged, so each catch block in decode rethrows the exception it caught
   * as it is.
   */
  private static Asn1Exception unwrapException(Asn1Exception parentException) {
    return parentException;
  }

  // decodes and caches one entry of the string table
  private static String lookupString(int id, int seed)
  {
          // Maps id to a table slot by XOR with a constant, keeping 16 bits. For id -26221
          // (0xFFFF9993) this gives 0x9993 ^ 0x9996 = 5, and id -26234 gives 16, the last of the
          // 17 slots.
          int index = 0xffff & (id ^ 0xffff9996);
          // Each slot is decoded once and the interned result is kept in stringCache, so later
          // calls with the same id return the same String instance.
          if(stringCache[index] == null)
          {
                  char chars[] = strings[index].toCharArray();
                  int shift;
                  // The low byte of the still-encoded first character selects a shift from a
                  // 256-way table; 255 takes the default.
                  switch(255 & chars[0])
                  {
                  case 0: shift = 123; break;
                  case 1: shift = 160; break;
                  case 2: shift = 28; break;
                  case 3: shift = 177; break;
                  case 4: shift = 254; break;
                  case 5: shift = 224; break;
                  case 6: shift = 40; break;
                  case 7: shift = 54; break;
                  case 8: shift = 77; break;
                  case 9: shift = 234; break;
                  case 10: shift = 154; break;
                  case 11: shift = 249; break;
                  case 12: shift = 163; break;
                  case 13: shift = 72; break;
                  case 14: shift = 21; break;
                  case 15: shift = 215; break;
                  case 16: shift = 188; break;
                  case 17: shift = 137; break;
                  case 18: shift = 167; break;
                  case 19: shift = 41; break;
                  case 20: shift = 200; break;
                  case 21: shift = 81; break;
                  case 22: shift = 218; break;
                  case 23: shift = 146; break;
                  case 24: shift = 128; break;
                  case 25: shift = 161; break;
                  case 26: shift = 255; break;
                  case 27: shift = 140; break;
                  case 28: shift = 149; break;
                  case 29: shift = 96; break;
                  case 30: shift = 118; break;
                  case 31: shift = 62; break;
                  case 32: shift = 228; break;
                  case 33: shift = 93; break;
                  case 34: shift = 14; break;
                  case 35: shift = 236; break;
                  case 36: shift = 135; break;
                  case 37: shift = 82; break;
                  case 38: shift = 27; break;
                  case 39: shift = 185; break;
                  case 40: shift = 34; break;
                  case 41: shift = 121; break;
                  case 42: shift = 7; break;
                  case 43: shift = 39; break;
                  case 44: shift = 190; break;
                  case 45: shift = 186; break;
                  case 46: shift = 136; break;
                  case 47: shift = 211; break;
                  case 48: shift = 88; break;
                  case 49: shift = 182; break;
                  case 50: shift = 217; break;
                  case 51: shift = 84; break;
                  case 52: shift = 33; break;
                  case 53: shift = 1; break;
                  case 54: shift = 231; break;
                  case 55: shift = 115; break;
                  case 56: shift = 31; break;
                  case 57: shift = 8; break;
                  case 58: shift = 83; break;
                  case 59: shift = 127; break;
                  case 60: shift = 20; break;
                  case 61: shift = 143; break;
                  case 62: shift = 238; break;
                  case 63: shift = 43; break;
                  case 64: shift = 151; break;
                  case 65: shift = 18; break;
                  case 66: shift = 142; break;
                  case 67: shift = 205; break;
                  case 68: shift = 42; break;
                  case 69: shift = 12; break;
                  case 70: shift = 209; break;
                  case 71: shift = 131; break;
                  case 72: shift = 110; break;
                  case 73: shift = 23; break;
                  case 74: shift = 89; break;
                  case 75: shift = 252; break;
                  case 76: shift = 187; break;
                  case 77: shift = 244; break;
                  case 78: shift = 223; break;
                  case 79: shift = 242; break;
                  case 80: shift = 112; break;
                  case 81: shift = 227; break;
                  case 82: shift = 73; break;
                  case 83: shift = 5; break;
                  case 84: shift = 15; break;
                  case 85: shift = 55; break;
                  case 86: shift = 57; break;
                  case 87: shift = 56; break;
                  case 88: shift = 192; break;
                  case 89: shift = 193; break;
                  case 90: shift = 155; break;
                  case 91: shift = 85; break;
                  case 92: shift = 207; break;
                  case 93: shift = 206; break;
                  case 94: shift = 61; break;
                  case 95: shift = 251; break;
                  case 96: shift = 16; break;
                  case 97: shift = 250; break;
                  case 98: shift = 119; break;
                  case 99: shift = 165; break;
                  case 100: shift = 26; break;
                  case 101: shift = 58; break;
                  case 102: shift = 0; break;
                  case 103: shift = 230; break;
                  case 104: shift = 3; break;
                  case 105: shift = 38; break;
                  case 106: shift = 103; break;
                  case 107: shift = 226; break;
                  case 108: shift = 25; break;
                  case 109: shift = 74; break;
                  case 110: shift = 64; break;
                  case 111: shift = 36; break;
                  case 112: shift = 220; break;
                  case 113: shift = 216; break;
                  case 114: shift = 202; break;
                  case 115: shift = 201; break;
                  case 116: shift = 49; break;
                  case 117: shift = 150; break;
                  case 118: shift = 100; break;
                  case 119: shift = 105; break;
                  case 120: shift = 19; break;
                  case 121: shift = 66; break;
                  case 122: shift = 59; break;
                  case 123: shift = 194; break;
                  case 124: shift = 24; break;
                  case 125: shift = 153; break;
                  case 126: shift = 99; break;
                  case 127: shift = 171; break;
                  case 128: shift = 51; break;
                  case 129: shift = 181; break;
                  case 130: shift = 229; break;
                  case 131: shift = 104; break;
                  case 132: shift = 157; break;
                  case 133: shift = 47; break;
                  case 134: shift = 97; break;
                  case 135: shift = 195; break;
                  case 136: shift = 76; break;
                  case 137: shift = 219; break;
                  case 138: shift = 178; break;
                  case 139: shift = 63; break;
                  case 140: shift = 129; break;
                  case 141: shift = 196; break;
                  case 142: shift = 106; break;
                  case 143: shift = 174; break;
                  case 144: shift = 130; break;
                  case 145: shift = 239; break;
                  case 146: shift = 222; break;
                  case 147: shift = 69; break;
                  case 148: shift = 232; break;
                  case 149: shift = 68; break;
                  case 150: shift = 46; break;
                  case 151: shift = 87; break;
                  case 152: shift = 198; break;
                  case 153: shift = 114; break;
                  case 154: shift = 75; break;
                  case 155: shift = 17; break;
                  case 156: shift = 126; break;
                  case 157: shift = 132; break;
                  case 158: shift = 134; break;
                  case 159: shift = 10; break;
                  case 160: shift = 4; break;
                  case 161: shift = 30; break;
                  case 162: shift = 184; break;
                  case 163: shift = 204; break;
                  case 164: shift = 147; break;
                  case 165: shift = 92; break;
                  case 166: shift = 212; break;
                  case 167: shift = 102; break;
                  case 168: shift = 91; break;
                  case 169: shift = 86; break;
                  case 170: shift = 116; break;
                  case 171: shift = 166; break;
                  case 172: shift = 172; break;
                  case 173: shift = 139; break;
                  case 174: shift = 197; break;
                  case 175: shift = 44; break;
                  case 176: shift = 221; break;
                  case 177: shift = 159; break;
                  case 178: shift = 246; break;
                  case 179: shift = 113; break;
                  case 180: shift = 13; break;
                  case 181: shift = 60; break;
                  case 182: shift = 173; break;
                  case 183: shift = 95; break;
                  case 184: shift = 79; break;
                  case 185: shift = 248; break;
                  case 186: shift = 241; break;
                  case 187: shift = 6; break;
                  case 188: shift = 11; break;
                  case 189: shift = 152; break;
                  case 190: shift = 179; break;
                  case 191: shift = 94; break;
                  case 192: shift = 170; break;
                  case 193: shift = 48; break;
                  case 194: shift = 35; break;
                  case 195: shift = 183; break;
                  case 196: shift = 67; break;
                  case 197: shift = 199; break;
                  case 198: shift = 191; break;
                  case 199: shift = 120; break;
                  case 200: shift = 213; break;
                  case 201: shift = 107; break;
                  case 202: shift = 156; break;
                  case 203: shift = 53; break;
                  case 204: shift = 22; break;
                  case 205: shift = 45; break;
                  case 206: shift = 122; break;
                  case 207: shift = 180; break;
                  case 208: shift = 80; break;
                  case 209: shift = 168; break;
                  case 210: shift = 148; break;
                  case 211: shift = 9; break;
                  case 212: shift = 145; break;
                  case 213: shift = 175; break;
                  case 214: shift = 52; break;
                  case 215: shift = 78; break;
                  case 216: shift = 117; break;
                  case 217: shift = 133; break;
                  case 218: shift = 109; break;
                  case 219: shift = 243; break;
                  case 220: shift = 125; break;
                  case 221: shift = 2; break;
                  case 222: shift = 203; break;
                  case 223: shift = 162; break;
                  case 224: shift = 138; break;
                  case 225: shift = 214; break;
                  case 226: shift = 29; break;
                  case 227: shift = 50; break;
                  case 228: shift = 111; break;
                  case 229: shift = 189; break;
                  case 230: shift = 253; break;
                  case 231: shift = 101; break;
                  case 232: shift = 37; break;
                  case 233: shift = 225; break;
                  case 234: shift = 240; break;
                  case 235: shift = 65; break;
                  case 236: shift = 70; break;
                  case 237: shift = 144; break;
                  case 238: shift = 237; break;
                  case 239: shift = 176; break;
                  case 240: shift = 164; break;
                  case 241: shift = 247; break;
                  case 242: shift = 124; break;
                  case 243: shift = 208; break;
                  case 244: shift = 90; break;
                  case 245: shift = 233; break;
                  case 246: shift = 141; break;
                  case 247: shift = 158; break;
                  case 248: shift = 169; break;
                  case 249: shift = 235; break;
                  case 250: shift = 98; break;
                  case 251: shift = 108; break;
                  case 252: shift = 32; break;
                  case 253: shift = 245; break;
                  case 254: shift = 210; break;
                  default: shift = 71; break;
                  }
                  // Each key starts from one byte of seed minus the shift, wrapped into 0 to 255.
                  // For seed 30312 (0x7668) the low byte is 104, so a shift of 123 gives -19,
                  // corrected to 237.
                  int evenKey = (seed & 0xff) - shift;
                  if(evenKey < 0)
                  {
                          evenKey += 256;
                  }
                  // The odd-position key uses the second byte of seed, so seed 30312 contributes
                  // 118 here before the shift is taken off.
                  int oddKey = ((seed & 0xffff) >>> 8) - shift;
                  if(oddKey < 0)
                  {
                          oddKey += 256;
                  }
                  // Even and odd positions use separate running keys. After each character is
                  // XORed, its key is rotated right by 3 bits within 8 bits and XORed with the new
                  // character, so each output depends on all earlier characters of the same
                  // parity.
                  for(int pos = 0; pos < chars.length; pos++)
                          if(pos % 2 == 0)
                          {
                                  chars[pos] ^= evenKey;
                                  evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[pos];
                                  // Masking keeps the key in 0 to 255. Without it, the left shift
                                  // by 5 would leave higher bits that would change later XORs.
                                  evenKey &= 0xff;
                          } else
                          {
                                  chars[pos] ^= oddKey;
                                  oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[pos];
                                  oddKey &= 0xff;
                          }
                  // Interning makes the cached text share storage with equal string constants.
                  stringCache[index] = (new String(chars)).intern();
          }
          return stringCache[index];
  }
  /**
   * Indexed by the slot number from lookupString; holds the 17 still-encoded entries.
   */
  private static final String strings[];
  /**
   * Has the same length as strings; a null slot means the entry is not yet decoded.
   */
  private static final String stringCache[];
  static {
          // each chunk is a length character followed by that many encoded characters
          String decoded[] = new String[17];
          // count is the next free slot in decoded, and each chunk fills one slot.
          int count = 0;
          String packed = "";
          int packedLength = packed.length();
          // Length of the first chunk of the first block; later lengths are read from the
          // character after each chunk.
          char chunkLength = '\t';
          // Starts at -1 because the loop increments pos before each chunk, which also steps over
          // the length character.
          int pos = -1;
          int key = 43;
          boolean secondBlock = false;
          while(true)
          {
                  pos++;
                  char chars[] = packed.substring(pos, pos + chunkLength).toCharArray();
                  int charPos = 0;
                  do
                  {
                          int mask;
                          // The XOR mask cycles through seven values by position and is combined
                          // with the block key. With key 43 (0x2B), positions 0 and 7 both use
                          // 0x2B ^ 0x5B = 0x70.
                          switch(charPos % 7)
                          {
                          case 0:
                                  mask = 0x5b;
                                  break;

                          case 1:
                                  mask = 53;
                                  break;

                          case 2:
                                  mask = 82;
                                  break;

                          case 3:
                                  mask = 37;
                                  break;

                          case 4:
                                  mask = 81;
                                  break;

                          case 5:
                                  mask = 9;
                                  break;

                          default:
                                  mask = 67;
                                  break;
                          }
                          chars[charPos] = (char)(chars[charPos] ^ (key ^ mask));
                          charPos++;
                  } while(charPos < chars.length);
                  decoded[count++] = (new String(chars)).intern();
                  // pos now points at the next chunk's length character, or at the end of the
                  // block.
                  pos += chunkLength;
                  if(pos < packedLength)
                  {
                          chunkLength = packed.charAt(pos);
                          continue;
                  }
                  // After the first block, the loop restarts on a second block with key 85 and
                  // first chunk length 8, and it stops after that block.
                  if(secondBlock)
                          break;
                  packed = "";
                  packedLength = packed.length();
                  chunkLength = '\b';
                  pos = -1;
                  key = 85;
                  secondBlock = true;
          }
          // Both tables must exist before any lookupString call, and the static initializer runs
          // before any method of the class is used.
          strings = decoded;
          stringCache = new String[17];
          // Passes the key from TypeKeyHolder to setKey once the tables are in place.
          setKey(TypeKeyHolder.key);
  }

}
