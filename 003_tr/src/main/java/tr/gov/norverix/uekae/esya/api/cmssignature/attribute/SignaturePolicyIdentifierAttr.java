/*
 * Builds the value of the signature-policy-identifier attribute: the profile's policy OID plus the
 * SHA-256 hash of its policy document, DER-encoded. SignerFactory parses it back and places it
 * among the signed attributes. The presence of an attribute of this type is what lets
 * SignerFactory accept an EPES request.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.esf.OtherHashAlgAndValue;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * The signature policy a signer signs under (CAdES-EPES): the profile's policy OID and the SHA-256 hash of
 * its policy document, read from the class path at {@link TurkishESigProfile#getPolicyDocument()}.
 */
public class SignaturePolicyIdentifierAttr implements IAttribute
{
    private final TurkishESigProfile mProfile;

    public SignaturePolicyIdentifierAttr(TurkishESigProfile aProfile) { mProfile = aProfile; }

    public String getOID() { return AttributeOIDs.dotted(AttributeOIDs.id_aa_ets_sigPolicyId); }

    public byte[] getEncodedValue() throws CMSSignatureException
    {
        try
        {
            // The declared algorithm and the name handed to policyHash must stay the same, or the
            // value names one hash algorithm while holding the output of another.
            OtherHashAlgAndValue hash = new OtherHashAlgAndValue(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256),
                    new DEROctetString(policyHash(mProfile, "SHA-256")));
            return new SignaturePolicyIdentifier(new SignaturePolicyId(new ASN1ObjectIdentifier(mProfile.getOIDString()), hash)).getEncoded();
        } catch (IOException e)
        {
            throw new CMSSignatureException(e);
        }
    }

    /** The hash of the profile's policy document. */
    public static byte[] policyHash(TurkishESigProfile aProfile, String aDigestAlg) throws CMSSignatureException
    {
        // Class.getResourceAsStream resolves a path without a leading slash relative to this
        // class's package, and returns null instead of throwing when nothing is there. The whole
        // document is read into memory before hashing.
        try (InputStream in = SignaturePolicyIdentifierAttr.class.getResourceAsStream(aProfile.getPolicyDocument()))
        {
            if (in == null)
                throw new CMSSignatureException("policy document " + aProfile.getPolicyDocument() + " not found");
            // aDigestAlg is a JCA name such as "SHA-256"; an unknown name fails here and is
            // wrapped the same way as a read error.
            return MessageDigest.getInstance(aDigestAlg).digest(in.readAllBytes());
        } catch (IOException | java.security.NoSuchAlgorithmException e)
        {
            throw new CMSSignatureException(e);
        }
    }
}
