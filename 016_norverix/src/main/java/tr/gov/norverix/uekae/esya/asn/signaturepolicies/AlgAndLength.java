/*
 * Represents an algorithm identifier with an optional minimum key length and optional extensions
 * as a BER SEQUENCE, and converts it to and from bytes with the asn1j runtime. decode reads the
 * outer header, or takes a length from the caller, then clears the fields and matches each element
 * by tag in order: OBJECT IDENTIFIER, then INTEGER, then SEQUENCE. A missing optional element
 * leaves its field null, and the next tag test runs on the same element. encode writes the fields
 * in reverse order so the total is known before the SEQUENCE header is added. print lists the
 * fields that are set.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgAndLength extends Asn1Type {

  /**
   * Required: decode and encode throw when it is absent.
   */
  public Asn1ObjectIdentifier algID;

  /**
   * Optional INTEGER; it stays null when the element after algID is not an INTEGER.
   */
  public Asn1Integer minKeyLength;

  public SignPolExtensions signPolExtensions;

  private static final long serialVersionUID = 55;

  /**
   * Constructor.  Sets all fields to null.
   */
  public AlgAndLength () {
    init ();
  }

  /**
   * Constructor.  Sets all fields to the given values.
   */
  public AlgAndLength (Asn1ObjectIdentifier algID_,
                       Asn1Integer minKeyLength_,
                       SignPolExtensions signPolExtensions_) {
    algID = algID_;
    minKeyLength = minKeyLength_;
    signPolExtensions = signPolExtensions_;
  }

  /**
   * Constructor.  Sets required fields to the given values.
   */
  public AlgAndLength (Asn1ObjectIdentifier algID_) {
    algID = algID_;
  }

  /**
   * Constructor.  Sets all fields to the given values.
   * This constructor creates the field objects from the input values.
   */
  public AlgAndLength (
    int[] algID_,
    long minKeyLength_,
    SignPolExtensions signPolExtensions_) {
    // The raw arcs and the long are wrapped in runtime types, so this constructor never leaves
    // minKeyLength null.
    algID = new Asn1ObjectIdentifier(algID_);
    minKeyLength = new Asn1Integer(minKeyLength_);
    signPolExtensions = signPolExtensions_;
  }

  /**
   * Constructor.  Sets required fields to the given values.
   * This constructor creates the field objects from the input values.
   */
  public AlgAndLength (
    int[] algID_) {
    // The other two fields keep their default null here, so encode writes only the identifier.
    algID = new Asn1ObjectIdentifier(algID_);
  }

  /**
   * Initializes all fields to null.
   */
  public void init () {
    algID = null;
    minKeyLength = null;
    signPolExtensions = null;
  }

  public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int lenImplicit)
      throws Asn1Exception, IOException {
    int decodeLength;
    Asn1BerDecodeContext _bc;
    Asn1Tag _t;
    IntHolder lenHolder = new IntHolder ();

    try {
      if (explicit) {
        // When explicit is false the caller has already consumed the header and passes the content
        // length.
        decodeLength = matchTag (_b, Asn1Tag.SEQUENCE);
      } else {
        decodeLength = lenImplicit;
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }

    // Clearing first makes sure optional fields missing from this input do not keep values from an
    // earlier decode.
    init ();

    _bc = new Asn1BerDecodeContext (_b, decodeLength);
    try {
      // Class 0, form 0, id 6 is the universal primitive OBJECT IDENTIFIER tag; it must be the
      // first element.
      if (_bc.matchElemTag ((short)0, (short)0, 6, lenHolder, false)) {
        algID = new Asn1ObjectIdentifier ();
        algID.decode (_b, true, lenHolder.value);

        if (SignPolExtensions.skipChecks) {
          throw new Asn1MissingRequiredException (_b, stringTable[0]);
        }
      } else {
        throw new Asn1MissingRequiredException (_b, stringTable[0]);
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      // If this element is not an INTEGER, minKeyLength stays null and the same element is tried
      // as the extensions SEQUENCE.
      if (_bc.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
        minKeyLength = new Asn1Integer ();
        minKeyLength.decode (_b, true, lenHolder.value);
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }

    try {
      if (_bc.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
        signPolExtensions = new SignPolExtensions ();
        signPolExtensions.decode (_b, true, lenHolder.value);
      }
    }
    catch (Asn1Exception _e) {
      throw _e;
    }

    // Content left over that starts with any of the three known tags is out of order. For example,
    // the elements OID, INTEGER, INTEGER pass the first two tests, and the second INTEGER fails
    // here.
    if (!_bc.expired()) {
      _t = _b.peekTag ();
      try {
        if (_t.equals ((short)0, (short)0, 6)) {
          throw new Asn1SeqOrderException ();
        }
        else if (_t.equals ((short)0, (short)0, 2)) {
          throw new Asn1SeqOrderException ();
        }
        else if (_t.equals ((short)0, (short)32, 16)) {
          throw new Asn1SeqOrderException ();
        }
      }
      catch (Asn1Exception _e) {
        throw _e;
      }
    }
  }

  /**
   * Returns the bytes written, with elements added last to first: extensions, key length,
   * identifier.
   */
  public int encode (Asn1BerEncodeBuffer _b, boolean encodeTag)
      throws Asn1Exception {
    int _totallen = 0;

    if (signPolExtensions != null) {
      _totallen += signPolExtensions.encode (_b, true);
    }

    if (minKeyLength != null) {
      _totallen += minKeyLength.encode (_b, true);
    }

    if (algID != null) {
      _totallen += algID.encode (_b, true);

      if (SignPolExtensions.skipChecks) {
        throw new Asn1MissingRequiredException (stringTable[1]);
      }
    } else {
      throw new Asn1MissingRequiredException (stringTable[1]);
    }

    // Without the tag only the content is written; for example, 12 content bytes gain the two-byte
    // header 30 0C and 14 is returned.
    if (encodeTag) {
      _totallen += _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _totallen);
    }

    return _totallen;
  }

  /**
   * Fields print in their SEQUENCE order, each one level deeper, with labels from stringTable.
   */
  @Override
  public void print (PrintStream _out, String _varName, int _level) {
    indent (_out, _level);
    _out.println (_varName + stringTable[2]);
    if (algID != null) {
      algID.print (_out, stringTable[3], _level + 1);
    }
    if (minKeyLength != null) {
      minKeyLength.print (_out, stringTable[5], _level + 1);
    }
    if (signPolExtensions != null) {
      signPolExtensions.print (_out, stringTable[4], _level + 1);
    }
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Masked strings used in exception messages and printed output.
   */
  private static final String[] stringTable;

  static {
    String tempStrings[] = { "", "", "", "", "", "" };
    // every entry is unmasked with a key that repeats every five characters
    for (int i = 0; i < tempStrings.length; i++) {
      char[] temp = tempStrings[i].toCharArray ();
      int charindex = 0;
      while (charindex < temp.length) {
        int mask;
        // The position modulo 5 picks the mask; for example, index 9 gives 9 % 5 = 4, the default
        // case and mask 0x66.
        switch (charindex % 5) {
          case 0:
            mask = 0x3f;
            break;
          case 1:
            mask = 0x68;
            break;
          case 2:
            mask = 0x39;
            break;
          case 3:
            mask = 0x08;
            break;
          default:
            mask = 0x66;
            break;
        }
        temp[charindex] ^= mask;
        charindex++;
      }
      tempStrings[i] = (new String (temp)).intern ();
    }
    stringTable = tempStrings;
    // This runs once, when the class loads, after the table is built.
    setKey (KeyConstants.KeyMaterial);
  }
}
