/*
 * Holds one BER SEQUENCE of three parts (a hash algorithm identifier, the policy information and
 * an optional octet-string hash) and converts it to and from bytes. decode reads the parts front
 * to back inside a context bounded by the sequence length. encode writes them in the reverse order
 * and adds the SEQUENCE tag and length last, so the buffer builds output from its end. print
 * writes an indented tree of the fields that are present. The shared decodedStrings table, filled
 * once by the static initializer, supplies exception names and print labels.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class SignaturePolicy extends Asn1Type {
  private static final long serialVersionUID = 55l;

  /**
   * Required. Decode expects a constructed SEQUENCE tag here (class 0, form 32, number 16), and
   * encode throws if it is null.
   */
  public AlgorithmIdentifier signPolicyHashAlg;
  public SignPolicyInfo signPolicyInfo;
  /**
   * Optional; null means absent, and encode then writes nothing for it. Decode sets it only when
   * the next element carries the universal OCTET STRING tag 4.
   */
  public Asn1OctetString signPolicyHash;

  /**
   * Leaves every field null until decode or direct assignment fills them.
   */
  public SignaturePolicy() {
    init();
  }
  public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_, Asn1OctetString signPolicyHash_) {
    signPolicyHashAlg = signPolicyHashAlg_;
    signPolicyInfo = signPolicyInfo_;
    signPolicyHash = signPolicyHash_;
  }

  /**
   * Leaves signPolicyHash null, so encode omits the hash.
   */
  public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_) {
    signPolicyHashAlg = signPolicyHashAlg_;
    signPolicyInfo = signPolicyInfo_;
  }

  public SignaturePolicy(AlgorithmIdentifier signPolicyHashAlg_, SignPolicyInfo signPolicyInfo_, byte[] signPolicyHash_) {
    signPolicyHashAlg = signPolicyHashAlg_;
    signPolicyInfo = signPolicyInfo_;
    signPolicyHash = new Asn1OctetString(signPolicyHash_);
  }

  /**
   * decode calls this before reading, so an absent optional hash cannot carry over from an earlier
   * decode on the same object.
   */
  public void init() {
    signPolicyHashAlg = null;
    signPolicyInfo = null;
    signPolicyHash = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext _bc;
    int _len_;
    boolean _restartRequired_ = false;
    IntHolder intHolder = new IntHolder();

    // With explicit, the SEQUENCE tag is read and checked here and its length taken; otherwise the
    // caller has already handled the tag and passes the content length in implicitLen.
    if (explicit) {
      try {
        _len_ = matchTag(_buf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    } else {
      _len_ = implicitLen;
    }
    int _bytesDecoded_ = 0;
    init();
    // Element matching is limited to _len_ bytes; _bytesDecoded_ is still 0, so the whole content
    // length is used.
    _bc = new Asn1BerDecodeContext (_buf, _len_ - _bytesDecoded_);

    try {
      // Order decides which field is read; a missing first element raises
      // Asn1MissingRequiredException named by decodedStrings[4].
      if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
        signPolicyHashAlg = new AlgorithmIdentifier();
        signPolicyHashAlg.decode(_buf, true, intHolder.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, decodedStrings[4]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    if (!_restartRequired_) {
      try {
        if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
          signPolicyInfo = new SignPolicyInfo();
          signPolicyInfo.decode(_buf, true, intHolder.value);
        } else {
          throw new Asn1MissingRequiredException(_buf, decodedStrings[5]);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (!_restartRequired_) {
      try {
        // Primitive OCTET STRING tag; when it does not match, the hash stays null and no error is
        // raised.
        if (_bc.matchElemTag((short)0, (short)0, 4,intHolder, false)) {
          signPolicyHash = new Asn1OctetString();
          signPolicyHash.decode(_buf, true, intHolder.value);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // If the context has consumed its whole length, the sequence ended normally.
    if (_bc.expired()) {
      return;
    }
    try {
      // Otherwise an element remains; if it has a tag this sequence already accepts, it is treated
      // as out of order. Other tags raise nothing here.
      Asn1Tag _tag_ = _buf.peekTag();
      if ((_tag_.equals((short)0, (short)32, 16)) || (_tag_.equals((short)0, (short)0, 4))) throw new Asn1SeqOrderException();
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
      throws Asn1Exception
  {
    // Example: a 34-byte hash, 40-byte info and 15-byte algorithm make _bytes 89; with explicit,
    // one tag byte and one short-form length byte give 91.
    int _bytes = 0;
    try {
      if (signPolicyHash != null) {
        _bytes += signPolicyHash.encode(_buf, true);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      if (signPolicyInfo != null) {
        _bytes += signPolicyInfo.encode(_buf, true);
      } else {
        throw new Asn1MissingRequiredException(decodedStrings[7]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      if (signPolicyHashAlg != null) {
        _bytes += signPolicyHashAlg.encode(_buf, true);
      } else {
        throw new Asn1MissingRequiredException(decodedStrings[6]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    // Without explicit the result is only the content length, and the caller must add its own tag
    // and length.
    if (explicit) _bytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    return _bytes;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      // Absent fields are skipped, so the printed tree shows only what is set.
      _out.println(_varName + decodedStrings[0]);
      if (signPolicyHashAlg != null)
        signPolicyHashAlg.print(_out, decodedStrings[1], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (signPolicyInfo != null)
        signPolicyInfo.print(_out, decodedStrings[3], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (signPolicyHash != null)
        signPolicyHash.print(_out, decodedStrings[2], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    indent(_out, _level);
    _out.println("");
  }

  // decoded strings
  private static final String[] decodedStrings;

  // XOR mask for the encoded strings, repeating every five characters
  private static char deobKey(int position) {
    // Callers pass i % 5, so character index 7 uses position 2 and mask 10; positions 4 and up map
    // to 24.
    switch (position) {
      case 0:
        return 39;
      case 1:
        return 5;
      case 2:
        return 10;
      case 3:
        return 116;
      default:
        return 24;
    }
  }

  static {
    // Each loop pass runs builder through the deobKey mask, interns the result and stores it at
    // the next slot; the pass with deobIdx 7 fills the last of the eight slots and leaves the
    // loop.
    String temp[] = new String[8];
    int idx = 0;
    int deobIdx = -1;
    String builder = "";
    decoding:
    while (true) {
      deobIdx += 1;
      char[] chars = builder.toCharArray();
      for (int i = 0; i < chars.length; i += 1) {
        char deobValue = chars[i];
        deobValue ^= deobKey(i % 5);
        chars[i] = deobValue;
      }
      String deobResult = new String(chars).intern();
      switch (deobIdx) {
        case 0:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 1:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 2:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 3:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 4:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 5:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 6:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 7:
          temp[idx++] = deobResult;
          break decoding;
        default:
          temp[idx++] = deobResult;
          builder = "";
          continue;
      }
    }
    decodedStrings = temp;
    // Runs once per class load, after decodedStrings has been assigned.
    setKey(KeyHolder.key);
  }
}
