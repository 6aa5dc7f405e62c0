/*
 * Holds the components of a message header as an ASN.1 SEQUENCE and converts it to and from BER
 * through the runtime's decode and encode buffers. decode clears every field with init, then reads
 * the components strictly in declaration order: an INTEGER version, two GeneralName values, and up
 * to nine optional fields wrapped in context tags [0] to [8]. Fields it does not find stay null.
 * encode walks the same fields from last to first, writes each value before its tag, and returns
 * the total byte count. print writes the non-null fields as an indented tree, using a static text
 * table that is built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

/**
 * Callers read and write the public fields directly. A null field means the component is absent,
 * except for pvno, sender and recipient, which encode and decode treat as required and reject when
 * missing.
 */
public class PKIHeader extends Asn1Type {

   private static final long serialVersionUID = 55L;

   /**
    * Required version number, carried as a universal INTEGER (tag class 0, primitive, number 2)
    * with no context wrapper.
    */
   public PKIHeader_pvno pvno;

   /**
    * Required, and untagged at this level: decode accepts it only when the next tag is one of the
    * nine context tags a GeneralName alternative can start with.
    */
   public GeneralName sender;

   /**
    * Required, checked the same way as sender and read straight after it.
    */
   public GeneralName recipient;

   /**
    * Optional. In BER it appears inside a constructed context tag [0], and that wrapper's length
    * must match the bytes the time value uses.
    */
   public Asn1GeneralizedTime messageTime;

   /**
    * Optional, wrapped in constructed context tag [1].
    */
   public AlgorithmIdentifier protectionAlg;

   /**
    * Optional, wrapped in constructed context tag [2]; decode does not compare its wrapper length
    * with the bytes it uses.
    */
   public Asn1OctetString senderKID;

   /**
    * Optional, wrapped in context tag [3], with the same unchecked length as senderKID.
    */
   public Asn1OctetString recipKID;

   /**
    * Optional, wrapped in context tag [4] with a length check.
    */
   public Asn1OctetString transactionID;

   /**
    * Optional, wrapped in context tag [5] with a length check.
    */
   public Asn1OctetString senderNonce;

   /**
    * Optional, wrapped in context tag [6] with a length check.
    */
   public Asn1OctetString recipNonce;

   /**
    * Optional, wrapped in context tag [7] with a length check.
    */
   public PKIFreeText freeText;

   /**
    * Optional. Unlike the other tagged fields, encode writes no outer [8] tag for it, and decode
    * matches [8] with the last flag false. Change both together or neither.
    */
   public PKIHeader_generalInfo generalInfo;


   /**
    * Leaves every component null, so the object must be filled in before encode, which rejects a
    * missing pvno, sender or recipient.
    */
   public PKIHeader () {
      init ();
   }

   /**
    * Stores the given objects as they are; any null argument leaves that component out of the
    * encoding.
    */
   public PKIHeader (
    PKIHeader_pvno pvno,
    GeneralName sender,
    GeneralName recipient,
    Asn1GeneralizedTime messageTime,
    AlgorithmIdentifier protectionAlg,
    Asn1OctetString senderKID,
    Asn1OctetString recipKID,
    Asn1OctetString transactionID,
    Asn1OctetString senderNonce,
    Asn1OctetString recipNonce,
    PKIFreeText freeText,
    PKIHeader_generalInfo generalInfo
   ) {
      this.pvno = pvno;
      this.sender = sender;
      this.recipient = recipient;
      this.messageTime = messageTime;
      this.protectionAlg = protectionAlg;
      this.senderKID = senderKID;
      this.recipKID = recipKID;
      this.transactionID = transactionID;
      this.senderNonce = senderNonce;
      this.recipNonce = recipNonce;
      this.freeText = freeText;
      this.generalInfo = generalInfo;

   }

   /**
    * Sets only the required components; the nine optional fields keep their default null and are
    * skipped by encode.
    */
   public PKIHeader (
    PKIHeader_pvno pvno,
    GeneralName sender,
    GeneralName recipient
   ) {
      this.pvno = pvno;
      this.sender = sender;
      this.recipient = recipient;

   }

