/*
 * Reads the fields of a time-stamp token's content, either wrapped as given or decoded from bytes.
 * The getters return the decoded objects or their values directly. The hash algorithm comes back
 * in a new wrapper on each call, and only the nonce is treated as optional.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkixtsp;

import java.math.BigInteger;
import java.util.Calendar;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/**
 * The content of an RFC 3161 time-stamp token.
 */
public class ETSTInfo extends BaseASNWrapper<TSTInfo> {

    public ETSTInfo(TSTInfo aObject) {
        super(aObject);
    }

    public ETSTInfo(byte[] aBytes) throws ESYAException {
        super(aBytes, new TSTInfo());
    }

    /** The time of the stamp (genTime). */
    public Calendar getTime() {
        // Any failure to convert genTime is rethrown unchecked, so callers face no checked
        // exception from this getter.
        try {
            return mObject.genTime.getTime();
        } catch (Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Returns the wrapped identifier itself, so changing it changes this object.
     */
    public Asn1ObjectIdentifier getPolicy() {
        return mObject.policy;
    }

    public EAlgorithmIdentifier getHashAlgorithm() {
        return new EAlgorithmIdentifier(mObject.messageImprint.hashAlgorithm);
    }

    /** The digest of the stamped data. */
    public byte[] getHashedMessage() {
        return mObject.messageImprint.hashedMessage.value;
    }

    public BigInteger getSerialNumber() {
        return mObject.serialNumber.value;
    }

    /** The nonce; null if the request had none. */
    public BigInteger getNonce() {
        return mObject.nonce == null ? null : mObject.nonce.value;
    }
}
