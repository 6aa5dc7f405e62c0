package tr.gov.norverix.uekae.esya.api.signature;

/** The container or signature format does not offer the operation. */
public class NotSupportedException extends SignatureRuntimeException
{
    public NotSupportedException() { super("not supported"); }

    public NotSupportedException(String aMessage) { super(aMessage); }
}
