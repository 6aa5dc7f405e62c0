package tr.gov.norverix.uekae.esya.api.pades.pdfbox;

import java.net.URI;

import tr.gov.norverix.uekae.esya.api.signature.config.Config;

/** The context of the PDFBox PAdES container: the same settings as {@link tr.gov.norverix.uekae.esya.api.pades.PAdESContext}. */
public class PAdESContext extends tr.gov.norverix.uekae.esya.api.pades.PAdESContext
{
    public PAdESContext()
    {
    }

    public PAdESContext(URI aBaseURI)
    {
        super(aBaseURI);
    }

    public PAdESContext(URI aBaseURI, Config aConfig)
    {
        super(aBaseURI, aConfig);
    }
}
