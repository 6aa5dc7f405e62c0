/*
 * An ASN.1 enumerated type with three codes (0, 1, 2), encoded and decoded through the BER
 * runtime. The static block builds one shared instance per code, and valueOf and Decoder map
 * integers onto those instances. encode rejects any code outside the three before calling the base
 * encoder. toString and print turn the held code into text by looking it up in a static label
 * table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_donuskodu extends Asn1Enumerated
{
  private static final long serialVersionUID = 55L;

  /**
   * These integer codes are the BER enumerated values, and valueOf, encode and toString all switch
   * on them.
   */
  public static final int _SUCCESS = 0;
  public static final int _FAILURE = 1;
  public static final int _NEEDMOREINFO = 2;

  /**
   * These shared instances are assigned once in the static block, so every call to valueOf or an
   * accessor for a code returns the same object.
   */
  protected static final ESYACAControlRepMsg_donuskodu _success;
  protected static final ESYACAControlRepMsg_donuskodu _failure;
  protected static final ESYACAControlRepMsg_donuskodu _needmoreinfo;

  protected ESYACAControlRepMsg_donuskodu(int init) {
    super (init);
  }

  public static ESYACAControlRepMsg_donuskodu success() {
    return _success;
  }

  public static ESYACAControlRepMsg_donuskodu failure() {
    return _failure;
  }

  public static ESYACAControlRepMsg_donuskodu needmoreinfo() {
    return _needmoreinfo;
  }

  /**
   * Maps a code to its shared instance; any other number, such as 3, falls out of the switch and
   * raises Asn1InvalidEnumException.
   */
  public static ESYACAControlRepMsg_donuskodu valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    // The catch rethrows the exception unchanged, so callers see exactly what the switch raised.
    try {
      switch (_value) {
        case _SUCCESS:
          return success();
        case _FAILURE:
          return failure();
        case _NEEDMOREINFO:
          return needmoreinfo();
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    throw new Asn1InvalidEnumException(_value);
  }

  /**
   * Checks that value is one of the three codes before anything goes into the buffer; for any
   * other value the exception is thrown and super.encode is never reached, so nothing is written.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    try {
      switch (value) {
        case _SUCCESS:  break;
        case _FAILURE:  break;
        case _NEEDMOREINFO:  break;
        default:
          throw new Asn1InvalidEnumException(value);
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }

    return super.encode(_b, _explicit);
  }

  public static final Decoder DECODER;
  /**
   * Reads the raw enumerated integer and passes it through valueOf, so a decoded number outside 0
   * to 2 fails instead of producing a new instance.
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
        case 0:  k = 102; break;
        case 1:  k = 110; break;
        case 2:  k = 123; break;
        case 3:  k = 127; break;
        default: k = 82; break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  private static final String [] enumLabels;
  static {
    // The labels are filled before the shared instances and DECODER are created, so the table is
    // ready before any instance exists.
    enumLabels = new String[5];
    enumLabels[0]= unscramble("");
    enumLabels[1]= unscramble("");
    enumLabels[2]= unscramble("");
    enumLabels[3]= unscramble("");
    enumLabels[4]= unscramble("");
    setKey(KeyConstants.KeyHolder);
    _success = new ESYACAControlRepMsg_donuskodu(_SUCCESS);
    _failure = new ESYACAControlRepMsg_donuskodu(_FAILURE);
    _needmoreinfo = new ESYACAControlRepMsg_donuskodu(_NEEDMOREINFO);
    DECODER = new Decoder();
  }

  /**
   * Code 0 reads label 4, 1 reads label 1 and 2 reads label 2, and any other value falls through
   * to label 3.
   */
  public String toString() {
    try {
      switch (value) {
        case _SUCCESS:  return enumLabels[4];
        case _FAILURE:  return enumLabels[1];
        case _NEEDMOREINFO:  return enumLabels[2];
      }
    }
    catch (Asn1InvalidEnumException ex) {
      throw ex;
    }

    return enumLabels[3];
  }

  /**
   * Writes the indent for _level, then the variable name, label 0 and this value's label on one
   * line.
   */
  public void print (java.io.PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + enumLabels[0] + this.toString());
  }

}
