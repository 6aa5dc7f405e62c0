/*
 * Holds a certificate's extensions. They are kept in a list that preserves decode order for
 * encoding, XML and properties, and in a map keyed by the extension OID string for lookup through
 * get.
 */
package tr.com.cs.signer.cert;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.ext.T_Extension;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.I_Properties;

/**
 * <pre>
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
 * </pre>
 */
public class C_Extensions extends C_DEREncodable implements I_Properties {

	private Collection<T_Extension>		extensions		= new LinkedList<> ();

	/* ExtnID den T_Extension a erişim için eklendi. */
	private Map<String, T_Extension>	extensionsMap	= new TreeMap<> ();


	public C_Extensions () throws Exception {
	}

	public C_Extensions (C_DERObject derObject) throws Exception {
		C_Logger.doAssert (derObject.getTagno () == 0x10); // SEQUENCE
		// Each child of the SEQUENCE is decoded as one extension and added to both the list and
		// the map.
		for (C_DERObject childDER : derObject.getChildren ()) {
			T_Extension ext = T_Extension.decodeExtension (childDER);
			extensions.add (ext);
			// If an OID appears twice, the map keeps the later extension, while the list keeps
			// both.
			extensionsMap.put (ext.getExtnID ().toString (), ext);
		}
	}

	@Override
	public byte [] encodeDER () throws Exception {
		// 256 is only the starting buffer size, and the stream grows as needed.
		ByteArrayOutputStream baos = new ByteArrayOutputStream (256);
		for (T_Extension extension : extensions) {
			baos.write (extension.encodeDER ());
		}
		return TagWithSEQUENCE (baos.toByteArray ());
	}

	@Override
	public void toXML (Node parentXML) {
		Element thisXML = createThisXML (parentXML);
		for (T_Extension extension : extensions) {
			extension.toXML (thisXML);
		}
	}

	public T_Extension get (String extnID) {
		return extensionsMap.get (extnID);
	}

	public void add (T_Extension tExtension) {
		extensions.add (tExtension);
	}

	@Override
	public Collection<C_Pair<String, String>> getProperties () {
		Collection<C_Pair<String, String>> properties = new LinkedList<> ();
		for (T_Extension extension : extensions)
			properties.addAll (extension.getProperties ());
		return properties;
	}
}
