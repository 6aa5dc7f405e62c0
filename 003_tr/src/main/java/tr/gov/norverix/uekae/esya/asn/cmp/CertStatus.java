/*
 * Encodes and decodes a BER SEQUENCE of three fields: an octet-string hash, an integer request id
 * and an optional PKIStatusInfo. decode reads the fields front to back, checking each against its
 * universal tag. encode visits them last to first and adds the SEQUENCE header only once their
 * summed length is known. print writes an indented tree using names from labels, which the static
 * block fills at class load. Both decode and encode read the shared static flag
 * PKIStatusInfo.abortOnError.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class CertStatus extends Asn1Type {

    private static final long serialVersionUID = 55L;
    /**
     * Names used in error messages and print output; index order is not field order: decode uses 0
     * and 1, print uses 2 to 5, encode uses 6 and 7.
     */
    private static final String labels[];
    public Asn1OctetString certHash;
    public Asn1Integer certReqId;
    public PKIStatusInfo statusInfo;

    static {
        // The strings are stored XOR-masked and unmasked when the class is loaded.
        String encoded[] = { "", "", "", "", "", "", "", "" };
        String as[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int pos = 0; pos < ac.length; pos++) {
                int mask;
                // Each character is XORed with one of five masks chosen by its position modulo 5,
                // so position 7 uses the case-2 mask, 86.
                switch (pos % 5) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 97;
                        break;
                    case 2:
                        mask = 86;
                        break;
                    case 3:
                        mask = 26;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                ac[pos] = (char) (ac[pos] ^ mask);
            }
            as[n] = (new String(ac)).intern();
        }
        labels = as;
        setKey(KeyHolder.KEY);
    }

    /**
     * Leaves every field null, ready for decode to fill.
     */
    public CertStatus() {
        init();
    }

    /**
     * Stores the given objects themselves, so later changes to them show up in this instance.
     */
    public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_, PKIStatusInfo statusInfo_) {
        certHash = certHash_;
        certReqId = certReqId_;
        statusInfo = statusInfo_;
    }

    /**
     * statusInfo stays null here, so encode omits it.
     */
    public CertStatus(Asn1OctetString certHash_, Asn1Integer certReqId_) {
        certHash = certHash_;
        certReqId = certReqId_;
    }

    /**
     * Wraps the raw byte array and long in the runtime's ASN.1 types.
     */
    public CertStatus(byte certHash_[], long certReqId_, PKIStatusInfo statusInfo_) {
        certHash = new Asn1OctetString(certHash_);
        certReqId = new Asn1Integer(certReqId_);
        statusInfo = statusInfo_;
    }

    public CertStatus(byte certHash_[], long certReqId_) {
        certHash = new Asn1OctetString(certHash_);
        certReqId = new Asn1Integer(certReqId_);
    }

    public void init() {
        certHash = null;
        certReqId = null;
        statusInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean abort = PKIStatusInfo.abortOnError;
        // With explicit set, the SEQUENCE tag is read and checked here; otherwise the caller has
        // already consumed it and supplies the content length.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        // Clearing first means a reused object keeps no statusInfo from an earlier value when the
        // optional element is absent.
        init();
        // Limits tag matching to the length bytes of this SEQUENCE's content.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // certHash must come first with the universal OCTET STRING tag (class 0, primitive, number
        // 4); holder receives its length.
        if (!context.matchElemTag((short) 0, (short) 0, 4, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        certHash = new Asn1OctetString();
        certHash.decode(buffer, true, holder.value);
        if (abort)
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        // Next comes the universal INTEGER tag, number 2.
        if (!context.matchElemTag((short) 0, (short) 0, 2, holder, false))
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        certReqId = new Asn1Integer();
        certReqId.decode(buffer, true, holder.value);
        if (abort)
            throw new Asn1MissingRequiredException(buffer, labels[1]);
        // Optional constructed SEQUENCE tag 16; if the content has ended or the next tag differs,
        // statusInfo stays null.
        if (context.matchElemTag((short) 0, (short) 32, 16, holder, false)) {
            statusInfo = new PKIStatusInfo();
            statusInfo.decode(buffer, true, holder.value);
        }
        // A leftover element carrying one of the three field tags means a repeated or out-of-order
        // field; other tags are left unread.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 4) || tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean abort = PKIStatusInfo.abortOnError;
        // Running total of bytes written, returned to the caller.
        int i = 0;
        if (statusInfo != null)
            i += statusInfo.encode(buffer, true);
        // Both required fields throw a missing-required exception when null.
        if (certReqId == null)
            throw new Asn1MissingRequiredException(labels[6]);
        i += certReqId.encode(buffer, true);
        if (abort)
            throw new Asn1MissingRequiredException(labels[6]);
        if (certHash == null)
            throw new Asn1MissingRequiredException(labels[7]);
        i += certHash.encode(buffer, true);
        if (abort)
            throw new Asn1MissingRequiredException(labels[7]);
        // The header wraps the total content length. If the fields take 22, 3 and 10 bytes, i is
        // 35, a two-byte tag and length is added, and 37 is returned.
        if (explicit)
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the header line, then each non-null field one level deeper.
        _out.println(_varName + labels[3]);
        if (certHash != null)
            certHash.print(_out, labels[2], _level + 1);
        if (certReqId != null)
            certReqId.print(_out, labels[4], _level + 1);
        if (statusInfo != null)
            statusInfo.print(_out, labels[5], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
