/*
 * Represents a CMS choice that holds either a certificate or an extended certificate, and converts
 * it to and from BER. decode reads the first tag to pick the alternative: a universal constructed
 * SEQUENCE selects a certificate that decodes its own tag, and context tag [0] selects an extended
 * certificate whose contents follow the tag already read. encode writes the chosen element and,
 * for the extended case, wraps it in the [0] tag. setElement records choiceID and element, which
 * encode, print and getElemName all read.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateOrCertificate
  extends Asn1Choice
{
  private static final long serialVersionUID = 55L;

  public ExtendedCertificateOrCertificate ()
  {
  }

  /**
   * Sets the alternative directly; choiceID_ should be _CERTIFICATE or _EXTENDEDCERTIFICATE,
   * because encode throws Asn1InvalidChoiceOptionException for any other value.
   */
  public ExtendedCertificateOrCertificate (byte choiceID_, Asn1Type element_)
  {
    setElement (choiceID_, element_);
  }

  public void set_certificate (Certificate element_)
  {
    setElement (_CERTIFICATE, element_);
  }

  public void set_extendedCertificate (ExtendedCertificate element_)
  {
    setElement (_EXTENDEDCERTIFICATE, element_);
  }

  /**
   * Choice identifiers stored by setElement and switched on in encode and getElemName.
   */
  public static final byte _CERTIFICATE = 1;
  public static final byte _EXTENDEDCERTIFICATE = 2;

  public void decode (Asn1BerDecodeBuffer asnBuf, boolean explicit,
    int implicitLength)
    throws Asn1Exception, IOException
  {
    int bytesDecoded = 0;
    int vlen = 0;
    Asn1Tag tag = new Asn1Tag ();

    // Marks the buffer so reset can rewind past the tag and length just read; the certificate
    // branch needs this because Certificate.decode reads its own SEQUENCE header.
    asnBuf.mark (8);
    vlen = asnBuf.decodeTagAndLength (tag);
    bytesDecoded = asnBuf.getByteCount ();
      // Class 0, constructed form 32, id 16 is a universal SEQUENCE, the outer tag of a
      // certificate.
      if (tag.equals ((short)0, (short)32, 16)) {
      asnBuf.reset ();
      Certificate choiceVal = new Certificate ();
      try {
        choiceVal.decode (asnBuf, true, vlen);
        setElement (_CERTIFICATE,  choiceVal);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
      else if (tag.equals ((short)128, (short)32, 0)) {
      ExtendedCertificate choiceVal = new ExtendedCertificate ();
      try {
        choiceVal.decode (asnBuf, false, vlen);
        setElement (_EXTENDEDCERTIFICATE,  choiceVal);
        // A vlen of -9999 marks indefinite length, so the end-of-contents octets closing the [0]
        // must be consumed here.
        if (vlen == -9999)
          matchTag (asnBuf, Asn1Tag.EOC);
      }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else 
      throw new Asn1InvalidChoiceOptionException (asnBuf, tag);

    int bytesEncoded = asnBuf.getByteCount () - bytesDecoded;
    try {
      // For a definite length, the bytes read after the header must equal vlen, or the encoding is
      // rejected; for example vlen 300 passes only if 300 bytes were read.
      if (vlen != -9999) {
        if (vlen != bytesEncoded) {
          throw new Asn1InvalidLengthException ();
        }
      }
    }
    catch (Asn1Exception ex) {
      throw ex;
    }
  }

  public int encode (Asn1BerEncodeBuffer asnBuf, boolean explicit)
    throws Asn1Exception
  {
    int len = 0;

    // explicit is not used: a certificate always carries its own SEQUENCE tag, and an extended
    // certificate always gets the [0] tag.
    switch (choiceID) {
    case _CERTIFICATE:
      len += ((Certificate)getElement ()).encode (asnBuf, true);
      break;
    case _EXTENDEDCERTIFICATE:
      // Writes the contents without the element's own tag, then the [0] header with len as its
      // length; the returned total counts both.
      len = ((ExtendedCertificate)getElement ()).encode (asnBuf, false);
      len += asnBuf.encodeTagAndLength ((short)128, (short)32, 0, len);
      break;
    default:
      throw new Asn1InvalidChoiceOptionException ();
    }
    return len;
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
    indent (_out, _level);
    // Prints the variable name and a label, then the chosen element one level deeper under its
    // alternative's name.
    _out.println (_varName + decodedStrings[3]);

    if (element != null) {
      element.print (_out, getElemName (), _level + 1);
    }
  }
    catch (Asn1InvalidChoiceOptionException ex) {
       throw ex;
    }
    indent (_out, _level);
    _out.println ("");
  }

  /**
   * Returns the label for the current alternative; an unset or unknown choiceID takes the default
   * entry.
   */
  public String getElemName ()
  {
    try {
    switch (choiceID) {
    case _CERTIFICATE:
      return decodedStrings[2];
    case _EXTENDEDCERTIFICATE:
      return decodedStrings[0];
    default:
      return decodedStrings[1];
    }
    }
    catch (Asn1InvalidChoiceOptionException ex) {
      throw ex;
    }
  }

  static private final String[] decodedStrings;

  static {
    decodedStrings = new String[] {
      unscramble (""),
      unscramble (""),
      unscramble (""),
      unscramble ("")
    };
    setKey (AsnRuntimeKey.value);
  }

  /**
   * Reverses the XOR scrambling of a stored string, using a key that
   * repeats every five characters.
   */
  private static String unscramble (String scrambled)
  {
    char[] chars = scrambled.toCharArray ();
    int i = 0;
    do {
      int mask;
      // Each character is XORed with the mask for its position modulo 5; for example position 7
      // gives 7 % 5 = 2, so mask 96.
      switch (i % 5) {
      case 0:
        mask = 102;
        break;
      case 1:
        mask = 118;
        break;
      case 2:
        mask = 96;
        break;
      case 3:
        mask = 110;
        break;
      default:
        mask = 66;
        break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    // intern returns the pooled instance, so equal labels share one String.
    return new String (chars).intern ();
  }
}
