/*
 * Grades an EOCSPResponse into one OCSPResponseStatus, starting with the response status. Each
 * candidate signer is then tried in turn: the response's own certificates first, then the trusted
 * ones from the find system. The first candidate whose key verifies the signature decides between
 * VALID and NO_TRUSTED_SIGNER. Any other outcome, parse errors included, ends in
 * SIGNATURE_INVALID.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp.OCSPResponseStatusInfo.OCSPResponseStatus;

/**
 * Checks an OCSP response: successful, signed by a certificate it carries or a trusted one, and that
 * certificate trusted or issued by one the validation system finds.
 */
public class OCSPResponseController
{
    public OCSPResponseStatusInfo check(ValidationSystem aSystem, EOCSPResponse aResponse)
    {
        if (aResponse.getResponseStatus() != OCSPResp.SUCCESSFUL)
            return new OCSPResponseStatusInfo(aResponse, OCSPResponseStatus.NOT_SUCCESSFUL);
        try
        {
            // A body that is not a basic response fails the cast, and the catch below turns that
            // into SIGNATURE_INVALID.
            BasicOCSPResp basic = (BasicOCSPResp) new OCSPResp(aResponse.getEncoded()).getResponseObject();
            List<ECertificate> trusted = aSystem.getFindSystem().findTrustedCertificates();
            List<ECertificate> candidates = new ArrayList<ECertificate>();
            for (X509CertificateHolder holder : basic.getCerts())
                candidates.add(new ECertificate(holder.getEncoded()));
            candidates.addAll(trusted);
            for (ECertificate signer : candidates)
            {
                boolean verified;
                try
                {
                    verified = basic.isSignatureValid(new JcaContentVerifierProviderBuilder().build(signer.asX509Certificate()));
                } catch (Exception e)
                {
                    // A certificate whose key cannot build a verifier is passed over rather than
                    // treated as a failure.
                    continue;
                }
                if (!verified)
                    continue;
                // A signer is trusted if it is in the trusted list or the validation system finds
                // an issuer for it; a verified signer ends the search either way.
                boolean isTrusted = trusted.contains(signer) || CertificateValidation.findIssuer(aSystem, signer) != null;
                return new OCSPResponseStatusInfo(aResponse, isTrusted ? OCSPResponseStatus.VALID : OCSPResponseStatus.NO_TRUSTED_SIGNER);
            }
        } catch (Exception e)
        {
            // an unreadable response is not signed
        }
        return new OCSPResponseStatusInfo(aResponse, OCSPResponseStatus.SIGNATURE_INVALID);
    }
}
