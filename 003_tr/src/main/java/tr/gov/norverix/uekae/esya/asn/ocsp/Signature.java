/*
 * Signature is a BER-encoded SEQUENCE of a required algorithm identifier, a required BIT STRING
 * signature and an optional certificate list wrapped in an explicit context tag [0]. decode reads
 * the fields in that order and rejects a missing required field or a recognised tag that reappears
 * after its place. encode writes the fields in reverse, putting each tag and length after its
 * content, so the buffer is filled from the end. print writes an indented dump of the fields that
 * are present. A static initialiser fills the label table that the exceptions and print use.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class Signature extends Asn1Type {
   private static final long serialVersionUID = 55L;
   public AlgorithmIdentifier signatureAlgorithm;
   public Asn1BitString signature;
   /**
    * Optional field: null means absent, and encode then leaves out the whole [0] element.
    */
   public _SeqOfCertificate certs;

   /**
    * Filled once by the static block below and indexed by position, so the indexes in decode,
    * encode and print must match that table.
    */
   private static final String[] fieldLabels;
   
   public Signature() {
      init();
   }

   /**
    * Sets the fields directly without calling init; a null certs here is simply left out when
    * encoding.
    */
   public Signature (AlgorithmIdentifier signatureAlgorithm_, 
                     Asn1BitString signature_, _SeqOfCertificate certs_) {
      signatureAlgorithm = signatureAlgorithm_;
      signature = signature_;
      certs = certs_;
    }
    
    /**
     * certs keeps its default null, so the encoded form carries no [0] element.
     */
    public Signature (AlgorithmIdentifier signatureAlgorithm_, 
                      Asn1BitString signature_) {
    signatureAlgorithm = signatureAlgorithm_;
    signature = signature_;
    }
    
    public void init() {
    signatureAlgorithm = null;
    signature = null;
      certs = null;
    }
    
   public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int implLen)
   throws Asn1Exception, IOException
   {
      // When explicit, matchTag consumes the outer SEQUENCE tag and returns its content length;
      // otherwise the caller has already read the tag and passes that length as implLen.
      int _elmtLen = _explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : implLen;
    
      // Clearing first means a reused object cannot keep certs from an earlier decode when the
      // optional field is absent this time.
      init();
    
      // Later tag matches stay within the _elmtLen content bytes of this SEQUENCE.
      Asn1BerDecodeContext _c = new Asn1BerDecodeContext(_buf, _elmtLen);
      IntHolder elemLen = new IntHolder();
    
      // Universal constructed tag 16 (SEQUENCE) must come first; if it is absent, decoding fails.
      if (_c.matchElemTag((short)0,(short)32,(int)16, elemLen, false)) {
         signatureAlgorithm = new AlgorithmIdentifier();
         signatureAlgorithm.decode (_buf, true, elemLen.value);
      } else {  // Field not present - check if field is required
         throw new Asn1MissingRequiredException(_buf, fieldLabels[1]);
      }
      
      // Universal primitive tag 3 (BIT STRING).
      if (_c.matchElemTag((short)0,(short)0,(int)3, elemLen, false)) {
         signature = new Asn1BitString();
         signature.decode (_buf, true, elemLen.value);
      } else {  // Field not present - check if field is required
         throw new Asn1MissingRequiredException(_buf, fieldLabels[0]);
      }
      
      // Context-specific constructed tag [0]; because the field is optional, no match just leaves
      // certs null.
      if (_c.matchElemTag((short)128,(short)32,(int)0, elemLen, true)) {
         // Byte count before the inner decode, so the bytes consumed can be checked against the
         // length in the [0] header.
         int _numBytes = _buf.getByteCount();
         certs = new _SeqOfCertificate();
         certs.decode (_buf, true, elemLen.value);
         // Unless elemLen holds the -9999 value, the inner SEQUENCE must fill exactly the [0]
         // length; bytes left over or overrun fail the decode.
         if ((_buf.getByteCount()-_numBytes != elemLen.value) &&
             (elemLen.value != -9999))
            throw new Asn1InvalidLengthException ();
      }
      
      // Content left over that starts with one of the three known tags means a field is repeated
      // or out of order; other tags are left unread.
      if (!_c.expired()) {
         // Check for a field out of order
         Asn1Tag tag_ = _buf.peekTag();
         if (tag_.equals((short)0,(short)32,(int)16) ||
             tag_.equals((short)0,(short)0,(int)3) ||
             tag_.equals((short)128,(short)32,(int)0)) {
            throw new Asn1SeqOrderException(); 
         }
      }
   }

   public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
   throws Asn1Exception
   {    
      int _bytesEncoded = 0;
      
      // Last field first, because the buffer is written backwards.
      if (certs != null) {
         int _contentLen = certs.encode (_buf, true);
         _bytesEncoded += _contentLen;
         // The [0] header is written after its content using the content length; its own bytes are
         // added to the total as well.
         _bytesEncoded += _buf.encodeTagAndLength((short)128,(short)32,(int)0,_contentLen);
      }
      
      if (signature != null) {
         _bytesEncoded += signature.encode (_buf, true);
      } else {
         throw new Asn1MissingRequiredException(fieldLabels[7]);
      }
    
      if (signatureAlgorithm != null) {
         _bytesEncoded += signatureAlgorithm.encode (_buf, true);
      } else {
         throw new Asn1MissingRequiredException(fieldLabels[6]);
      }
    
      if (_explicit) {
         // The SEQUENCE header covers the byte total of all fields already written.
         _bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytesEncoded);
      }

      return _bytesEncoded;
   }
    
   public void print (PrintStream _out, String _varName, int _level)
   {
      // Header line at _level, then each field that is not null one level deeper.
      indent(_out, _level); _out.println(_varName + fieldLabels[4]);
      try {
         if (signatureAlgorithm != null) {
            signatureAlgorithm.print(_out, fieldLabels[3], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (signature != null) {
            signature.print(_out, fieldLabels[2], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }

      try {
         if (certs != null) {
            certs.print (_out, fieldLabels[5], _level + 1);
         }
      } catch (Asn1MissingRequiredException e) {
         throw e;
      }
      indent(_out, _level);
      _out.println("");
   }


/**
 * Builds the eight entries of fieldLabels in slot order 0 to 7, one per pass of the outer loop.
 */
static
{
    String[] strings = new String[8];
    String buffer = "";
    // Starting at -1 sends the first pass to the default case, which fills slot 0; states 0 to 5
    // fill slots 1 to 6, and state 6 fills slot 7 and leaves the loop.
    int state = -1;

    decodeLabels:
    for(;;)
    {
        char[] StringCharArray = buffer.toCharArray();
        int StringLength = StringCharArray.length;
        int BufferOffset = 0;
        int KeyChar;

        // A buffer of length 0 or 1 starts with the transform; a longer one reaches it through the
        // KeyChar == 0 switch below, so every buffer is transformed exactly once before it is
        // stored.
        if (StringLength <= 1)
            KeyChar = 0;
        else
            KeyChar = 1;

        for(;;)
        {
            if (KeyChar == 0)
            {
                do
                {
                    char T = StringCharArray[BufferOffset];

                    // Each character is XORed with one of five values, chosen by its position
                    // modulo 5; for example, positions 0, 5 and 10 all use the first value.
                    switch (BufferOffset%5)
                    {
                        case 0: {
                            T ^= 24;
                            break;
                        }
                        case 1: {
                            T ^= 22;
                            break;
                        }
                        case 2: {
                            T ^= 61;
                            break;
                        }
                        case 3: {
                            T ^= 24;
                            break;
                        }
                        default: {
                            T ^= 36;
                            break;
                        }
                    }
                    StringCharArray[BufferOffset] = T;

                    BufferOffset++;
                }
                while (StringLength>BufferOffset);
                KeyChar = 1;
            }
            else if (StringLength > BufferOffset)
            {
                KeyChar = 0;
            }
            else
            {
                switch (state)
                {
                    case 0:

                        strings[1] = new String(StringCharArray).intern();
                        state = 1;
                        buffer = "";

                        break;
                    case 1:

                        strings[2] = new String(StringCharArray).intern();
                        state = 2;
                        buffer = "";

                        break;
                    case 2:

                        strings[3] = new String(StringCharArray).intern();
                        state = 3;
                        buffer = "";

                        break;
                    case 3:

                        strings[4] = new String(StringCharArray).intern();
                        state = 4;
                        buffer = "";

                        break;
                    case 4:

                        strings[5] = new String(StringCharArray).intern();
                        state = 5;
                        buffer = "";

                        break;
                    case 5:

                        strings[6] = new String(StringCharArray).intern();
                        state = 6;
                        buffer = "";

                        break;
                    case 6:

                        strings[7] = new String(StringCharArray).intern();

                        break decodeLabels;

                    default:

                        strings[0] = new String(StringCharArray).intern();
                        state = 0;
                        buffer = "";

                        break;
                }
                // Leaves the inner loop so that the outer loop restarts with the reset buffer and
                // the new state.
                break;
            }
        }
    }

    // Assigned only after all eight slots are filled.
    fieldLabels = strings;

    // Once the labels are set, the value of KeyConstants.KeyHolder is passed to setKey.
    String tempKey = KeyConstants.KeyHolder;

    setKey(tempKey);
}
}
