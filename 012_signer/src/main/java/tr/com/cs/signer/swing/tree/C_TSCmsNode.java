/*
 * Presents a timestamp token as a CMS node. The token's content becomes the node's signed data,
 * and the label is the attribute name for the token's timestamp ID. The CMS node's property list
 * is extended with the fields of the token's TSTInfo.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.util.C_Pair;

public class C_TSCmsNode extends C_CmsNode
{

  private C_TimeStampToken tstoken;
  
  
	public C_TSCmsNode(C_TimeStampToken tstoken)
	{
		super();
		setSignedData(tstoken.getContent());
		this.tstoken = tstoken;
	}

	
	@Override
	public String toString()
	{
		return T_Attribute.getAttrName(tstoken.getTimeStampID());
	}

	
  @Override
  public Collection<C_Pair<String, String>> getProperties()
  {
  	// The superclass list is extended in place, so it must be a mutable collection.
  	Collection<C_Pair<String, String>> properties = super.getProperties();
    // Version, policy, serial number and generation time are read without null checks, so each
    // must be present.
    properties.add(new C_Pair<String, String>("TSTInfo Versiyon",         tstoken.getTstInfo().getVersion().toString()));
    properties.add(new C_Pair<String, String>("TSTInfo Politika",         tstoken.getTstInfo().getPolicy().toString()));
    properties.add(new C_Pair<String, String>("TSTInfo Seri No",          tstoken.getTstInfo().getSerialNumber().toString()));
    properties.add(new C_Pair<String, String>("TSTInfo Üretim Zamanı",    tstoken.getTstInfo().getGenTime().toString()));
    // The remaining TSTInfo fields are optional and appear only when set; the TSA is shown by its
    // name string.
    if (tstoken.getTstInfo().getAccuracy() != null)
      properties.add(new C_Pair<String, String>("TSTInfo Doğruluk(Accuracy)", tstoken.getTstInfo().getAccuracy().toString()));
    if (tstoken.getTstInfo().getOrdering() != null)
      properties.add(new C_Pair<String, String>("TSTInfo Sıralama(Ordering)", tstoken.getTstInfo().getOrdering().toString()));
    if (tstoken.getTstInfo().getNonce() != null)
      properties.add(new C_Pair<String, String>("TSTInfo Nonce",             tstoken.getTstInfo().getNonce().toString()));
    if (tstoken.getTstInfo().getTsa() != null)
      properties.add(new C_Pair<String, String>("TSTInfo Zaman Damgası Sağlayıcısı", tstoken.getTstInfo().getTsa().getNameString()));
    if (tstoken.getTstInfo().getExtensions() != null)
      properties.add(new C_Pair<String, String>("TSTInfo Eklentiler",        tstoken.getTstInfo().getExtensions().toString()));
    
    return properties;
  }
  
}
