/*
 * Certificate-values attribute whose values are C_CertificateValues objects, either decoded from
 * DER through the inherited parsing constructor or supplied directly. getProperties reports one
 * entry per contained certificate rather than one per value.
 */
package tr.com.cs.signer.attr.type;

import java.util.Collection;
import java.util.LinkedList;

import tr.com.cs.signer.attr.value.C_CertificateValues;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Pair;

public class T_CertificateValues extends T_Attribute {

	public T_CertificateValues(final C_DERObject attrDER) throws Exception {
		super(ETSCertificateValues,attrDER);	
	}	
	
	@Override
	public C_CertificateValues decodeValue(final C_DERObject valueDER) throws Exception {
		return new C_CertificateValues(valueDER);
	}

	/**
	 * Builds an attribute holding exactly one value, ready for encodeDER.
	 */
	public T_CertificateValues(final C_CertificateValues certificateValues) {
		super(T_Attribute.ETSCertificateValues);
		addAttrValue(certificateValues);
	}
	
	/**
	 * Example: one value holding three certificates yields three pairs, each named
	 * CertificateValues and carrying one subject name. The cast assumes every stored value is a
	 * C_CertificateValues.
	 */
	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		final Collection<C_Pair<String,String>> properties = new LinkedList<C_Pair<String,String>>();
		final Collection<C_DEREncodable> attrValues = getAttrValues();
		for(final C_DEREncodable attrValue : attrValues){		
			final C_CertificateValues compCertVals = (C_CertificateValues)attrValue;
			final Collection<C_Certificate> certVals = compCertVals.getCertValues();
			for(final C_Certificate cert : certVals)
				properties.add(new C_Pair<String,String>(getName(),cert.getSubjectName()));
		}
		return properties;
	}	
	
}
