/*
 * Holds a CMS compressed-content value as three fields (version, compression algorithm and
 * encapsulated content) and converts it to and from BER through the ASN.1 runtime base type.
 * decode reads the three fields in order inside a SEQUENCE and requires each one. encode writes
 * them in reverse into a buffer that fills from the end, then adds the SEQUENCE header in front.
 * print writes an indented dump of whichever fields are non-null. The static initializer prepares
 * the message and label strings that all three methods index into.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class CompressedData extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CMSVersion version;
  public AlgorithmIdentifier compressionAlgorithm;
  public EncapsulatedContentInfo encapContentInfo;

  public CompressedData ()
  {
    init ();
  }
  /**
   * Wraps the long in a new CMSVersion and stores the other two references as given; nothing
   * checks them for null until encode.
   */
  public CompressedData (long version_,
                         AlgorithmIdentifier compressionAlgorithm_,
                         EncapsulatedContentInfo encapContentInfo_)
  {
    this.version = new CMSVersion(version_);
    this.compressionAlgorithm = compressionAlgorithm_;
    this.encapContentInfo = encapContentInfo_;
  }
  public CompressedData (CMSVersion version_,
                         AlgorithmIdentifier compressionAlgorithm_,
                         EncapsulatedContentInfo encapContentInfo_)
  {
    this.version = version_;
    this.compressionAlgorithm = compressionAlgorithm_;
    this.encapContentInfo = encapContentInfo_;
  }

  /**
   * decode calls this first, so no field from an earlier decode survives when a new decode fails
   * part way through.
   */
  public void init ()
  {
    version = null;
    compressionAlgorithm = null;
    encapContentInfo = null;
  }

  /**
   * With _explicit true, the outer SEQUENCE tag and length are read here; with false, the caller
   * has already read them and passes the content length in _tlvByteCount.
   */
  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit, int _tlvByteCount) throws Asn1Exception, IOException
  {
    boolean controlFlag = CMSVersion.controlFlag;
    int total;
    if (_explicit)
      total = matchTag (_b, Asn1Tag.SEQUENCE);
    else
      total = _tlvByteCount;
    init ();

    // CompressedData.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_b, total);
    IntHolder lenHolder = new IntHolder();
    // version
    if (_context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
      version = new CMSVersion();
      version.decode(_b, true, lenHolder.value);
      if (controlFlag)
        throw new Asn1MissingRequiredException(_b, strings[5]);
    }
    else
      throw new Asn1MissingRequiredException(_b, strings[5]);

    // compressionAlgorithm
    if (_context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
      compressionAlgorithm = new AlgorithmIdentifier();
      compressionAlgorithm.decode(_b, true, lenHolder.value);
      if (controlFlag)
        throw new Asn1MissingRequiredException(_b, strings[6]);
    }
    else
      throw new Asn1MissingRequiredException(_b, strings[6]);

    // encapContentInfo
    if (_context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
      encapContentInfo = new EncapsulatedContentInfo();
      encapContentInfo.decode(_b, true, lenHolder.value);
      if (controlFlag)
        throw new Asn1MissingRequiredException(_b, strings[4]);
    }
    else
      throw new Asn1MissingRequiredException(_b, strings[4]);

    // If bytes remain and they start with an INTEGER or SEQUENCE tag, an element appeared out of
    // order or twice. Other trailing tags are left unread.
    if (!_context.expired()) {
      Asn1Tag _tag = _b.peekTag ();
      if (_tag.equals ((short)0, (short)0, 2) == true) {
        throw new Asn1SeqOrderException ();
      }
      if (_tag.equals ((short)0, (short)32, 16) == true) {
        throw new Asn1SeqOrderException ();
      }
    }

    // For an explicit header whose length came back as -9999, matchTag consumes the closing
    // end-of-contents tag so the buffer moves past this value.
    if (_explicit && total == -9999) {
      matchTag(_b,Asn1Tag.EOC);
    }

  }

  /**
   * Fields go in reverse order because the buffer grows toward its start. For example, contents of
   * 3, 13 and 20 bytes sum to 36, and with _explicit the header bytes 0x30 0x24 add 2, for a
   * return of 38.
   */
  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit) throws Asn1Exception
  {
    boolean controlFlag = CMSVersion.controlFlag;
    int _bytesEncoded = 0;

    if (encapContentInfo != null) {
      _bytesEncoded += encapContentInfo.encode(_b, true);
      if (controlFlag)
        throw new Asn1MissingRequiredException (strings[9]);
    }
    else
      throw new Asn1MissingRequiredException (strings[9]);

    if (compressionAlgorithm != null) {
      _bytesEncoded += compressionAlgorithm.encode(_b, true);
      if (controlFlag)
        throw new Asn1MissingRequiredException (strings[7]);
    }
    else
      throw new Asn1MissingRequiredException (strings[7]);

    if (version != null) {
      _bytesEncoded += version.encode(_b, true);
      if (controlFlag)
        throw new Asn1MissingRequiredException (strings[8]);
    }
    else
      throw new Asn1MissingRequiredException (strings[8]);

    if (_explicit)
      _bytesEncoded += _b.encodeTagAndLength
        (Asn1Tag.SEQUENCE, _bytesEncoded);

    return _bytesEncoded;
  }

  /**
   * Prints the name, then each non-null field one level deeper, then a blank indented line; null
   * fields are skipped silently.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + strings[0]);
    if (version != null)
      version.print (_out, strings[2], _level+1);

    if (compressionAlgorithm != null)
      compressionAlgorithm.print (_out, strings[1], _level+1);

    if (encapContentInfo != null)
      encapContentInfo.print (_out, strings[3], _level+1);

    indent (_out, _level);
    _out.println ("");
  }

  private static final String[] strings;

  // Each string is stored XOR-masked with a repeating five-value key.
  static {
    String[] ss = { "", "", "", "", "", "", "", "", "", "" };
    for (int index = 0; index < ss.length; index++) {
      char[] cs = ss[index].toCharArray();
      int pos = 0;
      while (pos < cs.length) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 25;
          break;
        case 1:
          mask = 19;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 39;
          break;
        default:
          mask = 57;
          break;
        }
        cs[pos] = (char) (cs[pos] ^ mask);
        pos++;
      }
      ss[index] = new String(cs).intern();
    }
    strings = ss;
    setKey(AsnLicense.KEY);
  }
}
