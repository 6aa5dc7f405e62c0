/*
 * Talks to an OCSP responder in two steps. getOCSPAddress pulls the responder URI out of a
 * certificate, and query builds a request for one certificate, posts it and wraps the raw reply
 * bytes in an EOCSPResponse. Both work through BouncyCastle on the certificates' encoded bytes and
 * keep no state between calls.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.ocsp.CertificateID;
import org.bouncycastle.cert.ocsp.OCSPReqBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Asks an OCSP responder over HTTP about one certificate (RFC 6960 request built by BouncyCastle).
 */
public class OCSPClient
{
    public static EOCSPResponse query(String aAddress, ECertificate aCertificate, ECertificate aIssuer) throws ESYAException
    {
        try
        {
            // The certificate is identified by SHA-1 hashes of the issuer's name and key plus its
            // own serial number, so the issuer passed in must be its real issuer or the identifier
            // will not match.
            CertificateID id = new CertificateID(new JcaDigestCalculatorProviderBuilder().build().get(CertificateID.HASH_SHA1),
                    new X509CertificateHolder(aIssuer.getEncoded()), aCertificate.getSerialNumber());
            byte[] request = new OCSPReqBuilder().addRequest(id).build().getEncoded();
            HttpURLConnection connection = (HttpURLConnection) new URL(aAddress).openConnection();
            // Connect and read each wait at most 15000 ms (15 seconds), and a silent responder
            // ends in a timeout exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/ocsp-request");
            // The body must be written and its stream closed before getInputStream asks for the
            // reply.
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(request);
            }
            // An HTTP error status makes getInputStream throw IOException, which the catch below
            // wraps.
            try (InputStream in = connection.getInputStream())
            {
                return new EOCSPResponse(in.readAllBytes());
            }
        } catch (ESYAException e)
        {
            // ESYAException is rethrown as it is, so the general catch does not wrap it a second
            // time.
            throw e;
        } catch (Exception e)
        {
            throw new ESYAException("OCSP request to " + aAddress + " failed: " + e.getMessage(), e);
        }
    }

    /** The OCSP address in the certificate's authority information access, or null. */
    public static String getOCSPAddress(ECertificate aCertificate)
    {
        try
        {
            // fromExtensions gives null when the certificate has no authority information access
            // extension.
            AuthorityInformationAccess aia = AuthorityInformationAccess.fromExtensions(
                    new X509CertificateHolder(aCertificate.getEncoded()).getExtensions());
            // The first OCSP access description with a URI location wins; other location types,
            // such as directory names, are skipped.
            if (aia != null)
                for (AccessDescription d : aia.getAccessDescriptions())
                    if (d.getAccessMethod().equals(AccessDescription.id_ad_ocsp)
                            && d.getAccessLocation().getTagNo() == GeneralName.uniformResourceIdentifier)
                        return d.getAccessLocation().getName().toString();
        } catch (Exception e)
        {
            // no usable extension
        }
        return null;
    }
}
