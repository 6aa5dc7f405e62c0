package tr.gov.norverix.uekae.esya.api.signature;

/** Kinds of signature containers that {@link SignatureFactory} reads and creates. */
public enum SignatureFormat
{
    CAdES, XAdES, PAdES
}
