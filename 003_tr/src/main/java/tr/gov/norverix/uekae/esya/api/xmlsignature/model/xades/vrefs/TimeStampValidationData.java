/*
 * Models a XAdES element that carries the certificate values and revocation values needed to
 * validate a timestamp, plus an optional URI attribute. The creating constructor declares the
 * namespace on the element with the prefix from the configuration. It then appends both child
 * elements separated by line breaks. The parsing constructor reads the URI attribute and the
 * optional child elements. A missing child leaves its field null. Names come from a string table
 * filled once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;

public class TimeStampValidationData 
	extends XAdESBaseElement 
	implements UnsignedSignaturePropertyElement {

	/**
	 * Set from the attribute when parsed or through setURI; otherwise null.
	 */
	private String uri;
	
	private CertificateValues certificateValues;
	
	private RevocationValues revocationValues;

	private static final String[] lookupStrings;
	
	/**
	 * Both arguments must be non-null, because their elements are appended. Appending a DOM node
	 * that already has a parent moves it here.
	 */
	public TimeStampValidationData(Context aContext, CertificateValues aCertificateValues,
	                               RevocationValues aRevocationValues) {
		super(aContext);

		// The configuration must map this namespace to a prefix; a null prefix fails on intern().
		String nsPrefix = mContext.getConfig().getNsPrefixMap().getPrefix(getNamespace());
		
		// Declares the namespace on the element. The attribute name is table entry 2 followed by
		// the prefix, the attribute's namespace is entry 1, and the value is this element's
		// namespace.
		mElement.setAttributeNS(lookupStrings[1], lookupStrings[2] + nsPrefix.intern(), getNamespace());
		
		certificateValues = aCertificateValues;
		revocationValues  = aRevocationValues;

		addLineBreak();
		mElement.appendChild(aCertificateValues.getElement());

		addLineBreak();
		mElement.appendChild(aRevocationValues.getElement());
		addLineBreak();
	}

	public TimeStampValidationData(Element aElement, Context aContext) throws XMLSignatureException {
		super(aElement, aContext);

		uri = getAttribute(aElement, lookupStrings[7]);

		// Each lookup returns null when the child is absent, leaving the matching field null.
		Element certEl = selectChildElement(lookupStrings[8], lookupStrings[6]);
		Element revEl  = selectChildElement(lookupStrings[5], lookupStrings[9]);

		// Errors from parsing the child propagate unchanged to the caller.
		try {
			if (certEl != null)
				certificateValues = new CertificateValues(certEl, aContext);
		} catch (XMLSignatureException e) {
			throw e;
		}

		try {
			if (revEl != null)
				revocationValues = new RevocationValues(revEl, aContext);
		} catch (XMLSignatureException e) {
			throw e;
		}
	}

	/**
	 * May return null for a parsed element that has no certificate values child.
	 */
	public CertificateValues getCertificateValues(){
		return certificateValues;
	}
	
	public RevocationValues getRevocationValues(){
		return revocationValues;
	}
	
	/**
	 * Keeps the field and the element's no-namespace attribute in step.
	 */
	public void setURI(String aURI) {		
		uri = aURI;
		mElement.setAttributeNS(null, lookupStrings[0], aURI);
	}
	
	public String getURI() {
		return uri;
	}

	@Override
	public String getLocalName()
	{
		return lookupStrings[4];
	}

	@Override
	public String getNamespace()
	{
		return lookupStrings[3];
	}

	// decodes the obfuscated string table
	static
	{
		// Fills the table the same way as elsewhere, with a different five-value key.
		String[] strings = new String[10];
		for (int index = 0; index < strings.length; index++)
		{
			char[] chars = "".toCharArray();
			int pos = 0;
			do
			{
				int key;
				switch (pos % 5)
				{
					case 0:
						key = 112;
						break;
					case 1:
						key = 44;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 37;
						break;
					default:
						key = 4;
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