   /**
    * Wraps each raw value in a new runtime object. This makes messageTime and all five
    * octet-string fields non-null, so encode always writes them, unlike the object constructor,
    * where null leaves a field out.
    */
   public PKIHeader (
    long pvno,
    GeneralName sender,
    GeneralName recipient,
    String messageTime,
    AlgorithmIdentifier protectionAlg,
    byte[] senderKID,
    byte[] recipKID,
    byte[] transactionID,
    byte[] senderNonce,
    byte[] recipNonce,
    PKIFreeText freeText,
    PKIHeader_generalInfo generalInfo
   ) {
      // The long version number becomes the INTEGER wrapper that encode writes first in the
      // sequence.
      this.pvno = new PKIHeader_pvno (pvno);
      this.sender = sender;
      this.recipient = recipient;
      this.messageTime = new Asn1GeneralizedTime (messageTime);
      this.protectionAlg = protectionAlg;
      this.senderKID = new Asn1OctetString (senderKID);
      this.recipKID = new Asn1OctetString (recipKID);
      this.transactionID = new Asn1OctetString (transactionID);
      this.senderNonce = new Asn1OctetString (senderNonce);
      this.recipNonce = new Asn1OctetString (recipNonce);
      this.freeText = freeText;
      this.generalInfo = generalInfo;

   }

   /**
    * Same as the three-object constructor, but builds the version wrapper from a plain long.
    */
   public PKIHeader (
    long pvno,
    GeneralName sender,
    GeneralName recipient
   ) {
      this.pvno = new PKIHeader_pvno (pvno);
      this.sender = sender;
      this.recipient = recipient;

   }


   /**
    * Clears every component so a reused instance keeps nothing from an earlier decode. decode
    * relies on this, because it only assigns the fields it actually finds in the input.
    */
   public void init () {
      pvno = null;
      sender = null;
      recipient = null;
      messageTime = null;
      protectionAlg = null;
      senderKID = null;
      recipKID = null;
      transactionID = null;
      senderNonce = null;
      recipNonce = null;
      freeText = null;
      generalInfo = null;

   }


