/*
 * Plugs into the Apache XML Security resolver chain and maps registered URI strings to local
 * files. engineCanResolve claims only URIs found in the map, and engineResolve then reads that
 * file whole and returns its bytes tagged with the registered URI and MIME type. A URI must be
 * registered before resolution for it to be claimed.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.resolver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;
import org.w3c.dom.Attr;

/**
 * Resolves registered URIs (for example a signature policy's) to local files instead of fetching them.
 */
public class OfflineResolver extends ResourceResolverSpi {

    /**
     * Keyed by the exact URI attribute value; each entry is {file path, MIME type}, and
     * registering the same URI again overwrites it.
     */
    private final Map<String, String[]> mFiles = new HashMap<String, String[]>();

    /** From now on aURI stands for the file aFilePath, of MIME type aMimeType. */
    public void register(String aURI, String aFilePath, String aMimeType) {
        mFiles.put(aURI, new String[] { aFilePath, aMimeType });
    }

    @Override
    public boolean engineCanResolve(Attr aURI, String aBaseURI) {
        // Matching is by exact string and the base URI is ignored, so a relative URI matches only
        // in the form it was registered.
        return aURI != null && mFiles.containsKey(aURI.getNodeValue());
    }

    @Override
    public XMLSignatureInput engineResolve(Attr aURI, String aBaseURI) throws ResourceResolverException {
        String[] file = mFiles.get(aURI.getNodeValue());
        try {
            // The whole file is read into memory; an I/O failure becomes a
            // ResourceResolverException carrying its message.
            XMLSignatureInput input = new XMLSignatureInput(Files.readAllBytes(new File(file[0]).toPath()));
            input.setSourceURI(aURI.getNodeValue());
            input.setMIMEType(file[1]);
            return input;
        } catch (IOException e) {
            throw new ResourceResolverException("generic.EmptyMessage", new Object[] { e.getMessage() }, aURI, aBaseURI);
        }
    }
}
