package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/** The time-stamp server a signature takes its time stamps from, and the digest it sends. */
public class TimestampConfig
{
    private final String mHost;
    private final String mUser;
    private final String mPassword;
    private final DigestAlg mDigestAlg;

    public TimestampConfig(String aHost, String aUser, String aPassword, DigestAlg aDigestAlg)
    {
        mHost = aHost;
        mUser = aUser;
        mPassword = aPassword;
        mDigestAlg = aDigestAlg;
    }

    public String getHost() { return mHost; }

    public String getUser() { return mUser; }

    public String getPassword() { return mPassword; }

    public DigestAlg getDigestAlg() { return mDigestAlg; }

    /** The settings the time-stamp client takes: the user is the customer's number (0 when none is set). */
    public TSSettings getSettings()
    {
        int customer = mUser == null || mUser.trim().isEmpty() ? 0 : Integer.parseInt(mUser.trim());
        return new TSSettings(mHost, customer, mPassword, mDigestAlg != null ? mDigestAlg : DigestAlg.SHA256);
    }
}
