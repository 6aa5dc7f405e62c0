/*
 * Holds a fixed record of fourteen text, digit-string and time values and converts it to and from
 * BER as a SEQUENCE whose members carry context tags [0] through [13] in declaration order. decode
 * clears the fields with init, then reads each tagged member in strict order, checks its length
 * range and fails when any member is absent or a known tag appears again afterward. encode checks
 * the same length ranges but writes the members from last to first, each content before its own
 * tag and length, because the encode buffer is filled from the back. print writes an indented text
 * dump of whichever fields are non-null.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Every field is public and required, with no defaults, so decode fills all fourteen and encode
 * reads all fourteen without null checks.
 */
public class IdentityRegistryData extends Asn1Type
{
  /**
   * Tag [0]; decode and encode both require a getLength() from 1 to 3.
   */
  public Asn1UTF8String bookletSerialNumber;
  /**
   * Tag [1]; length must be from 1 to 6.
   */
  public Asn1UTF8String bookletNumber;
  /**
   * Tag [2]; the only digit field allowed up to 7, with a minimum of 1.
   */
  public Asn1NumericString registryNumber;
  /**
   * Tag [3]; length from 2 to 32, the same range as district and registeredIn.
   */
  public Asn1UTF8String city;
  public Asn1NumericString cityCode;
  /**
   * Tag [5]; the widest range in the record, 2 to 64.
   */
  public Asn1UTF8String cityWard;
  public Asn1NumericString cityWardCode;
  public Asn1UTF8String district;
  /**
   * Tags [8], [9] and [10] on these three fields share the range 1 to 6.
   */
  public Asn1NumericString volumeNumber;
  public Asn1NumericString familyRowNumber;
  public Asn1NumericString personRowNumber;
  public Asn1UTF8String registeredIn;
  /**
   * Tag [12]; length from 2 to 24.
   */
  public Asn1UTF8String registryReason;
  /**
   * Tag [13]; the only field with no length check in either direction.
   */
  public Asn1GeneralizedTime registryDate;

  /**
   * Leaves every field null, so the caller must either decode into this object or set all fourteen
   * fields before calling encode, which dereferences each one.
   */
  public IdentityRegistryData () 
  {
    init();
  }

  /**
   * Stores the given references as they are, with no length checks; a value out of range is only
   * rejected later, when encode runs.
   */
  public IdentityRegistryData
    (Asn1UTF8String bookletSerialNumber_,
     Asn1UTF8String bookletNumber_,
     Asn1NumericString registryNumber_,
     Asn1UTF8String city_,
     Asn1NumericString cityCode_,
     Asn1UTF8String cityWard_,
     Asn1NumericString cityWardCode_,
     Asn1UTF8String district_,
     Asn1NumericString volumeNumber_,
     Asn1NumericString familyRowNumber_,
     Asn1NumericString personRowNumber_,
     Asn1UTF8String registeredIn_,
     Asn1UTF8String registryReason_,
     Asn1GeneralizedTime registryDate_)
  {
    bookletSerialNumber = bookletSerialNumber_;
    bookletNumber = bookletNumber_;
    registryNumber = registryNumber_;
    city = city_;
    cityCode = cityCode_;
    cityWard = cityWard_;
    cityWardCode = cityWardCode_;
    district = district_;
    volumeNumber = volumeNumber_;
    familyRowNumber = familyRowNumber_;
    personRowNumber = personRowNumber_;
    registeredIn = registeredIn_;
    registryReason = registryReason_;
    registryDate = registryDate_;
  }

