/*
 * Models a three-valued ASN.1 ENUMERATED field (0, 1 and 2) as an Asn1Enumerated subclass with one
 * shared instance per value. The instances are created at the end of the static initializer that
 * fills the label table. valueOf and the DECODER turn a raw integer into one of these instances or
 * throw Asn1InvalidEnumException. encode checks the same range before delegating to the runtime.
 * toString and print read their text from the table, using a slot order that differs from the
 * sibling status types.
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

public class ESYACAStatus_crlServiceStatus extends Asn1Enumerated {

  public static final int _NOTSTARTED = 0;

  public static final int _STARTED = 1;

  public static final int _STOPPED = 2;
  protected static final ESYACAStatus_crlServiceStatus _notstarted;
  protected static final ESYACAStatus_crlServiceStatus _started;
  protected static final ESYACAStatus_crlServiceStatus _stopped;



  /**
   * Stores the int unchecked, so range enforcement is left to valueOf and encode.
   */
  protected ESYACAStatus_crlServiceStatus(int value_) {
    super(value_);
  }


  public static ESYACAStatus_crlServiceStatus notstarted() {
    return _notstarted;
  }

  public static ESYACAStatus_crlServiceStatus started() {
    return _started;
  }

  public static ESYACAStatus_crlServiceStatus stopped() {
    return _stopped;
  }

  /**
   * Converts an integer to an enumerated value.
   *
   * @throws  Asn1InvalidEnumException   if the integer is not a defined value
   */
  public static ESYACAStatus_crlServiceStatus valueOf(int _value)
    throws Asn1InvalidEnumException
  {
    // Example: 1 returns started(), while 5 reaches default and throws, so only 0, 1 and 2 decode
    // successfully.
    switch (_value) {
      case ESYACAStatus_crlServiceStatus._NOTSTARTED:
        return notstarted();
      case ESYACAStatus_crlServiceStatus._STARTED:
        return started();
      case ESYACAStatus_crlServiceStatus._STOPPED:
        return stopped();
      default:
        throw new Asn1InvalidEnumException(_value);
    }
  }

  /**
   * Rejects an out-of-range value before any bytes are written; for a valid value the result is
   * whatever super.encode returns.
   */
  public int encode(Asn1BerEncodeBuffer _buf, boolean lengthDetMode)
    throws Asn1Exception
  {
    switch (value) {
      case ESYACAStatus_crlServiceStatus._NOTSTARTED:
      case ESYACAStatus_crlServiceStatus._STARTED:
      case ESYACAStatus_crlServiceStatus._STOPPED:
        break;
      default:
        throw new Asn1InvalidEnumException(value);
    }
    return super.encode(_buf, lengthDetMode);
  }

  /**
   * Slots run in reverse here: 0 uses labels[2], 1 uses labels[1], 2 uses labels[0], and any other
   * value uses labels[3]; print uses labels[4].
   */
  public String toString() {
    String ret;
    switch (value) {
    case ESYACAStatus_crlServiceStatus._NOTSTARTED:
      ret = labels[2];
      break;
    case ESYACAStatus_crlServiceStatus._STARTED:
      ret = labels[1];
      break;
    case ESYACAStatus_crlServiceStatus._STOPPED:
      ret = labels[0];
      break;
    default:
      ret = labels[3];
      break;
    }
    return ret;
  }

  /**
   * labels[4] goes between the variable name and the toString() text, after the inherited indent
   * for _level.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + labels[4] + toString());
  }

  public static class Decoder implements Asn1BerDecoder {
    public Asn1Type decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implTag)
      throws IOException, Asn1Exception
    {
      // explicit and implTag are passed straight to decodeEnumValue, and the result is then
      // range-checked by valueOf.
      return ESYACAStatus_crlServiceStatus.valueOf(_buf.decodeEnumValue(explicit, implTag));
    }
  }

  /**
   * Five slots, set once in the static initializer and never changed afterwards.
   */
  private static final String[] labels;
  public static final Decoder DECODER = new Decoder();
  static {
    // Each pass of the labelled outer loop transforms the current chunk and stores it at index,
    // then the switch on state advances to the next slot. After five passes the default branch
    // publishes the table and creates the instances.
    String[] table = new String[5];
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
                // The mask depends only on k % 5, so the same five masks repeat across a longer
                // chunk.
                switch (k % 5) {
						case 0 :
                    mask = 52;
                    break;
						case 1 :
                    mask = 3;
                    break;
						case 2 :
                    mask = 97;
                    break;
						case 3 :
                    mask = 12;
                    break;
						default :
                    mask = 43;
                    break;
                }
                text[k] = (char) (text[k] ^ mask);
                k++;
                // Stops the character loop once every position up to len has been processed.
                more = len > k;
                continue;
            };
    table[index] = new String(text).intern();
    // States 0 to 3 lead on to slots 1 to 4, and state 4 ends the loop.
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
			case 3 :
        chunk = "";
        index = 4;
        continue table;
            default:
                labels = table;
                // Runs after labels is assigned and before the shared instances exist, so any code
                // it triggers sees the table but not the instances.
                setKey(KeyConstants.KeyHolder);
                _notstarted = new ESYACAStatus_crlServiceStatus(ESYACAStatus_crlServiceStatus._NOTSTARTED);
                _started = new ESYACAStatus_crlServiceStatus(ESYACAStatus_crlServiceStatus._STARTED);
                _stopped = new ESYACAStatus_crlServiceStatus(ESYACAStatus_crlServiceStatus._STOPPED);
                break table;
        }
        }
    }
  }

  private static final long serialVersionUID = 55L;
}
