/*
 * Holds three ordered lists of PolicyClassInfo, one per kind of finder, which PolicyReader fills
 * while reading the find section.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The finders of a validation policy: of trusted (root) certificates, of other certificates (issuers) and
 * of CRLs.
 */
public class FindingPolicy
{
    private final List<PolicyClassInfo> mTrustedCertificateFinders = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mCertificateFinders = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mCRLFinders = new ArrayList<PolicyClassInfo>();

    public void addTrustedCertificateFinder(String aClassName, Map<String, Object> aParameters)
    {
        // The map is copied into a new ParameterList, and a null map gives an empty one.
        mTrustedCertificateFinders.add(new PolicyClassInfo(aClassName, new ParameterList(aParameters)));
    }

    public List<PolicyClassInfo> getTrustedCertificateFinders() { return mTrustedCertificateFinders; }
    /**
     * The live list is returned, and this is how certificate and CRL finders are added, since
     * there is no add method for them.
     */
    public List<PolicyClassInfo> getCertificateFinders() { return mCertificateFinders; }
    public List<PolicyClassInfo> getCRLFinders() { return mCRLFinders; }
}
