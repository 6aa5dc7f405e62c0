/*
 * Models an AlgorithmIdentifier: an OID plus optional raw parameter elements, either parsed from a
 * DER SEQUENCE or built from an OID or a name. It re-encodes as a SEQUENCE of the OID followed by
 * the parameters in parse order. Two static tables, filled in the static initializer, map OIDs to
 * display names and back; createAlgorithm and the XML output use them, while getName uses its own
 * fixed comparisons. A third table lists the OIDs that isInvalid reports, and it holds only the
 * MD5 OID.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.util.C_Logger;

public class C_AlgorithmIdentifier extends C_DEREncodable {

	@Override
	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(identifier.encodeDER());
		
		// parameters stays null when the parsed SEQUENCE held only the OID, and always when built
		// from an OID, so the output is then just the SEQUENCE around the OID.
		if( parameters != null) {
			for (C_DERObject param : parameters) {
				baos.write(param.encodeDER());
			}
		}
		return TagWithSEQUENCE(baos.toByteArray());
	}

	// algorithmIdentifier from an OID or an algorithm name
	public static C_AlgorithmIdentifier createAlgorithm( String algorithmOID) throws Exception {
		// Accepts either a known OID or a known name. For example, "SHA-256" is found in iDsByName
		// and becomes 2.16.840.1.101.3.4.2.1. The TreeMaps compare strings case-sensitively, so
		// "sha-256" throws.
		if(namesByID.containsKey(algorithmOID))
			return new C_AlgorithmIdentifier(new T_OBJECTIDENTIFIER(algorithmOID));
		else if(iDsByName.containsKey(algorithmOID)) {
			return new C_AlgorithmIdentifier(new T_OBJECTIDENTIFIER(iDsByName.get(algorithmOID)));
		}
		else {
			throw new Exception( "Unsupported DigestAlgorithm!..." + algorithmOID);
		}
	}
	
	public C_AlgorithmIdentifier(C_DERObject algorithmIdentifierDER) throws Exception {
		C_Logger.doAssert(algorithmIdentifierDER.getTagno() == 16);
		Iterator<C_DERObject> it = algorithmIdentifierDER.getChildrenIt();
		// The first child must hold an OBJECT IDENTIFIER value, or the cast throws.
		identifier = (T_OBJECTIDENTIFIER) it.next().getValue();
		
		if(it.hasNext()) {
			parameters = new LinkedList<C_DERObject>();
			while(it.hasNext()) {
				C_DERObject child = it.next();
				// Each extra child is parsed as PSS parameters. With several children,
				// pssParameters ends up holding the last one.
				pssParameters = new C_PSSParameters(child);
				parameters.add(child);
			}
		}
	}

	public C_AlgorithmIdentifier(T_OBJECTIDENTIFIER identifier) {
		this.identifier = identifier;
	}

	public C_AlgorithmIdentifier(String algOID) {
		identifier = new T_OBJECTIDENTIFIER(algOID);
	}

	@Override
	public void toXML(Node parentXML) {
		Element thisXML = createThisXML( parentXML);
		// The text looks like "1.3.14.3.2.26 - SHA1". For an OID with no entry in the table, the
		// OID appears on both sides of the dash.
		thisXML.setTextContent(identifier.toString() + 
				" - " + namesByIDGet(identifier.toString()));
	}

	
	public void toXML(Node parentXML,String tag) {
		Element thisXML = createThisXML( parentXML,tag);
		thisXML.setTextContent(identifier.toString() + 
				" - " + namesByIDGet(identifier.toString()));
	}

	public T_OBJECTIDENTIFIER getIdentifier() {
		return identifier;
	}
	
	@Override
	public String toString() {
		return identifier.toString();
	}

	private T_OBJECTIDENTIFIER identifier;
	
//  parameters ANY DEFINED BY algorithm OPTIONAL
	private Collection<C_DERObject> parameters;
	private C_PSSParameters pssParameters;

	@Override
	public int compareTo( C_DEREncodable other) {
		// other is cast to C_AlgorithmIdentifier, so comparing against another C_DEREncodable
		// subtype throws ClassCastException.
		return identifier.compareTo(((C_AlgorithmIdentifier)other).getIdentifier());
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	static private Map<String, String> namesByID;
	static private Map<String, String> iDsByName;

	/**
	 * Falls back to the id itself when the OID has no name, so it never returns null for a
	 * non-null id.
	 */
	public static String namesByIDGet(String id) {
		return namesByID.get(id) != null ?
				namesByID.get(id) : id;
	}
	
	private static Map<String, String> invalidAlgoritms;
	
	public static final String SHA1	=	"SHA1";
	public static final String idSHA1 = "1.3.14.3.2.26";
	public static final String MD5 = "MD5";
	public static final String idMD5 = "1.2.840.113549.2.5";
	public static final String SHA256 = "SHA-256";
	public static final String idSHA256 = "2.16.840.1.101.3.4.2.1";
	public static final String SHA384 = "SHA-384";
	public static final String idSHA384 = "2.16.840.1.101.3.4.2.2";
	public static final String SHA512 = "SHA-512";
	public static final String idSHA512 = "2.16.840.1.101.3.4.2.3";
	public static final String idRSAEncryption = "1.2.840.113549.1.1.1";
	public static final String SHA1WithRSA = "SHA1WithRSA";
	public static final String idSHA1WithRSA = "1.2.840.113549.1.1.5";
	public static final String SHA256WithRSA = "SHA256WithRSA";
	public static final String idSHA256WithRSA = "1.2.840.113549.1.1.11";
	public static final String SHA512WithRSA = "SHA512WithRSA";
	public static final String idSHA512WithRSA = "1.2.840.113549.1.1.13";
	public static final String RSASSAPSS = "RSASSA-PSS";
	public static final String idRSASSAPSS = "1.2.840.113549.1.1.10";
	public static final String idEC = "1.2.840.10045.2.1";
	public static final String EC = "EC";
	
	static {
		// The null checks hold on first class initialization, so each table is filled exactly
		// once.
		if( namesByID == null) {
			namesByID = new TreeMap<String, String>();
			namesByID.put(idSHA1,"SHA1");
			namesByID.put(idRSAEncryption,"RSAEncryption");
			namesByID.put(idSHA1WithRSA,"SHA1WithRSA");
			namesByID.put(idSHA256WithRSA,"SHA256WithRSA");
			namesByID.put(idSHA512WithRSA,"SHA512WithRSA");
			namesByID.put(idMD5,"MD5");
			namesByID.put(idSHA256,"SHA-256");
			namesByID.put(idSHA384,"SHA-384");
			namesByID.put(idSHA512,"SHA-512");
			namesByID.put("1.2.840.113549.1.12.1.3","passwordBasedEncryptWithSha1And3DesCbc");
			namesByID.put("1.2.840.113549.1.5.13","PBES2 encryption scheme");
			namesByID.put(idRSASSAPSS,RSASSAPSS);
			namesByID.put(idEC, EC);
		}
		if( iDsByName == null) {
			iDsByName = new TreeMap<String, String>();
			// Built by inverting namesByID. Every name in it is distinct, so each name maps back
			// to exactly one OID.
			Set<String> keySet = namesByID.keySet();
			for ( String key : keySet) {
				iDsByName.put( namesByID.get( key), key);
			}
		}
		if(invalidAlgoritms == null) {
			invalidAlgoritms = new TreeMap<>();
			invalidAlgoritms.put( idMD5, MD5);
		}
	}
	
	public String getName() {
		return getName(null);
	}
	
	/**
	 * Resolves plain digests first. For rsaEncryption, digestAlg picks the combined name: SHA-256
	 * gives "SHA256WithRSA" and null gives "RSA". Any other digest, such as SHA-384, falls through
	 * to the OID string.
	 */
	public String getName( C_AlgorithmIdentifier digestAlg) {
		String id = identifier.toString();
		
		// first try plain digests
		if( id.equals(idSHA1)) 
			return SHA1;
		else if( id.equals(idSHA256)) 
			return SHA256;
		else if( id.equals(idSHA512)) 
			return SHA512;
		
		// unless it is rsaEncryption
		else if( id.equals(idRSAEncryption)) {
			if( digestAlg == null)
				return "RSA";
			
			// if it has digest assume it is SHA* with RSA
			else if( digestAlg.getIdentifier().toString().equals(idSHA256))
				return SHA256WithRSA;
			else if( digestAlg.getIdentifier().toString().equals(idSHA512))
				return SHA512WithRSA;
			else if( digestAlg.getIdentifier().toString().equals(idSHA1))
				return SHA1WithRSA;
		}
		
		// or try signature algorithms
		else if( id.equals(idSHA1WithRSA)) 
			return SHA1WithRSA;
		else if( id.equals(idSHA256WithRSA)) 
			return SHA256WithRSA;
		else if( id.equals(idSHA512WithRSA)) 
			return SHA512WithRSA;
		else if( id.equals(idMD5)) 
			return MD5;
		else if( id.equals(idRSASSAPSS)) 
			return RSASSAPSS;
		else if( id.equals(idEC)) 
			return EC;
			
		// Unmatched OIDs, including the SHA-384 digest OID, come back as the dotted OID string.
		return id;
	}

	public C_PSSParameters getPSSParameters() {
		return pssParameters;
	}
	
	/**
	 * Returns true only for the MD5 OID.
	 */
	public boolean isInvalid() {
		return invalidAlgoritms.get( getIdentifier().toString()) != null;
	}
}
