package tr.gov.norverix.uekae.esya.api.asn.x509;

/** The form of an address in a general name: a directory name or a URI. */
public enum AddressType {
    DN, URI
}
