/*
 * Holds one relative distinguished name as an array of attribute type and value pairs. It is
 * decoded from a BER SET and encoded in DER order. encode encodes each pair separately, sorts
 * those encodings and writes them in sorted order, so the output does not depend on the order of
 * the array. equals and hashCode work on these DER bytes.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

/**
 * RelativeDistinguishedName ::= SET SIZE (1..MAX) OF AttributeTypeAndValue (RFC 5280 4.1.2.4).
 */
public class RelativeDistinguishedName extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public AttributeTypeAndValue[] elements;

  public RelativeDistinguishedName()
  {
    elements = null;
  }

  public RelativeDistinguishedName(int numRecords)
  {
    elements = new AttributeTypeAndValue[numRecords];
  }

  public RelativeDistinguishedName(AttributeTypeAndValue[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // With explicit false, the caller has already consumed the tag and passes the content length
    // in implicitLength.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<AttributeTypeAndValue> list = new ArrayList<>();
    while (!context.expired()) {
      AttributeTypeAndValue e = new AttributeTypeAndValue();
      e.decode(buffer, true, 0);
      list.add(e);
    }
    // An empty body yields a zero-length array, not null.
    elements = list.toArray(new AttributeTypeAndValue[0]);
    // For an indefinite length, the end-of-contents marker follows the last pair and must be
    // consumed here so the caller's position is correct.
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // DER orders the elements of a SET OF by their encodings (X.690 11.6)
    Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
    Asn1DerEncodeBuffer one = new Asn1DerEncodeBuffer();
    for (int i = 0; i < elements.length; i++) {
      // reset empties the scratch buffer so that each stored encoding holds exactly one pair.
      one.reset();
      elements[i].encode(one, true);
      encodings[i] = new Asn1OctetString(one.getMsgCopy());
    }
    java.util.Arrays.sort(encodings);
    int _aal = 0;
    // The sorted bytes are written without an octet-string tag (explicit false). Walking from the
    // last sorted entry to the first leaves them in sorted order, since the buffer fills from its
    // end.
    for (int i = encodings.length - 1; i >= 0; i--) _aal += encodings[i].encode(buffer, false);
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SET, _aal);
    return _aal;
  }

  /** Equal when the DER encodings are equal, as names are compared. */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof RelativeDistinguishedName)) return false;
    Asn1DerEncodeBuffer a = new Asn1DerEncodeBuffer(), b = new Asn1DerEncodeBuffer();
    // For example, sets {A, B} and {B, A} sort to the same encodings and so compare equal.
    // hashCode hashes the same bytes, which keeps it consistent with equals.
    encode(a);
    ((RelativeDistinguishedName) obj).encode(b);
    return java.util.Arrays.equals(a.getMsgCopy(), b.getMsgCopy());
  }

  public int hashCode()
  {
    Asn1DerEncodeBuffer a = new Asn1DerEncodeBuffer();
    encode(a);
    return java.util.Arrays.hashCode(a.getMsgCopy());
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
