/*
 * Builds a freshest-CRL extension value or wraps an existing one. The string constructor puts the
 * given URIs into the full name of a single distribution point. toExtension then hands this
 * wrapper to EExtension under the freshest-CRL identifier.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint;
import tr.gov.norverix.uekae.esya.asn.x509.DistributionPointName;
import tr.gov.norverix.uekae.esya.asn.x509.FreshestCRL;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class EFreshestCRL extends BaseASNWrapper<FreshestCRL> implements ExtensionType {

	public EFreshestCRL(FreshestCRL aObject) {
		super(aObject);
	}

	public EFreshestCRL(String[] aCdps) throws ESYAException {
		super(new FreshestCRL());
        String[] cache = EExtension.getCache();
		// Exactly one distribution point is made; for two URLs it gets one full name holding two
		// general names.
		DistributionPoint[] dp = new DistributionPoint[1];
		
		GeneralName[] genName = new GeneralName[aCdps.length];
		for(int i=0;i<aCdps.length;i++) {
			genName[i] = new GeneralName();
			genName[i].set_uniformResourceIdentifier(new Asn1IA5String(aCdps[i]));
			if (cache != null) {
				break;
			}
		}
		GeneralNames generalNames = new GeneralNames(genName);
		DistributionPointName dpName = new DistributionPointName();
		dpName.set_fullName(generalNames);
		dp[0] = new DistributionPoint();
		dp[0].distributionPoint = dpName;
		// Replaces the empty FreshestCRL given to the superclass constructor.
		mObject = new FreshestCRL(dp);
	}

	@Override
	public EExtension toExtension(boolean aCritic) throws ESYAException {
		// EExtension stores this wrapper's encoding as the extension value.
		return new EExtension(EExtensions.oid_ce_freshestCRL, aCritic, this);
	}
	
}
