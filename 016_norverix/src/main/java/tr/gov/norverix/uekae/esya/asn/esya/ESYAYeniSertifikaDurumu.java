/*
 * Carries one required ENUMERATED status component, durum, wrapped in a BER SEQUENCE. decode reads
 * an optional outer SEQUENCE header and clears the field through init. It then expects a universal
 * ENUMERATED element (tag 10) and maps its integer through ESYAYeniSertifikaDurumu_durum.valueOf.
 * encode writes that element and, when explicit, adds the SEQUENCE header. Both directions
 * complete only while ESYAYeniSertifikaDurumu_durum.checkFlag is 0, and print writes an indented
 * block whose labels come from the string table.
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
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAYeniSertifikaDurumu extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * Required component; a null value makes encode throw Asn1MissingRequiredException.
     */
    public ESYAYeniSertifikaDurumu_durum durum = null;

    /**
     * Labels indexed by position: entries 0 and 1 are used by print, and entries 2 and 3 name the
     * field in the missing-field exceptions.
     */
    private static final String[] stringTable;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of five mask characters chosen by its position modulo
        // 5, so position 7 uses the case 2 mask; the result is interned and stored at the same
        // index.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                char mask;
                switch (pos % 5) {
                    case 0:
                        mask = '\u0012';
                        break;
                    case 1:
                        mask = 'j';
                        break;
                    case 2:
                        mask = 'w';
                        break;
                    case 3:
                        mask = 'c';
                        break;
                    default:
                        mask = 'q';
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
        ESYAYeniSertifikaDurumu.setKey(KeyConstants.KeyMaterial);
    }

    /**
     * Starts with durum unset, so the object cannot be encoded until durum is assigned.
     */
    public ESYAYeniSertifikaDurumu() {
        this.init();
    }

    public ESYAYeniSertifikaDurumu(ESYAYeniSertifikaDurumu_durum durum) {
        this.durum = durum;
    }

    public void init() {
        this.durum = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // With explicit set, the SEQUENCE tag is matched and its content length is used; otherwise
        // the caller supplies the length of an implicitly tagged body.
        int length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clears the field first so a reused instance does not keep an older durum.
        this.init();
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, length);
        IntHolder intHolder = new IntHolder();
        // Matches a universal, primitive tag 10 (ENUMERATED) and stores its content length in
        // intHolder for the value decode.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 10, intHolder, false)) {
            this.durum = ESYAYeniSertifikaDurumu_durum.valueOf(
                    buffer.decodeEnumValue(ESYAYeniSertifikaDurumu_durum.TAG, true, intHolder.value));
            if (ESYAYeniSertifikaDurumu_durum.checkFlag == 0) {
                // A second ENUMERATED element left inside the SEQUENCE is out of order and
                // rejected; other trailing content is not checked here.
                if (!asn1BerDecodeContext.expired() && buffer.peekTag().equals((short) 0, (short) 0, 10)) {
                    throw new Asn1SeqOrderException();
                }
                return;
            }
        }
        // Reached when the ENUMERATED element is absent or when checkFlag is not 0.
        throw new Asn1MissingRequiredException(buffer, stringTable[3]);
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int n = 0;
        if (this.durum != null) {
            // The component is encoded with its own tag first, so n already holds the content
            // length when the SEQUENCE header is added.
            n += this.durum.encode(buffer, true);
            if (ESYAYeniSertifikaDurumu_durum.checkFlag == 0) {
                if (explicit) {
                    n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
                }
                return n;
            }
        }
        // Thrown for a null durum, naming the field through string-table entry 2.
        throw new Asn1MissingRequiredException(stringTable[2]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        _out.println(_varName + stringTable[0]);
        if (this.durum != null) {
            this.durum.print(_out, stringTable[1], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

}
