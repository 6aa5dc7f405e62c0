/*
 * Holds a personal name as a BER SET of up to four context-tagged PrintableString members, and
 * converts it to and from BER. decode reads the members in any order within the SET's length. It
 * rejects repeated tags, unknown tags, out-of-range lengths and a missing surname. encode applies
 * the same length ranges and writes the members into the buffer back to front. equals and hashCode
 * compare the four fields null-safely, print writes an indented dump, and a static block builds
 * the string table that decode, encode and print use for messages and labels.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1NotInSetException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SetDuplicateException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class PersonalName extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * surname is required, because decode and encode both throw when it is null after their work;
     * the other three members are optional and stay null when absent.
     */
    public Asn1PrintableString surname;
    public Asn1PrintableString given_name;
    public Asn1PrintableString initials;
    public Asn1PrintableString generation_qualifier;

    /**
     * Leaves every member null, so a surname must be assigned before encode can succeed.
     */
    public PersonalName() {
        init();
    }

    public PersonalName(Asn1PrintableString surname_, Asn1PrintableString given_name_, Asn1PrintableString initials_, Asn1PrintableString generation_qualifier_) {
        this.surname = surname_;
        this.given_name = given_name_;
        this.initials = initials_;
        this.generation_qualifier = generation_qualifier_;

    }

    /**
     * Sets only the required member; the three optional members keep their default null.
     */
    public PersonalName(Asn1PrintableString surname_) {
        this.surname = surname_;
    }

    /**
     * Wraps each string in a new Asn1PrintableString, so all four members are non-null afterwards
     * and encode will length-check every one of them.
     */
    public PersonalName(String surname_, String given_name_, String initials_, String generation_qualifier_) {
        this.surname = new Asn1PrintableString(surname_);
        this.given_name = new Asn1PrintableString(given_name_);
        this.initials = new Asn1PrintableString(initials_);
        this.generation_qualifier = new Asn1PrintableString(generation_qualifier_);

    }

    public PersonalName(String surname_) {
        this.surname = new Asn1PrintableString(surname_);
    }


    /**
     * decode calls this first, so a reused object does not keep members that are absent from the
     * new input.
     */
    public void init() {
        surname = null;
        given_name = null;
        initials = null;
        generation_qualifier = null;

    }

    /**
     * Two names are equal only when each member is either null in both or equal by
     * Asn1PrintableString.equals; instanceof lets a subclass instance compare equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof PersonalName))
            return false;

        PersonalName target = (PersonalName) obj;

        if (surname == null) {
            if (target.surname != null)
                return false;
        } else {
            if (!surname.equals(target.surname))
                return false;
        }

        if (given_name == null) {
            if (target.given_name != null)
                return false;
        } else {
            if (!given_name.equals(target.given_name))
                return false;
        }

        if (initials == null) {
            if (target.initials != null)
                return false;
        } else {
            if (!initials.equals(target.initials))
                return false;
        }

        if (generation_qualifier == null) {
            if (target.generation_qualifier != null)
                return false;
        } else {
            if (!generation_qualifier.equals(target.generation_qualifier))
                return false;
        }

        return true;
    }

    /**
     * Null members are skipped instead of adding zero, so a name with only a surname hashes to 31
     * + surname.hashCode(). A name with the same value held only in given_name gets the same hash,
     * and equals still tells the two apart.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        if (this.surname != null)
            result = prime * result + this.surname.hashCode();
        if (this.given_name != null)
            result = prime * result + this.given_name.hashCode();
        if (this.initials != null)
            result = prime * result + this.initials.hashCode();
        if (this.generation_qualifier != null)
            result = prime * result + this.generation_qualifier.hashCode();
        return result;
    }

    /**
     * When explicit is true, buf starts with the SET tag and length; otherwise implicitLength must
     * already be the length of the SET contents.
     */
    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, java.io.IOException {
        int decodeFlag = AlgorithmIdentifier.decodeFlag;

        if (explicit) {
            // matchTag consumes the SET header, and the contents length it yields replaces the
            // caller's implicitLength.
            implicitLength = super.matchTag(buf, Asn1Tag.SET);
        }
        int elemLength = implicitLength;

        init();

        // The sub-context limits the loop to elemLength bytes and remembers which member tags have
        // already been read.
        Asn1BerDecodeContext subContext = new Asn1BerDecodeContext(buf, elemLength);
        Asn1Tag header_tag = new Asn1Tag();

        while (!subContext.expired()) {

            buf.mark(8);
            // The value returned here is passed on as the implicit length of the member's
            // contents.
            int header_bytesDecoded = buf.decodeTagAndLength(header_tag);

            // surname
            if (header_tag.equals((short) 0x80, (short) 0, 0)) {
                // Members carry context tags [0] to [3]. A SET may list them in any order but each
                // only once, so a second [0] throws here, and a tag outside [0]..[3] ends decoding
                // with Asn1NotInSetException.
                if (subContext.hasDecoded(header_tag))
                    throw new Asn1SetDuplicateException(buf, header_tag);

                subContext.addTag(header_tag);

                surname = new Asn1PrintableString();
                surname.decode(buf, false, header_bytesDecoded);
                // A surname must hold 1 to 40 characters; a 41-character surname is fully decoded
                // and then rejected here.
                if ((surname.getLength() < 1) || (surname.getLength() > 40))
                    throw new Asn1ConsVioException(decodedStrings[6], surname.getLength());

            }
            // given_name
            else if (header_tag.equals((short) 0x80, (short) 0, 1)) {
                if (subContext.hasDecoded(header_tag))
                    throw new Asn1SetDuplicateException(buf, header_tag);

                subContext.addTag(header_tag);

                given_name = new Asn1PrintableString();
                given_name.decode(buf, false, header_bytesDecoded);
                // given_name allows 1 to 16 characters.
                if ((given_name.getLength() < 1) || (given_name.getLength() > 16))
                    throw new Asn1ConsVioException(decodedStrings[8], given_name.getLength());

            }
            // initials
            else if (header_tag.equals((short) 0x80, (short) 0, 2)) {
                if (subContext.hasDecoded(header_tag))
                    throw new Asn1SetDuplicateException(buf, header_tag);

                subContext.addTag(header_tag);

                initials = new Asn1PrintableString();
                initials.decode(buf, false, header_bytesDecoded);
                // initials allow 1 to 5 characters.
                if ((initials.getLength() < 1) || (initials.getLength() > 5))
                    throw new Asn1ConsVioException(decodedStrings[5], initials.getLength());

            }
            // generation_qualifier
            else if (header_tag.equals((short) 0x80, (short) 0, 3)) {
                if (subContext.hasDecoded(header_tag))
                    throw new Asn1SetDuplicateException(buf, header_tag);

                subContext.addTag(header_tag);

                generation_qualifier = new Asn1PrintableString();
                generation_qualifier.decode(buf, false, header_bytesDecoded);
                // generation_qualifier allows 1 to 3 characters.
                if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3))
                    throw new Asn1ConsVioException(decodedStrings[7], generation_qualifier.getLength());

            } else
                throw new Asn1NotInSetException(buf, header_tag);

            if (decodeFlag != 0) break;

        }
        // The required check runs after the loop because SET members can arrive in any order.
        if (null == surname) {
            throw new Asn1MissingRequiredException(buf);
        }

    }

    /**
     * Returns the number of bytes written, counting the SET header only when explicit is true.
     */
    public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int bytesEncoded = 0;
        int totalBytesEncoded = 0;

        // Each member's contents are written before its tag and length, so the buffer fills from
        // the end toward the front. Members are therefore written from [3] down to [0], and the
        // output reads [0] first.
        if (generation_qualifier != null) {
            // Encode checks the same ranges as decode, so a value set in code that decode would
            // refuse fails here instead of producing output.
            if ((generation_qualifier.getLength() < 1) || (generation_qualifier.getLength() > 3))
                throw new Asn1ConsVioException(decodedStrings[10], generation_qualifier.getLength());

            bytesEncoded = generation_qualifier.encode(buf, false);
            // Example: a generation_qualifier of "Jr" adds 2 content bytes plus a 1-byte tag and a
            // 1-byte length, 4 bytes in all.
            totalBytesEncoded += bytesEncoded + buf.encodeTagAndLength((short) 0x80, (short) 0, 3, bytesEncoded);

        }

        if (initials != null) {
            if ((initials.getLength() < 1) || (initials.getLength() > 5))
                throw new Asn1ConsVioException(decodedStrings[12], initials.getLength());

            bytesEncoded = initials.encode(buf, false);
            totalBytesEncoded += bytesEncoded + buf.encodeTagAndLength((short) 0x80, (short) 0, 2, bytesEncoded);

        }

        if (given_name != null) {
            if ((given_name.getLength() < 1) || (given_name.getLength() > 16))
                throw new Asn1ConsVioException(decodedStrings[11], given_name.getLength());

            bytesEncoded = given_name.encode(buf, false);
            totalBytesEncoded += bytesEncoded + buf.encodeTagAndLength((short) 0x80, (short) 0, 1, bytesEncoded);

        }

        // Unlike the three optional members, a null surname makes encoding throw.
        if (surname != null) {
            if ((surname.getLength() < 1) || (surname.getLength() > 40))
                throw new Asn1ConsVioException(decodedStrings[13], surname.getLength());

            bytesEncoded = surname.encode(buf, false);
            totalBytesEncoded += bytesEncoded + buf.encodeTagAndLength((short) 0x80, (short) 0, 0, bytesEncoded);

            if (AlgorithmIdentifier.decodeFlag != 0)
                throw new Asn1MissingRequiredException(decodedStrings[9]);

        } else
            throw new Asn1MissingRequiredException(decodedStrings[9]);

        // With surname "Smith" (5 content bytes plus a 2-byte header, 7) and given_name "Ann" (3
        // plus 2, 5), the total is 12; explicit then adds a 2-byte SET header, for 14.
        bytesEncoded = totalBytesEncoded;

        if (explicit)
            bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SET, bytesEncoded);
        return bytesEncoded;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + decodedStrings[0]);
        if (surname != null) {
            surname.print(_out, decodedStrings[1], _level + 1);
        }
        if (given_name != null) {
            given_name.print(_out, decodedStrings[4], _level + 1);
        }
        if (initials != null) {
            initials.print(_out, decodedStrings[3], _level + 1);
        }
        if (generation_qualifier != null) {
            generation_qualifier.print(_out, decodedStrings[2], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Message and label table read by index in decode, encode and print; decode and encode use
     * different indices for the same member.
     */
    private static final String[] decodedStrings;

    static {
        String[] encdStr = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        // Each entry is XOR-decoded in place with a rotating five-value mask
        for (int index = 0; index < encdStr.length; index++) {
            char[] arr = encdStr[index].toCharArray();
            int pos = 0;
            while (pos < arr.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 60;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 52;
                        break;
                }
                arr[pos] = (char) (arr[pos] ^ mask);
                pos++;
            }
            // Interning makes each entry the pooled String instance for its text.
            encdStr[index] = new String(arr).intern();
        }
        decodedStrings = encdStr;
        setKey(KeyData.key);

    }
}
