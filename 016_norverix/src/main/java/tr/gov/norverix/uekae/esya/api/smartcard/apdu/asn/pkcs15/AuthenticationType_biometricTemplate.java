/*
 * Maps a BER-encoded sequence to fields and back. The sequence holds two required universal
 * SEQUENCE components, an optional context [0] element holding an Asn1Null, and a required context
 * [1] element holding BiometricAttributes. decode first resets the fields through init, then reads
 * the elements in that order inside a length-bounded context and rejects a repeat of any of these
 * tags afterwards. encode visits the fields in the reverse order, adding up each element's byte
 * count, and can wrap the total in TAG. print writes the present fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AuthenticationType_biometricTemplate extends Asn1Type
{
  private final static long serialVersionUID = 55L;

  /**
   * Context-specific, constructed tag [0] (class 128, form 32, number 0), set in the static block;
   * applied only when encode or decode is called with explicit true.
   */
  public static final Asn1Tag TAG;

  public CommonObjectAttributes commonObjectAttributes;

  public CommonAuthenticationObjectAttributes classAttributes;

  /**
   * Optional; null means the [0] element is absent, and encode then writes nothing for it.
   */
  public Asn1Null subClassAttributes;

  /**
   * Required; carried inside a context [1] wrapper, so both decode and encode throw when it is
   * missing.
   */
  public BiometricAttributes typeAttributes;

  private static final String[] strings;

  // Decodes the obfuscated string table, then sets up the tag and the runtime key
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    String[] arrayOfString = new String[11];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      int j = 0;
      while (j < chars.length)
      {
        chars[j] = (char) (chars[j] ^ (j % 5 == 0 ? 75 : j % 5 == 1 ? 4 : j % 5 == 2 ? 2 : j % 5 == 3 ? 32 : 119));
        j++;
      }
      arrayOfString[i] = new String(chars).intern();
    }
    strings = arrayOfString;
    TAG = new Asn1Tag((short) 128, (short) 32, 0);
    setKey(a.a);
  }

  public AuthenticationType_biometricTemplate()
  {
    init();
  }

  public AuthenticationType_biometricTemplate(CommonObjectAttributes commonObjectAttributes, CommonAuthenticationObjectAttributes classAttributes, Asn1Null subClassAttributes, BiometricAttributes typeAttributes)
  {
    this.commonObjectAttributes = commonObjectAttributes;
    this.classAttributes = classAttributes;
    this.subClassAttributes = subClassAttributes;
    this.typeAttributes = typeAttributes;
  }

  /**
   * Leaves subClassAttributes null, so encoding this object omits the optional [0] element.
   */
  public AuthenticationType_biometricTemplate(CommonObjectAttributes commonObjectAttributes, CommonAuthenticationObjectAttributes classAttributes, BiometricAttributes typeAttributes)
  {
    this.commonObjectAttributes = commonObjectAttributes;
    this.classAttributes = classAttributes;
    this.typeAttributes = typeAttributes;
  }

  /**
   * decode calls this before reading, so an optional element missing from the input ends as null
   * instead of keeping a value from an earlier decode.
   */
  public void init()
  {
    this.commonObjectAttributes = null;
    this.classAttributes = null;
    this.subClassAttributes = null;
    this.typeAttributes = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    boolean flag = ReferencedValue.b;
    // With explicit false, implicitLength is taken as the content length and no outer tag is read.
    int length = implicitLength;
    if (explicit)
      length = super.matchTag(buffer, TAG);
    this.init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();
    // Both SEQUENCE components share tag 16, so they are told apart only by position: the first
    // match fills commonObjectAttributes, the second classAttributes.
    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false))
    {
      this.commonObjectAttributes = new CommonObjectAttributes();
      this.commonObjectAttributes.decode(buffer, true, holder.value);
      if (flag)
        throw new Asn1MissingRequiredException(buffer, strings[5]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buffer, strings[5]);
    }
    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false))
    {
      this.classAttributes = new CommonAuthenticationObjectAttributes();
      this.classAttributes.decode(buffer, true, holder.value);
      if (flag)
        throw new Asn1MissingRequiredException(buffer, strings[3]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buffer, strings[3]);
    }
    // -9999 marks an indefinite length
    if (context.matchElemTag((short) 128, (short) 32, 0, holder, true))
    {
      // The byte counts before and after decoding measure what the inner value consumed, which
      // must equal the declared length of the [0] wrapper. A wrapper declaring 2 bytes around a
      // NULL (tag plus zero length, 2 bytes) passes, while a declared 3 throws
      // Asn1InvalidLengthException. With an indefinite length the check is skipped, and an
      // end-of-contents marker must follow instead.
      int byteCount = buffer.getByteCount();
      this.subClassAttributes = new Asn1Null();
      this.subClassAttributes.decode(buffer, true, holder.value);
      if ((buffer.getByteCount() - byteCount != holder.value) && (holder.value != -9999))
        throw new Asn1InvalidLengthException();
      if (holder.value == -9999)
        super.matchTag(buffer, Asn1Tag.EOC);
    }
    // The same length rule as for the [0] element, applied to the required [1] wrapper.
    if (context.matchElemTag((short) 128, (short) 32, 1, holder, true))
    {
      int byteCount = buffer.getByteCount();
      this.typeAttributes = new BiometricAttributes();
      this.typeAttributes.decode(buffer, true, holder.value);
      if ((buffer.getByteCount() - byteCount != holder.value) && (holder.value != -9999))
        throw new Asn1InvalidLengthException();
      if (holder.value == -9999)
        super.matchTag(buffer, Asn1Tag.EOC);
      if (flag)
        throw new Asn1MissingRequiredException(buffer, strings[4]);
    }
    else
    {
      throw new Asn1MissingRequiredException(buffer, strings[4]);
    }
    // When bytes remain and the next tag is one of this sequence's own tags, an element came out
    // of order; any other tag is left unread.
    if (!context.expired())
    {
      Asn1Tag tag = buffer.peekTag();
      if ((tag.equals((short) 0, (short) 32, 16)) || (tag.equals((short) 128, (short) 32, 0)) || (tag.equals((short) 128, (short) 32, 1)))
        throw new Asn1SeqOrderException();
    }
    // An explicit outer tag with indefinite length ends with an end-of-contents marker, which must
    // be consumed here.
    if ((explicit) && (length == -9999))
      super.matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    boolean flag = ReferencedValue.b;
    // len totals every byte written; a 10-byte typeAttributes encoding plus a one-byte [1] tag and
    // one-byte length gives 12 before the next field is added.
    int len = 0;
    int encoded = 0;
    if (this.typeAttributes != null)
    {
      encoded = this.typeAttributes.encode(buffer, true);
      len += encoded + buffer.encodeTagAndLength((short) 128, (short) 32, 1, encoded);
      if (flag)
        throw new Asn1MissingRequiredException(strings[1]);
    }
    else
    {
      throw new Asn1MissingRequiredException(strings[1]);
    }
    if (this.subClassAttributes != null)
    {
      encoded = this.subClassAttributes.encode(buffer, true);
      len += encoded + buffer.encodeTagAndLength((short) 128, (short) 32, 0, encoded);
    }
    // The SEQUENCE components encode with their own tags (explicit true), so only their returned
    // size is added, with no extra wrapper.
    if (this.classAttributes != null)
    {
      encoded = this.classAttributes.encode(buffer, true);
      len += encoded;
      if (flag)
        throw new Asn1MissingRequiredException(strings[0]);
    }
    else
    {
      throw new Asn1MissingRequiredException(strings[0]);
    }
    if (this.commonObjectAttributes != null)
    {
      encoded = this.commonObjectAttributes.encode(buffer, true);
      len += encoded;
      if (flag)
        throw new Asn1MissingRequiredException(strings[2]);
    }
    else
    {
      throw new Asn1MissingRequiredException(strings[2]);
    }
    // The returned length includes TAG and its length bytes when explicit is true.
    if (explicit)
      len += buffer.encodeTagAndLength(TAG, len);
    return len;
  }

  /**
   * Null fields are skipped, so a partly filled object prints only what it holds.
   */
  public void print(PrintStream out, String varName, int level)
  {
    indent(out, level);
    out.println(varName + strings[8]);
    if (this.commonObjectAttributes != null)
      this.commonObjectAttributes.print(out, strings[6], level + 1);
    if (this.classAttributes != null)
      this.classAttributes.print(out, strings[7], level + 1);
    if (this.subClassAttributes != null)
      this.subClassAttributes.print(out, strings[10], level + 1);
    if (this.typeAttributes != null)
      this.typeAttributes.print(out, strings[9], level + 1);
    indent(out, level);
    out.println("");
  }
}
