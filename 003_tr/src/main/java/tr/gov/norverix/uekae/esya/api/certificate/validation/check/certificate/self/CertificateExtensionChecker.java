/*
 * Rejects a certificate that has a critical extension outside a fixed list of known OIDs, or any
 * extension OID that appears more than once. The static initialiser fills the list once, and
 * isSupportedOid searches it. The check stops at the first failure, records one detail and returns
 * CERTIFICATE_EXTENSIONS_FAILURE; otherwise it records NO_EXTENSION or VALID_EXTENSIONS and
 * returns SUCCESS.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.EExtension;
import tr.gov.norverix.uekae.esya.api.asn.x509.EExtensions;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.ExtensionCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;

public class CertificateExtensionChecker extends CertificateSelfChecker
{
    private static Logger logger = LoggerFactory.getLogger(CertificateExtensionChecker.class);
    /**
     * Shared by all instances; the static block fills it, and after that it is only read by
     * isSupportedOid.
     */
    private static ArrayList<Asn1ObjectIdentifier> supportedCriticalOids = new ArrayList<Asn1ObjectIdentifier>();

    /**
     * Indexed at the log sites: 0 and 4 come before an OID, 3 logs a duplicate, and 1 and 2 are
     * debug lines for the start and for an empty extension list.
     */
    private static final String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Strings are stored XOR-masked with a five value rolling key.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected PathValidationResult _check(CertificateStatusInfo aCertStatusInfo) {
        logger.debug(messages[1]);
        EExtensions extensions = aCertStatusInfo.getCertificate().getExtensions();

        /**
         * Eger sertifikada eklenti yok ise kontrol başarılı diyoruz
         */
        if (extensions.getExtensionCount() == 0) {
            // An empty extension list passes without any per-extension check.
            logger.debug(messages[2]);
            aCertStatusInfo.addDetail(this, ExtensionCheckStatus.NO_EXTENSION, true);
            return PathValidationResult.SUCCESS;
        }

        /**
         * Eger sertifikada eklenti var ise aşağıdaki kontrolleri yapıyoruz
         */

        for(int i=0;i<extensions.getExtensionCount();i++){
            // For each extension the critical-OID test runs before the duplicate scan, so a
            // critical unknown extension at index 0 is reported even if a later pair also repeats.
            EExtension ex = extensions.getExtension(i);
            // Non-critical extensions pass this test whatever their OID.
            if(ex.isCritical()){
                if(!isSupportedOid(ex.getIdentifier())){
                    logger.error(messages[0] + ex.getIdentifier());
                    aCertStatusInfo.addDetail(this, ExtensionCheckStatus.INVALID_EXTENSION, false);
                    return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
                }
            }

            //Check if this extension has another occurance with same OID
            for(int j=0;j<extensions.getExtensionCount();j++){
                // Every other index is compared, so a repeat is caught at the first member of the
                // pair: equal OIDs at 0 and 3 fail while i is 0 and j is 3.
                EExtension ex2 = extensions.getExtension(j);
                if(i!=j && ex.getIdentifier().equals(ex2.getIdentifier())){
                    logger.error(messages[3]);
                    aCertStatusInfo.addDetail(this, ExtensionCheckStatus.DUPLICATE_EXTENSION, false);
                    return PathValidationResult.CERTIFICATE_EXTENSIONS_FAILURE;
                }
            }
        }

        // Reached only when no critical extension is unknown and no OID repeats.
        aCertStatusInfo.addDetail(this, ExtensionCheckStatus.VALID_EXTENSIONS, true);
        return PathValidationResult.SUCCESS;
    }

    private boolean isSupportedOid(Asn1ObjectIdentifier oid){
        // A linear search that matches with equals and stops at the first hit.
        for(Asn1ObjectIdentifier sOid : supportedCriticalOids){
            if(oid.equals(sOid)) {
                logger.debug(messages[4] + oid);
                return true;
            }
        }
        return false;
    }

    static {
        // Twelve OIDs are registered; a critical extension with any other OID makes the check
        // fail.
        supportedCriticalOids.add(EExtensions.oid_ce_keyUsage);
        supportedCriticalOids.add(EExtensions.oid_ce_certificatePolicies);
        supportedCriticalOids.add(EExtensions.oid_ce_subjectAltName);
        supportedCriticalOids.add(EExtensions.oid_ce_basicConstraints);
        supportedCriticalOids.add(EExtensions.oid_ce_nameConstraints);
        supportedCriticalOids.add(EExtensions.oid_ce_policyConstraints);
        supportedCriticalOids.add(EExtensions.oid_ce_extKeyUsage);
        supportedCriticalOids.add(EExtensions.oid_ce_inhibitAnyPolicy);
        supportedCriticalOids.add(EExtensions.oid_ce_authorityKeyIdentifier);
        supportedCriticalOids.add(EExtensions.oid_ce_subjectKeyIdentifier);
        supportedCriticalOids.add(EExtensions.oid_ce_policyMappings);
        supportedCriticalOids.add(EExtensions.oid_pe_qcStatements);
    }

    @Override
    public String getCheckText()
    {
        // The same localized name labels every detail that this checker records through the
        // overload taking this.
        return CertI18n.message(CertI18n.SERTIFIKA_EKLENTI_KONTROLU);
    }
}
