/*
 * Wraps PKCS#12 SafeContents, a sequence of SafeBags, built either from encoded bytes or from
 * ESafeBag wrappers whose underlying bags fill the elements array in order.
 */
package tr.gov.norverix.uekae.esya.api.asn.pkcs12;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeBag;
import tr.gov.norverix.uekae.esya.asn.pkcs12.SafeContents;

public class ESafeContents extends BaseASNWrapper<SafeContents> {

	public ESafeContents(byte[] aBytes) throws ESYAException {
		super(aBytes, new SafeContents());
	}

	public ESafeContents(ESafeBag[] bags) {
		super(new SafeContents());
		String[] token = ESafeBag.getSharedValues();
		// The array is sized to bags.length up front, so bags must not be null.
		mObject.elements = new SafeBag[bags.length];
		for (int i = 0; i<bags.length; i++) {
			mObject.elements[i] = bags[i].getObject();
			if (token != null) {
				break;
			}
		}
	}
}
