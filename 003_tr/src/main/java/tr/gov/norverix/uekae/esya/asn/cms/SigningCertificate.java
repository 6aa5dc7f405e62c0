/*
 * Maps the SigningCertificate SEQUENCE, a required list of ESSCertID entries plus an optional list
 * of policy information, to and from BER. Both members carry the same universal SEQUENCE tag, so
 * decode tells them apart only by position: the first SEQUENCE found is certs, a second is
 * policies, and a third is rejected. encode writes policies and then certs, and throws
 * Asn1MissingRequiredException when certs is null. It adds the outer SEQUENCE header when
 * explicit, and print walks the same two fields.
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

public class SigningCertificate
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  
  /**
   * Required member: decode throws when no SEQUENCE element is found for it, and encode throws
   * when it is null.
   */
  public _SeqOfESSCertID certs;
  
  /**
   * Optional member; null means absent from the encoding.
   */
  public _SeqOfPolicyInformation policies;

  public SigningCertificate()
  {
    init();
  }


  public SigningCertificate
    (_SeqOfESSCertID certs_,
     _SeqOfPolicyInformation policies_)
  {
    certs = certs_;
    policies = policies_;
  }

  /**
   * policies keeps its default null here, so an encoding made from this object carries only certs.
   */
  public SigningCertificate
    (_SeqOfESSCertID certs_)
  {
    certs = certs_;
  }


  public void init()
  {
    certs = null;
    policies = null;
  }

  
  /**
   * Reads the outer SEQUENCE header when explicit, or else takes implicitLength as the content
   * length. It then clears both fields so nothing from an earlier decode is left behind.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int len = implicitLength;
    
    if (explicit) {
      try {
        len = matchTag(buffer, Asn1Tag.SEQUENCE);
      }
      catch (Asn1Exception e) {
        throw e;
      }
    }

    IntHolder elmLen1 = new IntHolder();
    
    init();

    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, len);

    try {
      // Universal class 0x00, constructed 0x20, number 16 is the SEQUENCE tag 0x30. If the first
      // element is not one, the required certs is missing and decoding stops with
      // Asn1MissingRequiredException.
      if (context.matchElemTag(
            (short)0x00,
            (short)0x20,
            (int)16,
            elmLen1,
            false)) {
        certs = new _SeqOfESSCertID();
        certs.decode(buffer, true, elmLen1.value);
        if (CMSVersion.failRequiredCheck) {
          throw new Asn1MissingRequiredException(buffer, labels[4]);
        }
      }
      else throw new Asn1MissingRequiredException(buffer, labels[4]);

      // A second 0x30 element, if present, becomes policies; with only one, policies stays null.
      if (context.matchElemTag(
            (short)0x00,
            (short)0x20,
            (int)16,
            elmLen1,
            false)) {
        policies = new _SeqOfPolicyInformation();
        policies.decode(buffer, true, elmLen1.value);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }

    // A third SEQUENCE still inside the content has no member to go to, so it is reported as out
    // of order. Other tags are not consumed here.
    if (!context.expired()) {
      Asn1Tag implTag = buffer.peekTag(); 
    try {
      if (implTag.equals((short)0x00,
                         (short)0x20,
                         (int)16))
      {      throw new Asn1SeqOrderException();
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
    }

    try {
      // When the outer length read here came back as -9999, an end-of-contents tag must follow the
      // members. This is checked only when this method read the outer tag itself.
      if (explicit && len == -9999) {
        matchTag(buffer, Asn1Tag.EOC);
      }
    }
    catch (Asn1Exception e) {
      throw e;
    }
  }


  /**
   * Returns the bytes written, with members last to first, so policies goes before certs. Each
   * member encodes its own SEQUENCE header, so no extra tag is added per member. Example: certs of
   * 40 bytes and policies of 20 give 60, plus the outer 30 header when explicit.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int encodedLength = 0;
      if (policies != null)
        encodedLength += policies.encode(buffer, true);
      if (certs != null) {
        encodedLength += certs.encode(buffer, true);
        if (CMSVersion.failRequiredCheck) {
    try {
      throw new Asn1MissingRequiredException(labels[3]);
    }
    catch (Asn1Exception e) {
      throw e;
    }
        }
      } else {
    // With certs null the value cannot be encoded, so encode throws here after any policies bytes
    // have already gone into the buffer.
    try {
      throw new Asn1MissingRequiredException(labels[3]);
    }
    catch (Asn1Exception e) {
      throw e;
    }
      }
      if (explicit) {
        encodedLength +=
          buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodedLength);
      }
    return encodedLength;
  }
  
  
  /**
   * Names used by print and in the missing-required exceptions, built once at class load.
   */
  private final static java.lang.String[] labels;
  
  static {
  String[] strDecom0 = new String[5];
  String[] encoded = { "", "", "", "", "" };
  for (int k = 0; k < encoded.length; k++) {
      char[] charArr = encoded[k].toCharArray();
      int i = 0;
      // each string is XORed with a repeating five-value key
      do {
          int currentInt;
          switch (i % 5) {
            case 0 : currentInt = 2; break;
            case 1 : currentInt = 89; break;
            case 2 : currentInt = 112; break;
            case 3 : currentInt = 48; break;
            default : currentInt = 69;
          }
          charArr[i] ^= currentInt;
          i++;
      } while (i < charArr.length);
      strDecom0[k] = (new String(charArr)).intern();
  }
  labels = strDecom0;
  setKey(CertKeyConstants.KEY);
  }

  
  /**
   * Prints varName with its label, then certs and policies one level deeper when they are
   * non-null.
   */
  public void print(java.io.PrintStream out, java.lang.String varName, int level)
  {
    indent(out, level);
    out.println(varName + labels[0]);
    
    try {
      if (certs != null) {
        certs.print(out, labels[1], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }

    try {
      if (policies != null) {
        policies.print(out, labels[2], level + 1);
      }
    }
    catch (Asn1MissingRequiredException e) {
      throw e;
    }
    indent(out, level);
    out.println();
  }
  
  



}
