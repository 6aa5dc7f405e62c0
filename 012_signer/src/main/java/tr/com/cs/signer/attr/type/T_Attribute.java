/*
 * Models one CMS signer attribute as an OID plus an ordered list of DER-encodable values, and
 * converts it to and from the DER form SEQUENCE { OID, SET { values } } and to an XML tree.
 * Subclasses supply decodeValue, which the parsing constructor calls once for each element of the
 * value SET. readAttributes walks a whole attribute set, picks the subclass by OID and checks
 * whether that attribute may appear signed or unsigned. Static tables, filled once when the class
 * loads, give readable names for known OIDs and mark which OIDs are mandatory or signed.
 */
package tr.com.cs.signer.attr.type;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_PRIMITIVE;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * Bir CMS imzalayan'ına ait bir niteliği, ilgili DER kodlama yardımıyla ifade eden
 * soyut sınıftır.
 * <br><br>
 * İlgili belgeler:
 * <ul>
 * <li>RFC 3852 Cryptographic Message Syntax (CMS)</li>
 * <li>RFC 3161 Internet X.509 Public Key Infrastructure Time-Stamp Protocol (TSP)</li>
 * <li>RFC 2633 S/MIME Version 3 Message Specification</li>
 * <li>RFC 3126 Electronic Signature Formats for long term electronic signatures</li>
 * <li>RFC 5035 Enhanced Security Services (ESS) Update: Adding CertID Algorithm Agility</li>
 * <li>RFC 3125 Electronic Signature Policies</li>
 * </ul>
 */
public abstract class T_Attribute extends C_DEREncodable implements I_Properties{

	/**
	 * OID strings for the attributes handled here. readAttributes compares the parsed OID's
	 * toString against them, and the names, mandatory and signed tables are keyed by them, so a
	 * match needs text equal to what T_OBJECTIDENTIFIER.toString yields.
	 */
	public final static String ATEmailAddress = "1.2.840.113549.1.9.1";

	public final static String ATUnstructuredName = "1.2.840.113549.1.9.2";

	public final static String ATContentType = "1.2.840.113549.1.9.3";

	public final static String ATMessageDigest = "1.2.840.113549.1.9.4";

	public final static String ATSigningTime = "1.2.840.113549.1.9.5";

	public final static String ATCounterSignature = "1.2.840.113549.1.9.6";

	public final static String ATExtendedCertificateAttributes = "1.2.840.113549.1.9.9";

	public final static String ATSigningDescription = "1.2.840.113549.1.9.13";

	public final static String ATContentHint = "1.2.840.113549.1.9.16.2.4";

	public final static String ATContentIdentifier = "1.2.840.113549.1.9.16.2.7";

	public final static String ATContentRefernce = "1.2.840.113549.1.9.16.2.10";

	public final static String ATSigningCertificate = "1.2.840.113549.1.9.16.2.12";

	public final static String ATSigningCertificateV2 = "1.2.840.113549.1.9.16.2.47";

	public final static String ETSSignatureTimeStampToken = "1.2.840.113549.1.9.16.2.14";
	
	public final static String ETSSigPolicyId = "1.2.840.113549.1.9.16.2.15";

	public final static String ETSCommitmentType = "1.2.840.113549.1.9.16.2.16";

	public final static String ETSSignerLocation = "1.2.840.113549.1.9.16.2.17";

	public final static String ETSSignerAttr = "1.2.840.113549.1.9.16.2.18";

	public final static String ETSOtherSigCert = "1.2.840.113549.1.9.16.2.19";

	public final static String ETSContentTimestamp = "1.2.840.113549.1.9.16.2.20";

	public final static String ETSCertificateRefs = "1.2.840.113549.1.9.16.2.21";

	public final static String ETSRevocationRefs = "1.2.840.113549.1.9.16.2.22";	
	
	public final static String ETSCertificateValues = "1.2.840.113549.1.9.16.2.23";
	
