/*
 * Maps a SignatureFormat to its container; only PAdES has one here.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.io.InputStream;

import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContainer;

/** Makes the container of a signature format, empty or read from a stream. */
public class SignatureFactory
{
    public static SignatureContainer createContainer(SignatureFormat aFormat, Context aContext)
    {
        // CAdES, XAdES and a null format all throw the unchecked NotSupportedException.
        if (aFormat != SignatureFormat.PAdES)
            throw new NotSupportedException("no container for " + aFormat);
        return new PAdESContainer(aContext);
    }

    public static SignatureContainer readContainer(SignatureFormat aFormat, InputStream aIn, Context aContext)
            throws SignatureException
    {
        // Read failures propagate as SignatureException, and the half-built container is then not
        // returned.
        SignatureContainer container = createContainer(aFormat, aContext);
        container.read(aIn);
        return container;
    }
}
