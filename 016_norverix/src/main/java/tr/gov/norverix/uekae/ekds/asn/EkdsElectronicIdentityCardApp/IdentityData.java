/*
 * Holds one identity record as seventeen fields and converts it to and from a BER-encoded ASN.1
 * SEQUENCE whose elements carry context-specific tags [0] through [16] in a fixed order. decode
 * first clears every field with init, then walks the tags in ascending order through a nested
 * chain of checks, decoding each element and checking its length or value range. It throws as soon
 * as a tag is missing or a bound is broken. encode walks the same fields in reverse, [16] down to
 * [0], re-checks the same bounds and can wrap the result in a SEQUENCE header. print dumps
 * whichever fields are non-null, and because each bound is written out in both decode and encode,
 * a changed range has to be changed in both.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsElectronicIdentityCardApp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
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
 * The public fields are the whole state; encode dereferences every one without a null check, so
 * all seventeen must be set before encoding, while decode and print both work with fields that are
 * null.
 */
public class IdentityData extends Asn1Type {
    /**
     * Tag [0]; decode and encode both accept a getLength of 1 to 12 only, so an 11-digit number
     * passes and a 13-digit one throws Asn1ConsVioException.
     */
    public Asn1NumericString citizenNumber;
    /**
     * Tag [1]; length must be 2 to 64, so a one-character value is rejected on both decode and
     * encode.
     */
    public Asn1UTF8String citizenName;
    /**
     * Tag [2]; same 2 to 64 bound as citizenName.
     */
    public Asn1UTF8String citizenSurname;
    /**
     * Tag [3]; bounded 0 to 64, so an empty value is accepted, unlike the name and surname.
     */
    public Asn1UTF8String citizenFatherName;
    /**
     * Tag [4]; bounded 0 to 64.
     */
    public Asn1UTF8String citizenFatherSurname;
    /**
     * Tag [5]; bounded 0 to 64.
     */
    public Asn1UTF8String citizenMotherName;
    /**
     * Tag [6]; bounded 0 to 64.
     */
    public Asn1UTF8String citizenMotherSurname;
    /**
     * Tag [7]; bounded 2 to 64, so unlike the parents' fields it cannot be empty.
     */
    public Asn1UTF8String citizenBirthplace;
    /**
     * Tag [8], the one element matched and written with form 32 (constructed); this class checks
     * no bound on it, its own decode and encode handle the contents.
     */
    public BirthDateData  citizenBirthDate;
    /**
     * Tag [9]; enumerated, read through the enum type's TAG constant and mapped with valueOf, with
     * no range check in this class.
     */
    public IdentityData_citizenSexuality citizenSexuality;
    /**
     * Tag [10]; read and written the same way as citizenSexuality.
     */
    public IdentityData_citizenMaritalStatus citizenMaritalStatus;
    /**
     * Tag [11]; bounded 0 to 24, the tightest string bound after the 12 of citizenNumber.
     */
    public Asn1UTF8String citizenStatus;
    /**
     * Tag [12]; bounded 0 to 64.
     */
    public Asn1UTF8String citizenFormerSurname;
    /**
     * Tag [13]; bounded 0 to 32.
     */
    public Asn1UTF8String citizenReligion;
    /**
     * Tag [14]; its value, not a length, is checked: 0 to 100 inclusive, so 100 passes and 101 or
     * -1 throws.
     */
    public Asn1Integer citizenHandicap;
    /**
     * Tag [15]; enumerated, handled like citizenSexuality.
     */
    public IdentityData_citizenBloodGroup citizenBloodGroup;
    /**
     * Tag [16], the last element; decode expects it to end the sequence and encode writes it
     * first.
     */
    public IdentityData_citizenBloodRhesusFactor citizenBloodRhesusFactor;

    /**
     * Leaves every field null, ready for decode to fill; encode cannot be called on such an object
     * until each field is assigned.
     */
    public IdentityData() {
        citizenSexuality = null;
        citizenMaritalStatus = null;
        citizenBloodGroup = null;
        citizenBloodRhesusFactor = null;
        // init nulls all seventeen fields, including the four set just above.
        init();
    }

