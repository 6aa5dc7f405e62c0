/*
 * Holds a BER SEQUENCE of nine optional components and converts it to and from bytes through the
 * ASN.1 runtime. decode resets every field with init, then reads the components in a fixed tag
 * order into the public fields. encode writes the non-null fields last-to-first, and print dumps
 * them as indented text. A null field means the component is absent; the four string components
 * are length-checked in both directions, and the three context-tagged constructed components must
 * consume exactly the length their tag announced. Exception messages and print labels come from
 * decrypt, which unmasks entries of a string table built once by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1NumericString;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Callers read and write the public fields directly. decode overwrites all of them, while encode,
 * print, equals and hashCode use whatever values they hold at call time.
 */
public class BuiltInStandardAttributes extends Asn1Type {
    /**
     * Fixed serialization version; changing it makes instances serialized under the current value
     * fail to deserialize.
     */
    private static final long serialVersionUID = (long) 55;

    /**
     * Carries its own application-class, constructed tag 1, which CountryName's encode writes
     * itself, so this class adds no wrapper around it.
     */
    public CountryName country_name;

    /**
     * Like country_name, uses its own application-class, constructed tag 2, written by its own
     * encode with no extra wrapper here.
     */
    public AdministrationDomainName administration_domain_name;

    /**
     * Implicit context tag [0], primitive; its getLength() must lie in 1..16 on both encode and
     * decode, so a 17-digit value raises Asn1ConsVioException.
     */
    public Asn1NumericString network_address;

    /**
     * Implicit context tag [1], primitive; getLength() must lie in 1..24 in both directions.
     */
    public Asn1PrintableString terminal_identifier;

    /**
     * Wrapped in an explicit constructed context tag [2], so its own full encoding, inner tag
     * included, sits inside that wrapper.
     */
    public PrivateDomainName private_domain_name;

    /**
     * Implicit context tag [3], primitive; getLength() must lie in 1..256, so 256 characters pass
     * and 257 fail.
     */
    public Asn1PrintableString organization_name;

    /**
     * Implicit context tag [4], primitive; getLength() must lie in 1..32 in both directions.
     */
    public Asn1NumericString numeric_user_identifier;

    /**
     * Implicit constructed context tag [5], which replaces PersonalName's own outer tag because it
     * is encoded and decoded with explicit set to false.
     */
    public PersonalName personal_name;

    /**
     * Implicit constructed context tag [6], handled the same way as personal_name, with the
     * context tag replacing the component's own tag.
     */
    public OrganizationalUnitNames organizational_unit_names;

    /**
     * Leaves every component absent, the state decode expects to start from.
     */
    public BuiltInStandardAttributes() {
        init();
    }

    /**
     * Stores the given references as they are, without copying them; any argument may be null to
     * leave that component out. No length rule is checked here; the ranges are enforced only when
     * encode runs.
     */
    public BuiltInStandardAttributes(
            CountryName country_name_,
            AdministrationDomainName administration_domain_name_,
            Asn1NumericString network_address_,
            Asn1PrintableString terminal_identifier_,
            PrivateDomainName private_domain_name_,
            Asn1PrintableString organization_name_,
            Asn1NumericString numeric_user_identifier_,
            PersonalName personal_name_,
            OrganizationalUnitNames organizational_unit_names_) {
        this.country_name = country_name_;
        this.administration_domain_name = administration_domain_name_;
        this.network_address = network_address_;
        this.terminal_identifier = terminal_identifier_;
        this.private_domain_name = private_domain_name_;
        this.organization_name = organization_name_;
        this.numeric_user_identifier = numeric_user_identifier_;
        this.personal_name = personal_name_;
        this.organizational_unit_names = organizational_unit_names_;
    }

    /**
     * Wraps the four string arguments in new runtime string objects, so those four fields are
     * never null afterwards. encode will therefore always emit them and apply their length ranges,
     * while the object-typed arguments may still be null.
     */
    public BuiltInStandardAttributes(
            CountryName country_name_,
            AdministrationDomainName administration_domain_name_,
            String network_address_,
            String terminal_identifier_,
            PrivateDomainName private_domain_name_,
            String organization_name_,
            String numeric_user_identifier_,
            PersonalName personal_name_,
            OrganizationalUnitNames organizational_unit_names_) {
        this.country_name = country_name_;
        this.administration_domain_name = administration_domain_name_;
        this.network_address = new Asn1NumericString(network_address_);
        this.terminal_identifier = new Asn1PrintableString(terminal_identifier_);
        this.private_domain_name = private_domain_name_;
        this.organization_name = new Asn1PrintableString(organization_name_);
        this.numeric_user_identifier = new Asn1NumericString(numeric_user_identifier_);
        this.personal_name = personal_name_;
        this.organizational_unit_names = organizational_unit_names_;
    }

