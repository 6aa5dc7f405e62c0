package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/** Java representation of the ASN.1 type:
 *
 *    SEQUENCE {
 *        algorithm AlgorithmIdentifier,
 *        simetrikAnahtar OCTET STRING
 *    }
 *
 * These classes use the Solnero Java ASN1C(tm) run-time library.
 */

public class ESYASimetrikAnahtar extends Asn1Type
{
    private static final long serialVersionUID = 55L;



    static { setKey (KeyConstants.KeyHolder); }

    public Asn1OctetString simetrikAnahtar;
    public AlgorithmIdentifier algorithm;


    /**
     * Creates a new <code>ESYASimetrikAnahtar</code> instance.
     *
     */
    public ESYASimetrikAnahtar ()
    {
        init ();
    }

    /**
     * Creates a new <code>ESYASimetrikAnahtar</code> instance.
     *
     * @param algorithm_ Instance of <code>AlgorithmIdentifier</code> object
     * @param simetrikAnahtar_ Instance of <code>Asn1OctetString</code> object
     */
    public ESYASimetrikAnahtar (AlgorithmIdentifier algorithm_, Asn1OctetString simetrikAnahtar_ )
    {

        algorithm = algorithm_;
        simetrikAnahtar = simetrikAnahtar_;

    }

    /**
     * Creates a new <code>ESYASimetrikAnahtar</code> instance.
     *
     * @param algorithm_ Instance of <code>AlgorithmIdentifier</code> object
     * @param simetrikAnahtar_ Bytes of the <code>simetrikAnahtar</code> octet string
     */
    public ESYASimetrikAnahtar (AlgorithmIdentifier algorithm_, byte[] simetrikAnahtar_ )
    {
        algorithm = algorithm_;
          simetrikAnahtar = new Asn1OctetString (simetrikAnahtar_);
    }


    /**
     * Initialize all fields of the <code>ESYASimetrikAnahtar</code>
     * instance.
     */
    public void init ()
    {
        simetrikAnahtar = null;
        algorithm = null;

    }

    /**
     * Decode a <code>ESYASimetrikAnahtar</code> type from the given stream.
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

        Asn1Tag tag;
        init ();
        IntHolder lenHolder = new IntHolder ();
        mxlCtxt = new Asn1BerDecodeContext (buffer, len);
        // universal, constructed, SEQUENCE
        if (mxlCtxt.matchElemTag ((short)0, (short)32, 16, lenHolder,
            false))
        {

            algorithm = new AlgorithmIdentifier ();
            algorithm.decode (buffer, true, lenHolder.value);
   if (skipChecks)
  {
    throw new Asn1MissingRequiredException (buffer, fieldNames[1]);
  }
        }
        else
        {
            throw new Asn1MissingRequiredException (buffer, fieldNames[1]);
        }

        // universal, primitive, OCTET STRING
        if (mxlCtxt.matchElemTag ((short)0, (short)0, 4, lenHolder,
            false))
        {

            simetrikAnahtar = new Asn1OctetString ();
            simetrikAnahtar.decode (buffer, true, lenHolder.value);
   if (skipChecks)
  {
    throw new Asn1MissingRequiredException (buffer, fieldNames[0]);
  }
        }
        else
        {
            throw new Asn1MissingRequiredException (buffer, fieldNames[0]);
        }



        if (!mxlCtxt.expired ())
        {
            tag = buffer.peekTag ();
            if (tag.equals ((short)0, (short)32, 16) ||
                tag.equals((short)0, (short)0, 4))
            {
                throw new Asn1SeqOrderException ();
            }
        }

    }

    /**
     * Encode a <code>ESYASimetrikAnahtar</code> type onto the given stream.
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


        if (simetrikAnahtar != null)
        {
            mxlSize += simetrikAnahtar.encode (buffer, true);
        }
        else
        {
            throw new Asn1MissingRequiredException (fieldNames[6]);
        }
   if (skipChecks)
  {
            throw new Asn1MissingRequiredException (fieldNames[6]);
  }

        if (algorithm != null)
        {
            mxlSize += algorithm.encode (buffer, true);
        }
        else
        {
            throw new Asn1MissingRequiredException (fieldNames[5]);
        }
   if (skipChecks)
  {
            throw new Asn1MissingRequiredException (fieldNames[5]);
  }


if ( explicit ) {

  mxlSize += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, mxlSize);
}
        return (mxlSize);

    }

    public void print (PrintStream mxlOut, String mxlVarName, int mxlIndLevel)
    {
        try
        {
            indent (mxlOut, mxlIndLevel);
            mxlOut.println (mxlVarName + fieldNames[3]);
            if (algorithm != null)
            {
                algorithm.print (mxlOut, fieldNames[4], mxlIndLevel + 1);
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }

        try
        {
            if (simetrikAnahtar != null)
            {
                simetrikAnahtar.print (mxlOut, fieldNames[2], mxlIndLevel + 1);
            }
        }
        catch (Asn1MissingRequiredException e)
        {
            throw e;
        }

        indent (mxlOut, mxlIndLevel);
        mxlOut.println ("");

    }


    private static final String[] fieldNames;

    static {
        String[] mxlChFNames = new String [7];

        mxlChFNames [0] = decrypt ("");
        mxlChFNames [1] = decrypt ("");
        mxlChFNames [2] = decrypt ("");
        mxlChFNames [3] = decrypt ("");
        mxlChFNames [4] = decrypt ("");
        mxlChFNames [5] = decrypt ("");
        mxlChFNames [6] = decrypt ("");

        fieldNames = mxlChFNames;
    }

    // Reverses the XOR obfuscation of the stored strings
    private static String decrypt (String s)
    {
        char[] chars = s.toCharArray ();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 66;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars [i] = (char) (chars [i] ^ mask);
        }
        return new String (chars).intern ();
    }

}
