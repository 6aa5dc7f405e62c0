/*
 * Maps a DER/BER value tagged context-specific constructed [2] to four attribute objects, and
 * converts it both ways. decode resets the fields with init, then reads the elements in a fixed
 * order: two universal SEQUENCEs, an optional [0] wrapper and a required [1] wrapper, checking
 * each wrapper's length. encode writes the same elements in reverse order, each content before its
 * header, so every length is known when its header is written. print walks the set fields for
 * display.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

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

public class SecretKeyType_desKey extends Asn1Type
{
   private static final long serialVersionUID = 55L;
   /**
    * Built in the static block as context-specific, constructed, number 2; it is read or written
    * only when the explicit flag is set.
    */
   public static final Asn1Tag TAG;

   // BER marker for an indefinite length
   private static final int INDEFINITE_LENGTH = -9999;

   /**
    * Required by both encode and decode, like classAttributes and typeAttributes; only
    * subClassAttributes may stay null.
    */
   public CommonObjectAttributes commonObjectAttributes;

   public CommonKeyAttributes classAttributes;

   public CommonSecretKeyAttributes subClassAttributes;

   public GenericSecretKeyAttributes typeAttributes;

   /**
    * Unmasked once at class load and then looked up by fixed index in encode, decode and print.
    */
   private static final String[] messages;

   static
   {
      String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
      String[] decoded = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++) {
         decoded[i] = decodeString (encoded[i]);
      }
      messages = decoded;
      TAG = new Asn1Tag (Asn1Tag.CTXT, Asn1Tag.CONS, 2);
      setKey(a.a);
   }

   // Strings are masked with a repeating five-value XOR key.
   private static String decodeString (String encoded)
   {
      char[] chars = encoded.toCharArray ();
      for (int i = 0; i < chars.length; i++) {
         // The key position is the character index modulo 5, so index 7 uses case 2 and mask 65;
         // XOR with the same mask at the same index restores the input.
         int mask;
         switch (i % 5) {
            case 0:
               mask = 76; break;
            case 1:
               mask = 17; break;
            case 2:
               mask = 65; break;
            case 3:
               mask = 44; break;
            default:
               mask = 33;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      // Interning returns one shared instance for equal strings.
      return new String (chars).intern ();
   }

   public SecretKeyType_desKey ()
   {
      init ();
   }
   
   public SecretKeyType_desKey (
      CommonObjectAttributes commonObjectAttributes_,
      CommonKeyAttributes classAttributes_,
      CommonSecretKeyAttributes subClassAttributes_,
      GenericSecretKeyAttributes typeAttributes_
    )
   {
      commonObjectAttributes = commonObjectAttributes_;
      classAttributes = classAttributes_;
      subClassAttributes = subClassAttributes_;
      typeAttributes = typeAttributes_;
   }
   
   /**
    * Leaves subClassAttributes null, so encode omits the optional [0] element.
    */
   public SecretKeyType_desKey (
      CommonObjectAttributes commonObjectAttributes_,
      CommonKeyAttributes classAttributes_,
      GenericSecretKeyAttributes typeAttributes_
    )
   {
      commonObjectAttributes = commonObjectAttributes_;
      classAttributes = classAttributes_;
      typeAttributes = typeAttributes_;
   }
   
   /**
    * decode calls this first so a reused instance keeps no optional field from an earlier value.
    */
   public void init ()
   {
      commonObjectAttributes = null;
      classAttributes = null;
      subClassAttributes = null;
      typeAttributes = null;
   }

   @Override
   public void decode (Asn1BerDecodeBuffer _dataIn, boolean _explicit, int _tlvLength)
   throws Asn1Exception, IOException
   {
      int _len;
      // With the explicit flag, matchTag consumes the outer [2] header and returns its content
      // length, which may be INDEFINITE_LENGTH; without it, the caller has already read the header
      // and passes the length in.
      if (_explicit) {
         _len = matchTag (_dataIn, TAG);
      }
      else { _len = _tlvLength; }
      
      this.init();
      // Bounds element matching to _len bytes, so expired() can tell when this value's content
      // ends.
      Asn1BerDecodeContext _context =
         new Asn1BerDecodeContext (_dataIn, _len);
      
      IntHolder _lenRef = new IntHolder ();
      
      // Both leading elements carry the same SEQUENCE tag, so only their order tells them apart:
      // the first match fills commonObjectAttributes and the second fills classAttributes.
      if (_context.matchElemTag (Asn1Tag.UNIV, Asn1Tag.CONS, 16, _lenRef, false)) {
         
         commonObjectAttributes = new CommonObjectAttributes ();
         commonObjectAttributes.decode (_dataIn, true, _lenRef.value);
         
      }
      else {
         throw new Asn1MissingRequiredException (_dataIn, messages[5]);
      }
      
      if (_context.matchElemTag (Asn1Tag.UNIV, Asn1Tag.CONS, 16, _lenRef, false)) {
         
         classAttributes = new CommonKeyAttributes ();
         classAttributes.decode (_dataIn, true, _lenRef.value);
         
      }
      else {
         throw new Asn1MissingRequiredException (_dataIn, messages[3]);
      }
      
      // The [0] element is optional; if absent, subClassAttributes stays null from init and no
      // error is raised.
      if (_context.matchElemTag (Asn1Tag.CTXT, Asn1Tag.CONS, 0, _lenRef, true)) {
         
         // The byte count before the inner decode lets the code check that it consumed exactly the
         // declared length: a header saying 12 with 10 bytes consumed throws. For an indefinite
         // length the check is skipped and an end-of-contents marker is read instead.
         int _savedByteCnt = _dataIn.getByteCount ();
         
         subClassAttributes = new CommonSecretKeyAttributes ();
         subClassAttributes.decode (_dataIn, true, _lenRef.value);
         int _realConsumed =
            (_dataIn.getByteCount() - _savedByteCnt);
         if (_realConsumed != _lenRef.value && _lenRef.value != INDEFINITE_LENGTH) {
            throw new Asn1InvalidLengthException ();
         }
         
         if (_lenRef.value == INDEFINITE_LENGTH) {
            matchTag (_dataIn, Asn1Tag.EOC);
         }
      }
      
      if (_context.matchElemTag (Asn1Tag.CTXT, Asn1Tag.CONS, 1, _lenRef, true)) {
         
         int _savedByteCnt = _dataIn.getByteCount ();
         
         typeAttributes = new GenericSecretKeyAttributes ();
         typeAttributes.decode (_dataIn, true, _lenRef.value);
         int _realConsumed =
            (_dataIn.getByteCount() - _savedByteCnt);
         if (_realConsumed != _lenRef.value && _lenRef.value != INDEFINITE_LENGTH) {
            throw new Asn1InvalidLengthException ();
         }
         
         if (_lenRef.value == INDEFINITE_LENGTH) {
            matchTag (_dataIn, Asn1Tag.EOC);
         }
      }
      else {
         // Unlike [0], a missing [1] element is an error.
         throw new Asn1MissingRequiredException (_dataIn, messages[4]);
      }
      
      // a repeated element after the last one is out of order
      if (!_context.expired ()) { 
         // peekTag looks at the next tag without consuming it.
         Asn1Tag _tag = _dataIn.peekTag ();
         if (_tag.equals (Asn1Tag.UNIV, Asn1Tag.CONS, 16) ||
             _tag.equals (Asn1Tag.CTXT, Asn1Tag.CONS, 0) ||
             _tag.equals (Asn1Tag.CTXT, Asn1Tag.CONS, 1)) {
            throw new Asn1SeqOrderException ();
         }
      }
      
      // An indefinite outer length ends with its own end-of-contents marker after all elements.
      if (_explicit && _len == INDEFINITE_LENGTH) {
         matchTag (_dataIn, Asn1Tag.EOC);
      }
   }
   
   /**
    * Returns the total bytes written. If typeAttributes encodes to 20 bytes and its [1] header
    * takes 2, _size is 22 after that step.
    */
   public int encode (Asn1BerEncodeBuffer _dataOut, boolean _explicit)
   throws Asn1Exception
   {
      int _size = -1;
      
      _size = 0;
      if (typeAttributes == null) {
         throw new Asn1MissingRequiredException (messages[0]);
      }
      // At this point _size holds only typeAttributes' bytes, so it is the right content length
      // for the [1] header.
      _size += typeAttributes.encode (_dataOut, true);
      _size += _dataOut.encodeTagAndLength
         (Asn1Tag.CTXT, Asn1Tag.CONS, 1, _size);
      
      if (subClassAttributes != null) {
         // A separate _tmpSize is needed because _size already includes the [1] element, and the
         // [0] header must carry only its own content length.
         int _tmpSize = subClassAttributes.encode (_dataOut, true);
         _size += _tmpSize;
         _size += _dataOut.encodeTagAndLength
            (Asn1Tag.CTXT, Asn1Tag.CONS, 0, _tmpSize);
      }
      
      if (classAttributes == null) {
         throw new Asn1MissingRequiredException (messages[1]);
      }
      // These two elements get no extra wrapper; each writes its own SEQUENCE tag through the
      // explicit flag.
      _size += classAttributes.encode (_dataOut, true);
      if (commonObjectAttributes == null) {
         throw new Asn1MissingRequiredException (messages[2]);
      }
      _size += commonObjectAttributes.encode (_dataOut, true);
      if (_explicit) {
         // The outer [2] header covers every element written above.
         _size += _dataOut.encodeTagAndLength (TAG, _size);
      }
      return _size;
   }
   
   @Override
   public void print (PrintStream _out, String _varName, int _level)
   {
      // Prints the name, then each set field one level deeper; null fields are skipped.
      indent (_out, _level); _out.println
         (_varName + messages[7]);
      if (commonObjectAttributes != null) { commonObjectAttributes.print(_out, messages[8], _level + 1); }
      if (classAttributes != null) { classAttributes.print(_out, messages[10], _level + 1); }
      if (subClassAttributes != null) { subClassAttributes.print(_out, messages[6], _level + 1); }
      if (typeAttributes != null) { typeAttributes.print(_out, messages[9], _level + 1); }
      indent (_out, _level); _out.println ("");
   }
}
