package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.IdRegistry;
import tr.gov.norverix.uekae.esya.api.xmlsignature.resolver.OfflineResolver;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.URI;

/**
 * What the signatures of one job share: the base URI of relative references, the XML document, the settings,
 * the resolvers of outside references and the registry of element ids.
 */
public class Context {

    private final String mBaseURI;
    private org.w3c.dom.Document mDocument;
    private Config mConfig;
    private final List<OfflineResolver> mResolvers = new ArrayList<OfflineResolver>();
    private final IdRegistry mIdRegistry = new IdRegistry();

    /** A context whose base is the working folder. */
    public Context() {
        this(new File(""));
    }

    public Context(File aBaseDir) {
        mBaseURI = aBaseDir.getAbsoluteFile().toURI().toString();
    }

    public Context(URI aBaseURI) {
        mBaseURI = aBaseURI.toString();
    }

    public String getBaseURI() {
        return mBaseURI;
    }

    public org.w3c.dom.Document getDocument() {
        return mDocument;
    }

    public void setDocument(org.w3c.dom.Document aDocument) {
        mDocument = aDocument;
    }

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(Config aConfig) {
        mConfig = aConfig;
    }

    public void addExternalResolver(OfflineResolver aResolver) {
        mResolvers.add(aResolver);
    }

    public List<OfflineResolver> getExternalResolvers() {
        return mResolvers;
    }

    public IdRegistry getIdRegistry() {
        return mIdRegistry;
    }
}
