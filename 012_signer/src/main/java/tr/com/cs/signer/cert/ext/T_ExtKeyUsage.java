/*
 * Decodes an extended key usage extension into a list of purpose OIDs and presents them with
 * display names from a fixed table that maps OIDs to names. decodeValue fills the list that
 * toString, valueToXML, getValues and contains all read. An OID missing from the table is shown as
 * its dotted text.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;

public class T_ExtKeyUsage extends T_Extension {

	public static final String ServerAuth = "1.3.6.1.5.5.7.3.1";
	public static final String ClientAuth = "1.3.6.1.5.5.7.3.2";
	public static final String CodeSigning = "1.3.6.1.5.5.7.3.3";
	public static final String EmailProtection = "1.3.6.1.5.5.7.3.4";
	public static final String TimeStamping = "1.3.6.1.5.5.7.3.8";
	public static final String OCSPSigning = "1.3.6.1.5.5.7.3.9";

	public static final String KAMUSM_MUS = "2.16.792.1.2.1.1.5.7.50.1";

	/**
	 * Keyed by dotted OID text and filled once in the static block; this class never changes it
	 * afterwards.
	 */
	private static Map<String, String> names;
	static {
		if (names == null) {
			names = new TreeMap<String, String>();
			names.put(ServerAuth, "SunucuTanimlama");
			names.put(ClientAuth, "IstemciTanimlama");
			names.put(CodeSigning, "KodImzalma");
			names.put(EmailProtection, "EPostaKoruma");
			names.put(TimeStamping, "ZamanDamgasiVerme");
			names.put(OCSPSigning, "OCSPImzalama");
			names.put(KAMUSM_MUS, "E-Muhur");
		}
	}

	/**
	 * Example: the ServerAuth OID returns "SunucuTanimlama", while an unknown OID such as "1.2.3"
	 * is returned unchanged.
	 */
	public static String namesGet(String id) {
		if (names.get(id) != null)
			return names.get(id);

		return id;
	}

	Collection<T_OBJECTIDENTIFIER> extUsages;

	public T_ExtKeyUsage(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		extUsages = new LinkedList<T_OBJECTIDENTIFIER>();
		C_Logger.doAssert(d.getTagno() == 16);
		Iterator<C_DERObject> it = d.getChildrenIt();

		while (it.hasNext())
			extUsages.add((T_OBJECTIDENTIFIER) it.next().getValue());
	}

	@Override
	public void valueToXML(Node parentXML) {
		parentXML.setTextContent(this.toString());
	}

	@Override
	public String toString() {
		String extStr = "";

		// Each name gets a leading comma and the first comma is cut afterwards. ServerAuth then
		// ClientAuth give "SunucuTanimlama,IstemciTanimlama", and an empty list gives "".
		for (T_OBJECTIDENTIFIER oid : extUsages)
			extStr += "," + namesGet(oid.toString());

		if (extStr.startsWith(","))
			return extStr.substring(1);

		return extStr;
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();

		for (T_OBJECTIDENTIFIER oID : extUsages)
			values.add("extUsages - " + namesGet(oID.toString()));

		return values;
	}

	/**
	 * Matches on the exact dotted OID text, so the argument must be an OID such as one of the
	 * constants above, not a display name.
	 */
	public boolean contains(String extUsageID) {
		for (T_OBJECTIDENTIFIER oID : extUsages)
			if (oID.toString().equals(extUsageID))
				return true;

		return false;
	}

	public Collection<T_OBJECTIDENTIFIER> getExtUsages() {
		return extUsages;
	}
}
