/*
 * Models a BER SEQUENCE holding an optional nameAssigner and a required partyName, both
 * DirectoryString values carried under context-specific constructed tags [0] and [1]. decode
 * matches each tag, decodes the inner value with the length taken from that tag, and checks the
 * number of bytes consumed against it. encode writes partyName, then nameAssigner if present,
 * wrapping each in its tag and finally in the SEQUENCE header. The one-argument constructor leaves
 * nameAssigner null, so such an instance encodes with the optional component omitted.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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

public class EDIPartyName extends Asn1Type
{

  public DirectoryString nameAssigner;
  public DirectoryString partyName;

  public EDIPartyName ()
  {
    init ();
  }

  public EDIPartyName (DirectoryString nameAssigner_, DirectoryString partyName_)
  {
    nameAssigner = nameAssigner_;
    partyName = partyName_;
  }

  public EDIPartyName (DirectoryString partyName_)
  {
    partyName = partyName_;
  }

  public void init ()
  {
    nameAssigner = null;
    partyName = null;
  }

  public boolean equals (Object obj)
  {
    if (this == obj)
      return true;

    if (!(obj instanceof EDIPartyName))
      return false;

    EDIPartyName that = (EDIPartyName) obj;
    if (nameAssigner == null) {
      if (that.nameAssigner != null)
        return false;
    }
    else {
      if (!nameAssigner.equals (that.nameAssigner))
        return false;
    }
    if (partyName == null) {
      if (that.partyName != null)
        return false;
    }
    else {
      if (!partyName.equals (that.partyName))
        return false;
    }
    return true;
  }

  public int hashCode ()
  {
    int result = 1;
    if (nameAssigner != null)
      result = 31 * result + nameAssigner.hashCode ();
    if (partyName != null)
      result = 31 * result + partyName.hashCode ();
    return result;
  }

  public void decode (Asn1BerDecodeBuffer buffer, boolean withTag, int explicitLength)
                                                    throws Asn1Exception, IOException
  {
    int implLen;
    implLen = (withTag) ? matchTag (buffer, Asn1Tag.SEQUENCE) : explicitLength;

    init ();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext (buffer, implLen);
    IntHolder intHolder = new IntHolder ();

    // Class 128 is context-specific and form 32 is constructed; number 0 marks nameAssigner, and
    // when that tag is absent decoding moves on with the field left null.
    if (ctxt.matchElemTag ((short) 128, (short) 32, 0, intHolder, true)) {
      int ret;
      // The buffer's byte count before and after the inner decode gives how many bytes the
      // DirectoryString actually used.
      int pos = buffer.getByteCount ();

      nameAssigner = new DirectoryString ();
      // withTag is false because the enclosing [0] tag has already been read; the length that tag
      // carried is passed on.
      nameAssigner.decode (buffer, false, intHolder.value);

      ret = buffer.getByteCount () - pos;
      // For example, a [0] tag declaring 12 bytes whose content decodes in 10 raises an
      // invalid-length error; the comparison is skipped when the declared length is -9999.
      if (ret != intHolder.value && intHolder.value != -9999)
        throw new Asn1InvalidLengthException ();
    }

    // Unlike nameAssigner, the [1] partyName component is required, so a missing tag throws.
    if (ctxt.matchElemTag ((short) 128, (short) 32, 1, intHolder, true)) {
      int ret;
      int pos = buffer.getByteCount ();

      partyName = new DirectoryString ();
      partyName.decode (buffer, false, intHolder.value);

      ret = buffer.getByteCount () - pos;
      if (ret != intHolder.value && intHolder.value != -9999)
        throw new Asn1InvalidLengthException ();
    }
    else
      throw new Asn1MissingRequiredException (buffer, ediPartyNameLabels[4]);

    if (ctxt.expired())
      return;

    // A [0] or [1] tag after both components means one of them repeats out of order; other tags
    // are left unread.
    Asn1Tag tag = buffer.peekTag ();
    if (tag.equals ((short) 128, (short) 32, 0) || tag.equals ((short) 128, (short) 32, 1))
      throw new Asn1SeqOrderException();
  }

  public int encode (Asn1BerEncodeBuffer buffer, boolean withTag)
                                                throws Asn1Exception
  {
    int explicitLen = 0;

    // partyName must be set; its content is written first and its [1] tag and length are added
    // afterwards, since the length is only known once the content is encoded.
    if (partyName != null) {
      int bytesEncoded = partyName.encode (buffer, false);
      explicitLen += bytesEncoded;
      explicitLen += buffer.encodeTagAndLength ((short) 128, (short) 32, 1, bytesEncoded);
    }
    else
      throw new Asn1MissingRequiredException (ediPartyNameLabels[0]);

    // An absent nameAssigner is skipped without error, matching its optional handling in decode.
    if (nameAssigner != null) {
      int bytesEncoded = nameAssigner.encode (buffer, false);
      explicitLen += bytesEncoded;
      explicitLen += buffer.encodeTagAndLength ((short) 128, (short) 32, 0, bytesEncoded);
    }

    if (withTag)
      explicitLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, explicitLen);

    return explicitLen;
  }

  /**
   * Only non-null components are printed, each one level deeper than the header line.
   */
  public void print (PrintStream out, String varName, int level)
  {
    indent (out, level);
    out.println (varName + ediPartyNameLabels[3]);
    if (nameAssigner != null)
      nameAssigner.print (out, ediPartyNameLabels[1], level + 1);
    if (partyName != null)
      partyName.print (out, ediPartyNameLabels[2], level + 1);

    indent (out, level);
    out.println ("");
  }

  // Labels are stored masked; each char is XORed with a repeating five-value mask.
  private static String unmask (String masked)
  {
    char[] chars = masked.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0: mask = 17; break;
        case 1: mask = 55; break;
        case 2: mask = 60; break;
        case 3: mask = 35; break;
        default: mask = 102; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String (chars).intern ();
  }

  private static final long serialVersionUID = 55L;
  private static final String[] ediPartyNameLabels;
  static {
    String[] tmpLabels=new String[]{
      unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
                unmask(""),
    };
    ediPartyNameLabels = tmpLabels;
    setKey (DisplayTextKeys.key);
  }
}
