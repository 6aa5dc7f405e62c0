/*
 * Models the four-way ASN.1 CHOICE for proof of possession: a NULL for raVerified, a
 * POPOSigningKey, or a POPOPrivKey used for either key encipherment or key agreement. Each
 * alternative travels under its own context-specific tag, [0] to [3]. decode reads that tag and
 * from it picks the type and the choice id; encode writes the element for the stored id and wraps
 * it back in the same tag. Because two alternatives share POPOPrivKey, only the tag on the wire
 * and the choice id in memory tell them apart. getElemName and print turn the id into labels from
 * choiceNames, which are filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Null;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ProofOfPossession extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  /**
   * Choice id n is always carried under context tag [n-1] in both decode and encode, and decode
   * passes these same numbers to setElement.
   */
  public static final byte _RAVERIFIED = 1;
  public static final byte _SIGNATURE = 2;
  public static final byte _KEYENCIPHERMENT = 3;
  public static final byte _KEYAGREEMENT = 4;

  public ProofOfPossession()
  {
  }

  /**
   * Stores the id and element unchecked, so a mismatched pair fails only later, as a
   * ClassCastException in encode.
   */
  public ProofOfPossession(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  private static final String choiceNames[];

  static
  {
    String scrambled[] = { "", "", "", "", "", "" };
    choiceNames = new String[scrambled.length];
    for (int n = 0; n < scrambled.length; n++)
      choiceNames[n] = unscramble(scrambled[n]);
    setKey(KeyHolder.KEY);
  }

  // Strings are stored XOR-scrambled with a repeating five-value mask
  private static String unscramble(String s)
  {
    char chars[] = s.toCharArray();
    for (int n = 0; n < chars.length; n++)
    {
      int mask;
      switch (n % 5)
      {
      case 0:
        mask = 73;
        break;
      case 1:
        mask = 27;
        break;
      case 2:
        mask = 38;
        break;
      case 3:
        mask = 67;
        break;
      default:
        mask = 11;
        break;
      }
      chars[n] = (char) (chars[n] ^ mask);
    }
    return new String(chars).intern();
  }

  public String getElemName()
  {
      // Label lookup: ids 1, 2, 3 and 4 give choiceNames indexes 0, 4, 1 and 3; any other id gives
      // index 2, and index 5 serves as print's header suffix.
      switch (choiceID)
      {
      case _RAVERIFIED:
        return choiceNames[0];
      case _SIGNATURE:
        return choiceNames[4];
      case _KEYENCIPHERMENT:
        return choiceNames[1];
      case _KEYAGREEMENT:
        return choiceNames[3];
      default:
        return choiceNames[2];
      }
  }

  /**
   * raVerified carries no data, so the shared Asn1Null.NULL_VALUE is stored in place of a
   * caller-supplied value.
   */
  public void set_raVerified()
  {
    super.setElement(_RAVERIFIED, Asn1Null.NULL_VALUE);
  }

  public void set_signature(POPOSigningKey value)
  {
    super.setElement(_SIGNATURE, value);
  }

  public void set_keyEncipherment(POPOPrivKey value)
  {
    super.setElement(_KEYENCIPHERMENT, value);
  }

  /**
   * keyEncipherment and keyAgreement take the same type; only the id set here decides whether
   * encode writes tag [2] or tag [3].
   */
  public void set_keyAgreement(POPOPrivKey value)
  {
    super.setElement(_KEYAGREEMENT, value);
  }

  public void decode(Asn1BerDecodeBuffer _in, boolean xplicit, int explicitTagLength)
    throws Asn1Exception, IOException
  {
	boolean _StopLoop = CertId._StopLoop;

    Asn1Tag ctag = new Asn1Tag();
    int bytesDecoded = 0;
    int len;
    int bytesRemaining = bytesDecoded;
        // Every alternative is context-tagged, so no branch rewinds to this mark; each element
        // decodes the content that follows the consumed tag and length, bounded by len.
        _in.mark(8);
    len = _in.decodeTagAndLength(ctag);
    bytesRemaining = len;
    bytesDecoded = _in.getByteCount();
    decoded:
    {
      // [0] selects raVerified; the inner NULL is decoded with explicit true, so it reads its own
      // universal tag inside the [0] wrapper.
      if (ctag.equals((short) 128, (short) 32, 0))
      {
        Asn1Null be_elem = new Asn1Null();

      be_elem.decode(_in, true,len);
            setElement(1, be_elem);
     		// Leaves the labelled block when CertId._StopLoop is false, skipping the later tag
     		// tests and the throw.
     		if (!_StopLoop) break decoded;
      }
      if (ctag.equals((short) 128, (short) 32, 1))
      {
        POPOSigningKey be_elem = new POPOSigningKey();

      be_elem.decode(_in, false,len);
            setElement(2, be_elem);
     		if (!_StopLoop) break decoded;
      }
      // [2] and [3] build the same POPOPrivKey type; the id passed to setElement, 3 or 4, is what
      // records which alternative was read.
      if (ctag.equals((short) 128, (short) 32, 2))
      {
        POPOPrivKey be_elem = new POPOPrivKey();

      be_elem.decode(_in, false,len);
            setElement(3, be_elem);
     		if (!_StopLoop) break decoded;
      }
      if (ctag.equals((short) 128, (short) 32, 3))
      {
        POPOPrivKey be_elem = new POPOPrivKey();

      be_elem.decode(_in, false,len);
            setElement(4, be_elem);
     		if (!_StopLoop) break decoded;
      }
      // Any tag other than [0] to [3], such as a universal SEQUENCE, is rejected here.
      throw new Asn1InvalidChoiceOptionException(_in, ctag);
    }
    // Content bytes actually consumed; for example, a [1] length of 40 must be matched by 40 bytes
    // read by POPOSigningKey, or Asn1InvalidLengthException is thrown.
    bytesDecoded = _in.getByteCount() - bytesDecoded;
    // -9999 denotes an indefinite length
    if (bytesRemaining!=-9999 && bytesRemaining!=bytesDecoded)
      	throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer _out, boolean xplicit) throws Asn1Exception
  {
	boolean _StopLoop = CertId._StopLoop;

    Asn1Type current = getElement();
    int bytesEncoded = 0;
      // Each case encodes the content first, then prepends the context tag for its id along with
      // the content length; an id outside 1 to 4 throws Asn1InvalidChoiceOptionException.
      switch (choiceID)
      {
      case _RAVERIFIED:
        int tmp_len = 0;
        // The NULL is written with its own universal tag and a zero length, which is 2 bytes; the
        // [0] wrapper adds 2 more, for 4 bytes in total.
        tmp_len = ((Asn1Null)current).encode(_out, true);
        bytesEncoded += tmp_len + _out.encodeTagAndLength((short) 128, (short) 32, 0, tmp_len);
        if (!_StopLoop) break;
      case _SIGNATURE:
        int tmp_len_1 = 0;
        tmp_len_1 = ((POPOSigningKey)current).encode(_out, false);
        bytesEncoded += tmp_len_1 + _out.encodeTagAndLength((short) 128, (short) 32, 1, tmp_len_1);
        if (!_StopLoop) break;
      case _KEYENCIPHERMENT:
        int tmp_len_2 = 0;
        tmp_len_2 = ((POPOPrivKey)current).encode(_out, false);
        bytesEncoded += tmp_len_2 + _out.encodeTagAndLength((short) 128, (short) 32, 2, tmp_len_2);
        if (!_StopLoop) break;
      case _KEYAGREEMENT:
        int tmp_len_3 = 0;
        // These are the same bytes as keyEncipherment except for tag number 3, which is how a
        // decoder tells agreement from encipherment.
        tmp_len_3 = ((POPOPrivKey)current).encode(_out, false);
        bytesEncoded += tmp_len_3 + _out.encodeTagAndLength((short) 128, (short) 32, 3, tmp_len_3);
        if (!_StopLoop) break;
      default:
        throw new Asn1InvalidChoiceOptionException();
      }
    return bytesEncoded;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
      this.indent( _out, _level);
      // Prints the variable name with a fixed suffix, then the chosen element one level deeper
      // under its getElemName label, then a blank line; when no element is set, nothing nested is
      // printed.
      _out.println(_varName + choiceNames[5]);
      if( element != null )
      {
	      String elemName = getElemName();
        element.print(_out, elemName, _level+1);
   	  }
    this.indent( _out, _level );
    _out.println("");
  }
}
