/*
 * Represents an elliptic-curve public key as a BER-encoded ASN.1 structure under application tag
 * 73, with nine octet-string elements of which only q is required. decode reads the elements in a
 * fixed order into the public fields, checks each element's length, and rejects leftover elements
 * that arrive out of order. encode writes them back from last to first and adds the outer tag when
 * asked. Both read a shared flag from NonSelfDescCVCwithHeader, and decode may toggle it
 * afterwards; print labels its output with strings rebuilt on demand from a table that the static
 * initializer prepares.
 */
package tr.gov.norverix.uekae.esya.asn.cvc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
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

/**
 * ASN.1 type holding an elliptic curve public key with its optional
 * domain parameters.
 */
public class ElcPuK extends Asn1Type {

  /**
   * Fixed serialization version; changing it makes instances serialized earlier fail to
   * deserialize with this class.
   */
  private static final long serialVersionUID = 55L;
  public static final Asn1Tag TAG;
  						// [APPLICATION 73], constructed
	
  public Asn1OctetString oid;
  /**
   * Context tag [0]; like every element except q it is optional, so null after decode means the
   * element was absent from the input.
   */
  public Asn1OctetString algRef;
  public Asn1OctetString p;
  /**
   * Context tag [2]; the constructors take it as the parameter a_.
   */
  public Asn1OctetString curveA;
  public Asn1OctetString b;
  public Asn1OctetString g;
  public Asn1OctetString n;
  /**
   * Context tag [6] and the only required element: encode and decode both throw
   * Asn1MissingRequiredException when it is absent.
   */
  public Asn1OctetString q;
  /**
   * Context tag [7], the last element decode looks for; it is tried after the required q check, so
   * a missing q fails before h is considered.
   */
  public Asn1OctetString h;

  /**
   * Stored label strings filled by the static initializer; decodeString reads them by the same
   * index it uses for decodedStrings.
   */
  private static final String encodedStrings[];
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first rebuilds
   * that string, after which the interned result is returned directly.
   */
  private static final String decodedStrings[];

