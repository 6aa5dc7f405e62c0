package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

/**
 * What an issuer check is given beside the issuer's certificate; no check here needs more.
 */
public class IssuerCheckParameters
{
}
