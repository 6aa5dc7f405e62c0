package tr.gov.norverix.uekae.esya.api.xmlsignature;

/**
 * Forms of an XML signature, from plain XML-DSig to archival XAdES.
 */
public enum SignatureType {
    XMLDSig, XAdES_BES, XAdES_EPES, XAdES_T, XAdES_C, XAdES_X, XAdES_X_L, XAdES_A
}
