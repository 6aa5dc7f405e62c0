package tr.gov.norverix.uekae.esya.api.signature.sigpackage;

/** A package that holds signature containers beside the documents they sign (none for a PDF). */
public interface SignaturePackage
{
}