    /**
     * Marks all nine components absent. decode calls it first so that values from an earlier
     * decode do not survive into components missing from the new input.
     */
    public void init() {
        country_name = null;
        administration_domain_name = null;
        network_address = null;
        terminal_identifier = null;
        private_domain_name = null;
        organization_name = null;
        numeric_user_identifier = null;
        personal_name = null;
        organizational_unit_names = null;
    }

    /**
     * Compares the nine fields in declaration order and returns at the first difference.
     * instanceof lets a subclass instance compare equal when its fields match.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BuiltInStandardAttributes)) {
            return false;
        }
        // For each field, two nulls count as equal and null against non-null as unequal; otherwise
        // the field's own equals decides.
        BuiltInStandardAttributes temp = (BuiltInStandardAttributes) obj;

        if (country_name == null) {
            if (temp.country_name != null) {
                return false;
            }
        } else {
            if (!country_name.equals(temp.country_name)) {
                return false;
            }
        }

        if (administration_domain_name == null) {
            if (temp.administration_domain_name != null) {
                return false;
            }
        } else {
            if (!administration_domain_name.equals(temp.administration_domain_name)) {
                return false;
            }
        }

        if (network_address == null) {
            if (temp.network_address != null) {
                return false;
            }
        } else {
            if (!network_address.equals(temp.network_address)) {
                return false;
            }
        }

        if (terminal_identifier == null) {
            if (temp.terminal_identifier != null) {
                return false;
            }
        } else {
            if (!terminal_identifier.equals(temp.terminal_identifier)) {
                return false;
            }
        }

        if (private_domain_name == null) {
            if (temp.private_domain_name != null) {
                return false;
            }
        } else {
            if (!private_domain_name.equals(temp.private_domain_name)) {
                return false;
            }
        }

        if (organization_name == null) {
            if (temp.organization_name != null) {
                return false;
            }
        } else {
            if (!organization_name.equals(temp.organization_name)) {
                return false;
            }
        }

        if (numeric_user_identifier == null) {
            if (temp.numeric_user_identifier != null) {
                return false;
            }
        } else {
            if (!numeric_user_identifier.equals(temp.numeric_user_identifier)) {
                return false;
            }
        }

        if (personal_name == null) {
            if (temp.personal_name != null) {
                return false;
            }
        } else {
            if (!personal_name.equals(temp.personal_name)) {
                return false;
            }
        }

        if (organizational_unit_names == null) {
            if (temp.organizational_unit_names != null) {
                return false;
            }
        } else {
            if (!organizational_unit_names.equals(temp.organizational_unit_names)) {
                return false;
            }
        }


        return true;
    }

    /**
     * Starts at 1 and folds in each non-null field's hash with the usual factor 31. An all-null
     * instance hashes to 1, and one holding only country_name with hash h gives 31 + h. Skipping
     * nulls keeps this consistent with equals, because equal objects have the same fields null.
     */
    public int hashCode() {
        int hashResult = 1;

        if (country_name != null) {
            hashResult = 31 * hashResult + country_name.hashCode();
        }
        if (administration_domain_name != null) {
            hashResult = 31 * hashResult + administration_domain_name.hashCode();
        }
        if (network_address != null) {
            hashResult = 31 * hashResult + network_address.hashCode();
        }
        if (terminal_identifier != null) {
            hashResult = 31 * hashResult + terminal_identifier.hashCode();
        }
        if (private_domain_name != null) {
            hashResult = 31 * hashResult + private_domain_name.hashCode();
        }
        if (organization_name != null) {
            hashResult = 31 * hashResult + organization_name.hashCode();
        }
        if (numeric_user_identifier != null) {
            hashResult = 31 * hashResult + numeric_user_identifier.hashCode();
        }
        if (personal_name != null) {
            hashResult = 31 * hashResult + personal_name.hashCode();
        }
        if (organizational_unit_names != null) {
            hashResult = 31 * hashResult + organizational_unit_names.hashCode();
        }
        return hashResult;
    }

