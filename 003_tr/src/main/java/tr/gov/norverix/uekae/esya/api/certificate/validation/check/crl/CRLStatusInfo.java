/*
 * Collects, in the order they are added, a CheckResult for each check run on one CRL.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

/**
 * The checks run on one CRL and their results.
 */
public class CRLStatusInfo
{
    private final ECRL mCRL;
    private final List<CheckResult> mDetails = new ArrayList<CheckResult>();

    public CRLStatusInfo(ECRL aCRL) { mCRL = aCRL; }

    public ECRL getCRL() { return mCRL; }

    public void addDetail(Checker aChecker, Object aStatus, boolean aSuccess)
    {
        // The status object supplies both the result text and the result object; String.valueOf
        // makes a null status read as null.
        mDetails.add(new CheckResult(aChecker.getCheckText(), String.valueOf(aStatus), aStatus, aSuccess));
    }

    /**
     * The live list is returned, so changes made to it change this record.
     */
    public List<CheckResult> getDetails() { return mDetails; }
}
