/*
 * Holds an elliptic-curve private key structure and converts it to and from BER. The structure is
 * a SEQUENCE of a version INTEGER fixed at 1, a private-key OCTET STRING, an optional [0]
 * explicitly tagged parameters value and an optional [1] implicitly tagged public-key BIT STRING.
 * decode reads the fields in that order from a context bounded by the sequence length. encode
 * writes them in reverse, so that each content lands before its tag and length in the buffer. The
 * public fields are the shared state: init clears them, decode refills them, and encode and print
 * read them, skipping null optional fields.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * ECPrivateKey
 *
 */
public class ECPrivateKey extends Asn1Type {


  /* Constructors */

  public ECPrivateKey() {
    init();
  }

  public ECPrivateKey(
      ECPrivateKey_version version,
      Asn1OctetString privateKey,
      Asn1OpenType parameters,
      Asn1BitString publicKey) {
    this.version = version;
    this.privateKey = privateKey;
    this.parameters = parameters;
    this.publicKey = publicKey;
  }

  /**
   * Leaves parameters and publicKey null, so encode omits both and print skips them.
   */
  public ECPrivateKey(
      ECPrivateKey_version version,
      Asn1OctetString privateKey) {
    this.version = version;
    this.privateKey = privateKey;
  }

  /**
   * versionValue becomes the version integer and the bytes become the octet string; a versionValue
   * other than 1 is accepted here but rejected later by encode.
   */
  public ECPrivateKey(
      long versionValue,
      byte[] privateKeyValue,
      Asn1OpenType parameters,
      Asn1BitString publicKey) {
    this.version = new ECPrivateKey_version(versionValue);
    this.privateKey = new Asn1OctetString(privateKeyValue);
    this.parameters = parameters;
    this.publicKey = publicKey;
  }

  public ECPrivateKey(
      long versionValue,
      byte[] privateKeyValue) {
    this.version = new ECPrivateKey_version(versionValue);
    this.privateKey = new Asn1OctetString(privateKeyValue);
  }

  /**
   * decode calls this before reading, so optional fields absent from the input end up null instead
   * of keeping values from an earlier decode.
   */
  public void init() {
    version = null;
    privateKey = null;
    parameters = null;
    publicKey = null;
  }

  /* Member Access */

  public ECPrivateKey_version version;

  public Asn1OctetString privateKey;

  public Asn1OpenType parameters;

  public Asn1BitString publicKey;

