package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/**
 * <p>This class contains ASN.1 type information for the type
 * NoticeReference.noticeNumbers.</p>
 *
 * @see NoticeReference
 */
public class NoticeReference_noticeNumbers extends Asn1Type
{
  private static final long serialVersionUID = 55L;

    public Asn1Integer elements[];

  // Registers the runtime key with the ASN.1 library
  static
  {
    setKey (LicenseKey.VALUE);
  }

    public NoticeReference_noticeNumbers ()
  {
  }


    public NoticeReference_noticeNumbers (int i)
  {
      // Slots start as null and must be filled before encode or print.
      elements = new Asn1Integer[i];
  }


    public NoticeReference_noticeNumbers (Asn1Integer[] list)
  {
      // The array is kept as given, not copied, so later changes to it show through.
      elements = list;
  }


    public int getLength () {
    return elements.length;
  }


  /**
   * This method provides a comparison between this object and another
   * specified object.
   */
  public boolean equals (Object asnObj)
  {
    if (this == asnObj)
    {
      return true;
    }

    if (!(asnObj instanceof NoticeReference_noticeNumbers))
      return false;

      Asn1Integer list[] = ((NoticeReference_noticeNumbers) asnObj).elements;

    // Two missing arrays count as equal. A missing and a present one never do.
    if (elements == null && list != null)
    {
      return false;
    }
    else if (elements != null && list == null)
    {
      return false;
    }
    else if (elements == null && list == null)
    {
      return true;
    }

    if (elements.length != list.length)
    {
      return false;
    }

    for (int i = 0; i < elements.length; i++)
    {
      if (elements[i] == null && list[i] != null)
      {
        return false;
      }
      else if (elements[i] != null && list[i] == null)
      {
        return false;
      }
        else if (elements[i] == null && list[i] == null)
      {
        continue;
      }
      if (!elements[i].equals (list[i]))
      {
        return false;
      }
    }

    return true;
  }


  public int hashCode ()
  {
    int hashValue = 1;

    if (elements != null)
    {
      for (int i = 0; i < elements.length; i++)
      {
        if (elements[i] != null)
        {
          // Null slots are skipped, as in equals, where two null slots at the same index match.
          hashValue = 31 * hashValue + elements[i].hashCode ();
        }
      }
    }

    return hashValue;
  }


  /**
   * This method decodes using the given ASN.1 BER decode buffer the value for
   * the ASN.1 type associated with this class.
   *
   * @param   buffer   the decode buffer used to decode the ASN.1
   *              representation of the value associated with the
   *              associated ASN.1 type definition.
   * @param   explicit   true if the element is explicitly tagged in a choice
   *              element or if the element is optional, tagged
   *              and missing, otherwise false.
   * @param   implicitLength the length of element in case of implicit decoding
   */
  public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
    throws Asn1Exception, IOException
  {
    int llen;

    if (explicit)
    {
      llen = matchTag (buffer, Asn1Tag.SEQUENCE);
    }
    else
    {
      llen = implicitLength;
    }

      LinkedList vlist = new LinkedList ();

    Asn1BerDecodeContext gdc =
      new Asn1BerDecodeContext (buffer, llen);

    // Each INTEGER carries its own tag. Reading stops once llen content bytes are used, so an
    // empty sequence yields a zero-length array.
    while (!gdc.expired ())
    {
        Asn1Integer val = new Asn1Integer ();
      val.decode (buffer, true, 0);
      vlist.add (val);
    }

    elements = new Asn1Integer[vlist.size ()];
    vlist.toArray (elements);
  }


  public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception
  {
    int sum = 0;

    // The encode buffer fills from the end, so elements are written last to first and come out in
    // order. Sum counts the bytes written.
    for (int i = elements.length - 1; i >= 0; i--)
    {
      sum += elements[i].encode (buffer, true);
    }

    if (explicit)
    {
      // The tag and length go in after the contents because they come before them in the output.
      // Two three-byte integers give sum 6, and the header adds 2, for 8.
      sum += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, sum);
    }

    return sum;
  }


  public void print (PrintStream out, String varName, int indent)
  {
    if (elements != null)
    {
      for (int i = 0; i < elements.length; i++)
      {
        String s = varName + "[" + i + "]";
        elements[i].print (out, s, indent);
      }
    }
  }
}