    /**
     * Stores the given objects as they are, without checking any bound; an out-of-range length, a
     * handicap over 100 or a null only shows up when encode runs.
     */
    public IdentityData(Asn1NumericString citizenNumber_, Asn1UTF8String citizenName_, Asn1UTF8String citizenSurname_, Asn1UTF8String citizenFatherName_, Asn1UTF8String citizenFatherSurname_, Asn1UTF8String citizenMotherName_, Asn1UTF8String citizenMotherSurname_, Asn1UTF8String citizenBirthplace_, BirthDateData citizenBirthDate_, IdentityData_citizenSexuality citizenSexuality_, IdentityData_citizenMaritalStatus citizenMaritalStatus_, Asn1UTF8String citizenStatus_, Asn1UTF8String citizenFormerSurname_, Asn1UTF8String citizenReligion_, Asn1Integer citizenHandicap_, IdentityData_citizenBloodGroup citizenBloodGroup_, IdentityData_citizenBloodRhesusFactor citizenBloodRhesusFactor_) {
        citizenSexuality = null;
        citizenMaritalStatus = null;
        citizenBloodGroup = null;
        citizenBloodRhesusFactor = null;
        // Fields are assigned in tag order [0] to [16]; the four null assignments above are
        // overwritten here.
        citizenNumber = citizenNumber_;
        citizenName = citizenName_;
        citizenSurname = citizenSurname_;
        citizenFatherName = citizenFatherName_;
        citizenFatherSurname = citizenFatherSurname_;
        citizenMotherName = citizenMotherName_;
        citizenMotherSurname = citizenMotherSurname_;
        citizenBirthplace = citizenBirthplace_;
        citizenBirthDate = citizenBirthDate_;
        citizenSexuality = citizenSexuality_;
        citizenMaritalStatus = citizenMaritalStatus_;
        citizenStatus = citizenStatus_;
        citizenFormerSurname = citizenFormerSurname_;
        citizenReligion = citizenReligion_;
        citizenHandicap = citizenHandicap_;
        citizenBloodGroup = citizenBloodGroup_;
        citizenBloodRhesusFactor = citizenBloodRhesusFactor_;
    }

    /**
     * Wraps each String in the matching ASN.1 string type and the long in an Asn1Integer, while
     * the birth date and the four enumerated values are stored as passed. This constructor checks
     * no bound either, so a handicap of 150 or a one-letter name is accepted here and rejected by
     * encode.
     */
    public IdentityData(String citizenNumber_, String citizenName_, String citizenSurname_, String citizenFatherName_, String citizenFatherSurname_, String citizenMotherName_, String citizenMotherSurname_, String citizenBirthplace_, BirthDateData citizenBirthDate_, IdentityData_citizenSexuality citizenSexuality_, IdentityData_citizenMaritalStatus citizenMaritalStatus_, String citizenStatus_, String citizenFormerSurname_, String citizenReligion_, long citizenHandicap_, IdentityData_citizenBloodGroup citizenBloodGroup_, IdentityData_citizenBloodRhesusFactor citizenBloodRhesusFactor_){
    	
    	// Digits go into a NumericString for tag [0]; every other String argument becomes a
    	// UTF8String.
    	citizenNumber = new Asn1NumericString(citizenNumber_);
    	citizenName = new Asn1UTF8String(citizenName_);
    	citizenSurname = new Asn1UTF8String(citizenSurname_);
    	citizenFatherName = new Asn1UTF8String(citizenFatherName_);
    	citizenFatherSurname = new Asn1UTF8String(citizenFatherSurname_);
    	citizenMotherName = new Asn1UTF8String(citizenMotherName_);
    	citizenMotherSurname = new Asn1UTF8String(citizenMotherSurname_);
    	citizenBirthplace = new Asn1UTF8String(citizenBirthplace_);
    	// The birth date and enum objects are shared with the caller, not wrapped, so later
    	// changes to them show in this record.
    	citizenBirthDate = citizenBirthDate_;
    	citizenSexuality = citizenSexuality_;
    	citizenMaritalStatus = citizenMaritalStatus_;
    	citizenStatus = new Asn1UTF8String(citizenStatus_);
    	citizenFormerSurname = new Asn1UTF8String(citizenFormerSurname_);
    	citizenReligion = new Asn1UTF8String(citizenReligion_);
    	// The primitive long is always wrapped in a new Asn1Integer, so this constructor cannot
    	// leave citizenHandicap null.
    	citizenHandicap = new Asn1Integer(citizenHandicap_);
    	citizenBloodGroup = citizenBloodGroup_;
    	citizenBloodRhesusFactor = citizenBloodRhesusFactor_;
    	        
    }
    
