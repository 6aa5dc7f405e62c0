/*
 * Models a three-valued ASN.1 enumerated field (values 0, 1 and 2) on top of the runtime's
 * Asn1Enumerated, with one shared instance per value that is created the first time it is asked
 * for. Decoding goes through the nested Decoder. It reads an integer from a BER buffer and hands
 * it to valueOf, which maps it to a shared instance. Encoding checks the stored value against the
 * three constants before passing control to the superclass. toString and print take their text
 * from the names table, which unscramble fills once when the class initializes.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecoder;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidEnumException;
import com.solnero.asn1j.runtime.Asn1Type;

public class ESYACAControlRepMsg_certificationServiceStatus extends Asn1Enumerated {

    /**
     * Protected, so callers get instances through notstarted(), started(), stopped() or valueOf. A
     * subclass can still pass any int, and encode rejects it later if it lies outside 0..2.
     */
    protected ESYACAControlRepMsg_certificationServiceStatus(int value_) {
     super(value_);
    }


    /**
    * Default enumeration value = notstarted.
    */
    public static final int _NOTSTARTED = 0;

    /**
    * Constant for the enumeration value = started.
    */
    public static final int _STARTED = 1;

    /**
    * Constant for the enumeration value = stopped.
    */
    public static final int _STOPPED = 2;


    /**
    * Default enumeration constant = notstarted.
    */

    public static ESYACAControlRepMsg_certificationServiceStatus notstarted() {
     try {
        // Builds the instance on the first call and returns that same object on later calls. It is
        // not created during class initialization.
        if (_notstarted == null)
           _notstarted = new ESYACAControlRepMsg_certificationServiceStatus (_NOTSTARTED);

        return _notstarted;
     }
     catch (Asn1InvalidEnumException e) {
      throw e;
     }
    }

    protected static ESYACAControlRepMsg_certificationServiceStatus _notstarted;

    /**
    * Enumeration constant = started.
    */

    public static ESYACAControlRepMsg_certificationServiceStatus started() {
     try {
        if (_started == null)
           _started = new ESYACAControlRepMsg_certificationServiceStatus (_STARTED);

        return _started;
     }
     catch (Asn1InvalidEnumException e) {
      throw e;
     }
    }

    protected static ESYACAControlRepMsg_certificationServiceStatus _started;

    /**
    * Enumeration constant = stopped.
    */

    public static ESYACAControlRepMsg_certificationServiceStatus stopped() {
     try {
        if (_stopped == null)
           _stopped = new ESYACAControlRepMsg_certificationServiceStatus (_STOPPED);

        return _stopped;
     }
     catch (Asn1InvalidEnumException e) {
      throw e;
     }
    }

    protected static ESYACAControlRepMsg_certificationServiceStatus _stopped;

/**
* Gets the Java constant by an integer value.
* @param _value Integer value. One of _NOTSTARTED, _STARTED, _STOPPED.
* @return Java constant, i.e. notstarted, started, stopped.
* @throws Asn1InvalidEnumException
*/
    public static ESYACAControlRepMsg_certificationServiceStatus valueOf(int _value) 
     throws Asn1InvalidEnumException 
    {
     try {
        switch (_value) {
         // Example: a decoded 1 returns the shared started() instance, while 3 or -1 reaches the
         // default and throws Asn1InvalidEnumException. So valueOf never returns an out-of-range
         // object.
         case 0: return notstarted();
         case 1: return started();
         case 2: return stopped();
            default : throw new Asn1InvalidEnumException(_value);
        }
     }
     catch (Asn1InvalidEnumException e) {
      throw e;
     }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _buf,
                    boolean lengthDetPrimFormFlag)
     throws Asn1Exception {
        // Rejects any value outside 0..2 before super.encode runs, so an instance holding a bad
        // integer fails here instead of writing bytes.
        switch(value) {
            case _NOTSTARTED : break;
            case _STARTED : break;
            case _STOPPED : break;
            default : throw new Asn1InvalidEnumException (value);
        }

        return super.encode(_buf,lengthDetPrimFormFlag);
    }


    @Override
    public String toString() {
     try {
        switch (value) {
         // Picks a names entry by index, and the indices do not follow the value order: 0 gives
         // names[1] and 2 gives names[0]. The table and this switch must change together. Any
         // other value returns names[2] rather than throwing.
         case 0 : return names[1];
         case 1 : return names[3];
         case 2 : return names[0];
            default : return names[2];
        }
     }
     catch (Asn1InvalidEnumException e) {
      throw e;
     }
    }

    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
     indent (_out, _level);
     // Prints one indented line made of the variable name, then names[4], then the toString text.
     _out.println (_varName + names[4] + toString());
    }


 /**
  * A single shared decoder; it holds no fields, so one instance serves every call.
  */
 public static final Decoder DECODER =
  new Decoder();

 public static class Decoder implements Asn1BerDecoder {

  public Asn1Type decode(Asn1BerDecodeBuffer _buf,
                                          boolean lengthDetPrimFormFlag,
                                          int implicitTagVal)
   throws Asn1Exception , java.io.IOException {
   // decodeEnumValue reads the integer using the given length form and implicit tag, and valueOf
   // turns it into a shared instance or throws if it falls outside 0..2.
   return  ESYACAControlRepMsg_certificationServiceStatus.valueOf(_buf.decodeEnumValue(lengthDetPrimFormFlag,implicitTagVal));
  }

 }

    /**
     * Filled once during class initialization. toString and print index up to names[4], so the
     * array needs at least five entries.
     */
    private static final String[] names = { unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") };

    /**
    * Names are stored masked; each char is XORed with a rotating five-value key.
    */
    private static String unscramble(String masked) {
     // Works on the char array from toCharArray and XORs each char with a key that repeats every
     // five positions. For example, index 7 uses case 2 (7 % 5 = 2), which is key 101.
     char[] chars = masked.toCharArray();
     for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
         case 0: key = 35; break;
         case 1: key = 85; break;
         case 2: key = 101; break;
         case 3: key = 16; break;
         default: key = 67; break;
        }
        chars[i] = (char) (chars[i] ^ key);
     }
     // Interned, so equal results share one String object.
     return new String(chars).intern();
    }
}
