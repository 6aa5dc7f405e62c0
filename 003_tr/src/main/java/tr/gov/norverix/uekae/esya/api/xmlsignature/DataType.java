package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * The two kinds of data that a transform takes and gives: a node-set or an octet stream.
 */
public enum DataType {
    NODESET,
    OCTETSTREAM
}
