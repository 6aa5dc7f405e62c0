package cloud.evdavex.sign.localwebapi.utils;

import cloud.evdavex.sign.localwebapi.init.SignatureConfigFiles;
import cloud.evdavex.sign.localwebapi.models.response.CertificateStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateValidation;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Builds an ESYA validation policy from a classpath file and checks a certificate against it as of
 * the current time.
 */
public class CertificateValidator {
    private final static String POLICY_FILE_NES = "static/config/certval-policy.xml";
    private final static String POLICY_FILE_MM = "static/config/certval-policy-malimuhur.xml";

    /**
     * Erişim sağlanan sertifikanın kontrolü için kullanılacak politika getirilir.
     * @param isMaliMuhur politikanın bir mali mühür sertifikasına erişim için kullanılacak ise parametreyi true veriniz
     * @return Erişim sağlanan sertifikanın kontrolü için kullanılacak politika
     * @throws IOException
     * @throws ESYAException
     */
    public ValidationPolicy getPolicy(Boolean isMaliMuhur) throws IOException, ESYAException {

        String fileName;

        // isMaliMuhur is a Boolean object, so passing null throws NullPointerException when it is
        // unboxed here.
        if (isMaliMuhur) {
            fileName = POLICY_FILE_MM;
        } else {
            fileName = POLICY_FILE_NES;
        }

        ValidationPolicy ps;
        try (InputStream is = new ClassPathResource(fileName).getInputStream()) {
            ps = PolicyReader.readValidationPolicy(is);
        }

        // Only the mali mühür policy gets an extra trusted-certificate finder. It reads from the
        // store at CERTIFICATE_STORE_PATH and accepts the security levels "organizational,legal".
        if (isMaliMuhur) {

            Map<String, Object> parameters = new HashMap<>();
            parameters.put("securitylevel", "organizational,legal");
            parameters.put("storepath", SignatureConfigFiles. CERTIFICATE_STORE_PATH);
            // The finder is given by its fully qualified class name as a string, so renaming or
            // moving that class is not caught at compile time.
            ps.bulmaPolitikasiAl().addTrustedCertificateFinder("tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate.trusted.TrustedCertificateFinderFromECertStore", parameters);

        }

        return ps;
    }

    /**
     * Erişim sağlanan sertifikanın geçerlilik durumunu sorgulamak için kullanılır.
     * @param cert Durumu sorgulanacak sertifika
     * @return Sertifikanın adama, geçerlilik süresi ve iptal edilip edilmediği gibi bilgilerini içeren obje
     * @throws IOException
     * @throws ESYAException
     */
    public CertificateStatus validateCertificate(ECertificate cert) throws ESYAException, IOException {

        // The policy is picked per certificate: mali mühür certificates use POLICY_FILE_MM and all
        // others use POLICY_FILE_NES. The policy file is read again on every call.
        ValidationSystem validationSystem = CertificateValidation.createValidationSystem(getPolicy(cert.isMaliMuhurCertificate()));
        // Validity, including expiry, is judged at the moment of this call.
        validationSystem.setBaseValidationTime(Calendar.getInstance());

        CertificateStatusInfo csi = CertificateValidation.validateCertificate(validationSystem, cert);

        // Only the library status VALID maps to true, and every other status maps to false. The
        // full status text is kept for the caller. The library enum is fully qualified because the
        // response model has the same simple name.
        return new CertificateStatus((csi.getCertificateStatus()==tr.gov.norverix.uekae.esya.api.certificate.validation.CertificateStatus.VALID),csi.toString());

    }

}
