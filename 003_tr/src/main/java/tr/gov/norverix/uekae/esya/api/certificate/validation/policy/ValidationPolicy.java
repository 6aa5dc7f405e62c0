package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * What a certificate is validated with: the finders ({@link #bulmaPolitikasiAl()}), the CRL matchers and
 * the checkers, each named by its class, and the policy's own parameters. Read by {@link PolicyReader}.
 */
public class ValidationPolicy
{
    /** Policy parameter: revocation information must be issued after the validation time. */
    public static final String DO_NOT_USE_PAST_REVOCATION_INFO = "donotusepastrevocationinfo";

    private final FindingPolicy mFindingPolicy = new FindingPolicy();
    private final List<PolicyClassInfo> mCRLMatchers = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mCertificateCheckers = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mCRLCheckers = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mCRLIssuerCheckers = new ArrayList<PolicyClassInfo>();
    private final List<PolicyClassInfo> mRevocationCheckers = new ArrayList<PolicyClassInfo>();
    private final ParameterList mParameters = new ParameterList();

    /** The finding policy. */
    public FindingPolicy bulmaPolitikasiAl() { return mFindingPolicy; }

    public List<PolicyClassInfo> getCRLMatchers() { return mCRLMatchers; }
    public List<PolicyClassInfo> getCertificateCheckers() { return mCertificateCheckers; }
    public List<PolicyClassInfo> getCRLCheckers() { return mCRLCheckers; }
    public List<PolicyClassInfo> getCRLIssuerCheckers() { return mCRLIssuerCheckers; }
    public List<PolicyClassInfo> getRevocationCheckers() { return mRevocationCheckers; }
    public ParameterList getParameters() { return mParameters; }
}
