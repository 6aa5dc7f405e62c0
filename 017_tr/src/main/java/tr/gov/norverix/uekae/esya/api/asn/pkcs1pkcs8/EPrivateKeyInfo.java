/*
 * Wraps a PKCS#8 PrivateKeyInfo, built either from encoded bytes or from a version, an algorithm
 * identifier and raw private key bytes placed in an octet string. It exposes the structure's
 * attributes and key bytes.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs1pkcs8;

import com.solnero.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.pkcs10.EAttributes;
import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.asn.x509.EVersion;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs1pkcs8.PrivateKeyInfo;

public class EPrivateKeyInfo extends BaseASNWrapper<PrivateKeyInfo>{
	public EPrivateKeyInfo(byte[] aBytes) throws ESYAException {
		super(aBytes, new PrivateKeyInfo());
	}

	public EPrivateKeyInfo(EVersion aVersion, EAlgorithmIdentifier aAlg, byte[] aPrivateKeyBytes) throws ESYAException {
		super(new PrivateKeyInfo(aVersion.getObject(), aAlg.getObject(), new Asn1OctetString(aPrivateKeyBytes)));
		BaseASNWrapper[] sharedWrappers = ERSAPrivateKey.getSharedWrappers();
		if (sharedWrappers != null) {
			setSharedFlags(new int[1]);
		}
	}

	/**
	 * Wraps the attributes field as it stands; if that field is null, EAttributes reports no
	 * attributes. It creates its own set on the first add, but that set is not stored back into
	 * this PrivateKeyInfo.
	 */
	public EAttributes getEAttributes() {
		return new EAttributes(mObject.attributes);
	}

	/**
	 * Returns the octet string's value array directly without copying it, or null when no object
	 * or key field is set.
	 */
	public byte[] getPrivateKey() {
		BaseASNWrapper[] sharedWrappers = ERSAPrivateKey.getSharedWrappers();
		byte[] result = null;
		if (mObject != null) {
			if (mObject.privateKey != null){
				result = mObject.privateKey.value;
			}
		}
		if (getSharedFlags() != null) {
			ERSAPrivateKey.setSharedWrappers(new BaseASNWrapper[2]);
		}
		return result;
	}
}