   @Override
   public void decode(
      Asn1BerDecodeBuffer buffer,
      boolean explicit,
      int totalLength) throws Asn1Exception, IOException {
      boolean withinSet = PKIStatusInfo.abortOnError;

      int length;
      Asn1Exception explicitExcept;
      if (explicit) {
         try {
            // With an explicit tag, the outer SEQUENCE header gives the content length. Otherwise
            // the caller has already read the tag and passes the length in totalLength.
            length = matchTag (
               buffer, Asn1Tag.SEQUENCE);
         }
         catch (Asn1Exception excep) {
            throw excep;
         }
      }
      else
         length = totalLength;

      init ();

      // The container limits reading to length bytes from here, so expired() and matchElemTag stop
      // at the end of this sequence rather than running into the next element.
      Asn1BerDecodeContext container = new Asn1BerDecodeContext (
         buffer, length);
      IntHolder implicitLength = new IntHolder();

      // The version must come first as a universal INTEGER; any other leading tag raises a
      // missing-required error at once.
      if (container.matchElemTag (
       (short) 0, (short) 0, 2, implicitLength, false))
      {
         pvno = new PKIHeader_pvno ();
         pvno.decode (buffer, true, implicitLength.value);
         if (withinSet)
         {
            BaseASNWrapper.errorCount++;
            explicitExcept = new Asn1MissingRequiredException (
               buffer, strings [3]);
            throw explicitExcept;
         }
      }
      else {
         explicitExcept = new Asn1MissingRequiredException (
            buffer, strings [3]);
         throw explicitExcept;
      }

      // When the content ends right after the version, sender is missing, and this is reported as
      // a missing required component rather than a length error.
      if (!container.expired ())
      {

         // peekTag looks at the next tag without consuming it, so GeneralName.decode can read the
         // tag again itself to choose its alternative.
         Asn1Tag tag = buffer.peekTag ();
         try
         {
            // Tags 0, 3, 4 and 5 are listed as constructed (32) and tags 1, 2, 6, 7 and 8 as
            // primitive (0). Any other tag here means sender is absent or out of place.
            if (tag.equals (
             (short) 128, (short) 32, 0) || tag.equals (
             (short) 128, (short) 0, 1) || tag.equals (
             (short) 128, (short) 0, 2) || tag.equals (
             (short) 128, (short) 32, 3) || tag.equals (
             (short) 128, (short) 32, 4) || tag.equals (
             (short) 128, (short) 32, 5) || tag.equals (
             (short) 128, (short) 0, 6) || tag.equals (
             (short) 128, (short) 0, 7) || tag.equals (
             (short) 128, (short) 0, 8))
            {
               sender = new GeneralName ();
               sender.decode (buffer, true, implicitLength.value);
            }
            else {
               explicitExcept = new Asn1MissingRequiredException (
                  buffer, strings [1]);
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }
      else {
         explicitExcept = new Asn1MissingRequiredException (
            buffer, strings [0]);
         throw explicitExcept;
      }

      // recipient needs bytes left after sender and must start with the same set of alternative
      // tags.
      if (!container.expired ())
      {

         Asn1Tag tag = buffer.peekTag ();
         try
         {
            if (tag.equals (
             (short) 128, (short) 32, 0) || tag.equals (
             (short) 128, (short) 0, 1) || tag.equals (
             (short) 128, (short) 0, 2) || tag.equals (
             (short) 128, (short) 32, 3) || tag.equals (
             (short) 128, (short) 32, 4) || tag.equals (
             (short) 128, (short) 32, 5) || tag.equals (
             (short) 128, (short) 0, 6) || tag.equals (
             (short) 128, (short) 0, 7) || tag.equals (
             (short) 128, (short) 0, 8))
            {
               recipient = new GeneralName ();
               recipient.decode (buffer, true, implicitLength.value);
            }
            else {
               explicitExcept = new Asn1MissingRequiredException (
                  buffer, strings [4]);
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }
      else {
         explicitExcept = new Asn1MissingRequiredException (
            buffer, strings [2]);
         throw explicitExcept;
      }

      // Each optional field is tried once, in order, and matchElemTag succeeds only when the next
      // tag is the expected one. For example, an input holding the version, two names and only [4]
      // skips [0] to [3], reads transactionID, and leaves the others null.
      if (container.matchElemTag (
       (short) 128, (short) 32, 0, implicitLength, true))
      {
         // The bytes consumed are measured around the inner decode: if the [0] wrapper says 15 but
         // the time value uses 14, an invalid length error is thrown, unless the reported length
         // is -9999.
         int actualLength = buffer.getByteCount ();
         messageTime = new Asn1GeneralizedTime (true);
         messageTime.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      if (container.matchElemTag (
       (short) 128, (short) 32, 1, implicitLength, true))
      {
         // Same wrapper-versus-content length check as messageTime, for the algorithm under [1].
         int actualLength = buffer.getByteCount ();
         protectionAlg = new AlgorithmIdentifier ();
         protectionAlg.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      try {
         // No byte count is taken here, so a wrapper length that does not match the octet string
         // is not detected for senderKID.
         if (container.matchElemTag (
          (short) 128, (short) 32, 2, implicitLength,
            true))
         {
            senderKID = new Asn1OctetString ();
            senderKID.decode (buffer, true, implicitLength.value);
         }
      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      try {
         // Like senderKID, recipKID under [3] is decoded without a length comparison.
         if (container.matchElemTag (
          (short) 128, (short) 32, 3, implicitLength,
           true))
         {
            recipKID = new Asn1OctetString ();
            recipKID.decode (buffer, true, implicitLength.value);
         }
      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      // transactionID under [4] gets the consumed-length check used for messageTime.
      if (container.matchElemTag (
       (short) 128, (short) 32, 4, implicitLength, true))
      {
         int actualLength = buffer.getByteCount ();
         transactionID = new Asn1OctetString ();
         transactionID.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      // senderNonce under [5] gets the same consumed-length check.
      if (container.matchElemTag (
       (short) 128, (short) 32, 5, implicitLength, true))
      {
         int actualLength = buffer.getByteCount ();
         senderNonce = new Asn1OctetString ();
         senderNonce.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      // recipNonce under [6] gets the same consumed-length check.
      if (container.matchElemTag (
       (short) 128, (short) 32, 6, implicitLength, true))
      {
         int actualLength = buffer.getByteCount ();
         recipNonce = new Asn1OctetString ();
         recipNonce.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      // freeText under [7] gets the same consumed-length check.
      if (container.matchElemTag (
       (short) 128, (short) 32, 7, implicitLength, true))
      {
         int actualLength = buffer.getByteCount ();
         freeText = new PKIFreeText ();
         freeText.decode (buffer, true, implicitLength.value);
         actualLength = buffer.getByteCount () - actualLength;
         try
         {
            if (actualLength != implicitLength.value &&
              implicitLength.value != -9999)
            {
               explicitExcept = new Asn1InvalidLengthException ();
               throw explicitExcept;
            }
         }

         catch (Asn1Exception excep) {
            throw excep;
         }
      }

      try {
         // The last flag is false here, unlike the other optional fields, and the matching encode
         // writes no [8] wrapper. generalInfo.decode is given the length as matched.
         if (container.matchElemTag (
          (short) 128, (short) 32, 8, implicitLength,
            false))
         {
            generalInfo = new PKIHeader_generalInfo ();
            generalInfo.decode (buffer, true, implicitLength.value);
         }
      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      // a known component after the end of the sequence is out of order
      if (!container.expired ())
      {
         // Bytes that remain but carry an unknown tag are left in place without error; only a tag
         // this sequence already defines counts as misplaced.
         Asn1Tag tag = buffer.peekTag ();
         if (tag.equals (
           (short) 0, (short) 0, 2) || tag.equals (
           (short) 128, (short) 32, 0) || tag.equals (
           (short) 128, (short) 32, 1) || tag.equals (
           (short) 128, (short) 32, 2) || tag.equals (
           (short) 128, (short) 32, 3) || tag.equals (
           (short) 128, (short) 32, 4) || tag.equals (
           (short) 128, (short) 32, 5) || tag.equals (
           (short) 128, (short) 32, 6) || tag.equals (
           (short) 128, (short) 32, 7) || tag.equals (
           (short) 128, (short) 32, 8))
         {
            explicitExcept = new Asn1SeqOrderException ();
            throw explicitExcept;
         }
      }
   }


   @Override
   public int encode(
      Asn1BerEncodeBuffer buffer,
      boolean explicit) throws Asn1Exception {
      // Components are encoded last field first because each tag and length is written after its
      // content, and the lengths add up in reverseOffset.
      boolean withinSet = PKIStatusInfo.abortOnError;
      int reverseOffset = 0;
      Asn1Exception explicitExcept;

      // componentAndAnyLength is reused for every field; it holds only the inner length that the
      // following encodeTagAndLength needs.
      int componentAndAnyLength = 0;
      if (generalInfo != null)
      {
         componentAndAnyLength =
            generalInfo.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
      }
      if (freeText != null)
      {
         componentAndAnyLength =
            freeText.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         // The [7] wrapper's length is the inner encoding's size, and the wrapper's own header
         // bytes are added on top. Example: a 10-byte inner value with a 2-byte header adds 12 to
         // reverseOffset.
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 7, componentAndAnyLength);
      }
      if (recipNonce != null)
      {
         componentAndAnyLength =
            recipNonce.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 6, componentAndAnyLength);
      }
      if (senderNonce != null)
      {
         componentAndAnyLength =
            senderNonce.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 5, componentAndAnyLength);
      }
      if (transactionID != null)
      {
         componentAndAnyLength =
            transactionID.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 4, componentAndAnyLength);
      }
      if (recipKID != null)
      {
         componentAndAnyLength =
            recipKID.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 3, componentAndAnyLength);
      }
      if (senderKID != null)
      {
         componentAndAnyLength =
            senderKID.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 2, componentAndAnyLength);
      }
      if (protectionAlg != null)
      {
         componentAndAnyLength =
            protectionAlg.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 1, componentAndAnyLength);
      }
      if (messageTime != null)
      {
         componentAndAnyLength =
            messageTime.encode (buffer, true);
         reverseOffset += componentAndAnyLength;
         reverseOffset += buffer.encodeTagAndLength (
          (short) 128, (short) 32, 0, componentAndAnyLength);
      }

      try
      {
         // recipient and sender are written with no context wrapper, because GeneralName carries
         // its own choice tag, matching how decode peeks at that tag.
         if (recipient != null)
         {
            componentAndAnyLength =
               recipient.encode (buffer, true);
            reverseOffset += componentAndAnyLength;
            if (withinSet)
            {
               explicitExcept = new Asn1MissingRequiredException (
                 strings [19]);
               throw explicitExcept;
            }
         }
         else {
            explicitExcept = new Asn1MissingRequiredException (
              strings [19]);
            throw explicitExcept;
         }

      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      try
      {
         // A null sender stops encoding with a missing-required error; the bytes written so far
         // stay in the buffer.
         if (sender != null)
         {
            componentAndAnyLength =
               sender.encode (buffer, true);
            reverseOffset += componentAndAnyLength;
         }
         else {
            explicitExcept = new Asn1MissingRequiredException (
              strings [18]);
            throw explicitExcept;
         }

      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      try
      {
         // The version is written last, so it ends up first in the output, matching the order
         // decode expects.
         if (pvno != null)
         {
            componentAndAnyLength =
               pvno.encode (buffer, true);
            reverseOffset += componentAndAnyLength;
         }
         else {
            explicitExcept = new Asn1MissingRequiredException (
              strings [20]);
            throw explicitExcept;
         }

      }
      catch (Asn1Exception excep) {
         throw excep;
      }

      // Worked total: a 12-byte transactionID part, recipient 20, sender 20 and pvno 3 give 55
      // content bytes. A 2-byte SEQUENCE header makes the result 57.
      if (explicit)
         reverseOffset += buffer.encodeTagAndLength (
            Asn1Tag.SEQUENCE, reverseOffset);

      // The returned count covers everything this call wrote, so an enclosing encoder can add it
      // to its own running length.
      return reverseOffset;
   }


   @Override
   public void print(
      PrintStream out,
      String varName,
      int level) {

         // Each nested value prints at level + 1, so the tree's indentation follows the nesting.
         // Fields are listed in decode order, and null fields are skipped without output.
         indent (out, level);
         out.println (varName + strings [16]);

         try
         {
            if (pvno != null)
               pvno.print (out, strings [7],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (sender != null)
               sender.print (out, strings [9],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (recipient != null)
               recipient.print (out, strings [5],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (messageTime != null)
               messageTime.print (out, strings [14],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (protectionAlg != null)
               protectionAlg.print (out, strings [17],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (senderKID != null)
               senderKID.print (out, strings [10],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (recipKID != null)
               recipKID.print (out, strings [8],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (transactionID != null)
               transactionID.print (out, strings [15],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (senderNonce != null)
               senderNonce.print (out, strings [6],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (recipNonce != null)
               recipNonce.print (out, strings [11],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (freeText != null)
               freeText.print (out, strings [12],
                  level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
         try
         {
            if (generalInfo != null)
               generalInfo.print (out, strings [13],
                 level + 1);
         }
         catch (Asn1MissingRequiredException excep) {
            throw excep;
         }
      // The closing indent and empty line end this value's block in the printed tree.
      indent (out, level); out.println ("");
   }

   /**
    * A text table shared by decode, encode and print for exception messages and printed labels.
    * Each use refers to a fixed index, and the array is filled once in the static block below.
    */
   private static final String strings [];

   // XORs each character with a repeating five-value key
   private static String decode (String encoded) {
      // Works on a copy of the characters, so the argument string is left unchanged.
      char[] chars = encoded.toCharArray ();
      for (int i = 0; i < chars.length; i++) {
         int key;
         // The key depends only on the position mod 5, so the same five values repeat along the
         // string.
         switch (i % 5) {
            case 0:
               key = 38;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 31;
               break;
            case 3:
               key = 25;
               break;
            default:
               key = 77;
               break;
         }
         chars [i] = (char) (chars [i] ^ key);
      }
      // Interning makes equal results share one String instance.
      return new String (chars).intern ();
   }

   static
   {
      // The table has 21 entries, indices 0 to 20, and every reference above uses an index in that
      // range.
      strings = new String [] {
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode (""),
         decode ("")
      };
      // Runs once when the class loads, after the table has been filled.
      setKey (RuntimeKey.key);
   }
}
