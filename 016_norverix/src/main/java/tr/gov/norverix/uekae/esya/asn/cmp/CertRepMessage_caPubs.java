/*
 * Handles the caPubs list of CMPCertificate values, which sits in a SEQUENCE wrapped in an
 * explicit constructed [1] tag. With explicit, decode reads the outer header first, and encode
 * writes the inner header first. Without explicit, only the SEQUENCE contents are read or written.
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
 * caPubs [1] SEQUENCE SIZE (1..MAX) OF CMPCertificate; with explicit the [1] tag is read and written here.
 */
public class CertRepMessage_caPubs extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public CMPCertificate[] elements;

  public CertRepMessage_caPubs()
  {
    elements = null;
  }

  public CertRepMessage_caPubs(int numRecords)
  {
    elements = new CMPCertificate[numRecords];
  }

  public CertRepMessage_caPubs(CMPCertificate[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // The outer [1] length does not bound anything here. The code only records whether it is
    // indefinite, so that its end-of-contents marker can be matched at the end.
    boolean outerIndefinite = explicit && matchTag(buffer, Asn1Tag.CTXT, Asn1Tag.CONS, 1) == Asn1BerDecodeBuffer.indefinite;
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<CMPCertificate> list = new ArrayList<>();
    while (!context.expired()) {
      CMPCertificate e = new CMPCertificate();
      // Each certificate reads its own tag. A SEQUENCE with no members decodes to a zero-length
      // array.
      e.decode(buffer, true, 0);
      list.add(e);
    }
    elements = list.toArray(new CMPCertificate[0]);
    // The inner SEQUENCE's end marker comes before the outer [1] marker, so these two checks must
    // stay in this order.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    if (outerIndefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    for (int i = elements.length - 1; i >= 0; i--) _aal += elements[i].encode(buffer, true);
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    // Example with 300 bytes of certificates: the SEQUENCE header 30 82 01 2C adds 4 bytes, giving
    // 304. The [1] header A1 82 01 30 then adds 4 more, and 308 is returned.
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, _aal);
    return _aal;
  }

  public int getLength()
  {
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
