package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * The finders, matchers and checkers of one validation policy, with the time at which certificates are
 * validated. Made by {@link CertificateValidation#createValidationSystem(ValidationPolicy)}.
 */
public class ValidationSystem
{
    private final ValidationPolicy mPolicy;
    private final FindSystem mFindSystem;
    private final MatchSystem mMatchSystem;
    private final CheckSystem mCheckSystem;
    private Calendar mBaseValidationTime;
    private final List<ECRL> mUserInitialCRLSet = new ArrayList<ECRL>();
    private final List<EOCSPResponse> mUserInitialOCSPResponses = new ArrayList<EOCSPResponse>();

    ValidationSystem(ValidationPolicy aPolicy) throws ESYAException
    {
        mPolicy = aPolicy;
        mFindSystem = new FindSystem(aPolicy);
        mMatchSystem = new MatchSystem(aPolicy);
        mCheckSystem = new CheckSystem(aPolicy, this);
    }

    public ValidationPolicy getPolicy() { return mPolicy; }
    public FindSystem getFindSystem() { return mFindSystem; }
    public MatchSystem getMatchSystem() { return mMatchSystem; }
    public CheckSystem getCheckSystem() { return mCheckSystem; }

    /** The time certificates are validated at; now when not set. */
    public Calendar getBaseValidationTime()
    {
        return mBaseValidationTime != null ? mBaseValidationTime : Calendar.getInstance();
    }

    public void setBaseValidationTime(Calendar aTime) { mBaseValidationTime = aTime; }

    /** The latest time a CRL may have been issued at: now. */
    public Calendar getLastRevocationTime()
    {
        return Calendar.getInstance();
    }

    /** None: the checks read the system clock. */
    public TimeProvider getTimeProvider() { return null; }

    /** Whether revocation information must be issued after the validation time (policy parameter). */
    public boolean isDoNotUsePastRevocationInfo()
    {
        return mPolicy.getParameters().getParameterBoolean(ValidationPolicy.DO_NOT_USE_PAST_REVOCATION_INFO);
    }

    /** CRLs the user hands in before validation. */
    public List<ECRL> getUserInitialCRLSet() { return mUserInitialCRLSet; }

    /** OCSP responses the user hands in before validation. */
    public List<EOCSPResponse> getUserInitialOCSPResponses() { return mUserInitialOCSPResponses; }
}