    /**
     * Reads components in the fixed order [APPLICATION 1], [APPLICATION 2], then context tags [0]
     * to [6]. Each matchElemTag call tests the next tag inside the bounded context, and a
     * component whose tag does not match at its turn stays null. With explicit false the caller
     * has already consumed the SEQUENCE tag and supplies the content length in implLen.
     */
    public void decode(Asn1BerDecodeBuffer berBuf,
                       boolean explicit, int implLen)
            throws Asn1Exception, IOException {
        // With explicit set, the universal SEQUENCE tag is matched here and its length becomes the
        // content length; otherwise the caller's implLen is used unchanged.
        int content_len = (explicit) ? matchTag(berBuf, Asn1Tag.SEQUENCE) : implLen;
        // Clears the fields before reading so that absent components end up null, not stale.
        init();
        IntHolder bytes_decoded = new IntHolder();
        // Bounds every later tag match to content_len bytes, so components past the end of this
        // SEQUENCE are never taken as its own.
        Asn1BerDecodeContext lcxt = new Asn1BerDecodeContext(berBuf, content_len);

        // Uses class 64 (application), constructed form, tag number 1.
        if (lcxt.matchElemTag((short) 64, (short) 32, (int) 1, bytes_decoded, false)) {
            country_name = new CountryName();
            // Decoded with explicit true, so CountryName's decode is asked to handle its
            // application tag itself, with the length from bytes_decoded.
            country_name.decode(berBuf, true, bytes_decoded.value);
        }

        if (lcxt.matchElemTag((short) 64, (short) 32, (int) 2, bytes_decoded, false)) {
            administration_domain_name = new AdministrationDomainName();
            administration_domain_name.decode(berBuf, true, bytes_decoded.value);
        }
        // Class 128 (context-specific), primitive form, tag [0].
        if (lcxt.matchElemTag((short) 128, (short) 0, (int) 0, bytes_decoded, true)) {
            network_address = new Asn1NumericString();
            // Decoded with explicit false because the context tag replaced the string's own
            // universal tag.
            network_address.decode(berBuf, false, bytes_decoded.value);
            // Same 1..16 range that encode enforces, so anything decoded here can be encoded again
            // without tripping that check.
            if (network_address.getLength() < 1 || network_address.getLength() > 16) {
                throw new Asn1ConsVioException(decrypt(26800, -10335), network_address.getLength());
            }
        }
        if (lcxt.matchElemTag((short) 128, (short) 0, (int) 1, bytes_decoded, true)) {
            terminal_identifier = new Asn1PrintableString();
            terminal_identifier.decode(berBuf, false, bytes_decoded.value);
            if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) {
                throw new Asn1ConsVioException(decrypt(26809, 6845), terminal_identifier.getLength());
            }
        }
        // Class 128, constructed, tag [2]; the explicit wrapper holds PrivateDomainName's complete
        // encoding.
        if (lcxt.matchElemTag((short) 128, (short) 32, (int) 2, bytes_decoded, true)) {
            // Remembers the buffer's byte count so the bytes used by the inner decode can be
            // measured.
            int lh = berBuf.getByteCount();
            private_domain_name = new PrivateDomainName();
            // Decoded with explicit true because the inner tag is still present inside the [2]
            // wrapper.
            private_domain_name.decode(berBuf, true, bytes_decoded.value);
            // The inner decode must consume exactly the wrapper's length: with a length of 12, the
            // byte count must grow by 12. The test is skipped when the reported length is the
            // -9999 value.
            if ((berBuf.getByteCount() - lh != bytes_decoded.value) && (bytes_decoded.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        if (lcxt.matchElemTag((short) 128, (short) 0, (int) 3, bytes_decoded, true)) {
            organization_name = new Asn1PrintableString();
            organization_name.decode(berBuf, false, bytes_decoded.value);
            if (organization_name.getLength() < 1 || organization_name.getLength() > 256) {
                throw new Asn1ConsVioException(decrypt(26807, -21386), organization_name.getLength());
            }
        }
        // Same pattern as the earlier primitive strings: implicit tag [4] and the 1..32 range.
        if (lcxt.matchElemTag((short) 128, (short) 0, (int) 4, bytes_decoded, true)) {
            numeric_user_identifier = new Asn1NumericString();
            numeric_user_identifier.decode(berBuf, false, bytes_decoded.value);
            if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) {
                throw new Asn1ConsVioException(decrypt(26812, 8045), numeric_user_identifier.getLength());
            }
        }
        // Class 128, constructed, tag [5]; the context tag replaces PersonalName's own tag, hence
        // explicit false at the decode call below.
        if (lcxt.matchElemTag((short) 128, (short) 32, (int) 5, bytes_decoded, true)) {
            int lh = berBuf.getByteCount();
            personal_name = new PersonalName();
            personal_name.decode(berBuf, false, bytes_decoded.value);
            // Same exact-length test as for private_domain_name, with the same -9999 exemption.
            if ((berBuf.getByteCount() - lh != bytes_decoded.value) && (bytes_decoded.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Constructed tag [6], decoded implicitly and length-checked like personal_name.
        if (lcxt.matchElemTag((short) 128, (short) 32, (int) 6, bytes_decoded, true)) {
            int lh = berBuf.getByteCount();
            organizational_unit_names = new OrganizationalUnitNames();
            organizational_unit_names.decode(berBuf, false, bytes_decoded.value);
            if ((berBuf.getByteCount() - lh != bytes_decoded.value) && (bytes_decoded.value != -9999)) {
                throw new Asn1InvalidLengthException();
            }
        }
        // Runs only when bytes of this SEQUENCE remain after the last optional component has been
        // tried.
        if (!lcxt.expired()) {
            Asn1Tag tmpTag = berBuf.peekTag();
            // Raises Asn1SeqOrderException when the next tag is none of the nine component tags.
            // If it is one of them, no exception is raised here and decode returns without reading
            // it.
            if (!((tmpTag.equals((short) 64, (short) 32, (int) 1))
                    || (tmpTag.equals((short) 64, (short) 32, (int) 2))
                    || (tmpTag.equals((short) 128, (short) 0, (int) 0))
                    || (tmpTag.equals((short) 128, (short) 0, (int) 1))
                    || (tmpTag.equals((short) 128, (short) 32, (int) 2))
                    || (tmpTag.equals((short) 128, (short) 0, (int) 3))
                    || (tmpTag.equals((short) 128, (short) 0, (int) 4))
                    || (tmpTag.equals((short) 128, (short) 32, (int) 5))
                    || (tmpTag.equals((short) 128, (short) 32, (int) 6)))) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Writes the components from the last one, tag [6], back to country_name. Each tag and length
     * is emitted after the contents it measures, the order a buffer filled from its end needs to
     * come out in declaration order. Returns the number of bytes written, including the SEQUENCE
     * header when explicit is set.
     */
    public int encode(Asn1BerEncodeBuffer berBuf, boolean explicit)
            throws Asn1Exception {
        // component_len holds only the most recent component's content length; total_len
        // accumulates contents plus headers.
        int total_len = 0, component_len = 0, sequence_len = 0;

        if (organizational_unit_names != null) {
            component_len = organizational_unit_names.encode(berBuf, false);
            // The implicit constructed tag [6] goes over the contents written just before, using
            // their length. Swapping these two steps would put the header on the wrong side of the
            // contents.
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 32, (int) 6, component_len);
        }
        if (personal_name != null) {
            component_len = personal_name.encode(berBuf, false);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 32, (int) 5, component_len);
        }
        if (numeric_user_identifier != null) {
            // Rejects an out-of-range length before any byte of this component is written, so a
            // failure leaves no partial header for it.
            if (numeric_user_identifier.getLength() < 1 || numeric_user_identifier.getLength() > 32) {
                throw new Asn1ConsVioException(decrypt(26811, -721), numeric_user_identifier.getLength());
            }
            // For a 5-character value, a 5-byte content plus one tag byte and one length byte
            // would add 7 to total_len.
            component_len = numeric_user_identifier.encode(berBuf, false);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 0, (int) 4, component_len);
        }
        if (organization_name != null) {
            if (organization_name.getLength() < 1 || organization_name.getLength() > 256) {
                throw new Asn1ConsVioException(decrypt(26794, -2772), organization_name.getLength());
            }
            component_len = organization_name.encode(berBuf, false);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 0, (int) 3, component_len);
        }
        if (private_domain_name != null) {
            // Encoded with explicit true so its own inner tag is written first. The [2] wrapper
            // then covers that whole encoding, the form decode expects.
            component_len = private_domain_name.encode(berBuf, true);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 32, (int) 2, component_len);
        }
        if (terminal_identifier != null) {
            if (terminal_identifier.getLength() < 1 || terminal_identifier.getLength() > 24) {
                throw new Asn1ConsVioException(decrypt(26813, 23251), terminal_identifier.getLength());
            }
            component_len = terminal_identifier.encode(berBuf, false);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 0, (int) 1, component_len);
        }
        if (network_address != null) {
            if (network_address.getLength() < 1 || network_address.getLength() > 16) {
                throw new Asn1ConsVioException(decrypt(26806, 5705), network_address.getLength());
            }
            component_len = network_address.encode(berBuf, false);
            total_len += component_len + berBuf.encodeTagAndLength((short) 128, (short) 0, (int) 0, component_len);
        }
        if (administration_domain_name != null) {
            // explicit true makes AdministrationDomainName write its own application tag. No
            // header is added here, and its returned length already includes that tag.
            component_len = administration_domain_name.encode(berBuf, true);
            total_len += component_len;
        }
        if (country_name != null) {
            // Written last, which places it first in the output, matching the order decode reads.
            component_len = country_name.encode(berBuf, true);
            total_len += component_len;
        }
        // Adds the universal SEQUENCE header over everything written above. Callers that apply an
        // implicit tag pass false and add their own header.
        if (explicit) {
            sequence_len = berBuf.encodeTagAndLength(Asn1Tag.SEQUENCE, total_len);
            total_len += sequence_len;
        }
        return total_len;
    }

