/*
 * Abstract base for a CMS ContentInfo: a content-type OID plus optional content, which is
 * unwrapped from an explicit [0] tag when parsed and rewrapped on encoding. encodeDER is final, so
 * every subclass encodes the same way, while subclasses supply getName and may override toXML. The
 * stream constructor reads two successive objects from the stream, the outer SEQUENCE and then the
 * content type, and sets no content.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public abstract class C_ContentInfo extends C_DEREncodable {

	public final static String plainDataOID = "1.2.840.113549.1.7.1";
	public final static String signedDataOID = "1.2.840.113549.1.7.2";
	public final static String encryptedDataOID = "1.2.840.113549.1.7.6";
	public final static String timeStampTokenOID = "1.2.840.113549.1.9.16.1.4";
	
//	ContentInfo ::= SEQUENCE {
//		  contentType        ContentType,
//		  content
//		    [0] EXPLICIT ANY DEFINED BY contentType OPTIONAL }
	
	public C_ContentInfo(C_DERObject contentInfoDER) throws Exception {
		C_Logger.doAssert( contentInfoDER.getTagno() == 16);
		Iterator<C_DERObject> it = contentInfoDER.getChildrenIt();
		contentType = (T_OBJECTIDENTIFIER) it.next().getValue();
		if(it.hasNext()) {
			C_DERObject contextDER = it.next();
			// Class 128 is the context-specific class. Together with tag 0, this matches the [0]
			// EXPLICIT wrapper.
			C_Logger.doAssert( contextDER.getTClass() == 128, "ContentInfo should start with CONTEXT tag");
			C_Logger.doAssert( contextDER.getTagno() == 0);
			// Only the first element inside the [0] wrapper is kept as the content.
			contentDER = (C_DERObject) contextDER.getChildrenIt().next();
		}
	}
	
	public C_ContentInfo( String contentTypeID) {
		contentType = new T_OBJECTIDENTIFIER( contentTypeID);
	}
	
	public C_ContentInfo( InputStream is) throws Exception {
		C_DERObject contentInfoDER = new C_DERObject( is, true);
		C_Logger.doAssert( contentInfoDER.getTagno() == 16);
		try {
			contentType = (T_OBJECTIDENTIFIER) new C_DERObject( is, true).getValue();
		} catch(Exception e) {
			// An IOException, or any exception whose message mentions EOF, is rethrown as an
			// indefinite-length error. Other failures propagate unchanged.
			if( e instanceof IOException || (e.getMessage() != null && e.getMessage().contains("EOF")))
				throw new Exception("Indefinite LENGTH FORM not Supported in DER");
			throw e;
		}
	}

	/**
	 * The flag is ignored, and contentType and contentDER both stay null.
	 */
	public C_ContentInfo( boolean _empty) {
	}
	
	public T_OBJECTIDENTIFIER getContentType() {
		return contentType;
	}
	
	public C_DERObject getContentDER() {
		return contentDER;
	}
	
	@Override
	final public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(contentType.encodeDER());
		// Absent content is simply omitted, which matches the OPTIONAL field. Class 128,
		// constructed bit 32 and tag 0 produce the [0] wrapper.
		if( contentDER != null) {
			// [0] context-specific, constructed
			baos.write(C_DERUtil.encode( 128, 32, 0, contentDER.encodeDER()));
		}
		
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "ContentType").setTextContent( getContentType().toString());
		if(contentDER != null) {
			contentDER.toXML(thisXML);
		}
	}

	
	protected T_OBJECTIDENTIFIER contentType;
	C_DERObject contentDER;
	
	public abstract String getName();
}
