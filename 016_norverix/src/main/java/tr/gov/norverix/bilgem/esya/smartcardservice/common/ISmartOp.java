/*
 * Returns each detected slot id paired with its card type. RemoteSmartOp implements it by
 * delegating to SmartOp.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public interface ISmartOp  {
	List<Pair<Long, CardType>> findCardTypesAndSlots() throws SmartCardException;
}
