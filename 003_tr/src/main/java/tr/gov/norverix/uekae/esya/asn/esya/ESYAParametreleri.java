/*
 * Holds a BER SEQUENCE OF ESYAParametre values in the elements array, which is the only state that
 * decode, encode, print and getLength share. decode reads an optional outer SEQUENCE header, then
 * one element after another until the announced content length is used up, and collects them into
 * a fresh array. encode writes the elements into a buffer that fills from the end, and adds the
 * SEQUENCE header when asked. print walks the array and labels each element with its index.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.PrintStream;
import java.util.LinkedList;

public class ESYAParametreleri extends Asn1Type
{
/** Composed of instances of class 
<b>ESYAParametre</b>. */
   
  public ESYAParametre[] elements;
  static {
    setKey (KeyConstants.KeyHolder);
  };

  private static final long serialVersionUID = 55L;

  public ESYAParametreleri()
  {
    elements = null;
  }

  /**
   * Allocates numRecords slots that all start null; each slot must be filled before encode or
   * print reaches it.
   */
  public ESYAParametreleri(int numRecords)
  {
    elements = new ESYAParametre[numRecords];
  }

  /** Constructor from array of ESYAParametre. */
  public ESYAParametreleri(ESYAParametre[] elements_)
  {
    elements = elements_;
  }

  public int getLength()
  {
    return elements.length;
  }

  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int elemLen)
    throws com.solnero.asn1j.runtime.Asn1Exception,
           java.io.IOException
  {
    boolean _skipCheck = ESYAYeniSertifikaDurumu_durum._skipCheck;
    Asn1BerDecodeContext context;
    // decode the tag and length
    if (explicit) {
      // When explicit is set, matchTag consumes the universal SEQUENCE tag and its length, and the
      // returned content length replaces the caller's elemLen; otherwise elemLen must already hold
      // the content length.
      try { 
        elemLen = 
          matchTag (buf, Asn1Tag.SEQUENCE); 
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    LinkedList v = new LinkedList();
    // The context ends the loop once elemLen content bytes have been read. Each element carries
    // its own tag, so it is decoded with explicit true and a zero length. Empty content yields a
    // zero-length array.
    context = new Asn1BerDecodeContext (buf, elemLen);
    while (! context.expired ()) {
      ESYAParametre lenValue = new ESYAParametre();
      lenValue.decode(buf, true, 0);
      v.add(lenValue);
      if (_skipCheck) {
          break;
      }
    }
    elements = new ESYAParametre[v.size()];   
    v.toArray(elements);
  } //decode

  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws com.solnero.asn1j.runtime.Asn1Exception
  {
    boolean _skipCheck = ESYAYeniSertifikaDurumu_durum._skipCheck;
    int encodedLen = 0;
    int elemLen;

    // encode each element in the array, last one first
    for (int elemCount = (elements.length - 1);
         elemCount >= 0;
         --elemCount) {
      elemLen = elements[elemCount].encode (buf, true);
      encodedLen += elemLen;
      if (_skipCheck) {
          break;
      }
    }

    if (explicit) {
        // explicitly encode tag and length for the sequence
        encodedLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, encodedLen);
    }
    return encodedLen;
  }

  public void print(PrintStream _out, String _fieldname, int _indent)
  {
    boolean _skipCheck = ESYAYeniSertifikaDurumu_durum._skipCheck;
    if (elements != null) {
      for (int elemCount = 0;
           elemCount < elements.length;
           ++elemCount) {
        elements[elemCount].print (_out, (_fieldname + "[" + elemCount +"]"),
                                  _indent);
        if (_skipCheck) {
            break;
        }
      }
    }
  }
}
