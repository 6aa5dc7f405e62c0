/*
 * Converts a SEQUENCE OF CertResponse to and from BER, held as an array. decode fills the array
 * until the enclosing length is used up. encode writes the elements back in array order.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * response SEQUENCE OF CertResponse.
 */
public class _SeqOfCertResponse extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CertResponse[] elements;

  public _SeqOfCertResponse()
  {
    elements = null;
  }

  public _SeqOfCertResponse(int numRecords)
  {
    elements = new CertResponse[numRecords];
  }

  public _SeqOfCertResponse(CertResponse[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // With explicit, the SEQUENCE tag is read here. Otherwise the caller passes the content length
    // of a tag it has already read.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<CertResponse> list = new ArrayList<>();
    while (!context.expired()) {
      CertResponse e = new CertResponse();
      // Each CertResponse reads its own SEQUENCE tag, and responses are appended in the order
      // read.
      e.decode(buffer, true, 0);
      list.add(e);
    }
    // An empty SEQUENCE gives a zero-length array, not null.
    elements = list.toArray(new CertResponse[0]);
    // An indefinite-length SEQUENCE ends with an end-of-contents marker, which must be consumed
    // here.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    // Elements are written last to first so they come out in array order with the header in front.
    // encode needs a non-null array.
    for (int i = elements.length - 1; i >= 0; i--) _aal += elements[i].encode(buffer, true);
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public int getLength()
  {
    // Returns the number of elements, or 0 for a null array. It is not a byte length.
    return elements == null ? 0 : elements.length;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    for (int i = 0; elements != null && i < elements.length; i++) elements[i].print(out, "element", level + 1);
    indent(out, level);
    out.println("}");
  }
}
