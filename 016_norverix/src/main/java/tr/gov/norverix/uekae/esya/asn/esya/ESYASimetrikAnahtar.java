/*
 * Holds a symmetric key value as a BER SEQUENCE of an AlgorithmIdentifier followed by an OCTET
 * STRING and converts it to and from the encoded form. decode resets both fields and then reads
 * them in order, failing if either is missing. encode writes them in reverse and fails if either
 * field is null. print writes one nested line for each field that is set. Error and print names
 * come from the labels table, which is built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class ESYASimetrikAnahtar extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public AlgorithmIdentifier algorithm;
    public Asn1OctetString simetrikAnahtar;
    private static final String[] labels;

    public ESYASimetrikAnahtar() {
        init();
    }

    public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,
                               Asn1OctetString simetrikAnahtar_) {
        algorithm = algorithm_;
        simetrikAnahtar = simetrikAnahtar_;
    }

    /**
     * Wraps the raw key bytes in an Asn1OctetString, so callers do not build one themselves.
     */
    public ESYASimetrikAnahtar(AlgorithmIdentifier algorithm_,
                               byte[] simetrikAnahtar_) {
        algorithm = algorithm_;
        simetrikAnahtar = new Asn1OctetString(simetrikAnahtar_);
    }

    public void init() {
        algorithm = null;
        simetrikAnahtar = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException {
        int checkFlag = ESYAYeniSertifikaDurumu_durum.checkFlag;
        int len = 0;
        if (explicit)
            try {
                len = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception e) {
                throw e;
            }
        else
            len = implicitLength;
        // Clears both fields first, so a decode that fails partway leaves nulls instead of values
        // from an earlier decode.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                buffer, len);
        IntHolder holder = new IntHolder();
        // Arguments (0, 32, 16) match a universal, constructed tag number 16, the SEQUENCE that
        // AlgorithmIdentifier starts with; holder receives its length, which is then passed into
        // that decode.
        if (!context.matchElemTag((short) 0, (short) 32, 16, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[6]);
        algorithm = new AlgorithmIdentifier();
        algorithm.decode(buffer, true, holder.value);
        if (checkFlag != 0)
            throw new Asn1MissingRequiredException(buffer, labels[6]);

        // Arguments (0, 0, 4) match a universal primitive OCTET STRING; if the algorithm is
        // present but the key is not, the error uses label 5 rather than label 6.
        if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[5]);
        simetrikAnahtar = new Asn1OctetString();
        simetrikAnahtar.decode(buffer, true, holder.value);
        if (checkFlag != 0)
            throw new Asn1MissingRequiredException(buffer, labels[5]);

        // Leftover bytes that start with one of the two field tags mean a field was repeated or
        // out of order, so Asn1SeqOrderException is raised; any other trailing tag passes without
        // error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 32, 16)
                        || tag.equals((short) 0, (short) 0, 4))
                {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception ex) {
                throw ex;
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception {
        int checkFlag = ESYAYeniSertifikaDurumu_durum.checkFlag;
        int len = 0;
        // The key is written before the algorithm because the output comes out in reverse, which
        // gives algorithm first in the encoding. For example, a 16-byte key takes 18 bytes and an
        // algorithm of 13 bytes brings len to 31; explicit encoding then adds the two header
        // bytes, for 33.
        if (simetrikAnahtar != null) {
            len += simetrikAnahtar.encode(buffer, true);
            if (checkFlag == 0) {
                if (algorithm != null) {
                    len += algorithm.encode(buffer, true);
                    if (checkFlag == 0) {
                        if (explicit)
                            len += buffer.encodeTagAndLength(
                                    Asn1Tag.SEQUENCE, len);
                        return len;
                    }
                }
                // Reached when algorithm is null; a null key instead falls through to the error
                // below with label 0.
                throw new Asn1MissingRequiredException(labels[1]);
            }
        }
        throw new Asn1MissingRequiredException(labels[0]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            // The header line uses the caller's indent and each field one level deeper; null
            // fields are skipped rather than reported.
            indent(_out, _level);
            _out.println(_varName + labels[3]);
            if (algorithm != null)
                algorithm.print(_out, labels[4], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (simetrikAnahtar != null)
                simetrikAnahtar.print(_out, labels[2], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(_out, _level);
        _out.println("");
    }

    static {
        // Labels are stored XOR-masked and unmasked when the class loads.
        String[] encoded = { "", "", "", "", "", "", "" };
        labels = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The mask for each character is picked by its position modulo 5, so the sixth
                // character uses the same mask as the first; the unmasked strings are interned.
                switch (k % 5) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 26;
                        break;
                    case 3:
                        mask = 96;
                        break;
                    default:
                        mask = 82;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            labels[n] = new String(chars).intern();
        }
        setKey(RuntimeKey.KEY_LABELS);
    }
}
