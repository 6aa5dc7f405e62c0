/*
 * Holds a BER SEQUENCE of four parts, the signing period, common rules, commitment rules and
 * optional extensions, and converts it to and from bytes. All four parts use the same constructed
 * SEQUENCE tag, so decode tells them apart only by position, reading front to back inside a
 * context bounded by the sequence length. encode writes the parts in reverse order and then adds
 * the outer tag and length, so the buffer fills from its end. print writes an indented tree of the
 * fields that are set. Exception names and print labels come from decodedStrings, which the static
 * initializer fills once.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SignatureValidationPolicy extends Asn1Type {
  private static final long serialVersionUID = 55l;

  /**
   * Required and first; its absence in decode or as null in encode raises
   * Asn1MissingRequiredException.
   */
  public SigningPeriod signingPeriod;
  public CommonRules commonRules;
  public CommitmentRules commitmentRules;
  /**
   * Optional and last; null means absent and is not encoded.
   */
  public SignPolExtensions signPolExtensions;

  public SignatureValidationPolicy() {
    init();
  }
  /**
   * Sets all four fields, extensions included.
   */
  public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_, SignPolExtensions signPolExtensions_) {
    signingPeriod = signingPeriod_;
    commonRules = commonRules_;
    commitmentRules = commitmentRules_;
    signPolExtensions = signPolExtensions_;
  }

  /**
   * Leaves signPolExtensions null, so encode omits the extensions.
   */
  public SignatureValidationPolicy(SigningPeriod signingPeriod_, CommonRules commonRules_, CommitmentRules commitmentRules_) {
    signingPeriod = signingPeriod_;
    commonRules = commonRules_;
    commitmentRules = commitmentRules_;
  }

  /**
   * decode calls this first, so optional extensions from an earlier decode on the same object are
   * cleared.
   */
  public void init() {
    signingPeriod = null;
    commonRules = null;
    commitmentRules = null;
    signPolExtensions = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implicitLen)
      throws Asn1Exception, IOException
  {
    Asn1BerDecodeContext _bc;
    int _len_;
    boolean _restartRequired_ = false;
    IntHolder intHolder = new IntHolder();

    // With explicit, the SEQUENCE tag is read here and its length taken; otherwise implicitLen is
    // the content length of an already-read tag.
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
    _bc = new Asn1BerDecodeContext (_buf, _len_ - _bytesDecoded_);

    try {
      // Because every part has tag class 0, form 32, number 16, a missing middle part shifts the
      // later parts into the wrong fields instead of being detected by tag.
      if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
        signingPeriod = new SigningPeriod();
        signingPeriod.decode(_buf, true, intHolder.value);
      } else {
        throw new Asn1MissingRequiredException(_buf, decodedStrings[0]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    if (!_restartRequired_) {
      try {
        if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
          commonRules = new CommonRules();
          commonRules.decode(_buf, true, intHolder.value);
        } else {
          // Decode names the missing parts with indices 0, 2 and 1 for signing period, common
          // rules and commitment rules; encode uses 3, 5 and 4.
          throw new Asn1MissingRequiredException(_buf, decodedStrings[2]);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (!_restartRequired_) {
      try {
        if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
          commitmentRules = new CommitmentRules();
          commitmentRules.decode(_buf, true, intHolder.value);
        } else {
          throw new Asn1MissingRequiredException(_buf, decodedStrings[1]);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    if (!_restartRequired_) {
      try {
        // If a fourth SEQUENCE follows it becomes the extensions; if nothing follows, the field
        // stays null without error.
        if (_bc.matchElemTag((short)0, (short)32, 16,intHolder, false)) {
          signPolExtensions = new SignPolExtensions();
          signPolExtensions.decode(_buf, true, intHolder.value);
        }
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // A fully consumed context means the sequence ended normally.
    if (_bc.expired()) {
      return;
    }
    try {
      Asn1Tag _tag_ = _buf.peekTag();
      // Any further SEQUENCE-tagged element after the fourth one is rejected as out of order;
      // other trailing tags raise nothing here.
      if ((_tag_.equals((short)0, (short)32, 16))) throw new Asn1SeqOrderException();
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
      throws Asn1Exception
  {
    // Example: with no extensions and parts of 120, 300 and 20 bytes, _bytes reaches 440; the
    // explicit header then adds one tag byte and a three-byte long-form length (440 is above 255),
    // giving 444.
    int _bytes = 0;
    try {
      if (signPolExtensions != null) {
        _bytes += signPolExtensions.encode(_buf, true);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      if (commitmentRules != null) {
        _bytes += commitmentRules.encode(_buf, true);
      } else {
        throw new Asn1MissingRequiredException(decodedStrings[4]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      if (commonRules != null) {
        _bytes += commonRules.encode(_buf, true);
      } else {
        throw new Asn1MissingRequiredException(decodedStrings[5]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    try {
      if (signingPeriod != null) {
        _bytes += signingPeriod.encode(_buf, true);
      } else {
        throw new Asn1MissingRequiredException(decodedStrings[3]);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
    // Without explicit only the content length is returned, and the caller writes the enclosing
    // tag.
    if (explicit) _bytes += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _bytes);
    return _bytes;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    try {
      indent(_out, _level);
      // Labels come from indices 10, 8, 6, 7 and 9; unset fields are not printed.
      _out.println(_varName + decodedStrings[10]);
      if (signingPeriod != null)
        signingPeriod.print(_out, decodedStrings[8], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (commonRules != null)
        commonRules.print(_out, decodedStrings[6], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (commitmentRules != null)
        commitmentRules.print(_out, decodedStrings[7], _level + 1);
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
    try {
      if (signPolExtensions != null)
        signPolExtensions.print(_out, decodedStrings[9], _level + 1);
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
    // Callers pass i % 5, so character index 6 uses position 1 and mask 75; positions 4 and up map
    // to 18.
    switch (position) {
      case 0:
        return 53;
      case 1:
        return 75;
      case 2:
        return 49;
      case 3:
        return 22;
      default:
        return 18;
    }
  }

  static {
    // Each pass masks builder with deobKey, interns the result and stores it in the next slot; the
    // pass with deobIdx 10 fills the eleventh slot and leaves the loop.
    String temp[] = new String[11];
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
          builder = "";
          continue;
        case 8:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 9:
          temp[idx++] = deobResult;
          builder = "";
          continue;
        case 10:
          temp[idx++] = deobResult;
          break decoding;
        default:
          temp[idx++] = deobResult;
          builder = "";
          continue;
      }
    }
    decodedStrings = temp;
    // Runs once per class load, after the label table is in place.
    setKey(KeyHolder.key);
  }
}
