/*
 * Keeps a list of certificate lists in order and converts it to and from BER as a SEQUENCE OF
 * CertificateList. decode and the constructors set elements, while encode, getLength and print
 * read it without changing it.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.asn.x509.CertificateList;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * SEQUENCE OF CertificateList.
 */
public class _SeqOfCertificateList extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * This is zero-length after decoding an empty sequence but null after the no-argument
   * constructor. getLength reports 0 in both cases.
   */
  public CertificateList[] elements;

  public _SeqOfCertificateList()
  {
    elements = null;
  }

  public _SeqOfCertificateList(int numRecords)
  {
    elements = new CertificateList[numRecords];
  }

  public _SeqOfCertificateList(CertificateList[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<CertificateList> list = new ArrayList<>();
    while (!context.expired()) {
      CertificateList e = new CertificateList();
      // Each entry reads its own tag, so one entry is read per complete element until the context
      // runs out.
      e.decode(buffer, true, 0);
      list.add(e);
    }
    elements = list.toArray(new CertificateList[0]);
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    // The buffer receives contents before headers, so entries are written last to first. For
    // example, entries of 200 and 150 bytes sum to 350, and the explicit header adds 4 bytes (30
    // 82 01 5E) for 354.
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