  // decodes the embedded string table, then registers the runtime key
  static {
    String s = "";
    // Holds the rebuilt chunks; k counts filled slots and j tracks the read position in s.
    String ss[] = new String[3];
    int k = 0;
    int j = -1;
    int l = s.length();
    // The first chunk's length is fixed at 3; each later chunk's length is read from the character
    // that follows the previous chunk.
    char c = '\003';
    while (l > 0) {
      // The pre-increment moves j past the previous length character before the end index j + c is
      // computed, so exactly c characters are taken; for the first chunk j starts at -1, so
      // reading begins at position 0.
      char ac[] = s.substring(++j, j + c).toCharArray();
      int index = 0;
      do {
        int mask;
        // Chooses one of seven masks by position, so the mask sequence repeats every seven
        // characters of a chunk.
        switch (index % 7) {
          case 0: mask = 112; break;
          case 1: mask = 63; break;
          case 2: mask = 111; break;
          case 3: mask = 40; break;
          case 4: mask = 115; break;
          case 5: mask = 29; break;
          default: mask = 61; break;
        }
        // Each character is XORed with the mask combined with 92; XOR is its own inverse, so the
        // same step also turns a plain chunk into its stored form.
        ac[index] = (char) (ac[index] ^ (92 ^ mask));
        index++;
      } while (index < ac.length);
      // Stored interned, so equal strings share one instance.
      ss[k++] = (new String(ac)).intern();
      // After a chunk, j points at the next length character; if it lies inside s, that character
      // becomes c for the next round, otherwise the table is complete.
      if ((j += c) < l) {
        c = s.charAt(j);
        continue;
      }
      break;
    }
    encodedStrings = ss;
    // Cache sized to match the three slots of the table.
    decodedStrings = new String[3];
    // Class 64 is the application class and 32 the constructed form; because 73 exceeds 30, BER
    // writes this tag in two bytes, 0x7F 0x49.
    TAG = new Asn1Tag((short) 64, (short) 32, 73);
    // setKey is called with RuntimeKey.KEY only after TAG and both string arrays are assigned, so
    // the rest of the static state is in place first.
    setKey(RuntimeKey.KEY);
  }

/** Constructs an <code>ElcPuK</code> */
  public ElcPuK ()
  {
    // Leaves every element null, the same state decode starts from.
    init ();
  }

/**
 * Assigns all nine elements by reference as given; null arguments leave those elements absent, and
 * a null q makes encode throw.
 */
public ElcPuK (
  Asn1OctetString oid_,
  Asn1OctetString algRef_,
  Asn1OctetString p_,
  Asn1OctetString a_,
  Asn1OctetString b_,
  Asn1OctetString g_,
  Asn1OctetString n_,
  Asn1OctetString q_,
  Asn1OctetString h_
)
{
  oid = oid_;
  algRef = algRef_;
  p = p_;
  curveA = a_;
  b = b_;
  g = g_;
  n = n_;
  q = q_;
  h = h_;
}

/**
 * Builds the smallest valid value: only the required q is set, and the eight optional elements
 * keep Java's default null.
 */
public ElcPuK (
  Asn1OctetString q_
)
{
  q = q_;
}

/**
 * Wraps each array in a new Asn1OctetString, so all nine elements are non-null and encode emits
 * every one of them.
 */
public ElcPuK (
  byte [] oid_,
  byte [] algRef_,
  byte [] p_,
  byte [] a_,
  byte [] b_,
  byte [] g_,
  byte [] n_,
  byte [] q_,
  byte [] h_
)
{
  oid = new Asn1OctetString (oid_);
  algRef = new Asn1OctetString (algRef_);
  p = new Asn1OctetString (p_);
  curveA = new Asn1OctetString (a_);
  b = new Asn1OctetString (b_);
  g = new Asn1OctetString (g_);
  n = new Asn1OctetString (n_);
  q = new Asn1OctetString (q_);
  h = new Asn1OctetString (h_);
}

/**
 * Byte-array form of the q-only constructor; the other elements stay null.
 */
public ElcPuK (
  byte [] q_
)
{
  q = new Asn1OctetString (q_);
}

  /**
   * Clears every element; decode calls it first so that elements missing from the input do not
   * keep values from an earlier decode into the same object.
   */
  public void init ()
  {
    oid = null;
    algRef = null;
    p = null;
    curveA = null;
    b = null;
    g = null;
    n = null;
    q = null;
    h = null;
  }

