/*
 * Holds one revocation request entry: a mandatory certificate template describing the certificate
 * and optional CRL entry extensions. decode reads the two parts in order from a BER SEQUENCE, and
 * encode writes them in reverse before adding the SEQUENCE header. print lists whichever parts are
 * set, and all three methods draw their texts from the messages table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

public class RevDetails extends Asn1Type 
{
  public RevDetails() 
  {
    // Leaves both fields null, so certDetails must be set before encode or it throws.
    init ();
  }
  
  /* All elements */

  public RevDetails
  (tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate newCertDetails, tr.gov.norverix.uekae.esya.asn.x509.Extensions newCrlEntryDetails) 
  {
    certDetails = newCertDetails;
    crlEntryDetails = newCrlEntryDetails;
  }

  /* Non-optional elements only */

  public RevDetails
  (tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate newCertDetails) 
  {
    certDetails = newCertDetails;
  }

  /* init() initializes this object */
  public void init ()
  {
    // Run at the start of decode so an absent crlEntryDetails reads as null even on a reused
    // object.
    certDetails = null;
    crlEntryDetails = null;
  }

  /* decode() method */
  public void decode
    (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, java.io.IOException
  {
    Asn1Tag tag;

    Asn1BerDecodeContext con;
    IntHolder lenHolder = new IntHolder();

    /* decode header if tagging is explicit */

    int totLen = (explicit) ? matchTag (buf, Asn1Tag.SEQUENCE) : implicitLen;
    
    /* initialize elements */
    
    init ();

    // Element matching stays within totLen bytes, taken from the header when explicit or from
    // implicitLen otherwise.
    con = new Asn1BerDecodeContext (buf, totLen);

    // Both elements are universal constructed SEQUENCEs (tag 16), so only order separates them:
    // the first is always certDetails and a missing one is an error.
    if (con.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      certDetails = new tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate ();
      certDetails.decode (buf, true, lenHolder.value);
      if (PKIStatusInfo.skipChecks) {
        throw new Asn1MissingRequiredException
          (buf, messages[1]);
      }
    }
    else {
      throw new Asn1MissingRequiredException
        (buf, messages[1]);
    }

    // A second SEQUENCE, if present, is taken as the extensions; otherwise crlEntryDetails stays
    // null.
    if (con.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      crlEntryDetails = new tr.gov.norverix.uekae.esya.asn.x509.Extensions ();
      crlEntryDetails.decode (buf, true, lenHolder.value);
    }

    /* reject known elements that appear out of order */
    if (!con.expired ()) {
      // A third SEQUENCE left in the content counts as an ordering error, while other tags are not
      // rejected here.
      tag = buf.peekTag ();
      if (tag.equals ((short) 0, (short) 32, 16)) {
        throw new Asn1SeqOrderException ();
      }
    }
  }

  /* encode() method */

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int encodeLen = 0;

    // Written first so it lands after certDetails in the output, since the buffer fills toward the
    // front.
    if (crlEntryDetails != null) {
      encodeLen += crlEntryDetails.encode (buf, true);
    }

    if (certDetails != null) {
      encodeLen += certDetails.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException
        (messages[0]);
    }

    if (PKIStatusInfo.skipChecks) {
      throw new Asn1MissingRequiredException
        (messages[0]);
    }

    // Header only for explicit tagging; for a 30-byte body it adds 2 bytes and returns 32.
    if (explicit) {
      encodeLen += buf.encodeTagAndLength (Asn1Tag.SEQUENCE, encodeLen);
    }

    return encodeLen;
  }

  /* print() method */
  @Override
  public void print (java.io.PrintStream ps, String varName, int indent)
  {
    indent (ps, indent);
    // Heading line, then each set field one level deeper.
    ps.println (varName + messages[2]);

    if (certDetails != null) {
      certDetails.print (ps, messages[4], indent+1);
    }

    if (crlEntryDetails != null) {
      crlEntryDetails.print (ps, messages[3], indent+1);
    }
    indent (ps, indent);
    ps.println ("");
  }

   private static final long serialVersionUID = 55L;
  /**
   * Public and in sequence order; encode requires certDetails to be non-null.
   */
  public tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate certDetails;
  public tr.gov.norverix.uekae.esya.asn.x509.Extensions crlEntryDetails;

  /* message strings */
  private static final String[] messages;

   static {
      /* the strings are stored XOR-encoded with a five-character key */
      String[] encodedData = {
         "", "", "", "", ""
      };
      // Entry 0 is the encode error, 1 the decode error, and 2 to 4 the print labels, so five
      // entries are needed.
      String[] constData = new String[5];

      for ( int i = 0; i < encodedData.length; i++ ) {
         char[] xorData = encodedData[i].toCharArray();
         for ( int j = 0; j < xorData.length; j++ ) {
            switch ( j % 5 ) {
               case 0:xorData[j] ^= 45;break;
               case 1:xorData[j] ^= 8;break;
               case 2:xorData[j] ^= 9;break;
               case 3:xorData[j] ^= 3;break;
               default:xorData[j] ^= 108;break;
            }
         }
         constData[i] = new String(xorData).intern( );
      }

      messages = constData;
      setKey(KeyConstants.KeyMaterial);
   }
}
