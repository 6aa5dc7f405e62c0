package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;

/**
 * An attribute that a signer adds to what it signs.
 */
public interface IAttribute
{
    /** The attribute type, dotted. */
    String getOID();

    /** The DER encoding of the attribute's one value. */
    byte[] getEncodedValue() throws CMSSignatureException;
}