	public final static String ETSRevocationValues = "1.2.840.113549.1.9.16.2.24";
	
	public final static String ETSEscTimeStamp = "1.2.840.113549.1.9.16.2.25";	
	
	public final static String ETSCertCRLTimestamp = "1.2.840.113549.1.9.16.2.26";
	
	public final static String ETSArchiveTimestamp = "1.2.840.113549.1.9.16.2.27";
	
	public final static String ETSArchiveTimestampV2 = "1.2.840.113549.1.9.16.2.48";
	
	
	/**
	 * İlgili niteliğin tipini ifade eden bir OID iç değer olarak tutulur.
	 */
	private T_OBJECTIDENTIFIER attrType;
	
	/**
	 * @return İlgili niteliğin tipini ifade eden bir OID iç değer olarak döner.
	 */
	public T_OBJECTIDENTIFIER getAttrType() {
		return attrType;
	}	

	/**
	 * Bu sınıf türünden kurucu metod; nitelik tipini verir, değer listesi boş başlar.
	 * @param attrType nitelik tipini ifade eden bir OID
	 */	
	public T_Attribute(final String attrType) {
		// The value list starts empty from its field initializer, and callers add values
		// afterwards with addAttrValue. Encoding an attribute that still has no values yields an
		// empty SET.
		this.attrType = new T_OBJECTIDENTIFIER(attrType);
	}
	
	
	/**
	 * Maps OID text to a readable name in a TreeMap. Besides the constants above, it also names
	 * several 2.5.4.x directory attributes such as CommonName.
	 */
	private static Map<String,String> names;
	/**
	 * The null check makes later calls no-ops, so the map is built once even though the method is
	 * public. The static block below runs it before any lookup.
	 */
	public static void setAttributesNames(){
		if(names == null){
			names = new TreeMap<String,String>();
			names.put("2.5.4.3", "CommonName");
			names.put("2.5.4.5", "SerialNumber");
			names.put("2.5.4.6", "CountryName");
			names.put("2.5.4.7", "LocalityName");
			names.put("2.5.4.8", "StateOrProvinceName");
			names.put("2.5.4.10", "Organization");
			names.put("2.5.4.11", "OrganizationalUnitName");
			names.put(ATEmailAddress, "EmailAddress");
			names.put(ATUnstructuredName, "UnstructuredName");
			names.put(ATContentType, "ContentType");
			names.put(ATMessageDigest, "MessageDigest");
			names.put(ATSigningTime, "SigningTime");
			names.put(ATCounterSignature, "CounterSignature");
			names.put(ATExtendedCertificateAttributes, "ExtendedCertificateAttributes");
			names.put(ATSigningDescription, "SigningDescription");
			names.put(ATContentHint, "ContentHint");
			names.put(ATContentIdentifier, "ContentIdentifier");
			names.put(ATContentRefernce, "ContentReference");
			names.put(ATSigningCertificate, "SigningCertificate");
			names.put(ATSigningCertificateV2, "SigningCertificateV2");
			names.put(ETSSignatureTimeStampToken, "SignatureTimeStampToken");	
			names.put(ETSSigPolicyId, "SignaturePolicyIdentifier");	
			names.put(ETSCommitmentType, "CommitmentType");
			names.put(ETSSignerLocation, "SignerLocation");
			names.put(ETSSignerAttr, "SignerAttribute");
			names.put(ETSOtherSigCert, "OtherSigningCertificate");
			names.put(ETSContentTimestamp, "ContentTimestamp");
			names.put(ETSCertificateRefs, "CertificateRefs");
			names.put(ETSRevocationRefs, "RevocationRefs");
			names.put(ETSCertificateValues, "CertificateValues");
			names.put(ETSRevocationValues, "RevocationValues");
			names.put(ETSEscTimeStamp, "ESCTimeStamp");
			names.put(ETSCertCRLTimestamp, "CertCRLTimestamp");
			names.put(ETSArchiveTimestamp, "ArchiveTimestamp");
			names.put(ETSArchiveTimestampV2, "ArchiveTimestampV2");
			
		}
	}
	
