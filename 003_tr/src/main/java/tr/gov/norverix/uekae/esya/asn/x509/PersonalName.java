/*
 * Holds a personal name as four PrintableString parts and converts it to and from BER as a SET
 * whose members carry context-specific tags: [0] surname, [1] given name, [2] initials and [3]
 * generation qualifier. Only the surname is required. decode reads the members in any order into
 * the fields and rejects repeats, unknown tags and lengths outside each part's bound, then checks
 * that a surname arrived; encode applies the same bounds and writes the parts last to first. A
 * string table built once when the class loads supplies the exception messages and print labels,
 * and equals and hashCode compare all four fields with null treated as a value.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class PersonalName extends com.solnero.asn1j.runtime.Asn1Type {

    public com.solnero.asn1j.runtime.Asn1PrintableString surname;
    public com.solnero.asn1j.runtime.Asn1PrintableString given_name;
    public com.solnero.asn1j.runtime.Asn1PrintableString initials;
    public com.solnero.asn1j.runtime.Asn1PrintableString generation_qualifier;

    static {
        // XOR-masked message table, unmasked once at class load
        String[] sources = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decodedString = new String[14];
        // Each table entry is unmasked on its own, and each character is XORed with one of five
        // keys.
        for (int index = 0; index < decodedString.length; index++) {
            char[] chars = sources[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int cipherKey;
                // The key cycles with the character position, so positions 0 and 5 share a key,
                // and position 7 uses the case 2 key.
                switch (pos % 5) {
                    case 0:
                        cipherKey = 18;
                        break;
                    case 1:
                        cipherKey = 44;
                        break;
                    case 2:
                        cipherKey = 114;
                        break;
                    case 3:
                        cipherKey = 77;
                        break;
                    default:
                        cipherKey = 101;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ cipherKey);
            }
            // Interning lets equal message strings share one instance.
            decodedString[index] = new String(chars).intern();
        }
        // The table is assigned before setKey runs, so encodedStrings is filled by the time this
        // block finishes.
        encodedStrings = decodedString;
        setKey(KeyConstants.KeyHolder);
    }

    /**
     * Starts with every part null, so the object is ready for decode to fill.
     */
    public PersonalName() {
        init();
    }

    /**
     * Stores the given references without checking sizes; the bounds apply only when encode or
     * decode runs.
     */
    public PersonalName(com.solnero.asn1j.runtime.Asn1PrintableString surname_,
                        com.solnero.asn1j.runtime.Asn1PrintableString given_name_,
                        com.solnero.asn1j.runtime.Asn1PrintableString initials_,
                        com.solnero.asn1j.runtime.Asn1PrintableString generation_qualifier_) {
        this.surname = surname_;
        this.given_name = given_name_;
        this.initials = initials_;
        this.generation_qualifier = generation_qualifier_;
    }

    /**
     * The other three parts stay null, so encode omits them and writes only tag [0].
     */
    public PersonalName(com.solnero.asn1j.runtime.Asn1PrintableString surname_) {
        this.surname = surname_;
    }

    /**
     * Wraps each String in a PrintableString, again without length checks until encoding.
     */
    public PersonalName(java.lang.String surname_,
                        java.lang.String given_name_,
                        java.lang.String initials_,
                        java.lang.String generation_qualifier_) {
        this.surname = new com.solnero.asn1j.runtime.Asn1PrintableString(surname_);
        this.given_name = new com.solnero.asn1j.runtime.Asn1PrintableString(given_name_);
        this.initials = new com.solnero.asn1j.runtime.Asn1PrintableString(initials_);
        this.generation_qualifier = new com.solnero.asn1j.runtime.Asn1PrintableString(generation_qualifier_);
    }

    public PersonalName(java.lang.String surname_) {
        this.surname = new com.solnero.asn1j.runtime.Asn1PrintableString(surname_);
    }

    /**
     * decode calls this first, so a reused object keeps no part from an earlier decode.
     */
    public void init() {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PersonalName)) {
            return false;
        }
        PersonalName other = (PersonalName) obj;
        // Each part matches when both sides are null or when the non-null side's equals accepts
        // the other side.
        if (surname == null) {
            if (other.surname != null) return false;
        } else if (!surname.equals(other.surname)) return false;
        if (given_name == null) {
            if (other.given_name != null) return false;
        } else if (!given_name.equals(other.given_name)) return false;
        if (initials == null) {
            if (other.initials != null) return false;
        } else if (!initials.equals(other.initials)) return false;
        if (generation_qualifier == null) {
            return other.generation_qualifier == null;
        } else return generation_qualifier.equals(other.generation_qualifier);
    }

    @Override
    public int hashCode() {
        // Null parts are skipped rather than hashed, so a name with only a surname whose hash is h
        // gives 31 * 1 + h = 31 + h.
        int hc = 1;
        if (surname != null) hc = 31 * hc + surname.hashCode();
        if (given_name != null) hc = 31 * hc + given_name.hashCode();
        if (initials != null) hc = 31 * hc + initials.hashCode();
        if (generation_qualifier != null) hc = 31 * hc + generation_qualifier.hashCode();
        return hc;
    }

    @Override
    public void decode(com.solnero.asn1j.runtime.Asn1BerDecodeBuffer all, boolean explicit, int implicitLen)
            throws com.solnero.asn1j.runtime.Asn1Exception, java.io.IOException {
        int aflag = AlgorithmIdentifier.guard;
        int len = -1;
        // With explicit set, matchTag consumes the universal SET tag and returns its contents
        // length. Otherwise the caller has already read an implicit tag and passes the length in.
        if (explicit) len = matchTag(all, com.solnero.asn1j.runtime.Asn1Tag.SET);
        else len = implicitLen;
        init();
        // The context limits the loop to len bytes of contents and records which member tags have
        // been seen.
        com.solnero.asn1j.runtime.Asn1BerDecodeContext context =
                new com.solnero.asn1j.runtime.Asn1BerDecodeContext(all, len);
        com.solnero.asn1j.runtime.Asn1Tag setContentsTag = new com.solnero.asn1j.runtime.Asn1Tag();
        while (!context.expired()) {
            all.mark(8);
            len = all.decodeTagAndLength(setContentsTag);
            // Class 128 is context-specific, form 0 is primitive and 0 is the tag number, so this
            // branch matches [0].
            if (setContentsTag.equals((short) 128, (short) 0, 0)) {
                // A SET may hold each member only once, so a second [0] throws instead of
                // overwriting the surname.
                if (context.hasDecoded(setContentsTag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(all, setContentsTag);
                }
                context.addTag(setContentsTag);
                surname = new com.solnero.asn1j.runtime.Asn1PrintableString();
                // The tag was already read, so the string decodes implicitly with the length taken
                // from that tag.
                surname.decode(all, false, len);
                // The surname must have 1 to 40 characters. A 41-character surname throws, and so
                // does an empty one.
                if ((surname.getLength() < 1) || (surname.getLength() > 40)) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[13], surname.getLength());
                }
            } else if (setContentsTag.equals((short) 128, (short) 0, 1)) {
                if (context.hasDecoded(setContentsTag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(all, setContentsTag);
                }
                context.addTag(setContentsTag);
                given_name = new com.solnero.asn1j.runtime.Asn1PrintableString();
                given_name.decode(all, false, len);
                // The given name is bounded to 1 to 16 characters.
                if ((given_name.getLength() < 1) || (given_name.getLength() > 16)) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[11], given_name.getLength());
                }
            } else if (setContentsTag.equals((short) 128, (short) 0, 2)) {
                if (context.hasDecoded(setContentsTag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(all, setContentsTag);
                }
                context.addTag(setContentsTag);
                initials = new com.solnero.asn1j.runtime.Asn1PrintableString();
                initials.decode(all, false, len);
                // Initials are bounded to 1 to 5 characters.
                if ((initials.getLength() < 1) || (initials.getLength() > 5)) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[12], initials.getLength());
                }
            } else if (setContentsTag.equals((short) 128, (short) 0, 3)) {
                if (context.hasDecoded(setContentsTag)) {
                    throw new com.solnero.asn1j.runtime.Asn1SetDuplicateException(all, setContentsTag);
                }
                context.addTag(setContentsTag);
                generation_qualifier = new com.solnero.asn1j.runtime.Asn1PrintableString();
                generation_qualifier.decode(all, false, len);
                // The generation qualifier is bounded to 1 to 3 characters.
                if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3)) {
                    throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[10], generation_qualifier.getLength());
                }
            } else {
                // Any tag outside [0] to [3], including a universal one, is not a member of this
                // SET.
                throw new com.solnero.asn1j.runtime.Asn1NotInSetException(all, setContentsTag);
            }
            if (aflag != 0) break;
        }
        // The optional parts may stay null, but a SET without [0] fails here, and an empty SET
        // fails too.
        if (null == surname) {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(all);
        }
    }

    @Override
    public int encode(com.solnero.asn1j.runtime.Asn1BerEncodeBuffer all, boolean explicit) throws com.solnero.asn1j.runtime.Asn1Exception {
        // uenc adds up the content bytes plus every tag-and-length header written.
        int uenc = 0;
        // Each part's contents are written before its tag and length, so the buffer fills from the
        // end. Going from [3] down to [0] therefore leaves the surname first in the output.
        if (generation_qualifier != null) {
            if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3)) {
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[4], generation_qualifier.getLength());
            }
            int size = generation_qualifier.encode(all, false);
            uenc += size;
            // For a 3-character surname alone, 3 content bytes plus a 2-byte [0] header give uenc
            // = 5.
            uenc += all.encodeTagAndLength((short) 128, (short) 0, 3, size);
        }
        if (initials != null) {
            if ((initials.getLength() < 1) || (initials.getLength() > 5)) {
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[3], initials.getLength());
            }
            int size = initials.encode(all, false);
            uenc += size;
            uenc += all.encodeTagAndLength((short) 128, (short) 0, 2, size);
        }
        if (given_name != null) {
            if ((given_name.getLength() < 1) || (given_name.getLength() > 16)) {
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[0], given_name.getLength());
            }
            int size = given_name.encode(all, false);
            uenc += size;
            uenc += all.encodeTagAndLength((short) 128, (short) 0, 1, size);
        }
        if (surname != null) {
            if ((surname.getLength() < 1) || (surname.getLength() > 40)) {
                throw new com.solnero.asn1j.runtime.Asn1ConsVioException(encodedStrings[2], surname.getLength());
            }
            int size = surname.encode(all, false);
            uenc += size;
            uenc += all.encodeTagAndLength((short) 128, (short) 0, 0, size);
        } else {
            // Without a surname, encoding fails even after the optional parts have been written to
            // the buffer.
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(encodedStrings[1]);
        }
        if (AlgorithmIdentifier.guard != 0) {
            throw new com.solnero.asn1j.runtime.Asn1MissingRequiredException(encodedStrings[1]);
        }
        if (explicit) {
            // The outer SET header covers everything written above, so in the example above 5
            // becomes 7.
            uenc += all.encodeTagAndLength(com.solnero.asn1j.runtime.Asn1Tag.SET, uenc);
        }
        return uenc;
    }

    @Override
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _level) {
        indent(_out, _level);
        // Prints the variable name with a header label from the table, and each present part
        // follows one level deeper.
        _out.println(_varName + encodedStrings[5]);
        // Null parts are left out of the printout.
        if (surname != null)
            surname.print(_out, encodedStrings[9], _level + 1);
        if (given_name != null)
            given_name.print(_out, encodedStrings[7], _level + 1);
        if (initials != null)
            initials.print(_out, encodedStrings[6], _level + 1);
        if (generation_qualifier != null)
            generation_qualifier.print(_out, encodedStrings[8], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled by the static block. Indices 0 to 4 serve encode, 5 to 9 serve print and 10 to 13
     * serve decode.
     */
    private static final java.lang.String[] encodedStrings;

    private static final long serialVersionUID = 55;
}
