/*
 * Format-neutral contract of a signature container; SignatureFactory returns one and
 * AbstractSignatureContainer supplies verifyAll over its top-level signatures.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.signature.sigpackage.SignaturePackage;

/** A document or file that holds signatures: read, sign, upgrade, verify and write it. */
public interface SignatureContainer
{
    Signature createSignature(ECertificate aSignerCert);

    void addExternalSignature(Signature aSign) throws SignatureException;

    List<Signature> getSignatures();

    SignatureFormat getSignatureFormat();

    SignaturePackage getPackage();

    /**
     * Reports failures in the returned result rather than by a checked exception; in
     * AbstractSignatureContainer a signature whose verify throws counts as incomplete.
     */
    ContainerValidationResult verifyAll();

    void setContext(Context aContext);

    Context getContext();

    boolean isSignatureContainer(InputStream aIn) throws SignatureException;

    void detachSignature(Signature aSign) throws SignatureException;

    void read(InputStream aIn) throws SignatureException;

    void write(OutputStream aOut) throws SignatureException;

    Object getUnderlyingObject();
}
