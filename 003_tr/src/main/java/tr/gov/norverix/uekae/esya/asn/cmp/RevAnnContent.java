/*
 * Holds a revocation announcement (a status, a certificate identifier, the time it will be
 * revoked, the time since which it is bad, and optional CRL extensions) and converts it to and
 * from a BER SEQUENCE. decode reads the five parts in that fixed order. It requires the first four
 * and takes the last only if a SEQUENCE tag follows. encode writes them back in reverse, so each
 * length is known before its header. Both read the static PKIStatusInfo.abortOnError flag, and
 * decode can rewrite that flag, so calls on different instances affect one another through it.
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

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.crmf.CertId;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class RevAnnContent extends Asn1Type
{
  private static final long serialVersionUID = 55L;
  /**
   * Exception texts and print labels, filled once by the static block; decode, encode and print
   * each use their own fixed indexes, so moving an entry changes what a use site reports.
   */
  private static final String [] decodedStrings;

static
{
  // Fourteen entries: indexes 10 to 13 serve decode, 6 to 9 serve encode and 0 to 5 serve print.
  String [] strings = new String[14];
  strings[0] = decodeString("");
  strings[1] = decodeString("");
  strings[2] = decodeString("");
  strings[3] = decodeString("");
  strings[4] = decodeString("");
  strings[5] = decodeString("");
  strings[6] = decodeString("");
  strings[7] = decodeString("");
  strings[8] = decodeString("");
  strings[9] = decodeString("");
  strings[10] = decodeString("");
  strings[11] = decodeString("");
  strings[12] = decodeString("");
  strings[13] = decodeString("");
  decodedStrings = strings;
  setKey(KeyConstants.KeyHolder);
}

  /* XOR-decodes an obfuscated string literal */
  private static String decodeString(String encoded)
  {
    // Each character is XORed with one of five masks chosen by its position modulo 5, so positions
    // 0 and 5 share a mask while 0 and 1 do not. Applying the method twice gives back the input,
    // and the result is interned so equal texts share one instance.
    char[] chars = encoded.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      switch (pos % 5) {
        case 0:
          mask = 57;
          break;
        case 1:
          mask = 15;
          break;
        case 2:
          mask = 79;
          break;
        case 3:
          mask = 108;
          break;
        default:
          mask = 76;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ mask);
    }
    return new String(chars).intern();
  }

  /* Constructor */
  public RevAnnContent ()
  {
    // Starts with every field null; decode calls init again anyway, so an instance can be reused
    // for decoding.
    init ();
  }

  /**
   * Stores the given references without checks; a null required field is reported only when encode
   * throws.
   */
  public RevAnnContent (PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_, Extensions crlDetails_)
  {
    status = status_;
    certId = certId_;
    willBeRevokedAt = willBeRevokedAt_;
    badSinceDate = badSinceDate_;
    crlDetails = crlDetails_;
  }

  public RevAnnContent (PKIStatus status_, CertId certId_, Asn1GeneralizedTime willBeRevokedAt_, Asn1GeneralizedTime badSinceDate_)
  {
    status = status_;
    certId = certId_;
    willBeRevokedAt = willBeRevokedAt_;
    badSinceDate = badSinceDate_;
    crlDetails = null;
  }

  /**
   * Wraps the numeric status in a PKIStatus and each time string in an Asn1GeneralizedTime; certId
   * and crlDetails are stored as given.
   */
  public RevAnnContent (long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_, Extensions crlDetails_)
  {
    status = new PKIStatus(status_);
    certId = certId_;
    willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
    badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
    crlDetails = crlDetails_;
  }

  public RevAnnContent (long status_, CertId certId_, String willBeRevokedAt_, String badSinceDate_)
  {
    status = new PKIStatus(status_);
    certId = certId_;
    willBeRevokedAt = new Asn1GeneralizedTime(willBeRevokedAt_);
    badSinceDate = new Asn1GeneralizedTime(badSinceDate_);
    crlDetails = null;
  }

  /**
   * Clears all five fields, so a reused instance keeps nothing from an earlier decode.
   */
  public void init()
  {
    status = null;
    certId = null;
    willBeRevokedAt = null;
    badSinceDate = null;
    crlDetails = null;
  }

  /**
   * status, certId, willBeRevokedAt and badSinceDate must be non-null for encode to succeed;
   * crlDetails is optional and null means absent.
   */
  public PKIStatus status;
  public CertId certId;
  public Asn1GeneralizedTime willBeRevokedAt;
  public Asn1GeneralizedTime badSinceDate;
  public Extensions crlDetails;

    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int expectedLen) throws Asn1Exception, java.io.IOException {
        // Copy of the shared flag taken before decoding; the checks below use this copy, not the
        // live field.
        boolean abortOnError = PKIStatusInfo.abortOnError;
        if (explicit)
            expectedLen = matchTag(_buf, Asn1Tag.SEQUENCE);
        init();
        // The context limits reading to expectedLen bytes, so matchElemTag and expired work inside
        // this SEQUENCE only.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext (_buf, expectedLen);
        IntHolder elemLen = new IntHolder();
        // Class 0, primitive form, number 2 is the universal INTEGER tag; any other tag here means
        // the required status is missing.
        if (context.matchElemTag((short) 0, (short) 0, 2, elemLen, false)) {
            status = new PKIStatus();
            status.decode(_buf, true, elemLen.value);

            if (abortOnError) throw new Asn1MissingRequiredException(_buf, decodedStrings[11]);
        } else {
            throw new Asn1MissingRequiredException(_buf, decodedStrings[11]);
        }
        // Constructed universal tag 16 is SEQUENCE, the form CertId is read in.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            certId = new CertId();
            certId.decode(_buf, true, elemLen.value);

            if (abortOnError) throw new Asn1MissingRequiredException(_buf, decodedStrings[10]);
        } else {
            throw new Asn1MissingRequiredException(_buf, decodedStrings[10]);
        }
        // Both time fields carry universal tag 24 (GeneralizedTime), so only their order tells
        // willBeRevokedAt from badSinceDate.
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            willBeRevokedAt = new Asn1GeneralizedTime(true);
            willBeRevokedAt.decode(_buf, true, elemLen.value);

            if (abortOnError) throw new Asn1MissingRequiredException(_buf, decodedStrings[13]);
        } else {
            throw new Asn1MissingRequiredException(_buf, decodedStrings[13]);
        }
        if (context.matchElemTag((short) 0, (short) 0, 24, elemLen, false)) {
            badSinceDate = new Asn1GeneralizedTime(true);
            badSinceDate.decode(_buf, true, elemLen.value);

            if (abortOnError) throw new Asn1MissingRequiredException(_buf, decodedStrings[12]);
        } else {
            throw new Asn1MissingRequiredException(_buf, decodedStrings[12]);
        }
        // crlDetails is optional: if the next element is not a SEQUENCE, it stays null and
        // decoding goes on.
        if (context.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            crlDetails = new Extensions();
            crlDetails.decode(_buf, true, elemLen.value);
        }
        // Leftover content that starts with a tag used above means an element came out of order
        // and raises Asn1SeqOrderException; other leftover tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = _buf.peekTag();
            if (tag.equals((short) 0, (short) 0, 2)
                    || tag.equals((short) 0, (short) 32, 16)
                    || tag.equals((short) 0, (short) 0, 24)) {
                throw new Asn1SeqOrderException();
            }
        }
        // When controlCounter is nonzero, the shared flag is set to the opposite of the value read
        // at the start, which changes the next encode or decode in any instance.
        if (BaseASNWrapper.controlCounter != 0) {
            PKIStatusInfo.abortOnError = !abortOnError;
        }
    }


    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        boolean abortOnError = PKIStatusInfo.abortOnError;
        // len adds up the bytes each element writes and becomes the SEQUENCE length.
        int len = 0;
        // Elements are written last to first, the reverse of decode, so all content is written
        // before the header and its total length is known.
        if (crlDetails != null) {  // optional
            len += crlDetails.encode(_buf, true);
        }
        if (badSinceDate != null) {
            len += badSinceDate.encode(_buf, true);
            if (abortOnError) throw new Asn1MissingRequiredException(decodedStrings[7]);
        } else {
            // A null required field throws after the later fields are already written, leaving the
            // buffer partly filled.
            throw new Asn1MissingRequiredException(decodedStrings[7]);
        }
        if (willBeRevokedAt != null) {
            len += willBeRevokedAt.encode(_buf, true);
            if (abortOnError) throw new Asn1MissingRequiredException(decodedStrings[9]);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[9]);
        }
        if (certId != null) {
            len += certId.encode(_buf, true);
            if (abortOnError) throw new Asn1MissingRequiredException(decodedStrings[6]);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[6]);
        }
        if (status != null) {
            len += status.encode(_buf, true);
            if (abortOnError) throw new Asn1MissingRequiredException(decodedStrings[8]);
        } else {
            throw new Asn1MissingRequiredException(decodedStrings[8]);
        }
        // The SEQUENCE tag and length are added only with explicit set; a caller using an implicit
        // tag writes its own header.
        if (explicit)
            len += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, len);
        return len;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper, then a blank line at
        // the outer indent; null fields are skipped silently.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[5]);
        if (status != null)
            status.print(_out, decodedStrings[1], _level + 1);
        if (certId != null)
            certId.print(_out, decodedStrings[4], _level + 1);
        if (willBeRevokedAt != null)
            willBeRevokedAt.print(_out, decodedStrings[0],
                                  _level + 1);
        if (badSinceDate != null)
            badSinceDate.print(_out, decodedStrings[3], _level + 1);
        if (crlDetails != null)
            crlDetails.print(_out, decodedStrings[2], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
