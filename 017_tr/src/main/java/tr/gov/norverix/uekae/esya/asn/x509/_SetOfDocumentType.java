/*
 * Holds an ASN.1 SET OF PrintableString values in the public elements array and converts it to and
 * from BER/DER. Decoding reads elements until the given length is used up and replaces the array.
 * Encoding DER-encodes each element on its own, sorts those encodings, then writes them in reverse
 * order with the SET tag and length last.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * This class corresponds to the ASN.1 SET OF Asn1PrintableStrings
 */
public class _SetOfDocumentType extends Asn1Type {

  private static final long serialVersionUID = 55L;

  public Asn1PrintableString elements[];

  static {
    setKey(EncodingKeys.key);
  }

  public _SetOfDocumentType() {

    elements = null;
  }

  /**
   * Slots start as null and must all be filled before encode, which calls encode on every element.
   */
  public _SetOfDocumentType(int n) {

    elements = new Asn1PrintableString[n];
  }

  public _SetOfDocumentType(Asn1PrintableString[] elements) {

    this.elements = elements;
  }

  public boolean equals(Object obj) {

    if (this == obj)
      return (true);

    if (!(obj instanceof _SetOfDocumentType))
      return (false);

    _SetOfDocumentType objarr = (_SetOfDocumentType) obj;
    Asn1PrintableString objarr_elements[] = objarr.elements;

    // A null array equals only another null array.
    if ((elements == null) && (objarr_elements != null))
      return (false);
    else if ((elements != null) && (objarr_elements == null))
      return (false);
    else if ((elements == null) && (objarr_elements == null))
      return (true);

    if (elements.length != objarr_elements.length)
      return (false);
    // The comparison goes position by position, so the same strings in a different order are
    // unequal, and a null slot matches only a null slot.
    for (int i = 0; i < elements.length; i++) {
      if ((elements[i] == null) && (objarr_elements[i] != null))
        return (false);
      else if ((objarr_elements[i] == null) && (elements[i] != null))
        return (false);
      else if ((elements[i] == null) && (objarr_elements[i] == null))
        continue;

      if (!elements[i].equals(objarr_elements[i]))
        return (false);
    }
    return (true);
  }

  public int hashCode() {

    // Null slots are skipped, so a null array, an empty array and an array of only nulls all hash
    // to 1.
    int sum = 1;
    if (elements != null) {
      for (int i = 0; i < elements.length; i++)
        if (elements[i] != null)
          sum = 31 * sum + elements[i].hashCode();
    }
    return (sum);
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {

    // When explicit, the SET tag is matched and its length read; otherwise the caller supplies the
    // content length.
    int len = explicit ? matchTag(buf, Asn1Tag.SET) : implicitLength;

    LinkedList list = new LinkedList();
    Asn1BerDecodeContext lctx = new Asn1BerDecodeContext(buf, len);
    // The context expires once len bytes are consumed, and each element is decoded with its own
    // tag.
    while (!lctx.expired()) {
      Asn1PrintableString element = new Asn1PrintableString();
      element.decode(buf, true, 0);
      list.add(element);
    }
    // An empty SET gives a zero-length array, not null.
    elements = new Asn1PrintableString[list.size()];
    list.toArray(elements);
  }

    @Override
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {

        Asn1DerEncodeBuffer dbuf = new Asn1DerEncodeBuffer();
        Asn1OctetString[] msgs = new Asn1OctetString[elements.length];
        int totalLen = 0;
        int i = elements.length - 1;
        for (; i >= 0; i--) {
            totalLen += elements[i].encode(dbuf, true);
            // The copy keeps this element's bytes, and the reset clears the buffer so the next
            // element is captured alone.
            msgs[i] = new Asn1OctetString(dbuf.getMsgCopy());
            dbuf.reset();
        }

        // DER requires SET OF components in sorted order
        Arrays.sort(msgs);

        for (i = elements.length - 1; i >= 0; i--) {
            // With explicit false, each call writes only the stored bytes, so the sorted encodings
            // are laid out as the SET contents.
            msgs[i].encode(buf, false);
        }
        if (explicit) {
            // The tag and length bytes are added to totalLen, so the return is every byte written.
            totalLen += buf.encodeTagAndLength(Asn1Tag.SET, totalLen);
        }
        return totalLen;
    }


    public void print(PrintStream _out, String _varName, int _level) {

    if (elements != null) {
      for (int i = 0; i < elements.length; i++) {
        String _arrName = _varName + "[" + i + "]";
        // Each element is printed under a name such as "x[0]"; a null array prints nothing.
        elements[i].print(_out, _arrName, _level);
      }
    }
  }
}
