/*
 * Holds an optional certificate set and an optional revocation-info set, and converts them to and
 * from ASN.1 BER as a SEQUENCE whose members carry implicit context tags [0] and [1]. decode
 * clears both fields through init, then reads each member only if its tag appears, and in that
 * order. encode fills its buffer from the end, so it writes [1] before [0] and the SEQUENCE header
 * last. print walks the same fields, using the labels array that is built once at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class OriginatorInfo extends Asn1Type {
	public CertificateSet certs;
	public RevocationInfoChoices crls;
	private static final long serialVersionUID = 0x37L;
/**
 * Creates a new OriginatorInfo.
 */
public OriginatorInfo ()
{
  init();
} // OriginatorInfo

/**
 * Creates a new OriginatorInfo with the given values.
 */
public OriginatorInfo (CertificateSet certs_, RevocationInfoChoices crls_)
{
  certs = certs_;
  crls = crls_;
} // OriginatorInfo

public void init ()
{
  certs = null;
  crls = null;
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
            int elemLen_;

            // When explicit is set, the SEQUENCE header is read here and its length bounds the
            // context; otherwise the caller has already read the tag and passes the length in.
            if (explicit) {
                try { elemLen_ = matchTag (buffer, Asn1Tag.SEQUENCE); }
                catch (Asn1Exception se_) {
                    throw se_;
                }
            }
            else elemLen_ = implicitLength;

            // Clearing the fields first means a member that is absent from the input stays null
            // instead of keeping a value from an earlier decode.
            init();
            Asn1BerDecodeContext decodeCtxt_ = new Asn1BerDecodeContext (buffer, elemLen_);
            IntHolder l1_ = new IntHolder();
            int offset1_, offset2_;

            // The match is context class (0x80), constructed (0x20), number 0; the matched
            // header's content length lands in l1_.value, so certs decodes implicitly with that
            // length.
            if (decodeCtxt_.matchElemTag ((short)0x80,
                                          (short)0x20, 0, l1_, true)) {
                offset1_ = buffer.getByteCount();
                certs = new CertificateSet();
                certs.decode (buffer, false, l1_.value);
                offset2_ = buffer.getByteCount();
                try {
                    // certs must consume exactly the announced length, e.g. a length of 12 means
                    // the byte count advances by 12; -9999 marks an indefinite length, which is
                    // closed instead by an end-of-contents tag.
                    if (!(offset2_ - offset1_ == l1_.value || l1_.value == -9999)) throw new Asn1InvalidLengthException();
                    if (l1_.value == -9999) matchTag (buffer, Asn1Tag.EOC);
                }
                catch (Asn1Exception se_) {
                    throw se_;
                }
            }

            if (decodeCtxt_.matchElemTag ((short)0x80,
                                          (short)0x20, 1, l1_, true)) {
                offset1_ = buffer.getByteCount();
                crls = new RevocationInfoChoices();
                crls.decode (buffer, false, l1_.value);
                offset2_ = buffer.getByteCount();
                try {
                    if (!(offset2_ - offset1_ == l1_.value || l1_.value == -9999)) throw new Asn1InvalidLengthException();
                    if (l1_.value == -9999) matchTag (buffer, Asn1Tag.EOC);
                }
                catch (Asn1Exception se_) {
                    throw se_;
                }
            }

            // A [0] or [1] still left after both reads, e.g. [1] followed by [0], is out of order
            // or repeated and is rejected.
            if (!decodeCtxt_.expired()) {
                Asn1Tag nextTag_ = buffer.peekTag();
                if (
    ((nextTag_.equals((short)0x80,(short)0x20, 0)))
    ||
    ((nextTag_.equals((short)0x80,(short)0x20, 1)))
    ) {
                    try { throw new Asn1SeqOrderException(); }
                    catch (Asn1Exception se_) {
                        throw se_;
                    }
                }
            }

            try { if (explicit && elemLen_ == -9999) matchTag (buffer, Asn1Tag.EOC); }
            catch (Asn1Exception se_) { throw se_; }
} // decode

@Override
public int encode
  (Asn1BerEncodeBuffer buffer
  , boolean explicit
  ) throws
    Asn1Exception
{
            int encodeLen = 0, l0;

            // Each header follows its content in call order because it needs the content length.
            // Example: crls of 5 bytes with a 2-byte [1] header adds 7, certs of 10 bytes adds 12,
            // and explicit adds a 2-byte SEQUENCE header for 21.
            if(crls != null) {
                l0 = crls.encode (buffer, false);
                encodeLen += l0 + buffer.encodeTagAndLength ((short)0x80, (short)0x20, 1, l0);
            }
            if(certs != null) {
                l0 = certs.encode (buffer, false);
                encodeLen += l0 + buffer.encodeTagAndLength ((short)0x80, (short)0x20, 0, l0);
            }
            if (explicit) {
                encodeLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLen);
            }
            return encodeLen;
} // encode

@Override
public void print
  (java.io.PrintStream _out
  , String _varName
  , int _level
  )
{
  try { indent (_out, _level); _out.println (_varName + labels[0]);
    if (certs != null) certs.print (_out, labels[2], _level +1);
  }
  catch (Asn1InvalidLengthException se_) { throw se_; }
  try {
    if (crls != null) crls.print (_out, labels[1], _level +1);
  }
  catch (Asn1InvalidLengthException se_) { throw se_; }
  indent (_out, _level); _out.println ("");
} // print

private static final String[] labels;
static
{
  String[] _list = new String[3];
  _list[0] = unmask ("");
  _list[1] = unmask ("");
  _list[2] = unmask ("");
  labels = _list;
  setKey (RuntimeKey.key);
} // static

// XORs each character with a repeating five-value mask
private static String unmask (String s)
{
  char[] chars = s.toCharArray();
  for (int i = 0; i < chars.length; i++) {
    int mask;
    // The index picks the mask, e.g. index 7 gives 7 % 5 = 2 and mask 120; since XOR undoes
    // itself, unmasking twice restores the input.
    switch (i % 5) {
      case 0: mask = 120; break;
      case 1: mask = 72; break;
      case 2: mask = 120; break;
      case 3: mask = 89; break;
      default: mask = 18; break;
    }
    chars[i] = (char) (chars[i] ^ mask);
  }
  return new String (chars).intern();
} // unmask


} // OriginatorInfo
