package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

/**
 * Operations bit string; each constant below is the index of the bit for that
 * operation.
 */
public class Operations extends Asn1BitString {
    /**
     * Changing this breaks deserialization of previously serialized instances.
     */
    private static final long serialVersionUID = 0x00000037L;

    /**
     * Indexes follow ASN.1 BIT STRING numbering, where bit 0 is the most significant bit of the
     * first byte.
     */
    public static final int compute_checksum = 0;
    public static final int compute_signature = 1;
    public static final int verify_checksum = 2;
    public static final int verify_signature = 3;
    public static final int encipher = 4;
    public static final int decipher = 5;
    public static final int hash = 6;
    public static final int generate_key = 7;

    // Registers the ASN.1 runtime key
    static {
        setKey(Asn1RuntimeKey.KEY);
    }

    /**
     * Constructor
     * <p>
     * Creates a value of one byte
     */
    public Operations() {
        super();
        // One byte is enough for bits 0 to 7, which covers every operation constant below.
        value = new byte[1];
    }

    /**
     * Constructor
     * <p>
     * Uses all bits of the given bytes
     *
     * @param v Byte array specifying arbitrary bit values
     */
    public Operations(byte[] v) {
        // Every byte counts as eight bits, so trailing unused bits are kept. For example, a 2-byte
        // array gives a 16-bit string.
        this(v.length* 8, v);
    }

    /**
     * Constructor
     *
     * @param numbits the specified length in bits
     * @param v       Byte array specifying arbitrary bit values
     */
    public Operations(int numbits, byte[] v) {
        super(numbits, v);
    }

    /**
     * Constructor
     *
     * @param bits Boolean array specifying arbitrary bit values
     */
    public Operations(boolean[] bits) {
        super(bits);
    }

    /**
     * Constructor
     *
     * @param bits String specifying arbitrary bit values
     */
    public Operations(String bits) throws Asn1ValueParseException {
        super(bits);
    }

    /**
     * Constructor
     *
     * @param bs BitSet specifying arbitrary bit values
     */
    public Operations(BitSet bs) {
        super(bs);
    }
}
