package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * RSASSA-PSS parameters: digest, MGF1 with the same digest, salt length and trailer field.
 */
public class RSAPSSParams implements AlgorithmParams {

    private final DigestAlg digestAlg;
    private final int saltLength;
    private final int trailerField;

    /** Salt as long as the digest, trailer field 1. */
    public RSAPSSParams(DigestAlg aDigestAlg) {
        this(aDigestAlg, aDigestAlg.getDigestLength(), 1);
    }

    public RSAPSSParams(DigestAlg aDigestAlg, int aSaltLength, int aTrailerField) {
        digestAlg = aDigestAlg;
        saltLength = aSaltLength;
        trailerField = aTrailerField;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }

    public PSSParameterSpec toPSSParameterSpec() {
        return new PSSParameterSpec(digestAlg.getName(), "MGF1", new MGF1ParameterSpec(digestAlg.getName()),
                saltLength, trailerField);
    }
}
