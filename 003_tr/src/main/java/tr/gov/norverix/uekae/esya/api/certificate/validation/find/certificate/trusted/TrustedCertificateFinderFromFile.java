/*
 * Loads trusted certificates from disk on every call. _findCertificate reads each regular file
 * under the path parameter, and the issuer lookup filters that freshly read list by subject name.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.CertificateFinder;

/**
 * Trusted (root) certificates from a file or from the files of a directory, DER or PEM; parameter
 * {@value #P_PATH}.
 */
public class TrustedCertificateFinderFromFile extends CertificateFinder
{
    public static final String P_PATH = "path";
    private static final Logger logger = LoggerFactory.getLogger(TrustedCertificateFinderFromFile.class);

    @Override
    protected List<ECertificate> _findCertificate()
    {
        List<ECertificate> certificates = new ArrayList<ECertificate>();
        // With no parameter list, or no path parameter, the call throws NullPointerException.
        File path = new File(mParameters.getParameterAsString(P_PATH));
        // Only regular files directly inside a directory are read, not subdirectories; listFiles
        // returns null on an I/O error, and that is treated as no files.
        File[] files = path.isDirectory() ? path.listFiles(File::isFile) : new File[] { path };
        for (File file : files == null ? new File[0] : files)
        {
            try (InputStream in = new FileInputStream(file))
            {
                // One file may hold several certificates; for example, a PEM file with three
                // certificates adds three.
                for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in))
                    certificates.add(new ECertificate(c.getEncoded()));
            } catch (Exception e)
            {
                // A file that cannot be read or parsed is logged and skipped, and the other files
                // are still read.
                logger.error("no certificate in " + file, e);
            }
        }
        return certificates;
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate)
    {
        List<ECertificate> issuers = new ArrayList<ECertificate>();
        // Issuers are matched by name alone, subject against issuer, with no key check, so several
        // may come back.
        for (ECertificate c : _findCertificate())
            if (c.getSubject().equals(aCertificate.getIssuer()))
                issuers.add(c);
        return issuers;
    }
}
