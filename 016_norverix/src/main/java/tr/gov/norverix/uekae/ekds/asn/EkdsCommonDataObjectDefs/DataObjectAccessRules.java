/*
 * Maps a SEQUENCE of four AccessRule bit strings (read, write, update and erase) to and from BER,
 * carried under primitive context tags [0] to [3]. decode reads them strictly in tag order, each
 * one only after the previous one matched, and any absent field throws a missing-required
 * exception. A leftover [0] to [3] tag after erase is an order error. encode writes them in
 * reverse, erase first, and sums each field's content, tag and length bytes.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsCommonDataObjectDefs;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class DataObjectAccessRules
   extends Asn1Type
{
   // Member Variables
   public AccessRule read;
   public AccessRule write;
   public AccessRule update;
   public AccessRule erase;

   // Constructors
   public DataObjectAccessRules () {
      init ();
   }

   /**
    * Stores the four references as given; none is checked here, but encode calls each one, so all
    * four must be non-null by then.
    */
   public DataObjectAccessRules (AccessRule read_,
   							AccessRule write_,
   							AccessRule update_,
   							AccessRule erase_) {
      read = read_;
      write = write_;
      update = update_;
      erase = erase_;
   }

   public void init () {
      read = null;
      write = null;
      update = null;
      erase = null;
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

      // Resets all four fields so nothing from a previous decode survives a failure part way
      // through.
      init();

      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(aBuf, llen);

      IntHolder elemLen = new IntHolder();
      // The nesting enforces order. For a stream holding [0] then [2], the [0] branch decodes
      // read, the [1] match fails on the [2] tag, and a missing-required exception is thrown
      // before update is looked at.
      if (_context.matchElemTag((short)0x0080, (short)0x0000, 0, elemLen, true))
      {
      	read = new AccessRule();
          // explicitTagging is false because the [0] tag replaces the bit string's own tag;
          // elemLen gives its content length.
          read.decode(aBuf, false, elemLen.value);

          if (_context.matchElemTag((short)0x0080, (short)0x0000, 1, elemLen, true))
          {
          	write = new AccessRule();
              write.decode(aBuf, false, elemLen.value);

              if (_context.matchElemTag((short)0x0080, (short)0x0000, 2, elemLen, true))
              {
              	update = new AccessRule();
                  update.decode(aBuf, false, elemLen.value);

                  if (_context.matchElemTag((short)0x0080, (short)0x0000, 3, elemLen, true))
                  {
                  	erase = new AccessRule();
                      erase.decode(aBuf, false, elemLen.value);
                  }
                  else
                      throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
              }
              else
                  throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
          }
          else
              throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);
      }
      else
          throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(aBuf);

      if (! _context.expired()) {
         Asn1Tag _tag = aBuf.peekTag();

         if (_tag.equals((short)0x0080, (short)0x0000, 0))
            throw new Asn1SeqOrderException();
         else if (_tag.equals((short)0x0080, (short)0x0000, 1))
            throw new Asn1SeqOrderException();
         else if (_tag.equals((short)0x0080, (short)0x0000, 2))
            throw new Asn1SeqOrderException();
         else if (_tag.equals((short)0x0080, (short)0x0000, 3))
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

   	// Example: if erase encodes 2 content bytes, the one-byte [3] tag and one-byte length add 2
   	// more, so len is 4. Four such fields give _aal 16, and the outer SEQUENCE header adds 2 for
   	// 18.
   	len = erase.encode(aBuf, false);
   	len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 3, len);
   	_aal += len;

   	len = update.encode(aBuf, false);
   	len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 2, len);
   	_aal += len;

   	len = write.encode(aBuf, false);
   	len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 1, len);
   	_aal += len;

   	len = read.encode(aBuf, false);
   	len += aBuf.encodeTagAndLength((short)0x0080, (short)0x0000, 0, len);
   	_aal += len;

   	if (explicitTagging)
   		_aal += aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);

		return (_aal);
   }

   public void print (java.io.PrintStream _out, String _varName, int _level) {
   	indent (_out, _level);
   	_out.println (_varName + " {");

   	if (read != null) read.print (_out, "read", _level + 1);
   	if (write != null) write.print (_out, "write", _level + 1);
   	if (update != null) update.print (_out, "update", _level + 1);
   	if (erase != null) erase.print (_out, "erase", _level + 1);

   	indent (_out, _level);
   	_out.println ("}");
   }

}
