/*
 * Represents a request made of a card serial number, a registrar name and an operation type as an
 * ASN.1 SEQUENCE, and converts it to and from BER. The three fields are required and keep a fixed
 * order: a constructed SEQUENCE for the serial number, a UTF8String for the name and an ENUMERATED
 * value for the operation. decode reads them front to back through one decode context, and encode
 * writes them back to front into the buffer. print dumps them as an indented tree, using labels
 * from a string table built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYASertifikaIptalTalep extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public ESYASertifikaIptalTalep_kartSeriNo kartSeriNo;
    public Asn1UTF8String kayitciAdi;
    /**
     * Set to null both here and in init, so a new object has no operation type until one is
     * assigned.
     */
    public ESYASertifikaIptalTalep_islemTipi islemTipi = null;
    /**
     * Entries are used by index: 0 to 2 name the fields in encode errors, 7 to 9 name them in
     * decode errors, and 3 to 6 are print labels.
     */
    private static final String[] strings;


    // XOR-decodes the string table, then registers the runtime key
    static {
        // Ten entries are rewritten in place with a mask that repeats every five characters, then
        // interned and stored at the same index.
        final String[] decoded = new String[10];
        final String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        setKey(KeyConstants.KeyHolder);
    }

    public ESYASertifikaIptalTalep() {
        this.init();
    }

    /**
     * Stores the given objects as they are; no field is checked for null until encode.
     */
    public ESYASertifikaIptalTalep(ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_, Asn1UTF8String kayitciAdi_, ESYASertifikaIptalTalep_islemTipi islemTipi_) {
        this.kartSeriNo = kartSeriNo_;
        this.kayitciAdi = kayitciAdi_;
        this.islemTipi = islemTipi_;
    }

    /**
     * Wraps the plain registrar name in an Asn1UTF8String.
     */
    public ESYASertifikaIptalTalep(ESYASertifikaIptalTalep_kartSeriNo kartSeriNo_, String kayitciAdi_, ESYASertifikaIptalTalep_islemTipi islemTipi_) {
        this.kartSeriNo = kartSeriNo_;
        this.kayitciAdi = new Asn1UTF8String(kayitciAdi_);
        this.islemTipi = islemTipi_;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
        // With explicit set, the outer SEQUENCE tag is read here; otherwise the caller supplies
        // the content length.
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears all fields so a failed decode leaves no values from an earlier one.
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // The first element must be a universal constructed SEQUENCE, which is decoded as the
        // serial number type with its own tag and length.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }
        this.kartSeriNo = new ESYASertifikaIptalTalep_kartSeriNo();
        this.kartSeriNo.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, strings[7]);
        }
        // Universal tag 12 is UTF8String; the registrar name must come second.
        if (!context.matchElemTag((short) 0, (short) 0, 12, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[9]);
        }
        this.kayitciAdi = new Asn1UTF8String();
        this.kayitciAdi.decode(buffer, true, holder.value);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, strings[9]);
        }
        // Universal tag 10 is ENUMERATED. The raw value is read using the enum type's own tag,
        // then mapped to an instance by valueOf.
        if (!context.matchElemTag((short) 0, (short) 0, 10, holder, false)) {
            throw new Asn1MissingRequiredException(buffer, strings[8]);
        }
        int enumValue = buffer.decodeEnumValue(ESYASertifikaIptalTalep_islemTipi.TAG, true, holder.value);
        this.islemTipi = ESYASertifikaIptalTalep_islemTipi.valueOf(enumValue);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(buffer, strings[8]);
        }
        // Leftover bytes that start with any of the three element tags mean a repeated or
        // misordered element; any other tag is not checked.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 12)
                    || tag.equals((short) 0, (short) 0, 10)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
        int length = 0;
        // Encoding begins with the last element, the operation type, because the buffer is filled
        // from the end; each required field is checked for null just before it is written.
        if (this.islemTipi == null) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        length += this.islemTipi.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(strings[2]);
        }
        if (this.kayitciAdi == null) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        length += this.kayitciAdi.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(strings[1]);
        }
        if (this.kartSeriNo == null) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        length += this.kartSeriNo.encode(buffer, true);
        if (skipChecks) {
            throw new Asn1MissingRequiredException(strings[0]);
        }
        // Example: a 3-byte ENUMERATED, a 10-byte UTF8String and a 12-byte serial number sum to
        // 25, and the SEQUENCE header adds 2, giving 27.
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    /**
     * Resets all three fields; decode calls this so old values never survive a new decode.
     */
    public void init() {
        this.kartSeriNo = null;
        this.kayitciAdi = null;
        this.islemTipi = null;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null field one level deeper in SEQUENCE order, then
        // an indented empty line that closes the block.
        this.indent(_out, _level);
        _out.println(_varName + strings[5]);
        if (this.kartSeriNo != null) {
            this.kartSeriNo.print(_out, strings[6], _level + 1);
        }
        if (this.kayitciAdi != null) {
            this.kayitciAdi.print(_out, strings[4], _level + 1);
        }
        if (this.islemTipi != null) {
            this.islemTipi.print(_out, strings[3], _level + 1);
        }
        this.indent(_out, _level);
        _out.println("");
    }
}
