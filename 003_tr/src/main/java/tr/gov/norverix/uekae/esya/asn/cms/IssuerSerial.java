/*
 * Holds an issuer given as GeneralNames and an INTEGER serial number as a two-field SEQUENCE, and
 * converts it to and from BER. decode reads the issuer and then the serial within the content
 * length, and throws if either is missing. encode writes them in reverse so the output comes out
 * in sequence order, and adds the SEQUENCE header when explicit is set. The fields are public and
 * set to null by init, and print writes each non-null field under a label from the static table.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class IssuerSerial
  extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public GeneralNames issuer;

  public Asn1BigInteger serialNumber;

  public IssuerSerial ()
  {
    init ();
  }

  /**
   * Stores the given objects as they are; unlike the no-argument constructor it does not call
   * init.
   */
  public IssuerSerial (GeneralNames issuer_, Asn1BigInteger serialNumber_)
  {
    issuer = issuer_;
    serialNumber = serialNumber_;
  }

  public void init ()
  {
    issuer = null;
    serialNumber = null;
  }

  public void decode (Asn1BerDecodeBuffer asnBuf, boolean explicit,
    int implicitLength)
    throws Asn1Exception, IOException
  {
    boolean implicit = false;
    int content_len;

    // When explicit is set, the SEQUENCE header is read here and its length returned; otherwise
    // the caller passes the length, which may be -9999 for indefinite form.
    content_len = explicit ? matchTag (asnBuf, Asn1Tag.SEQUENCE) : implicitLength;

    // Clears both fields before reading so a failed decode leaves no values from an earlier one.
    init ();

    // The context limits matching to content_len bytes, so expired can report when the sequence is
    // used up.
    Asn1BerDecodeContext context =
      new Asn1BerDecodeContext (asnBuf, content_len);
    IntHolder vlenH = new IntHolder ();

    // GeneralNames must come first as a universal constructed SEQUENCE, and it reads its own tag,
    // hence true.
    if (context.matchElemTag ((short)0, (short)32, 16, vlenH, implicit)) {
      this.issuer = new GeneralNames ();
      try {
      this.issuer.decode (asnBuf, true, vlenH.value);
    }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      throw new Asn1MissingRequiredException (asnBuf, decodedStrings[0]);
    }

    // Class 0, primitive form, id 2 is the INTEGER serial number.
    if (context.matchElemTag ((short)0, (short)0, 2, vlenH, implicit)) {
      this.serialNumber = new Asn1BigInteger ();
      try {
      this.serialNumber.decode (asnBuf, true, vlenH.value);
    }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    else {
      throw new Asn1MissingRequiredException (asnBuf, decodedStrings[1]);
    }

    if (!context.expired ()) {
      Asn1Tag tag = asnBuf.peekTag ();
      try {
      // Any further SEQUENCE or INTEGER after both fields means a repeated or misplaced field, so
      // decoding fails; other trailing tags are left unread.
      if (tag.equals ((short)0, (short)32, 16) || tag.equals ((short)0, (short)0, 2)) {
        throw new Asn1SeqOrderException ();
      }
    }
      catch (Asn1Exception ex) {
        throw ex;
      }
    }
    try {
    // Indefinite-length content ends with end-of-contents octets, which must be read here.
    if (explicit && content_len == -9999) {
      matchTag (asnBuf, Asn1Tag.EOC);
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

    // Encodes the serial before the issuer because fields are written last to first; reversing
    // these steps would swap their order in the output.
    if (serialNumber != null) {
      len += serialNumber.encode (asnBuf, true);
    }
    else {
      throw new Asn1MissingRequiredException (decodedStrings[6]);
    }

    if (issuer != null) {
      len += issuer.encode (asnBuf, true);
    }
    else {
      throw new Asn1MissingRequiredException (decodedStrings[5]);
    }

    // len is the sum of both field encodings; for example 4 serial bytes and 30 issuer bytes give
    // a header with length 34, and the returned total also counts the header bytes.
    if (explicit) {
      len += asnBuf.encodeTagAndLength (Asn1Tag.SEQUENCE, len);
    }

    return len;
  }

  public void print (PrintStream _out, String _varName, int _level)
  {
    try {
    indent (_out, _level);
    // Prints the variable name with a label, then each non-null field one level deeper.
    _out.println (_varName + decodedStrings[3]);
    if (issuer != null) {
      issuer.print (_out, decodedStrings[2], _level + 1);
    }
  }
    catch (Asn1MissingRequiredException ex) {
       throw ex;
    }
    try {
    if (serialNumber != null) {
      serialNumber.print (_out, decodedStrings[4], _level + 1);
    }
  }
    catch (Asn1MissingRequiredException ex) {
       throw ex;
    }
    indent (_out, _level);
    _out.println ("");
  }

  static private final String[] decodedStrings;

  static {
    decodedStrings = new String[] {
      unscramble (""),
      unscramble (""),
      unscramble (""),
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
      // Each character is XORed with the mask for its position modulo 5; for example position 9
      // gives 9 % 5 = 4, which takes the default case and mask 34.
      switch (i % 5) {
      case 0:
        mask = 54;
        break;
      case 1:
        mask = 81;
        break;
      case 2:
        mask = 30;
        break;
      case 3:
        mask = 111;
        break;
      default:
        mask = 34;
        break;
      }
      chars[i] = (char)(chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String (chars).intern ();
  }
}
