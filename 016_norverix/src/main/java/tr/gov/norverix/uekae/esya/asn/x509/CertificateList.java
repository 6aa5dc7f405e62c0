/*
 * Models a BER SEQUENCE of three required components, a TBSCertList, an AlgorithmIdentifier and a
 * BIT STRING signature, held in public fields. decode reads the components in sequence order and
 * rejects a missing one or a repeated one. encode writes them in reverse order and then adds the
 * SEQUENCE header. equals and hashCode compare the fields null-safely. A static block builds the
 * messages table used for error and print text when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CertificateList extends Asn1Type {
    private static final long serialVersionUID = 55L;

    /**
     * All three fields stay null until they are set or decoded, and encode refuses to run while
     * any of them is null.
     */
    public TBSCertList tbsCertList;
    public AlgorithmIdentifier signatureAlgorithm;
    public Asn1BitString signature;

    public CertificateList() {
        init();
    }

    /**
     * Stores the given references as they are, without checks, so null arguments are only caught
     * at encode time.
     */
    public CertificateList(TBSCertList tbsCertList_,
        AlgorithmIdentifier signatureAlgorithm_,
        Asn1BitString signature_) {
        tbsCertList = tbsCertList_;
        signatureAlgorithm = signatureAlgorithm_;
        signature = signature_;
    }

    public void init() {
        tbsCertList = null;
        signatureAlgorithm = null;
        signature = null;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CertificateList))
            return false;
        CertificateList other = (CertificateList) obj;
        // Each field is compared null-safely: two nulls match, and a null never matches a non-null
        // value.
        if (tbsCertList == null) {
			if (other.tbsCertList != null)
				return false;
		} else if (!tbsCertList.equals(other.tbsCertList))
			return false;
		if (signatureAlgorithm == null) {
			if (other.signatureAlgorithm != null)
				return false;
		} else if (!signatureAlgorithm.equals(other.signatureAlgorithm))
			return false;
		if (signature == null) {
			if (other.signature != null)
				return false;
		} else if (!signature.equals(other.signature))
			return false;
		return true;
    }

    @Override
	public int hashCode() {
        final int PRIME = 31;
        int result = 1;
		// Null fields are skipped instead of adding a zero, so objects that equals treats as the
		// same still give the same hash.
		if (tbsCertList != null) {
			result = PRIME * result + tbsCertList.hashCode();
		}
		if (signatureAlgorithm != null) {
			result = PRIME * result + signatureAlgorithm.hashCode();
		}
		if (signature != null) {
			result = PRIME * result + signature.hashCode();
		}
        return result;
    }

    @Override
	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        int len = 0;

        // With explicit set, matchTag reads the SEQUENCE tag and returns its content length.
        // Otherwise the caller has already read the tag and passes in the length.
        if (explicit) {
			len = matchTag(buf, Asn1Tag.SEQUENCE);
		} else {
			len = implicitLength;
		}

        // Clears old values first, so a decode that throws partway leaves only the components read
        // before the failure.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, len);
        IntHolder lenHolder = new IntHolder();

        // Matches universal class (0), constructed form (32) and tag number 16, which is a
        // SEQUENCE. A mismatch means the required component is absent.
        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            tbsCertList = new TBSCertList();
            tbsCertList.decode(buf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(buf, messages[1]);

        if (context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false)) {
            signatureAlgorithm = new AlgorithmIdentifier();
            signatureAlgorithm.decode(buf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(buf, messages[2]);

        // The signature is universal, primitive (0) and has tag 3, which is a BIT STRING.
        if (context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
            signature = new Asn1BitString();
            signature.decode(buf, true, lenHolder.value);
        }
        else
            throw new Asn1MissingRequiredException(buf, messages[0]);

        // Leftover content that starts with another SEQUENCE or BIT STRING tag is treated as an
        // out-of-order component. Other trailing tags are not rejected here.
        if (!context.expired()) {
            Asn1Tag tag = buf.peekTag();
            if (tag.equals((short) 0, (short) 32, 16) ||
                tag.equals((short) 0, (short) 0, 3))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception {
        int bytes = 0;

        // Components are encoded last to first: signature, then algorithm, then tbsCertList. bytes
        // collects their combined content length.
        if (signature != null)
            bytes += signature.encode(buf, true);
        else
            throw new Asn1MissingRequiredException(messages[8]);
        if (signatureAlgorithm != null)
            bytes += signatureAlgorithm.encode(buf, true);
        else
            throw new Asn1MissingRequiredException(messages[9]);
        if (tbsCertList != null)
            bytes += tbsCertList.encode(buf, true);
        else
            throw new Asn1MissingRequiredException(messages[7]);

        // The header is written only after the contents, because its length field needs the summed
        // byte count.
        if (explicit)
            bytes += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytes);

        return bytes;
    }

    @Override
	public void print(PrintStream _out, String _varName, int _level) {
        // Prints the name line, then each non-null component one level deeper, then a closing line
        // at the original indent.
        indent(_out, _level);
        _out.println(_varName + messages[6]);

        if (tbsCertList != null) {
			tbsCertList.print(_out, messages[4], _level + 1);
		}
        if (signatureAlgorithm != null) {
			signatureAlgorithm.print(_out, messages[3], _level + 1);
		}
        if (signature != null) {
			signature.print(_out, messages[5], _level + 1);
		}

        indent(_out, _level);
        _out.println("");
    }

    private static final String[] messages;

    static {
        // Runs once at class load, so messages is filled before any decode, encode or print call
        // can index into it.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decodeString(encoded[i]);
        }
        setKey(CertListRuntimeKey.KEY);
    }

    // Stored strings are masked with a repeating five-value XOR pattern.
    private static String decodeString(String encoded) {
        // Each char is XORed in place, so the length stays the same. Interning makes equal results
        // share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