  /* Encode/Decode/Print */
  public void decode(
      Asn1BerDecodeBuffer _aBuf, boolean expTag, int lenImplicit)
      throws Asn1Exception, IOException {
    int sLen;
    int sElemLen;

    try {
      // With expTag the SEQUENCE tag is matched and its length read from the input; otherwise the
      // caller supplies the length of an implicitly tagged sequence.
      sLen = expTag ? matchTag(_aBuf, Asn1Tag.SEQUENCE) : lenImplicit;
    } catch (Asn1Exception e) {
      throw e;
    }


    init();

    // The context bounds field matching to the sLen bytes of this sequence, which is what expired
    // tests further down.
    Asn1BerDecodeContext _ctxt =
        new Asn1BerDecodeContext(_aBuf, sLen);
    IntHolder lenHolder = new IntHolder();
    try {

      // version carries the universal INTEGER tag 2 and is required; its own decode already
      // rejects values other than 1, and the check here repeats that rule.
      if (_ctxt.matchElemTag((short) 0, (short) 0, 2, lenHolder, false)) {
        version = new ECPrivateKey_version();
        version.decode(_aBuf, true, lenHolder.value);
        if (version.value != 1)
          throw new Asn1ConsVioException(decodedStrings[8], version.value);
      } else
        throw new Asn1MissingRequiredException(_aBuf, decodedStrings[10]);
      // privateKey carries the universal OCTET STRING tag 4 and is required.
      if (_ctxt.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {
        privateKey = new Asn1OctetString();
        privateKey.decode(_aBuf, true, lenHolder.value);
      } else
        throw new Asn1MissingRequiredException(_aBuf, decodedStrings[9]);


      // The constructed context tag [0] wraps parameters explicitly, so the open type reads a
      // whole inner element with its own tag and length, whatever its type.
      if (_ctxt.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
        parameters = new Asn1OpenType();
        parameters.decode(_aBuf, true, 0);
      }

      // The primitive context tag [1] replaces the BIT STRING tag, so the bit string reads only
      // content, of the length just matched.
      if (_ctxt.matchElemTag((short) 128, (short) 0, 1, lenHolder, true)) {
        sElemLen = _aBuf.getByteCount();
        publicKey = new Asn1BitString();
        publicKey.decode(_aBuf, false, lenHolder.value);
        // The bytes consumed must equal the declared length unless the holder carries -9999; a
        // declared length of 66 with 65 bytes read raises a length error.
        if ((_aBuf.getByteCount() - sElemLen != lenHolder.value)
            && (lenHolder.value != -9999))
          throw new Asn1InvalidLengthException();
      }

      // Leftover bytes that begin with a version, privateKey or publicKey tag mean a field repeats
      // or is out of order; other trailing elements are not rejected here.
      if (!_ctxt.expired()) {
        Asn1Tag _peekedTag = _aBuf.peekTag();
        if ((_peekedTag.equals((short) 0, (short) 0, 2))
            || (_peekedTag.equals((short) 0, (short) 0, 4))
            || (_peekedTag.equals((short) 128, (short) 0, 1)))
          throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception _ex) {
      throw _ex;
    }
  }

  public int encode(
      Asn1BerEncodeBuffer _aBuf, boolean explicit) throws Asn1Exception {
    int _totalLen = 0;
    int _bigLen;


    // Fields are written last to first, each content before its tag and length, so publicKey, the
    // final field, is written first to end up last.
    if (publicKey != null) {
      // Implicit tagging: only the bit-string content is written, then the primitive [1] tag takes
      // the place of the universal one.
      _bigLen = publicKey.encode(_aBuf, false);
      _totalLen += _bigLen;
      _totalLen +=
          _aBuf.encodeTagAndLength((short) 128, (short) 0, 1, _bigLen);
    }


    if (parameters != null) {
      // The open type writes its whole element, and the constructed [0] tag with that length wraps
      // it.
      _bigLen = parameters.encode(_aBuf, false);
      _totalLen += _bigLen;
      _totalLen +=
          _aBuf.encodeTagAndLength((short) 128, (short) 32, 0, _bigLen);
    }


    if (privateKey != null) {
      // For a 32-byte key this adds 34: one tag byte, one length byte and 32 content bytes.
      _totalLen += privateKey.encode(_aBuf, true);
    } else
      throw new Asn1MissingRequiredException(decodedStrings[0]);

    if (version != null) {
      // Version must be 1 and is checked before any of it is written; a version of 1 adds 3 bytes,
      // so with a 32-byte key and no optional fields the total is 37.
      if (version.value != 1)
        throw new Asn1ConsVioException(decodedStrings[1], version.value);
      _totalLen += version.encode(_aBuf, true);
    } else
      throw new Asn1MissingRequiredException(decodedStrings[2]);

    // The SEQUENCE header is written last, which places it in front; for 37 content bytes it adds
    // 2, so 39 is returned.
    if (explicit)
      _totalLen += _aBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _totalLen);
    return _totalLen;
  }

  @Override
  public void print(PrintStream _aOut, String varName, int level) {
    indent(_aOut, level);
    // One header line with the variable name, then each non-null field one level deeper, in
    // encoding order.
    _aOut.println(varName + decodedStrings[3]);


    if (version != null)
      version.print(_aOut, decodedStrings[6], level + 1);


    if (privateKey != null)
      privateKey.print(_aOut, decodedStrings[5], level + 1);


    if (parameters != null)
      parameters.print(_aOut, decodedStrings[4], level + 1);


    if (publicKey != null)
      publicKey.print(_aOut, decodedStrings[7], level + 1);

    indent(_aOut, level);
    _aOut.println("");
  }

  private static final long serialVersionUID = 55L;

  private static final String[] decodedStrings;

  static {
    // stored strings are XOR-masked with a repeating five-value cycle
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
    String[] temp = new String[11];
    for (int index = 0; index < encoded.length; index++) {
      char[] dd = encoded[index].toCharArray();
      for (int mm = 0; mm < dd.length; mm++) {
        switch (mm % 5) {
          case 0:
            dd[mm] ^= 27;
            break;
          case 1:
            dd[mm] ^= 19;
            break;
          case 2:
            dd[mm] ^= 34;
            break;
          case 3:
            dd[mm] ^= 103;
            break;
          default:
            dd[mm] ^= 41;
            break;
        }

      }
      temp[index] = (new String(dd)).intern();
    }
    // The field is assigned only after every entry has been built.
    decodedStrings = temp;
    setKey(KeyConstants.KeyMaterial);
  }

}
