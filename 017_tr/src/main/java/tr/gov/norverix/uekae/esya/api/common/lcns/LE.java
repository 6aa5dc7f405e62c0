package tr.gov.norverix.uekae.esya.api.common.lcns;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Thrown when the licence does not allow a product.
 */
public class LE extends ESYAException {

    public LE(String aMessage) {
        super(aMessage);
    }
}
