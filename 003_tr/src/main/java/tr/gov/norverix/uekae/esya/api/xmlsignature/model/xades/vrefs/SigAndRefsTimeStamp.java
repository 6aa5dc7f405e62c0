/*
 * Builds or reads an XAdES timestamp that covers the signature value together with the signature
 * timestamps and the certificate and revocation reference properties already on a signature. The
 * creating constructor gathers that content through getContentForTimeStamp and digests it. It then
 * asks a time-stamp server for a token and wraps the response as an encapsulated timestamp child.
 * The parsing constructor only wraps an existing element and makes no request. Names and
 * error-message arguments come from a string table that is filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DigestMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.EncapsulatedTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.XAdESTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.KriptoUtil;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

public class SigAndRefsTimeStamp extends XAdESTimeStamp implements UnsignedSignaturePropertyElement {
	
	/**
	 * Holds the names and message arguments used by this class; entry 0 is the local name, and
	 * entries 1 and 2 are passed to XMLSignatureException on failure.
	 */
	private static final String[] lookupStrings;

	/**
	 * The digest covers only the unsigned properties that aSignature holds at the moment of the
	 * call, so every SignatureTimeStamp and reference property meant to be covered must be added
	 * before this constructor runs.
	 */
	public SigAndRefsTimeStamp(Context aContext, XMLSignature aSignature,
	                           DigestMethod aDMForTimestamp, TSSettings aAyar) throws XMLSignatureException {
		super(aContext);
		addLineBreak();
		try {
			// A null aDMForTimestamp falls back to the digest method in the context's timestamp
			// configuration.
			DigestMethod algorithm = aDMForTimestamp != null ? aDMForTimestamp : mContext.getConfig().getTimestampConfig().getDigestMethod();
			byte[] digest = KriptoUtil.digest(getContentForTimeStamp(aSignature),
					algorithm);
			TimeStampResp timeStampResp = new TSClient().timestamp(digest, aAyar).getObject();
			addEncapsulatedTimeStamp(new EncapsulatedTimeStamp(mContext,  aSignature , this, timeStampResp));
		} catch (Exception e) {
			// Any failure in digesting, the server request or wrapping the response is reported as
			// one XMLSignatureException naming this element.
			throw new XMLSignatureException(e, lookupStrings[1], getLocalName());
		}
	}

	public SigAndRefsTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);
	}

	@Override
	public byte[] getContentForTimeStamp(XMLSignature aSignature) throws XMLSignatureException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		try
		{
			content.write( XmlUtil.outputDOM(aSignature.getSignatureValueElement(), mCanonicalizationMethod));

			List<UnsignedSignaturePropertyElement> usps = aSignature.getQualifyingProperties().getUnsignedProperties().getUnsignedSignatureProperties().getProperties();
			// Order follows the properties list, so reordering properties changes the bytes and
			// the digest that a verifier recomputes.
			for (UnsignedSignaturePropertyElement usp : usps) {
				if (usp instanceof SignatureTimeStamp) {
					content.write(XmlUtil.outputDOM(( (SignatureTimeStamp) usp).getElement(), mCanonicalizationMethod));
				} else if (usp instanceof CompleteCertificateRefs) {
					content.write(XmlUtil.outputDOM( ( (CompleteCertificateRefs) usp).getElement(), mCanonicalizationMethod));
				} else if (usp instanceof CompleteRevocationRefs) {
					content.write(XmlUtil.outputDOM( ( (CompleteRevocationRefs) usp).getElement(), mCanonicalizationMethod));
				} else if (usp instanceof AttributeCertificateRefs) {
					content.write(XmlUtil.outputDOM( ( (AttributeCertificateRefs) usp).getElement(), mCanonicalizationMethod));
				} else if (usp instanceof AttributeRevocationRefs) {
					content.write(XmlUtil.outputDOM( ( (AttributeRevocationRefs) usp).getElement(), mCanonicalizationMethod));
				}

			}
		}
		catch (Exception e)
		{
			// Failures in canonicalization or in writing to the buffer are reported with table
			// entry 2.
			throw new XMLSignatureException(e, lookupStrings[2], getLocalName());
		}

		return content.toByteArray();
	}

	@Override
	public TimestampType getType(){
		return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
	}

	@Override
	public String getLocalName() {
		return lookupStrings[0];
	}

	// decodes the obfuscated string table
	static {
		// Builds every table entry by XOR-ing each character with a key that cycles through five
		// values by position, then interns the result.
		String[] strings = new String[3];
		for (int index = 0; index < strings.length; index++) {
			char[] chars = "".toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
					case 0:
						key = 49;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 80;
						break;
					case 3:
						key = 50;
						break;
					default:
						key = 112;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			strings[index] = new String(chars).intern();
		}
		lookupStrings = strings;
	}
}
