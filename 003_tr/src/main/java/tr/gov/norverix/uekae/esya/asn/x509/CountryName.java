/*
 * Models a choice between a three-character NumericString and a two-character PrintableString.
 * Decode peeks the next tag and dispatches on it, while encode follows the option recorded in
 * choiceID. Both directions enforce the fixed lengths and, when explicit is requested, handle the
 * class's TAG header around the content. Both paths also read the shared AlgorithmIdentifier.guard
 * value at the start of each call. The errorMessages table built at class load supplies the
 * constraint messages, the option names for getElemName and the label used by print.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CountryName extends Asn1Choice {
  private static final long serialVersionUID = 55;
private static final String [] errorMessages;
public static final Asn1Tag TAG;

  public static final byte _X121_DCC_CODE = 1; // _X121_DCC_CODE=1
  public static final byte _ISO_3166_ALPHA2_CODE = 2; // _ISO_3166_ALPHA2_CODE=2

  public CountryName () {}

  /**
   * Stores choiceId and element as given; encode later casts the element by choiceId, so a
   * NumericString must pair with _X121_DCC_CODE and a PrintableString with _ISO_3166_ALPHA2_CODE
   * or the cast throws ClassCastException.
   */
  public CountryName (byte choiceId, Asn1Type element) {
    setElement(choiceId, element);
  }

  @Override
  public String getElemName() { 
    // Any choiceID other than the two defined options gets entry 2 of the table.
    switch(choiceID) {
    case _X121_DCC_CODE: return errorMessages[4];
    case _ISO_3166_ALPHA2_CODE: return errorMessages[3];
    default: return errorMessages[2];
    }
  }

  public void set_x121_dcc_code(Asn1NumericString value) {
    setElement(_X121_DCC_CODE, value);
  }

  public void set_iso_3166_alpha2_code(Asn1PrintableString value) {
    setElement(_ISO_3166_ALPHA2_CODE, value);
  }

  @Override
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,int implicitLength)
    throws Asn1Exception, IOException { 
    int guard = AlgorithmIdentifier.guard;
    int _implicitLength = 0;
    if (explicit) {
      try {
        _implicitLength = matchTag(buffer, TAG);
      }
      catch (Asn1Exception e) {
        throw e;
      }
      // Once the outer TAG header has been matched, its content length replaces the caller's
      // implicitLength.
      implicitLength = _implicitLength;
    }
    Asn1Tag _tmpTag = new Asn1Tag();
    int _saveLen = 0;
    int _offset = 0;
    // Marks the position so the tag and length can be peeked and then rewound; each option then
    // decodes with explicit set to true, reading that header again itself.
    buffer.mark(8);
    _saveLen = buffer.decodeTagAndLength(_tmpTag);
    int _length = _saveLen;
    _offset = buffer.getByteCount();
    // Class 0, form 0 and number 18 make up the universal primitive NumericString tag; 19 below is
    // PrintableString.
    if (_tmpTag.equals((short)(0), (short)(0), 18)) {
      // decode reset buffer
      buffer.reset();
      // decode element
      Asn1NumericString _tmpval = new Asn1NumericString();
      try {
        _tmpval.decode(buffer, true, _length);
        try {
          // Only exactly three characters are accepted, e.g. 792 passes while 79 or 7920 throw
          // with that length.
          if (_tmpval.getLength() != 3) { 
            throw new Asn1ConsVioException(errorMessages[1],
              _tmpval.getLength());
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
      // decode init
      setElement(_X121_DCC_CODE, _tmpval);
      // a non-zero guard rejects the decoded option
      if (guard != 0) {
        throw new Asn1InvalidChoiceOptionException(buffer,
          _tmpTag);
      }
    }
    else if (_tmpTag.equals((short)(0), (short)(0), 19)) {
      // decode reset buffer
      buffer.reset();
      // decode element
      Asn1PrintableString _tmpval = new Asn1PrintableString();
      try {
        _tmpval.decode(buffer, true, _length);
        try {
          // Exactly two characters, e.g. TR passes and TUR throws with length 3.
          if (_tmpval.getLength() != 2) { 
            throw new Asn1ConsVioException(errorMessages[0],
              _tmpval.getLength());
          }
        }
        catch (Asn1Exception e) {
          throw e;
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
      // decode init
      setElement(_ISO_3166_ALPHA2_CODE, _tmpval);
      // a non-zero guard rejects the decoded option
      if (guard != 0) {
        throw new Asn1InvalidChoiceOptionException(buffer,
          _tmpTag);
      }
    }
    else {
      // Any tag other than the two universal string tags is rejected, and the offending tag is
      // carried in the exception.
      try {
        throw new Asn1InvalidChoiceOptionException(buffer,
          _tmpTag);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    // Compares the length from the peeked header with how far the buffer moved past that header,
    // e.g. a header of 3 followed by 3 bytes read passes while 4 bytes read throws
    // Asn1InvalidLengthException.
    if (_length != -9999) {
      int _decodeLen = buffer.getByteCount() - _offset;
      try {
        if (_length != _decodeLen) { 
          throw new Asn1InvalidLengthException();
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception { 
    int guard = AlgorithmIdentifier.guard;
    int _codeLength = 0;
    switch (choiceID) {
    case(_X121_DCC_CODE): { 
      // The cast relies on choiceID matching the element's type, which the setters keep in step.
      Asn1NumericString _val = (Asn1NumericString)getElement();
      try {
        if (_val.getLength() != 3) { 
          throw new Asn1ConsVioException(errorMessages[5],
            _val.getLength());
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
      _codeLength += _val.encode(buffer, true);
      // a non-zero guard falls through to the next option
      if (guard == 0) {
        break;
      }
    }
    case(_ISO_3166_ALPHA2_CODE): { 
      Asn1PrintableString _val = (Asn1PrintableString)getElement();
      try {
        if (_val.getLength() != 2) { 
          throw new Asn1ConsVioException(errorMessages[6],
            _val.getLength());
        }
      }
      catch (Asn1Exception e) {
        throw e;
      }
      _codeLength += _val.encode(buffer, true);
      // a non-zero guard falls through to the error
      if (guard == 0) {
        break;
      }
    }
    default: {
      try {
        throw new Asn1InvalidChoiceOptionException();
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }
    }
    // encode explicit tag
    if (explicit) { 
      // The length passed is the total of the element bytes already written, so this header wraps
      // them; e.g. a 4-byte PrintableString TLV gets a header with length 4, and the method
      // returns 4 plus the header size.
      _codeLength += buffer.encodeTagAndLength(TAG, _codeLength);
    }
    return _codeLength;
  }

  @Override
  public void print(PrintStream _out, String _varName, int level) { 
    // Prints the name followed by entry 7 of the table, then the chosen element one level deeper
    // under its getElemName name if one is set, then a blank line at the original indent.
    indent(_out, level);
    _out.println(_varName + errorMessages[7]);
    if (element != null) element.print(_out, getElemName(), level + 1);
    indent(_out, level);
    _out.println("");
  }

  static {
    // Builds all eight entries at class load: indexes 0, 1, 5 and 6 hold the length-violation
    // messages, 2 to 4 the option names, and 7 the print label.
    String [] _tempStr = new String[8];
    String [] _encoded = { "", "", "", "", "", "", "", "" };

    for (int _index = 0; _index < _encoded.length; _index++)
    {
      char _a[] = _encoded[_index].toCharArray();
      // undo the per-character XOR mask
      for (int _i = 0; _i < _a.length; _i++)
      {
        switch(_i % 5)
        {
        case 0: // '\0'
          _a[_i] ^= 0x58;
          break;

        case 1: // '\001'
          _a[_i] ^= 0x31;
          break;

        case 2: // '\002'
          _a[_i] ^= 0x10;
          break;

        case 3: // '\003'
          _a[_i] ^= 0x4a;
          break;

        default:
          _a[_i] ^= 0x19;
          break;
        }
      }
      _tempStr[_index] = new String(_a).intern();
    }
    errorMessages = _tempStr;
    // 64 and 32 are the BER identifier bits for application class and constructed form, so TAG is
    // application tag 1, used around the choice when explicit is set.
    TAG = new Asn1Tag((short)(64),
                      (short)(32),
                      1);
    setKey(KeyConstants.KeyHolder);
  }

}
