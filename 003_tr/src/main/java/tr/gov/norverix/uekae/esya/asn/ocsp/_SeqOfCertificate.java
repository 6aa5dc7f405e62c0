/*
 * Holds a SEQUENCE OF Certificate as a plain array and converts it to and from BER. decode reads
 * certificates until the enclosing length is used up, so an empty SEQUENCE yields a zero-length
 * array. encode writes them from last to first because the buffer grows from the end, which keeps
 * their order in the output, and adds the SEQUENCE header only when explicit.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * certs SEQUENCE OF Certificate.
 */
public class _SeqOfCertificate extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * Null until set or decoded; getLength and print treat null as empty.
   */
  public Certificate[] elements;

  public _SeqOfCertificate()
  {
    elements = null;
  }

  /**
   * Allocates numRecords null slots that must all be filled before encoding.
   */
  public _SeqOfCertificate(int numRecords)
  {
    elements = new Certificate[numRecords];
  }

  public _SeqOfCertificate(Certificate[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<Certificate> list = new ArrayList<>();
    while (!context.expired()) {
      Certificate e = new Certificate();
      // Decoded with explicit=true, so each certificate reads its own tag and length from the
      // buffer.
      e.decode(buffer, true, 0);
      list.add(e);
    }
    elements = list.toArray(new Certificate[0]);
    // An indefinite-length outer SEQUENCE ends with an end-of-contents marker consumed here.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    // Writing backwards keeps the order. For example, with certificates of 300 and 500 bytes the
    // second is written first, content totals 800, and the explicit header 30 82 03 20 adds 4
    // bytes for 804.
    for (int i = elements.length - 1; i >= 0; i--) _aal += elements[i].encode(buffer, true);
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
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
