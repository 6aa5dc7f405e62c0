/*
 * Wraps a SignedData structure in a ContentInfo and streams its DER encoding. It can be built from
 * an already parsed DER object, read from a stream, or wrap an existing C_SignedData. Every
 * constructor ends with setSignerCertFlag, which marks end-entity certificates as signer
 * certificates. Lengths are computed up front by getDERContentLength so that each header can be
 * written before the content is streamed.
 */
package tr.com.cs.signer.cms;

import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * 
ContentInfo ::= SEQUENCE {
             contentType ContentType,
             content
             [0] EXPLICIT ANY DEFINED BY contentType }	
 * 
 */
public class C_SignedDataContentInfo extends C_ContentInfo {
	C_SignedData content;

	/**
	 * 
	 * @param contentInfoDER
	 *            BER encoded
	 * @throws Exception
	 */
	public C_SignedDataContentInfo(C_DERObject contentInfoDER) throws Exception {
		super(contentInfoDER);
		content = new C_SignedData(contentDER);
		setSignerCertFlag();
	}

	public C_SignedDataContentInfo(InputStream is) throws Exception {
		super(is);

		C_Logger.doAssert(contentType.toString().equals("1.2.840.113549.1.7.2"),
				"contentType should be 1.2.840.113549.1.7.2");
		// C_SignedData(is) continues reading from the same stream after this object, so these
		// reads depend on their order.
		C_DERObject contentDER = new C_DERObject(is, true);

		C_Logger.doAssert(contentDER.getTClass() == 128,
				"ContentInfo should start with CONTEXT tag");
		C_Logger.doAssert(contentDER.getTagno() == 0); // [0]
		content = new C_SignedData(is);
		setSignerCertFlag();
	}

	public C_SignedDataContentInfo(C_SignedData content) throws Exception {
		super("1.2.840.113549.1.7.2");
		this.content = content;
		setSignerCertFlag();
	}

	/**
	 * Skipped when the encapsulated content type is this one OID; otherwise every certificate that
	 * is neither CA nor root is flagged, so several end-entity certificates are all flagged.
	 */
	public void setSignerCertFlag() {
		if (!"1.2.840.113549.1.9.16.1.4".equals(getContent()
				.getEncapContentInfo().getContentType().toString())) {
			for (C_Certificate cert : getContent().getCertificates()) {
				if (!cert.isCA() && !cert.isRoot())
					cert.setSignerCert(true);
			}
		}
	}

	/**
	 * writes DER format of ContentInfo as an ASN1 UNIVERSAL SEQUENCE
	 * 
	 * @param os
	 * @throws Exception
	 */
	public void writeDEREncoded(OutputStream os) throws Exception {
		os.write(SEQUENCE_TAG);
		// The header needs the full content length before any content bytes are written.
		os.write(C_DERUtil.encodeLength(getDERContentLength()));
		os.write(contentType.encodeDER());
		if (content != null) {
			// [0] constructed context tag
			os.write(160);
			os.write(C_DERUtil.encodeLength(content.getDEREncodedLength()));
			content.writeDEREncoded(os);
		}

	}

	public long getDERContentLength() throws Exception {
		long length = contentType.encodeDER().length;
		if (content != null) {
			long contentDERLen = content.getDEREncodedLength();
			// The [0] wrapper adds its tag, its length field and the body; e.g. a 300-byte
			// SignedData adds TAGLENGTH + 3 (0x82 plus two length bytes) + 300.
			length += TAGLENGTH
					+ C_DERUtil.lengthOfEncodeLength(contentDERLen)
					+ contentDERLen;
		}
		return length;
	}

	public long getDEREncodedLength() throws Exception {
		long length = getDERContentLength();
		// Adds the outer SEQUENCE tag and its length field around the content length.
		return TAGLENGTH + C_DERUtil.lengthOfEncodeLength(length) + length;
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);
		C_Util.createChild(thisXML, "ContentType").setTextContent(getName());
		if (content != null) {
			content.toXML(thisXML);
		}
	}

	public T_OBJECTIDENTIFIER getContentType() {
		return contentType;
	}

	public C_SignedData getContent() {
		return content;
	}

	public void setContentType(T_OBJECTIDENTIFIER contentType) {
		this.contentType = contentType;
	}

	public String getName() {
		return "signedData";
	}

}
