/*
 * Parses a CMS SignedData and checks each signer in turn, collecting one result per signer into a
 * SignedDataValidationResult. When the content is detached, the SignedData is first rebuilt around
 * digests of the external content. One ValidationSystem is built from the policy and shared by
 * every signer, so the base validation time is set once for all of them. verifySigner runs its
 * steps in a fixed order (certificate lookup, decoding, signature, policy hash, certificate
 * validation) and stops at the first failure.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.esf.SignaturePolicyId;
import org.bouncycastle.asn1.esf.SignaturePolicyIdentifier;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

import tr.gov.norverix.uekae.esya.api.asn.profile.TurkishESigProfile;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.SignaturePolicyIdentifierAttr;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Validates every signer of a SignedData, counter signers included: the signature over the content (the
 * encapsulated one, else {@link EParameters#P_EXTERNAL_CONTENT}), the signature policy's hash where there
 * is one, and the signer's certificate under {@link EParameters#P_CERT_VALIDATION_POLICY} at
 * {@link EParameters#P_SIGNING_TIME} (else now).
 */
public class SignedDataValidation
{
    public SignedDataValidationResult verify(byte[] aSignedData, Map<String, Object> aParameters) throws CMSSignatureException
    {
        ValidationPolicy policy = EParameters.getValidationPolicy(aParameters);
        if (policy == null)
            throw new CMSSignatureException("no certificate validation policy (P_CERT_VALIDATION_POLICY or P_CERT_VALIDATION_POLICIES)");
        // Only consulted when the SignedData carries no encapsulated content; otherwise the
        // parameter has no effect.
        CMSSignedData sd = withExternalContent(aSignedData, (ISignable) aParameters.get(EParameters.P_EXTERNAL_CONTENT));
        ValidationSystem system;
        try
        {
            // Any failure building the system from the policy is rewrapped, so callers see only
            // CMSSignatureException.
            system = CertificateValidation.createValidationSystem(policy);
        } catch (Exception e)
        {
            throw new CMSSignatureException("validation policy can not be used: " + e.getMessage(), e);
        }
        system.setBaseValidationTime((Calendar) aParameters.get(EParameters.P_SIGNING_TIME));
        SignedDataValidationResult result = new SignedDataValidationResult();
        // These are the top-level signers only; counter signers are reached through the recursive
        // verify below.
        for (SignerInformation signer : sd.getSignerInfos().getSigners())
            verify(sd, signer, system, result);
        return result;
    }

    /**
     * Returns the SignedData as parsed when it has its content or no external content is given.
     * Otherwise it rebuilds it with a digest of the external content for each listed digest
     * algorithm, so detached signatures can be checked. Parse failures become
     * NotSignedDataException and later ones CMSSignatureException.
     */
    private static CMSSignedData withExternalContent(byte[] aSignedData, ISignable aContent) throws CMSSignatureException
    {
        CMSSignedData sd;
        try
        {
            sd = new CMSSignedData(aSignedData);
        } catch (Exception e)
        {
            throw new NotSignedDataException("not a CMS SignedData: " + e.getMessage(), e);
        }
        try
        {
            if (sd.getSignedContent() != null || aContent == null)
                return sd;
            Map<ASN1ObjectIdentifier, byte[]> hashes = new HashMap<ASN1ObjectIdentifier, byte[]>();
            for (AlgorithmIdentifier alg : sd.getDigestAlgorithmIDs())
            {
                // Algorithms that DigestAlg does not know are skipped, so no hash is supplied for
                // signers using them.
                DigestAlg digestAlg = DigestAlg.fromOID(ints(alg.getAlgorithm()));
                if (digestAlg != null)
                    hashes.put(alg.getAlgorithm(), aContent.getMessageDigest(digestAlg));
            }
            return new CMSSignedData(hashes, aSignedData);
        } catch (Exception e)
        {
            throw new CMSSignatureException("signature can not be read: " + e.getMessage(), e);
        }
    }

    /**
     * Splits the dotted OID text into its arcs, e.g. "1.2.840" gives {1, 2, 840}; an arc above
     * Integer.MAX_VALUE throws NumberFormatException, which withExternalContent turns into
     * CMSSignatureException.
     */
    private static int[] ints(ASN1ObjectIdentifier aOID)
    {
        String[] parts = aOID.getId().split("\\.");
        int[] oid = new int[parts.length];
        for (int i = 0; i < parts.length; i++)
            oid[i] = Integer.parseInt(parts[i]);
        return oid;
    }