  /**
   * Wraps each string in its ASN.1 type, with the UTF8 and numeric kinds matching the typed
   * constructor above; lengths are not checked here, so bad input surfaces only at encode.
   */
  public IdentityRegistryData
    (String bookletSerialNumber_,
     String bookletNumber_,
     String registryNumber_,
     String city_,
     String cityCode_,
     String cityWard_,
     String cityWardCode_,
     String district_,
     String volumeNumber_,
     String familyRowNumber_,
     String personRowNumber_,
     String registeredIn_,
     String registryReason_,
     String registryDate_)
  {
    bookletSerialNumber = new Asn1UTF8String (bookletSerialNumber_);
    bookletNumber = new Asn1UTF8String (bookletNumber_);
    registryNumber = new Asn1NumericString (registryNumber_);
    city = new Asn1UTF8String (city_);
    cityCode = new Asn1NumericString (cityCode_);
    cityWard = new Asn1UTF8String (cityWard_);
    cityWardCode = new Asn1NumericString (cityWardCode_);
    district = new Asn1UTF8String (district_);
    volumeNumber = new Asn1NumericString (volumeNumber_);
    familyRowNumber = new Asn1NumericString (familyRowNumber_);
    personRowNumber = new Asn1NumericString (personRowNumber_);
    registeredIn = new Asn1UTF8String (registeredIn_);
    registryReason = new Asn1UTF8String (registryReason_);
    registryDate = new Asn1GeneralizedTime (registryDate_);
  }

  /**
   * Also called at the start of decode, so a decode that throws partway leaves the fields before
   * the failure set and all later ones null.
   */
  public void init()
  {
    bookletSerialNumber = null;
    bookletNumber = null;
    registryNumber = null;
    city = null;
    cityCode = null;
    cityWard = null;
    cityWardCode = null;
    district = null;
    volumeNumber = null;
    familyRowNumber = null;
    personRowNumber = null;
    registeredIn = null;
    registryReason = null;
    registryDate = null;
  }

