/*
 * Encodes and decodes a BER SEQUENCE holding a required CertOrEncCert choice followed by two
 * optional fields, privateKey and publicationInfo. Each optional field is wrapped in a
 * context-specific constructed tag: [0] and [1]. decode peeks at the first tag to accept the
 * choice, then matches each wrapper and checks that the inner value used exactly the wrapper's
 * length. encode works in reverse, adding a tag and length around each optional field, then the
 * choice, then the optional SEQUENCE header. Labels come from the static block at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.crmf.EncryptedValue;
import tr.gov.norverix.uekae.esya.asn.crmf.PKIPublicationInfo;

public class CertifiedKeyPair extends Asn1Type {

    private static final long serialVersionUID = 55L;
    private static final String labels[];
    public CertOrEncCert certOrEncCert;
    public EncryptedValue privateKey;
    public PKIPublicationInfo publicationInfo;

    static {
        // The strings are stored XOR-masked and unmasked when the class is loaded.
        String encoded[] = { "", "", "", "", "", "", "" };
        // Same position-based masking as elsewhere: the mask depends on pos % 5, so position 6
        // uses the case-1 mask, 44.
        String as[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char ac[] = encoded[n].toCharArray();
            for (int pos = 0; pos < ac.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 44;
                        break;
                    case 1:
                        mask = 44;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    default:
                        mask = 9;
                        break;
                }
                ac[pos] = (char) (ac[pos] ^ mask);
            }
            as[n] = (new String(ac)).intern();
        }
        labels = as;
        setKey(KeyHolder.KEY);
    }

    public CertifiedKeyPair() {
        init();
    }

    public CertifiedKeyPair(CertOrEncCert certOrEncCert_, EncryptedValue privateKey_, PKIPublicationInfo publicationInfo_) {
        certOrEncCert = certOrEncCert_;
        privateKey = privateKey_;
        publicationInfo = publicationInfo_;
    }

    /**
     * Only the required choice is set; both optional fields stay null, so encode omits them.
     */
    public CertifiedKeyPair(CertOrEncCert certOrEncCert_) {
        certOrEncCert = certOrEncCert_;
    }

    public void init() {
        certOrEncCert = null;
        privateKey = null;
        publicationInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean abort = PKIStatusInfo.abortOnError;
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        // An empty SEQUENCE lacks the required choice.
        if (context.expired())
            throw new Asn1MissingRequiredException(buffer, labels[6]);
        // peekTag does not consume, so the choice's own decode still sees its [0] or [1] tag.
        Asn1Tag tag = buffer.peekTag();
        if (!tag.equals((short) 128, (short) 32, 0) && !tag.equals((short) 128, (short) 32, 1))
            throw new Asn1MissingRequiredException(buffer, labels[5]);
        certOrEncCert = new CertOrEncCert();
        certOrEncCert.decode(buffer, true, holder.value);
        if (abort)
            throw new Asn1MissingRequiredException(buffer, labels[5]);
        // The choice has already been consumed, so a [0] now belongs to privateKey. The byte count
        // before and after decoding measures what the inner value used, which must equal the
        // wrapper length: a wrapper of 40 with 38 bytes used throws. The check is skipped when
        // holder holds -9999.
        if (context.matchElemTag((short) 128, (short) 32, 0, holder, true)) {
            int byteCount = buffer.getByteCount();
            privateKey = new EncryptedValue();
            privateKey.decode(buffer, true, holder.value);
            int j = buffer.getByteCount() - byteCount;
            if (j != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Same wrapper and length check as above, for publicationInfo under [1].
        if (context.matchElemTag((short) 128, (short) 32, 1, holder, true)) {
            int byteCount = buffer.getByteCount();
            publicationInfo = new PKIPublicationInfo();
            publicationInfo.decode(buffer, true, holder.value);
            int k = buffer.getByteCount() - byteCount;
            if (k != holder.value && holder.value != -9999)
                throw new Asn1InvalidLengthException();
        }
        // Both optional fields have been tried, so a remaining [0] or [1] is out of order or
        // repeated.
        if (!context.expired()) {
            Asn1Tag tag1 = buffer.peekTag();
            if (tag1.equals((short) 128, (short) 32, 0) || tag1.equals((short) 128, (short) 32, 1))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int i = 0;
        if (publicationInfo != null) {
            int j = publicationInfo.encode(buffer, true);
            // j is the inner encoding's size. With j = 20, a two-byte [1] tag and length is added
            // and i grows by 22.
            i += j + buffer.encodeTagAndLength((short) 128, (short) 32, 1, j);
        }
        if (privateKey != null) {
            int k = privateKey.encode(buffer, true);
            i += k + buffer.encodeTagAndLength((short) 128, (short) 32, 0, k);
        }
        if (certOrEncCert != null) {
            // The choice is written with no wrapper here, unlike the optional fields.
            i += certOrEncCert.encode(buffer, true);
            if (PKIStatusInfo.abortOnError)
                throw new Asn1MissingRequiredException(labels[4]);
            if (explicit)
                i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
            return i;
        } else {
            // By this point any optional fields have already been written into buffer.
            throw new Asn1MissingRequiredException(labels[4]);
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        indent(_out, _level);
        // Prints the header line, then each non-null field one level deeper.
        _out.println(_varName + labels[2]);
        if (certOrEncCert != null)
            certOrEncCert.print(_out, labels[1], _level + 1);
        if (privateKey != null)
            privateKey.print(_out, labels[3], _level + 1);
        if (publicationInfo != null)
            publicationInfo.print(_out, labels[0], _level + 1);
        indent(_out, _level);
        _out.println("");
    }

}
