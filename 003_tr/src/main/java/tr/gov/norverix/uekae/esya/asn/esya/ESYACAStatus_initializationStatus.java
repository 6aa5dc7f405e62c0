/*
 * Models a two-valued ASN.1 ENUMERATED field (0 and 1) as an Asn1Enumerated subclass with one
 * shared instance per value. A static initializer fills a four-entry label table and then creates
 * both instances. Decoding goes through DECODER into valueOf, which throws for any other number.
 * encode applies the same check before the runtime writes the value, and toString and print read
 * their text from the table.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAStatus_initializationStatus extends Asn1Enumerated {

  public static final int _NOTINITIALIZED = 0;

  public static final int _INITIALIZED = 1;
  protected static final ESYACAStatus_initializationStatus _notinitialized;
  protected static final ESYACAStatus_initializationStatus _initialized;


  /**
   * Stores the int unchecked; only valueOf and encode enforce the 0..1 range.
   */
  protected ESYACAStatus_initializationStatus(int value_) {
    super(value_);
  }


  public static ESYACAStatus_initializationStatus notinitialized() {
    return _notinitialized;
  }

  public static ESYACAStatus_initializationStatus initialized() {
    return _initialized;
  }

  /**
   * Converts an integer to an enumerated value.
   *
   * @throws  Asn1InvalidEnumException   if the integer is not a defined value
   */
  public static ESYACAStatus_initializationStatus valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    // Example: 0 returns notinitialized(), while 2 reaches default and throws
    // Asn1InvalidEnumException.
    switch (_value) {
      case ESYACAStatus_initializationStatus._NOTINITIALIZED:
        return notinitialized();
      case ESYACAStatus_initializationStatus._INITIALIZED:
        return initialized();
      default:
        throw new Asn1InvalidEnumException(_value);
    }
  }

  /**
   * Any value other than 0 or 1 throws here, so nothing is written to _buf for it.
   */
  public int encode(Asn1BerEncodeBuffer _buf, boolean lengthDetMode)
    throws Asn1Exception
  {
    switch (value) {
      case ESYACAStatus_initializationStatus._NOTINITIALIZED:
      case ESYACAStatus_initializationStatus._INITIALIZED:
        break;
      default:
        throw new Asn1InvalidEnumException(value);
    }
    return super.encode(_buf, lengthDetMode);
  }

  /**
   * 0 uses labels[1], 1 uses labels[2], and any other value uses labels[3]; print uses labels[0].
   */
  public String toString() {
    String ret;
    switch (value) {
    case ESYACAStatus_initializationStatus._NOTINITIALIZED:
      ret = labels[1];
      break;
    case ESYACAStatus_initializationStatus._INITIALIZED:
      ret = labels[2];
      break;
    default:
      ret = labels[3];
      break;
    }
    return ret;
  }

  /**
   * Writes the indentation for _level, then the variable name, labels[0] and the toString() text.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + labels[0] + toString());
  }

  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implTag)
      throws IOException, Asn1Exception
    {
      // The decoded int passes through valueOf, so only the two shared instances can come out of
      // decode.
      return ESYACAStatus_initializationStatus.valueOf(_buf.decodeEnumValue(explicit, implTag));
    }
  }

  /**
   * Four entries, filled once by the static initializer below.
   */
  private static final String[] labels;
  public static final Decoder DECODER = new Decoder();
  static {
    // Same pass-by-pass fill as the sibling status types, but with four slots. The outer loop runs
    // four times, and on the last pass the default branch assigns labels and builds both
    // instances.
    String[] table = new String[4];
    int index = 0;
    String chunk = "";
    int state = -1;
    table: while (true) {
        state++;
        char[] text = chunk.toCharArray();
        int k = 0;
        int len = text.length;
        // the first character is always decoded, the rest while any remain
        boolean more = true;
        while (true) {
            if (more) {
                int mask;
                // The mask repeats every five character positions, for example positions 2 and 7
                // both use the third mask.
                switch (k % 5) {
						case 0 :
                    mask = 12;
                    break;
						case 1 :
                    mask = 114;
                    break;
						case 2 :
                    mask = 50;
                    break;
						case 3 :
                    mask = 68;
                    break;
						default :
                    mask = 71;
                    break;
                }
                text[k] = (char) (text[k] ^ mask);
                k++;
                // When k reaches len the inner loop stops transforming and drops through to store
                // the finished string.
                more = len > k;
                continue;
            };
    table[index] = new String(text).intern();
    // States 0 to 2 set index to 1 to 3, and state 3, the fourth pass, takes the default branch.
    switch (state) {
			case 0 :
        chunk = "";
        index = 1;
        continue table;
			case 1 :
        chunk = "";
        index = 2;
        continue table;
			case 2 :
        chunk = "";
        index = 3;
        continue table;
            default:
                labels = table;
                // The table is assigned first, then setKey runs with KeyConstants.KeyHolder, and
                // only then are the two instances constructed.
                setKey(KeyConstants.KeyHolder);
                _notinitialized = new ESYACAStatus_initializationStatus(ESYACAStatus_initializationStatus._NOTINITIALIZED);
                _initialized = new ESYACAStatus_initializationStatus(ESYACAStatus_initializationStatus._INITIALIZED);
                break table;
        }
        }
    }
  }

  private static final long serialVersionUID = 55L;
}
