/*
 * Models PKCS#15 biometric flags as a bit string whose named bits sit at positions 1 to 4 and 8 to
 * 10, with construction passed to the bit-string base class.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class BiometricFlags extends Asn1BitString {


    private static final long serialVersionUID = (long) 0x37L;

    // registers the ASN.1 runtime key
    static {
        setKey(Pkcs15RuntimeKey.KEY);
    }

    public static final int local = 1;
    public static final int change_disabled = 2;
    public static final int unblock_disabled = 3;
    public static final int initialized = 4;
    public static final int disable_allowed = 8;
    public static final int integrity_protected = 9;
    public static final int confidentiality_protected = 10;

    public BiometricFlags() {
        // Two bytes cover bits 0 to 15, enough for the highest named bit, 10; positions 0 and 5 to
        // 7 have no name.
        this.value = new byte[2];
    }

    public BiometricFlags(byte[] data) {
        // Counts every array bit, so two bytes give 16 bits.
        this(data.length * 8, data);
    }

    public BiometricFlags(int numbits_, byte[] data) {
        super(numbits_, data);
    }

    public BiometricFlags(boolean[] bitValues) {
        super(bitValues);
    }

    public BiometricFlags(String value_)
            throws Asn1ValueParseException {
        super(value_);
    }

    public BiometricFlags(BitSet bitSet) {
        super(bitSet);
    }
}
