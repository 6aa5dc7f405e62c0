package tr.gov.norverix.uekae.ekds.asn.EkdsRemoteAuthenticationApp;

import com.solnero.asn1j.runtime.Asn1OpenType;

/**
 * An identity verification assertion data object. No file here names its components, so its encoding is kept as it comes: the whole
 * element when it is decoded with its tag, else the contents under the tag its caller read.
 */
public class IdentityVerificationAssertionDataObject extends Asn1OpenType
{
  private static final long serialVersionUID = 55L;

  public IdentityVerificationAssertionDataObject()
  {
  }

  public IdentityVerificationAssertionDataObject(byte[] data)
  {
    super(data);
  }
}