  /**
   * Decode the ASN.1 BER encoding to initialize the value of this class
   * from the specified buffer at the specified position.  The value of
   * <code>implicitLength</code> is ignored unless <code>explicit</code>
   * is false.
   * 
   * @param buffer The Asn1BerDecodeBuffer that contains the encoded form
   * @param explicit True means a matchTag() expecting the <code>tag</code>
   *  value is performed at the beginning of the method
   * @param implicitLength Pass in the expected length of the
   *                       encoding when decoding a primitive type implicitly
   *                       tagged, otherwise ignored.
   * @exception Asn1Exception if the class isn't properly initialized or if
   *  the ASN.1 tag is incorrect
   * @exception IOException if an I/O error occurs
   */
  @Override
  public void decode (Asn1BerDecodeBuffer buffer,
    boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    // Reads the shared flag once at entry; both the q check and the flag update at the end use
    // this snapshot rather than the current value.
    boolean bDebug = NonSelfDescCVCwithHeader.getFlag();
    int decodedLength = implicitLength;
    Asn1BerDecodeContext context;

    // With explicit set, matchTag consumes the outer tag and returns its length, which then sizes
    // the context; otherwise the caller's implicitLength is used.
    if (explicit)
    {
      decodedLength = matchTag (buffer, TAG);
    }

    init ();
    
    // Element tags below are matched through this context, which is built over decodedLength bytes
    // of the buffer.
    context = new Asn1BerDecodeContext (buffer, decodedLength);

    IntHolder bytesDecoded = new IntHolder ();
    // Byte count taken before each element's decode; the difference afterwards is the content
    // length that decode actually consumed.
    int bytesBeforeDecode = 0;

    // -9999 marks an indefinite length
    if (context.matchElemTag ((short)0, (short)0, 6, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      oid = new Asn1OctetString ();
      // Decoded with explicit false because matchElemTag has already consumed the tag;
      // bytesDecoded.value carries the length it read.
      oid.decode (buffer, false, bytesDecoded.value);
      // Example: if the length octet said 5 but the octet string consumed 7 bytes, decodeLen is 7
      // and Asn1InvalidLengthException follows; the check is skipped for indefinite lengths.
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    // Each optional element is tried once, in the fixed order [0] to [5]; when its tag does not
    // match, the field keeps the null set by init() and the next tag is tried.
    if (context.matchElemTag ((short)128, (short)0, 0, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      algRef = new Asn1OctetString ();
      algRef.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    if (context.matchElemTag ((short)128, (short)0, 1, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      p = new Asn1OctetString ();
      p.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    if (context.matchElemTag ((short)128, (short)0, 2, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      curveA = new Asn1OctetString ();
      curveA.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    if (context.matchElemTag ((short)128, (short)0, 3, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      b = new Asn1OctetString ();
      b.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    if (context.matchElemTag ((short)128, (short)0, 4, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      g = new Asn1OctetString ();
      g.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    if (context.matchElemTag ((short)128, (short)0, 5, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      n = new Asn1OctetString ();
      n.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    } //if
    
    // The required element; when its tag does not match here, decode stops with
    // Asn1MissingRequiredException in the else branch.
    if (context.matchElemTag ((short)128, (short)0, 6, bytesDecoded, true)) {
      bytesBeforeDecode = buffer.getByteCount ();
      q = new Asn1OctetString ();
      q.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
      // while the flag is set the required element counts as missing
      if (bDebug) throw new Asn1MissingRequiredException (buffer, "");
    }
    else
    {
      // Reached whenever the element at this point is not tagged [6], whether q is truly absent or
      // an unexpected element precedes it.
      throw new Asn1MissingRequiredException (buffer, "");
    }

    // h is optional and tried after q; anything left unread beyond it is handled by the order
    // check below.
    if (context.matchElemTag((short)128, (short)0, 7, bytesDecoded, true))
    { 
      bytesBeforeDecode = buffer.getByteCount ();
      h = new Asn1OctetString ();
      h.decode (buffer, false, bytesDecoded.value);
      int decodeLen = buffer.getByteCount () - bytesBeforeDecode;
      if ( (decodeLen != bytesDecoded.value) &&
           (bytesDecoded.value != -9999) )
      {
        throw new Asn1InvalidLengthException ();
      }
    }

    // Leftover content is compared against all nine tags, since each was tried only once and in
    // order, so a match means an element came late or twice. Example: input [6] then [0] fills q,
    // fails h on [0] and leaves [0] here, so Asn1SeqOrderException is thrown; tags outside the
    // nine pass this check.
    if (!context.expired ()) {
      Asn1Tag tag = buffer.peekTag ();
      if (
       tag.equals((short)0, (short)0, 6) ||
       tag.equals((short)128, (short)0, 0) ||
       tag.equals((short)128, (short)0, 1) ||
       tag.equals((short)128, (short)0, 2) ||
       tag.equals((short)128, (short)0, 3) ||
       tag.equals((short)128, (short)0, 4) ||
       tag.equals((short)128, (short)0, 5) ||
       tag.equals((short)128, (short)0, 6) ||
       tag.equals((short)128, (short)0, 7)  ) throw new Asn1SeqOrderException ();
    }

    // For an explicit tag with indefinite length, the end-of-contents marker after the last
    // element must be consumed so the buffer ends up just past this value.
    if ( explicit && (decodedLength == -9999) )
    {
      matchTag (buffer, Asn1Tag.EOC);
    }
    
    // The shared flag is changed only when BaseASNWrapper.getFlags() returns non-null; otherwise
    // decode leaves it as it was read.
    if(BaseASNWrapper.getFlags() == null)
      return;
    // Sets the shared flag to the opposite of the value read at entry, so the next encode or
    // decode call sees it toggled.
    NonSelfDescCVCwithHeader.setFlag(!bDebug);
  }

  /**
   * Encode this class type into the specified ASN.1 encoding buffer.
   *
   * @param buffer The Asn1BerEncodeBuffer to which the ASN.1 BER encoded
   *			bytes will be added.  The encoded value can
   *			later be retrieved using the buffer's getMsgCopy()
   *			method.
   * @param explicit If true, this class' <code>TAG</code> variable is
   * 	encoded.
   * @return A count of the number of encoded bytes.
   * @exception Asn1Exception if a required element is missing
   */
  @Override
  public int encode (Asn1BerEncodeBuffer buffer,
                     boolean explicit)
       throws Asn1Exception
  {
    // The same shared flag decode reads; encode only reads it and never changes it.
    boolean bDebug = NonSelfDescCVCwithHeader.getFlag();
    int lenbytes;

    // Sum of the bytes each element adds, tag and length included; it becomes the outer length
    // when explicit is true.
    int totalCount=0;

    // Elements are written from last (h) to first (oid), the reverse of the order decode reads
    // them; each is encoded with explicit false, then its own tag and length are added. Example: a
    // 65-byte h adds 65 content bytes, the one-byte tag [7] and the one-byte length 65, giving 67.
    if (h != null) {
      lenbytes = h.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 7, lenbytes);
      totalCount += lenbytes;
    }

    // Checked in its position, so when q is null the exception comes after h has already been
    // written to the buffer.
    if (q != null) {
      lenbytes = q.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 6, lenbytes);
      totalCount += lenbytes;
      // while the flag is set the required element counts as missing
      if (bDebug) throw new Asn1MissingRequiredException ("");
    } else throw new Asn1MissingRequiredException ("");

    if (n != null) {
      lenbytes = n.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 5, lenbytes);
      totalCount += lenbytes;
    }

    if (g != null) {
      lenbytes = g.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 4, lenbytes);
      totalCount += lenbytes;
    }

    if (b != null) {
      lenbytes = b.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 3, lenbytes);
      totalCount += lenbytes;
    }

    if (curveA != null) {
      lenbytes = curveA.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 2, lenbytes);
      totalCount += lenbytes;
    }

    if (p != null) {
      lenbytes = p.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 1, lenbytes);
      totalCount += lenbytes;
    }

    if (algRef != null) {
      lenbytes = algRef.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)128, (short)0, 0, lenbytes);
      totalCount += lenbytes;
    }

    // Written last, under universal tag 6 rather than a context tag, matching the first test in
    // decode.
    if (oid != null) {
      lenbytes = oid.encode (buffer, false);
      lenbytes += buffer.encodeTagAndLength ((short)0, (short)0, 6, lenbytes);
      totalCount += lenbytes;
    }

    // Adds the [APPLICATION 73] tag and the total length around all elements; with explicit false
    // the caller supplies the tag.
    if ( explicit ) {
      totalCount += buffer.encodeTagAndLength (TAG, totalCount);
    }

    // Byte count including the outer tag and length when explicit is true; with no optional
    // elements and explicit false, it is just q's content plus its tag and length.
    return totalCount;
  }

  /**
   * Print the value of this class at the specified indentation level.
   * This is useful when this class is used to represent a field in a
   * SEQUENCE or SET.
   *
   * @param strm Print output sent to this PrintStream.
   * @param fieldName Name printed before the value.
   * @param indent The indentation level of the printed output
   */
  @Override
  public void print (PrintStream strm, String fieldName, int indent)
  {
	  // Writes the field name and a label at the given indent, then each present element one level
	  // deeper, then closes at the original indent.
	  indent (strm, indent);
	  // Label rebuilt by decodeString; 29132 XORed with 0x71cd gives table index 1.
	  strm.println (fieldName + decodeString(29132,-28906));
	  if (oid != null) {
	    // Table index 0, since 29133 XORed with 0x71cd is 0; oid and algRef are the only elements
	    // printed with a label from the table.
	    oid.print (strm, decodeString(29133,-25650), indent+1);
	  }
	  if (algRef != null) {
	    algRef.print (strm, decodeString(29135,20460), indent+1);
	  }
	  if (p != null) {
	    // p through h are printed with an empty field name, so their lines show only their values.
	    p.print (strm, "", indent+1);
	  }
	  if (curveA != null) {
	    curveA.print (strm, "", indent+1);
	  }
	  if (b != null) {
	    b.print (strm, "", indent+1);
	  }
	  if (g != null) {
	    g.print (strm, "", indent+1);
	  }
	  if (n != null) {
	    n.print (strm, "", indent+1);
	  }
	  if (q != null) {
	    q.print (strm, "", indent+1);
	  }
	  if (h != null) {
	    h.print (strm, "", indent+1);
	  }
	  indent (strm, indent);
	  strm.println ("");
  }

/**
 * Rebuilds the string at the index encoded in i1, using i2 as key material, and caches the result
 * in decodedStrings.
 */
private static String decodeString(int i1,int i2)
      {
	        // Index example: 29135 is 0x71CF, and XOR with 0x71cd leaves 2; the mask keeps the
	        // result within 16 bits.
	        int i = i1 ^ 0x71cd;
	        i = i & 0xffff;
	        if(decodedStrings[i] == null)
	        {
	            // toCharArray returns a new array, so the work below leaves encodedStrings
	            // unchanged.
	            char ac[] = encodedStrings[i].toCharArray();
	            int j;
	            // Picks a starting value j from a fixed 256-entry table by the low byte of the
	            // first stored character, read before that character is itself transformed; the
	            // default case serves byte 255.
	            switch(ac[0] & 0xff)
	            {
	            case 0: j = 161; break;
	            case 1: j = 198; break;
	            case 2: j = 47; break;
	            case 3: j = 203; break;
	            case 4: j = 87; break;
	            case 5: j = 137; break;
	            case 6: j = 151; break;
	            case 7: j = 81; break;
	            case 8: j = 212; break;
	            case 9: j = 136; break;
	            case 10: j = 3; break;
	            case 11: j = 218; break;
	            case 12: j = 15; break;
	            case 13: j = 140; break;
	            case 14: j = 157; break;
	            case 15: j = 231; break;
	            case 16: j = 16; break;
	            case 17: j = 206; break;
	            case 18: j = 213; break;
	            case 19: j = 227; break;
	            case 20: j = 143; break;
	            case 21: j = 187; break;
	            case 22: j = 179; break;
	            case 23: j = 188; break;
	            case 24: j = 153; break;
	            case 25: j = 41; break;
	            case 26: j = 13; break;
	            case 27: j = 159; break;
	            case 28: j = 128; break;
	            case 29: j = 94; break;
	            case 30: j = 108; break;
	            case 31: j = 248; break;
	            case 32: j = 98; break;
	            case 33: j = 130; break;
	            case 34: j = 88; break;
	            case 35: j = 146; break;
	            case 36: j = 255; break;
	            case 37: j = 243; break;
	            case 38: j = 57; break;
	            case 39: j = 31; break;
	            case 40: j = 163; break;
	            case 41: j = 124; break;
	            case 42: j = 63; break;
	            case 43: j = 162; break;
	            case 44: j = 247; break;
	            case 45: j = 34; break;
	            case 46: j = 67; break;
	            case 47: j = 106; break;
	            case 48: j = 110; break;
	            case 49: j = 170; break;
	            case 50: j = 133; break;
	            case 51: j = 122; break;
	            case 52: j = 8; break;
	            case 53: j = 17; break;
	            case 54: j = 74; break;
	            case 55: j = 27; break;
	            case 56: j = 164; break;
	            case 57: j = 225; break;
	            case 58: j = 125; break;
	            case 59: j = 14; break;
	            case 60: j = 30; break;
	            case 61: j = 156; break;
	            case 62: j = 184; break;
	            case 63: j = 235; break;
	            case 64: j = 107; break;
	            case 65: j = 181; break;
	            case 66: j = 239; break;
	            case 67: j = 40; break;
	            case 68: j = 148; break;
	            case 69: j = 219; break;
	            case 70: j = 222; break;
	            case 71: j = 62; break;
	            case 72: j = 52; break;
	            case 73: j = 208; break;
	            case 74: j = 172; break;
	            case 75: j = 9; break;
	            case 76: j = 35; break;
	            case 77: j = 234; break;
	            case 78: j = 180; break;
	            case 79: j = 211; break;
	            case 80: j = 32; break;
	            case 81: j = 238; break;
	            case 82: j = 173; break;
	            case 83: j = 171; break;
	            case 84: j = 56; break;
	            case 85: j = 186; break;
	            case 86: j = 251; break;
	            case 87: j = 199; break;
	            case 88: j = 96; break;
	            case 89: j = 201; break;
	            case 90: j = 118; break;
	            case 91: j = 115; break;
	            case 92: j = 38; break;
	            case 93: j = 28; break;
	            case 94: j = 252; break;
	            case 95: j = 25; break;
	            case 96: j = 200; break;
	            case 97: j = 127; break;
	            case 98: j = 11; break;
	            case 99: j = 229; break;
	            case 100: j = 36; break;
	            case 101: j = 12; break;
	            case 102: j = 221; break;
	            case 103: j = 241; break;
	            case 104: j = 185; break;
	            case 105: j = 77; break;
	            case 106: j = 226; break;
	            case 107: j = 202; break;
	            case 108: j = 64; break;
	            case 109: j = 117; break;
	            case 110: j = 113; break;
	            case 111: j = 215; break;
	            case 112: j = 44; break;
	            case 113: j = 33; break;
	            case 114: j = 24; break;
	            case 115: j = 26; break;
	            case 116: j = 138; break;
	            case 117: j = 104; break;
	            case 118: j = 144; break;
	            case 119: j = 174; break;
	            case 120: j = 54; break;
	            case 121: j = 80; break;
	            case 122: j = 178; break;
	            case 123: j = 177; break;
	            case 124: j = 129; break;
	            case 125: j = 109; break;
	            case 126: j = 232; break;
	            case 127: j = 230; break;
	            case 128: j = 90; break;
	            case 129: j = 193; break;
	            case 130: j = 86; break;
	            case 131: j = 196; break;
	            case 132: j = 154; break;
	            case 133: j = 120; break;
	            case 134: j = 250; break;
	            case 135: j = 205; break;
	            case 136: j = 71; break;
	            case 137: j = 141; break;
	            case 138: j = 216; break;
	            case 139: j = 228; break;
	            case 140: j = 220; break;
	            case 141: j = 121; break;
	            case 142: j = 100; break;
	            case 143: j = 168; break;
	            case 144: j = 43; break;
	            case 145: j = 75; break;
	            case 146: j = 126; break;
	            case 147: j = 92; break;
	            case 148: j = 37; break;
	            case 149: j = 190; break;
	            case 150: j = 112; break;
	            case 151: j = 49; break;
	            case 152: j = 204; break;
	            case 153: j = 39; break;
	            case 154: j = 233; break;
	            case 155: j = 244; break;
	            case 156: j = 23; break;
	            case 157: j = 224; break;
	            case 158: j = 105; break;
	            case 159: j = 166; break;
	            case 160: j = 51; break;
	            case 161: j = 207; break;
	            case 162: j = 1; break;
	            case 163: j = 60; break;
	            case 164: j = 209; break;
	            case 165: j = 134; break;
	            case 166: j = 73; break;
	            case 167: j = 69; break;
	            case 168: j = 70; break;
	            case 169: j = 111; break;
	            case 170: j = 29; break;
	            case 171: j = 6; break;
	            case 172: j = 192; break;
	            case 173: j = 61; break;
	            case 174: j = 103; break;
	            case 175: j = 79; break;
	            case 176: j = 237; break;
	            case 177: j = 183; break;
	            case 178: j = 95; break;
	            case 179: j = 242; break;
	            case 180: j = 249; break;
	            case 181: j = 65; break;
	            case 182: j = 55; break;
	            case 183: j = 210; break;
	            case 184: j = 240; break;
	            case 185: j = 152; break;
	            case 186: j = 123; break;
	            case 187: j = 22; break;
	            case 188: j = 5; break;
	            case 189: j = 197; break;
	            case 190: j = 132; break;
	            case 191: j = 42; break;
	            case 192: j = 7; break;
	            case 193: j = 59; break;
	            case 194: j = 82; break;
	            case 195: j = 20; break;
	            case 196: j = 217; break;
	            case 197: j = 145; break;
	            case 198: j = 46; break;
	            case 199: j = 19; break;
	            case 200: j = 10; break;
	            case 201: j = 58; break;
	            case 202: j = 147; break;
	            case 203: j = 119; break;
	            case 204: j = 142; break;
	            case 205: j = 72; break;
	            case 206: j = 2; break;
	            case 207: j = 175; break;
	            case 208: j = 76; break;
	            case 209: j = 254; break;
	            case 210: j = 93; break;
	            case 211: j = 101; break;
	            case 212: j = 160; break;
	            case 213: j = 182; break;
	            case 214: j = 53; break;
	            case 215: j = 78; break;
	            case 216: j = 169; break;
	            case 217: j = 85; break;
	            case 218: j = 149; break;
	            case 219: j = 0; break;
	            case 220: j = 83; break;
	            case 221: j = 99; break;
	            case 222: j = 223; break;
	            case 223: j = 150; break;
	            case 224: j = 167; break;
	            case 225: j = 116; break;
	            case 226: j = 21; break;
	            case 227: j = 165; break;
	            case 228: j = 84; break;
	            case 229: j = 91; break;
	            case 230: j = 253; break;
	            case 231: j = 89; break;
	            case 232: j = 68; break;
	            case 233: j = 102; break;
	            case 234: j = 176; break;
	            case 235: j = 155; break;
	            case 236: j = 97; break;
	            case 237: j = 4; break;
	            case 238: j = 18; break;
	            case 239: j = 50; break;
	            case 240: j = 194; break;
	            case 241: j = 48; break;
	            case 242: j = 135; break;
	            case 243: j = 114; break;
	            case 244: j = 66; break;
	            case 245: j = 45; break;
	            case 246: j = 139; break;
	            case 247: j = 191; break;
	            case 248: j = 245; break;
	            case 249: j = 195; break;
	            case 250: j = 214; break;
	            case 251: j = 246; break;
	            case 252: j = 236; break;
	            case 253: j = 131; break;
	            case 254: j = 189; break;
	            default: j = 158; break;
        }
        int l = j;
	// The even-position key starts as the low byte of i2 minus the table value, wrapped into
	// 0..255.
	int k = (i2 & 0xff) - l;
        if(k < 0)
        {
                	k += 256;
        }
        // The odd-position key uses the next byte of i2 the same way; for -28906, masking with
        // 0xffff gives 0x8F16, so the two bytes are 0x16 and 0x8F.
        int i2_ = (i2 & 0xffff) >>> 8;
        int j_l = i2_ - l;
        if(j_l < 0)
        {
        	j_l += 256;
        }
        // Even and odd positions keep separate running keys, so each character's result depends
        // only on earlier characters of the same parity.
        for(i2_ = 0; i2_ < ac.length; i2_++)
        {
        	int k_l = i2_ % 2;
            if(k_l == 0)
            {
            	ac[i2_] = (char)(ac[i2_] ^ k);
            	// The next key is the old key rotated right by three bits within a byte, XORed
            	// with the character just produced; for example 0x81 rotates to 0x30 before the
            	// XOR.
            	k = ((k >>> 3 | k << 5) ^ ac[i2_]) & 0xff;
            } else
            {
            	ac[i2_] = (char)(ac[i2_] ^ j_l);
                j_l = ((j_l >>> 3 | j_l << 5) ^ ac[i2_]) & 0xff;
            }
        }
        
        // Interned and cached; later calls with the same index return this string without using
        // i2, so the first caller's key decides the cached value.
        decodedStrings[i] = (new String(ac)).intern();
    }
    return decodedStrings[i];
}

}
