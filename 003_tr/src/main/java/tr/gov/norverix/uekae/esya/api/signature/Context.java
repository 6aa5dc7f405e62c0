/*
 * Holds the inputs a SignatureContainer is given through setContext; the constructors without a
 * Config supply a new empty one, which names no policy file.
 */
package tr.gov.norverix.uekae.esya.api.signature;

import java.net.URI;

import tr.gov.norverix.uekae.esya.api.cmssignature.ISignable;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/** What a container needs beside its own bytes: where relative references resolve, its settings, signed data. */
public class Context implements Cloneable
{
    private URI mBaseURI;
    private Config mConfig;
    private ISignable mData;

    public Context()
    {
        this(null, new Config());
    }

    public Context(URI aBaseURI)
    {
        this(aBaseURI, new Config());
    }

    public Context(URI aBaseURI, Config aConfig)
    {
        mBaseURI = aBaseURI;
        mConfig = aConfig;
    }

    public URI getBaseURI() { return mBaseURI; }

    public void setBaseURI(URI aBaseURI) { mBaseURI = aBaseURI; }

    public Config getConfig() { return mConfig; }

    public void setConfig(Config aConfig) { mConfig = aConfig; }

    /** The signed data of a detached signature. */
    public ISignable getData() { return mData; }

    public void setData(ISignable aData) { mData = aData; }

    @Override
    public Context clone()
    {
        try
        {
            // Object.clone copies the fields only, so a clone shares the same Config and ISignable
            // objects, while setting a new one on the clone leaves the original untouched. The
            // exception cannot arise because the class is Cloneable, and is wrapped as unchecked.
            return (Context) super.clone();
        } catch (CloneNotSupportedException e)
        {
            throw new SignatureRuntimeException(e);
        }
    }
}
