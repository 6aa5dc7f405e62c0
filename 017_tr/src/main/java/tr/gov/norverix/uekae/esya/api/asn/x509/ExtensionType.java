package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A wrapper that can stand as the value of a certificate or CRL extension.
 */
public interface ExtensionType {

    EExtension toExtension(boolean aCritic) throws ESYAException;
}
