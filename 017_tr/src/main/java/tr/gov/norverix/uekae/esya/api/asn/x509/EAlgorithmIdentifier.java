package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier> {

    public EAlgorithmIdentifier(AlgorithmIdentifier aObject) {
        super(aObject);
    }

    public EAlgorithmIdentifier(byte[] aBytes) throws ESYAException {
        super(aBytes, new AlgorithmIdentifier());
    }

    /** An identifier with the DER-encoded parameters, or none if aParameters is null. */
    public EAlgorithmIdentifier(int[] aAlgorithm, byte[] aParameters) {
        super(aParameters == null ? new AlgorithmIdentifier(aAlgorithm)
                : new AlgorithmIdentifier(new Asn1ObjectIdentifier(aAlgorithm), new Asn1OpenType(aParameters)));
    }

    public Asn1ObjectIdentifier getAlgorithm() {
        return mObject.algorithm;
    }

    /** The DER encoding of the parameters; null if there are none. */
    public byte[] getParameters() {
        return mObject.parameters == null ? null : mObject.parameters.value;
    }
}
