package tr.gov.norverix.uekae.esya.asn.util;

import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/** Equality helpers of the ASN.1 types. */
public class UtilEsitlikler {

    /** Whether the two identifiers have the same arcs (two nulls are equal). */
    public static boolean esitMi(Asn1ObjectIdentifier aOid1, Asn1ObjectIdentifier aOid2) {
        if (aOid1 == null || aOid2 == null)
            return aOid1 == aOid2;
        return Arrays.equals(aOid1.value, aOid2.value);
    }
}
