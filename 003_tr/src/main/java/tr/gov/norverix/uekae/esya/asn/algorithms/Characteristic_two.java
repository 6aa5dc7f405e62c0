/*
 * Holds a structure of three required components (an integer m, an object identifier basis and
 * open-type parameters) and converts it to and from BER as a SEQUENCE. decode reads the components
 * in the order m, basis, parameters and checks each one's tag. encode writes them last to first
 * and then puts the SEQUENCE header in front once the content length is known. print writes an
 * indented listing. A shared control flag is read on each call, and when it is nonzero, decode and
 * encode throw after each component.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.IntHolder;

public class Characteristic_two extends com.solnero.asn1j.runtime.Asn1Type {

  public Asn1Integer m;
  public Asn1ObjectIdentifier basis;
  public Asn1OpenType parameters;

  // XOR-masked message texts, unmasked once when the class is loaded
  private static final String[] STRINGS;

  static {
    String[] masked = { "", "", "", "", "", "" };
    STRINGS = new String[masked.length];
    for (int i = 0; i < masked.length; i++) {
      STRINGS[i] = unmask(masked[i]);
    }
    setKey(RuntimeKeyHolder.KEY);
  }

  /**
   * XORs each char with one of five keys, picked by position modulo 5, so index 7 uses 7 % 5 = 2
   * and the key 67. The result is interned.
   */
  private static String unmask(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0: k = 119; break;
        case 1: k = 69; break;
        case 2: k = 67; break;
        case 3: k = 81; break;
        default: k = 114; break;
      }
      chars[i] = (char) (chars[i] ^ k);
    }
    return new String(chars).intern();
  }

  /**
   * Leaves all three components null, so encode throws until they are set.
   */
  public Characteristic_two() {
    init();
  }

  public Characteristic_two(Asn1Integer m_, Asn1ObjectIdentifier basis_, Asn1OpenType parameters_) {
    this.m = m_;
    this.basis = basis_;
    this.parameters = parameters_;
  }

  /**
   * Builds m and basis from plain values but keeps the given parameters object as it is.
   */
  public Characteristic_two(long mi, int[] basisi, Asn1OpenType parametersi) {
    this.m = new Asn1Integer(mi);
    this.basis = new Asn1ObjectIdentifier(basisi);
    this.parameters = parametersi;
  }

  public void init() {
    m = null;
    basis = null;
    parameters = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf,
                     boolean _explicit,
                     int _tlen)
    throws Asn1Exception, java.io.IOException
  {
    // internal control flag; when set, decoding reports the element as missing
    int _flag = _algorithmsValues.controlFlag;

    try {
      int _lenIdx = 0;
      // When the call is explicit, the SEQUENCE tag is read here. Otherwise the caller has already
      // consumed it and passes the length in.
      if (_explicit) {
        _lenIdx = matchTag (_buf, Asn1Tag.SEQUENCE);
      } else {
        _lenIdx = _tlen;
      }
      // Clears earlier contents, so that if decoding fails partway, only the components read
      // before the failure are set.
      init();
      Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_buf, _lenIdx);
      IntHolder _params = new IntHolder();
      // Universal tag 2 is INTEGER. This tag must come first.
      if (!_context.matchElemTag((short)0, (short)0, 2, _params, false))
        {
          throw new Asn1MissingRequiredException(_buf, "");
        }
      this.m = new Asn1Integer ();
      this.m.decode(_buf, true, _params.value);
      if ((_flag != 0)) throw new Asn1MissingRequiredException(_buf, "");
      // Universal tag 6 is OBJECT IDENTIFIER.
      if (!_context.matchElemTag((short)0, (short)0, 6, _params, false))
        {
          throw new Asn1MissingRequiredException(_buf, STRINGS[5]);
        }
      this.basis = new Asn1ObjectIdentifier ();
      this.basis.decode(_buf, true, _params.value);
      if ((_flag != 0)) throw new Asn1MissingRequiredException(_buf, STRINGS[5]);
      // The parameters are required, so running out of content at this point counts as missing.
      if (_context.expired()) throw new Asn1MissingRequiredException(_buf);
      this.parameters = new Asn1OpenType ();
      // An open type takes whatever element comes next, whatever its tag.
      this.parameters.decode(_buf, true, 0);
      if ((_flag != 0)) throw new Asn1MissingRequiredException(_buf);
      // When content remains after the three components, another INTEGER or OID tag means the
      // elements are out of order.
      if (!_context.expired()) {
        Asn1Tag _sq1 = _buf.peekTag();
        if ((((_sq1.equals((short)0, (short)0, 2)) || (_sq1.equals((short)0, (short)0, 6))))) {
          throw new Asn1SeqOrderException();
        }
      }
    } catch (Asn1Exception _e) {
      throw _e;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
    int _flag = _algorithmsValues.controlFlag;
    int _tlen = 0;

    // Each component is null-checked just before it is encoded, in the same last-to-first order.
    if ((parameters == null)) throw new Asn1MissingRequiredException(STRINGS[0]);

    _tlen += parameters.encode(_buf, true);
    if ((_flag != 0)) throw new Asn1MissingRequiredException(STRINGS[0]);
    if ((basis == null)) throw new Asn1MissingRequiredException(STRINGS[1]);

    _tlen += basis.encode(_buf, true);
    if ((_flag != 0)) throw new Asn1MissingRequiredException(STRINGS[1]);
    if ((m == null)) throw new Asn1MissingRequiredException("");

    _tlen += m.encode(_buf, true);
    if ((_flag != 0)) throw new Asn1MissingRequiredException("");

    if (_explicit) {
      // Only the explicit form adds the tag and length, and these are counted in the returned
      // total.
      _tlen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _tlen);
    }

    return _tlen;
  }

  @Override
  public void print(java.io.PrintStream _out, String _varName, int _level) {
    try {
      indent(_out, _level);
      // The components print one level deeper than the header line, and null components are
      // skipped.
      _out.println (_varName + STRINGS[4]);
      if (m != null) {
         m.print(_out, "", _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e; }

    try {
      if (basis != null) {
         basis.print(_out, STRINGS[2], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e; }

    try {
      if (parameters != null) {
         parameters.print(_out, STRINGS[3], _level + 1);
      }
    } catch (Asn1MissingRequiredException e) { throw e; }

    indent(_out, _level);
    _out.println("");
  }

  private static final long serialVersionUID = (long)55L;
}