    /**
     * Adds the signer's result before those of its counter signers, depth first, so results come
     * in pre-order: a signer, each counter signer followed by its own, then the next signer.
     */
    private static void verify(CMSSignedData aSD, SignerInformation aSigner, ValidationSystem aSystem, SignedDataValidationResult aResult)
    {
        aResult.add(verifySigner(aSD, aSigner, aSystem));
        for (SignerInformation counter : aSigner.getCounterSignatures().getSigners())
            verify(aSD, counter, aSystem, aResult);
    }

    /**
     * Each early return carries null status info, because certificate validation is the last step
     * and is reached only when every earlier step passes.
     */
    private static SignatureValidationResult verifySigner(CMSSignedData aSD, SignerInformation aSigner, ValidationSystem aSystem)
    {
        @SuppressWarnings("unchecked")
        Collection<X509CertificateHolder> certs = aSD.getCertificates().getMatches(aSigner.getSID());
        if (certs.isEmpty())
            return new SignatureValidationResult(null, false, "the signer's certificate is not in the signature", null);
        // Only the first certificate matching the signer identifier is used.
        X509CertificateHolder holder = certs.iterator().next();
        ECertificate cert;
        try
        {
            cert = new ECertificate(holder.getEncoded());
        } catch (Exception e)
        {
            return new SignatureValidationResult(null, false, "the signer's certificate can not be read: " + e.getMessage(), null);
        }
        try
        {
            // The verifier is built from the holder's public key. A false result and a thrown
            // exception are both reported as an invalid signature, the latter with its message.
            if (!aSigner.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder)))
                return new SignatureValidationResult(cert, false, "the signature does not verify", null);
        } catch (Exception e)
        {
            return new SignatureValidationResult(cert, false, "the signature does not verify: " + e.getMessage(), null);
        }
        // The policy hash is checked before certificate validation, so a policy problem skips that
        // validation and leaves the status info null.
        String policyProblem = checkPolicy(aSigner);
        if (policyProblem != null)
            return new SignatureValidationResult(cert, false, policyProblem, null);
        CertificateStatusInfo info = CertificateValidation.validateCertificate(aSystem, cert);
        // Only VALID counts; any other status marks the signer invalid while still reporting that
        // the signature itself verified.
        boolean valid = info.getCertificateStatus() == CertificateStatus.VALID;
        return new SignatureValidationResult(cert, valid, valid ? "the signature verifies"
                : "the signature verifies, the certificate is not valid: " + info.getDetailedMessage(), info);
    }

    /** Why the signature policy's hash does not hold, or null where it holds or there is no policy. */
    static String checkPolicy(SignerInformation aSigner)
    {
        // A signer without signed attributes, or without the signature policy attribute, has no
        // policy to check.
        Attribute attribute = aSigner.getSignedAttributes() == null ? null
                : aSigner.getSignedAttributes().get(PKCSObjectIdentifiers.id_aa_ets_sigPolicyId);
        if (attribute == null)
            return null;
        // Only the first attribute value is read. A null policy id means an implied policy, which
        // is accepted without a hash check.
        SignaturePolicyId id = SignaturePolicyIdentifier.getInstance(attribute.getAttrValues().getObjectAt(0)).getSignaturePolicyId();
        if (id == null)
            return null; // implied policy
        TurkishESigProfile profile = TurkishESigProfile.fromOID(id.getSigPolicyId().getId());
        if (profile == null)
            return "unknown signature policy " + id.getSigPolicyId().getId();
        try
        {
            // The algorithm comes from the attribute itself, so the expected hash of the profile's
            // document is computed the same way the signer's was.
            String alg = new DefaultAlgorithmNameFinder().getAlgorithmName(id.getSigPolicyHash().getHashAlgorithm());
            byte[] expected = SignaturePolicyIdentifierAttr.policyHash(profile, alg);
            return java.util.Arrays.equals(expected, id.getSigPolicyHash().getHashValue().getOctets()) ? null
                    : "the signature policy's hash does not match its document";
        } catch (CMSSignatureException e)
        {
            // A failure computing the expected hash becomes the policy problem, marking the signer
            // invalid.
            return e.getMessage();
        }
    }
}
