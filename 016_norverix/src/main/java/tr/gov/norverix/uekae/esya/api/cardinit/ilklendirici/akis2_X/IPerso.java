/*
 * Declares card personalization operations. There is a personalize call taking only a key and an
 * overload that also takes a GemPersoObject and an SMObjectContainer. A third operation,
 * writePKCS15Arr, may fail with card, data-model or unsupported-version exceptions.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis2_X;

import javax.smartcardio.CardException;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.model.AkisDataModelException;
import tr.gov.norverix.uekae.esya.api.cardinit.GemCVC.GemPersoObject;
import tr.gov.norverix.uekae.esya.api.cardinit.GemCVC.SMObjectContainer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

import norverix.akis.cif.akisExceptions.UnsupportedVersionException;

public interface IPerso {
	public void personalize(byte[] persoKey) throws CardException, ESYAException;
	public void personalize(GemPersoObject smObjectMap, SMObjectContainer tdnMap, byte[] persoKey) throws ESYAException, CardException;
	public void writePKCS15Arr() throws CardException, AkisDataModelException, UnsupportedVersionException;

}
