/*
 * Maps a two-field ASN.1 SEQUENCE, a UTC time and a DataObjectDigitalSignature, to and from BER.
 * decode optionally reads the outer SEQUENCE header, clears both fields, then requires context tag
 * [0] for the time and constructed context tag [1] for the signature, in that order. It rejects a
 * repeat of either tag left in the sequence. encode writes the signature before the time, and each
 * value before its own tag, so the buffer is built from the end backwards, and it returns the byte
 * count. print writes the non-null fields one indent deeper.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs.DataObjectDigitalSignature;

public class TimeStamp
   extends Asn1Type
{
   // Member Variables
   public Asn1UTCTime time;
   public DataObjectDigitalSignature signData;

   // Constructors
   public TimeStamp () {
      init ();
   }

   public TimeStamp (Asn1UTCTime time_, DataObjectDigitalSignature signData_) {
      time = time_;
      signData = signData_;
   }

   public TimeStamp (String time_, DataObjectDigitalSignature signData_) {
      time = new Asn1UTCTime(time_);
      signData = signData_;
   }

   public void init () {
      time = null;
      signData = null;
   }

   // Methods

   /**
    * Decode ASN.1 value from aBuf
    */
   public void decode(
      Asn1BerDecodeBuffer aBuf,
      boolean explicitTagging,
      int implicitLength)
   throws
      Asn1Exception, java.io.IOException
   {
      int llen = implicitLength;

      if (explicitTagging)
         llen = matchTag(aBuf, Asn1Tag.SEQUENCE);

      // Clears both fields first, so a reused object does not keep a value from an earlier decode
      // when this one fails part way.
      init();

      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(aBuf, llen);

      IntHolder elemLen = new IntHolder();
   // 0x0080 is the context-specific class and 0x0000 the primitive form, so this matches [0];
   // elemLen receives the content length that the implicit decode of the time then uses.
   if (_context.matchElemTag((short)0x0080, (short)0x0000, 0, elemLen, true)) {
   	time = new Asn1UTCTime(true);
   	time.decode(aBuf, false, elemLen.value);
   } else
   	throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
   if (_context.matchElemTag((short)0x0080, (short)0x0020, 1, elemLen, true)) {
   	signData = new DataObjectDigitalSignature();
   		signData.decode(aBuf, false, elemLen.value);
   } else
   	throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);

      // Bytes left inside the sequence that start with [0] or [1] mean a field was repeated, which
      // is reported as an order error.
      if (! _context.expired()) {
         Asn1Tag _tag = aBuf.peekTag();

         if (_tag.equals((short)0x0080, (short)0x0000, 0))
            throw new Asn1SeqOrderException();
         else if (_tag.equals((short)0x0080, (short)0x0020, 1))
            throw new Asn1SeqOrderException();
      }
   }

   /**
    * Encode ASN.1 value to aBuf
    */
   public int encode(
      Asn1BerEncodeBuffer aBuf,
      boolean explicitTagging)
   throws
      Asn1Exception
   {
      int _aal = 0;
      int len = 0;

      // Both fields must be set before encoding; a null one throws NullPointerException at its
      // encode call.
      len = signData.encode(aBuf, false);
      len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0020, 1, len);
      _aal += len;

      len = time.encode(aBuf, false);
      len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 0, len);
      _aal += len;

      if (explicitTagging)
         _aal += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

      return (_aal);
   }

   public void print (PrintStream _out, String _varName, int _level) {
   	indent (_out, _level);
   	_out.println (_varName + " {");

   	if (time != null) time.print (_out, "time", _level + 1);
   	if (signData != null) signData.print (_out, "signData", _level + 1);

   	indent (_out, _level);
   	_out.println ("}");
   }

}
