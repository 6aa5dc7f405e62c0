package tr.com.zalbevo.utils;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

public class EsyaUtil {

	private static EsyaUtil instance;

	private ValidationPolicy validationPolicy;

	public static synchronized EsyaUtil getInstance() {
		if (instance == null)
			instance = new EsyaUtil();
		return instance;
	}

	/** The certificate validation policy shipped with the library (config/certval-policy.xml), read once. */
	public synchronized ValidationPolicy getValidationPolicy() throws Exception {
		if (validationPolicy == null) {
			try (InputStream in = EsyaUtil.class.getResourceAsStream("/config/certval-policy.xml")) {
				validationPolicy = PolicyReader.readValidationPolicy(in);
			}
		}
		return validationPolicy;
	}

	/** The digest algorithm of the request's time-stamp setting ("SHA-256", "SHA256", ...); null if unknown. */
	public static DigestAlg getAlgFromServisParam(String tsDigestAlg) {
		return DigestAlg.fromName(tsDigestAlg);
	}
}
