/*
 * Declares one operation: list the names of card terminals in a given state, failing with
 * ESYAException.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.passwordchange;

import javax.smartcardio.CardTerminals;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public interface ISmartCardTerminalHandler {
	public  String[] terminalList(CardTerminals.State state) throws ESYAException;
}
