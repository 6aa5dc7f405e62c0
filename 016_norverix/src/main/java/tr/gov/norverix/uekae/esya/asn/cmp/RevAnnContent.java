/*
 * Holds the certificate revocation announcement structure: a status, the identifier of the
 * affected certificate, two generalized times and optional CRL extensions. decode reads these as a
 * BER SEQUENCE in fixed order, rejecting a missing mandatory element or a known element found out
 * of place. encode writes the same elements last-to-first, because each part's length must be
 * known before the enclosing header is added, and the SEQUENCE header goes on at the end. print
 * dumps the fields as an indented tree, and all three methods take their error texts and labels
 * from the shared messages table.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class RevAnnContent extends Asn1Type 
{
  /**
   * Leaves every field null through init, so the object is meant to be filled by decode or by
   * direct field assignment before encode is called.
   */
  public RevAnnContent() 
  {
    init ();
  }
  
  /* All elements */

  public RevAnnContent
  (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatus newStatus, tr.gov.norverix.uekae.esya.asn.crmf.CertId newCertId, com.solnero.asn1j.runtime.Asn1GeneralizedTime newWillBeRevokedAt, com.solnero.asn1j.runtime.Asn1GeneralizedTime newBadSinceDate, tr.gov.norverix.uekae.esya.asn.x509.Extensions newCrlDetails) 
  {
    status = newStatus;
    certId = newCertId;
    willBeRevokedAt = newWillBeRevokedAt;
    badSinceDate = newBadSinceDate;
    crlDetails = newCrlDetails;
  }

  /* Non-optional elements only */

  public RevAnnContent
  (tr.gov.norverix.uekae.esya.asn.cmp.PKIStatus newStatus, tr.gov.norverix.uekae.esya.asn.crmf.CertId newCertId, com.solnero.asn1j.runtime.Asn1GeneralizedTime newWillBeRevokedAt, com.solnero.asn1j.runtime.Asn1GeneralizedTime newBadSinceDate) 
  {
    // crlDetails keeps its default null here, so encode simply leaves the optional extensions out.
    status = newStatus;
    certId = newCertId;
    willBeRevokedAt = newWillBeRevokedAt;
    badSinceDate = newBadSinceDate;
  }

  /* Constructors that take the status as an integer value */
  /* and the times as strings.                              */
  
  public RevAnnContent
  (long newStatus, tr.gov.norverix.uekae.esya.asn.crmf.CertId newCertId, String newWillBeRevokedAt, String newBadSinceDate, tr.gov.norverix.uekae.esya.asn.x509.Extensions newCrlDetails) 
  {
    // The status number is wrapped in a PKIStatus, and both times are built from their string
    // forms by the Asn1GeneralizedTime constructor, so a malformed time string surfaces here
    // rather than at encode.
    status = new PKIStatus(newStatus);
    certId = newCertId;
    willBeRevokedAt = new Asn1GeneralizedTime(newWillBeRevokedAt);
    badSinceDate = new Asn1GeneralizedTime(newBadSinceDate);
    crlDetails = newCrlDetails;
  }

  public RevAnnContent
  (long newStatus, tr.gov.norverix.uekae.esya.asn.crmf.CertId newCertId, String newWillBeRevokedAt, String newBadSinceDate) 
  {
    status = new PKIStatus(newStatus);
    certId = newCertId;
    willBeRevokedAt = new Asn1GeneralizedTime(newWillBeRevokedAt);
    badSinceDate = new Asn1GeneralizedTime(newBadSinceDate);
  }

  /* init() initializes this object */
  public void init ()
  {
    // decode calls this first, so a reused object cannot keep crlDetails from an earlier message
    // when the new input has none.
    status = null;
    certId = null;
    willBeRevokedAt = null;
    badSinceDate = null;
    crlDetails = null;
  }

  /* decode() method */
  public void decode
    (Asn1BerDecodeBuffer buf, boolean explicit, int implicitLen)
    throws Asn1Exception, java.io.IOException
  {
    Asn1Tag tag;

    boolean suppress = PKIStatusInfo.skipChecks;
    Asn1BerDecodeContext con;
    IntHolder lenHolder = new IntHolder();

    /* decode header if tagging is explicit */

    int totLen = (explicit) ? matchTag (buf, Asn1Tag.SEQUENCE) : implicitLen;
    
    /* initialize elements */
    
    init ();

    // Limits element matching to totLen bytes, which come from the SEQUENCE header when explicit
    // or from the caller's implicitLen otherwise.
    con = new Asn1BerDecodeContext (buf, totLen);

    // Universal class, primitive, tag 2 (INTEGER) is the status; if the first element is anything
    // else decoding stops with the messages[10] error.
    if (con.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false)) {
      status = new tr.gov.norverix.uekae.esya.asn.cmp.PKIStatus ();
      status.decode (buf, true, lenHolder.value);
      if (suppress) {
        throw new Asn1MissingRequiredException
          (buf, messages[10]);
      }
    }
    else {
      throw new Asn1MissingRequiredException
        (buf, messages[10]);
    }

    // Universal, constructed (32), tag 16 is a SEQUENCE, here the certificate identifier.
    if (con.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      certId = new tr.gov.norverix.uekae.esya.asn.crmf.CertId ();
      certId.decode (buf, true, lenHolder.value);
      if (suppress) {
        throw new Asn1MissingRequiredException
          (buf, messages[11]);
      }
    }
    else {
      throw new Asn1MissingRequiredException
        (buf, messages[11]);
    }

    // Both times share tag 24 (GeneralizedTime), so only position tells them apart: the first
    // match is willBeRevokedAt and the second, below, is badSinceDate.
    if (con.matchElemTag ((short) 0, (short) 0, 24, lenHolder, false)) {
      willBeRevokedAt = new com.solnero.asn1j.runtime.Asn1GeneralizedTime (true);
      willBeRevokedAt.decode (buf, true, lenHolder.value);
      if (suppress) {
        throw new Asn1MissingRequiredException
          (buf, messages[12]);
      }
    }
    else {
      throw new Asn1MissingRequiredException
        (buf, messages[12]);
    }

    if (con.matchElemTag ((short) 0, (short) 0, 24, lenHolder, false)) {
      badSinceDate = new com.solnero.asn1j.runtime.Asn1GeneralizedTime (true);
      badSinceDate.decode (buf, true, lenHolder.value);
      if (suppress) {
        throw new Asn1MissingRequiredException
          (buf, messages[13]);
      }
    }
    else {
      throw new Asn1MissingRequiredException
        (buf, messages[13]);
    }

    // Optional; if the next element is not a SEQUENCE or the content is used up, crlDetails stays
    // null and no error is raised.
    if (con.matchElemTag ((short) 0, (short) 32, 16, lenHolder, false)) {
      crlDetails = new tr.gov.norverix.uekae.esya.asn.x509.Extensions ();
      crlDetails.decode (buf, true, lenHolder.value);
    }

    /* reject known elements that appear out of order */
    if (!con.expired ()) {
      // Bytes still remain inside the sequence; a repeat of any tag this type knows means elements
      // came out of order, while other tags are not rejected here.
      tag = buf.peekTag ();
      if (tag.equals ((short) 0, (short) 0, 2) ||
          tag.equals ((short) 0, (short) 32, 16) ||
          tag.equals ((short) 0, (short) 0, 24)) {
        throw new Asn1SeqOrderException ();
      }
    }

    if (BaseASNWrapper.flowCounter != 0) {
      PKIStatusInfo.skipChecks = !suppress;
    }
  }

  /* encode() method */

  public int encode (Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    int encodeLen = 0;
    boolean suppress = PKIStatusInfo.skipChecks;

    // Written first because the buffer grows toward the front, so the optional extensions end up
    // last in the output as the sequence order requires.
    if (crlDetails != null) {
      encodeLen += crlDetails.encode (buf, true);
    }

    // Each mandatory element that is null aborts encoding with its own message, and the partial
    // bytes already added to buf are not removed.
    if (badSinceDate != null) {
      encodeLen += badSinceDate.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException
        (messages[3]);
    }

    if (suppress) {
      throw new Asn1MissingRequiredException
        (messages[3]);
    }

    if (willBeRevokedAt != null) {
      encodeLen += willBeRevokedAt.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException
        (messages[2]);
    }

    if (suppress) {
      throw new Asn1MissingRequiredException
        (messages[2]);
    }

    if (certId != null) {
      encodeLen += certId.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException
        (messages[1]);
    }

    if (suppress) {
      throw new Asn1MissingRequiredException
        (messages[1]);
    }

    // Status is written last and so comes first in the encoded sequence.
    if (status != null) {
      encodeLen += status.encode (buf, true);
    }
    else {
      throw new Asn1MissingRequiredException
        (messages[0]);
    }

    if (suppress) {
      throw new Asn1MissingRequiredException
        (messages[0]);
    }

    // Only the explicit form gets a header, and the returned length counts it; for 40 content
    // bytes the tag and a one-byte short-form length give 42.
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
    // Prints the heading line, then each non-null element one indent level deeper; null elements
    // are skipped silently.
    ps.println (varName + messages[6]);

    if (status != null) {
      status.print (ps, messages[5], indent+1);
    }

    if (certId != null) {
      certId.print (ps, messages[9], indent+1);
    }

    if (willBeRevokedAt != null) {
      willBeRevokedAt.print (ps, messages[8], indent+1);
    }

    if (badSinceDate != null) {
      badSinceDate.print (ps, messages[7], indent+1);
    }

    if (crlDetails != null) {
      crlDetails.print (ps, messages[4], indent+1);
    }
    indent (ps, indent);
    ps.println ("");
  }

   private static final long serialVersionUID = 55L;
  /**
   * Public fields in sequence order; callers may set them directly, and encode checks only that
   * the four mandatory ones are non-null.
   */
  public tr.gov.norverix.uekae.esya.asn.cmp.PKIStatus status;
  public tr.gov.norverix.uekae.esya.asn.crmf.CertId certId;
  public com.solnero.asn1j.runtime.Asn1GeneralizedTime willBeRevokedAt;
  public com.solnero.asn1j.runtime.Asn1GeneralizedTime badSinceDate;
  public tr.gov.norverix.uekae.esya.asn.x509.Extensions crlDetails;

  /* message strings */
  private static final String[] messages;

   static {
      /* the strings are stored XOR-encoded with a five-character key */
      String[] encodedData = {
         "", "", "", "", "", "", "", "", "", "", "", "", "", ""
      };
      // Indices 0 to 3 hold the encode error texts, 4 to 9 the print labels, and 10 to 13 the
      // decode error texts, so the table must keep 14 entries.
      String[] constData = new String[14];

      for ( int i = 0; i < encodedData.length; i++ ) {
         // Each character is XORed with one of five values picked by its position modulo 5 to
         // build the text stored in messages.
         char[] xorData = encodedData[i].toCharArray();
         for ( int j = 0; j < xorData.length; j++ ) {
            switch ( j % 5 ) {
               case 0:xorData[j] ^= 111;break;
               case 1:xorData[j] ^= 2;break;
               case 2:xorData[j] ^= 107;break;
               case 3:xorData[j] ^= 28;break;
               default:xorData[j] ^= 55;break;
            }
         }
         constData[i] = new String(xorData).intern( );
      }

      messages = constData;
      setKey(KeyConstants.KeyMaterial);
   }
}