    /**
     * Resets all seventeen fields to null; decode calls it first so values from an earlier decode
     * never survive, and a decode that throws leaves set only the fields read before the failure.
     */
    public void init() {
        citizenNumber = null;
        citizenName = null;
        citizenSurname = null;
        citizenFatherName = null;
        citizenFatherSurname = null;
        citizenMotherName = null;
        citizenMotherSurname = null;
        citizenBirthplace = null;
        citizenBirthDate = null;
        citizenSexuality = null;
        citizenMaritalStatus = null;
        citizenStatus = null;
        citizenFormerSurname = null;
        citizenReligion = null;
        citizenHandicap = null;
        citizenBloodGroup = null;
        citizenBloodRhesusFactor = null;
    }

    /**
     * explicit says whether the SEQUENCE tag and length still have to be read from the buffer;
     * when false, the caller has already consumed them and tagAndLength is used directly as the
     * content length.
     */
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean explicit, int tagAndLength) throws Asn1Exception, IOException {
        // Number of content bytes this sequence spans, which bounds the decode context created
        // below.
        int sequenceLength;
        if (explicit)
            sequenceLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);
        else
            sequenceLength = tagAndLength;
        // Must run before any element is read, so a failed decode never mixes old and new field
        // values.
        init();
        // The context limits tag matching to the sequenceLength bytes of this sequence, and its
        // expired check is what later decides whether anything is left after [16].
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(asn1BerDecodeBuffer, sequenceLength);
        // matchElemTag stores each matched element's length here, and the following decode call
        // takes it as the implicit content length.
        IntHolder intHolder = new IntHolder();
        // Each nesting level matches the next tag in order, class 128 (context-specific) with form
        // 0 (primitive); if [0] is not the first element, control falls to the outermost else and
        // Asn1MissingRequiredException is thrown.
        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 0, intHolder, true)) {
            // A fresh object per element, so nothing from a previous value is reused.
            citizenNumber = new Asn1NumericString();
            // decode is called with false because the context tag [0] replaces the NumericString's
            // own universal tag, leaving only content to read.
            citizenNumber.decode(asn1BerDecodeBuffer, false, intHolder.value);
            // Range check right after decoding: a length of 0 or 13 goes to the
            // Asn1ConsVioException naming citizenNumber, while 1 to 12 moves on to tag [1].
            if (citizenNumber.getLength() >= 1 && citizenNumber.getLength() <= 12) {
                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 1, intHolder, true)) {
                    citizenName = new Asn1UTF8String();
                    citizenName.decode(asn1BerDecodeBuffer, false, intHolder.value);
                    // A minimum of 2 means a single-character name is a constraint failure, not a
                    // missing element.
                    if (citizenName.getLength() >= 2 && citizenName.getLength() <= 64) {
                        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 2, intHolder, true)) {
                            citizenSurname = new Asn1UTF8String();
                            citizenSurname.decode(asn1BerDecodeBuffer, false, intHolder.value);
                            if (citizenSurname.getLength() >= 2 && citizenSurname.getLength() <= 64) {
                                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 3, intHolder, true)) {
                                    citizenFatherName = new Asn1UTF8String();
                                    citizenFatherName.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                    // A getLength of 0 always meets the lower bound, so for this
                                    // field only the upper bound of 64 can fail.
                                    if (citizenFatherName.getLength() >= 0 && citizenFatherName.getLength() <= 64) {
                                        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 4, intHolder, true)) {
                                            citizenFatherSurname = new Asn1UTF8String();
                                            citizenFatherSurname.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                            if (citizenFatherSurname.getLength() >= 0 && citizenFatherSurname.getLength() <= 64) {
                                                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 5, intHolder, true)) {
                                                    citizenMotherName = new Asn1UTF8String();
                                                    citizenMotherName.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                    if (citizenMotherName.getLength() >= 0 && citizenMotherName.getLength() <= 64) {
                                                        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 6, intHolder, true)) {
                                                            citizenMotherSurname = new Asn1UTF8String();
                                                            citizenMotherSurname.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                            if (citizenMotherSurname.getLength() >= 0 && citizenMotherSurname.getLength() <= 64) {
                                                                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 7, intHolder, true)) {
                                                                    citizenBirthplace = new Asn1UTF8String();
                                                                    citizenBirthplace.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                    // Birthplace returns to the minimum of 2 used for
                                                                    // the citizen's own name and surname.
                                                                    if (citizenBirthplace.getLength() >= 2 && citizenBirthplace.getLength() <= 64) {
                                                                        // Form 32 marks [8] as constructed, as the birth
                                                                        // date holds nested elements; matching it with form
                                                                        // 0 would not find this element.
                                                                        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 32, 8, intHolder, true)) {
                                                                            citizenBirthDate = new BirthDateData();
                                                                            // BirthDateData decodes its own inner elements
                                                                            // within the length matched for [8]; this class adds
                                                                            // no check afterwards.
                                                                            citizenBirthDate.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                            // The enumerated elements [9], [10], [15] and [16]
                                                                            // use the opposite pairing of flags from the string
                                                                            // fields: the match passes false, and
                                                                            // decodeEnumValue then reads with the enum type's
                                                                            // own TAG and true.
                                                                            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 9, intHolder, false)) {
                                                                                int sexualityValue = asn1BerDecodeBuffer.decodeEnumValue(IdentityData_citizenSexuality.TAG, true, intHolder.value);
                                                                                // valueOf turns the decoded integer into the enum
                                                                                // instance; any handling of a number outside the
                                                                                // enumeration belongs to that type, and nothing is
                                                                                // checked here.
                                                                                citizenSexuality = IdentityData_citizenSexuality.valueOf(sexualityValue);
                                                                                if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 10, intHolder, false)) {
                                                                                    int maritalStatusValue = asn1BerDecodeBuffer.decodeEnumValue(IdentityData_citizenMaritalStatus.TAG, true, intHolder.value);
                                                                                    citizenMaritalStatus = IdentityData_citizenMaritalStatus.valueOf(maritalStatusValue);
                                                                                    // From tag [11] on, the remaining strings follow the
                                                                                    // same match, decode and range-check pattern with
                                                                                    // their own bounds.
                                                                                    if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 11, intHolder, true)) {
                                                                                        citizenStatus = new Asn1UTF8String();
                                                                                        citizenStatus.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                                        // Status is capped at 24, shorter than the other
                                                                                        // names, so a 25-character status throws here.
                                                                                        if (citizenStatus.getLength() >= 0 && citizenStatus.getLength() <= 24) {
                                                                                            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 12, intHolder, true)) {
                                                                                                citizenFormerSurname = new Asn1UTF8String();
                                                                                                citizenFormerSurname.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                                                if (citizenFormerSurname.getLength() >= 0 && citizenFormerSurname.getLength() <= 64) {
                                                                                                    if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 13, intHolder, true)) {
                                                                                                        citizenReligion = new Asn1UTF8String();
                                                                                                        citizenReligion.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                                                        // Religion is capped at 32; for example a getLength
                                                                                                        // of 33 throws after [0] to [12] have already been
                                                                                                        // assigned.
                                                                                                        if (citizenReligion.getLength() >= 0 && citizenReligion.getLength() <= 32) {
                                                                                                            if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 14, intHolder, true)) {
                                                                                                                citizenHandicap = new Asn1Integer();
                                                                                                                citizenHandicap.decode(asn1BerDecodeBuffer, false, intHolder.value);
                                                                                                                // Unlike the strings, the integer's value is
                                                                                                                // checked, so 0 and 100 pass while 101 throws.
                                                                                                                if (citizenHandicap.value >= 0L && citizenHandicap.value <= 100L) {
                                                                                                                    if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 15, intHolder, false)) {
                                                                                                                        int bloodGroupValue = asn1BerDecodeBuffer.decodeEnumValue(IdentityData_citizenBloodGroup.TAG, true, intHolder.value);
                                                                                                                        citizenBloodGroup = IdentityData_citizenBloodGroup.valueOf(bloodGroupValue);
                                                                                                                        if (asn1BerDecodeContext.matchElemTag((short) 128, (short) 0, 16, intHolder, false)) {
                                                                                                                            int rhesusFactorValue = asn1BerDecodeBuffer.decodeEnumValue(IdentityData_citizenBloodRhesusFactor.TAG, true, intHolder.value);
                                                                                                                            citizenBloodRhesusFactor = IdentityData_citizenBloodRhesusFactor.valueOf(rhesusFactorValue);
                                                                                                                            // Once all seventeen elements are read, any bytes
                                                                                                                            // still left inside the sequence are inspected.
                                                                                                                            if (!asn1BerDecodeContext.expired()) {
                                                                                                                                // peekTag looks at the next tag without consuming
                                                                                                                                // it.
                                                                                                                                Asn1Tag asn1Tag = asn1BerDecodeBuffer.peekTag();
                                                                                                                                // A leftover element carrying any tag from [0] to
                                                                                                                                // [16] means a field appeared twice or out of order,
                                                                                                                                // so Asn1SeqOrderException is thrown; a leftover
                                                                                                                                // with any other tag causes no exception here.
                                                                                                                                if (asn1Tag.equals((short) 128, (short) 0, 0) || asn1Tag.equals((short) 128, (short) 0, 1) || asn1Tag.equals((short) 128, (short) 0, 2) || asn1Tag.equals((short) 128, (short) 0, 3) || asn1Tag.equals((short) 128, (short) 0, 4) || asn1Tag.equals((short) 128, (short) 0, 5) || asn1Tag.equals((short) 128, (short) 0, 6) || asn1Tag.equals((short) 128, (short) 0, 7) || asn1Tag.equals((short) 128, (short) 32, 8) || asn1Tag.equals((short) 128, (short) 0, 9) || asn1Tag.equals((short) 128, (short) 0, 10) || asn1Tag.equals((short) 128, (short) 0, 11) || asn1Tag.equals((short) 128, (short) 0, 12) || asn1Tag.equals((short) 128, (short) 0, 13) || asn1Tag.equals((short) 128, (short) 0, 14) || asn1Tag.equals((short) 128, (short) 0, 15) || asn1Tag.equals((short) 128, (short) 0, 16))
                                                                                                                                    throw new Asn1SeqOrderException();
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            // Reached when [16] does not follow [15]; every
                                                                                                                            // missing-tag branch throws this same exception
                                                                                                                            // type, with the fields decoded before it left set.
                                                                                                                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Reports the handicap value itself, for example
                                                                                                                    // 101, instead of a length.
                                                                                                                    throw new Asn1ConsVioException("citizenHandicap.value", citizenHandicap.value);
                                                                                                                }
                                                                                                            } else {
                                                                                                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                                            }
                                                                                                        } else {
                                                                                                            // Names the religion length that broke the 0 to 32
                                                                                                            // bound.
                                                                                                            throw new Asn1ConsVioException("citizenReligion.getLength()", citizenReligion.getLength());
                                                                                                        }
                                                                                                    } else {
                                                                                                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                                    }
                                                                                                } else {
                                                                                                    throw new Asn1ConsVioException("citizenFormerSurname.getLength()", citizenFormerSurname.getLength());
                                                                                                }
                                                                                            } else {
                                                                                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                            }
                                                                                        } else {
                                                                                            throw new Asn1ConsVioException("citizenStatus.getLength()", citizenStatus.getLength());
                                                                                        }
                                                                                    } else {
                                                                                        throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                    }
                                                                                } else {
                                                                                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                                }
                                                                            } else {
                                                                                // Reached when [9] is not found right after the
                                                                                // birth date.
                                                                                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                            }
                                                                        } else {
                                                                            // Reached when [8] is missing or was written with
                                                                            // form 0 instead of constructed.
                                                                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                        }
                                                                    } else {
                                                                        throw new Asn1ConsVioException("citizenBirthplace.getLength()", citizenBirthplace.getLength());
                                                                    }
                                                                } else {
                                                                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                                }
                                                            } else {
                                                                throw new Asn1ConsVioException("citizenMotherSurname.getLength()", citizenMotherSurname.getLength());
                                                            }
                                                        } else {
                                                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                        }
                                                    } else {
                                                        throw new Asn1ConsVioException("citizenMotherName.getLength()", citizenMotherName.getLength());
                                                    }
                                                } else {
                                                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                                }
                                            } else {
                                                throw new Asn1ConsVioException("citizenFatherSurname.getLength()", citizenFatherSurname.getLength());
                                            }
                                        } else {
                                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                        }
                                    } else {
                                        throw new Asn1ConsVioException("citizenFatherName.getLength()", citizenFatherName.getLength());
                                    }
                                } else {
                                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                                }
                            } else {
                                throw new Asn1ConsVioException("citizenSurname.getLength()", citizenSurname.getLength());
                            }
                        } else {
                            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                        }
                    } else {
                        throw new Asn1ConsVioException("citizenName.getLength()", citizenName.getLength());
                    }
                } else {
                    throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
                }
            } else {
                throw new Asn1ConsVioException("citizenNumber.getLength()", citizenNumber.getLength());
            }
        } else {
            // Outermost else: the sequence did not begin with [0], so every field is still null
            // from init.
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer);
        }
    }


    /**
     * Returns the number of bytes written; explicit adds the SEQUENCE header, while false leaves
     * that to a caller that applies its own tag.
     */
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        // Running total of element bytes, used for the return value and as the length inside the
        // optional SEQUENCE header.
        int sequenceLength = 0;
        // Elements go from [16] back to [0], each value before its own tag and length, which only
        // works because this buffer grows toward the front; the finished bytes read [0] first, as
        // decode expects. The enumerated fields pass true so they write their own tag.
        int length = citizenBloodRhesusFactor.encode(asn1BerEncodeBuffer, true);
        sequenceLength += length;
        // Like [16], [15] is written before any bound is checked, so its bytes are already in the
        // buffer if the handicap check below throws.
        length = citizenBloodGroup.encode(asn1BerEncodeBuffer, true);
        sequenceLength += length;
        // The bounds decode enforces are re-checked here, because the constructors and the public
        // fields accept any value.
        if (citizenHandicap.value >= 0L && citizenHandicap.value <= 100L) {
            // Content only, with false; the context tag [14] is put in front of it on the next
            // line.
            length = citizenHandicap.encode(asn1BerEncodeBuffer, false);
            // The header is sized from the content just written; for a short value it is two
            // bytes, so a one-byte integer such as 50 adds three bytes to sequenceLength.
            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 14, length);
            sequenceLength += length;
            // Each string after this follows the same write-content, then tag-and-length step,
            // adding both to the total.
            if (citizenReligion.getLength() >= 0 && citizenReligion.getLength() <= 32) {
                length = citizenReligion.encode(asn1BerEncodeBuffer, false);
                length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 13, length);
                sequenceLength += length;
                if (citizenFormerSurname.getLength() >= 0 && citizenFormerSurname.getLength() <= 64) {
                    length = citizenFormerSurname.encode(asn1BerEncodeBuffer, false);
                    length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 12, length);
                    sequenceLength += length;
                    if (citizenStatus.getLength() >= 0 && citizenStatus.getLength() <= 24) {
                        length = citizenStatus.encode(asn1BerEncodeBuffer, false);
                        length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 11, length);
                        sequenceLength += length;
                        // [10], [9] and [8] are written without any bound check here; a null in
                        // any of them throws before the fields with lower tags are reached.
                        length = citizenMaritalStatus.encode(asn1BerEncodeBuffer, true);
                        sequenceLength += length;
                        length = citizenSexuality.encode(asn1BerEncodeBuffer, true);
                        sequenceLength += length;
                        length = citizenBirthDate.encode(asn1BerEncodeBuffer, false);
                        // Form 32 keeps the constructed bit on [8], matching what decode looks
                        // for.
                        length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 8, length);
                        sequenceLength += length;
                        // When this or any later check throws, the buffer already holds the bytes
                        // written for [8] to [16].
                        if (citizenBirthplace.getLength() >= 2 && citizenBirthplace.getLength() <= 64) {
                            length = citizenBirthplace.encode(asn1BerEncodeBuffer, false);
                            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 7, length);
                            sequenceLength += length;
                            if (citizenMotherSurname.getLength() >= 0 && citizenMotherSurname.getLength() <= 64) {
                                length = citizenMotherSurname.encode(asn1BerEncodeBuffer, false);
                                length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 6, length);
                                sequenceLength += length;
                                if (citizenMotherName.getLength() >= 0 && citizenMotherName.getLength() <= 64) {
                                    length = citizenMotherName.encode(asn1BerEncodeBuffer, false);
                                    length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 5, length);
                                    sequenceLength += length;
                                    if (citizenFatherSurname.getLength() >= 0 && citizenFatherSurname.getLength() <= 64) {
                                        length = citizenFatherSurname.encode(asn1BerEncodeBuffer, false);
                                        length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 4, length);
                                        sequenceLength += length;
                                        if (citizenFatherName.getLength() >= 0 && citizenFatherName.getLength() <= 64) {
                                            length = citizenFatherName.encode(asn1BerEncodeBuffer, false);
                                            length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 3, length);
                                            sequenceLength += length;
                                            // Surname and name keep the minimum of 2, so an empty
                                            // or one-letter value stops encoding here.
                                            if (citizenSurname.getLength() >= 2 && citizenSurname.getLength() <= 64) {
                                                length = citizenSurname.encode(asn1BerEncodeBuffer, false);
                                                length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 2, length);
                                                sequenceLength += length;
                                                if (citizenName.getLength() >= 2 && citizenName.getLength() <= 64) {
                                                    length = citizenName.encode(asn1BerEncodeBuffer, false);
                                                    length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 1, length);
                                                    sequenceLength += length;
                                                    // Checked last because [0] is written last; an
                                                    // 11-digit number adds 11 content bytes plus a
                                                    // 2-byte header, 13 in all.
                                                    if (citizenNumber.getLength() >= 1 && citizenNumber.getLength() <= 12) {
                                                        length = citizenNumber.encode(asn1BerEncodeBuffer, false);
                                                        length += asn1BerEncodeBuffer.encodeTagAndLength((short) 128, (short) 0, 0, length);
                                                        sequenceLength += length;
                                                        // Adds the universal SEQUENCE tag and a length
                                                        // covering all seventeen elements; with 200 bytes of
                                                        // content the length takes the long form, so 3
                                                        // header bytes are added and 203 is returned.
                                                        if (explicit)
                                                            sequenceLength += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, sequenceLength);
                                                        // The only normal exit; every bound failure above
                                                        // leaves by exception.
                                                        return sequenceLength;
                                                    } else {
                                                        // The number is checked after all other fields have
                                                        // been written, so a bad number still costs a full
                                                        // pass over the other fields.
                                                        throw new Asn1ConsVioException("citizenNumber.getLength()", citizenNumber.getLength());
                                                    }
                                                } else {
                                                    throw new Asn1ConsVioException("citizenName.getLength()", citizenName.getLength());
                                                }
                                            } else {
                                                throw new Asn1ConsVioException("citizenSurname.getLength()", citizenSurname.getLength());
                                            }
                                        } else {
                                            throw new Asn1ConsVioException("citizenFatherName.getLength()", citizenFatherName.getLength());
                                        }
                                    } else {
                                        throw new Asn1ConsVioException("citizenFatherSurname.getLength()", citizenFatherSurname.getLength());
                                    }
                                } else {
                                    throw new Asn1ConsVioException("citizenMotherName.getLength()", citizenMotherName.getLength());
                                }
                            } else {
                                throw new Asn1ConsVioException("citizenMotherSurname.getLength()", citizenMotherSurname.getLength());
                            }
                        } else {
                            throw new Asn1ConsVioException("citizenBirthplace.getLength()", citizenBirthplace.getLength());
                        }
                    } else {
                        throw new Asn1ConsVioException("citizenStatus.getLength()", citizenStatus.getLength());
                    }
                } else {
                    throw new Asn1ConsVioException("citizenFormerSurname.getLength()", citizenFormerSurname.getLength());
                }
            } else {
                throw new Asn1ConsVioException("citizenReligion.getLength()", citizenReligion.getLength());
            }
        } else {
            // Outermost failure: a handicap outside 0 to 100 is found after [16] and [15] have
            // been written.
            throw new Asn1ConsVioException("citizenHandicap.value", citizenHandicap.value);
        }
    }

    /**
     * Writes a brace block named varName at the given indent level, with each field one level
     * deeper.
     */
    public void print(PrintStream printStream, String varName, int level) {
        // indent writes the leading space for this level before the opening line.
        indent(printStream, level);
        printStream.println(varName + " {");
        // Each field is printed only if non-null, so an object left part-filled by a failed
        // decode, or empty from the default constructor, still prints without error.
        if (citizenNumber != null)
            citizenNumber.print(printStream, "citizenNumber", level + 1);
        if (citizenName != null)
            citizenName.print(printStream, "citizenName", level + 1);
        if (citizenSurname != null)
            citizenSurname.print(printStream, "citizenSurname", level + 1);
        if (citizenFatherName != null)
            citizenFatherName.print(printStream, "citizenFatherName", level + 1);
        if (citizenFatherSurname != null)
            citizenFatherSurname.print(printStream, "citizenFatherSurname", level + 1);
        if (citizenMotherName != null)
            citizenMotherName.print(printStream, "citizenMotherName", level + 1);
        if (citizenMotherSurname != null)
            citizenMotherSurname.print(printStream, "citizenMotherSurname", level + 1);
        if (citizenBirthplace != null)
            citizenBirthplace.print(printStream, "citizenBirthplace", level + 1);
        // The birth date and the enums print through their own print methods at the same nested
        // level as the strings.
        if (citizenBirthDate != null)
            citizenBirthDate.print(printStream, "citizenBirthDate", level + 1);
        if (citizenSexuality != null)
            citizenSexuality.print(printStream, "citizenSexuality", level + 1);
        if (citizenMaritalStatus != null)
            citizenMaritalStatus.print(printStream, "citizenMaritalStatus", level + 1);
        if (citizenStatus != null)
            citizenStatus.print(printStream, "citizenStatus", level + 1);
        if (citizenFormerSurname != null)
            citizenFormerSurname.print(printStream, "citizenFormerSurname", level + 1);
        if (citizenReligion != null)
            citizenReligion.print(printStream, "citizenReligion", level + 1);
        if (citizenHandicap != null)
            citizenHandicap.print(printStream, "citizenHandicap", level + 1);
        if (citizenBloodGroup != null)
            citizenBloodGroup.print(printStream, "citizenBloodGroup", level + 1);
        if (citizenBloodRhesusFactor != null)
            citizenBloodRhesusFactor.print(printStream, "citizenBloodRhesusFactor", level + 1);
        // The closing brace returns to the caller's level so that nested blocks line up.
        indent(printStream, level);
        printStream.println("}");
    }
}
