/*
 * Sorts certificates into kinds by reading extensions of the X.509 form of an ECertificate. Each
 * test stands alone, so one certificate can pass several. The two seal tests return false instead
 * of throwing when their extension can't be decoded.
 */
package com.dalletor.client.smartcard;

import java.security.cert.X509Certificate;
import java.util.List;

import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Kinds of the certificates on a card, by the OIDs the signing code checks elsewhere: the e-seal
 * certificate policy, the financial seal extended key usage, encryption key usages.
 */
public class CertificateClassifier {

    /**
     * Compared with each policy OID found in the certificatePolicies extension.
     */
    static final String ESEAL_POLICY = "2.16.792.1.2.1.1.5.7.4.1";
    static final String FINANCIAL_SEAL_KEY_PURPOSE = "2.16.792.1.2.1.1.5.7.50.1";

    public static boolean isESealCertificate(ECertificate aCert) {
        byte[] policies = aCert.asX509Certificate().getExtensionValue("2.5.29.32");
        if (policies == null) {
            return false;
        }
        try {
            for (PolicyInformation policy : CertificatePolicies.getInstance(JcaX509ExtensionUtils.parseExtensionValue(policies)).getPolicyInformation()) {
                if (policy.getPolicyIdentifier().getId().equals(ESEAL_POLICY)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An extension that can't be parsed counts as not an e-seal.
            return false;
        }
        return false;
    }

    public static boolean isFinancialSealCertificate(ECertificate aCert) {
        try {
            // Null means the certificate has no extendedKeyUsage extension; a decoding error
            // throws CertificateParsingException. Both cases give false.
            List<String> purposes = aCert.asX509Certificate().getExtendedKeyUsage();
            return purposes != null && purposes.contains(FINANCIAL_SEAL_KEY_PURPOSE);
        } catch (Exception e) {
            return false;
        }
    }

    /** keyEncipherment, dataEncipherment or keyAgreement. */
    public static boolean isEncryptionCertificate(ECertificate aCert) {
        // Indexes follow the keyUsage bit order; a null array means the certificate has no
        // keyUsage extension.
        boolean[] usage = aCert.asX509Certificate().getKeyUsage();
        return usage != null && (usage[2] || usage[3] || usage[4]);
    }
}
