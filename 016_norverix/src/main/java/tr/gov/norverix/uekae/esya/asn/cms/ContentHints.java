/*
 * Holds CMS content hints, an optional UTF-8 description and a required content-type object
 * identifier, and converts them to and from BER through the ASN.1 runtime base type. decode reads
 * the description and then the type inside a SEQUENCE, and a description that is present must have
 * length at least 1. encode writes the type before the description into a buffer filled from the
 * end, then adds the SEQUENCE header in front. print dumps the non-null fields with indentation,
 * and the static initializer sets up the message and label strings these methods share.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ContentHints extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public Asn1UTF8String contentDescription;
  public Asn1ObjectIdentifier contentType;

  public ContentHints ()
  {
    init ();
  }
  /**
   * Builds both wrapper objects from plain values; the int array supplies the identifier's arcs.
   */
  public ContentHints (String contentDescription_,
                       int[] contentType_)
  {
    this.contentDescription = new Asn1UTF8String (contentDescription_);
    this.contentType = new Asn1ObjectIdentifier (contentType_);
  }
  public ContentHints (Asn1UTF8String contentDescription_,
                       Asn1ObjectIdentifier contentType_)
  {
    this.contentDescription = contentDescription_;
    this.contentType = contentType_;
  }
  /**
   * Leaves the optional description null, so encode writes only the content type.
   */
  public ContentHints (Asn1ObjectIdentifier contentType_)
  {
    this.contentDescription = null;
    this.contentType = contentType_;
  }
  public ContentHints (int[] contentType_)
  {
    this.contentDescription = null;
    this.contentType = new Asn1ObjectIdentifier (contentType_);
  }

  /**
   * decode calls this first, so a description from an earlier decode is not kept when new input
   * omits it.
   */
  public void init ()
  {
    contentDescription = null;
    contentType = null;
  }

  /**
   * _explicit works as in the other types: true reads the SEQUENCE header here, false takes the
   * content length from _tlvByteCount.
   */
  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount) throws Asn1Exception, IOException
  {
    int total;
    if (_explicit)
      total = matchTag (_b, Asn1Tag.SEQUENCE);
    else
      total = _tlvByteCount;
    init ();

    // ContentHints.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, total);
    IntHolder lenHolder = new IntHolder();
    // contentDescription
    if (_context.matchElemTag((short)0, (short)0, 12, lenHolder, false)) {
      contentDescription = new Asn1UTF8String();
      contentDescription.decode(_b, true, lenHolder.value);
      if (contentDescription.getLength () < 1)
        throw new Asn1ConsVioException(strings[1], contentDescription.getLength ());
    }

    // contentType
    if (_context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
      contentType = new Asn1ObjectIdentifier();
      contentType.decode(_b, true, lenHolder.value);
      if (CMSVersion.controlFlag)
        throw new Asn1MissingRequiredException(_b, strings[0]);
    }
    else
      throw new Asn1MissingRequiredException(_b, strings[0]);

    // Once both fields are read, a further UTF8String or OBJECT IDENTIFIER tag inside the SEQUENCE
    // is an ordering error.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag ();
      if (_tag.equals ((short)0, (short)0, 12) == true) {
        throw new Asn1SeqOrderException ();
      }
      if (_tag.equals ((short)0, (short)0, 6) == true) {
        throw new Asn1SeqOrderException ();
      }
    }
    // With an explicit indefinite-length header, the closing end-of-contents tag is consumed so
    // the buffer ends up after this value.
    if (_explicit && total == Asn1BerDecodeBuffer.indefinite)
      matchTag (_b, Asn1Tag.EOC);

  }

  /**
   * The buffer is filled from the end, so the required type is encoded before the optional
   * description, the reverse of decode order. For example, a 9-byte identifier plus a 7-byte
   * description give 16, and the SEQUENCE header adds 2, for 18.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception
  {
    int _bytesEncoded = 0;

    if (contentType != null) {
      _bytesEncoded += contentType.encode(_b, true);
      if (CMSVersion.controlFlag)
        throw new Asn1MissingRequiredException (strings[2]);
    }
    else
      throw new Asn1MissingRequiredException (strings[2]);

    // The same minimum length of 1 is checked here, so an empty description set through a
    // constructor fails at encode instead of producing output that decode would reject.
    if (contentDescription != null) {
      if (contentDescription.getLength () < 1)
        throw new Asn1ConsVioException (strings[3], contentDescription.getLength ());
      else
        _bytesEncoded += contentDescription.encode(_b, true);
    }
    if (_explicit)
      _bytesEncoded += _b.encodeTagAndLength
        (Asn1Tag.SEQUENCE, _bytesEncoded);

    return _bytesEncoded;
  }

  /**
   * Prints the name, then the description and type one level deeper when they are non-null, then a
   * blank indented line.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + strings[6]);
    if (contentDescription != null)
      contentDescription.print (_out, strings[4], _level+1);

    if (contentType != null)
      contentType.print (_out, strings[5], _level+1);

    indent (_out, _level);
    _out.println ("");
  }

  private static final String[] strings;

  // Each string is stored XOR-masked with a repeating five-value key.
  static {
    String[] ss = { "", "", "", "", "", "", "" };
    for (int index = 0; index < ss.length; index++) {
      char[] cs = ss[index].toCharArray();
      int pos = 0;
      while (pos < cs.length) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 96;
          break;
        case 1:
          mask = 87;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 80;
          break;
        default:
          mask = 4;
          break;
        }
        cs[pos] = (char) (cs[pos] ^ mask);
        pos++;
      }
      ss[index] = new String(cs).intern();
    }
    strings = ss;
    setKey(AsnLicenseData.KEY);
  }
}
