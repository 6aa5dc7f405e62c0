/*
 * Converts a list of revocation-info choices to and from BER as a SET OF. Decoding keeps the
 * elements in the order they arrive. Encoding sorts their DER bytes before writing, so the output
 * order can differ from the array order while the array itself stays untouched.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * RevocationInfoChoices ::= SET OF RevocationInfoChoice.
 */
public class RevocationInfoChoices extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  /**
   * decode replaces this with a new array. That array is empty, not null, when the set has no
   * contents.
   */
  public RevocationInfoChoice[] elements;

  public RevocationInfoChoices()
  {
    elements = null;
  }

  public RevocationInfoChoices(int numRecords)
  {
    elements = new RevocationInfoChoice[numRecords];
  }

  public RevocationInfoChoices(RevocationInfoChoice[] elements_)
  {
    elements = elements_;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    // Explicit means the SET tag is read here. Implicit means a context tag, such as [1] in
    // SignedData, was read by the caller, who also handles any end-of-contents after it.
    int llen = explicit ? matchTag(buffer, Asn1Tag.SET) : implicitLength;
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    ArrayList<RevocationInfoChoice> list = new ArrayList<>();
    while (!context.expired()) {
      RevocationInfoChoice e = new RevocationInfoChoice();
      e.decode(buffer, true, 0);
      list.add(e);
    }
    elements = list.toArray(new RevocationInfoChoice[0]);
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    // DER orders the elements of a SET OF by their encodings (X.690 11.6)
    Asn1OctetString[] encodings = new Asn1OctetString[elements.length];
    // One scratch buffer is reset and reused for each element, and its bytes are taken through
    // getMsgCopy right after each encode, before the next reset.
    Asn1DerEncodeBuffer one = new Asn1DerEncodeBuffer();
    for (int i = 0; i < elements.length; i++) {
      one.reset();
      elements[i].encode(one, true);
      encodings[i] = new Asn1OctetString(one.getMsgCopy());
    }
    java.util.Arrays.sort(encodings);
    int _aal = 0;
    // Each sorted encoding already carries its element's own tag and length, so it is written with
    // explicit false to add no OCTET STRING header. Walking from the end keeps the sorted order in
    // the backwards-filled buffer.
    for (int i = encodings.length - 1; i >= 0; i--) _aal += encodings[i].encode(buffer, false);
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SET, _aal);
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