	static{
		// Runs when the class loads, so getAttrName, isAttrMandatory and isAttrSigned find their
		// tables ready. mandatoryAttrs and signedAttrs are declared below this block without
		// initializers; adding one such as = null would run after this block and wipe the table.
		setAttributesNames();
		setMandatoryAttributes();
		setSignedAttributes();
	}
		

	/**
	 * @return İlgili niteliğin ismini döner; örneğin <b>ContentType</b>
	 */
	public String getName() {
		// Example: an attribute typed 1.2.840.113549.1.9.5 gives SigningTime, while an OID missing
		// from the table comes back as its own dotted text.
		return getAttrName(attrType.toString());
	}	
	
	/**
	 * Nitelik değeri olarak, elde tutulan listeye ekler.
	 * @param attrValue eklenecek değer
	 */	
	public void addAttrValue(final C_DEREncodable attrValue) {
		// There is no duplicate check, so adding the same value twice stores it twice and encodes
		// it twice.
		attrValues.add(attrValue);
	}	
	
	/**
	 * Listede tek nesne bulunan nitelik değerini döner.
	 * @return nitelik değeri
	 * @throws Exception eğer listede tam olarak bir eleman yoksa
	 */
	public C_DEREncodable getSingleAttrValue() throws Exception {
		// The condition is size == 1, so an empty list fails it just as a list of two or more
		// does.
		C_Logger.doAssert(attrValues.size() == 1, "More than 1 value in attribute!...");
		return attrValues.iterator().next();
	}

	
	/**
	 * Nitelik değeri olarak elde tutulan listeyi döner. 
	 * @return elde tutulan nesnenin kendisi döndürülür. Dolayısıyla liste üzerindeki değişiklkler
	 * elde tutulan liste üzerinde etkili olur; çünkü kopyası değil kendisi döndürülür.
	 */
	public Collection<C_DEREncodable> getAttrValues() {
		return attrValues;
	}	
	
	/**
	 * Sınıfın temsil ettiği nitelik, aslında <code>attrValues</code> isimli bir liste içinde
	 * birden fazla değer alabildiği için, hangileri olduğu görebilmek adına bu listenin
	 * <code>toString()</code>'i döndürülür.
	 */
	public String toString() {
		return attrValues.toString();
	}

	@Override
	public Collection<C_Pair<String, String>> getProperties() {
		final Collection<C_Pair<String,String>> properties = new LinkedList<C_Pair<String,String>>();
		// Builds one pair per value, each labelled with this attribute's name. With no values the
		// returned collection is empty.
		for(final C_DEREncodable attrValue : attrValues){		
			properties.add(new C_Pair<String, String>(getName(), attrValue.toString()));
		}
		return properties;
	}
	
