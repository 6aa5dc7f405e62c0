/*
 * Reads and writes a BER-encoded SEQUENCE of four attribute groups for an RSA public key object,
 * and prints it as an indented tree. The decode method walks the elements in order through a
 * decode context bounded by the sequence length. It requires the two leading universal SEQUENCE
 * elements and the explicit [1] element, and accepts the explicit [0] element as optional. The
 * encode method writes the same elements from last to first, then prefixes the outer tag and
 * length when asked. Both methods read the same shared flag before each required element, and all
 * element names come from one static array filled when the class loads.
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

public class PublicKeyType_publicRSAKey extends Asn1Type {
   private static final long serialVersionUID = 55L;

  /**
   * Required first element; decode and encode both throw when it is absent.
   */
  public CommonObjectAttributes commonObjectAttributes;

  public CommonKeyAttributes
    classAttributes;

  /**
   * Optional element carried under explicit context tag [0]; encode simply skips it when null.
   */
  public CommonPublicKeyAttributes
    subClassAttributes;

  /**
   * Required last element, carried under explicit context tag [1].
   */
  public PublicRSAKeyAttributes typeAttributes;

  public PublicKeyType_publicRSAKey () {
    init ();
  }

  public PublicKeyType_publicRSAKey (CommonObjectAttributes commonObjectAttributes_,
                                     CommonKeyAttributes classAttributes_,
                                     CommonPublicKeyAttributes subClassAttributes_,
                                     PublicRSAKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    subClassAttributes = subClassAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * Leaves subClassAttributes null, so encode emits no [0] element for objects built this way.
   */
  public PublicKeyType_publicRSAKey (CommonObjectAttributes commonObjectAttributes_,
                                     CommonKeyAttributes classAttributes_,
                                     PublicRSAKeyAttributes typeAttributes_) {
    commonObjectAttributes = commonObjectAttributes_;
    classAttributes = classAttributes_;
    typeAttributes = typeAttributes_;
  }

  /**
   * Called at the start of decode so that no field from an earlier decode survives a failed or
   * partial one.
   */
  public void init() {
    commonObjectAttributes = null;
    classAttributes = null;
    subClassAttributes = null;
    typeAttributes = null;
  }

  public void decode(Asn1BerDecodeBuffer
                     __berbuf, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException {
    // when this shared flag is set, each required element is reported as missing
    boolean  b = ReferencedValue.b;
    try {
      // With explicit false, the caller has already consumed the outer tag and passes its length
      // here.
      int __tlen = implicitLength;
      if (explicit) {
        __tlen = matchTag(__berbuf, Asn1Tag.SEQUENCE);
      }
      init();
      Asn1BerDecodeContext context = new Asn1BerDecodeContext (__berbuf, __tlen);

      IntHolder lenHolder = new IntHolder();
      // Class 0, constructed flag 32 and number 16 match a universal SEQUENCE tag; the same tag
      // opens both leading elements, so they are told apart only by position.
      if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
        commonObjectAttributes = new CommonObjectAttributes();
        commonObjectAttributes.decode (__berbuf, true, lenHolder.value);
      } else
        throw new Asn1MissingRequiredException (__berbuf, strings[9]);
      if (b)
        throw new Asn1MissingRequiredException (__berbuf, strings[9]);

      if (context.matchElemTag((short)0, (short)32,16, lenHolder, false)) {
        classAttributes = new CommonKeyAttributes();
        classAttributes.decode (__berbuf, true, lenHolder.value);
      } else
        throw new Asn1MissingRequiredException (__berbuf, strings[10]);
      if (b)
        throw new Asn1MissingRequiredException (__berbuf, strings[10]);

      int decodeLen;
      // Class 128 with the constructed flag matches explicit context tag [0]; since this element
      // is optional, a missing tag leaves the field null and decoding goes on.
      if (context.matchElemTag((short)128, (short)32,0, lenHolder, true)) {
        // Byte counts before and after the inner decode give the bytes it consumed, which must
        // equal the length read from the [0] wrapper; a wrapper length of 12 with 10 bytes
        // consumed throws, while a length of -9999 skips the check and expects an end-of-contents
        // tag instead.
        decodeLen = __berbuf.getByteCount();
        subClassAttributes = new CommonPublicKeyAttributes();
        subClassAttributes.decode(__berbuf, true, lenHolder.value);
        decodeLen = __berbuf.getByteCount() - decodeLen;
        if ( (decodeLen != lenHolder.value) && (lenHolder.value != -9999) )
          throw new Asn1InvalidLengthException();

        if (lenHolder.value == -9999)
          matchTag(__berbuf, Asn1Tag.EOC);
      }

      if (context.matchElemTag((short)128, (short)32,1, lenHolder, true)) {
        decodeLen = __berbuf.getByteCount();
        typeAttributes = new PublicRSAKeyAttributes();
        typeAttributes.decode (__berbuf, true, lenHolder.value);
        decodeLen = __berbuf.getByteCount() - decodeLen;
        if ( (decodeLen != lenHolder.value) && (lenHolder.value != -9999) )
          throw new Asn1InvalidLengthException();

        if (lenHolder.value == -9999)
          matchTag(__berbuf, Asn1Tag.EOC);
        if (b)
          throw new Asn1MissingRequiredException (__berbuf, strings[8]);
        // If bytes remain inside the sequence and the next tag is any element tag, an element is
        // repeated or out of order, so the sequence is rejected rather than ignored.
        if (!context.expired()) {
          Asn1Tag tag = __berbuf.peekTag();
          if ((tag.equals ((short)0, (short)32, 16)) ||
              (tag.equals ((short)128, (short)32, 0)) ||
              (tag.equals ((short)128, (short)32, 1)))
            throw new Asn1SeqOrderException();
        }
      } else
        throw new Asn1MissingRequiredException (__berbuf, strings[8]);

      // An outer sequence read with length -9999 must be closed by its own end-of-contents tag.
      if (explicit && (__tlen == -9999)) {
        matchTag(__berbuf, Asn1Tag.EOC);
      }
    } catch (Asn1Exception ex) {
      throw ex;
    }
  }

  /**
   * Returns the total bytes written, including the outer header only when explicit is true.
   */
  public int encode(Asn1BerEncodeBuffer __buf, boolean explicit)
    throws Asn1Exception {
    int __size = 0;
    boolean  b = ReferencedValue.b;
    // Elements are written from last to first, and each wrapper header is added after its content
    // so that its length comes from the returned size; for example, 20 content bytes get a [1]
    // header sized for 20.
    if (typeAttributes != null) {
      int seqSize = typeAttributes.encode (__buf, true);
      __size = __size + seqSize + __buf.encodeTagAndLength
        ((short)128,(short)32,1, seqSize);
    } else
      throw new Asn1MissingRequiredException (strings[7]);
    if (b)
      throw new Asn1MissingRequiredException (strings[7]);

    if (subClassAttributes != null) {
      int seqSize = subClassAttributes.encode (__buf, true);
      __size = __size + seqSize + __buf.encodeTagAndLength
        ((short)128,(short)32,0, seqSize);
    }

    // The two leading SEQUENCE elements are encoded with their own tags, so no wrapper header is
    // added here.
    if (classAttributes != null) {
      __size += classAttributes.encode (__buf, true);
    } else
      throw new Asn1MissingRequiredException (strings[6]);
    if (b)
      throw new Asn1MissingRequiredException (strings[6]);

    if (commonObjectAttributes != null) {
      __size += commonObjectAttributes.encode (__buf, true);
    } else
      throw new Asn1MissingRequiredException (strings[5]);
    if (b)
      throw new Asn1MissingRequiredException (strings[5]);

    if (explicit) {
      __size += __buf.encodeTagAndLength(Asn1Tag.SEQUENCE, __size);
    }
    return __size;
  }

  /**
   * Prints the name line, each non-null element one level deeper, then a blank line at the
   * caller's indent.
   */
  public void print(PrintStream __out, String __varName, int level) {
    indent (__out, level);
    __out.println (__varName + strings[0]);
    if (commonObjectAttributes != null) {
      commonObjectAttributes.print(__out, strings[2], level + 1);
    }
    if (classAttributes != null) {
      classAttributes.print(__out, strings[4], level + 1);
    }
    if (subClassAttributes != null) {
      subClassAttributes.print(__out, strings[3], level + 1);
    }
    if (typeAttributes != null) {
      typeAttributes.print(__out, strings[1], level + 1);
    }
    indent (__out, level);
    __out.println ("");
  }

   private static final String[] strings;
  // element names, stored XOR-masked and unmasked here
  static {
    String[] strs = { "", "", "", "", "", "", "", "", "", "", "" };
    int[] mask = { 73, 16, 97, 53, 47 };
    // Each character is XORed with the five-entry mask, cycling by position, so character 7 uses
    // mask[2].
    for (int n = 0; n < strs.length; n++) {
      char[] chars = strs[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
        chars[k] = (char)(chars[k] ^ mask[k % 5]);
      strs[n] = new String (chars).intern();
    }
    strings = strs;
    setKey(a.a);
  }
}
