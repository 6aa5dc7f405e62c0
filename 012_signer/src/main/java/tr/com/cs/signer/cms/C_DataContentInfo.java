package tr.com.cs.signer.cms;

import java.io.InputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Util;

public class C_DataContentInfo extends C_ContentInfo {

	public T_OCTETSTRING getData() {
		return data ;
	}
	
	/**
	 * Runs after the superclass constructor, so it reads the content parsed there. That content's
	 * value must be an OCTET STRING. Without content (or from a stream, which parses none) it is null.
	 */
	public T_OCTETSTRING data = getContentDER() == null ? null : (T_OCTETSTRING) getContentDER().getValue();
	
	public C_DataContentInfo(C_DERObject contentInfoDER) throws Exception {
		super( contentInfoDER);
	}
	
	public C_DataContentInfo(InputStream is) throws Exception {
		super(is);
	}

	
	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "ContentType").setTextContent( getContentType().toString());
		if (data != null)
			C_Util.createChild(thisXML, "Content").setTextContent(data.toString());
	}


	@Override
	public String getName() {
		return "octetData";
	}
	
}
