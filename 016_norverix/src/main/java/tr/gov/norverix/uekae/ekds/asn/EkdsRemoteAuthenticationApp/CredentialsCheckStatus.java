/*
 * Holds a two-bit BER BIT STRING of credential check results, with bit 0 for the card
 * authentication certificate and bit 1 for the card issuer certificate.
 */
package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1ValueParseException;

import java.util.BitSet;

public class CredentialsCheckStatus extends Asn1BitString {

    public static final int cardAuthCert = 0;
    public static final int cardIssuerCert = 1;

    /**
     * One byte covers both named bits, and all bits start cleared; every constructor sets
     * trimZeroBits.
     */
    public CredentialsCheckStatus() {
        value = new byte[1];
        trimZeroBits = true;
    }

    public CredentialsCheckStatus(int numbits_, byte[] data) {
        super(numbits_, data);
        trimZeroBits = true;
    }

    public CredentialsCheckStatus(boolean[] bitValues) {
        super(bitValues);
        trimZeroBits = true;
    }

    public CredentialsCheckStatus(String value_) throws Asn1ValueParseException {
        super(value_);
        trimZeroBits = true;
    }

    public CredentialsCheckStatus(BitSet bitSet) {
        super(bitSet);
        trimZeroBits = true;
    }
}
