/*
 * Holds a personal name made of four T61String parts (surname, given name, initials and generation
 * qualifier) and converts it to and from BER as a SET whose members carry context-specific tags
 * [0] to [3]. decode clears the fields with init and then reads members in any order. It rejects
 * repeated tags, unknown tags and lengths outside each part's limit, and finally requires a
 * surname. encode checks the same limits, writes the members from tag 3 down to tag 0 and can wrap
 * them in a SET tag. Error messages and printed labels come from decryptString, which rebuilds
 * strings on demand from tables the static initializer unpacks, and caches each one.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Each field is null when its member is absent; surname is the only member that decode and encode
 * insist on.
 */
public class TeletexPersonalName
        extends Asn1Type
{
    /**
     * Fixed serial version, so serialized forms keep matching as long as the field layout does.
     */
    private static final long serialVersionUID = 55L;

    /**
     * Length limits checked by both decode and encode: surname 1 to 40 characters, given_name 1 to
     * 16, initials 1 to 5, generation_qualifier 1 to 3.
     */
    public Asn1T61String surname;
    public Asn1T61String given_name;
    public Asn1T61String initials;
    public Asn1T61String generation_qualifier;

    /**
     * Leaves every member null; such an object cannot be encoded until surname is set.
     */
    public TeletexPersonalName()
    {
        init ();
    }

    /**
     * Resets all four members to null, so decode starts from an empty value instead of keeping
     * members from an earlier decode.
     */
    public void init ()
    {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    /**
     * Wraps each argument in a new Asn1T61String, so every member is set here; none is left null
     * for encode to skip.
     */
    public TeletexPersonalName(String surname_,
                               String given_name_,
                               String initials_,
                               String generation_qualifier_)
    {
        surname = new Asn1T61String(surname_);
        given_name = new Asn1T61String(given_name_);
        initials = new Asn1T61String(initials_);
        generation_qualifier = new Asn1T61String(generation_qualifier_);
    }

    /**
     * Stores the given objects directly, so later changes to them through other references show in
     * this name.
     */
    public TeletexPersonalName(Asn1T61String surname_,
                               Asn1T61String given_name_,
                               Asn1T61String initials_,
                               Asn1T61String generation_qualifier_)
    {
        surname = surname_;
        given_name = given_name_;
        initials = initials_;
        generation_qualifier = generation_qualifier_;
    }

    /**
     * Sets only surname; the other members keep Java's default of null and are left out when
     * encoding.
     */
    public TeletexPersonalName(String surname_)
    {
        surname = new Asn1T61String(surname_);
    }

    /**
     * Same as the String form but keeps the caller's Asn1T61String object itself.
     */
    public TeletexPersonalName(Asn1T61String surname_)
    {
        surname = surname_;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Checks identity first; after the type test, members are compared in order and the first
        // mismatch ends the check.
        if (this == obj) return true;

        if (!(obj instanceof TeletexPersonalName))
            return false;

        TeletexPersonalName other = (TeletexPersonalName)obj;

        // A null member equals only a null member; otherwise the comparison is delegated to the
        // member's own equals.
        if (surname == null) {
            if (other.surname != null) return false;
        } else {
            if (!surname.equals(other.surname)) return false;
        }

        if (given_name == null) {
            if (other.given_name != null) return false;
        } else {
            if (!given_name.equals(other.given_name)) return false;
        }

        if (initials == null) {
            if (other.initials != null) return false;
        } else {
            if (!initials.equals(other.initials)) return false;
        }

        if (generation_qualifier == null) {
            if (other.generation_qualifier != null) return false;
        } else {
            if (!generation_qualifier.equals(other.generation_qualifier)) return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        // Combines the members in declaration order with the usual multiply-by-31 scheme, so equal
        // objects produce equal hashes.
        final int prime = 31;
        int result = 1;
        // Null members are skipped outright rather than mixed in as zero. With only surname set
        // the result is 31 * 1 + surname.hashCode(). A name whose one member is given_name holding
        // the same text gets the same hash; that is only a collision, and equals still tells the
        // two apart.
        if (surname != null) result = prime * result + surname.hashCode();
        if (given_name != null) result = prime * result + given_name.hashCode();
        if (initials != null) result = prime * result + initials.hashCode();
        if (generation_qualifier != null) result = prime * result + generation_qualifier.hashCode();

        return result;
    }


    /**
     * With _explicit true the outer SET tag is read here and its length used; otherwise the caller
     * has already consumed the tag and passes the content length as expectedLen.
     */
    public void decode (Asn1BerDecodeBuffer _bb, boolean _explicit, int expectedLen)
    throws  Asn1Exception, IOException

    {
        boolean reverseOrder = AlgorithmIdentifier.c();

        Asn1BerDecodeContext _context;
        Asn1Tag _tmpTag;
        int     _len;

        // matchTag reads and checks the SET tag and returns the content length that bounds the
        // member loop.
        _len = _explicit ? matchTag (_bb, Asn1Tag.SET) : expectedLen;

        init ();

        // The context tracks how much of _len has been consumed and which tags have been seen,
        // which drives both the loop end and the duplicate check.
        _context = new Asn1BerDecodeContext (_bb, _len);
        _tmpTag = new Asn1Tag ();
        // Loops until the SET's content length is used up, so members may arrive in any order, as
        // a SET allows.
        while (!_context.expired()) {
            // Marks the buffer position before the member's tag and length are read.
            _bb.mark (8);
            // _len now holds the member's own content length, which the matching branch hands to
            // the string decoder.
            _len = _bb.decodeTagAndLength (_tmpTag);
            // Tag class 0x80 with no constructed bit and number 0 is the implicitly tagged
            // surname; numbers 1, 2 and 3 below select the other members the same way.
            if  (_tmpTag.equals((short) 0x80, (short) 0x0000, 0)) {
                // A second [0] inside the same SET is rejected rather than overwriting the surname
                // already read.
                if (_context.hasDecoded(_tmpTag)) {
                    throw new Asn1SetDuplicateException (_bb, _tmpTag);
                }
                else {
                    _context.addTag (_tmpTag);
                }
                // A new string object is made for each decode; false means the tag was already
                // read, so only _len content bytes are consumed.
                surname = new Asn1T61String ();
                surname.decode (_bb, false, _len);
                // The limit is checked after decoding, on the decoded length. For example, a
                // 41-character surname is read in full and then rejected.
                if ((surname.getLength() < 1) ||
                    (surname.getLength() > 40)) {
                    throw new Asn1ConsVioException (decryptString(539, 1523),
                    surname.getLength());
                }
            }
            else if  (_tmpTag.equals((short) 0x80, (short) 0x0000, 1)) {
                // Same duplicate rule as for surname, applied to tag [1].
                if (_context.hasDecoded(_tmpTag)) {
                    throw new Asn1SetDuplicateException (_bb, _tmpTag);
                }
                else {
                    _context.addTag (_tmpTag);
                }
                given_name = new Asn1T61String ();
                given_name.decode (_bb, false, _len);
                // A given name must hold 1 to 16 characters; an empty [1] member fails here just
                // as an overlong one does.
                if ((given_name.getLength() < 1) ||
                    (given_name.getLength() > 16)) {
                    throw new Asn1ConsVioException (decryptString(542, -1518),
                    given_name.getLength());
                }
            }
            else if  (_tmpTag.equals((short) 0x80, (short) 0x0000, 2)) {
                // Same duplicate rule, applied to tag [2].
                if (_context.hasDecoded(_tmpTag)) {
                    throw new Asn1SetDuplicateException (_bb, _tmpTag);
                }
                else {
                    _context.addTag (_tmpTag);
                }
                initials = new Asn1T61String ();
                initials.decode (_bb, false, _len);
                // Initials are limited to 1 to 5 characters.
                if ((initials.getLength() < 1) ||
                    (initials.getLength() > 5)) {
                    throw new Asn1ConsVioException (decryptString(531, -16323),
                    initials.getLength());
                }
            }
            else if  (_tmpTag.equals((short) 0x80, (short) 0x0000, 3)) {
                // Same duplicate rule, applied to tag [3].
                if (_context.hasDecoded(_tmpTag)) {
                    throw new Asn1SetDuplicateException (_bb, _tmpTag);
                }
                else {
                    _context.addTag (_tmpTag);
                }
                generation_qualifier = new Asn1T61String ();
                generation_qualifier.decode (_bb, false, _len);
                // The generation qualifier is limited to 1 to 3 characters.
                if ((generation_qualifier.getLength() < 1) ||
                    (generation_qualifier.getLength() > 3)) {
                    throw new Asn1ConsVioException (decryptString(538, 26449),
                    generation_qualifier.getLength());
                }
            }
            else {
                // Any tag other than context-specific [0] to [3] makes the whole SET invalid
                // instead of being skipped.
                throw new Asn1NotInSetException (_bb, _tmpTag);
            }
            if (reverseOrder) { break; }
        }
        // Checked only after the loop, because the surname may appear anywhere in the SET; an
        // empty SET fails here.
        if (null == surname) {
            throw new Asn1MissingRequiredException (_bb);
        }
    }

    /**
     * Returns the number of bytes written. Members are written from the highest tag to the lowest,
     * and each value is encoded before its own tag and length, because that length is only known
     * once the value is written.
     */
    public int encode (Asn1BerEncodeBuffer _bb, boolean _explicit)
    throws  Asn1Exception
    {
        boolean reverseOrder = AlgorithmIdentifier.c();

        int     _codeLen;
        int     _totalLen;

        // Running total of member bytes, used as the SET content length when _explicit is set.
        _totalLen = 0;

        // Absent optional members are skipped; present ones must still meet the same limits as in
        // decode, so a value built by hand cannot produce bytes that decode would refuse.
        if (generation_qualifier != null) {
            if ((generation_qualifier.getLength() < 1) ||
                (generation_qualifier.getLength() > 3)) {
                throw new Asn1ConsVioException (decryptString(537, -3940),
                generation_qualifier.getLength());
            }
            // false writes the bare string content; the context tag [3] added next replaces the
            // universal T61String tag.
            _codeLen = generation_qualifier.encode (_bb, false);
            // encodeTagAndLength returns the header size, so _codeLen becomes header plus content.
            // For example, a 2-character qualifier gives 2 + 2 = 4 bytes.
            _codeLen += _bb.encodeTagAndLength ((short) 0x80, (short) 0x0000, 3, _codeLen);
            _totalLen += _codeLen;
        }
        if (initials != null) {
            if ((initials.getLength() < 1) ||
                (initials.getLength() > 5)) {
                throw new Asn1ConsVioException (decryptString(534, 11570),
                initials.getLength());
            }
            // Initials go before given_name in the write order, as this method runs from tag 3
            // down to tag 0.
            _codeLen = initials.encode (_bb, false);
            _codeLen += _bb.encodeTagAndLength ((short) 0x80, (short) 0x0000, 2, _codeLen);
            _totalLen += _codeLen;
        }
        if (given_name != null) {
            if ((given_name.getLength() < 1) ||
                (given_name.getLength() > 16)) {
                throw new Asn1ConsVioException (decryptString(530, -10606),
                given_name.getLength());
            }
            // Writes the given name content, then its [1] header wrapping the length just written.
            _codeLen = given_name.encode (_bb, false);
            _codeLen += _bb.encodeTagAndLength ((short) 0x80, (short) 0x0000, 1, _codeLen);
            _totalLen += _codeLen;
        }
        // surname is handled last in the write order and is the one member whose absence raises an
        // error instead of being skipped.
        if (surname != null) {
            if ((surname.getLength() < 1) ||
                (surname.getLength() > 40)) {
                throw new Asn1ConsVioException (decryptString(532, -24157),
                surname.getLength());
            }
            // Writes the surname content; its [0] header is added next using the returned length.
            _codeLen = surname.encode (_bb, false);
            _codeLen += _bb.encodeTagAndLength ((short) 0x80, (short) 0x0000, 0, _codeLen);
            _totalLen += _codeLen;
        }
        else {
            // Thrown after the optional members have been encoded; the exception ends the call, so
            // the caller does not get a usable length.
            throw new Asn1MissingRequiredException (decryptString(533, -12678));
        }
        if (reverseOrder) {
            throw new Asn1MissingRequiredException (decryptString(533, -12678));
        }

        // With _explicit the SET tag and total content length wrap everything written so far. For
        // example, members of 7 and 4 bytes give a content length of 11 plus a 2-byte SET header,
        // and the method returns 13.
        if (_explicit) {
            _totalLen += _bb.encodeTagAndLength (Asn1Tag.SET, _totalLen);
        }

        return _totalLen;
    }

    /**
     * Prints _varName followed by a label, then each present member one level deeper, and ends
     * with a blank line at the starting indent.
     */
    @Override
    public void print (PrintStream _out, String _varName, int _level)
    {
        indent (_out, _level);
        _out.println (_varName + decryptString(535, 21214));
        // Null members are left out of the printout rather than shown as empty.
        if (surname != null) {
            surname.print(_out, decryptString(528, 5963), _level + 1);
        }
        if (given_name != null) {
            given_name.print(_out, decryptString(536, -15343), _level + 1);
        }
        if (initials != null) {
            initials.print(_out, decryptString(529, -26031), _level + 1);
        }
        if (generation_qualifier != null) {
            generation_qualifier.print(_out, decryptString(543, 3491), _level + 1);
        }
        // Indents and then prints an empty string, ending the block with a blank line.
        indent (_out, _level);
        _out.println ("");
    }


    /**
     * Filled once by the static initializer with 14 strings still in packed form; decryptString
     * indexes it by the same positions as decryptedStrings.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings; a null slot means that string has not been rebuilt yet.
     */
    private static final String[] decryptedStrings;

    static
    {
        // Room for exactly 14 strings across both tables; count is the next free slot.
        String[] strings = new String[14];
        int count = 0;
        String chunks = "";
        int length = chunks.length();
        // Length of the first chunk; later lengths are read from the character that follows each
        // chunk.
        int chunkLength = 22;
        // Starts at -1 because the loop increments start before each substring, which skips the
        // length character after the previous chunk.
        int start = -1;
        // The first table uses mask 116; the second table, set up below, uses 66.
        int mask = 116;
        boolean secondTable = false;

        // Each packed chunk is followed by the length of the next one; chars are XOR-masked
        while (true)
        {
            start++;
            String temp = chunks.substring(start, start + chunkLength);
            char[] chars = temp.toCharArray();

            int i = 0;
            do
            {
                // Each character is XORed with the mask combined with one of seven constants
                // chosen by i % 7. For example, position 8 gives 8 % 7 = 1 and uses the second
                // constant. Applying the same XOR twice restores a character.
                chars[i] = (char)(chars[i] ^ (mask ^ (i % 7 == 0 ? 0x0d : i % 7 == 1 ? 0x68
                                                   : i % 7 == 2 ? 0x67 : i % 7 == 3 ? 0x59
                                                   : i % 7 == 4 ? 0x51 : i % 7 == 5 ? 0x26 : 0x06)));
                i++;
            }
            while (i < chars.length);

            // Interning makes equal unpacked strings share a single instance.
            strings[count++] = new String(chars).intern();

            // Moves start to the length character after the chunk; if that position is still
            // inside the table, its char value is the next chunk's length.
            start += chunkLength;
            if (start < length)
            {
                chunkLength = chunks.charAt(start);
                continue;
            }

            // Both tables have now been read, so the loop ends; otherwise the second table is set
            // up with fresh position, length and mask.
            if (secondTable) break;

            chunks = "";
            length = chunks.length();
            chunkLength = 22;
            start = -1;
            mask = 66;
            secondTable = true;
        }

        // The unpacked strings are stored as they are; decryptString applies the second, keyed
        // stage when a string is first used.
        encryptedStrings = strings;
        decryptedStrings = new String[14];

        setKey(a.a);
    }

    // Decrypts the string at the given index on first use and caches it
    private static String decryptString(int id, int key2)
    {
        // Maps a call-site id to a slot. For example, 530 is 0x212, so 530 ^ 0x212 = 0 and the
        // slot is 0, while 543 ^ 0x212 = 0xD gives slot 13. The ids used here all land in 0 to 13.
        int i = (id ^ 0x212) & 0xffff;

        // Only the first call for a slot does any work; later calls return the cached string, so
        // key2 matters only on that first call.
        if (decryptedStrings[i] == null)
        {
            // A fresh char array is used so the stored form in encryptedStrings stays unchanged.
            char[] chars = encryptedStrings[i].toCharArray();
            int temp, key, n;

            // The low byte of the first stored character selects the value temp, which is
            // subtracted from both bytes of key2 below; 255 and any other value not listed fall to
            // the default.
            switch (chars[0] & 0xff)
            {
                case 0:
                    temp = 0xd9;
                    break;
                case 1:
                    temp = 0x78;
                    break;
                case 2:
                    temp = 0x09;
                    break;
                case 3:
                    temp = 0x56;
                    break;
                case 4:
                    temp = 0xd4;
                    break;
                case 5:
                    temp = 0x74;
                    break;
                case 6:
                    temp = 0xaf;
                    break;
                case 7:
                    temp = 0x04;
                    break;
                case 8:
                    temp = 0xb9;
                    break;
                case 9:
                    temp = 0x61;
                    break;
                case 10:
                    temp = 0xee;
                    break;
                case 11:
                    temp = 0x64;
                    break;
                case 12:
                    temp = 0x4d;
                    break;
                case 13:
                    temp = 0x29;
                    break;
                case 14:
                    temp = 0xb5;
                    break;
                case 15:
                    temp = 0x60;
                    break;
                case 16:
                    temp = 0x66;
                    break;
                case 17:
                    temp = 0x18;
                    break;
                case 18:
                    temp = 0x7f;
                    break;
                case 19:
                    temp = 0xfa;
                    break;
                case 20:
                    temp = 0x08;
                    break;
                case 21:
                    temp = 0x05;
                    break;
                case 22:
                    temp = 0x7d;
                    break;
                case 23:
                    temp = 0x87;
                    break;
                case 24:
                    temp = 0xb8;
                    break;
                case 25:
                    temp = 0x1d;
                    break;
                case 26:
                    temp = 0x17;
                    break;
                case 27:
                    temp = 0xb2;
                    break;
                case 28:
                    temp = 0xeb;
                    break;
                case 29:
                    temp = 0x44;
                    break;
                case 30:
                    temp = 0xdf;
                    break;
                case 31:
                    temp = 0x5a;
                    break;
                case 32:
                    temp = 0x1b;
                    break;
                case 33:
                    temp = 0x07;
                    break;
                case 34:
                    temp = 0xc5;
                    break;
                case 35:
                    temp = 0x83;
                    break;
                case 36:
                    temp = 0x7b;
                    break;
                case 37:
                    temp = 0x6b;
                    break;
                case 38:
                    temp = 0x9d;
                    break;
                case 39:
                    temp = 0x0b;
                    break;
                case 40:
                    temp = 0xa8;
                    break;
                case 41:
                    temp = 0xc7;
                    break;
                case 42:
                    temp = 0x42;
                    break;
                case 43:
                    temp = 0xe6;
                    break;
                case 44:
                    temp = 0x67;
                    break;
                case 45:
                    temp = 0xf1;
                    break;
                case 46:
                    temp = 0x3e;
                    break;
                case 47:
                    temp = 0xca;
                    break;
                case 48:
                    temp = 0xe8;
                    break;
                case 49:
                    temp = 0xe9;
                    break;
                case 50:
                    temp = 0x88;
                    break;
                case 51:
                    temp = 0xab;
                    break;
                case 52:
                    temp = 0x76;
                    break;
                case 53:
                    temp = 0xf3;
                    break;
                case 54:
                    temp = 0x62;
                    break;
                case 55:
                    temp = 0x16;
                    break;
                case 56:
                    temp = 0xfd;
                    break;
                case 57:
                    temp = 0x14;
                    break;
                case 58:
                    temp = 0xf4;
                    break;
                case 59:
                    temp = 0xa7;
                    break;
                case 60:
                    temp = 0x95;
                    break;
                case 61:
                    temp = 0x30;
                    break;
                case 62:
                    temp = 0x37;
                    break;
                case 63:
                    temp = 0x68;
                    break;
                case 64:
                    temp = 0x43;
                    break;
                case 65:
                    temp = 0xbf;
                    break;
                case 66:
                    temp = 0x90;
                    break;
                case 67:
                    temp = 0xcf;
                    break;
                case 68:
                    temp = 0x82;
                    break;
                case 69:
                    temp = 0x2f;
                    break;
                case 70:
                    temp = 0xfc;
                    break;
                case 71:
                    temp = 0x9a;
                    break;
                case 72:
                    temp = 0x15;
                    break;
                case 73:
                    temp = 0xc8;
                    break;
                case 74:
                    temp = 0x5d;
                    break;
                case 75:
                    temp = 0xd1;
                    break;
                case 76:
                    temp = 0x22;
                    break;
                case 77:
                    temp = 0x99;
                    break;
                case 78:
                    temp = 0x20;
                    break;
                case 79:
                    temp = 0x40;
                    break;
                case 80:
                    temp = 0x93;
                    break;
                case 81:
                    temp = 0x91;
                    break;
                case 82:
                    temp = 0x33;
                    break;
                case 83:
                    temp = 0x59;
                    break;
                case 84:
                    temp = 0x71;
                    break;
                case 85:
                    temp = 0x19;
                    break;
                case 86:
                    temp = 0xad;
                    break;
                case 87:
                    temp = 0x65;
                    break;
                case 88:
                    temp = 0x48;
                    break;
                case 89:
                    temp = 0x9f;
                    break;
                case 90:
                    temp = 0xa1;
                    break;
                case 91:
                    temp = 0x51;
                    break;
                case 92:
                    temp = 0x2c;
                    break;
                case 93:
                    temp = 0xc6;
                    break;
                case 94:
                    temp = 0x47;
                    break;
                case 95:
                    temp = 0xbb;
                    break;
                case 96:
                    temp = 0x6e;
                    break;
                case 97:
                    temp = 0xe0;
                    break;
                case 98:
                    temp = 0x4a;
                    break;
                case 99:
                    temp = 0xda;
                    break;
                case 100:
                    temp = 0x27;
                    break;
                case 101:
                    temp = 0xe3;
                    break;
                case 102:
                    temp = 0xf9;
                    break;
                case 103:
                    temp = 0xdc;
                    break;
                case 104:
                    temp = 0xf7;
                    break;
                case 105:
                    temp = 0xff;
                    break;
                case 106:
                    temp = 0x54;
                    break;
                case 107:
                    temp = 0xde;
                    break;
                case 108:
                    temp = 0x81;
                    break;
                case 109:
                    temp = 0xf5;
                    break;
                case 110:
                    temp = 0x89;
                    break;
                case 111:
                    temp = 0xf6;
                    break;
                case 112:
                    temp = 0x8e;
                    break;
                case 113:
                    temp = 0xd6;
                    break;
                case 114:
                    temp = 0x36;
                    break;
                case 115:
                    temp = 0x8f;
                    break;
                case 116:
                    temp = 0x12;
                    break;
                case 117:
                    temp = 0xa2;
                    break;
                case 118:
                    temp = 0x13;
                    break;
                case 119:
                    temp = 0xd7;
                    break;
                case 120:
                    temp = 0x01;
                    break;
                case 121:
                    temp = 0xac;
                    break;
                case 122:
                    temp = 0xe4;
                    break;
                case 123:
                    temp = 0xd0;
                    break;
                case 124:
                    temp = 0x55;
                    break;
                case 125:
                    temp = 0xbc;
                    break;
                case 126:
                    temp = 0x6c;
                    break;
                case 127:
                    temp = 0x4b;
                    break;
                case 128:
                    temp = 0xc9;
                    break;
                case 129:
                    temp = 0x32;
                    break;
                case 130:
                    temp = 0x69;
                    break;
                case 131:
                    temp = 0xbd;
                    break;
                case 132:
                    temp = 0x94;
                    break;
                case 133:
                    temp = 0xe5;
                    break;
                case 134:
                    temp = 0x1e;
                    break;
                case 135:
                    temp = 0x06;
                    break;
                case 136:
                    temp = 0x35;
                    break;
                case 137:
                    temp = 0x1f;
                    break;
                case 138:
                    temp = 0x63;
                    break;
                case 139:
                    temp = 0x38;
                    break;
                case 140:
                    temp = 0xcc;
                    break;
                case 141:
                    temp = 0x50;
                    break;
                case 142:
                    temp = 0xa6;
                    break;
                case 143:
                    temp = 0xba;
                    break;
                case 144:
                    temp = 0x1a;
                    break;
                case 145:
                    temp = 0x2e;
                    break;
                case 146:
                    temp = 0xa0;
                    break;
                case 147:
                    temp = 0xdb;
                    break;
                case 148:
                    temp = 0x6f;
                    break;
                case 149:
                    temp = 0xd8;
                    break;
                case 150:
                    temp = 0x53;
                    break;
                case 151:
                    temp = 0x49;
                    break;
                case 152:
                    temp = 0x00;
                    break;
                case 153:
                    temp = 0x9b;
                    break;
                case 154:
                    temp = 0xb0;
                    break;
                case 155:
                    temp = 0x52;
                    break;
                case 156:
                    temp = 0x8a;
                    break;
                case 157:
                    temp = 0x97;
                    break;
                case 158:
                    temp = 0x9e;
                    break;
                case 159:
                    temp = 0x2b;
                    break;
                case 160:
                    temp = 0xcb;
                    break;
                case 161:
                    temp = 0x3a;
                    break;
                case 162:
                    temp = 0xb3;
                    break;
                case 163:
                    temp = 0xe2;
                    break;
                case 164:
                    temp = 0x41;
                    break;
                case 165:
                    temp = 0x1c;
                    break;
                case 166:
                    temp = 0xd2;
                    break;
                case 167:
                    temp = 0xb4;
                    break;
                case 168:
                    temp = 0xcd;
                    break;
                case 169:
                    temp = 0xdd;
                    break;
                case 170:
                    temp = 0x72;
                    break;
                case 171:
                    temp = 0xe1;
                    break;
                case 172:
                    temp = 0xc3;
                    break;
                case 173:
                    temp = 0x79;
                    break;
                case 174:
                    temp = 0x24;
                    break;
                case 175:
                    temp = 0x7c;
                    break;
                case 176:
                    temp = 0xaa;
                    break;
                case 177:
                    temp = 0xd3;
                    break;
                case 178:
                    temp = 0xea;
                    break;
                case 179:
                    temp = 0x5b;
                    break;
                case 180:
                    temp = 0x98;
                    break;
                case 181:
                    temp = 0x0f;
                    break;
                case 182:
                    temp = 0xc2;
                    break;
                case 183:
                    temp = 0xb6;
                    break;
                case 184:
                    temp = 0xed;
                    break;
                case 185:
                    temp = 0x58;
                    break;
                case 186:
                    temp = 0x7a;
                    break;
                case 187:
                    temp = 0x73;
                    break;
                case 188:
                    temp = 0xbe;
                    break;
                case 189:
                    temp = 0xf8;
                    break;
                case 190:
                    temp = 0x03;
                    break;
                case 191:
                    temp = 0x5c;
                    break;
                case 192:
                    temp = 0x25;
                    break;
                case 193:
                    temp = 0x5e;
                    break;
                case 194:
                    temp = 0x80;
                    break;
                case 195:
                    temp = 0x8d;
                    break;
                case 196:
                    temp = 0x70;
                    break;
                case 197:
                    temp = 0x86;
                    break;
                case 198:
                    temp = 0x3f;
                    break;
                case 199:
                    temp = 0xc4;
                    break;
                case 200:
                    temp = 0x6d;
                    break;
                case 201:
                    temp = 0x11;
                    break;
                case 202:
                    temp = 0xc0;
                    break;
                case 203:
                    temp = 0x5f;
                    break;
                case 204:
                    temp = 0xf2;
                    break;
                case 205:
                    temp = 0x0e;
                    break;
                case 206:
                    temp = 0x4e;
                    break;
                case 207:
                    temp = 0x75;
                    break;
                case 208:
                    temp = 0xb7;
                    break;
                case 209:
                    temp = 0x0d;
                    break;
                case 210:
                    temp = 0x77;
                    break;
                case 211:
                    temp = 0x34;
                    break;
                case 212:
                    temp = 0x31;
                    break;
                case 213:
                    temp = 0x0a;
                    break;
                case 214:
                    temp = 0x84;
                    break;
                case 215:
                    temp = 0x92;
                    break;
                case 216:
                    temp = 0xa5;
                    break;
                case 217:
                    temp = 0x3d;
                    break;
                case 218:
                    temp = 0xc1;
                    break;
                case 219:
                    temp = 0xec;
                    break;
                case 220:
                    temp = 0xfe;
                    break;
                case 221:
                    temp = 0x28;
                    break;
                case 222:
                    temp = 0xa9;
                    break;
                case 223:
                    temp = 0x45;
                    break;
                case 224:
                    temp = 0x96;
                    break;
                case 225:
                    temp = 0x4f;
                    break;
                case 226:
                    temp = 0x9c;
                    break;
                case 227:
                    temp = 0x39;
                    break;
                case 228:
                    temp = 0xd5;
                    break;
                case 229:
                    temp = 0x8b;
                    break;
                case 230:
                    temp = 0xa4;
                    break;
                case 231:
                    temp = 0xe7;
                    break;
                case 232:
                    temp = 0xa3;
                    break;
                case 233:
                    temp = 0x26;
                    break;
                case 234:
                    temp = 0x3b;
                    break;
                case 235:
                    temp = 0x8c;
                    break;
                case 236:
                    temp = 0xb1;
                    break;
                case 237:
                    temp = 0x6a;
                    break;
                case 238:
                    temp = 0xce;
                    break;
                case 239:
                    temp = 0x57;
                    break;
                case 240:
                    temp = 0x7e;
                    break;
                case 241:
                    temp = 0x85;
                    break;
                case 242:
                    temp = 0xae;
                    break;
                case 243:
                    temp = 0x02;
                    break;
                case 244:
                    temp = 0x0c;
                    break;
                case 245:
                    temp = 0x10;
                    break;
                case 246:
                    temp = 0xfb;
                    break;
                case 247:
                    temp = 0x2d;
                    break;
                case 248:
                    temp = 0x4c;
                    break;
                case 249:
                    temp = 0xef;
                    break;
                case 250:
                    temp = 0x23;
                    break;
                case 251:
                    temp = 0x3c;
                    break;
                case 252:
                    temp = 0xf0;
                    break;
                case 253:
                    temp = 0x21;
                    break;
                case 254:
                    temp = 0x46;
                    break;
                default:
                    temp = 0x2a;
            }

            // Only the low 16 bits of key2 count, so negative keys are first turned into their
            // unsigned 16-bit form. For example, -1518 becomes 64018, which is 0xFA12.
            key2 &= 0xffff;
            // The low key byte minus temp, taken modulo 256, seeds the even positions. With 0xFA12
            // the low byte is 18, so a temp above 18 wraps around by adding 256.
            key = (key2 & 0xff) - temp;

            if (key < 0)
                key = key + 256;

            // The high key byte minus temp, taken modulo 256, seeds the odd positions; with 0xFA12
            // the high byte is 250.
            n = (key2 >>> 8) - temp;

            if (n < 0)
                n = n + 256;

            // Even and odd positions use two separate running keys, so each one advances only on
            // every second character.
            for (int i2 = 0; i2 < chars.length; i2++)
            {
                if (i2 % 2 == 0)
                {
                    // After this XOR, chars[i2] holds the output character, and that output is
                    // what the key update below mixes back in.
                    chars[i2] ^= key;
                    // Rotates the 8-bit key right by 3, for example 0x01 to 0x20, then XORs in the
                    // character just produced. Each key therefore depends on every earlier output
                    // in its own half, so the string must be processed from its first character.
                    key = (((key >>> 3) | ((key << 5) & 0xff)) ^ chars[i2]) & 0xff;
                }
                else
                {
                    // Odd positions follow the same rotate-and-feed-back rule using n.
                    chars[i2] ^= n;
                    n = (((n >>> 3) | ((n << 5) & 0xff)) ^ chars[i2]) & 0xff;
                }
            }

            // The result is interned and cached in this slot, so each string is rebuilt at most
            // once in normal use.
            decryptedStrings[i] = new String(chars).intern();
        }

        // Returns the cached string, whether it was built just now or by an earlier call.
        return decryptedStrings[i];
    }

}
