/*
 * Represents a certificate request message as a BER SEQUENCE with three parts: a required
 * CertRequest, an optional ProofOfPossession and an optional regInfo list. decode reads the parts
 * in order inside a context bounded by the outer length. encode writes them last-to-first, because
 * the encode buffer grows from its end toward its start, and then prepends the SEQUENCE header.
 * print walks the same fields with indentation.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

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
import java.io.PrintStream;

public class CertReqMsg extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  private static final String[] strings;

  /**
   * Required: encode throws Asn1MissingRequiredException while this is null.
   */
  public CertRequest certReq;
  /**
   * Optional: null means the element is absent from the encoding.
   */
  public ProofOfPossession pop;
  public CertReqMsg_regInfo regInfo;

  static
    {
      String[] s = { "", "", "", "", "", "" };
      // each char of the string table is XOR'd with a rolling five-value key
      for (int i = 0; i < s.length; i++)
        {
          char[] sx = s[i].toCharArray();
          int j = 0;
          while (j < sx.length)
            {
              int key;
              switch (j % 5)
                {
                case 0:
                  key = 71;
                  break;
                case 1:
                  key = 101;
                  break;
                case 2:
                  key = 120;
                  break;
                case 3:
                  key = 17;
                  break;
                default:
                  key = 19;
                  break;
                }
              sx[j] = (char) (sx[j] ^ key);
              j++;
            }
          
          s[i] = (new String(sx)).intern();
        }
      strings = s;
      setKey(KeyMaterial.KEY);
    }

  /**
   * Leaves every component null, ready to be filled by decode or by direct field assignment.
   */
  public CertReqMsg()
  {
    init();
  }

  public CertReqMsg(CertRequest certReq, ProofOfPossession pop, CertReqMsg_regInfo regInfo)
  {
    this.certReq = certReq;
    this.pop = pop;
    this.regInfo = regInfo;
  }

  /**
   * pop and regInfo stay null, so encode omits both.
   */
  public CertReqMsg(CertRequest certReq)
  {
    this.certReq = certReq;
  }

  /**
   * decode calls this first so that an optional field from an earlier decode does not survive into
   * a message that lacks it.
   */
  public void init()
  {
    certReq = null;
    pop = null;
    regInfo = null;
  }

  /**
   * When explicit is true, the SEQUENCE tag and length are read here. When it is false, the caller
   * has already consumed the tag and passes the content length as implicitLength.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();
    // Universal constructed tag 16 is SEQUENCE, and CertRequest must come first.
    if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false))
      throw new Asn1MissingRequiredException(buffer, strings[0]);
    certReq = new CertRequest();
    certReq.decode(buffer, true, holder.value);
    if (CertId.stopLoop)
      throw new Asn1MissingRequiredException(buffer, strings[0]);
    if (!context.expired())
      {
        // Peeking leaves the tag in the buffer, so pop.decode can read it again itself.
        Asn1Tag tag = buffer.peekTag();
        // optional pop element, one of the context tags [0] to [3]
        if (tag.equals((short) 128, (short) 32, 0)
            || tag.equals((short) 128, (short) 32, 1)
            || tag.equals((short) 128, (short) 32, 2)
            || tag.equals((short) 128, (short) 32, 3))
          {
            pop = new ProofOfPossession();
            pop.decode(buffer, true, holder.value);
          }
      }
    // pop uses only context tags, so a universal SEQUENCE at this point can only be regInfo.
    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false))
      {
        regInfo = new CertReqMsg_regInfo();
        regInfo.decode(buffer, true, holder.value);
      }
    // A further SEQUENCE after regInfo means a repeated or misplaced element and is rejected.
    // Other trailing tags are left unread.
    if (!context.expired())
      {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 32, 16))
          throw new Asn1SeqOrderException();
      }
    // An indefinite-length outer SEQUENCE ends with end-of-contents octets, which must be consumed
    // before the buffer is positioned for the next element.
    if (explicit && length == Asn1BerDecodeBuffer.indefinite)
      matchTag(buffer, Asn1Tag.EOC);
  }

  /**
   * Returns the byte count written. For example, regInfo at 20 bytes, pop at 10 and certReq at 100
   * give i = 130. A length over 127 takes the long form, so the header is 3 bytes (tag, 0x81,
   * 0x82), for a total of 133.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int i = 0;
    if (regInfo != null)
      i += regInfo.encode(buffer, true);
    if (pop != null)
      i += pop.encode(buffer, true);
    if (certReq != null)
      i += certReq.encode(buffer, true);
    else
      throw new Asn1MissingRequiredException(strings[5]);
    if (CertId.stopLoop)
      throw new Asn1MissingRequiredException(strings[5]);
    // With explicit false, no header is written, so an enclosing type can apply its own tag.
    if (explicit)
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    return i;
  }

  /**
   * Prints the label line, then each present child one level deeper, then a closing line at this
   * level.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + strings[3]);
    if (certReq != null)
      certReq.print(_out, strings[2], _level + 1);
    if (pop != null)
      pop.print(_out, strings[1], _level + 1);
    if (regInfo != null)
      regInfo.print(_out, strings[4], _level + 1);
    indent(_out, _level);
    _out.println("");
  }
}
