/*
 * An ASN.1 enumerated type with two codes (0 and 1), encoded and decoded through the BER runtime.
 * Each code's instance is created on the first call to its accessor and reused after that, and
 * valueOf and Decoder route integers to those accessors. encode refuses codes other than the two.
 * toString and print look up text in a four-entry label table built at class load.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_initializationStatus extends Asn1Enumerated
{
  public static final int _NOTINITIALIZED = 0;
  public static final int _INITIALIZED = 1;

  /**
   * These start as null and are filled on first use by notinitialized() and initialized(), not at
   * class load.
   */
  protected static ESYACAControlRepMsg_initializationStatus _notinitialized = null;
  protected static ESYACAControlRepMsg_initializationStatus _initialized = null;

  protected ESYACAControlRepMsg_initializationStatus(int init) {
    super (init);
  }

  /**
   * Creates the instance only while the field is still null, so later calls return the object
   * stored by the first one.
   */
  public static ESYACAControlRepMsg_initializationStatus notinitialized() {
    try {
      if (_notinitialized == null) {
        _notinitialized = new ESYACAControlRepMsg_initializationStatus(_NOTINITIALIZED);
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    return _notinitialized;
  }

  public static ESYACAControlRepMsg_initializationStatus initialized() {
    try {
      if (_initialized == null) {
        _initialized = new ESYACAControlRepMsg_initializationStatus(_INITIALIZED);
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    return _initialized;
  }

  /**
   * Values other than 0 and 1 skip both cases and reach the throw of Asn1InvalidEnumException at
   * the end.
   */
  public static ESYACAControlRepMsg_initializationStatus valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    try {
      switch (_value) {
        case _NOTINITIALIZED:
          return notinitialized();
        case _INITIALIZED:
          return initialized();
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    throw new Asn1InvalidEnumException(_value);
  }

  /**
   * Validates value against the two known codes; an unknown code throws before super.encode writes
   * anything.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    try {
      switch (value) {
        case _NOTINITIALIZED:  break;
        case _INITIALIZED:  break;
        default:
          throw new Asn1InvalidEnumException(value);
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    return super.encode(_b, _explicit);
  }

  public static final Decoder DECODER = new Decoder();
  /**
   * Decodes the enumerated integer and maps it through valueOf, so an unknown number raises
   * Asn1InvalidEnumException.
   */
  public static class Decoder implements Asn1BerDecoder
  {
    public Asn1Type decode(Asn1BerDecodeBuffer _b, boolean _explicit, int _len)
      throws Asn1Exception, java.io.IOException
    {
      return valueOf(_b.decodeEnumValue(_explicit, _len));
    }
  }

  // Reverses the XOR scrambling applied to the label strings.
  private static String unscramble(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k;
      switch (i % 5) {
        case 0:  k = 106; break;
        case 1:  k = 62; break;
        case 2:  k = 58; break;
        case 3:  k = 73; break;
        default: k = 121; break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  private static final String [] enumLabels;
  static {
    enumLabels = new String[4];
    enumLabels[0]= unscramble("");
    enumLabels[1]= unscramble("");
    enumLabels[2]= unscramble("");
    enumLabels[3]= unscramble("");
  }

  /**
   * Code 0 reads label 1 and code 1 reads label 3; any other value returns label 2.
   */
  public String toString() {
    try {
      switch (value) {
        case _NOTINITIALIZED:  return enumLabels[1];
        case _INITIALIZED:  return enumLabels[3];
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    return enumLabels[2];
  }

  /**
   * Prints one line at the given indent: the name, then label 0, then the text from toString.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + enumLabels[0] + this.toString());
  }

}
