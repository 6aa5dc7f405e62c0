/*
 * Represents a certificate request body as a BER SEQUENCE: a required INTEGER certReqId, a
 * required CertTemplate and an optional Controls. Constructors that take a long wrap the id in an
 * Asn1Integer. decode checks each element's tag in the fixed order and rejects leftover INTEGER or
 * SEQUENCE tags. encode writes the parts in reverse into the back-to-front buffer and then
 * prepends the SEQUENCE header.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertRequest extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  private static final String[] strings;

  /**
   * Required: encode throws Asn1MissingRequiredException while this is null.
   */
  public Asn1Integer certReqId;
  /**
   * Required as well, and checked before certReqId during encode.
   */
  public CertTemplate certTemplate;
  /**
   * Optional: null leaves it out of the encoding.
   */
  public Controls controls;

  static
    {
      String[] as = { "", "", "", "", "", "", "", "" };
      // each char of the string table is XOR'd with a rolling five-value key
      for (int i = 0; i < as.length; i++)
        {
          char ax[] = as[i].toCharArray();
          int j = 0;
          while (j < ax.length)
            {
              int key;
              switch (j % 5)
                {
                case 0:
                  key = 91;
                  break;
                case 1:
                  key = 7;
                  break;
                case 2:
                  key = 42;
                  break;
                case 3:
                  key = 59;
                  break;
                default:
                  key = 112;
                  break;
                }
              ax[j] = (char) (ax[j] ^ key);
              j++;
            }
          
          as[i] = (new String(ax)).intern();
        }
      strings = as;
      setKey(KeyMaterial.KEY);
    }

  public CertRequest()
  {
    init();
  }

  public CertRequest(Asn1Integer certReqId, CertTemplate certTemplate, Controls controls)
  {
    this.certReqId = certReqId;
    this.certTemplate = certTemplate;
    this.controls = controls;
  }

  /**
   * controls stays null, so the encoding carries only the id and the template.
   */
  public CertRequest(Asn1Integer certReqId, CertTemplate certTemplate)
  {
    this.certReqId = certReqId;
    this.certTemplate = certTemplate;
  }

  /**
   * The long is wrapped in a new Asn1Integer, so the field holds its own instance.
   */
  public CertRequest(long certReqId, CertTemplate certTemplate, Controls controls)
  {
    this.certReqId = new Asn1Integer(certReqId);
    this.certTemplate = certTemplate;
    this.controls = controls;
  }

  public CertRequest(long certReqId, CertTemplate certTemplate)
  {
    this.certReqId = new Asn1Integer(certReqId);
    this.certTemplate = certTemplate;
  }

  public void init()
  {
    certReqId = null;
    certTemplate = null;
    controls = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    boolean stopLoop = CertId.stopLoop;
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // Clears earlier content so that a missing optional Controls decodes as null.
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    IntHolder holder = new IntHolder();
    // Universal primitive tag 2 is INTEGER, which must be the first element.
    if (!context.matchElemTag((short) 0, (short) 0, 2, holder, false))
      throw new Asn1MissingRequiredException(buffer, strings[2]);
    certReqId = new Asn1Integer();
    certReqId.decode(buffer, true, holder.value);
    if (stopLoop)
      throw new Asn1MissingRequiredException(buffer, strings[2]);
    // Universal constructed tag 16 (SEQUENCE) is required here for the template.
    if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false))
      throw new Asn1MissingRequiredException(buffer, strings[3]);
    certTemplate = new CertTemplate();
    certTemplate.decode(buffer, true, holder.value);
    if (stopLoop)
      throw new Asn1MissingRequiredException(buffer, strings[3]);
    // Controls is also a SEQUENCE, so only its position after the template identifies it.
    if (context.matchElemTag((short) 0, (short) 32, 16, holder, false))
      {
        controls = new Controls();
        controls.decode(buffer, true, holder.value);
      }
    // A trailing INTEGER or SEQUENCE means a duplicate or out-of-order element, so an
    // Asn1SeqOrderException is thrown.
    if (!context.expired())
      {
        Asn1Tag tag = buffer.peekTag();
        if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16))
          throw new Asn1SeqOrderException();
      }
  }

  /**
   * Returns the byte count written. For example, certReqId 5 encodes as 02 01 05 (3 bytes). With a
   * 50-byte template and no controls, i = 53. That is below 128, so the header is 2 bytes (0x30
   * 0x35), for a total of 55.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    boolean stopLoop = CertId.stopLoop;
    int i = 0;
    // Controls goes first because it is the last element in the finished output; when absent it
    // adds 0 bytes.
    if (controls != null)
      i += controls.encode(buffer, true);
    if (certTemplate != null)
      i += certTemplate.encode(buffer, true);
    else
      throw new Asn1MissingRequiredException(strings[1]);
    if (stopLoop)
      throw new Asn1MissingRequiredException(strings[1]);
    // The id is written last so that it ends up first in the byte stream.
    if (certReqId != null)
      i += certReqId.encode(buffer, true);
    else
      throw new Asn1MissingRequiredException(strings[0]);
    if (stopLoop)
      throw new Asn1MissingRequiredException(strings[0]);
    if (explicit)
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    return i;
  }

  /**
   * Prints a label line, each present child one level deeper, and a closing line at this level.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    indent(_out, _level);
    _out.println(_varName + strings[4]);
    if (certReqId != null)
      certReqId.print(_out, strings[7], _level + 1);
    if (certTemplate != null)
      certTemplate.print(_out, strings[5], _level + 1);
    if (controls != null)
      controls.print(_out, strings[6], _level + 1);
    indent(_out, _level);
    _out.println("");
  }
}
