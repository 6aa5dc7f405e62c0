/*
 * Maps an application-tagged, constructed ASN.1 structure with six required fields to Java objects
 * and back using BER. Each field carries a context-specific tag, numbered 0 to 5 in a fixed order:
 * three primitive strings, two constructed components and a primitive enumerated role. decode
 * reads the fields in that order and rejects a missing, out-of-order or repeated one. encode
 * writes them from last to first so the buffer ends up in forward order. Both paths enforce the
 * same length ranges on cardHolderID and cardSerialNumber, and print dumps whichever fields are
 * set.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1IA5String;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.CardAccessDeviceSerialNumber;
import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.ServiceProviderApplicationLabel;
import tr.gov.norverix.uekae.ekds.asn.EkdsBaseDataDefs.ServiceRequestorRole;

/**
 * <p>Description: ASN.1 type IdentityIdentificationDataObject</p>
 */

public class IdentityIdentificationDataObject extends Asn1Type {
  // application class, constructed, tag number 7
  public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 7);

  /**
   * Tagged [0] on the wire; unlike the two strings below it, no length range is enforced on it
   * here.
   */
  public Asn1IA5String version;

  //[1..12]
  public Asn1NumericString cardHolderID;

  //[0..24]
  public Asn1UTF8String cardSerialNumber;

  /**
   * Tagged [3] and encoded as constructed, so its own encode and decode handle the inner content.
   */
  public CardAccessDeviceSerialNumber deviceSerialNumber;

  /**
   * Tagged [4], also constructed.
   */
  public ServiceProviderApplicationLabel appLabel;

  /**
   * Tagged [5]; it travels as an enumerated value and is rebuilt through
   * ServiceRequestorRole.valueOf on decode.
   */
  public ServiceRequestorRole requestorRole = null;


  /**
   * Leaves every field null, ready for decode to fill.
   */
  public IdentityIdentificationDataObject() {
    init();
  }

  /**
   * Stores the given objects as they are; no length check happens until encode.
   */
  public IdentityIdentificationDataObject(
      Asn1IA5String version_, Asn1NumericString cardHolderID_, Asn1UTF8String cardSerialNumber_, CardAccessDeviceSerialNumber deviceSerialNumber_,
      ServiceProviderApplicationLabel appLabel_, ServiceRequestorRole requestorRole_) {
    version = version_;
    cardHolderID = cardHolderID_;
    cardSerialNumber = cardSerialNumber_;
    deviceSerialNumber = deviceSerialNumber_;
    appLabel = appLabel_;
    requestorRole = requestorRole_;
  }

  /**
   * Wraps the three plain strings in their ASN.1 string types; the last three arguments are stored
   * unchanged.
   */
  public IdentityIdentificationDataObject(
      String version_, String cardHolderID_, String cardSerialNumber_, CardAccessDeviceSerialNumber deviceSerialNumber_,
      ServiceProviderApplicationLabel appLabel_, ServiceRequestorRole requestorRole_) {
    version = new Asn1IA5String(version_);
    cardHolderID = new Asn1NumericString(cardHolderID_);
    cardSerialNumber = new Asn1UTF8String(cardSerialNumber_);
    deviceSerialNumber = deviceSerialNumber_;
    appLabel = appLabel_;
    requestorRole = requestorRole_;
  }


  /**
   * Clears all six fields; decode calls it first so a reused object keeps no values from an
   * earlier message, and fields after a failed element stay null.
   */
  public void init() {
    version = null;
    cardHolderID = null;
    cardSerialNumber = null;
    deviceSerialNumber = null;
    appLabel = null;
    requestorRole = null;
  }


  /**
   * When explicit is true, the outer application tag 7 is matched and its length is used;
   * otherwise the caller has already consumed the tag and passes the content length as
   * implicitLength.
   */
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
    int llen;
    llen = (explicit) ? (matchTag(buffer, TAG)) : (implicitLength);
    init();

    // The context bounds reading to llen bytes, so matchElemTag and expired know where this
    // structure ends.
    Asn1BerDecodeContext _context = new Asn1BerDecodeContext(buffer, llen);
    Asn1Tag _tag;
    IntHolder elemLen = new IntHolder();
    int tval;

    // Each nested match consumes the next element only if its tag is the expected one; a mismatch
    // at any depth falls to the matching else branch and throws Asn1MissingRequiredException.
    if (_context.matchElemTag((short) 128, (short) 0, 0, elemLen, true)) {
      version = new Asn1IA5String();
      version.decode(buffer, false, elemLen.value);
      if (_context.matchElemTag((short) 128, (short) 0, 1, elemLen, true)) {
        cardHolderID = new Asn1NumericString();
        cardHolderID.decode(buffer, false, elemLen.value);
        // A cardHolderID of 13 digits, or an empty one, fails here after decoding, even though its
        // bytes were well formed.
        if ( !(cardHolderID.getLength() >= 1 && cardHolderID.getLength() <= 12))
          throw new Asn1ConsVioException("cardHolderID.getLength()", cardHolderID.getLength());

        if (_context.matchElemTag((short) 128, (short) 0, 2, elemLen, true)) {
          cardSerialNumber = new Asn1UTF8String();
          cardSerialNumber.decode(buffer, false, elemLen.value);
          // The lower bound 0 always holds for a length, so only strings longer than 24 characters
          // are rejected.
          if ( !(cardSerialNumber.getLength() >= 0 && cardSerialNumber.getLength() <= 24))
            throw new Asn1ConsVioException("cardSerialNumber.getLength()", cardSerialNumber.getLength());

          // Tag 3 is matched with the constructed flag 32, so a primitive [3] would not match and
          // would be reported as missing.
          if (_context.matchElemTag((short) 128, (short) 32, 3, elemLen, true)) {
            deviceSerialNumber = new CardAccessDeviceSerialNumber();
            deviceSerialNumber.decode(buffer, false, elemLen.value);
            if (_context.matchElemTag((short) 128, (short) 32, 4, elemLen, true)) {
              appLabel = new ServiceProviderApplicationLabel();
              appLabel.decode(buffer, false, elemLen.value);
              if (_context.matchElemTag((short) 128, (short) 0, 5, elemLen, true)) {
                // The enumerated content is read straight from the buffer using the role type's
                // tag with explicit off, then mapped to a role object by its integer value.
                tval = buffer.decodeEnumValue(ServiceRequestorRole.TAG, false, elemLen.value);
                requestorRole = ServiceRequestorRole.valueOf(tval);
                // Bytes left inside the structure after all six fields are checked: a repeat of
                // any known tag means a field appeared twice or out of order, while any other tag
                // is left unread without error.
                if (!_context.expired()) {
                  _tag = buffer.peekTag();
                  if (_tag.equals((short) 128, (short) 0, 0) ||
                      _tag.equals((short) 128, (short) 0, 1) ||
                      _tag.equals((short) 128, (short) 0, 2) ||
                      _tag.equals((short) 128, (short) 32, 3) ||
                      _tag.equals((short) 128, (short) 32, 4) ||
                      _tag.equals((short) 128, (short) 0, 5))
                    throw new Asn1SeqOrderException();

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
   * Writes fields in reverse, [5] first and [0] last, because each field's content is emitted
   * before its tag and length, so the buffer is filled from the end. Returns the total bytes
   * written; for example, an 11-digit cardHolderID adds 11 content bytes plus 2 header bytes for a
   * short-form length, 13 in all.
   */
  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
    int _aal = 0;
    int len;

    len = requestorRole.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 5, len);
    _aal += len;

    len = appLabel.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 32, 4, len);
    _aal += len;

    len = deviceSerialNumber.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 32, 3, len);
    _aal += len;

    // The same ranges as in decode are checked before writing, so an out-of-range value never
    // reaches the output.
    if ( !(cardSerialNumber.getLength() >= 0 && cardSerialNumber.getLength() <= 24))
      throw new Asn1ConsVioException("cardSerialNumber.getLength()", cardSerialNumber.getLength());
    len = cardSerialNumber.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 2, len);
    _aal += len;

    if ( !(cardHolderID.getLength() >= 1 && cardHolderID.getLength() <= 12))
      throw new Asn1ConsVioException("cardHolderID.getLength()", cardHolderID.getLength());
    len = cardHolderID.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 1, len);
    _aal += len;

    len = version.encode(buffer, false);
    len += buffer.encodeTagAndLength((short) 128, (short) 0, 0, len);
    _aal += len;

    // The outer application tag wraps the summed length of all six fields only when explicit; an
    // implicit caller supplies its own tag.
    if (explicit) {
      _aal += buffer.encodeTagAndLength(TAG, _aal);
    }
    return _aal;
  }

  /**
   * Prints a block indented by _level, with each set field one level deeper; null fields are
   * skipped, so a partly decoded object still prints.
   */
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    _out.println(_varName + " {");
    if (version != null) {
      version.print(_out, "version", _level + 1);
    }
    if (cardHolderID != null) {
      cardHolderID.print(_out, "cardHolderID", _level + 1);
    }
    if (cardSerialNumber != null) {
      cardSerialNumber.print(_out, "cardSerialNumber", _level + 1);
    }
    if (deviceSerialNumber != null) {
      deviceSerialNumber.print(_out, "deviceSerialNumber", _level + 1);
    }
    if (appLabel != null) {
      appLabel.print(_out, "appLabel", _level + 1);
    }
    if (requestorRole != null) {
      requestorRole.print(_out, "requestorRole", _level + 1);
    }
    indent(_out, _level);
    _out.println("}");
  }

}
