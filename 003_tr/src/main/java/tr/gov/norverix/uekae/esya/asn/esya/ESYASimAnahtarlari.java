package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

/** Java representation of the ASN.1 type:
 *
 *    SEQUENCE OF ESYASimAnahtari
 *
 * These classes use the Solnero Java ASN1C(tm) run-time library.
 */

public class ESYASimAnahtarlari extends Asn1Type
{
    private static final long serialVersionUID = 55L;



    static { setKey (KeyConstants.KeyHolder); }



    public ESYASimAnahtari elements[];

    /**
     * Creates a new <code>ESYASimAnahtarlari</code> instance.
     *
     */
    public ESYASimAnahtarlari ()
    {
        elements = null;
    }

    /**
     * Creates a new <code>ESYASimAnahtarlari</code> instance with a given number
     * of data elements.
     *
     * @param numRecords the number of data records to initially allocate
     */
    public ESYASimAnahtarlari (int numRecords)
    {
        elements = new ESYASimAnahtari [numRecords];
    }

    /**
     * Creates a new <code>ESYASimAnahtarlari</code> instance.
     *
     * @param elements_ One or more instances of <code>ESYASimAnahtari</code> object(s)
     */
    public ESYASimAnahtarlari (ESYASimAnahtari[] elements_)
    {
        elements = elements_;
    }

    /**
     * Returns the length or number of elements in the sequence.
     *
     * @return count of elements in the sequence
     */
    public int getLength ()
    {
        return (elements.length);
    }

    /**
     * Decode a <code>ESYASimAnahtarlari</code> type from the given stream.
     *
     * @param buffer The stream from which the encoded type is read
     * @param explicit If true, then a preamble is expected to determine
     *                 whether or not the optional elements are present, and
     *                 to verify that the tag is correct.
     * @param implicitLength The length of the type if the containing tag is
     *                       IMPLICIT (from preamble); otherwise, length
     *                       determination is delegated to the encoding rules.
     *
     * @throws IOException
     */

    public void decode (Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException

    {
 boolean skipChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.skipChecks;

int len;
 Asn1BerDecodeContext mxlCtxt;

if (explicit) {

  try {
     len = matchTag(buffer, Asn1Tag.SEQUENCE);
  }
  catch (Asn1Exception mxlE) {
 throw mxlE;
  }

} else {
  len = implicitLength;
}

        LinkedList mxlList = new LinkedList();
        ESYASimAnahtari mxlVal;

        mxlCtxt = new Asn1BerDecodeContext (buffer, len);
 while (!mxlCtxt.expired())
        {
            mxlVal = new ESYASimAnahtari ();
            mxlVal.decode (buffer, true, 0);
            mxlList.add (mxlVal);
  if (skipChecks)
  {
    break;
  }
        }
 elements = new ESYASimAnahtari [mxlList.size ()];
 mxlList.toArray (elements);

    }

    /**
     * Encode a <code>ESYASimAnahtarlari</code> type onto the given stream.
     *
     * @param buffer The stream to which the encoded type is written
     * @param explicit If true, then a preamble is encoded to specify which
     *                 optional elements are present and to specify the tag.
     *
     * @return The number of encoded bytes, including tag and length.
     */

    public int encode (Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {
 boolean skipChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.skipChecks;

 int mxlSize = 0;


        for (int i=elements.length-1; i>=0; i--)
        {
        mxlSize += elements [i].encode (buffer, true);
  if (skipChecks)
  {
    break;
  }
       }


if ( explicit ) {

  mxlSize += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, mxlSize);
}
 return mxlSize;

    }

    public void print (PrintStream mxlOut, String mxlVarName, int mxlIndLevel)
    {
 boolean skipChecks = tr.gov.norverix.uekae.esya.asn.esya.ESYAYeniSertifikaDurumu_durum.skipChecks;

  if (elements != null) {
 for (int i=0; i<elements.length; i++)
        {
      String mxlElemName = mxlVarName + "[" + i + "]";
      elements [i].print (mxlOut, mxlElemName, mxlIndLevel);
     if (skipChecks)
     {
        break;
     }
   }
  }
    }
}
