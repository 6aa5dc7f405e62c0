/*
 * Models a two-way ASN.1 CHOICE holding either a PKMACValue or a GeneralName, and converts it to
 * and from BER. decode reads one tag and length, picks the alternative from that tag, decodes it,
 * and stores it with its choice id through setElement. encode switches on the stored id and writes
 * the matching bytes. getElemName and print turn the id into a label taken from choiceNames, which
 * the static block fills once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class POPOSigningKeyInput_authInfo extends Asn1Choice
{
  private static final long serialVersionUID = 55L;
  /**
   * These choice ids are what setElement stores; decode passes the same values 1 and 2, and encode
   * and getElemName switch on them, so all four places must stay in step.
   */
  public static final byte _PUBLICKEYMAC = 1;
  public static final byte _SENDER = 2;

  public POPOSigningKeyInput_authInfo()
  {
  }

  /**
   * Stores the id and element as given without checking them, so an id that does not match the
   * element's type only fails later, as a ClassCastException in encode.
   */
  public POPOSigningKeyInput_authInfo(byte choiceId_, Asn1Type element_)
  {
    setElement(choiceId_, element_);
  }

  private static final String choiceNames[];

  static
  {
    String scrambled[] = { "", "", "", "" };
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
        mask = 53;
        break;
      case 1:
        mask = 107;
        break;
      case 2:
        mask = 126;
        break;
      case 3:
        mask = 43;
        break;
      default:
        mask = 22;
        break;
      }
      chars[n] = (char) (chars[n] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Maps the choice id to a label: id 1 gives choiceNames[1], id 2 gives choiceNames[0], and any
   * other id gives choiceNames[2].
   */
  public String getElemName()
  {
      switch (choiceID)
      {
      case _PUBLICKEYMAC:
        return choiceNames[1];
      case _SENDER:
        return choiceNames[0];
      default:
        return choiceNames[2];
      }
  }

  public void set_publicKeyMAC(PKMACValue value)
  {
    super.setElement(_PUBLICKEYMAC, value);
  }

  public void set_sender(GeneralName value)
  {
    super.setElement(_SENDER, value);
  }

  public void decode(Asn1BerDecodeBuffer _in, boolean xplicit, int explicitTagLength)
    throws Asn1Exception, IOException
  {
	boolean _StopLoop = CertId._StopLoop;

    Asn1Tag ctag = new Asn1Tag();
    int bytesDecoded = 0;
    int len;
    int bytesRemaining = bytesDecoded;
        // Marks the stream before reading the tag so that the PKMACValue branch can rewind and let
        // that element read its own SEQUENCE tag.
        _in.mark(8);
    len = _in.decodeTagAndLength(ctag);
    bytesRemaining = len;
    // Byte count right after the tag and length; the difference taken after decoding is the
    // content size, which must equal len.
    bytesDecoded = _in.getByteCount();
    decoded:
    {
      // The universal constructed tag 16 (SEQUENCE) selects publicKeyMAC; decoding with explicit
      // true makes PKMACValue re-read the tag that was just pushed back.
      if (ctag.equals((short) 0, (short) 32, 16))
      {
        PKMACValue be_elem = new PKMACValue();
        _in.reset();/* push back tag and len */
            be_elem.decode(_in, true, len);
        setElement(1, be_elem);
        // Leaves the labelled block when CertId._StopLoop is false, skipping the remaining tag
        // test and the throw.
        if (!_StopLoop) break decoded;
      }
      // The context-specific constructed tag [0] selects sender; that tag is already consumed, so
      // GeneralName decodes only the content, bounded by len.
      if (ctag.equals((short) 128, (short) 32, 0))
      {
        GeneralName be_elem = new GeneralName();

      be_elem.decode(_in, false,len);
            setElement(2, be_elem);
     		if (!_StopLoop) break decoded;
      }
      // Reached when neither tag matched, for example a [1] tag.
      throw new Asn1InvalidChoiceOptionException(_in, ctag);
    }
    // For example, with len 20 an element that consumes 20 bytes passes, while one that consumes
    // 18 throws Asn1InvalidLengthException.
    bytesDecoded = _in.getByteCount() - bytesDecoded;
    // -9999 denotes an indefinite length
    if (bytesRemaining!=-9999 && bytesRemaining!=bytesDecoded)
      	throw new Asn1InvalidLengthException();
  }

  public int encode(Asn1BerEncodeBuffer _out, boolean xplicit) throws Asn1Exception
  {
	boolean _StopLoop = CertId._StopLoop;

    // Returns the total bytes written for the chosen alternative; any id other than 1 or 2 throws
    // Asn1InvalidChoiceOptionException.
    Asn1Type current = getElement();
    int bytesEncoded = 0;
      switch (choiceID)
      {
      case _PUBLICKEYMAC:
        // PKMACValue is asked for explicit encoding, so it writes its own SEQUENCE tag and no
        // wrapper is added.
        bytesEncoded += ((PKMACValue)current).encode(_out, true);
        if (!_StopLoop) break;
      case _SENDER:
        int tmp_len = 0;
        tmp_len = ((GeneralName)current).encode(_out, false);
        // The GeneralName content is encoded first, and its length is passed to encodeTagAndLength
        // to wrap it in [0]; for example, 12 content bytes plus a 2-byte tag and length give 14.
        bytesEncoded += tmp_len + _out.encodeTagAndLength((short) 128, (short) 32, 0, tmp_len);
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
      _out.println(_varName + choiceNames[3]);
      if( element != null )
      {
	      String elemName = getElemName();
        element.print(_out, elemName, _level+1);
   	  }
    this.indent( _out, _level );
    _out.println("");
  }
}
