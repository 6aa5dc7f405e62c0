/*
 * Defines the attribute types of CMS and CAdES signatures as library object identifiers, and turns
 * one into the dotted string that IAttribute.getOID returns. SignaturePolicyIdentifierAttr and
 * SigningTimeAttr take their types from here. SignerFactory compares such strings with
 * BouncyCastle's own identifiers, so both forms have to print the same digits.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

/**
 * Attribute types of CMS and CAdES signatures (RFC 5652, RFC 5035, ETSI TS 101 733).
 */
public class AttributeOIDs
{
    public static final Asn1ObjectIdentifier id_contentType = oid(1, 2, 840, 113549, 1, 9, 3);
    public static final Asn1ObjectIdentifier id_messageDigest = oid(1, 2, 840, 113549, 1, 9, 4);
    public static final Asn1ObjectIdentifier id_signingTime = oid(1, 2, 840, 113549, 1, 9, 5);
    public static final Asn1ObjectIdentifier id_aa_signingCertificateV2 = oid(1, 2, 840, 113549, 1, 9, 16, 2, 47);
    public static final Asn1ObjectIdentifier id_aa_ets_sigPolicyId = oid(1, 2, 840, 113549, 1, 9, 16, 2, 15);
    public static final Asn1ObjectIdentifier id_aa_signatureTimeStampToken = oid(1, 2, 840, 113549, 1, 9, 16, 2, 14);
    public static final Asn1ObjectIdentifier id_aa_ets_contentTimestamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 20);
    public static final Asn1ObjectIdentifier id_aa_ets_certificateRefs = oid(1, 2, 840, 113549, 1, 9, 16, 2, 21);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationRefs = oid(1, 2, 840, 113549, 1, 9, 16, 2, 22);
    public static final Asn1ObjectIdentifier id_aa_ets_certValues = oid(1, 2, 840, 113549, 1, 9, 16, 2, 23);
    public static final Asn1ObjectIdentifier id_aa_ets_revocationValues = oid(1, 2, 840, 113549, 1, 9, 16, 2, 24);
    public static final Asn1ObjectIdentifier id_aa_ets_escTimeStamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 25);
    public static final Asn1ObjectIdentifier id_aa_ets_certCRLTimestamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 26);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestamp = oid(1, 2, 840, 113549, 1, 9, 16, 2, 27);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV2 = oid(1, 2, 840, 113549, 1, 9, 16, 2, 48);
    public static final Asn1ObjectIdentifier id_aa_ets_archiveTimestampV3 = oid(0, 4, 0, 1733, 2, 4);

    /**
     * Varargs shortcut: each argument becomes one arc of the identifier, in the order given.
     */
    private static Asn1ObjectIdentifier oid(int... aValue) { return new Asn1ObjectIdentifier(aValue); }

    /** The dotted form of an attribute type. */
    public static String dotted(Asn1ObjectIdentifier aOID)
    {
        // Joins the arcs with dots, adding the separator only once the builder already holds
        // something. So oid(1, 2, 840, 113549, 1, 9, 3) gives "1.2.840.113549.1.9.3" with no
        // leading dot, and an identifier with no arcs gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i : aOID.value)
            sb.append(sb.length() == 0 ? "" : ".").append(i);
        return sb.toString();
    }
}
