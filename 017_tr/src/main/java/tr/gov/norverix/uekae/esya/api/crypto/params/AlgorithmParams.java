package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameters of a crypto operation (IV, PSS parameters, ...).
 */
public interface AlgorithmParams extends AlgorithmParameterSpec {
}
