/*
 * Moves the des3Key form of a secret key between public fields and a BER SEQUENCE of four
 * elements: common object attributes, common key attributes, optional secret-key attributes under
 * [0], and generic secret-key attributes under [1]. decode reads the elements front to back after
 * clearing the fields, checking each tag, each length and the element order. encode writes them
 * back to front into the encode buffer and adds the outer [4] header only when asked. print walks
 * the same fields, using labels from a string table that the static initializer builds once when
 * the class loads.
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

/**
 * Fields are public and are read and written directly by decode, encode and print; null means
 * absent, and encode accepts that only for subClassAttributes.
 */
public class SecretKeyType_des3Key extends Asn1Type
{
  private static final long serialVersionUID = 0x37L;

  // [CONTEXT 4] constructed
  public static final Asn1Tag TAG = new Asn1Tag((short) 128, (short) 32, 4);

  // SecretKeyType_des3Key.commonObjectAttributes is mandatory
  public CommonObjectAttributes commonObjectAttributes;

  // SecretKeyType_des3Key.classAttributes is mandatory
  public CommonKeyAttributes classAttributes;

  // SecretKeyType_des3Key.subClassAttributes is optional
  public CommonSecretKeyAttributes subClassAttributes;

  // SecretKeyType_des3Key.typeAttributes is mandatory
  public GenericSecretKeyAttributes typeAttributes;


  public SecretKeyType_des3Key()
  {
    init();
  }  /* SecretKeyType_des3Key() */


