package tr.gov.norverix.uekae.esya.asn.util;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/** Attribute types of the subject directory attributes extension (RFC 3739, X.520). */
public class UtilSubjectDirectoryAttr {

    public static final Asn1ObjectIdentifier oid_pda_dateOfBirth = pda(1);
    public static final Asn1ObjectIdentifier oid_pda_placeOfBirth = pda(2);
    public static final Asn1ObjectIdentifier oid_pda_gender = pda(3);
    public static final Asn1ObjectIdentifier oid_pda_countryOfCitizenship = pda(4);
    public static final Asn1ObjectIdentifier oid_pda_countryOfResidence = pda(5);
    public static final Asn1ObjectIdentifier oid_at_role = new Asn1ObjectIdentifier(new int[]{2, 5, 4, 72});

    /**
     * Appends the last arc to the shared prefix; pda(3) gives 1.3.6.1.5.5.7.9.3.
     */
    private static Asn1ObjectIdentifier pda(int aArc) {
        return new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 9, aArc});
    }
}
