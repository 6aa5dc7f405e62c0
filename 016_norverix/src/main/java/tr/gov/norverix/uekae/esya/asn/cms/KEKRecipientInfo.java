/*
 * Reads and writes a KEKRecipientInfo made of four required fields in order: version, kekid,
 * keyEncryptionAlgorithm and encryptedKey. decode checks each tag and throws at the first one
 * missing. encode writes the fields from last to first, throwing if any is null. The nested
 * KEKIdentifier and AlgorithmIdentifier parse their own contents.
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

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import java.io.IOException;
import java.io.PrintStream;

/**
 * KEKRecipientInfo (RFC 5652 6.2.3).
 */
public class KEKRecipientInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Decoded from an INTEGER. The named constants of CMSVersion are not checked here, so any
   * integer value is accepted.
   */
  public CMSVersion version;
  public KEKIdentifier kekid;
  public AlgorithmIdentifier keyEncryptionAlgorithm;
  public Asn1OctetString encryptedKey;

  public KEKRecipientInfo()
  {
    init();
  }

  public KEKRecipientInfo(CMSVersion version_, KEKIdentifier kekid_, AlgorithmIdentifier keyEncryptionAlgorithm_, Asn1OctetString encryptedKey_)
  {
    version = version_;
    kekid = kekid_;
    keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
    encryptedKey = encryptedKey_;
  }

  public void init()
  {
    version = null;
    kekid = null;
    keyEncryptionAlgorithm = null;
    encryptedKey = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Resets every field, so a failed decode leaves only the fields read before the error set.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag 2 is INTEGER, and the version must come first.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 2, elemLen, false)) {
      version = new CMSVersion();
      version.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "version");
    // kekid and keyEncryptionAlgorithm both carry the SEQUENCE tag, so position alone decides
    // which field gets which. The first SEQUENCE is always taken as kekid.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      kekid = new KEKIdentifier();
      kekid.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "kekid");
    // This second SEQUENCE check is the algorithm's; if only one SEQUENCE is present, it has
    // already become kekid, and this one raises missing keyEncryptionAlgorithm.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, elemLen, false)) {
      keyEncryptionAlgorithm = new AlgorithmIdentifier();
      keyEncryptionAlgorithm.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "keyEncryptionAlgorithm");
    // Tag 4 is OCTET STRING, and it holds the encrypted key bytes as received.
    if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemLen, false)) {
      encryptedKey = new Asn1OctetString();
      encryptedKey.decode(buffer, true, elemLen.value);
    }
    else throw new Asn1MissingRequiredException(buffer, "encryptedKey");
    // Extra elements after encryptedKey are rejected, not ignored.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // All four fields are required in encoding too. Writing proceeds backward, so a null
    // encryptedKey fails before anything else is written, while a null version fails only after
    // the other three are already in the buffer.
    if (encryptedKey != null) {
      len = encryptedKey.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("encryptedKey");
    if (keyEncryptionAlgorithm != null) {
      len = keyEncryptionAlgorithm.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("keyEncryptionAlgorithm");
    if (kekid != null) {
      len = kekid.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("kekid");
    if (version != null) {
      len = version.encode(buffer, true);
      _aal += len;
    }
    else throw new Asn1MissingRequiredException("version");
    // _aal sums the four field encodings. For example, 3 + 20 + 15 + 26 gives 64, and the SEQUENCE
    // header adds 2 for 66.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    if (version != null) version.print(out, "version", level + 1);
    if (kekid != null) kekid.print(out, "kekid", level + 1);
    if (keyEncryptionAlgorithm != null) keyEncryptionAlgorithm.print(out, "keyEncryptionAlgorithm", level + 1);
    if (encryptedKey != null) encryptedKey.print(out, "encryptedKey", level + 1);
    indent(out, level);
    out.println("}");
  }
}
