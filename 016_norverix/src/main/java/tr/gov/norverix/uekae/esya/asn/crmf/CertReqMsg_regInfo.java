/*
 * Holds a SEQUENCE OF AttributeTypeAndValue that must contain at least one element. decode gathers
 * elements until the enclosing length is used up and then copies them into the array. encode
 * writes them from last to first into a back-to-front buffer, so the output keeps array order.
 * Both directions reject an empty list with Asn1ConsVioException.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.AttributeTypeAndValue;

public class CertReqMsg_regInfo extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  private static final String[] strings;

  /**
   * Null after the no-argument constructor, and getLength or encode then fail with
   * NullPointerException.
   */
  public AttributeTypeAndValue elements[];

  static
    {
      String as[] = { "", "" };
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
                  key = 92;
                  break;
                case 1:
                  key = 40;
                  break;
                case 2:
                  key = 113;
                  break;
                case 3:
                  key = 42;
                  break;
                default:
                  key = 48;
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

  public CertReqMsg_regInfo()
  {
    elements = null;
  }

  /**
   * Each slot starts null and must be filled before encode, or encoding that slot throws
   * NullPointerException.
   */
  public CertReqMsg_regInfo(int numRecords)
  {
    elements = new AttributeTypeAndValue[numRecords];
  }

  public CertReqMsg_regInfo(AttributeTypeAndValue elements[])
  {
    this.elements = elements;
  }

  public int getLength()
  {
    return elements.length;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    boolean stopLoop = CertId.stopLoop;
    int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    // A list is used because the element count is only known once the content length runs out.
    LinkedList<AttributeTypeAndValue> list = new LinkedList<>();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
    while (!context.expired())
      {
        AttributeTypeAndValue value = new AttributeTypeAndValue();
        value.decode(buffer, true, 0);
        list.add(value);
        if (stopLoop)
          break;
      }

    elements = new AttributeTypeAndValue[list.size()];
    list.toArray(elements);
    // An empty SEQUENCE (content length 0) decodes without error, but it is rejected here after
    // parsing.
    if (elements.length < 1)
      throw new Asn1ConsVioException(strings[1], elements.length);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    boolean stopLoop = CertId.stopLoop;
    int i = 0;
    // The size check runs before anything is written, so a failing call leaves no partial output
    // in the buffer.
    if (elements.length < 1)
      throw new Asn1ConsVioException(strings[0], elements.length);
    // Iterating downward is what makes elements[0] appear first in the finished encoding.
    for (int j = elements.length - 1; j >= 0; j--)
      {
        i += elements[j].encode(buffer, true);
        if (stopLoop)
          break;
      }

    if (explicit)
      i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
    return i;
  }

  /**
   * Each element is printed at the same level and labelled with _varName joined to its index.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    boolean stopLoop = CertId.stopLoop;
    int j = 0;
    if (elements != null)
      {
        do
          {
            if (j >= elements.length)
              break;
            String name = _varName + "" + j + "";
            elements[j].print(_out, name, _level);
            j++;
          }
        while (!stopLoop);
      }
  }
}
