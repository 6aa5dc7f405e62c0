/*
 * BER-encodes and decodes a record of four attribute objects carried under a constructed context
 * tag [8]. The `decode` method reads two SEQUENCE elements, an optional explicit [0] element and a
 * required explicit [1] element, in that order, into the public fields. The `encode` method writes
 * the same fields back in the reverse order, and `print` dumps them as an indented tree. Messages
 * and labels come from a string table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class SecretKeyType_rc5Key extends Asn1Type {

  public CommonObjectAttributes commonObjectAttributes;
  public CommonKeyAttributes classAttributes;
  public CommonSecretKeyAttributes subClassAttributes;
  public GenericSecretKeyAttributes typeAttributes;

  /**
   * A context-specific, constructed tag [8]. `decode` matches it only when `_expTag` is true, and
   * `encode` prepends it only when `_bEncTag` is true.
   */
  public static final Asn1Tag TAG = new Asn1Tag(
    (short)0x80, (short)0x20, 8);

  private static final long serialVersionUID = 0x37;

  public SecretKeyType_rc5Key () {
    init();
  }

  public SecretKeyType_rc5Key (
    CommonObjectAttributes commonObjectAttributes_,
    CommonKeyAttributes classAttributes_,
    CommonSecretKeyAttributes subClassAttributes_,
    GenericSecretKeyAttributes typeAttributes_
  )
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }




  /**
   * Leaves `subClassAttributes` null, so `encode` writes no [0] element for an object built this
   * way.
   */
  public SecretKeyType_rc5Key (
    CommonObjectAttributes commonObjectAttributes_,
    CommonKeyAttributes classAttributes_,
    GenericSecretKeyAttributes typeAttributes_
  )
  {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }




  public void init ()
  {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _berBuf, boolean _expTag, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = (_expTag) ?
      matchTag(_berBuf, TAG) : implicitLength;
    // Clearing the fields first stops an optional [0] element from a previous decode surviving
    // into this one when the new input lacks it.
    init();

    Asn1BerDecodeContext _berDecContext =
      new Asn1BerDecodeContext(_berBuf, llen);
    IntHolder elmtLen = new IntHolder();
    // The first two elements both carry the universal SEQUENCE tag (class 0x00, constructed,
    // number 16). Only their position separates them, so the first SEQUENCE fills
    // `commonObjectAttributes` and the second fills `classAttributes`.
    if (_berDecContext.matchElemTag(
      (short)0x00, (short)0x20, 0x10, elmtLen, false))
    {
      commonObjectAttributes = new CommonObjectAttributes();
      commonObjectAttributes.decode(_berBuf, true, elmtLen.value);
    }
    else {
      throw new Asn1MissingRequiredException(
        _berBuf, strings[10]);
    }
    if (_berDecContext.matchElemTag(
      (short)0x00, (short)0x20, 0x10, elmtLen, false))
    {
      classAttributes = new CommonKeyAttributes();
      classAttributes.decode(_berBuf, true, elmtLen.value);
    }
    else {
      throw new Asn1MissingRequiredException(
        _berBuf, strings[9]);
    }
    // The [0] wrapper is optional. The byte count before and after the inner decode gives the
    // bytes actually consumed, and that figure must equal the wrapper's stated length.
    if (_berDecContext.matchElemTag(
      (short)0x80, (short)0x20, 0, elmtLen, true))
    {
      int elmtExpLen = _berBuf.getByteCount();
      subClassAttributes = new CommonSecretKeyAttributes();
      subClassAttributes.decode(_berBuf, true, elmtLen.value);
      elmtExpLen = _berBuf.getByteCount() - elmtExpLen;
      if ((elmtExpLen != elmtLen.value) && (elmtLen.value != -9999))
        throw new Asn1InvalidLengthException();
      // When the wrapper length is -9999 the code skips the length check and expects an
      // end-of-contents tag after the inner value instead.
      if (elmtLen.value == -9999)
        matchTag(_berBuf, Asn1Tag.EOC);
    }
    if (_berDecContext.matchElemTag(
      (short)0x80, (short)0x20, 1, elmtLen, true))
    {
      int elmtExpLen = _berBuf.getByteCount();
      typeAttributes = new GenericSecretKeyAttributes();
      typeAttributes.decode(_berBuf, true, elmtLen.value);
      elmtExpLen = _berBuf.getByteCount() - elmtExpLen;
      if ((elmtExpLen != elmtLen.value) && (elmtLen.value != -9999))
        throw new Asn1InvalidLengthException();
      if (elmtLen.value == -9999)
        matchTag(_berBuf, Asn1Tag.EOC);
    }
    else {
      throw new Asn1MissingRequiredException(
        _berBuf, strings[8]);
    }

    // A known element tag after the last element means the sequence is out of order
    if (! _berDecContext.expired())
    {
      Asn1Tag _peekTag = _berBuf.peekTag();
      if ((_peekTag.equals((short)0x00,
          (short)0x20, 0x10)) ||
        (_peekTag.equals((short)0x80,
          (short)0x20, 0)) ||
        (_peekTag.equals((short)0x80,
          (short)0x20, 1)))
        throw new Asn1SeqOrderException();
    }
    // This is the same -9999 handling for the outer [8] tag. It applies only if that tag was
    // matched here.
    if ((_expTag) && (llen == -9999))
      matchTag(_berBuf, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer _berBuf, boolean _bEncTag) throws Asn1Exception {
    int _totalLen = 0;

    {
      int explicitElmtLen;
      if (typeAttributes != null)
      {
        explicitElmtLen = 0;
        _totalLen += typeAttributes.encode(_berBuf, true);
        // `_totalLen` is still zero before this element, so it equals the length of
        // `typeAttributes` alone. Encoding anything ahead of this block would put a wrong length
        // on the [1] wrapper.
        explicitElmtLen += _totalLen;
        _totalLen += _berBuf.encodeTagAndLength(
          (short)0x80, (short)0x20, 1, explicitElmtLen);
      }
      else {
        throw new Asn1MissingRequiredException(
          strings[7]);
      }
      if (subClassAttributes != null)
      {
        explicitElmtLen = 0;
        int elementLength;
        // The inner length is kept separately here because `_totalLen` already includes the [1]
        // element.
        _totalLen += (elementLength = subClassAttributes.encode(_berBuf, true));
        explicitElmtLen += elementLength;
        _totalLen += _berBuf.encodeTagAndLength(
          (short)0x80, (short)0x20, 0, explicitElmtLen);
      }
      if (classAttributes != null)
      {
        _totalLen += classAttributes.encode(_berBuf, true);
      }
      else {
        throw new Asn1MissingRequiredException(
          strings[5]);
      }
      if (commonObjectAttributes != null)
      {
        _totalLen += commonObjectAttributes.encode(_berBuf, true);
      }
      else {
        throw new Asn1MissingRequiredException(
          strings[6]);
      }
    }
    // The outer length covers all four elements plus the [0] and [1] wrappers. For example,
    // contents of 40 bytes get a short-form tag and length of 2 bytes, giving 42.
    if (_bEncTag)
    {
      _totalLen += _berBuf.encodeTagAndLength(TAG, _totalLen);
    }

    return (_totalLen);
  }

  @Override
  public void print(PrintStream _out, String varName, int level)
  {
    int l = level;
    int nextLevel = l + 1;
    // Nested fields print one level deeper, null fields are skipped, and a blank indented line
    // closes the block.
    indent(_out, level);
    _out.println(varName + strings[3]);
    if (commonObjectAttributes != null)
      commonObjectAttributes.print(_out, strings[0], nextLevel);
    if (classAttributes != null)
      classAttributes.print(_out, strings[4], nextLevel);
    if (subClassAttributes != null)
      subClassAttributes.print(_out, strings[1], nextLevel);
    if (typeAttributes != null)
      typeAttributes.print(_out, strings[2], nextLevel);
    indent(_out, level);
    _out.println("");
  }

  // String table, XOR-decoded at class load
  private static final String strings[] = decodeStrings(new String[] {
    "", "", "", "", "", "", "", "", "", "", "" });

  /**
   * Builds the label and message table once, when the class loads. Each character is XORed with
   * one of five masks chosen by its index modulo 5, and each result is interned.
   */
  private static String[] decodeStrings(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 5) {
          case 0:
            mask = 92;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 53;
            break;
          default:
            mask = 89;
            break;
        }
        // XOR is its own inverse, so applying the same mask sequence to an output string gives
        // back the input.
        chars[i] = (char) (chars[i] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
}
