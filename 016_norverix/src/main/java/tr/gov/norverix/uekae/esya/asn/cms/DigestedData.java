/*
 * Models a CMS digested-data structure: a version, a digest algorithm, the encapsulated content
 * and the digest, kept as a BER SEQUENCE of four required elements. decode resets every field
 * through init and then reads the elements strictly in that order. encode writes them back to
 * front and returns the total length written. Any element that is missing makes either direction
 * throw Asn1MissingRequiredException. print and the error messages take their element names from a
 * static table that decodeName fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

/**
 * This class represents the ASN.1 type DigestedData
 */
public class DigestedData extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CMSVersion version;
  public AlgorithmIdentifier digestAlgorithm;
  public EncapsulatedContentInfo encapContentInfo;
  public Asn1OctetString digest;

  public DigestedData() {
    init();
  }

  /**
   * Stores the four references directly; encode later rejects any of them left null.
   */
  public DigestedData (CMSVersion version_,
                       AlgorithmIdentifier digestAlgorithm_,
                       EncapsulatedContentInfo encapContentInfo_,
                       Asn1OctetString digest_) {
    version = version_;
    digestAlgorithm = digestAlgorithm_;
    encapContentInfo = encapContentInfo_;
    digest = digest_;
  }

  /**
   * Convenience form that wraps a raw version number in CMSVersion and raw digest bytes in
   * Asn1OctetString.
   */
  public DigestedData (long version_,
                       AlgorithmIdentifier digestAlgorithm_,
                       EncapsulatedContentInfo encapContentInfo_,
                       byte[] digest_) {
    version = new CMSVersion (version_);
    digestAlgorithm = digestAlgorithm_;
    encapContentInfo = encapContentInfo_;
    digest = new Asn1OctetString (digest_);
  }

  public void init() {
    version = null;
    digestAlgorithm = null;
    encapContentInfo = null;
    digest = null;
  }

  /**
   * With _explicit true, the outer SEQUENCE tag is matched here and its length replaces
   * implLength. A result of -9999 stands for indefinite length and makes the method consume the
   * end-of-contents marker after the last element.
   */
  public void decode(Asn1BerDecodeBuffer _b, boolean _explicit, int implLength)
    throws Asn1Exception, IOException
  {
    boolean _v = CMSVersion.abortFlag;
    int _els;

    _els = implLength;
    if (_explicit)
      _els = matchTag(_b,Asn1Tag.SEQUENCE);

    init();

    Asn1BerDecodeContext _bc = new Asn1BerDecodeContext(_b, _els);
    IntHolder _implLength = new IntHolder();

    // Universal primitive tag 2 is INTEGER, the encoding used for the version number.
    if (_bc.matchElemTag ((short)0, (short)0, 2, _implLength, false))
    {
      version = new CMSVersion();
      version.decode(_b,true, _implLength.value);
      if (_v)
        throw new Asn1MissingRequiredException(_b, elementNames[9]);
    }
    else
      throw new Asn1MissingRequiredException(_b, elementNames[9]);

    if (_bc.matchElemTag ((short)0, (short)32, 16, _implLength, false))
    {
      digestAlgorithm = new AlgorithmIdentifier();
      digestAlgorithm.decode(_b,true, _implLength.value);
      if (_v)
        throw new Asn1MissingRequiredException(_b, elementNames[10]);
    }
    else
      throw new Asn1MissingRequiredException(_b, elementNames[10]);

    // EncapsulatedContentInfo carries the same SEQUENCE tag as the algorithm, so the two are told
    // apart only by position: the first SEQUENCE becomes digestAlgorithm and the second becomes
    // encapContentInfo.
    if (_bc.matchElemTag ((short)0, (short)32, 16, _implLength, false))
    {
      encapContentInfo = new EncapsulatedContentInfo();
      encapContentInfo.decode(_b,true, _implLength.value);
      if (_v)
        throw new Asn1MissingRequiredException(_b, elementNames[12]);
    }
    else
      throw new Asn1MissingRequiredException(_b, elementNames[12]);

    // The OCTET STRING digest must be the fourth element; an input that ends after the content
    // throws here.
    if (_bc.matchElemTag ((short)0, (short)0, 4, _implLength, false))
    {
      digest = new Asn1OctetString();
      digest.decode(_b,true, _implLength.value);
      if (_v)
        throw new Asn1MissingRequiredException(_b, elementNames[11]);
    }
    else
      throw new Asn1MissingRequiredException(_b, elementNames[11]);

    // Extra content is rejected only when its tag is INTEGER, SEQUENCE or OCTET STRING, the tags
    // of this type's own elements; content under any other tag passes without error.
    if (!_bc.expired()) {
      Asn1Tag _t = _b.peekTag();

      if (_t.equals((short)0, (short)0, 2) ||
          _t.equals((short)0, (short)32, 16) ||
          _t.equals((short)0, (short)0, 4))
        throw new Asn1SeqOrderException();
    }

    if (_explicit && _els==-9999) matchTag(_b, Asn1Tag.EOC); 
  }

  public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    boolean _v = CMSVersion.abortFlag;
    int _vlen = 0, _totlen, _tlen;

    // The digest is written first and the version last, so in the finished bytes the version
    // leads, matching the order decode expects.
    if (digest != null)
    {
      _vlen += digest.encode(_b,true);
      if (_v) throw new Asn1MissingRequiredException(elementNames[2]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[2]);

    if (encapContentInfo != null)
    {
      _vlen += encapContentInfo.encode(_b,true);
      if (_v) throw new Asn1MissingRequiredException(elementNames[1]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[1]);

    if (digestAlgorithm != null)
    {
      _vlen += digestAlgorithm.encode(_b,true);
      if (_v) throw new Asn1MissingRequiredException(elementNames[0]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[0]);

    if (version != null)
    {
      _vlen += version.encode(_b,true);
      if (_v) throw new Asn1MissingRequiredException(elementNames[3]);
    }
    else
      throw new Asn1MissingRequiredException(elementNames[3]);


    // For example, 100 bytes of contents need the long length form 0x81 0x64, so the header is 3
    // bytes and 103 is returned; at 127 bytes or fewer the header is 2 bytes.
    if (_explicit) {
      _totlen = _vlen;
      _tlen = _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _vlen); _totlen += _tlen;

      _vlen = _totlen;
    }
    return _vlen;
  }

  @Override
  public void print(PrintStream _ps, String _varName, int _level) 
  {
    // Prints the heading line and then each element that is not null one level deeper; elements
    // that are null are skipped and produce no placeholder.
    indent(_ps, _level); _ps.println(_varName + elementNames[5]);

    if (version != null)
      version.print(_ps, elementNames[7], _level+1);

    if (digestAlgorithm != null)
      digestAlgorithm.print(_ps, elementNames[4], _level+1);

    if (encapContentInfo != null)
      encapContentInfo.print(_ps, elementNames[8], _level+1);

    if (digest != null)
      digest.print(_ps, elementNames[6], _level+1);

    indent(_ps, _level); _ps.println ("");
  }

  // element names are stored XOR-encoded and decoded when the class is loaded
  static final private String[] elementNames =
  {decodeName(""),decodeName(""),decodeName(""),decodeName(""),
   decodeName(""),decodeName(""),decodeName(""),decodeName(""),
   decodeName(""),decodeName(""),decodeName(""),decodeName(""),
   decodeName("")
   };
 
  static {
    setKey(KeyConstants.RUNTIME_KEY);
  }

  /**
   * The same XOR scheme as in DigestInfo, with a different set of five values cycling by character
   * index modulo 5; the decoded name is interned.
   */
  private static String decodeName(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 125; break;
        case 1: key = 59; break;
        case 2: key = 107; break;
        case 3: key = 114; break;
        default: key = 67; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
