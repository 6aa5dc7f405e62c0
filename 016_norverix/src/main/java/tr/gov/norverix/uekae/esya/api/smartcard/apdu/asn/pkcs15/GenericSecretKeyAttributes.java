/*
 * Wraps one key-value choice, plus any trailing elements it does not recognise, in a BER SEQUENCE.
 * Decoding checks that the first element has a tag the choice accepts. It hands that element to
 * GenericSecretKeyAttributes_value, then gathers every remaining component into an open extension
 * holder. Encoding writes the components in reverse order and adds the SEQUENCE header last, once
 * the content length is known.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class GenericSecretKeyAttributes extends Asn1Type
{
  public GenericSecretKeyAttributes_value value;
  public Asn1OpenExt extElem1;

  public GenericSecretKeyAttributes ()
  {
    init ();
  }

  /**
   * Stores the given choice without calling init, so extElem1 keeps its default null.
   */
  public GenericSecretKeyAttributes (GenericSecretKeyAttributes_value initValue)
  {

    value = initValue;
  }

  public void init ()
  {
    value = null;
    extElem1 = null;
  }

  @Override
  public  void  decode (Asn1BerDecodeBuffer _aBuf, boolean explicit, int implLen)
  throws Asn1Exception, IOException
  {
    int decodeTag;
    // When explicit, the SEQUENCE tag is consumed and its length bounds the context; otherwise the
    // caller's implicit length does.
    if (explicit) {
      decodeTag = this.matchTag (_aBuf, Asn1Tag.SEQUENCE);
    } else {
      decodeTag = implLen;
    }

    // Clears both fields so nothing from an earlier decode survives into this one.
    this.init ();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext (_aBuf, decodeTag);
    IntHolder lenHolder = new IntHolder ();

    // An empty sequence cannot hold the required value.
    if (context.expired ()) {
      throw new Asn1MissingRequiredException (_aBuf, strings[1]);
    }

    Asn1Tag tag = _aBuf.peekTag ();
    // The tag is only peeked, so the choice decoder still reads it itself. The accepted tags are
    // exactly those the choice dispatches on: SEQUENCE, PrintableString and context-specific
    // constructed [0] to [3].
    if (!(tag.equals ((short) 0, (short) 32, 16) || tag.equals ((short) 0, (short) 0, 19) || tag.equals ((short) 128, (short) 32, 3) || tag.equals ((short) 128, (short) 32, 0) || tag.equals ((short) 128, (short) 32, 1) || tag.equals ((short) 128, (short) 32, 2))) {
      throw new Asn1MissingRequiredException (_aBuf, strings[0]);
    }
    this.value = new GenericSecretKeyAttributes_value ();
    // The choice's decode never reads the length argument; it takes its own tag and length from
    // the buffer.
    this.value.decode (_aBuf, true, lenHolder.value);

    // Remaining components are collected as extension data
    if (!context.expired ()) {
      this.extElem1 = new Asn1OpenExt ();
      while (!context.expired ()) {
        this.extElem1.decodeComponent (_aBuf);
      }
    }

    // A decodeTag of -9999 means the sequence closes with an end-of-contents tag, which must be
    // consumed here.
    if (explicit && decodeTag == -9999) {
      this.matchTag (_aBuf, Asn1Tag.EOC);
    }
  }

  public  int encode (Asn1BerEncodeBuffer _aBuf, boolean explicit)
  throws Asn1Exception
  {
    int totalLen = 0;
    // Extensions are encoded before the value, the reverse of their decode order, and the SEQUENCE
    // header comes after both.
    if (this.extElem1 != null) {
      totalLen += this.extElem1.encode (_aBuf, false);
    }

    if (this.value != null) {
      totalLen += this.value.encode (_aBuf, true);
      if (explicit) {
        // The header length covers the value and any extension bytes already summed into totalLen.
        totalLen += _aBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
      }
    } else {
      throw new Asn1MissingRequiredException (strings[5]);
    }

    return totalLen;
  }

  @Override
  public  void  print (PrintStream _out, String _varName, int _level)
  {
    this.indent (_out, _level);
    _out.println (_varName + strings[2]);
    if (this.value != null) {
      this.value.print (_out, strings[3], _level + 1);
    }

    if (this.extElem1 != null) {
      this.extElem1.print (_out, strings[4], _level + 1);
    }

    this.indent (_out, _level);
    _out.println ("");
  }

  private static final long serialVersionUID = 55L;
  private static final String[] strings;

  // Decodes the XOR-obfuscated string table
  static
  {
    String[] encoded = { "", "", "", "", "", "" };
    char[] key = { 46, 91, 46, 82, 85 };
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray ();
      for (int j = 0; j < chars.length; j++) {
        // j % 5 cycles through the five key characters, so the sixth character reuses key[0].
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String (chars).intern ();
    }
    strings = decoded;
    setKey (a.a);
  }
}
