/*
 * Holds a required hash value and an optional issuer-and-serial identifier, and converts them to
 * and from ASN.1 BER as a SEQUENCE. decode accepts an OCTET STRING or a SEQUENCE as the leading
 * hash member, then an optional SEQUENCE for issuerSerial. decode returns normally only when
 * CMSVersion.flag is false. encode requires otherCertHash and writes issuerSerial first because
 * the buffer fills from the end. print shows both members under the given name.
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

public class OtherCertID extends Asn1Type {
    public OtherHash otherCertHash;
	public IssuerSerial issuerSerial;
	private static final long serialVersionUID = 0x37L;
/**
 * Creates a new OtherCertID.
 */
public OtherCertID ()
{
  init();
} // OtherCertID

/**
 * Creates a new OtherCertID with the given values.
 */
public OtherCertID (OtherHash otherCertHash_, IssuerSerial issuerSerial_)
{
  otherCertHash = otherCertHash_;
  issuerSerial = issuerSerial_;
} // OtherCertID

/**
 * Leaves issuerSerial at its default null, so encode omits it.
 */
public OtherCertID (OtherHash otherCertHash_)
{
  otherCertHash = otherCertHash_;
} // OtherCertID

public void init ()
{
  otherCertHash = null;
  issuerSerial = null;
} // init

@Override
public void decode
  (Asn1BerDecodeBuffer buffer
  , boolean explicit
  , int implicitLength
  ) throws
    Asn1Exception,
    java.io.IOException
{
boolean flag = CMSVersion.flag;
            int elemLen_;

            if (explicit) {
                try { elemLen_ = matchTag (buffer, Asn1Tag.SEQUENCE); }
                catch (Asn1Exception se_) {
                    throw se_;
                }
            }
            else elemLen_ = implicitLength;

            init();
            Asn1BerDecodeContext decodeCtxt_ = new Asn1BerDecodeContext (buffer, elemLen_);
            IntHolder l1_ = new IntHolder();

            // Empty content goes straight to the throw naming labels[1]. Otherwise the leading tag
            // is only peeked at, and it must be a universal OCTET STRING (4) or a constructed
            // SEQUENCE (16) for the hash.
            if (!decodeCtxt_.expired()) {
                Asn1Tag nextTag_ = buffer.peekTag();
                if (
    (nextTag_.equals((short)0x0,(short)0x0, 4)
    ||
    nextTag_.equals((short)0x0,(short)0x20, 16))
    ) {
                    try { otherCertHash = new OtherHash();
                        otherCertHash.decode (buffer, true, l1_.value);
                    }
                    catch (Asn1Exception se_) { throw se_; }
                    // A true flag skips the rest and ends in the throw naming labels[0], the same
                    // throw that an unaccepted leading tag reaches.
                    if (!flag) {
                        // Example: three SEQUENCEs in a row decode as the hash and then
                        // issuerSerial, and the third raises Asn1SeqOrderException below; other
                        // trailing tags are not checked.
                        if (decodeCtxt_.matchElemTag ((short)0x0, (short)0x20, 16, l1_, false)) {
                            issuerSerial = new IssuerSerial();
                            issuerSerial.decode (buffer, true, l1_.value);
                        }
                        if (!decodeCtxt_.expired()) {
                            Asn1Tag followingTag_ = buffer.peekTag();
                            if (
    ((followingTag_.equals((short)0x0,(short)0x20, 16)))
    ) {
                                try { throw new Asn1SeqOrderException(); }
                                catch (Asn1Exception se_) {
                                    throw se_;
                                }
                            }
                        }
                        // Only an explicitly read SEQUENCE of indefinite length is closed by an
                        // end-of-contents tag here.
                        if (explicit && elemLen_ == Asn1BerDecodeBuffer.indefinite) {
                            matchTag (buffer, Asn1Tag.EOC);
                        }
                        return;
                    }
                }
 throw new Asn1MissingRequiredException (buffer, labels[0]);
            }
 throw new Asn1MissingRequiredException (buffer, labels[1]);
} // decode

@Override
public int encode
  (Asn1BerEncodeBuffer buffer
  , boolean explicit
  ) throws
    Asn1Exception
{
int encodeLen = 0, l0;

            // issuerSerial, which comes after the hash in the encoding, is written first because
            // the buffer fills from the end. With a null otherCertHash, its bytes are already
            // written when encode throws.
            if(issuerSerial != null) {
                l0 = issuerSerial.encode (buffer, true);
                encodeLen += l0;
            }
            if(otherCertHash != null) {
                l0 = otherCertHash.encode (buffer, true);
                encodeLen += l0;
            // A true CMSVersion.flag also ends in the labels[2] exception, even when otherCertHash
            // is set.
            if(!CMSVersion.flag) { if (explicit) {
                encodeLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLen);
            }
                return encodeLen;
            }
            }
 throw new Asn1MissingRequiredException (labels[2]);
} // encode

@Override
public void print
  (java.io.PrintStream _out
  , String _varName
  , int _level
  )
{
  // Prints the name, then otherCertHash and issuerSerial one level deeper when present, then an
  // indented empty line.
  try { indent (_out, _level); _out.println (_varName + labels[5]);
    if(otherCertHash != null)
    otherCertHash.print (_out, labels[4], _level +1);
  }
  catch (Asn1MissingRequiredException se_) { throw se_; }
  try {
    if(issuerSerial != null)
    issuerSerial.print (_out, labels[3], _level + 1);
  }
  catch (Asn1MissingRequiredException se_) { throw se_; }
  indent (_out, _level); _out.println ("");
} // print

private static final String[] labels;
static
{
  String[] _list = new String[6];
  _list[0] = unmask ("");
  _list[1] = unmask ("");
  _list[2] = unmask ("");
  _list[3] = unmask ("");
  _list[4] = unmask ("");
  _list[5] = unmask ("");
  labels = _list;
  setKey (KeyConstants.key);
} // static

// XORs each character with a repeating five-value mask
private static String unmask (String s)
{
  char[] chars = s.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    int mask;
    // The masks at indexes 0 and 1 are both 44; for example, index 3 gives mask 88.
    switch (i % 5) {
      case 0: mask = 44; break;
      case 1: mask = 44; break;
      case 2: mask = 74; break;
      case 3: mask = 88; break;
      default: mask = 82; break;
    }
    chars[i] = (char) (chars[i] ^ mask);
  }
  return new String (chars).intern();
} // unmask


} // OtherCertID
