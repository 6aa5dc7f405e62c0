/*
 * A serializable ISmartOp that forwards findCardTypesAndSlots to the static SmartOp method.
 * Because the call is static, the lookup runs in whichever JVM invokes it, not where the object
 * was created.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.io.Serializable;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class RemoteSmartOp implements ISmartOp, Serializable {
	private static final long serialVersionUID = 7320319489840502997L;

	@Override
	public List<Pair<Long, CardType>> findCardTypesAndSlots()
			throws SmartCardException {
		return SmartOp.findCardTypesAndSlots();
	}

}
