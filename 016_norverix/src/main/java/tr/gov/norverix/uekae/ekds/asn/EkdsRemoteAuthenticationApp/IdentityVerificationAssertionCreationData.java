/*
 * Converts a three-field ASN.1 SEQUENCE to and from BER: a two-octet assertion number tagged [0],
 * an integer timeout tagged [1] and a UTC time tagged [2], all required and primitive. decode
 * reads them in tag order and rejects a missing, repeated or out-of-order field. encode writes
 * them from [2] back to [0] so the buffer reads forward. The two-octet rule on assertionNumber is
 * checked on both paths, and print shows whichever fields are set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTCTime;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * <p>Description: ASN.1 type IdentityVerificationAssertionCreationData</p>
 */

public class IdentityVerificationAssertionCreationData extends Asn1Type {
// Member Variables

  public Asn1OctetString assertionNumber;

  /**
   * Tagged [1]; any integer value is accepted here.
   */
  public Asn1Integer assertionTimeout;

  public Asn1UTCTime creationTime;


// Constructors

  public IdentityVerificationAssertionCreationData() {
    // Starts with all fields null for decode to fill.
    init();
  }

  /**
   * Stores the given objects unchanged; the two-octet rule is only checked at encode.
   */
  public IdentityVerificationAssertionCreationData(
      Asn1OctetString assertionNumber_, Asn1Integer assertionTimeout_, Asn1UTCTime creationTime_) {
    assertionNumber = assertionNumber_;
    assertionTimeout = assertionTimeout_;
    creationTime = creationTime_;
  }

  /**
   * Wraps raw values: the byte array as an octet string, the long as an integer and the string as
   * a UTC time.
   */
  public IdentityVerificationAssertionCreationData(
      byte[] assertionNumber_, long assertionTimeout_, String creationTime_) {
    assertionNumber = new Asn1OctetString(assertionNumber_);
    assertionTimeout = new Asn1Integer(assertionTimeout_);
    creationTime = new Asn1UTCTime(creationTime_);
  }


// Member Methods
  public void init() {
    // Clears all three fields so a reused object carries nothing over from a previous decode.
    assertionNumber = null;
    assertionTimeout = null;
    creationTime = null;
  }


// This type is SEQUENCE
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    int llen;
    // Explicit decoding matches the universal SEQUENCE tag; implicit decoding relies on the length
    // the caller passes.
    llen = (explicit) ? (matchTag(buffer, Asn1Tag.SEQUENCE)) : (implicitLength);
    init();

    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
    Asn1Tag _tag;
    IntHolder elemLen = new IntHolder();

    if (_context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
      assertionNumber = new Asn1OctetString();
      assertionNumber.decode(buffer, false, elemLen.value);
      // Exactly two octets are required; one or three bytes decode fine but are rejected here.
      if ( !(assertionNumber.getLength() == 2))
        throw new Asn1ConsVioException("assertionNumber.getLength()", assertionNumber.getLength());

      if (_context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
        assertionTimeout = new Asn1Integer();
        assertionTimeout.decode(buffer, false, elemLen.value);
        if (_context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
          creationTime = new Asn1UTCTime(true);
          creationTime.decode(buffer, false, elemLen.value);
          // Remaining bytes in the sequence are tolerated unless the next tag repeats [0], [1] or
          // [2].
          if (!_context.expired()) {
            _tag = buffer.peekTag();
            if (_tag.equals((short) 128, (short) 0, 0) ||
                _tag.equals((short) 128, (short) 0, 1) ||
                _tag.equals((short) 128, (short) 0, 2)) {
              throw new Asn1SeqOrderException();
            }
          }
        }
        else {
          throw new Asn1MissingRequiredException(buffer);
        }
      }
      else {
        throw new Asn1MissingRequiredException(buffer);
      }
    }
    else {
      throw new Asn1MissingRequiredException(buffer);
    }
  }


  /**
   * Writing back to front means creationTime is emitted first. A two-octet assertionNumber
   * contributes 2 content bytes plus a 2-byte header, 4 in all, to the returned total.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int _aal = 0;
    int len;

    len = creationTime.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
    _aal += len;

    len = assertionTimeout.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
    _aal += len;

    // The size check runs before any byte of assertionNumber is written, matching decode.
    if ( !(assertionNumber.getLength() == 2))
      throw new Asn1ConsVioException("assertionNumber.getLength()", assertionNumber.getLength());
    len = assertionNumber.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
    _aal += len;

    // Only an explicit call adds the SEQUENCE tag around the summed field lengths.
    if (explicit) {
      _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    }
    return _aal;
  }


  /**
   * Prints an indented block, skipping null fields.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + " {");
    if (assertionNumber != null) {
      assertionNumber.print(_out, "assertionNumber", _level + 1);
    }
    if (assertionTimeout != null) {
      assertionTimeout.print(_out, "assertionTimeout", _level + 1);
    }
    if (creationTime != null) {
      creationTime.print(_out, "creationTime", _level + 1);
    }
    indent(_out, _level);
    _out.println("}");
  }


}
