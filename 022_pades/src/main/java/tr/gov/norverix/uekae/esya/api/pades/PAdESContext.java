package tr.gov.norverix.uekae.esya.api.pades;

import java.net.URI;

import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/**
 * Context configuration for PAdES signatures
 *
 */
public class PAdESContext extends Context
{
    /**
     * For PDF signatures using timestamp generation in PDF container level or not
     */
    private boolean signWithTimestamp = false;

    //-----------------------------------
    //-    CONSTRUCTORS
    //-----------------------------------
    public PAdESContext() {
    }

    public PAdESContext(URI aBaseURI) {
        super(aBaseURI);
    }

    public PAdESContext(URI aBaseURI, Config aConfig) {
        super(aBaseURI, aConfig);
    }

    public boolean isSignWithTimestamp() {
        return signWithTimestamp;
    }

    public void setSignWithTimestamp(boolean signWithTimestamp) {
        this.signWithTimestamp = signWithTimestamp;
    }
    
}