  /**
   * Stores the references as given without checking them, so a null required field only fails
   * later, in encode.
   */
  public SecretKeyType_des3Key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, CommonSecretKeyAttributes subClassAttributes_, GenericSecretKeyAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }


  /**
   * Leaves the optional subClassAttributes at null, so encode writes no [0] element.
   */
  public SecretKeyType_des3Key(CommonObjectAttributes commonObjectAttributes_, CommonKeyAttributes classAttributes_, GenericSecretKeyAttributes typeAttributes_)
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }


  /**
   * decode calls this first, so a reused instance cannot keep a subClassAttributes from an earlier
   * decode when the new input lacks the [0] element.
   */
  public void init()
  {
    // Initialize all the data members
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }  /* init() */


  /**
   * With _explicit true, the outer [4] tag and length are read here; with false, the caller has
   * already consumed them and passes the content length in _implicitLen.
   */
  public void decode(Asn1BerDecodeBuffer _berbuf, boolean _explicit, int _implicitLen)
    throws Asn1Exception, IOException
  {
    int totalLen = 0;

    boolean e1 = _explicit;
    // Decode the tag and length if necessary
    try {
      if (e1) {
        // matchTag returns the content length after TAG, and that length bounds the decode context
        // built below.
        totalLen = matchTag(_berbuf, TAG);
      }
      else totalLen = _implicitLen;
    }
    catch (Asn1Exception ae) {
      throw ae;
    }

    init();   // initialize

    // Decode a SEQUENCE type
    Asn1BerDecodeContext _context =
      new Asn1BerDecodeContext(_berbuf, totalLen);
    IntHolder _lenHolder = new IntHolder();
    
    // Decode fields
    try {
      // The first two elements both carry the universal constructed SEQUENCE tag 16, so only their
      // position tells them apart: the first SEQUENCE becomes commonObjectAttributes and the
      // second becomes classAttributes.
      if (_context.matchElemTag(
        (short) 0, (short) 32, 16,
        _lenHolder, false))
      {  
        commonObjectAttributes = new CommonObjectAttributes();
        commonObjectAttributes.decode(_berbuf, true, _lenHolder.value);
      }
      else {
        // this is a required field
        throw new Asn1MissingRequiredException(
          _berbuf, d[9]);
      }  
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
    
    try {
      if (_context.matchElemTag(
        (short) 0, (short) 32, 16,
        _lenHolder, false))
      {  
        classAttributes = new CommonKeyAttributes();
        classAttributes.decode(_berbuf, true, _lenHolder.value);
      }
      else {
        // this is a required field
        throw new Asn1MissingRequiredException(
          _berbuf, d[10]);
      }  
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
    
    try {
      if (_context.matchElemTag(
        (short) 128, (short) 32, 0,
        _lenHolder, true))
      {  
        // Counting bytes before and after the child decode checks that the child consumed exactly
        // the length in the [0] header; for example, a header length of 12 with 10 bytes read
        // raises an invalid-length error.
        int bytesBeforeElem = _berbuf.getByteCount();
        subClassAttributes = new CommonSecretKeyAttributes();
        subClassAttributes.decode(_berbuf, true, _lenHolder.value);
       int bytesDecoded = _berbuf.getByteCount()-bytesBeforeElem;
       if ((bytesDecoded != _lenHolder.value) && (_lenHolder.value != -9999))
         throw new Asn1InvalidLengthException(); 
       // -9999 marks an indefinite length, which has no byte count to compare, so the element must
       // instead close with an end-of-contents tag.
       if (_lenHolder.value == -9999)
          matchTag(_berbuf, Asn1Tag.EOC);
      }
      else {
        // this is an optional field
      }  
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
    
    try {
      // The [1] element uses the same length and end-of-contents checks as [0], but it is
      // required, so its absence throws instead of being skipped.
      if (_context.matchElemTag(
        (short) 128, (short) 32, 1,
        _lenHolder, true))
      {  
        int bytesBeforeElem = _berbuf.getByteCount();
        typeAttributes = new GenericSecretKeyAttributes();
        typeAttributes.decode(_berbuf, true, _lenHolder.value);
       int bytesDecoded = _berbuf.getByteCount()-bytesBeforeElem;
       if ((bytesDecoded != _lenHolder.value) && (_lenHolder.value != -9999))
         throw new Asn1InvalidLengthException(); 
       if (_lenHolder.value == -9999)
          matchTag(_berbuf, Asn1Tag.EOC);
      }
      else {
        // this is a required field
        throw new Asn1MissingRequiredException(
          _berbuf, d[8]);
      }  
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
    
    try {
      // Leftover content whose next tag matches one of the field tags means a repeated or
      // misplaced element and raises a sequence-order error; content under any other tag is left
      // unread.
      if (! _context.expired()) {
        Asn1Tag _t = _berbuf.peekTag();
        
        if (false
        || _t.equals((short) 0, (short) 32, 16)
        || _t.equals((short) 128, (short) 32, 0)
        || _t.equals((short) 128, (short) 32, 1)
        )
          throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }

    try {
      // The outer end-of-contents is consumed only when this method read the outer tag itself and
      // that tag had an indefinite length.
      if (_explicit && (totalLen == -9999))
        matchTag(_berbuf, Asn1Tag.EOC);
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }

  }  /* decode() */


  public int encode(Asn1BerEncodeBuffer _berbuf, boolean _explicit)
    throws Asn1Exception
  {
    int totalLen = 0;

    boolean e1 = _explicit;
    
    int dataLen;

    // Fields are encoded last to first, each before its own header, so the buffer fills from the
    // end toward the front and reads back in declared order.
    if ( (typeAttributes == null) )
      throw new Asn1MissingRequiredException(d[7]);

    dataLen = typeAttributes.encode(_berbuf, true);
    // dataLen is the child's byte count, and encodeTagAndLength returns the size of the [1] header
    // it writes, so totalLen adds both.
    totalLen += dataLen + _berbuf.encodeTagAndLength((short) 128, (short) 32, 1, dataLen);
    

    if (subClassAttributes != null) {
      dataLen = subClassAttributes.encode(_berbuf, true);
      totalLen += dataLen + _berbuf.encodeTagAndLength((short) 128, (short) 32, 0, dataLen);
    }

    if ( (classAttributes == null) )
      throw new Asn1MissingRequiredException(d[5]);

    // classAttributes and commonObjectAttributes carry only their own SEQUENCE tags and no context
    // wrapper, which mirrors the untagged match in decode.
    totalLen += classAttributes.encode(_berbuf, true);
    

    if ( (commonObjectAttributes == null) )
      throw new Asn1MissingRequiredException(d[6]);

    totalLen += commonObjectAttributes.encode(_berbuf, true);
    

    // When e1 is false, the caller writes the outer tag, and the returned count covers the content
    // only.
    if (e1) {
      totalLen += _berbuf.encodeTagAndLength(TAG, totalLen);
    }

    return totalLen;
  }  /* encode() */


  private static final String[] d;
  // Builds the string table used for element names and messages
  static {
    // Each pass XORs every character of str with a five-character key at position index % 5,
    // interns the result and stores it at target[length]. The switch then moves to the next slot:
    // state -1 takes the default branch and fills slot 0, states 0 to 8 fill slots 1 to 9, and
    // state 9 fills slot 10 and publishes the table as d, eleven slots in all.
    String[] strings = new String[11];
    String[] target = strings;
    int length = 0;
    String str = "";
    int apacheVersion = -1;
    decoding:
    for (;;) {
      char[] charArray = str.toCharArray();
      int elementLen = charArray.length;
      for (int index = 0; index < elementLen; index++) {
        char ret = charArray[index];
        int n = index;
        charArray[n] = (char) (ret ^ "k\024#do".charAt(index % 5));
      }
      String element = new String(charArray).intern();
      switch (apacheVersion) {
        case 0:
          target[length] = element;
          target = strings;
          length = 2;
          str = "";
          apacheVersion = 1;
          break;
        case 1:
          target[length] = element;
          target = strings;
          length = 3;
          str = "";
          apacheVersion = 2;
          break;
        case 2:
          target[length] = element;
          target = strings;
          length = 4;
          str = "";
          apacheVersion = 3;
          break;
        case 3:
          target[length] = element;
          target = strings;
          length = 5;
          str = "";
          apacheVersion = 4;
          break;
        case 4:
          target[length] = element;
          target = strings;
          length = 6;
          str = "";
          apacheVersion = 5;
          break;
        case 5:
          target[length] = element;
          target = strings;
          length = 7;
          str = "";
          apacheVersion = 6;
          break;
        case 6:
          target[length] = element;
          target = strings;
          length = 8;
          str = "";
          apacheVersion = 7;
          break;
        case 7:
          target[length] = element;
          target = strings;
          length = 9;
          str = "";
          apacheVersion = 8;
          break;
        case 8:
          target[length] = element;
          target = strings;
          length = 10;
          str = "";
          apacheVersion = 9;
          break;
        case 9:
          target[length] = element;
          d = strings;
          break decoding;
        default:
          target[length] = element;
          target = strings;
          length = 1;
          str = "";
          apacheVersion = 0;
          break;
      }
    }
    setKey(a.a);
  }

  /**
   * Prints the name with a suffix from d, then each non-null field one level deeper under its own
   * label from d; absent fields are skipped silently.
   */
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level); _out.println(_varName + d[3]);
    if (commonObjectAttributes != null)
      commonObjectAttributes.print(_out, d[1], _level + 1);
    if (classAttributes != null)
      classAttributes.print(_out, d[0], _level + 1);
    if (subClassAttributes != null)
      subClassAttributes.print(_out, d[4], _level + 1);
    if (typeAttributes != null)
      typeAttributes.print(_out, d[2], _level + 1);
    // A blank line at the caller's level closes the block.
    indent(_out, _level); _out.println("");
  }

}
