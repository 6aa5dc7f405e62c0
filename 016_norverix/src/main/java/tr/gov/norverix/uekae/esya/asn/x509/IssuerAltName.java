/*
 * Holds the general names of an issuer alternative name extension as an array and converts them to
 * and from BER, in the same way as a plain GeneralNames list. decode reads the outer tag only when
 * explicit is true, decodes GeneralName choices until the length context expires and replaces the
 * array. encode writes them back to front and returns the total byte count.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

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
 * IssuerAltName ::= GeneralNames.
 */
public class IssuerAltName extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public GeneralName[] elements;

  public IssuerAltName()
  {
    elements = null;
  }

  public IssuerAltName(int numRecords)
  {
    // Makes an array of the given size with every slot null; each slot must be filled before
    // encode, which calls encode on every entry.
    elements = new GeneralName[numRecords];
  }

  public IssuerAltName(GeneralName[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<GeneralName> list = new ArrayList<>();
    while (!context.expired()) {
      GeneralName e = new GeneralName();
      e.decode(buffer, true, 0);
      list.add(e);
    }
    elements = list.toArray(new GeneralName[0]);
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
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
    // Each entry prints under the label element, one level deeper.
    for (int i = 0; elements != null && i < elements.length; i++) elements[i].print(out, "element", level + 1);
    indent(out, level);
    out.println("}");
  }
}
