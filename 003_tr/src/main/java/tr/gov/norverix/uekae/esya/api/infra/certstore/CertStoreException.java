/*
 * The error thrown by the certificate store and its operations, carrying a message and, where one
 * exists, the underlying cause.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class CertStoreException extends ESYAException {

    public CertStoreException(String aMessage) {
        super(aMessage);
    }

    public CertStoreException(String aMessage, Throwable aCause) {
        super(aMessage, aCause);
    }
}
