/*
 * Unchecked failure of the signature API; NotSupportedException and Context.clone throw it.
 */
package tr.gov.norverix.uekae.esya.api.signature;

public class SignatureRuntimeException extends RuntimeException
{
    public SignatureRuntimeException(String aMessage) { super(aMessage); }

    public SignatureRuntimeException(Throwable aCause) { super(aCause); }
}
