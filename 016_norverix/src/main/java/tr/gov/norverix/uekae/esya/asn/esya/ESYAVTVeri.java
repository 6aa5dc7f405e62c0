/*
 * Holds a numbered piece of data as a BER SEQUENCE of an INTEGER anahNo followed by an OCTET
 * STRING veri and converts it to and from the encoded form. decode resets both fields, reads them
 * in that order and fails if either is missing. encode writes them in reverse and fails on a null
 * field. print writes each field that is set. The labels table, filled when the class loads,
 * supplies every error and print name.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAVTVeri extends Asn1Type {

    private static final long serialVersionUID = 55L;
    public Asn1Integer anahNo;
    public Asn1OctetString veri;
    private static final String[] labels;

    public ESYAVTVeri() {
        init();
    }

    public ESYAVTVeri(Asn1Integer anahNo_, Asn1OctetString veri_) {
        anahNo = anahNo_;
        veri = veri_;
    }

    /**
     * Wraps plain Java values, so new ESYAVTVeri(5, bytes) builds the Asn1Integer and
     * Asn1OctetString itself.
     */
    public ESYAVTVeri(long anahNo_, byte[] veri_) {
        anahNo = new Asn1Integer(anahNo_);
        veri = new Asn1OctetString(veri_);
    }

    public void init() {
        anahNo = null;
        veri = null;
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
        // Resetting first means a decode that throws leaves null fields and not values from an
        // earlier call.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(
                buffer, len);
        IntHolder holder = new IntHolder();
        // Arguments (0, 0, 2) match a universal primitive INTEGER; holder receives its length,
        // which is passed to the integer decode.
        if (!context.matchElemTag((short) 0, (short) 0, 2, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[4]);
        anahNo = new Asn1Integer();
        anahNo.decode(buffer, true, holder.value);
        if (checkFlag != 0)
            throw new Asn1MissingRequiredException(buffer, labels[4]);

        // Arguments (0, 0, 4) match the OCTET STRING, which must come right after the integer; if
        // it is missing the error uses label 3.
        if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[3]);
        veri = new Asn1OctetString();
        veri.decode(buffer, true, holder.value);
        if (checkFlag != 0)
            throw new Asn1MissingRequiredException(buffer, labels[3]);

        // Leftover content that starts with an INTEGER or OCTET STRING tag means a field was
        // repeated or out of order and raises Asn1SeqOrderException; other trailing tags are not
        // checked.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            try {
                if (tag.equals((short) 0, (short) 0, 2)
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
        // veri is written first and anahNo second, so after the reversal anahNo leads. For
        // example, anahNo 5 takes 3 bytes and a 4-byte veri takes 6, so len is 9, and explicit
        // encoding adds 2 header bytes for 11.
        if (veri != null) {
            len += veri.encode(buffer, true);
            if (checkFlag == 0) {
                if (anahNo != null) {
                    len += anahNo.encode(buffer, true);
                    if (checkFlag == 0) {
                        if (explicit)
                            len += buffer.encodeTagAndLength(
                                    Asn1Tag.SEQUENCE, len);
                        return len;
                    }
                }
                // Reached when anahNo is null; a null veri goes to the label 5 error below.
                throw new Asn1MissingRequiredException(labels[6]);
            }
        }
        throw new Asn1MissingRequiredException(labels[5]);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            // Nested fields are printed one level deeper than the header, and a trailing empty
            // line at the caller's indent closes the block.
            indent(_out, _level);
            _out.println(_varName + labels[0]);
            if (anahNo != null)
                anahNo.print(_out, labels[1], _level + 1);
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (veri != null)
                veri.print(_out, labels[2], _level + 1);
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
                // Same scheme as the other key classes but with its own five masks, picked by
                // character position modulo 5.
                switch (k % 5) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            labels[n] = new String(chars).intern();
        }
        setKey(RuntimeKey.KEY_LABELS);
    }
}