    /**
     * Prints the variable name and a label at the given indent, then each non-null component one
     * level deeper with its own label. It closes with an empty line at the original indent. Absent
     * components print nothing.
     */
    public void print(PrintStream _out, String _varName,
                      int _level) {
        indent(_out, _level);
        // The text after the name, like every label here, comes from decrypt.
        _out.println(_varName + decrypt(26814, 19462));
        if (country_name != null) {
            country_name.print(_out, decrypt(26804, 11424), _level + 1);
        }
        if (administration_domain_name != null) {
            administration_domain_name.print(_out, decrypt(26801, 16302), _level + 1);
        }
        if (network_address != null) {
            network_address.print(_out, decrypt(26808, -11737), _level + 1);
        }
        if (terminal_identifier != null) {
            terminal_identifier.print(_out, decrypt(26803, -10213), _level + 1);
        }
        if (private_domain_name != null) {
            private_domain_name.print(_out, decrypt(26795, 7816), _level + 1);
        }
        if (organization_name != null) {
            organization_name.print(_out, decrypt(26805, 28045), _level + 1);
        }
        if (numeric_user_identifier != null) {
            numeric_user_identifier.print(_out, decrypt(26815, -3567), _level + 1);
        }
        if (personal_name != null) {
            personal_name.print(_out, decrypt(26810, 6452), _level + 1);
        }
        if (organizational_unit_names != null) {
            organizational_unit_names.print(_out, decrypt(26802, -1214), _level + 1);
        }
        // Re-indents at the starting level before printing the empty line.
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once by the static initializer; decrypt reads its entries by index.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings; each slot stays null until decrypt first unmasks that entry,
     * then keeps the result.
     */
    private static final String[] decodedStrings;

    // Lazily decodes the string at the index derived from id, using key2 as the per-call key
    private static String decrypt(int id, int key2) {
        // XORs the id with a constant and keeps the low 16 bits to get the slot. Every call site
        // passes ids that land inside the 18-entry table.
        int switchSelect = (id ^ 0x68ba) & 0xffff;

        // Only the first call for a slot does the work; later calls return the cached string and
        // ignore key2 entirely.
        if (decodedStrings[switchSelect] == null) {
            // The first char is used twice: its low byte selects a starting offset below, and the
            // char itself is unmasked along with the rest.
            char c[] = encodedStrings[switchSelect].toCharArray();

            int ki, ko;

            // Picks ko from a fixed table of 256 values keyed by the low byte of the first char.
            // The default branch covers only 255, since the value is masked to 0..255.
            switch (c[0] & 0xFF) {
                case 0:
                    ko = 6;
                    break;
                case 1:
                    ko = 62;
                    break;
                case 2:
                    ko = 86;
                    break;
                case 3:
                    ko = 153;
                    break;
                case 4:
                    ko = 238;
                    break;
                case 5:
                    ko = 32;
                    break;
                case 6:
                    ko = 233;
                    break;
                case 7:
                    ko = 185;
                    break;
                case 8:
                    ko = 55;
                    break;
                case 9:
                    ko = 243;
                    break;
                case 10:
                    ko = 54;
                    break;
                case 11:
                    ko = 65;
                    break;
                case 12:
                    ko = 85;
                    break;
                case 13:
                    ko = 220;
                    break;
                case 14:
                    ko = 251;
                    break;
                case 15:
                    ko = 226;
                    break;
                case 16:
                    ko = 42;
                    break;
                case 17:
                    ko = 41;
                    break;
                case 18:
                    ko = 130;
                    break;
                case 19:
                    ko = 148;
                    break;
                case 20:
                    ko = 123;
                    break;
                case 21:
                    ko = 48;
                    break;
                case 22:
                    ko = 187;
                    break;
                case 23:
                    ko = 63;
                    break;
                case 24:
                    ko = 36;
                    break;
                case 25:
                    ko = 35;
                    break;
                case 26:
                    ko = 247;
                    break;
                case 27:
                    ko = 27;
                    break;
                case 28:
                    ko = 200;
                    break;
                case 29:
                    ko = 201;
                    break;
                case 30:
                    ko = 18;
                    break;
                case 31:
                    ko = 225;
                    break;
                case 32:
                    ko = 53;
                    break;
                case 33:
                    ko = 69;
                    break;
                case 34:
                    ko = 174;
                    break;
                case 35:
                    ko = 138;
                    break;
                case 36:
                    ko = 1;
                    break;
                case 37:
                    ko = 216;
                    break;
                case 38:
                    ko = 240;
                    break;
                case 39:
                    ko = 0;
                    break;
                case 40:
                    ko = 229;
                    break;
                case 41:
                    ko = 90;
                    break;
                case 42:
                    ko = 113;
                    break;
                case 43:
                    ko = 217;
                    break;
                case 44:
                    ko = 182;
                    break;
                case 45:
                    ko = 15;
                    break;
                case 46:
                    ko = 59;
                    break;
                case 47:
                    ko = 87;
                    break;
                case 48:
                    ko = 149;
                    break;
                case 49:
                    ko = 162;
                    break;
                case 50:
                    ko = 237;
                    break;
                case 51:
                    ko = 61;
                    break;
                case 52:
                    ko = 100;
                    break;
                case 53:
                    ko = 24;
                    break;
                case 54:
                    ko = 142;
                    break;
                case 55:
                    ko = 107;
                    break;
                case 56:
                    ko = 157;
                    break;
                case 57:
                    ko = 74;
                    break;
                case 58:
                    ko = 241;
                    break;
                case 59:
                    ko = 82;
                    break;
                case 60:
                    ko = 252;
                    break;
                case 61:
                    ko = 167;
                    break;
                case 62:
                    ko = 50;
                    break;
                case 63:
                    ko = 198;
                    break;
                case 64:
                    ko = 180;
                    break;
                case 65:
                    ko = 131;
                    break;
                case 66:
                    ko = 215;
                    break;
                case 67:
                    ko = 203;
                    break;
                case 68:
                    ko = 45;
                    break;
                case 69:
                    ko = 108;
                    break;
                case 70:
                    ko = 192;
                    break;
                case 71:
                    ko = 26;
                    break;
                case 72:
                    ko = 210;
                    break;
                case 73:
                    ko = 249;
                    break;
                case 74:
                    ko = 164;
                    break;
                case 75:
                    ko = 230;
                    break;
                case 76:
                    ko = 139;
                    break;
                case 77:
                    ko = 128;
                    break;
                case 78:
                    ko = 11;
                    break;
                case 79:
                    ko = 214;
                    break;
                case 80:
                    ko = 14;
                    break;
                case 81:
                    ko = 40;
                    break;
                case 82:
                    ko = 175;
                    break;
                case 83:
                    ko = 25;
                    break;
                case 84:
                    ko = 95;
                    break;
                case 85:
                    ko = 103;
                    break;
                case 86:
                    ko = 19;
                    break;
                case 87:
                    ko = 195;
                    break;
                case 88:
                    ko = 140;
                    break;
                case 89:
                    ko = 228;
                    break;
                case 90:
                    ko = 47;
                    break;
                case 91:
                    ko = 92;
                    break;
                case 92:
                    ko = 171;
                    break;
                case 93:
                    ko = 81;
                    break;
                case 94:
                    ko = 112;
                    break;
                case 95:
                    ko = 188;
                    break;
                case 96:
                    ko = 127;
                    break;
                case 97:
                    ko = 231;
                    break;
                case 98:
                    ko = 137;
                    break;
                case 99:
                    ko = 189;
                    break;
                case 100:
                    ko = 101;
                    break;
                case 101:
                    ko = 202;
                    break;
                case 102:
                    ko = 254;
                    break;
                case 103:
                    ko = 194;
                    break;
                case 104:
                    ko = 161;
                    break;
                case 105:
                    ko = 204;
                    break;
                case 106:
                    ko = 222;
                    break;
                case 107:
                    ko = 234;
                    break;
                case 108:
                    ko = 211;
                    break;
                case 109:
                    ko = 71;
                    break;
                case 110:
                    ko = 145;
                    break;
                case 111:
                    ko = 46;
                    break;
                case 112:
                    ko = 110;
                    break;
                case 113:
                    ko = 173;
                    break;
                case 114:
                    ko = 155;
                    break;
                case 115:
                    ko = 176;
                    break;
                case 116:
                    ko = 141;
                    break;
                case 117:
                    ko = 246;
                    break;
                case 118:
                    ko = 78;
                    break;
                case 119:
                    ko = 70;
                    break;
                case 120:
                    ko = 77;
                    break;
                case 121:
                    ko = 150;
                    break;
                case 122:
                    ko = 169;
                    break;
                case 123:
                    ko = 52;
                    break;
                case 124:
                    ko = 4;
                    break;
                case 125:
                    ko = 21;
                    break;
                case 126:
                    ko = 114;
                    break;
                case 127:
                    ko = 37;
                    break;
                case 128:
                    ko = 57;
                    break;
                case 129:
                    ko = 221;
                    break;
                case 130:
                    ko = 34;
                    break;
                case 131:
                    ko = 64;
                    break;
                case 132:
                    ko = 208;
                    break;
                case 133:
                    ko = 38;
                    break;
                case 134:
                    ko = 30;
                    break;
                case 135:
                    ko = 28;
                    break;
                case 136:
                    ko = 146;
                    break;
                case 137:
                    ko = 118;
                    break;
                case 138:
                    ko = 9;
                    break;
                case 139:
                    ko = 60;
                    break;
                case 140:
                    ko = 10;
                    break;
                case 141:
                    ko = 29;
                    break;
                case 142:
                    ko = 178;
                    break;
                case 143:
                    ko = 51;
                    break;
                case 144:
                    ko = 43;
                    break;
                case 145:
                    ko = 31;
                    break;
                case 146:
                    ko = 132;
                    break;
                case 147:
                    ko = 109;
                    break;
                case 148:
                    ko = 125;
                    break;
                case 149:
                    ko = 197;
                    break;
                case 150:
                    ko = 242;
                    break;
                case 151:
                    ko = 172;
                    break;
                case 152:
                    ko = 163;
                    break;
                case 153:
                    ko = 166;
                    break;
                case 154:
                    ko = 143;
                    break;
                case 155:
                    ko = 2;
                    break;
                case 156:
                    ko = 193;
                    break;
                case 157:
                    ko = 152;
                    break;
                case 158:
                    ko = 111;
                    break;
                case 159:
                    ko = 179;
                    break;
                case 160:
                    ko = 183;
                    break;
                case 161:
                    ko = 168;
                    break;
                case 162:
                    ko = 235;
                    break;
                case 163:
                    ko = 116;
                    break;
                case 164:
                    ko = 248;
                    break;
                case 165:
                    ko = 97;
                    break;
                case 166:
                    ko = 20;
                    break;
                case 167:
                    ko = 13;
                    break;
                case 168:
                    ko = 232;
                    break;
                case 169:
                    ko = 134;
                    break;
                case 170:
                    ko = 205;
                    break;
                case 171:
                    ko = 239;
                    break;
                case 172:
                    ko = 58;
                    break;
                case 173:
                    ko = 39;
                    break;
                case 174:
                    ko = 170;
                    break;
                case 175:
                    ko = 33;
                    break;
                case 176:
                    ko = 94;
                    break;
                case 177:
                    ko = 79;
                    break;
                case 178:
                    ko = 250;
                    break;
                case 179:
                    ko = 181;
                    break;
                case 180:
                    ko = 72;
                    break;
                case 181:
                    ko = 98;
                    break;
                case 182:
                    ko = 177;
                    break;
                case 183:
                    ko = 104;
                    break;
                case 184:
                    ko = 66;
                    break;
                case 185:
                    ko = 76;
                    break;
                case 186:
                    ko = 68;
                    break;
                case 187:
                    ko = 44;
                    break;
                case 188:
                    ko = 83;
                    break;
                case 189:
                    ko = 158;
                    break;
                case 190:
                    ko = 227;
                    break;
                case 191:
                    ko = 99;
                    break;
                case 192:
                    ko = 49;
                    break;
                case 193:
                    ko = 184;
                    break;
                case 194:
                    ko = 88;
                    break;
                case 195:
                    ko = 17;
                    break;
                case 196:
                    ko = 124;
                    break;
                case 197:
                    ko = 147;
                    break;
                case 198:
                    ko = 84;
                    break;
                case 199:
                    ko = 12;
                    break;
                case 200:
                    ko = 190;
                    break;
                case 201:
                    ko = 191;
                    break;
                case 202:
                    ko = 144;
                    break;
                case 203:
                    ko = 89;
                    break;
                case 204:
                    ko = 122;
                    break;
                case 205:
                    ko = 186;
                    break;
                case 206:
                    ko = 135;
                    break;
                case 207:
                    ko = 159;
                    break;
                case 208:
                    ko = 75;
                    break;
                case 209:
                    ko = 244;
                    break;
                case 210:
                    ko = 219;
                    break;
                case 211:
                    ko = 156;
                    break;
                case 212:
                    ko = 22;
                    break;
                case 213:
                    ko = 120;
                    break;
                case 214:
                    ko = 223;
                    break;
                case 215:
                    ko = 218;
                    break;
                case 216:
                    ko = 121;
                    break;
                case 217:
                    ko = 8;
                    break;
                case 218:
                    ko = 119;
                    break;
                case 219:
                    ko = 56;
                    break;
                case 220:
                    ko = 154;
                    break;
                case 221:
                    ko = 102;
                    break;
                case 222:
                    ko = 23;
                    break;
                case 223:
                    ko = 96;
                    break;
                case 224:
                    ko = 236;
                    break;
                case 225:
                    ko = 212;
                    break;
                case 226:
                    ko = 129;
                    break;
                case 227:
                    ko = 224;
                    break;
                case 228:
                    ko = 7;
                    break;
                case 229:
                    ko = 209;
                    break;
                case 230:
                    ko = 80;
                    break;
                case 231:
                    ko = 206;
                    break;
                case 232:
                    ko = 67;
                    break;
                case 233:
                    ko = 16;
                    break;
                case 234:
                    ko = 207;
                    break;
                case 235:
                    ko = 126;
                    break;
                case 236:
                    ko = 91;
                    break;
                case 237:
                    ko = 73;
                    break;
                case 238:
                    ko = 115;
                    break;
                case 239:
                    ko = 3;
                    break;
                case 240:
                    ko = 105;
                    break;
                case 241:
                    ko = 106;
                    break;
                case 242:
                    ko = 93;
                    break;
                case 243:
                    ko = 117;
                    break;
                case 244:
                    ko = 253;
                    break;
                case 245:
                    ko = 165;
                    break;
                case 246:
                    ko = 133;
                    break;
                case 247:
                    ko = 160;
                    break;
                case 248:
                    ko = 136;
                    break;
                case 249:
                    ko = 151;
                    break;
                case 250:
                    ko = 255;
                    break;
                case 251:
                    ko = 245;
                    break;
                case 252:
                    ko = 199;
                    break;
                case 253:
                    ko = 213;
                    break;
                case 254:
                    ko = 5;
                    break;
                default:
                    ko = 196;
            }

            // Subtracts ko from key2's low byte and wraps the result into 0..255. With a low byte
            // of 52 and ko of 60, ki becomes 52 - 60 + 256 = 248. The masks also make a negative
            // key2 usable, since only its low 16 bits count.
            ki = (key2 & 0xFF) - ko;
            if (ki < 0) ki += 256;
            // Builds the second key from key2's high byte the same way. A key2 of 0x1234 gives
            // 0x12 = 18, so with ko 60 the result is 18 - 60 + 256 = 214.
            ko = ((key2 & 0xFFFF) >>> 8) - ko;
            if (ko < 0) ko += 256;

            // Even positions use ki and odd positions use ko, so the two keys advance
            // independently over alternating chars.
            for (int i = 0; i < c.length; i++) {
                if (i % 2 == 0) {
                    c[i] ^= ki;
                    // Rotates the key right by 3 within 8 bits, then mixes in the char just
                    // unmasked. Each char therefore depends on all earlier chars at the same
                    // parity, and the result must be unmasked in order from the start.
                    ki = (((ki >>> 3) | (ki << 5)) ^ c[i]) & 0xff;
                } else {
                    c[i] ^= ko;
                    ko = (((ko >>> 3) | (ko << 5)) ^ c[i]) & 0xff;
                }
            }
            // Stores the interned result so that every later lookup of this slot returns the same
            // String instance.
            decodedStrings[switchSelect] = (new String(c)).intern();
        }

        return decodedStrings[switchSelect];
    }

    // Splits two data blocks into length-prefixed chunks and unmasks each chunk
    static {
        // Sized for 18 entries; the two blocks below together must yield exactly that many chunks,
        // or ti runs past the end.
        String temp[] = new String[18];
        int ti = 0;

        String data = "";
        int data_len = data.length();
        // The first chunk's length is given here rather than read from the data; each later
        // chunk's length is the char just before it.
        int c = 13;
        // Starts at -1 because the loop increments m before each read, so the first chunk starts
        // at index 0.
        int m = -1;
        // Combined with the position mask below to form the per-char XOR value; the second block
        // uses a different seed.
        int seed = 76;
        boolean lastPart = false;

        // Runs over the first block, then resets its state once for the second block and stops
        // after that one.
        while (true) {
            m++;
            // Takes c chars from m. For a block whose first chunk is 13 chars, this reads indices
            // 0 to 12, then m becomes 13 and the char at 13 gives the next length. The next m++
            // moves past that length char, so the next chunk starts at 14.
            char[] charArray = data.substring(m, m + c).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask repeats with period 7 over the chunk's positions, so position 7 uses
                // the same mask as position 0.
                switch (i % 7) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    case 4:
                        mask = 9;
                        break;
                    case 5:
                        mask = 68;
                        break;
                    default:
                        mask = 56;
                }
                // Each char is XORed with the seed combined with its position's mask; the mask
                // restarts at 0 for every chunk because i is reset per chunk.
                charArray[i] ^= (seed ^ mask);
                i++;
            } while (i < charArray.length);
            // Entries are stored in reading order, so the first block's chunks come before the
            // second block's. That order fixes which slot decrypt reads for each id.
            temp[ti++] = (new String(charArray)).intern();

            m += c;
            // More data remaining means the char at m is the next chunk's length.
            if (m < data_len) {
                c = data.charAt(m);
                continue;
            }
            // Stops only after the second block is exhausted; the first time through it falls into
            // the reset below.
            if (lastPart) {
                break;
            }

            // Switches to the second block with its own first-chunk length and seed, and sets
            // lastPart so the loop ends after this block.
            data = "";
            data_len = data.length();
            c = 29;
            m = -1;
            seed = 66;
            lastPart = true;
        }

        // Published only after both blocks are processed, so decrypt sees the complete table.
        encodedStrings = temp;
        // One cache slot per entry, all null at first, filled on demand by decrypt.
        decodedStrings = new String[temp.length];
        // Runs after both string arrays are assigned.
        setKey(a.a);
    }

}
