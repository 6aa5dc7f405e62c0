package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;

/**
 * The time-stamp server of the XAdES time stamps: its address, user and password, and the digest algorithm.
 */
public class TimestampConfig {

    private final String mHost;
    private final String mUser;
    private final String mPassword;
    private final DigestAlg mDigestAlg;

    public TimestampConfig(String aHost, String aUser, String aPassword, DigestAlg aDigestAlg) {
        mHost = aHost;
        mUser = aUser;
        mPassword = aPassword;
        mDigestAlg = aDigestAlg;
    }

    /** The settings of the time-stamp client; the user is the server's numeric customer id. */
    public TSSettings getSettings() {
        return new TSSettings(mHost, Integer.parseInt(mUser), mPassword, mDigestAlg);
    }

    /** The digest method of the time-stamp digest algorithm, or null if XML-DSig names none here. */
    public DigestMethod getDigestMethod() {
        for (DigestMethod method : DigestMethod.values()) {
            if (method.getAlgorithm() == mDigestAlg) {
                return method;
            }
        }
        return null;
    }
}