  /**
   * Reads members in fixed tag order; a missing member raises Asn1MissingRequiredException and a
   * length outside its range raises Asn1ConsVioException naming the field and its actual length.
   */
  @Override
  public void decode
    (Asn1BerDecodeBuffer _b, boolean _explicit, int implLen)
    throws Asn1Exception, IOException
  {
    // When explicit, matchTag consumes the outer SEQUENCE tag and returns its content length;
    // otherwise the caller has already read the tag and passes that length in.
    int llen = _explicit ? (matchTag(_b, Asn1Tag.SEQUENCE)) : implLen;
    Asn1BerDecodeContext _context;
    Asn1Tag _tag;
    IntHolder elemLen = new IntHolder();

    // Clears any values from an earlier use of this object, so no field from a previous decode
    // survives into this one.
    init();
    // The context limits reading to llen bytes, which lets matchElemTag and expired tell when the
    // sequence content runs out.
    _context = new Asn1BerDecodeContext (_b, llen);
    // decode field bookletSerialNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 0, elemLen, true))
    {
      // matchElemTag only succeeds when the next tag is context [0] and stores the content length
      // in elemLen; the value is then decoded implicitly with that length because the [0] tag
      // replaces the string's own universal tag.
      bookletSerialNumber = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)bookletSerialNumber).decode
        (_b, false, elemLen.value);
      // The check runs after decoding, so a 4-unit value is fully read and then rejected with
      // Asn1ConsVioException carrying 4.
      if (bookletSerialNumber.getLength() < 1 || bookletSerialNumber.getLength() > 3)
        throw new Asn1ConsVioException ("bookletSerialNumber.getLength()", bookletSerialNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field bookletNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 1, elemLen, true))
    {
      // Because members are matched strictly in order, a [1] that arrives before [0] makes the [0]
      // check fail, and it is reported as a missing required field rather than an ordering error.
      bookletNumber = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)bookletNumber).decode
        (_b, false, elemLen.value);
      if (bookletNumber.getLength() < 1 || bookletNumber.getLength() > 6)
        throw new Asn1ConsVioException ("bookletNumber.getLength()", bookletNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field registryNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 2, elemLen, true))
    {
      registryNumber = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)registryNumber).decode
        (_b, false, elemLen.value);
      if (registryNumber.getLength() < 1 || registryNumber.getLength() > 7)
        throw new Asn1ConsVioException ("registryNumber.getLength()", registryNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field city
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 3, elemLen, true))
    {
      city = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)city).decode
        (_b, false, elemLen.value);
      // city, district and registeredIn need at least 2, so a 1-unit value fails here even though
      // the digit fields accept 1.
      if (city.getLength() < 2 || city.getLength() > 32)
        throw new Asn1ConsVioException ("city.getLength()", city.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field cityCode
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 4, elemLen, true))
    {
      cityCode = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)cityCode).decode
        (_b, false, elemLen.value);
      if (cityCode.getLength() < 1 || cityCode.getLength() > 3)
        throw new Asn1ConsVioException ("cityCode.getLength()", cityCode.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field cityWard
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 5, elemLen, true))
    {
      cityWard = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)cityWard).decode
        (_b, false, elemLen.value);
      // cityWard accepts up to 64, twice the limit of the other place-name fields.
      if (cityWard.getLength() < 2 || cityWard.getLength() > 64)
        throw new Asn1ConsVioException ("cityWard.getLength()", cityWard.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field cityWardCode
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 6, elemLen, true))
    {
      cityWardCode = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)cityWardCode).decode
        (_b, false, elemLen.value);
      if (cityWardCode.getLength() < 1 || cityWardCode.getLength() > 6)
        throw new Asn1ConsVioException ("cityWardCode.getLength()", cityWardCode.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field district
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 7, elemLen, true))
    {
      district = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)district).decode
        (_b, false, elemLen.value);
      if (district.getLength() < 2 || district.getLength() > 32)
        throw new Asn1ConsVioException ("district.getLength()", district.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field volumeNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 8, elemLen, true))
    {
      volumeNumber = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)volumeNumber).decode
        (_b, false, elemLen.value);
      if (volumeNumber.getLength() < 1 || volumeNumber.getLength() > 6)
        throw new Asn1ConsVioException ("volumeNumber.getLength()", volumeNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field familyRowNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 9, elemLen, true))
    {
      familyRowNumber = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)familyRowNumber).decode
        (_b, false, elemLen.value);
      if (familyRowNumber.getLength() < 1 || familyRowNumber.getLength() > 6)
        throw new Asn1ConsVioException ("familyRowNumber.getLength()", familyRowNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field personRowNumber
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 10, elemLen, true))
    {
      personRowNumber = new Asn1NumericString ();
      ((com.solnero.asn1j.runtime.Asn1NumericString)personRowNumber).decode
        (_b, false, elemLen.value);
      if (personRowNumber.getLength() < 1 || personRowNumber.getLength() > 6)
        throw new Asn1ConsVioException ("personRowNumber.getLength()", personRowNumber.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field registeredIn
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 11, elemLen, true))
    {
      registeredIn = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)registeredIn).decode
        (_b, false, elemLen.value);
      if (registeredIn.getLength() < 2 || registeredIn.getLength() > 32)
        throw new Asn1ConsVioException ("registeredIn.getLength()", registeredIn.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field registryReason
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 12, elemLen, true))
    {
      registryReason = new Asn1UTF8String ();
      ((com.solnero.asn1j.runtime.Asn1UTF8String)registryReason).decode
        (_b, false, elemLen.value);
      if (registryReason.getLength() < 2 || registryReason.getLength() > 24)
        throw new Asn1ConsVioException ("registryReason.getLength()", registryReason.getLength());
    }
    else throw new Asn1MissingRequiredException (_b);
    // decode field registryDate
    if (_context.matchElemTag (Asn1Tag.CTXT, (short) 0, 13, elemLen, true))
    {
      // The date gets no length check after decoding, unlike every earlier member.
      registryDate = new Asn1GeneralizedTime (true);
      ((com.solnero.asn1j.runtime.Asn1GeneralizedTime)registryDate).decode
        (_b, false, elemLen.value);
    }
    else throw new Asn1MissingRequiredException (_b);
    // Runs only when bytes are left inside the sequence after member [13] has been read.
    if (!_context.expired())
    {
      // peekTag looks at the next tag without consuming it, so any unknown trailing data stays in
      // the buffer.
      _tag = _b.peekTag();
      // A leftover tag from [0] to [13] means a member repeated or out of place, which raises
      // Asn1SeqOrderException; any other tag, say [20], passes without error and is not consumed.
      if (_tag.equals(Asn1Tag.CTXT, (short) 0, 0) || _tag.equals(Asn1Tag.CTXT, (short) 0, 1)
          || _tag.equals(Asn1Tag.CTXT, (short) 0, 2) ||
        _tag.equals(Asn1Tag.CTXT, (short) 0, 3) || _tag.equals(Asn1Tag.CTXT, (short) 0, 4)
          || _tag.equals(Asn1Tag.CTXT, (short) 0, 5) ||
        _tag.equals(Asn1Tag.CTXT, (short) 0, 6) || _tag.equals(Asn1Tag.CTXT, (short) 0, 7)
          || _tag.equals(Asn1Tag.CTXT, (short) 0, 8) ||
        _tag.equals(Asn1Tag.CTXT, (short) 0, 9) || _tag.equals(Asn1Tag.CTXT, (short) 0, 10)
          || _tag.equals(Asn1Tag.CTXT, (short) 0, 11) ||
        _tag.equals(Asn1Tag.CTXT, (short) 0, 12) || _tag.equals(Asn1Tag.CTXT, (short) 0, 13))
        throw new Asn1SeqOrderException ();
    }
  }

  /**
   * Returns the total number of bytes written, including the outer SEQUENCE header when explicit
   * is true.
   */
  public int encode
    (Asn1BerEncodeBuffer _b, boolean _explicit)
    throws Asn1Exception
  {
    // Running total of bytes written for all members; len is reused as the size of one member at a
    // time.
    int _aal = 0;
    int len;

      // encode field registryDate
    len = registryDate.encode (_b, false);
    // The tag and length go in after the content because the length must be known first and the
    // buffer grows toward the front; for example, 15 content bytes plus one tag byte and one
    // short-form length byte give len 17.
    len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 13, len);
    _aal += len;
      // encode field registryReason
    if (registryReason.getLength() >= 2 && registryReason.getLength() <= 24)
    {
      // Each range test mirrors the one in decode, so encode never writes a value that decode
      // would reject; a value outside the range throws before anything for this field is written.
      len = registryReason.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 12, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("registryReason.getLength()", registryReason.getLength());
      // encode field registeredIn
    if (registeredIn.getLength() >= 2 && registeredIn.getLength() <= 32)
    {
      len = registeredIn.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 11, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("registeredIn.getLength()", registeredIn.getLength());
      // encode field personRowNumber
    if (personRowNumber.getLength() >= 1 && personRowNumber.getLength() <= 6)
    {
      // Fields are written from [13] down to [0] so that, read from the front of the finished
      // buffer, they appear in ascending tag order as decode expects.
      len = personRowNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 10, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("personRowNumber.getLength()", personRowNumber.getLength());
      // encode field familyRowNumber
    if (familyRowNumber.getLength() >= 1 && familyRowNumber.getLength() <= 6)
    {
      len = familyRowNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 9, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("familyRowNumber.getLength()", familyRowNumber.getLength());
      // encode field volumeNumber
    if (volumeNumber.getLength() >= 1 && volumeNumber.getLength() <= 6)
    {
      len = volumeNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 8, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("volumeNumber.getLength()", volumeNumber.getLength());
      // encode field district
    if (district.getLength() >= 2 && district.getLength() <= 32)
    {
      len = district.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 7, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("district.getLength()", district.getLength());
      // encode field cityWardCode
    if (cityWardCode.getLength() >= 1 && cityWardCode.getLength() <= 6)
    {
      len = cityWardCode.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 6, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("cityWardCode.getLength()", cityWardCode.getLength());
      // encode field cityWard
    if (cityWard.getLength() >= 2 && cityWard.getLength() <= 64)
    {
      len = cityWard.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 5, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("cityWard.getLength()", cityWard.getLength());
      // encode field cityCode
    if (cityCode.getLength() >= 1 && cityCode.getLength() <= 3)
    {
      len = cityCode.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 4, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("cityCode.getLength()", cityCode.getLength());
      // encode field city
    if (city.getLength() >= 2 && city.getLength() <= 32)
    {
      len = city.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 3, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("city.getLength()", city.getLength());
      // encode field registryNumber
    if (registryNumber.getLength() >= 1 && registryNumber.getLength() <= 7)
    {
      len = registryNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 2, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("registryNumber.getLength()", registryNumber.getLength());
      // encode field bookletNumber
    if (bookletNumber.getLength() >= 1 && bookletNumber.getLength() <= 6)
    {
      len = bookletNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 1, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("bookletNumber.getLength()", bookletNumber.getLength());
      // encode field bookletSerialNumber
    if (bookletSerialNumber.getLength() >= 1 && bookletSerialNumber.getLength() <= 3)
    {
      // This is the last member written, so in the output it sits first, directly after the
      // optional SEQUENCE header.
      len = bookletSerialNumber.encode (_b, false);
      len += _b.encodeTagAndLength(Asn1Tag.CTXT, (short) 0, 0, len);
      _aal += len;
    }
    else throw new Asn1ConsVioException ("bookletSerialNumber.getLength()", bookletSerialNumber.getLength());
    // For example, a total of 100 bytes gets a SEQUENCE tag byte and a one-byte length, so 102 is
    // returned; with explicit false the caller must supply its own tag.
    if (_explicit) _aal += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    // Returned so that an enclosing encoder can add this size to its own total and write its own
    // tag and length in front of it.
    return _aal;
  }

  /**
   * Writes the name and an opening brace at the given level, then each member one level deeper,
   * then the closing brace.
   */
  @Override
  public void print
    (PrintStream _out, String _varName, int _level)
  {
    indent (_out, _level);
    _out.println (_varName + " {");

    // Each field is printed only when non-null, so an object that has not been decoded yet, or one
    // whose decode failed partway, can still be printed without throwing.
    if (bookletSerialNumber != null)
      bookletSerialNumber.print
        (_out, "bookletSerialNumber", _level + 1);
    if (bookletNumber != null)
      bookletNumber.print
        (_out, "bookletNumber", _level + 1);
    if (registryNumber != null)
      registryNumber.print
        (_out, "registryNumber", _level + 1);
    if (city != null)
      city.print
        (_out, "city", _level + 1);
    if (cityCode != null)
      cityCode.print
        (_out, "cityCode", _level + 1);
    if (cityWard != null)
      cityWard.print
        (_out, "cityWard", _level + 1);
    if (cityWardCode != null)
      cityWardCode.print
        (_out, "cityWardCode", _level + 1);
    if (district != null)
      district.print
        (_out, "district", _level + 1);
    if (volumeNumber != null)
      volumeNumber.print
        (_out, "volumeNumber", _level + 1);
    if (familyRowNumber != null)
      familyRowNumber.print
        (_out, "familyRowNumber", _level + 1);
    if (personRowNumber != null)
      personRowNumber.print
        (_out, "personRowNumber", _level + 1);
    if (registeredIn != null)
      registeredIn.print
        (_out, "registeredIn", _level + 1);
    if (registryReason != null)
      registryReason.print
        (_out, "registryReason", _level + 1);
    if (registryDate != null)
      registryDate.print
        (_out, "registryDate", _level + 1);

    // Indents the closing brace to the same level as the opening line so that nested records line
    // up.
    indent (_out, _level);
    _out.println ("}");
  }
}
