/*
 * Models a certification request body as an ASN.1 SEQUENCE of four fields (version, subject name,
 * subject public key info and attributes) and converts it to and from BER. decode reads the
 * elements in that order and raises a missing-required error when an expected tag is absent.
 * encode writes them in the opposite order, then adds the SEQUENCE header if asked. print writes
 * an indented tree of the fields that are set. Texts for messages and printing come from a label
 * table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.pkcs10;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public class CertificationRequestInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;
/**
 * decode and encode treat all four fields as required; each stays null until a constructor or
 * decode sets it.
 */
public Asn1Integer version;
public Name subject;
public SubjectPublicKeyInfo subjectPKInfo;
public Attributes attributes;

  public CertificationRequestInfo ()
  {
    init ();
  }

  public CertificationRequestInfo(Asn1Integer _version, Name _subject, SubjectPublicKeyInfo _subjectPKInfo, Attributes _attributes)
  {
    
    version = _version;
    subject = _subject;
    subjectPKInfo = _subjectPKInfo;
    attributes = _attributes;
  }

  /**
   * Wraps the plain number in a new Asn1Integer, so a caller can pass a version such as 0
   * directly.
   */
  public CertificationRequestInfo(long _version, Name _subject, SubjectPublicKeyInfo _subjectPKInfo, Attributes _attributes)
  {
    
    version = new Asn1Integer (_version);
    subject = _subject;
    subjectPKInfo = _subjectPKInfo;
    attributes = _attributes;
  }

  public void init ()
  {
    version = null;
    subject = null;
    subjectPKInfo = null;
    attributes = null;
  }


  /**
   * Reads the elements through a context limited to the SEQUENCE content length. Each element must
   * carry its expected tag, in order, or a missing-required error is thrown.
   */
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, IOException
  {
    int vlen;
    int vtmp=Attributes.checkFlag;
    try {
      vlen = implicitLen;
      // When explicit, the outer SEQUENCE tag is read here and its length replaces implicitLen.
      if (explicit)
	vlen = matchTag(buf, Asn1Tag.SEQUENCE);
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
    // Clears the old fields first, so values from an earlier decode are not kept beside the new
    // ones.
    init ();
    Asn1BerDecodeContext vcontext = new Asn1BerDecodeContext (buf, vlen);
    IntHolder ih = new IntHolder ();
    // Matches universal class, primitive form, tag number 2 (INTEGER). The next two elements match
    // constructed tag 16 (SEQUENCE).
    if (vcontext.matchElemTag ((short)0, (short)0, 2, ih, false))
	{
	version = new Asn1Integer();
	  version.decode(buf, true, ih.value);
	  if(vtmp!=0){BaseASNWrapper.counter++;
			throw new Asn1MissingRequiredException(buf, labels[5]);}
	}
    else
			throw new Asn1MissingRequiredException(buf, labels[5]);
    if (vcontext.matchElemTag((short)0, (short)32, 16, ih, false))
	{
      subject = new Name();
      subject.decode(buf, true, ih.value);
      if(vtmp!=0)
			throw new Asn1MissingRequiredException(buf, labels[6]);
	}else
			throw new Asn1MissingRequiredException(buf, labels[6]);
if (vcontext.matchElemTag((short)0, (short)32, 16, ih, false))
	{
      subjectPKInfo = new SubjectPublicKeyInfo();
      subjectPKInfo.decode(buf, true, ih.value);
      if(vtmp!=0)
		throw new Asn1MissingRequiredException(buf, labels[8]);
	}
    else
		throw new Asn1MissingRequiredException(buf, labels[8]);
// Attributes are context tag [0], constructed (identifier byte 0xA0), implicitly tagged, so they
// are decoded with explicit false under the length matched here.
if (vcontext.matchElemTag((short)(0x80), (short)32, 0, ih, true))
	{
// Counts the bytes the attributes actually consume so that count can be checked against the length
// given in the tag.
int bytesDecoded = buf.getByteCount();
attributes = new Attributes();
attributes.decode(buf, false, ih.value);
bytesDecoded = buf.getByteCount() - bytesDecoded;
// -9999 marks an indefinite length
if (bytesDecoded != ih.value && ih.value != -9999)
		throw new Asn1InvalidLengthException();
if(vtmp!=0)
		throw new Asn1MissingRequiredException(buf, labels[7]);
	}
    else
		throw new Asn1MissingRequiredException(buf, labels[7]);
// If content remains and the next tag is one of the four element tags, an element is repeated or
// out of order.
if (!vcontext.expired ()) {
    Asn1Tag vtag = buf.peekTag();
    if(vtag.equals ((short)0, (short)0, 2) ||
		    vtag.equals ((short)0, (short)32, 16)||
						vtag.equals ((short)(0x80), (short)32, 0))
	throw new Asn1SeqOrderException();
  }
  }

/**
 * Fields are written last to first, and the SEQUENCE header goes in after its contents, so the
 * result reads in field order. Returns the total byte count.
 */
public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int bytes = 0;
    int vtmp = Attributes.checkFlag;
    if (attributes != null) {
		int bytesEncoded = attributes.encode (buf, false);
		bytes += bytesEncoded;
		// Adds the [0] header around the implicit attributes; for 10 content bytes with a one-byte
		// length, this makes 12.
		bytes += buf.encodeTagAndLength ((short)(0x80), (short)32, 0, bytesEncoded);
	if(vtmp!=0)
		throw new Asn1MissingRequiredException(labels[12]);
    } else
		throw new Asn1MissingRequiredException(labels[12]);
if (subjectPKInfo != null) {
	bytes += subjectPKInfo.encode (buf, true);
	if(vtmp!=0)
		throw new Asn1MissingRequiredException(labels[9]);
    } else
		throw new Asn1MissingRequiredException(labels[9]);
if (subject != null) {
	bytes += subject.encode (buf, true);
	if(vtmp!=0)
	throw new Asn1MissingRequiredException(labels[11]);
    } else
	throw new Asn1MissingRequiredException(labels[11]);
if (version != null) {
	bytes += version.encode (buf, true);
	if(vtmp!=0)
		throw new Asn1MissingRequiredException(labels[10]);
    } else
		throw new Asn1MissingRequiredException(labels[10]);
if (explicit)
      bytes += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, bytes);
    return bytes;
  }

  private final static String[] labels;

  /**
   * Prints only the non-null fields, one indent level deeper than the header.
   */
  @Override
  public void print(PrintStream _p, String _name,int _indent)
  {
    indent (_p, _indent);
    _p.println (_name + labels[0]);
    
      if (version != null)  version.print(_p, labels[1], _indent+1);
	
      
      if (subject != null)  subject.print(_p, labels[4], _indent+1);
	
    
      
      if (subjectPKInfo != null)  subjectPKInfo.print(_p, labels[2], _indent+1);
	
    
      
      if (attributes != null)  attributes.print(_p, labels[3], _indent+1);
	
    
    
    indent (_p, _indent);
    _p.println ("");
  }

  // decodes the obfuscated label strings
  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        // The mask cycles with the character position, so positions 0, 5 and 10 use the same mask.
        switch (k % 5) {
          case 0: mask = 53; break;
          case 1: mask = 31; break;
          case 2: mask = 82; break;
          case 3: mask = 57; break;
          default: mask = 63; break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      // Interning lets equal labels share one String instance.
      decoded[n] = new String(chars).intern();
    }
    labels = decoded;
    setKey(KeyConstants.KeyMaterial);
  }
}
