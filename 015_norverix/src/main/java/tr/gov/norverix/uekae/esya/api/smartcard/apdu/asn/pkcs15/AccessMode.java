/*
 * Models a PKCS#15 access-mode bit string with named bits read, update and execute at positions 0,
 * 1 and 2, passing given bits to the bit-string base class.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class AccessMode extends Asn1BitString {


    private static final long serialVersionUID = (long) 0x37L;

    // registers the ASN.1 runtime key
    static {
        setKey(Pkcs15RuntimeKey.KEY);
    }

    public static final int read = (int) 0L;
    public static final int update = (int) 1L;
    public static final int execute = (int) 2L;

    public AccessMode() {
        // One byte holds bits 0 to 7, enough for all three named bits.
        this.value = new byte[1];

    }

    public AccessMode(byte[] data) {

        // Counts every array bit, so one byte gives 8.
        this(data.length * 8, data);

    }

    public AccessMode(int numbits_, byte[] data) {

        super(numbits_, data);

    }

    public AccessMode(boolean[] bitValues) {

        super(bitValues);

    }

    public AccessMode(String value_)
            throws Asn1ValueParseException {

        super(value_);

    }

    public AccessMode(BitSet bitSet) {

        super(bitSet);

    }

}
