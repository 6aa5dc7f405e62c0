/*
 * Holds an algorithm identifier and a bit-string public key, both required, and converts them to
 * and from ASN.1 BER as a SEQUENCE holding a universal SEQUENCE and then a BIT STRING. decode and
 * encode each return normally only when CMSVersion.flag is false and both members are present;
 * every other path ends in Asn1MissingRequiredException. encode fills its buffer from the end, so
 * the key is written before the algorithm. print lists both members under the given name, using
 * the static labels array.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class OriginatorPublicKey extends Asn1Type {
	public AlgorithmIdentifier algorithm;
	public Asn1BitString publicKey;
	private static final long serialVersionUID = 0x37L;
/**
 * Creates a new OriginatorPublicKey.
 */
public OriginatorPublicKey ()
{
  init();
} // OriginatorPublicKey

/**
 * Creates a new OriginatorPublicKey with the given values.
 * <BR><I>Note:</I>
 * &nbsp;&nbsp;  This constructor includes only required/non-optional components.
 */
public OriginatorPublicKey (AlgorithmIdentifier algorithm_, Asn1BitString publicKey_)
{
  algorithm = algorithm_;
  publicKey = publicKey_;
} // OriginatorPublicKey

public void init ()
{
  algorithm = null;
  publicKey = null;
} // init

@Override
public void decode
  (Asn1BerDecodeBuffer buffer
  , boolean explicit
  , int implicitLength
  ) throws
    Asn1Exception,
    java.io.IOException
{
      // The flag is read once into a local. While it is true, decode never returns normally and
      // ends in Asn1MissingRequiredException.
      boolean flag = CMSVersion.flag;

            int elemLen_;

            if (explicit) {
                try { elemLen_ = matchTag (buffer, Asn1Tag.SEQUENCE); }
                catch (Asn1Exception se_) {
                    throw se_;
                }
            }
            else elemLen_ = implicitLength;

            init();
            Asn1BerDecodeContext decodeCtxt_ = new Asn1BerDecodeContext (buffer, elemLen_);
            IntHolder l1_ = new IntHolder();

            // algorithm must come first, as a universal constructed SEQUENCE (number 16); without
            // it, the throw below names labels[2].
            if (decodeCtxt_.matchElemTag ((short)0x0, (short)0x20, 16, l1_, false)) {
                algorithm = new AlgorithmIdentifier();
                algorithm.decode (buffer, true, l1_.value);
                if (!flag) {
                    // publicKey must follow as a universal primitive BIT STRING (number 3); a
                    // mismatch falls through to the throw naming labels[3].
                    if (decodeCtxt_.matchElemTag ((short)0x0, (short)0x0, 3, l1_, false)) {
                        publicKey = new Asn1BitString();
                        publicKey.decode (buffer, true, l1_.value);
                        if (!flag) {
                            // Another SEQUENCE or BIT STRING after both members is a repeated
                            // member and raises Asn1SeqOrderException; trailing elements with
                            // other tags are not checked.
                            if (!decodeCtxt_.expired()) {
                                Asn1Tag nextTag_ = buffer.peekTag();
                                if (
    ((nextTag_.equals((short)0x0,(short)0x20, 16)))
    ||
    ((nextTag_.equals((short)0x0,(short)0x0, 3)))
    ) {
                                    try { throw new Asn1SeqOrderException(); }
                                    catch (Asn1Exception se_) {
                                        throw se_;
                                    }
                                }
                            }
                            try { if (explicit && elemLen_ == -9999) matchTag (buffer, Asn1Tag.EOC); }
                            catch (Asn1Exception se_) { throw se_; }
                            return;
                        }
                    }
 throw new Asn1MissingRequiredException (buffer, labels[3]);
                }
            }
 throw new Asn1MissingRequiredException (buffer, labels[2]);
} // decode

@Override
public int encode
  (Asn1BerEncodeBuffer buffer
  , boolean explicit
  ) throws
    Asn1Exception
{
      boolean flag = CMSVersion.flag;

            int encodeLen = 0, l0;

            // publicKey, the later member in the encoding, is written first because the buffer
            // fills from the end. A null algorithm then throws with the key bytes already in the
            // buffer.
            if(publicKey != null) {
                l0 = publicKey.encode (buffer, true);
                encodeLen += l0;
                if (!flag) {
                    if(algorithm != null) {
                        l0 = algorithm.encode (buffer, true);
                        encodeLen += l0;
                        if (!flag) {
                            if (explicit) {
                                // Example: a 12-byte algorithm and a 70-byte key total 82, and
                                // explicit adds a 2-byte SEQUENCE header (tag and short-form
                                // length) for 84.
                                encodeLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLen);
                            }
                            return encodeLen;
                        }
                    }
 throw new Asn1MissingRequiredException (labels[1]);
                }
            }
 throw new Asn1MissingRequiredException (labels[0]);
} // encode

@Override
public void print
  (java.io.PrintStream _out
  , String _varName
  , int _level
  )
{
  // Prints the name line, then algorithm and publicKey one level deeper when present, then an
  // indented empty line.
  try { indent (_out, _level); _out.println (_varName + labels[4]);
    if(algorithm != null)
    algorithm.print (_out, labels[5], _level + 1);
  }
  catch (Asn1MissingRequiredException se_) { throw se_; }
  try {
    if(publicKey != null)
    publicKey.print (_out, labels[6], _level + 1);
  }
  catch (Asn1MissingRequiredException se_) { throw se_; }
  indent (_out, _level); _out.println ("");
} // print

private static final String[] labels;
static
{
  String[] _list = new String[7];
  _list[0] = unmask ("");
  _list[1] = unmask ("");
  _list[2] = unmask ("");
  _list[3] = unmask ("");
  _list[4] = unmask ("");
  _list[5] = unmask ("");
  _list[6] = unmask ("");
  labels = _list;
  // Runs once per class load, after labels has been assigned.
  setKey (RuntimeKey.key);
} // static

// XORs each character with a repeating five-value mask
private static String unmask (String s)
{
  char[] chars = s.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    int mask;
    // For example, index 9 gives 9 % 5 = 4, which selects the default mask 39.
    switch (i % 5) {
      case 0: mask = 31; break;
      case 1: mask = 108; break;
      case 2: mask = 55; break;
      case 3: mask = 102; break;
      default: mask = 39; break;
    }
    chars[i] = (char) (chars[i] ^ mask);
  }
  return new String (chars).intern();
} // unmask


} // OriginatorPublicKey
