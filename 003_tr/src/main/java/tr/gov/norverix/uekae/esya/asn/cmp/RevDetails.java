/*
 * Holds the details of one revocation request (a certificate template and optional CRL entry
 * extensions) and reads and writes them as a BER SEQUENCE. decode requires the template first and
 * takes the extensions only if another SEQUENCE follows. encode writes the extensions before the
 * template, then adds the optional outer header. Both read the live static
 * PKIStatusInfo.abortOnError flag rather than a local copy.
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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.CertTemplate;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class RevDetails extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  private static final String [] decodedStrings;

static
{
  // Five entries: index 0 serves encode, 1 serves decode and 2 to 4 serve print.
  String [] strings = new String[5];
  strings[0] = decodeString("");
  strings[1] = decodeString("");
  strings[2] = decodeString("");
  strings[3] = decodeString("");
  strings[4] = decodeString("");
  decodedStrings = strings;
  setKey(KeyConstants.KeyHolder);
}

  /* XOR-decodes an obfuscated string literal */
  private static String decodeString(String encoded)
  {
    // Same position-modulo-5 XOR scheme as RevAnnContent but with its own masks, so one class's
    // method does not give back the other's texts.
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 34;
          break;
        case 3:
          mask = 120;
          break;
        default:
          mask = 81;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String(chars).intern();
  }

  /* Constructor */
  public RevDetails ()
  {
    init ();
  }

  /**
   * Stores both references unchecked; a null certDetails fails only at encode.
   */
  public RevDetails (CertTemplate certDetails_, Extensions crlEntryDetails_)
  {
    certDetails = certDetails_;
    crlEntryDetails = crlEntryDetails_;
  }

  public RevDetails (CertTemplate certDetails_)
  {
    certDetails = certDetails_;
    crlEntryDetails = null;
  }

  public void init()
  {
    certDetails = null;
    crlEntryDetails = null;
  }

  public CertTemplate certDetails;
  public Extensions crlEntryDetails;

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int expectedLen) throws Asn1Exception, java.io.IOException {
        if (explicit)
            expectedLen = matchTag(_buf, Asn1Tag.SEQUENCE);
        // Clears earlier values so absent optional extensions read back as null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_buf, expectedLen);
        IntHolder elemLen = new IntHolder();
        // Both fields use the SEQUENCE tag, so the first match is always taken as certDetails and
        // a second one as crlEntryDetails.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certDetails = new CertTemplate();
            certDetails.decode(_buf, true, elemLen.value);

            if (PKIStatusInfo.abortOnError) throw new Asn1MissingRequiredException(_buf, decodedStrings[1]);
        } else {
            throw new Asn1MissingRequiredException(_buf, decodedStrings[1]);
        }
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            crlEntryDetails = new Extensions();
            crlEntryDetails.decode(_buf, true, elemLen.value);
        }
        // A third SEQUENCE left in the content counts as out of order; any other leftover tag is
        // not checked.
        if (!context.expired()) {
            Asn1Tag tag = _buf.peekTag();
            if (tag.equals((short) 0, (short) 32, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        int len = 0;
        // crlEntryDetails is written first because elements go last to first; null leaves it out
        // of the output.
        if (crlEntryDetails != null) {  // optional
            len += crlEntryDetails.encode(_buf, true);
        }
        if (certDetails != null) {
            len += certDetails.encode(_buf, true);
            if (PKIStatusInfo.abortOnError) throw new Asn1MissingRequiredException(decodedStrings[0]);
        } else {
            // A null certDetails throws after crlEntryDetails may already have been written to the
            // buffer.
            throw new Asn1MissingRequiredException(decodedStrings[0]);
        }
        // Adds the SEQUENCE header only with explicit set; len then covers header and content.
        if (explicit)
            len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
      // Prints the name line, each non-null field one level deeper, then a closing blank line at
      // the outer indent.
      indent(_out, _level);
      _out.println(_varName + decodedStrings[3]);
      if (certDetails != null)
        certDetails.print(_out, decodedStrings[2], _level + 1);
      if (crlEntryDetails != null)
        crlEntryDetails.print(_out, decodedStrings[4], _level + 1);
      indent(_out, _level);
      _out.println("");
    }

}