	/**
	 * Bir <code>C_DERObject</code> den yola çıkarak bir <code>C_DEREncodable</code> nesnesi 
	 * döndürür; bu da değer olarak tutulabilir ve DER kodlaması yapılabilir bir nesnedir.
	 * @param valueDER <code>C_DERObject</code> bir nesnesidir
	 * @return <code>C_DEREncodable</code> bir nesnesidir, alt sınıflarda işlenir
	 * @throws Exception
	 */
	public abstract C_DEREncodable decodeValue(final C_DERObject valueDER) throws Exception;	
	
	
	/**
	 * Niteliği DER yapısından çözen kurucu metod
	 * @param attrTypeStr ilgili attributun tipi
	 * @param attrDER niteliği barındıran DER yapısı
	 */	
	public T_Attribute(final String attrTypeStr, final C_DERObject attrDER) throws Exception{
		super();
		// 16: SEQUENCE, 17: SET
		C_Logger.doAssert(attrDER.getTagno() == 16);
		// The input must be a SEQUENCE of exactly two children: the type OID, then the SET of
		// values.
		C_Logger.doAssert(attrDER.getChildren().size() == 2);
		final Iterator<C_DERObject> it = attrDER.getChildrenIt();
		// The cast assumes the first child decodes to a T_OBJECTIDENTIFIER; any other value type
		// throws ClassCastException here.
		attrType = (T_OBJECTIDENTIFIER)(it.next().getValue());
		// The parsed OID must equal the one the subclass passes in. For example,
		// T_CertificateValues passes ETSCertificateValues, so feeding it a ContentType attribute
		// fails this check.
		C_Logger.doAssert(attrTypeStr.equals(attrType.toString()));
		final C_DERObject attrValuesSET = it.next();
		C_Logger.doAssert(attrValuesSET.getTagno() == 17);
		final Iterator<C_DERObject> childrenIt = attrValuesSET.getChildrenIt();
		while(childrenIt.hasNext()){
			// decodeValue is a subclass override invoked while this superclass constructor runs,
			// before subclass field initializers, so overrides must not depend on subclass
			// instance fields. attrValues is already usable because this class's own field
			// initializers run right after super().
			attrValues.add(decodeValue(childrenIt.next()));
		}
	}	

	
	/**
	 * Although declared after the constructors, it is initialized before their bodies run, like
	 * every instance field initializer. ArrayList keeps insertion order, and encodeValues and
	 * valueToXML follow that order.
	 */
	private Collection<C_DEREncodable> attrValues = new ArrayList<C_DEREncodable>();

	
	@Override
	public final byte[] encodeDER() throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Writes the OID, then the SET of values, and wraps both in a SEQUENCE, which is the form
		// the parsing constructor reads back.
		baos.write(attrType.encodeDER());
		baos.write(encodeValues());
		return TagWithSEQUENCE(baos.toByteArray());
	}
	
	/**
	 * Produces the same content bytes as encodeDER but without the outer SEQUENCE tag and length.
	 */
	public final byte[] encodeDERWithNoTag() throws Exception {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(attrType.encodeDER());
		baos.write(encodeValues());
		return baos.toByteArray();
	}	
	
	/**
	 * Concatenates each value's DER in list order and wraps the result in a SET tag. With no
	 * values the result is an empty SET.
	 */
	public byte[] encodeValues() throws Exception {
		final Iterator<C_DEREncodable> it = getAttrValues().iterator();
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while(it.hasNext()){
			final C_DEREncodable derObj = it.next();
			baos.write(derObj.encodeDER());
		}
		return TagWithSET(baos.toByteArray());
	}
	
	@Override
	public final void toXML(Node parentXML) {
		// typeToXML creates the attribute's element first and valueToXML fills it, so these two
		// steps must run in this order.
		valueToXML(typeToXML(parentXML));
	}	
	
	private Element typeToXML(Node parentXML){
		// getAttrName returns the OID itself when no name is known. In that case a generic
		// Attribute element carries the OID in its type attribute, because dotted digits cannot
		// start an XML element name. Known OIDs get an element named after them, e.g. ContentType.
		if(getAttrName(attrType.toString()).equals(attrType.toString())){
			final Element thisXML = C_Util.createChild(parentXML, "Attribute");
			thisXML.setAttribute("type", getName());
			return thisXML;
		}else{
			final Element thisXML = C_Util.createChild(parentXML, getName());
			return thisXML;
		}
	}
	
	protected void valueToXML(Node parentXML){
		Node attrXML = parentXML;
		// A single value goes straight under the attribute element; two or more are grouped under
		// a Values child.
		if(attrValues.size() > 1){
			attrXML = C_Util.createChild(parentXML,"Values");
		}
		for (C_DEREncodable value : attrValues) {
			// Primitive values become a Value element holding their toString text, while other
			// values write their own XML under the same parent.
			if(value instanceof T_PRIMITIVE){
				C_Util.createChild(attrXML,"Value").setTextContent(value.toString());
			}else{
				value.toXML(attrXML);
			}
		}		
	}
		
	/**
	 * Parses a SET of attributes into subclass instances, keeping input order. Each child must be
	 * SEQUENCE { OID, SET }, and the signed flag tells whether the set came from signed or
	 * unsigned attributes.
	 */
	public static Collection<T_Attribute> readAttributes(
			final C_DERObject derObject, final boolean signed)
			throws Exception {
		final List<T_Attribute> retList = new ArrayList<T_Attribute>();
		for(C_DERObject attrSEQ : derObject.getChildren()){
			C_Logger.doAssert(attrSEQ.getTagno() == 16);
			C_Logger.doAssert(attrSEQ.getChildren().size() == 2);
			final Iterator<C_DERObject> it = attrSEQ.getChildrenIt();
			final T_OBJECTIDENTIFIER oID = (T_OBJECTIDENTIFIER)(it.next().getValue());
			final C_DERObject values = it.next();
			C_Logger.doAssert(values.getTagno() == 17);
			C_Logger.info("Nitelik : " + getAttrName(oID.toString()) + 
					" - ("+ (signed ? "imzalı" : "imzasız") +")");
			// This chain asserts some attributes are signed: content type, digest, signing time,
			// signing certificate forms, policy, commitment type and signer location. It asserts
			// others are unsigned: counter signature, refs, values and most time-stamp kinds.
			if(oID.toString().equals(ATContentType)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_ContentType(attrSEQ));
			}else if(oID.toString().equals(ATMessageDigest)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_MessageDigest(attrSEQ));
			}else if(oID.toString().equals(ATSigningTime)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_SigningTime(attrSEQ));
			}else if(oID.toString().equals(ATCounterSignature)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				retList.add(new T_CounterSignature(attrSEQ));
			}else if(oID.toString().equals(ATSigningCertificate)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_SigningCertificate(attrSEQ));
			}else if(oID.toString().equals(ATSigningCertificateV2)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_SigningCertificateV2(attrSEQ));				
			}else if(oID.toString().equals(ETSOtherSigCert)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_OtherSigningCertificate(attrSEQ));				
			}else if(oID.toString().equals(ETSSigPolicyId)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_SignaturePolicyIdentifier(attrSEQ));
			}else if(oID.toString().equals(ETSCommitmentType)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_CommitmentTypeIndication(attrSEQ));				
			}else if(oID.toString().equals(ETSRevocationRefs)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				retList.add(new T_CompleteRevocationRefs(attrSEQ));				
			}else if(oID.toString().equals(ETSSignatureTimeStampToken)){	
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				// Each of these time-stamp tokens is parsed between an incTabSpace and a
				// decTabSpace call, so work done inside the nested token runs one indentation step
				// deeper and the level is restored afterwards.
				incTabSpace();
				retList.add(new T_TimeStampToken(ETSSignatureTimeStampToken, attrSEQ));
				decTabSpace();
			}else if(oID.toString().equals(ETSArchiveTimestamp)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				incTabSpace();
				retList.add(new T_TimeStampToken(ETSArchiveTimestamp,attrSEQ));
				decTabSpace();
			}else if(oID.toString().equals(ETSArchiveTimestampV2)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				incTabSpace();
				retList.add(new T_TimeStampToken(ETSArchiveTimestampV2,attrSEQ));	
				decTabSpace();
			}else if(oID.toString().equals(ETSEscTimeStamp)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				incTabSpace();
				retList.add(new T_TimeStampToken(ETSEscTimeStamp, attrSEQ));
				decTabSpace();
			}else if(oID.toString().equals(ETSCertCRLTimestamp)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				incTabSpace();
				retList.add(new T_TimeStampToken(ETSCertCRLTimestamp,attrSEQ));
				decTabSpace();
			}else if(oID.toString().equals(ETSCertificateRefs)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				retList.add(new T_CompleteCertificateRefs(attrSEQ));
			}else if(oID.toString().equals(ETSCertificateValues)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				retList.add(new T_CertificateValues(attrSEQ));				
			}else if(oID.toString().equals(ETSRevocationValues)){
				C_Logger.doAssert(!signed,getAttrName(oID.toString()) + " Niteliği İMZASIZ Olmak Zorundadır");
				retList.add(new T_RevocationValues(attrSEQ));				
			}else if(oID.toString().equals(ETSSignerLocation)){
				C_Logger.doAssert(signed,getAttrName(oID.toString()) + " Niteliği İMZALI Olmak Zorundadır");
				retList.add(new T_SignerLocation(attrSEQ));				
			}else if(oID.toString().equals(ETSSignerAttr)){				
				// SignerAttr and ContentTimestamp carry no signed/unsigned assertion, although
				// isAttrSigned lists both as signed.
				retList.add(new T_SignerAttr(attrSEQ));				
			}else if(oID.toString().equals(ETSContentTimestamp)){				
				retList.add(new T_TimeStampToken(ETSContentTimestamp, attrSEQ));				
			}else{
				C_Logger.info(oID + " - henüz ele ALINMAYAN bir nitelik!...İMZALI? = " + signed);
				// Unknown OIDs are kept as T_GenericAttr rather than rejected, so every entry of
				// the input set yields one list element.
				retList.add(new T_GenericAttr(oID.toString(),attrSEQ));
			}
		}
		return retList;
	}		
	
	/**
	 * Belli id ye karşılık gelen nitelik ismini döner
	 * @param id ilgili niteliğin id si(OID)
	 * @return nitelik ismi; ancak listede yoksa, parametre olarak verilen id döndürülür
	 */
	public static String getAttrName(final String id) {
		// Example: 1.2.840.113549.1.9.4 gives MessageDigest, while an unlisted 1.2.3 gives 1.2.3.
		if(names.get(id) != null){
			return names.get(id);
		}else{
			return id; // en azından id
		}
	}
	
	
	private static Set<String> mandatoryAttrs;
	public static boolean isAttrMandatory(final String id){
		// True only for the four OIDs filled in by setMandatoryAttributes.
		return mandatoryAttrs.contains(id);
	}
	
	/**
	 * Fills the set once with ContentType, MessageDigest, SigningCertificate and the signature
	 * policy identifier; later calls do nothing.
	 */
	public static void setMandatoryAttributes(){
		if(mandatoryAttrs == null){
			mandatoryAttrs = new TreeSet<String>();
			mandatoryAttrs.add(ATContentType);
			mandatoryAttrs.add(ATMessageDigest);
			mandatoryAttrs.add(ATSigningCertificate);
			mandatoryAttrs.add(ETSSigPolicyId);			
		}
	}
	
	private static Set<String> signedAttrs;
	public static boolean isAttrSigned(final String id){
		// True for the twelve OIDs added in setSignedAttributes, which include all four mandatory
		// ones. readAttributes does not consult this set and applies its own per-OID checks.
		return signedAttrs.contains(id);
	}
	
	public static void setSignedAttributes(){
		if(signedAttrs == null){
			signedAttrs = new TreeSet<String>();
			signedAttrs.add(ATContentType);
			signedAttrs.add(ATMessageDigest);
			signedAttrs.add(ATSigningCertificate);
			signedAttrs.add(ETSSigPolicyId);
			signedAttrs.add(ATSigningTime);
			signedAttrs.add(ATContentRefernce);
			signedAttrs.add(ATContentHint);
			signedAttrs.add(ATContentIdentifier);
			signedAttrs.add(ETSCommitmentType);
			signedAttrs.add(ETSSignerLocation);
			signedAttrs.add(ETSSignerAttr);
			signedAttrs.add(ETSContentTimestamp);
		}
	}	
	

}
