package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class NameConstraints extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public GeneralSubtrees permittedSubtrees;
  public GeneralSubtrees excludedSubtrees;


  public NameConstraints() { init(); }

  /**
   * Creates a new instance of NameConstraints, initialized to specified value.
   */

  public NameConstraints(GeneralSubtrees permittedSubtrees_,
                         GeneralSubtrees excludedSubtrees_) {

    this.permittedSubtrees = permittedSubtrees_;
    this.excludedSubtrees = excludedSubtrees_;
  }



  /**
   * Initialize to default values.
   *
   * Note that "permittedSubtrees" and "excludedSubtrees" are optional
   * components and thus, are <b>not</b> explicitly initialized to their
   * default values.
   */
  public void init() {

    permittedSubtrees = null;
    excludedSubtrees = null;
  }


  /**
   * Decode from BER
   *
   * @param _decBuf BER decode buffer
   *
   * @exception Asn1Exception Thrown on decoding error.
   */
  public void decode(Asn1BerDecodeBuffer _decBuf, boolean explicit, int lenVal) throws Asn1Exception, IOException {


    if (explicit) {
      lenVal = matchTag(_decBuf, Asn1Tag.SEQUENCE);
    }
    init();

    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_decBuf,lenVal);

    /*
     * Decode elements of constructed type...
     */

    IntHolder lenHolder = new IntHolder();
    int encLen;

    if (_bc.matchElemTag((short) 128,
                         (short) 32,
                         (int)0L, lenHolder, true)) {
      encLen = _decBuf.getByteCount();
      permittedSubtrees = new GeneralSubtrees();
      permittedSubtrees.decode(_decBuf, true, lenHolder.value);

      // -9999 marks an indefinite length
      if ((_decBuf.getByteCount() - encLen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    } // if OPTIONAL

    if (_bc.matchElemTag((short) 128,
                         (short) 32,
                         (int)1L, lenHolder, true)) {
      encLen = _decBuf.getByteCount();
      excludedSubtrees = new GeneralSubtrees();
      excludedSubtrees.decode(_decBuf, true, lenHolder.value);

      if ((_decBuf.getByteCount() - encLen) != lenHolder.value &&
          lenHolder.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    } // if OPTIONAL

    /*
     * Check for extra sequence components...
     */
    if (!_bc.expired()) {

      Asn1Tag tag = _decBuf.peekTag();

      /*
       * Found unexpected sequence elements.
       */
      if (tag.equals((short) 128,
                     (short) 32,(int)0L) ||
          tag.equals((short) 128,
                     (short) 32,(int)1L)) {
        throw new Asn1SeqOrderException();
      }
    }

  } // decode(Asn1BerDecodeBuffer)


  /**
   * BER encodes the contents of the ASN.1 sequence.
   *
   * @param _encBuf BER encode buffer.
   * @return Number of bytes written to buffer.
   * @exception Asn1Exception Thrown on encoding error.
   */
  public int encode(Asn1BerEncodeBuffer _encBuf, boolean explicit) throws Asn1Exception {
    int _aal = 0, t_aal = 0;

    if (excludedSubtrees != null) {
      _aal = excludedSubtrees.encode(_encBuf, true);
      t_aal += _aal;
      t_aal += _encBuf.encodeTagAndLength((short) 128,
                                          (short) 32,
                                          (int)1L, _aal);

    } // if OPTIONAL


    if (permittedSubtrees != null) {
      _aal = permittedSubtrees.encode(_encBuf, true);
      t_aal += _aal;
      t_aal += _encBuf.encodeTagAndLength((short) 128,
                                          (short) 32,
                                          (int)0L, _aal);

    } // if OPTIONAL


    if (explicit) {
      t_aal += _encBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, t_aal);
    }
    return t_aal;
  } // encode(Asn1BerEncodeBuffer)


  /**
   * Prints out the contents of this message.
   */
  public void print(PrintStream _out, String _varName, int _level) {

    indent(_out, _level);
    _out.println(_varName + printLabels[2]);

    if (permittedSubtrees != null) {
    permittedSubtrees.print(_out, printLabels[0], _level + 1);
    }
    if (excludedSubtrees != null) {
    excludedSubtrees.print(_out, printLabels[1], _level + 1);
    }
    indent(_out, _level);
    _out.println("");
  }


  private static final int[] LABEL_KEY = new int[] { 75, 33, 9, 66, 64 };

  private static final String[] printLabels = new String[] {
      "",
      "",
      ""
  };

  /**
   * Labels are stored XOR-masked; this unmasks one and interns it.
   */
  private static String decodeLabel(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ LABEL_KEY[i % 5]);
    }
    return new String(chars).intern();
  }

static
{
 for(int idx_ = 0;idx_ < 3;idx_++){
printLabels[idx_] = decodeLabel(printLabels[idx_]);
}
setKey(KeyConstants.KeyHolder);
}
}
