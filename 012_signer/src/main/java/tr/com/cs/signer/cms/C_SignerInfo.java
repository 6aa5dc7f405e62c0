/*
 * Represents one CMS SignerInfo. It can be parsed from a DER tree, re-encoded, checked against its
 * enclosing C_SignedData, or built fresh from a certificate and then raised through ES-T, ES-C,
 * ES-X and archive forms by adding unsigned attributes. Verification depends on earlier setup:
 * findSigningCert or setSigningCert(Collection) must first fill signingCert, which verify and
 * every convert_ method dereference. signedAttrs and unSignedAttrs are the shared state that every
 * lookup, encoding and verification step reads, in their iteration order. Logging indentation is
 * kept by paired incTabSpace/decTabSpace calls, which most methods restore in finally or catch
 * blocks.
 */
package tr.com.cs.signer.cms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_CertificateValues;
import tr.com.cs.signer.attr.type.T_CommitmentTypeIndication;
import tr.com.cs.signer.attr.type.T_CompleteCertificateRefs;
import tr.com.cs.signer.attr.type.T_CompleteRevocationRefs;
import tr.com.cs.signer.attr.type.T_ContentType;
import tr.com.cs.signer.attr.type.T_CounterSignature;
import tr.com.cs.signer.attr.type.T_MessageDigest;
import tr.com.cs.signer.attr.type.T_RevocationValues;
import tr.com.cs.signer.attr.type.T_SignaturePolicyIdentifier;
import tr.com.cs.signer.attr.type.T_SigningCertificate;
import tr.com.cs.signer.attr.type.T_SigningCertificateV2;
import tr.com.cs.signer.attr.type.T_SigningTime;
import tr.com.cs.signer.attr.type.T_TimeStampToken;
import tr.com.cs.signer.attr.value.C_CertificateValues;
import tr.com.cs.signer.attr.value.C_CommitmentTypeQualifier;
import tr.com.cs.signer.attr.value.C_CompleteCertificateRefs;
import tr.com.cs.signer.attr.value.C_CompleteRevocationRefs;
import tr.com.cs.signer.attr.value.C_CounterSignature;
import tr.com.cs.signer.attr.value.C_ESSSigningCertificate;
import tr.com.cs.signer.attr.value.C_ESSSigningCertificateV2;
import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.attr.value.C_SignaturePolicyIdentifier;
import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.cert.C_CertStore;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_ESSCertID;
import tr.com.cs.signer.cert.C_ESSCertIDBase;
import tr.com.cs.signer.cert.C_ESSCertIDV2;
import tr.com.cs.signer.cert.C_IssuerSerial;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cert.ext.T_SubjectKeyIdentifier;
import tr.com.cs.signer.crl.C_CrlOcspRef;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.ts.C_MessageImprint;
import tr.com.cs.signer.ts.C_TSTInfo;
import tr.com.cs.signer.ts.C_TSUtil;
import tr.com.cs.signer.util.C_GarbageCollector;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * İmzalama Bilgisi
 *
 * <pre>
 * SignerInfo ::= SEQUENCE {
 *     version CMSVersion,
 *     sid SignerIdentifier,
 *     digestAlgorithm DigestAlgorithmIdentifier,
 *     signedAttrs [0] IMPLICIT SignedAttributes OPTIONAL,
 *     signatureAlgorithm SignatureAlgorithmIdentifier,
 *     signature SignatureValue,
 *     unsignedAttrs [1] IMPLICIT UnsignedAttributes OPTIONAL }
 * </pre>
 */
public class C_SignerInfo extends C_DEREncodable implements I_Properties {
	/**
	 * CMS version. The certificate constructor sets 3 when the signer is identified by subject key
	 * identifier and 1 when it is identified by issuer and serial number.
	 */
	protected T_INTEGER version;
	protected C_SignerIdentifier signerIdentifier;
	protected C_AlgorithmIdentifier digestAlgorithm;
	/**
	 * Required when parsing, since a missing [0] throws. Its iteration order decides the byte
	 * order of the [0] encoding and of the SET that is hashed for signing and verification, so
	 * reordering it changes the signed bytes.
	 */
	protected Collection<T_Attribute> signedAttrs; // OPTIONAL [0]
	protected C_AlgorithmIdentifier signatureAlgorithm;
	protected T_OCTETSTRING signature;
	/**
	 * Stays null until the parse constructor finds a [1] element or the first unsigned attribute
	 * is added; every reader in this class checks for null before iterating.
	 */
	public Collection<T_Attribute> unSignedAttrs; // OPTIONAL [1]

	/**
	 * Selectors for the `which` parameter of addAttribute, getAttribute and getNumberOfAttribute.
	 * Those methods compare against these exact values, so addAttribute(attr, 5) adds nothing,
	 * while getAttribute(id, 5) skips the signed set and searches only the unsigned one.
	 */
	public static final int ATTR_SIGNED = -1;
	public static final int ATTR_BOTH = 0;
	public static final int ATTR_UNSIGNED = 1;

	/**
	 * Not part of the DER encoding. It is filled by findSigningCert, setSigningCert or the
	 * certificate constructor, and verify plus every convert_ method dereference it.
	 */
	private C_Certificate signingCert;

	/**
	 * Reads the SEQUENCE children strictly in ASN.1 order through one iterator, so each next()
	 * call consumes exactly one field. Signed attributes are mandatory here; unsigned attributes
	 * are optional.
	 */
	public C_SignerInfo(C_DERObject derObject) throws Exception {
		// Tag number 16 is the universal SEQUENCE tag; anything else is rejected before reading
		// children.
		C_Logger.doAssert(derObject.getTagno() == 16);

		Iterator<C_DERObject> itChild = derObject.getChildrenIt();
		// version
		version = (T_INTEGER)itChild.next().getValue();
		// signerIdentifier
		signerIdentifier = new C_SignerIdentifier(itChild.next());
		C_Logger.debug("İmzacı Belirteci - " + signerIdentifier.toString());
		// digestAlgorithm
		digestAlgorithm = new C_AlgorithmIdentifier(itChild.next());

		// [0] IMPLICIT Signed Attributes OPTIONAL
		C_DERObject nextObject = itChild.next();

		// This outer incTabSpace is balanced by the decTabSpace that follows fetching the
		// signatureAlgorithm element, so the signed-attribute log lines nest one level deeper.
		incTabSpace();
		C_Logger.info("[<<--İmzalı Nitelikler Okunuyor...");
		// Tag class 128 means context-specific, so this test accepts only a [0] element where the
		// signed attributes belong.
		if (!(nextObject.getTClass() == 128 &&
				nextObject.getTagno() == 0)) {
			throw new Exception("Hiç İmzalı Nitelik BULUNAMADI!...");
		}

		incTabSpace();
		// The second argument is true for the signed set here and false for the unsigned set
		// below, so the reader knows which kind it is building.
		signedAttrs = T_Attribute.readAttributes(nextObject, true);
		decTabSpace();

		// -----------------------------------------------------
		// signatureAlgorithm
		nextObject = itChild.next();

		C_Logger.info("]>>--İmzalı Nitelikler Okundu.");
		decTabSpace();

		// By now nextObject has already advanced past the [0] element, so it holds the
		// signatureAlgorithm.
		signatureAlgorithm = new C_AlgorithmIdentifier(nextObject);
		// signature
		signature = (T_OCTETSTRING)itChild.next().getValue();

		// [1] IMPLICIT Unsigned Attributes OPTIONAL
		if (itChild.hasNext()) {
			incTabSpace();
			C_Logger.info("[<<--İMZASIZ Nitelikler Okunuyor...");

			nextObject = itChild.next();
			// The optional trailing element must be context-specific [1]; any other tag fails this
			// assertion.
			C_Logger.doAssert(
					nextObject.getTClass() == 128 &&
					nextObject.getTagno() == 1);

			incTabSpace();
			unSignedAttrs = T_Attribute.readAttributes(nextObject, false);
			decTabSpace();

			C_Logger.info("]>>--İMZASIZ Nitelikler Okundu.");
			decTabSpace();
		} else {
			C_Logger.debug("\tİmzasız Nitelik Yok.");
		}

		// Rejects any element left after the unsigned attributes, so a SignerInfo with extra
		// trailing fields is not accepted silently.
		C_Logger.doAssert(!itChild.hasNext());
	}

	// ------------------------------------------------------------------------
	@Override public int compareTo(C_DEREncodable o) {
		// Orders SignerInfos by their signer identifiers alone. The cast throws ClassCastException
		// if `o` is not a C_SignerInfo.
		return signerIdentifier.compareTo(((C_SignerInfo)o).signerIdentifier);
	}

	// ------------------------------------------------------------------------
	/**
	 * Convert content to byte array.
	 */
	@Override public byte[] encodeDER() throws Exception {
		// The full encoding: SEQUENCE-tagged, with every unsigned attribute included.
		return _encodeDER(true, false);
	}

	/**
	 * withTag=false returns the bare concatenation of the fields, which
	 * calculateTBSValueForArchive5126 writes as the last part of the archive data.
	 * excludeAttributeArchiveTimeStampV2 drops unsigned attributes of type 2.48. verify passes
	 * true so the archive timestamp is not hashed over itself; convert_Archive passes false
	 * because the attribute does not exist yet.
	 */
	private byte[] _encodeDER(boolean withTag,
			boolean excludeAttributeArchiveTimeStampV2) throws Exception {
		ByteArrayOutputStream infoStream = new ByteArrayOutputStream(1024);
		// version
		infoStream.write(version.encodeDER());
		// signerIdentifier
		infoStream.write(signerIdentifier.encodeDER());
		// digestAlgorithm
		infoStream.write(digestAlgorithm.encodeDER());
		// [0] IMPLICIT Signed Attributes OPTIONAL
		if (signedAttrs != null) {
			// Attributes are written in collection order with no sorting, then wrapped as class
			// 128, constructed (32), tag 0, which produces the [0] IMPLICIT form.
			ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
			for (T_Attribute attribute : signedAttrs)
				tmpStream.write(attribute.encodeDER());
			// context specific
			byte[] setOfAttributesDER = C_DERUtil.encode(
					128, 32, 0, tmpStream.toByteArray());
			infoStream.write(setOfAttributesDER);
		}
		// signatureAlgorithm
		infoStream.write(signatureAlgorithm.encodeDER());
		// signature
		infoStream.write(signature.encodeDER());
		// [1] IMPLICIT Unsigned Attributes OPTIONAL
		if (unSignedAttrs != null) {
			ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
			for (T_Attribute attribute : unSignedAttrs) {
				// Only this unsigned loop honours the exclusion flag; signed attributes are always
				// written in full.
				if (excludeAttributeArchiveTimeStampV2 && 
						attribute.getAttrType().isEqual("1.2.840.113549.1.9.16.2.48"))
					continue;

				tmpStream.write(attribute.encodeDER());
			}
			// context specific
			byte[] setOfAttributesDER = C_DERUtil.encode(
					128, 32, 1, tmpStream.toByteArray());
			infoStream.write(setOfAttributesDER);
		}

		// Without the tag, the caller gets the contents of the SEQUENCE only, with no outer
		// header.
		if (withTag) return TagWithSEQUENCE(infoStream.toByteArray());
		else return infoStream.toByteArray();
	}

	// ------------------------------------------------------------------------
	public void attributesToXML(Node parentXML, boolean signed) {
		// `signed` picks which collection to render. A null collection creates no child element at
		// all, so an absent set and an empty element can be told apart in the XML.
		if (signed) {
			if (signedAttrs != null) {
				Element signedAttrsXML = C_Util.createChild(parentXML, "SignedAttributes");
				for (T_Attribute attribute : signedAttrs)
					attribute.toXML(signedAttrsXML);
			}
		} else {
			if (unSignedAttrs != null) {
				Element unSignedAttrsXML = C_Util.createChild(parentXML, "UnsignedAttributes");

				for (T_Attribute attribute : unSignedAttrs)
					attribute.toXML(unSignedAttrsXML);
			}
		}
	}

	@Override public void toXML(Node parentXML) {
		// Child elements are added in the same order as the ASN.1 fields, with signed attributes
		// before the signature algorithm and unsigned attributes last.
		Element thisXML = createThisXML(parentXML);

		C_Util.createChild(thisXML, "CMSVersion").setTextContent(version.toString());

		signerIdentifier.toXML(thisXML);

		digestAlgorithm.toXML(thisXML, "DigestAlgorithmIdentifier");

		attributesToXML(thisXML, true);

		signatureAlgorithm.toXML(thisXML, "SignatureAlgorithmIdentifier");

		C_Util.createChild(thisXML, "SignatureValue").setTextContent(signature.toString());

		attributesToXML(thisXML, false);
	}

	// ------------------------------------------------------------------------
	/**
	 * Version
	 */
	public int getVersion() {
		// Throws NullPointerException if called on an instance whose version was never set.
		return version.intValue();
	}

	public C_AlgorithmIdentifier getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public Collection<T_Attribute> getSignedAttrs() {
		return signedAttrs;
	}

	public C_AlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public Collection<T_Attribute> getUnSignedAttrs() {
		return unSignedAttrs;
	}

	/**
	 * Flattens the values of every counter-signature attribute into a fresh list, casting each
	 * value to C_CounterSignature. It returns an empty list when there are no unsigned attributes,
	 * and changes to the returned list do not affect this SignerInfo.
	 */
	public Collection<C_CounterSignature> getCounterSignatures() {
		Collection<C_CounterSignature> counterSigns = new LinkedList<C_CounterSignature>();

		if (unSignedAttrs != null)
			for (Iterator<T_Attribute> iterator = unSignedAttrs.iterator();
			iterator.hasNext(); ) {
				T_Attribute attribute = iterator.next();
				if (!(attribute instanceof T_CounterSignature)) continue;
				T_CounterSignature cs = (T_CounterSignature)attribute;
				Collection<C_DEREncodable> attrValues = cs.getAttrValues();

				for (C_DEREncodable de : attrValues)
					counterSigns.add((C_CounterSignature)de);
			}

		return counterSigns;
	}

	public T_OCTETSTRING getSignature() {
		return signature;
	}

	// ------------------------------------------------------------------------
	/**
	 * Add attribute for signing
	 */
	public void addAttribute(T_Attribute attr, int which) {
		// ATTR_BOTH adds the same attribute object to both sets. Sets created here are
		// LinkedHashSets, so insertion order is kept, and an attribute equal to one already
		// present is not added twice.
		if (which == ATTR_SIGNED || which == ATTR_BOTH) {
			if (signedAttrs == null) signedAttrs = new LinkedHashSet<T_Attribute>();

			signedAttrs.add(attr);
		}

		if (which == ATTR_BOTH || which == ATTR_UNSIGNED) {
			if (unSignedAttrs == null) unSignedAttrs = new LinkedHashSet<T_Attribute>();

			unSignedAttrs.add(attr);
		}
	}

	/**
	 * Get the first attribute found in signed and/or unsigned attributes
	 * with the given OID String. Returns NULL if no attribute found
	 * 
	 * @param which : ATTR_SIGNED, ATTR_UNSIGNED or ATTR_BOTH
	 */
	public T_Attribute getAttribute(String attributeID, int which) {
		// Returns the first match only. Under ATTR_BOTH the signed set is searched first, so an
		// attribute present in both sets comes back from the signed one. Example: which=ATTR_BOTH
		// with the OID only in the unsigned set finds nothing in the signed loop, then returns the
		// unsigned match.
		if ((which == ATTR_SIGNED || which == ATTR_BOTH) && signedAttrs != null) {
			for (T_Attribute attribute : signedAttrs)
				if (attribute.getAttrType().isEqual(attributeID)) return attribute;
		}

		// ATTR_SIGNED stops here; every other value of `which` goes on to search the unsigned set.
		if (which == ATTR_SIGNED) return null;

		if (unSignedAttrs == null) return null;

		for (T_Attribute attribute : unSignedAttrs)
			if (attribute.getAttrType().isEqual(attributeID)) return attribute;

		return null;
	}

	/**
	 * Uses the same selection rules as getAttribute but counts every match. isESC, isESXLong and
	 * testRefsAndValuesAttributes use it to require exactly one occurrence.
	 */
	public int getNumberOfAttribute(String attributeID, int which) {
		int n = 0;

		if ((which == ATTR_SIGNED || which == ATTR_BOTH) && signedAttrs != null) {
			for (T_Attribute attribute : signedAttrs)
				if (attribute.getAttrType().isEqual(attributeID)) n++;
		}

		if (which == ATTR_SIGNED) return n;

		if (unSignedAttrs == null) return n;

		for (T_Attribute attribute : unSignedAttrs)
			if (attribute.getAttrType().isEqual(attributeID)) n++;

		return n;
	}

	// ------------------------------------------------------------------------
	public void setSigningCert(C_Certificate signingCert) {
		this.signingCert = signingCert;
	}

	public C_Certificate getSigningCert() {
		return signingCert;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public C_CompleteCertificateRefs getCertRefs() throws Exception {
		// The attribute found is cast to T_CompleteCertificateRefs, and its single value is
		// returned. The result is null when the attribute is absent, which verify passes on as "no
		// certificate refs".
		T_CompleteCertificateRefs attCertRefs = (T_CompleteCertificateRefs)getAttribute(
				"1.2.840.113549.1.9.16.2.21",
				ATTR_UNSIGNED);

		C_CompleteCertificateRefs certRefs =
				(attCertRefs != null
				? (C_CompleteCertificateRefs)attCertRefs.getSingleAttrValue()
				: null);

		return certRefs;
	}

	public C_CompleteRevocationRefs getRevRefs() throws Exception {
		// Same lookup pattern for the complete revocation refs attribute; null when absent.
		T_CompleteRevocationRefs attRevRefs = (T_CompleteRevocationRefs)getAttribute(
				"1.2.840.113549.1.9.16.2.22",
				ATTR_UNSIGNED);

		C_CompleteRevocationRefs revRefs =
			(attRevRefs != null
			? (C_CompleteRevocationRefs)attRevRefs.getSingleAttrValue()
			: null);

		return revRefs;
	}

	public C_CertificateValues getCertValues() throws Exception {
		// Same lookup pattern for the certificate values attribute; null when absent.
		T_CertificateValues attCertValues = (T_CertificateValues)getAttribute(
				"1.2.840.113549.1.9.16.2.23",
				ATTR_UNSIGNED);

		C_CertificateValues certValues =
			(attCertValues != null
			? (C_CertificateValues)attCertValues.getSingleAttrValue()
			: null);

		return certValues;
	}

	public C_RevocationValues getRevValues() throws Exception {
		// Same lookup pattern for the revocation values attribute; null when absent.
		T_RevocationValues attRevValues = (T_RevocationValues)getAttribute(
				"1.2.840.113549.1.9.16.2.24",
				ATTR_UNSIGNED);

		C_RevocationValues revValues =
			(attRevValues != null
			? (C_RevocationValues)attRevValues.getSingleAttrValue()
			: null);

		return revValues;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public I_DER_Tags.VALIDITY verify(C_SignedData signedData) throws Exception {
		// Requires signingCert to be set already, since its subject name is read first. The date
		// used for certificate validity comes from getSigningTime, which prefers a signature
		// timestamp; only when that yields null does the current system time take its place.
		C_Logger.info(getSigningCert().getSubjectName() + " İmzası Kontrol Ediliyor...");

		Date controlDate = getSigningTime();
		if (controlDate != null)
			C_Logger.debug("'İmzalama Zamanı' Sertifika Gecerliligi Icin Baz Alinacaktir..." +
					C_Util.getDateFormat().format(controlDate));
		else {
			controlDate = new Date();
			C_Logger.info("'İmzalama Zamanı' YOK. Sistem Zamani Sertifika Gecerliligi Icin Baz Alinacaktir..." +
					C_Util.getDateFormat().format(controlDate));
		}

		return verify(signedData, controlDate);
	}

	public I_DER_Tags.VALIDITY verify(C_SignedData signedData, Date controlDate) throws Exception {
		// Pulls the four unsigned refs/values attributes from this SignerInfo, each possibly null,
		// and hands them to the full check.
		return verify(signedData, controlDate,
				getCertRefs(), getRevRefs(),
				getCertValues(), getRevValues());
	}
	// ------------------------------------------------------------------------
	public void testRefsAndValuesAttributes() throws Exception {
		// Walks the four refs/values OIDs. For each one that is present it asserts exactly one
		// occurrence, and absent ones are skipped. The finally block restores indentation and
		// writes the closing log line even when the assertion fails.
		for (String attrId : new String[] {
				"1.2.840.113549.1.9.16.2.21",
				"1.2.840.113549.1.9.16.2.22",
				"1.2.840.113549.1.9.16.2.23",
				"1.2.840.113549.1.9.16.2.24"}) {
			if (getAttribute(attrId, ATTR_UNSIGNED) != null)
				try {
					C_Logger.info("[<<--" + T_Attribute.getAttrName(attrId) +
							" Kontrol Ediliyor...");
					incTabSpace();
					int numberOfAttribute = getNumberOfAttribute(attrId, ATTR_UNSIGNED);
					C_Logger.doAssert(
						numberOfAttribute==1,
						T_Attribute.getAttrName(attrId) +
						" Niteliği 1 Adet Olması Lazım!...");
					C_Logger.info(T_Attribute.getAttrName(attrId) +
							" Mevcut ve 1 adet...");
				} finally {
					decTabSpace();
					C_Logger.info("]<<--" + T_Attribute.getAttrName(attrId) +
							" Kontrol Edildi...");
				}
		}
	}

	/**
	 * Returns INVALID on any exception escaping the checks. It returns UNKNOWN when only the
	 * timestamp and refs block failed, and otherwise returns the chain-validation result. The
	 * order is fixed: digest algorithm, refs/values consistency, certificate chain, mandatory
	 * attributes, optional attributes and timestamps, other attributes, signer certificate usage,
	 * then the mathematical signature.
	 */
	public I_DER_Tags.VALIDITY verify(C_SignedData signedData, Date certControlDate,
			C_CompleteCertificateRefs certRefs, C_CompleteRevocationRefs revRefs,
			C_CertificateValues certValues, C_RevocationValues revValues) {
		try {

			// Used only for logging. The later unguarded getSigningCert() calls still need a
			// certificate, and if one is missing the resulting exception lands in the outer catch
			// as INVALID.
			String signingCertSubjectName = getSigningCert() == null ? "" : getSigningCert().getSubjectName();
			C_EncapsulatedContentInfo encapContentInfo = signedData.getEncapContentInfo();

			// ------------------------------------------------------------
			// signature value
			C_Logger.info("Özet Algoritma         : " + digestAlgorithm.getName());
			C_Logger.info("İmza Algoritma         : " + signatureAlgorithm.getName(digestAlgorithm));
			C_Logger.info("İmza Değeri            : " + signature.toString());
			C_Logger.info("İmzacı                 : " + signingCertSubjectName);
			C_Logger.info("İmzacının Sertifikası Kontrol Ediliyor...");

			// öz. al. güvenli değilse İMZA Geçersizdir
			if (digestAlgorithm.isInvalid()) {
				C_Logger.error("'" + digestAlgorithm.getName() +
					" Özet algoritması güvenli değil");
				return INVALID;
			}

			// Consistency is checked only when at least one of refs or values is present; a plain
			// signature with neither skips this step.
			if (revRefs != null || revValues != null)
				if (validateRevocationValsAndRef(revRefs, revValues) == INVALID)
					return INVALID;

			if (certRefs != null || certValues != null)
				if (validateCertValsAndRefs(certRefs, certValues) == INVALID)
					return INVALID;

			// önce imzalayan sertifikanın zinciri doğrulanmalı
			I_DER_Tags.VALIDITY valid = getSigningCert().validateForVerify(certControlDate,
					certRefs, revRefs, certValues, revValues);
			C_Logger.doAssert(valid != INVALID);

			// Each mandatory check throws on failure, and the outer catch turns that into INVALID.
			// The finally only restores indentation and logs.
			try {
				C_Logger.info("[<<--Zorunlu Nitelikler Kontrol Ediliyor...");
				incTabSpace();
				handleMessageDigest(encapContentInfo);
				handleContentType(encapContentInfo.getContentType());
				handleSigningCertificate();
				handleSignaturePolicyIdentifier();
			} finally {
				decTabSpace();
				C_Logger.info("]>>--Zorunlu Nitelikler Kontrol Edildi.");
			}

			try {
				C_Logger.info("[<<--Opsiyonel Nitelikler Kontrol Ediliyor...");

				incTabSpace();
				// The signing-time attribute, or null, is read once here and passed to every
				// timestamp check below.
				Date signingTime = handleSigningTime();
				handleCounterSignature();
				handleCommitmentTypeIndication();

				// zaman damgası hataları imzayı geçersiz kılmaz, sonucu UNKNOWN yapar
				try {
					// A signed 2.20 timestamp is checked against the raw encapsulated content
					// bytes.
					if (getAttribute("1.2.840.113549.1.9.16.2.20", ATTR_SIGNED) != null)
						handleTimeStamp("1.2.840.113549.1.9.16.2.20",
								signedData.getEncapContentInfo().getEContentBytes(), null,
								signingTime, ATTR_SIGNED);

					// The unsigned 2.14 timestamp is checked against the raw signature value
					// bytes.
					if (getAttribute("1.2.840.113549.1.9.16.2.14", ATTR_UNSIGNED) != null)
						handleTimeStamp("1.2.840.113549.1.9.16.2.14",
								getSignature().getValue(), null,
								signingTime, ATTR_UNSIGNED);

					// The one-occurrence checks sit inside this try, so a duplicated refs or
					// values attribute yields UNKNOWN, not INVALID.
					testRefsAndValuesAttributes();
					if (getAttribute("1.2.840.113549.1.9.16.2.27", ATTR_UNSIGNED) != null)
						C_Logger.showInfo("T_Attribute.ETSArchiveTimestamp - HENUZ ELE ALINMADI!...DEVAM EDIYORUZ");

					if (getAttribute("1.2.840.113549.1.9.16.2.48", ATTR_UNSIGNED) != null) {
						// Rebuilds the archive data with the 2.48 attribute excluded and reads it
						// from a temporary file. The stream is closed in the finally whether or
						// not the timestamp matches.
						InputStream archiveStream = calculateTBSValueForArchive5126(signedData, true);
						try {
							handleTimeStamp("1.2.840.113549.1.9.16.2.48",
									null,
									archiveStream,
									signingTime, ATTR_UNSIGNED);
						} finally {
							archiveStream.close();
						}
					}

					if (getAttribute("1.2.840.113549.1.9.16.2.25", ATTR_UNSIGNED) != null)
						C_Logger.showInfo("T_Attribute.ETSEscTimeStamp - HENUZ ELE ALINMADI!...DEVAM EDIYORUZ");
				} catch (Exception e) {
					valid = UNKNOWN;
				}

			} finally {
				decTabSpace();
				C_Logger.info("]>>--Opsiyonel Nitelikler Kontrol Edildi.");
			}

			// The remaining attributes are only logged; this step never changes the result.
			try {
				C_Logger.info("[<<--Diger Nitelikler Kontrol Ediliyor...");

				incTabSpace();
				handledOtherAttributes(signedAttrs);
				handledOtherAttributes(unSignedAttrs);
			} finally {
				decTabSpace();
				C_Logger.info("]>>--Diger Nitelikler Kontrol Edildi.");
			}

			// İmzacı sertifikanın yetki kontrolleri
			if (getSigningCert().isSignerCert()) {
				C_Logger.info("İmzaci Sertifikanin Yetkileri Kontrol Ediliyor...");
				getSigningCert().hasSignExtension();
				getSigningCert().isLegal(); // kamu,bireysel
				if (!getSigningCert().hasEStampExtension())
					getSigningCert().hasNonRepudiation(); // imza inkar edilemez
				C_Logger.info("İmza Geçerliliği Kontrol Ediliyor...");
			}
			
			// Construct the public key
			PublicKey signerPublicKey = getSigningCert().getPublicKey();

			// handleSignature'dan gelen bir exception İMZA'yı geçersiz kılar
			handleSignature(signerPublicKey, encapContentInfo);

			C_Logger.info("İmza Sonucu : " + C_DEREncodable.toStr(valid));
			
			// VALID, UNKNOWN
			return valid;
		} catch (Exception e1) {
			e1.printStackTrace();
			C_Logger.error(e1);
		}

		return INVALID;
	}

	/**
	 * When either side is non-empty, both must exist with equal sizes, and every certificate ref
	 * must resolve to a value through getCertificate. Example: 3 refs with 2 values gives INVALID;
	 * both null gives VALID.
	 */
	private I_DER_Tags.VALIDITY validateCertValsAndRefs(C_CompleteCertificateRefs certRefs,
			C_CertificateValues certValues) {
		if (certRefs != null && certRefs.size() > 0)
			if (certValues == null ||
					(certValues != null && certValues.size() != certRefs.size())) {
				C_Logger.error("Sertifika referansları ile sertifika değerleri eşit değil");
				return INVALID;
			}
		if (certValues != null && certValues.size() > 0)
			if (certRefs == null ||
					(certRefs != null && certRefs.size() != certValues.size())) {
				C_Logger.error("Sertifika referansları ile sertifika değerleri eşit değil");
				return INVALID;
			}
		// Resolution is tried only when both sides are non-empty. The first ref whose lookup
		// throws makes the result INVALID.
		if (certRefs != null && certRefs.size() > 0 &&
				certValues != null && certValues.size() > 0)
			for (C_OtherCertID otherCertID : certRefs.getCertificateRefs())
				try {
					certValues.getCertificate(otherCertID);
				} catch (Exception e) {
					C_Logger.error("['" + otherCertID.getName() + "'] Sertifika değeri mevcut değil");
					return INVALID;
				}

		return VALID;
	}

	/**
	 * Enforces four pairings. OCSP refs that actually list responses need OCSP values. CRL refs
	 * need CRL values. OCSP values need OCSP refs, and CRL values need CRL refs. Both arguments
	 * null gives VALID.
	 */
	private I_DER_Tags.VALIDITY validateRevocationValsAndRef(
			C_CompleteRevocationRefs revRefs, C_RevocationValues revValues) {
		if (revRefs != null && revRefs.getOcspRefs().size() > 0)
			if (revValues == null ||
					(revValues != null &&
							(revValues.getOcspVals() == null ||
							(revValues.getOcspVals() != null &&
							revValues.getOcspVals().size() == 0)))) {
				// Without OCSP values, OCSP ref entries whose response lists are null or empty are
				// tolerated. Only an entry that actually lists responses makes the result INVALID.
				for (C_OcspListID ocsp : revRefs.getOcspRefs())
					if (ocsp.getOcspResponses() != null && ocsp.getOcspResponses().size() > 0) {
						C_Logger.error("OCSP Referansı mevcut ancak OCSP değeri yok");
						return INVALID;
					}
			}

		if (revRefs != null && revRefs.getCrlRefs().size() > 0)
			if (revValues == null ||
					(revValues != null &&
							(revValues.getCrlVals() == null ||
							(revValues.getCrlVals() != null &&
							revValues.getCrlVals().size() == 0)))) {
				C_Logger.error("SİL Referansı mevcut ancak SİL değeri yok");
				return INVALID;
			}

		if (revValues != null &&
				revValues.getOcspVals() != null && revValues.getOcspVals().size() > 0)
			if (revRefs == null ||
					(revRefs != null &&
							(revRefs.getOcspRefs() == null ||
							(revRefs.getOcspRefs() != null &&
							revRefs.getOcspRefs().size() == 0)))) {
				C_Logger.error("OCSP Değeri mevcut ancak OCSP referansı yok");
				return INVALID;
			}

		if (revValues != null &&
				revValues.getCrlVals() != null && revValues.getCrlVals().size() > 0)
			if (revRefs == null ||
					(revRefs != null &&
							(revRefs.getCrlRefs() == null ||
							(revRefs.getCrlRefs() != null &&
							revRefs.getCrlRefs().size() == 0)))) {
				C_Logger.error("SİL değeri mevcut ancak SİL referansı yok");
				return INVALID;
			}

			return VALID;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	/**
	 * Verify signature
	 */
	public void handleSignature(PublicKey signerPublicKey,
		C_EncapsulatedContentInfo encapContentInfo) throws Exception {
		// The JCA provider is picked by algorithm. The RSASSA-PSS OID uses the provider registered
		// as "BC" and needs the PSS parameters taken from the algorithm identifier. Every other
		// algorithm is looked up by name under "SunRsaSign", so a non-RSA name there throws.
		C_Logger.info("Algoritma            : " + signatureAlgorithm.getName(digestAlgorithm));
		Signature verifier = null;

		// RSASSA-PSS
		if (signatureAlgorithm.toString().equals("1.2.840.113549.1.1.10")) {
			verifier = Signature.getInstance(
					"1.2.840.113549.1.1.10", "BC");
			// PSS parametreleri set edilmeli
			verifier.setParameter(
					signatureAlgorithm.getPSSParameters().getPSSParameterSpec());
		} else {
			verifier = Signature.getInstance(
				signatureAlgorithm.getName(digestAlgorithm), "SunRsaSign");
		}
		// Initialize verifier for verification
		verifier.initVerify(signerPublicKey);

		// With signed attributes, the signature covers their re-encoding, not the bytes originally
		// parsed. The collection order and each attribute's encodeDER must therefore reproduce
		// what the signer hashed.
		if (signedAttrs != null) {
			C_Logger.info("İmzalı Nitelikleri Kullanarak Doğrula");

			// SignedAttrs SET olarak kodlanır
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for (T_Attribute attribute : signedAttrs)
				tmp.write(attribute.encodeDER());
			// The signed input uses the universal SET tag, not the [0] tag that _encodeDER writes
			// into the structure.
			byte[] derBytes = TagWithSET(tmp.toByteArray());
			verifier.update(derBytes);
		} else {
			C_Logger.info("İçerik Kullanarak Doğrula");
			// Without signed attributes, the raw encapsulated content bytes are verified directly.
			verifier.update(encapContentInfo.getEContentBytes());
		}

		// A false result is both logged and thrown, so callers see the failure as an exception.
		boolean vResult = verifier.verify(signature.getValue());
		if (!vResult) {
			C_Logger.error("Signature NOT verified : Matematiksel doğrulama yapılamadı");
			throw new Exception("Signature NOT verified : Matematiksel doğrulama yapılamadı");
		}

		C_Logger.info("Signature value verified...");
	}

	// ------------------------------------------------------------------------
	public void findSigningCert(Collection<C_Certificate> certificates,
			boolean certStore) throws Exception {
		// The ESSCertID comes from the signed signing-certificate attribute, which throws when
		// both attribute versions are missing. Every candidate certificate must match its hash as
		// well as the signer identifier.
		C_ESSCertIDBase essCertID = getSigningEssCertID();

		if (signerIdentifier.getSubjectKeyIdentifier() != null) {
			C_Logger.debug("Signer-ID(SubjectKeyId)  : " +
				signerIdentifier.getSubjectKeyIdentifier().toString());
		}

		if (signerIdentifier.getIssuerAndSerialNumber() != null) {
			C_IssuerAndSerialNumber issuerAndSerialNumber;
			issuerAndSerialNumber = signerIdentifier.getIssuerAndSerialNumber();
			C_Logger.debug("Signer-ID(Issuer&Serial) : " +
					issuerAndSerialNumber.getIssuer().getFullName()
					+ " - " + issuerAndSerialNumber.getSerialNumber().intValue());
		}

		// find cert with certID (find from certificates)
		for (C_Certificate cert : certificates) {
			// Subject key identifier takes precedence. A certificate without that extension, or
			// with a different key identifier, is skipped.
			if (signerIdentifier.getSubjectKeyIdentifier() != null) {
				// 2.5.29.14 : SubjectKeyIdentifier
				T_SubjectKeyIdentifier subjectKeyOfCert = (T_SubjectKeyIdentifier)
						cert.getExtension("2.5.29.14");

				if (subjectKeyOfCert == null)
					continue;

				if (!subjectKeyOfCert
						.getKeyIdentifier()
						.equals(signerIdentifier.getSubjectKeyIdentifier()))
					continue;

				// Hashes the certificate with the ESSCertID's hash algorithm through cert.getHash.
				// The issuer/serial branch below computes the digest over encodeDER instead.
				int isThisOne =
						C_Util.compare(
							cert.getHash(essCertID.getHashAlgorithm().getName()),
							essCertID.getCertHash().getValue());

				// A zero compare result means equal bytes; any other value moves on to the next
				// certificate.
				if (isThisOne != 0) continue;

				setSigningCert(cert);
				// The first certificate that passes every test wins; later ones are not examined.
				break;
			}
			else if (signerIdentifier.getIssuerAndSerialNumber() != null) {
				C_Name issuer = signerIdentifier.getIssuerAndSerialNumber().getIssuer();
				T_INTEGER serialNumber = signerIdentifier.getIssuerAndSerialNumber().getSerialNumber();

				if (!cert.getIssuer().equals(issuer)) continue;
				if (!cert.getSerialNumber().equals(serialNumber)) continue;

				byte[] calculatedCertHash = C_Util.computeDigest(essCertID.getHashAlgorithm().getName(),
						cert.encodeDER());

				int isThisOne =
						C_Util.compare(
							calculatedCertHash, essCertID.getCertHash().getValue());

				if (isThisOne != 0) continue;

				setSigningCert(cert);
				// Thrown on the first candidate only when the identifier has neither form. With an
				// empty certificate collection the loop never runs, and the store lookup below is
				// tried instead.
				break;
			} else throw new Exception("İmzacı Sertifikayı Bulmak için Gerekli Olan Bilgi Imza İçerisinde Mevcut DEĞİL!...(SignerInfo.signerIdentifier.subjectKeyIdentifier = null, SignerInfo.signerIdentifier.issuerAndSerialNumber = null)");
		}

		// Falls back to the global certificate store, using the same identifier forms and
		// ESSCertID.
		if (getSigningCert() == null) {
			C_Logger.error("İmzalı Yapıdaki Sertifikalar İçerisinde İmzalacı Sertifikası Bulunamadı!...Sistemde Tanımlı Sertifikalar İçerisinde Aranacak!...");

			setSigningCert(C_CertStore.getInstance().findCertificte(
					signerIdentifier.getSubjectKeyIdentifier(),
					signerIdentifier.getIssuerAndSerialNumber(),
					essCertID));

			if (getSigningCert() == null)
					throw new Exception("İmzacı Sertifika Hiçbir Yerde Bulunamadı!...");
		}

		// Re-checks the hash on whichever certificate was chosen, so a certificate from the store
		// is held to the same ESSCertID hash.
		C_Logger.doAssert(C_Util.compare( getSigningCert().getHash(essCertID.getHashAlgorithm().getName()), 
				essCertID.getCertHash().getValue())==0,
			"RFC 5126,5.7.3.1 - the certHash from ESSCertID shall match the "+ " SHA-1 hash of the certificate. ");

	}

	// ------------------------------------------------------------------------
	public byte[] calculateMessageDigest(T_OCTETSTRING eContent)
			throws Exception {
		// Digests the octet string contents with this SignerInfo's digest algorithm.
		return C_Util.computeDigest(digestAlgorithm.getName(), eContent.getValue());
	}

	/**
	 * Content digest present in attribute required authenticated (RFC5652)
	 *
	 * @param encapsulatedContentInfo
	 *          : encapContentInfo = (OCTET-STRING: content)
	 * @throws Exception
	 */
	public void handleMessageDigest(C_EncapsulatedContentInfo encapsulatedContentInfo)
			throws Exception {
		C_Logger.info("İçerik Özeti (Digest) Kontrol Ediliyor...");

		// The encapsulated content computes its own digest using this SignerInfo's
		// digestAlgorithm. The result must equal the messageDigest found in the signed attributes,
		// or the method throws.
		byte[] mdCalculated = encapsulatedContentInfo.eContentDigest(digestAlgorithm);

		T_MessageDigest attrMD = (T_MessageDigest)getAttribute("1.2.840.113549.1.9.4",
				ATTR_SIGNED);
		if (attrMD == null)
			throw new Exception("MessageDigest attribute NOT found in signed attributes");

		byte[] mdInSigerInfo = attrMD.getMessageDigest().getValue();

		// A result of 0 means the two digests are byte-equal; both hex and base64 forms are logged
		// on either path.
		int s = C_Util.compare(mdCalculated, mdInSigerInfo);
		if (s==0) {
			C_Logger.info("İmzacının Özet Değeri  : [" +
					C_Util.bytesHexa(mdCalculated, 58) + "]");
			C_Logger.info("İmzacının Özet Değeri  (bae64): [" +
					C_Util.getBase64encoder().encode(mdCalculated) + "]");
			C_Logger.info("Hesaplanan Özet Değeri : [" +
					C_Util.bytesHexa(mdInSigerInfo, 58) + "]");
			C_Logger.info("Hesaplanan Özet Değeri (base64) : [" +
					C_Util.getBase64encoder().encode(mdInSigerInfo) + "]");
			C_Logger.info("Özet Değerleri EŞİT.");
			C_Logger.info("İçerik Özeti (Digest) Kontrol Edildi.");
		} else {
			C_Logger.info("İmzacının Özet Değeri  : [" +
					C_Util.bytesHexa(mdCalculated, 58) + "]");
			C_Logger.info("İmzacının Özet Değeri  (bae64): [" +
					C_Util.getBase64encoder().encode(mdCalculated) + "]");
			C_Logger.info("Hesaplanan Özet Değeri : [" +
					C_Util.bytesHexa(mdInSigerInfo, 58) + "]");
			C_Logger.info("Hesaplanan Özet Değeri (base64) : [" +
					C_Util.getBase64encoder().encode(mdInSigerInfo) + "]");
			C_Logger.error("Icerik Ozeti (Digest) Niteliği HATALI");
			throw new Exception("Calculated Message Digest MUST = SignerInfo Message Digest ");
		}
	}

	// ------------------------------------------------------------------------
	public void handleContentType(T_OBJECTIDENTIFIER eContentType) throws Exception {
		C_Logger.debug("Icerik Tipi Esit mi?...");

		// The signed content-type attribute is compared with the encapsulated content type by the
		// string form of their OIDs; a difference throws.
		T_ContentType attrCT = (T_ContentType)getAttribute(
				"1.2.840.113549.1.9.3",
				ATTR_SIGNED);

		T_OBJECTIDENTIFIER attrContentType = attrCT.getContentType();

		if (!attrContentType.toString().equals(eContentType.toString()))
			throw new Exception("ContentType Attribute Value MUST = EncapContentInfo ContentType ");

		C_Logger.info("Icerik Tipi            : " + attrContentType.toString() +
				" (EncapContentInfo)");
	}

	// ------------------------------------------------------------------------
	/**
	 * SigningCertificate(1.2.840.113549.1.9.16.2.12) veya
	 * SigningCertificateV2(1.2.840.113549.1.9.16.2.47), en az 1 sertifika olmalı
	 *
	 * @return C_ESSCertID | C_ESSCertIDV2
	 * @throws Exception
	 */
	public C_ESSCertIDBase getSigningEssCertID() throws Exception {
		// değer ESSCertID veya ESSCertIDV2
		T_SigningCertificate attrSC = (T_SigningCertificate)getAttribute(
				"1.2.840.113549.1.9.16.2.12",
				ATTR_SIGNED);

		// Prefers the version 1 signing-certificate attribute and falls back to version 2. Only
		// the first ESSCertID in the chosen attribute is returned. An empty certificate list
		// throws, as does the absence of both attributes.
		if (attrSC != null) {
			C_ESSSigningCertificate attrSigningCert = attrSC.getSigningCert();
			Collection<C_ESSCertID> certs = attrSigningCert.getCerts();

			if (certs.size() == 0) throw new Exception(
					"ImzalayanSertifika Niteligi 1 Adet Sertifika Icermeli (RFC 2634)");

			return certs.iterator().next();
		} else {
			T_SigningCertificateV2 attrSCV2 = (T_SigningCertificateV2)getAttribute(
					"1.2.840.113549.1.9.16.2.47",
					ATTR_SIGNED);

			if (attrSCV2 == null) throw new Exception(
					"ImzalayanSertifika Niteligi ATSigningCertificate veya ATSigningCertificateV2 Icermeli ");

			C_ESSSigningCertificateV2 attrSigningCert = attrSCV2.getSigningCert();
			Collection<C_ESSCertIDV2> certs = attrSigningCert.getCerts();

			if (certs.size() == 0) throw new Exception(
					"ImzalayanSertifika Niteligi 1 Adet Sertifika Icermeli (RFC 2634)");

			return certs.iterator().next();
		}
	}

	/**
	 * SigningCertificate niteliğindeki ilk sertifika bilgilerini loglar.
	 */
	public void handleSigningCertificate() throws Exception {
		// Only logs the first ESSCertID's hash and issuer/serial. It fails only when
		// getSigningEssCertID throws, so it doubles as a presence check for the attribute.
		C_ESSCertIDBase firstCert = getSigningEssCertID();
		
		T_OCTETSTRING certHash = firstCert.getCertHash();
		C_IssuerSerial issuerSerial = firstCert.getIssuerSerial();

		C_Logger.info("ImzalayanSertifika-SigningCertificate Niteligi Mevcut.");
		if (certHash != null) C_Logger.info("\tcertHash         : " + certHash.toString());
		if (issuerSerial != null) C_Logger.info("\tissuerSerial     : " +
				issuerSerial.getAllName() + ", serialNo : " +
				issuerSerial.getSerialNumber().toString());
	}

	public Date getSigningTime() throws Exception {
		
		// The system property useTimeStampForValidation defaults to "true". Only the exact value
		// "false" switches to the signed signing-time attribute.
		String useTimeStamp = System.getProperty("useTimeStampForValidation", "true");

		if ("false".equals(useTimeStamp)) return handleSigningTime();
		
		/* Zaman damgası öncelikli olarak kullanılacak.. */
		T_Attribute attrTST = getAttribute("1.2.840.113549.1.9.16.2.14",
				ATTR_UNSIGNED);

		// When no 2.14 timestamp exists, the signed signing-time attribute is used, or null if
		// that is absent too.
		if (attrTST == null) return handleSigningTime();

		Collection<C_DEREncodable> attrValues = attrTST.getAttrValues();
		// Returns from the first value: its TST genTime, or null if reading it throws, for example
		// because the cast fails. An attribute with no values also yields null, and the
		// signing-time attribute is then not consulted.
		for (Iterator iterator = attrValues.iterator(); iterator.hasNext();) {
			C_DEREncodable attrValue = (C_DEREncodable)iterator.next();
			
			try {
				C_TimeStampToken timeStampToken = (C_TimeStampToken)attrValue;
				return timeStampToken.getTstInfo().getGenTime().getValue();
			} catch (Exception e) {
				return null;
			}
		}

		return null;
	}

	public Date handleSigningTime() throws Exception {
		// Returns the signed signing-time value as a Date, or null when the attribute is absent;
		// both cases are logged.
		T_SigningTime attrST = (T_SigningTime)getAttribute("1.2.840.113549.1.9.5", ATTR_SIGNED);

		if (attrST != null) {
			C_Logger.info("İmzalama Zamanı : " +
					attrST.getSigningTime().toString());

			return attrST.getSigningTime().getValue();
		}

		C_Logger.info("İmzalama Zamanı : -");
		return null;
	}

	// ------------------------------------------------------------------------
	/**
	 * Bu imzaya seri imza ekler.
	 * 
	 * @param provider
	 * @param signedData
	 * @param cert
	 * @param privateKey
	 * @param attributes
	 * @return C_CounterSignature
	 */
	public C_CounterSignature addCounterSignature(
		Provider provider,
		C_SignedData signedData,
		C_Certificate cert, 
		PrivateKey privateKey,
		Collection<T_Attribute> attributes)
	throws Exception {
		// eklenen sertifikayı SD sertifikalar listesine ekle
		signedData.addCertificate(cert, new Date());

		// 1. Oluşturulacak seri imza nesnesini oluştur
		C_CounterSignature counterSignature = new C_CounterSignature(cert);

		// 2. Uygun özet algoritması belirle
		C_AlgorithmIdentifier alg = 
				C_AlgorithmIdentifier.createAlgorithm(C_Properties.hashAlgoritm);
		// The signer certificate has already been added to the SignedData's certificate list. The
		// counter-signature's digest algorithm comes from the configured
		// C_Properties.hashAlgoritm, not from this SignerInfo.
		counterSignature.setDigestAlgorithm(alg);
		C_Logger.info("Özet Algoritma         : " + alg.getName() + " " + alg.toString());

		// 3. İmzalama ve diğer niteliklerini ekle
		if ("true".equals(C_Properties.getProperty("addSigningTime", "true"))) {
			// Signing time is added unless the addSigningTime property is set to something other
			// than "true".
			T_SigningTime stAttr = new T_SigningTime(); // default adds current signingTime
			counterSignature.addAttribute(stAttr, ATTR_SIGNED);
		}

		// The message digest is taken over this SignerInfo's signature value bytes, using the
		// field `signature`. This is the value handleCounterSignature later checks with
		// cs.verify(signature).
		T_MessageDigest mdAttr =
				new T_MessageDigest(C_Util.computeDigest(
					C_Properties.hashAlgoritm,
					signature.getValue()));
		counterSignature.addAttribute(mdAttr, ATTR_SIGNED);
		
		// 2.16.840.1.101.3.4.2.1 : SHA-256
		C_ESSSigningCertificateV2 essSignCert = new C_ESSSigningCertificateV2(
				new C_ESSCertIDV2(cert, new T_OBJECTIDENTIFIER("2.16.840.1.101.3.4.2.1")));
		// The signing-certificate V2 entry always uses SHA-256, whatever hash algorithm is
		// configured.
		T_SigningCertificateV2 scAttr = new T_SigningCertificateV2(essSignCert);
		counterSignature.addAttribute(scAttr, ATTR_SIGNED);

		// 4. İmzalama algoritması belirle
		counterSignature.setSignatureAlgorithm(
				new C_AlgorithmIdentifier("1.2.840.113549.1.1.1"));

		// The algorithm used to sign is picked by exact configured name: "SHA1" gives SHA1WithRSA,
		// "SHA-256" gives SHA256WithRSA, and any other value, for example "SHA-384", gives
		// SHA512WithRSA. The identifier stored on the counter-signature just above is a separate
		// fixed OID.
		C_AlgorithmIdentifier algoritm = C_AlgorithmIdentifier.createAlgorithm(
									"SHA256WithRSA");
		if ("SHA1".equals(C_Properties.hashAlgoritm))
			algoritm = C_AlgorithmIdentifier.createAlgorithm("SHA1WithRSA");
		else if ("SHA-256".equals(C_Properties.hashAlgoritm))
			algoritm = C_AlgorithmIdentifier.createAlgorithm("SHA256WithRSA");
		else
			algoritm = C_AlgorithmIdentifier.createAlgorithm("SHA512WithRSA");

		C_Logger.info("İmza Algoritma         : " + algoritm);

		// 5. İmzalama işlemini yap
		Signature signature = Signature.getInstance(algoritm.getName(), provider);

		// Initialize signature for signing
		signature.initSign(privateKey);

		// Calculate signature
		if (counterSignature.getSignedAttrs() != null) {
			// From the local declaration above onward, `signature` names the
			// java.security.Signature object and shadows the field. The field was read earlier
			// only for the message digest.
			C_Logger.info("İmzalı Özellikleri(Signed Attributes) Kullanarak İmzala");

			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for (T_Attribute attribute : counterSignature.getSignedAttrs())
				tmp.write(attribute.encodeDER());

			// UNIVERSAL, CONSTRUCTED, SET
			byte[] derBytes =
					C_DERUtil.encode(
						0,
						32,
						17,
						tmp.toByteArray());

			signature.update(derBytes);
		}

		// Signs only the SET of signed attributes; the counter-signature always has some, because
		// the message digest and signing-certificate attributes were added above.
		byte[] signatureValue = signature.sign();

		counterSignature.setSignature(new T_OCTETSTRING(signatureValue));
		C_Logger.info("İmza Değeri     : " + counterSignature.getSignature().toString());
		
		T_CounterSignature attrCounterSignature = new T_CounterSignature(counterSignature);
		// The single-argument addAttribute routes the wrapper by T_Attribute.isAttrSigned, and
		// unSignedAttrs is created lazily if needed.
		addAttribute(attrCounterSignature);
		C_Logger.info("İmzayı İmzalar Listesine Ekle");

		return counterSignature;
	}

	// ------------------------------------------------------------------------
	public void handleCounterSignature() throws Exception {
		// Only the first counter-signature attribute found is examined. Each of its values is
		// verified against this SignerInfo's signature value, and the values are numbered from 1
		// in the log.
		T_CounterSignature attrCS = (T_CounterSignature)getAttribute("1.2.840.113549.1.9.6",
				ATTR_UNSIGNED);

		if (attrCS == null) {
			C_Logger.debug("Seri İmza : -");
			return;
		}

		C_Logger.info("[<<--Seri İmzalar Ele Aliniyor...");
		incTabSpace();

		Collection<C_DEREncodable> attrValues = attrCS.getAttrValues();
		int s = 0;
		for (C_DEREncodable attrValue : attrValues) {
			s++;
			C_CounterSignature cs = (C_CounterSignature)attrValue;

			C_Logger.info("[<<--" + s + ". Seri İmza Kontrol Ediliyor...");
			incTabSpace();
			cs.verify(signature);
			decTabSpace();
			C_Logger.info("]>>--" + s + ". Seri İmza Kontrol Edildi.");
		}

		decTabSpace();
		C_Logger.info("]>>--Seri İmzalar Ele Alindi...");
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public void handleSignaturePolicyIdentifier() throws Exception {
		// The signature policy identifier is optional here and only logged; its contents are not
		// checked.
		T_SignaturePolicyIdentifier attrSPI = (T_SignaturePolicyIdentifier)
				getAttribute("1.2.840.113549.1.9.16.2.15",
				ATTR_SIGNED);

		if (attrSPI == null) {
			C_Logger.info("İmza Politika Belirteci  : - (for EPES)");
			return;
		}

		Collection<C_DEREncodable> attrValues = attrSPI.getAttrValues();

		for (C_DEREncodable attrValue : attrValues) {
			C_SignaturePolicyIdentifier spi = (C_SignaturePolicyIdentifier)attrValue;
			C_Logger.info("İmza Politika Belirteci      : " +
					spi.toString());
		}
	}

	// ------------------------------------------------------------------------
	public void handleCommitmentTypeIndication() throws Exception {
		// The commitment type indication is optional and only logged.
		T_CommitmentTypeIndication attrCTI = (T_CommitmentTypeIndication)
				getAttribute("1.2.840.113549.1.9.16.2.16",
				ATTR_SIGNED);

		if (attrCTI == null) {
			C_Logger.debug("CommitmentType Indication: - ");
			return;
		}

		C_Logger.info("Commitment Type Indication");
		Collection<C_DEREncodable> attrValues = attrCTI.getAttrValues();

		for (C_DEREncodable attrValue : attrValues) {
			C_CommitmentTypeQualifier ctq = (C_CommitmentTypeQualifier)attrValue;
			C_Logger.info("\t" + ctq.toString());
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	/**
	 * Verifies the time stamp tokens of the given attribute against the data.
	 * 
	 * @param timeStampTokenID (OID of attribute)
	 * @param tbsValue data stamped, or null to use tbsStream
	 * @param tbsStream data stamped, used when tbsValue is null
	 * @param signingTime
	 * @param sign ATTR_SIGNED, ATTR_UNSIGNED or ATTR_BOTH
	 */
	public void handleTimeStamp(String timeStampTokenID, byte[] tbsValue,
			InputStream tbsStream, Date signingTime, int sign) throws Exception {
		// Uses the first attribute with this OID in the selected sets and checks each token value.
		// The token must verify as VALID, and its message imprint must equal a fresh hash of the
		// stamped data. Any failure throws.
		T_Attribute attrTST = getAttribute(timeStampTokenID, sign);

		if (attrTST == null) {
			C_Logger.warn(T_Attribute.getAttrName(timeStampTokenID) + " : - ");
			return;
		}

		Collection<C_DEREncodable> attrValues = attrTST.getAttrValues();

		for (C_DEREncodable attrValue : attrValues) {
			C_Logger.info("[<<--" + T_Attribute.getAttrName(timeStampTokenID) +
					" Kontrol Ediliyor...");

			incTabSpace();
			try {
				C_TimeStampToken timeStampToken = (C_TimeStampToken)attrValue;
				C_Logger.debug("\t" + timeStampToken.toString());

				I_DER_Tags.VALIDITY verify = timeStampToken.verify();
				if (verify != VALID) {
					C_Logger.error("Zaman Damgasi Gecerli DEGIL!...");
					throw new Exception("Zaman Damgasi Gecerli DEGIL!...");
				}
				// zaman damgası bu imzaya ait mi?
				C_Logger.info("Zaman Damgasi Imzaya Ait mi?...");
				C_TSTInfo tstInfo = timeStampToken.getTstInfo();

				// timestamp ile imzalı veri eşit mi?
				C_MessageImprint TSTMessageImprint = tstInfo.getMessageImprint();
				C_AlgorithmIdentifier hashAlgorithm = TSTMessageImprint.getHashAlgorithm();
				byte[] hashedMessage = null;
				// The hash algorithm comes from the token's own imprint, not from digestAlgorithm.
				// tbsValue takes precedence, and tbsStream is read only when tbsValue is null.
				if (tbsValue != null)
					hashedMessage = C_Util.computeDigest(hashAlgorithm.getName(), tbsValue);
				else // zaman damgası içindeki özet algoritması kullanılır
					hashedMessage = C_Util.computeDigest(hashAlgorithm.getName(), tbsStream);

				// The calculated hash is wrapped only to compare its bytes with the token's
				// imprint; 0 from compare means a match.
				C_MessageImprint calculatedMessageImprint = new C_MessageImprint(hashAlgorithm,
						new T_OCTETSTRING(hashedMessage));

				int isEqualTS = C_Util.compare(TSTMessageImprint.getHashedMessage().getValue(),
						calculatedMessageImprint.getHashedMessage().getValue());

				if (isEqualTS != 0) {
					C_Logger.error("Zaman Damgasi Veri Ile Uyusmuyor!...");
					throw new Exception("Zaman Damgasi Veri Ile Uyusmuyor!...");
				}

				C_Logger.info("Zaman Damgasi Dogru.");
			} finally {
				decTabSpace();
				C_Logger.info("]>>--" + T_Attribute.getAttrName(timeStampTokenID) +
						" Kontrol Edildi.");
			}
		}
	}

	// ------------------------------------------------------------------------
	/**
	 * Handle remain attributes
	 */
	public void handledOtherAttributes(Collection<T_Attribute> attributes) {
		// Logs the names of attributes outside the fixed list. A null collection does nothing.
		// Attribute types not in the list, such as 2.26, are logged as other attributes.
		if (attributes == null) return;

		String[] handledAttributes = new String[] {
			"1.2.840.113549.1.9.4",
			"1.2.840.113549.1.9.3",
			"1.2.840.113549.1.9.16.2.12",
			"1.2.840.113549.1.9.16.2.47",
			"1.2.840.113549.1.9.5",
			"1.2.840.113549.1.9.6",
			"1.2.840.113549.1.9.16.2.15",
			"1.2.840.113549.1.9.16.2.16",
			// unsigned
			"1.2.840.113549.1.9.16.2.14",
			"1.2.840.113549.1.9.16.2.27",
			"1.2.840.113549.1.9.16.2.48",
			"1.2.840.113549.1.9.16.2.25",
			"1.2.840.113549.1.9.16.2.21",
			"1.2.840.113549.1.9.16.2.22",
			"1.2.840.113549.1.9.16.2.23",
			"1.2.840.113549.1.9.16.2.24",
			"1.2.840.113549.1.9.16.2.20"
		};

		for (T_Attribute attr : attributes) {
			boolean handled = false;
			// Matching uses the dotted string form of the attribute type.
			String attrType = attr.getAttrType().toString();

			for (int i = 0; i < handledAttributes.length; i++)
				if (handledAttributes[i].equals(attrType)) {
					handled = true;
					break;
				}

			if (!handled)
				C_Logger.info(T_Attribute.getAttrName(attrType));
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public C_SignerIdentifier getSignerIdentifier() {
		return signerIdentifier;
	}

	public void setDigestAlgorithm(C_AlgorithmIdentifier digestAlgorithm) {
		this.digestAlgorithm = digestAlgorithm;
	}

	public void setSignatureAlgorithm(
			C_AlgorithmIdentifier signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	public void setSignature(T_OCTETSTRING signature) {
		this.signature = signature;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public C_SignerInfo(C_Certificate cert) {
		// Builds an empty SignerInfo for signing with this certificate. A subject key identifier
		// extension selects version 3 with the key id; otherwise version 1 with issuer and serial
		// number is used.
		setSigningCert(cert);

		T_SubjectKeyIdentifier subjectKeyId = (T_SubjectKeyIdentifier)
				cert.getExtension("2.5.29.14");

		if (subjectKeyId != null) {
			version = new T_INTEGER(3);
			signerIdentifier = new C_SignerIdentifier(subjectKeyId.getKeyIdentifier());
		} else {
			version = new T_INTEGER(1);
			C_IssuerAndSerialNumber issuerAndSerialNumber =
					new C_IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber());
			signerIdentifier = new C_SignerIdentifier(issuerAndSerialNumber);
		}

		// Failures while creating the algorithms are only printed, which can leave digestAlgorithm
		// or signatureAlgorithm null.
		try {
			setDigestAlgorithm(
					C_AlgorithmIdentifier.createAlgorithm(C_Properties.hashAlgoritm));

			C_AlgorithmIdentifier algoritm = C_AlgorithmIdentifier.createAlgorithm(
				"SHA256WithRSA");
			// The configured hash name selects one of three fixed signature OIDs: "SHA1" and
			// "SHA-256" each have their own, and any other name takes the third. The
			// createAlgorithm result above is always overwritten.
			if ("SHA1".equals(C_Properties.hashAlgoritm))
				algoritm = new C_AlgorithmIdentifier("1.2.840.113549.1.1.5");
			else if ("SHA-256".equals(C_Properties.hashAlgoritm))
				algoritm = new C_AlgorithmIdentifier("1.2.840.113549.1.1.11");
			else
				algoritm = new C_AlgorithmIdentifier("1.2.840.113549.1.1.13");
			
			setSignatureAlgorithm(algoritm);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts as an empty set, not null, so the single-argument addAttribute can add signed
		// attributes without a null check.
		signedAttrs = new LinkedHashSet<T_Attribute>();
	}

	// - create signerInfo.signedAttrs elements 
	public void addAttribute(T_Attribute attr) {
		// Attributes that T_Attribute.isAttrMandatory reports are dropped here because the signing
		// process adds them itself. The rest are routed by isAttrSigned, and signedAttrs must
		// already be non-null, as the constructors ensure.
		String attrID = attr.getAttrType().toString();

		if (T_Attribute.isAttrMandatory(attrID)) {
			C_Logger.debug(attr.getName()
					+ " is MANDATORY. Ignored. Will be added automatically by signing proc");
			return;
		}

		if (T_Attribute.isAttrSigned(attrID))
		 signedAttrs.add(attr);
		else {
			if (unSignedAttrs == null) unSignedAttrs = new LinkedHashSet<T_Attribute>();
			unSignedAttrs.add(attr);
		}
	}

	/**
	 * Obtains a timestamp token over tbsValue, or over tbsStream when tbsValue is null. It checks
	 * the token's own SignedData and adds it as an attribute whose placement follows
	 * addAttribute(T_Attribute). The finally balances the incTabSpace even when the request fails.
	 */
	public C_TimeStampToken addTimeStamp(String tsType, byte[] tbsValue,
			InputStream tbsStream) throws Exception {

		try {
			incTabSpace();
			C_Logger.info("İmzaya Zaman Damgası Eklenecek...");

			// connection string
			String url = C_Properties.getProperty("tsa.url", "http://??");
			String userCode = C_Properties.getProperty("tsa.username", "??");
			String passWord = C_Properties.getProperty("tsa.password", "??");
			// The alternate-API flag defaults to true only when the URL contains a fixed
			// substring; an explicit property overrides that default.
			boolean useNorverixApi = C_Properties.getProperty("tsa.use.norverix.api",
					String.valueOf(url.contains("kamusm"))).equalsIgnoreCase("true");

			C_Logger.info("Zaman Damgası Almak için Kullanılacak Parametreler...");
			C_Logger.info("Zaman Damgası Sunucusu : " + url);
			C_Logger.info("Kullanici Kodu         : " + userCode);
			C_Logger.info("Kullanici Parola       : " + "********");
			C_Logger.info("Norverix ZD-API Kullan  : " + useNorverixApi);

			C_TimeStampToken timeStampToken = null;

			if (useNorverixApi) {
				byte[] timeStampBytes = null;
				// This path parses tsa.username as an Integer, so a non-numeric value throws
				// NumberFormatException.
				if (tbsValue != null)
					timeStampBytes = C_TSUtil.getZDFromNORVERIX(
						tbsValue, url, Integer.valueOf(userCode), passWord);
				else
					timeStampBytes = C_TSUtil.getZDFromNORVERIX(
						tbsStream, url, Integer.valueOf(userCode), passWord);

				timeStampToken = new C_TimeStampToken(tsType, new C_DERObject(timeStampBytes));
			} else if (tbsValue != null) {
				timeStampToken = C_TSUtil.createTSTRequestReturnToken(tsType, tbsValue,
						url, userCode, passWord);
			} else
				timeStampToken = C_TSUtil.createTSTRequestReturnToken(tsType, tbsStream, url,
						userCode, passWord);

			// zaman damgasının imzasını kontrol et
			C_Logger.info("Zaman Damgasi Imzasi Kontrol Ediliyor...");
			C_SignedData tsSignedData = timeStampToken.getContent();

			// A token whose SignedData does not verify is rejected before anything is added.
			boolean verify = tsSignedData.verify();
			if (!verify) {
				C_Logger.info("Zaman Damgasi Imzasi Kontrolunde Sorun Var. Eklenemedi...");
				throw new Exception("Zaman Damgasi Imzasi Kontrolunde Sorun Var.");
			}

			T_TimeStampToken tstokenAttr = T_TimeStampToken.createFromTSToken(tsType,
					timeStampToken);

			addAttribute(tstokenAttr);
			return timeStampToken;
		} finally {decTabSpace();}
	}
	
	/**
	 * Collects the single value of every unsigned timestamp attribute into a new list. Failures
	 * are logged and that attribute is skipped.
	 */
	public Collection<C_TimeStampToken> getTimeStampTokens() {
		Collection<C_TimeStampToken> tstokens = new LinkedList<C_TimeStampToken>();
		if (unSignedAttrs != null)
			for (T_Attribute attribute : unSignedAttrs)
				if (attribute instanceof T_TimeStampToken) {
					T_TimeStampToken tst = (T_TimeStampToken)attribute;
					try {
						C_DEREncodable value = tst.getSingleAttrValue();
						tstokens.add((C_TimeStampToken)value);
					} catch (Exception e) {
						C_Logger.error(e);
					}
				}
		
		return tstokens;
	}
	
	/**
	 * Flattens the CRL/OCSP refs of every complete-revocation-refs attribute. Per-attribute errors
	 * are logged and skipped, so the list may be partial.
	 */
	public Collection<C_CrlOcspRef> getRevocationRefs() {
		Collection<C_CrlOcspRef> crlOcspRefs = new LinkedList<C_CrlOcspRef>();
		if (unSignedAttrs != null)
			for (T_Attribute attribute : unSignedAttrs)
				if (attribute instanceof T_CompleteRevocationRefs) {
					T_CompleteRevocationRefs crlOcspRef = (T_CompleteRevocationRefs)attribute;
					try {
						C_CompleteRevocationRefs value =
								(C_CompleteRevocationRefs)crlOcspRef.getSingleAttrValue();
						crlOcspRefs.addAll(value.getCrlOcspRefs());
					} catch (Exception e) {
						C_Logger.error(e);
					}
				}
		
		return crlOcspRefs;
	}
	
	/**
	 * Collects each revocation-values attribute's single value; errors are logged per attribute.
	 */
	public Collection<C_RevocationValues> getRevocationValues() {
		Collection<C_RevocationValues> revValues = new LinkedList<C_RevocationValues>();
		if (unSignedAttrs != null)
			for (T_Attribute attribute : unSignedAttrs)
				if (attribute instanceof T_RevocationValues) {
					T_RevocationValues certVals = (T_RevocationValues)attribute;
					try {
						revValues.add((C_RevocationValues)certVals.getSingleAttrValue());
					} catch (Exception e) {
						C_Logger.error(e);
					}
				}

		return revValues;
	}
	
	/**
	 * Flattens the certificate refs of every complete-certificate-refs attribute, in attribute
	 * order.
	 */
	public Collection<C_OtherCertID> getCertificateRefs() {
		Collection<C_OtherCertID> certRefs = new LinkedList<C_OtherCertID>();
		if (unSignedAttrs != null)
			for (T_Attribute attribute : unSignedAttrs)
				if (attribute instanceof T_CompleteCertificateRefs) {
					T_CompleteCertificateRefs certRef = (T_CompleteCertificateRefs)attribute;
					try {
						C_CompleteCertificateRefs value =
								(C_CompleteCertificateRefs)certRef.getSingleAttrValue();
						certRefs.addAll(value.getCertificateRefs());
					} catch (Exception e) {
						C_Logger.error(e);
					}
				}
		
		return certRefs;
	}
	
	/**
	 * Flattens the certificates held in every certificate-values attribute; errors are logged per
	 * attribute.
	 */
	public Collection<C_Certificate> getCertificateValues() {
		Collection<C_Certificate> certValues = new LinkedList<C_Certificate>();
		if (unSignedAttrs != null)
			for (T_Attribute attribute : unSignedAttrs)
				if (attribute instanceof T_CertificateValues) {
					T_CertificateValues certVals = (T_CertificateValues)attribute;
					try {
						C_CertificateValues value = 
								(C_CertificateValues)certVals.getSingleAttrValue();
						certValues.addAll(value.getCertValues());
					} catch (Exception e) {
						C_Logger.error(e);
					}
				}
		
		return certValues;
	}
	
	/**
	 * Returns each attribute's properties plus one extra "XMLGosterim" entry with the XML of the
	 * chosen set. A null set yields an empty list with no XML entry.
	 */
	public Collection<C_Pair<String, String>> getAttrsProperties(boolean signed) {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String,String>>();
		Collection<T_Attribute> attributes = signed ? signedAttrs : unSignedAttrs;
		
		if (attributes != null) {
			for (T_Attribute attr : attributes)
				properties.addAll(attr.getProperties());

			Element xml = C_Util.createNewDocument("XML");
			attributesToXML(xml, signed);
			properties.add(new C_Pair<String, String>("XMLGosterim",
					C_Util.xmlToString(xml)));
		}
		
		return properties;
	}

	/**
	 * Reads every field without null checks, so it needs a fully populated SignerInfo.
	 */
	@Override public Collection<C_Pair<String, String>> getProperties() {
		Collection<C_Pair<String, String>> properties = new LinkedList<C_Pair<String,String>>();
		
		properties.add(new C_Pair<String, String>("Versiyon", version.toString()));
		properties.add(new C_Pair<String, String>("İmzacı Belirteci", signerIdentifier.toString()));
		properties.add(new C_Pair<String, String>("Özet Algoritmasi", digestAlgorithm.getName()));
		properties.add(new C_Pair<String, String>("İmza Algoritmasi", signatureAlgorithm.getName()));
		properties.add(new C_Pair<String, String>("İmza Degeri", signature.toString()));
		properties.add(new C_Pair<String, String>("XMLGosterim", xmlRep()));
		
		return properties;
	}

	/**
	 * Lookup failures are logged, not thrown, so signingCert may still be null afterwards.
	 * Counter-signatures then get the same certificate collection, each with its own error
	 * logging.
	 */
	public void setSigningCert(Collection<C_Certificate> certificates) {
		try {
			findSigningCert(certificates, false);
		} catch (Exception e) {
			C_Logger.error(e);
		}
		
		Collection<C_CounterSignature> counterSignatures = getCounterSignatures();
		for (C_CounterSignature counterSignature : counterSignatures)
			try {
				counterSignature.setSigningCert(certificates);
			} catch (Exception e) {
				C_Logger.error(e);
			}
	}

	// - remove attributes (counter signatures)
	public boolean removeCounterSign(C_CounterSignature counterSignature) {
		if (unSignedAttrs != null) {
			T_CounterSignature attrCounterSignature =
					new T_CounterSignature(counterSignature);
			return unSignedAttrs.remove(attrCounterSignature);
		}
		
		return false;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isEST() {
		// ES-T is judged only by the presence of an unsigned 2.14 timestamp attribute.
		return getAttribute("1.2.840.113549.1.9.16.2.14", ATTR_UNSIGNED) != null;
	}

	/**
	 * Adds a 2.14 timestamp over the raw signature value if none exists. Indentation is restored
	 * on both the normal and the exception path before the exception is rethrown.
	 */
	public void convert_EST() throws Exception {
		C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
				+ " İmzasına ES-T için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

		incTabSpace();
		try {
			if (!isEST()) {
				C_Logger.info(getSigningCert().getSubjectName()
						+ " İmzasinda 'Imzalama Zaman Damgasi' Mevcut DEGIL...Ekleniyor...");

				addTimeStamp("1.2.840.113549.1.9.16.2.14", getSignature().getValue(),
						null);
				
				C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
						+ " İmzasina ES-T için Gerekli Olan 'Imzalama Zaman Damgasi' Eklendi.");
			}
			decTabSpace();
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESC() throws Exception {
		// Requires ES-T first. Both refs attributes must be present exactly once to return true;
		// neither present returns false, and exactly one present throws.
		if (!isEST()) return false;

		T_Attribute attrCompleteCertificateRefs =
			getAttribute("1.2.840.113549.1.9.16.2.21", ATTR_UNSIGNED);

		T_Attribute attrCompleteRevocationRefs =
			getAttribute("1.2.840.113549.1.9.16.2.22", ATTR_UNSIGNED);

		if (attrCompleteCertificateRefs == null && attrCompleteRevocationRefs == null)
			return false;

		if (attrCompleteCertificateRefs != null && attrCompleteRevocationRefs != null) {
			int numberOfAttribute =
				getNumberOfAttribute("1.2.840.113549.1.9.16.2.21", ATTR_UNSIGNED);

			C_Logger.doAssert(
				numberOfAttribute == 1,
				T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.21")
				+ " Niteliği 1 Adet Olması Lazım!...");
			
			numberOfAttribute =
				getNumberOfAttribute("1.2.840.113549.1.9.16.2.22", ATTR_UNSIGNED);
			
			C_Logger.doAssert(
				numberOfAttribute == 1,
				T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.22")
				+ " Niteliği 1 Adet Olması Lazım!...");

			return true;
		}

		String message = attrCompleteCertificateRefs != null
				? "CompleteCertificateRefs != null but CompleteRevocationRefs == null"
				: "CompleteCertificateRefs == null but CompleteRevocationRefs != null";
		C_Logger.error(message);
		throw new Exception(message);
	}

	/**
	 * Runs convert_EST first, then adds both complete-refs attributes built from this SignerInfo.
	 * If only one of the refs exists, isESC throws and the conversion fails.
	 */
	public void convert_ESC() throws Exception {
		try {
			C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
					+ " İmzasına ES-C için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

			incTabSpace();
			convert_EST();
			
			if (!isESC()) {
				C_Logger.info("[<<--Imzaya "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.21")
						+ " Niteligi Ekleniyor...");

				incTabSpace();
				C_CompleteCertificateRefs completeCertificateRefs =
						new C_CompleteCertificateRefs(this);
				
				C_Logger.debug(completeCertificateRefs.toString());
				addAttribute(
					new T_CompleteCertificateRefs(completeCertificateRefs),
					ATTR_UNSIGNED);
				
				decTabSpace();
				C_Logger.info("]>>--Imzaya "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.21")
						+ " Niteligi Eklendi.");

				C_Logger.info("[<<--Imzaya "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.22")
						+ " Niteligi Ekleniyor...");

				incTabSpace();
				C_CompleteRevocationRefs completeRevocationRefs =
						new C_CompleteRevocationRefs(this);
				
				C_Logger.debug(completeRevocationRefs.toString());
				addAttribute(
					new T_CompleteRevocationRefs(completeRevocationRefs),
					ATTR_UNSIGNED);
				
				decTabSpace();
				C_Logger.info("]>>--Imzaya "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.22")
						+ " Niteligi Eklendi.");
			}

			decTabSpace();
			C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
					+ " İmzasına ES-C için Gerekli Nitelikler Kontrol Edildi / Eklendi.");
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESX_Type_1() throws Exception {
		// True only when ES-C holds and an unsigned ETSEscTimeStamp (2.25) attribute exists.
		if (!isESC()) return false;

		T_Attribute attrETSEscTimeStamp =
			getAttribute("1.2.840.113549.1.9.16.2.25", ATTR_UNSIGNED);

		return attrETSEscTimeStamp != null;
	}
	
	/**
	 * t(ESC) <sign-value,sig-tst,cert-refs,rev-refs>
	 * @throws Exception
	 */
	public byte[] calculateTBSValueForESCTimeStamp() throws Exception {
		// Concatenates the raw signature value with the untagged encodings of the 2.14, 2.21 and
		// 2.22 attributes, in that order. Each must exist; convert_ESX_Type_1 calls convert_ESC
		// first so they do.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(getSignature().getValue());                        // sign-value
		baos.write(getAttribute("1.2.840.113549.1.9.16.2.14",         // sig-tst
				ATTR_UNSIGNED).encodeDERWithNoTag());

		baos.write(getAttribute("1.2.840.113549.1.9.16.2.21",
				ATTR_UNSIGNED).encodeDERWithNoTag());

		baos.write(getAttribute("1.2.840.113549.1.9.16.2.22",
				ATTR_UNSIGNED).encodeDERWithNoTag());
		
		return baos.toByteArray();
	}
	
	/**
	 *  ESXType1 Timestamp
	 * @throws Exception
	 */
	public void convert_ESX_Type_1() throws Exception {
		// Runs convert_ESC, then stamps the concatenated ES-C data as a 2.25 attribute if none
		// exists. The exception path restores indentation and rethrows.
		C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
				+ " İmzasına ES-X-Type_1 için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

		incTabSpace();
		try {
			convert_ESC();

			if (!isESX_Type_1()) {
				C_Logger.info(getSigningCert().getSubjectName()
						+ " İmzasinda 'ETSEscTimeStamp' Mevcut DEGIL...Ekleniyor...");
				
				addTimeStamp("1.2.840.113549.1.9.16.2.25",
						calculateTBSValueForESCTimeStamp(),
						null);

				C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
						+ " İmzasina ES-X-Type_1 için Gerekli Olan 'ETSEscTimeStamp' Eklendi.");
			}
			decTabSpace();
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESX_Type_2() throws Exception {
		// True only when ES-C holds and an unsigned ETSCertCRLTimestamp (2.26) attribute exists.
		if (!isESC()) return false;

		T_Attribute attrETSCertCRLTimestamp =
			getAttribute("1.2.840.113549.1.9.16.2.26", ATTR_UNSIGNED);

		return attrETSCertCRLTimestamp != null;
	}
	
	/**
	 * Complete Certificate Refs
	 * Complete Revocation Refs
	 * @throws Exception
	 */
	public byte[] calculateTBSValueForCertCRLTimestamp() throws Exception {
		// Concatenates the untagged encodings of the two refs attributes; both must exist, which
		// convert_ESX_Type_2 ensures through convert_ESC.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(getAttribute("1.2.840.113549.1.9.16.2.21",
			ATTR_UNSIGNED).encodeDERWithNoTag());
		baos.write(getAttribute("1.2.840.113549.1.9.16.2.22",
			ATTR_UNSIGNED).encodeDERWithNoTag());

		return baos.toByteArray();
	}
	
	/**
	 * ESXType2 Timestamp
	 * @throws Exception
	 */
	public void convert_ESX_Type_2() throws Exception {
		// Runs convert_ESC, then stamps the refs data as a 2.26 attribute if none exists.
		C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
				+ " İmzasına ES-X-Type_2 için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

		incTabSpace();
		try {
			convert_ESC();

			if (!isESX_Type_2()) {
				C_Logger.info(getSigningCert().getSubjectName()
						+ " İmzasinda 'ETSCertCRLTimestamp' Mevcut DEGIL...Ekleniyor...");

				addTimeStamp("1.2.840.113549.1.9.16.2.26",
						calculateTBSValueForCertCRLTimestamp(), null);
				
				C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
						+ " İmzasina ES-X-Type_2  için Gerekli Olan 'ETSCertCRLTimestamp' Eklendi.");
			}
			decTabSpace();
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESXLong() throws Exception {
		// Requires ES-C. Both values attributes must be present exactly once to return true;
		// neither returns false, and only one throws.
		if (!isESC()) return false;

		T_Attribute attrCertificateValues =
			getAttribute("1.2.840.113549.1.9.16.2.23", ATTR_UNSIGNED);

		T_Attribute attrRevocationValues =
			getAttribute("1.2.840.113549.1.9.16.2.24", ATTR_UNSIGNED);

		if (attrCertificateValues == null && attrRevocationValues == null)
			return false;

		if (attrCertificateValues != null && attrRevocationValues != null) {
			int numberOfAttribute =
				getNumberOfAttribute("1.2.840.113549.1.9.16.2.23", ATTR_UNSIGNED);
			
			C_Logger.doAssert(
				numberOfAttribute == 1,
				T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.23")
				+ " Niteliği 1 Adet Olması Lazım!...");

			numberOfAttribute =
				getNumberOfAttribute("1.2.840.113549.1.9.16.2.24", ATTR_UNSIGNED);
			
			C_Logger.doAssert(
				numberOfAttribute == 1,
				T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.24")
				+ " Niteliği 1 Adet Olması Lazım!...");

			return true;
		}

		String message = attrCertificateValues != null
				? "CertificateValues != null but RevocationValues == null"
				: "CertificateValues == null but RevocationValues != null";

		C_Logger.error(message);
		throw new Exception(message);
	}

	/**
	 * Runs convert_ESC, then builds the certificate values and revocation values from the existing
	 * refs attributes, in the refs' order, and adds both as unsigned attributes.
	 */
	public void convert_ESXLong() throws Exception {
		C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
				+ " İmzasına ES-X Long için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

		incTabSpace();
		try {
			convert_ESC();

			if (!isESXLong()) {
				C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
						+ " Imzasina " + T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.23")
						+ " Niteligi Ekleniyor...");

				incTabSpace();
				C_Logger.info("Imzaya "
					+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.21")
					+ " Niteliginde Bulunan Sertifikalar Ayni Sirada Eklenecek...");

				T_CompleteCertificateRefs completeCertificateRefs =
					(T_CompleteCertificateRefs)getAttribute(
						"1.2.840.113549.1.9.16.2.21",
						ATTR_UNSIGNED);

				// convert_ESC has just ensured the refs exist, so this assertion guards only the
				// cast input.
				C_Logger.doAssert(completeCertificateRefs != null);

				C_CompleteCertificateRefs completeCertificateRefsValue =
					(C_CompleteCertificateRefs)completeCertificateRefs.getSingleAttrValue();

				C_CertificateValues certificateValues =
						new C_CertificateValues(completeCertificateRefsValue);

				C_Logger.debug(certificateValues.toString());

				addAttribute(new T_CertificateValues(certificateValues), ATTR_UNSIGNED);

				decTabSpace();
				C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
						+ " Imzasina "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.23")
						+ " Niteligi Eklendi.");

				C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
						+ " Imzasina "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.24")
						+ " Niteligi Ekleniyor...");

				incTabSpace();

				C_Logger.info("Imzaya "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.22")
						+ " Niteliginde Bulunan Iptaller Ayni Sirada Eklenecek...");

				T_CompleteRevocationRefs completeRevocationRefs =
					(T_CompleteRevocationRefs)getAttribute(
						"1.2.840.113549.1.9.16.2.22",
						ATTR_UNSIGNED);

				C_Logger.doAssert(completeRevocationRefs != null);

				C_CompleteRevocationRefs completeRevocationRefsValue =
					(C_CompleteRevocationRefs)completeRevocationRefs.getSingleAttrValue();

				C_RevocationValues revocationValues =
						new C_RevocationValues(completeRevocationRefsValue);

				C_Logger.debug(revocationValues.toString());
				addAttribute(new T_RevocationValues(revocationValues), ATTR_UNSIGNED);

				decTabSpace();
				C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
						+ " Imzasina "
						+ T_Attribute.getAttrName("1.2.840.113549.1.9.16.2.24")
						+ " Niteligi Eklendi.");
			}

			decTabSpace();
			C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
					+ " İmzasına ES-X Long için Gerekli Nitelikler Kontrol Edildi / Eklendi.");
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESXLong_Type_1() throws Exception {
		// True only when ES-X Long holds and an ETSEscTimeStamp (2.25) attribute exists.
		if (!isESXLong()) return false;
		
		return getAttribute("1.2.840.113549.1.9.16.2.25", ATTR_UNSIGNED) != null;
	}
	
	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public boolean isESA() throws Exception {
		// Requires ES-X Long and an unsigned ETSArchiveTimestamp (2.27) attribute.
		return isESXLong() &&
				getAttribute("1.2.840.113549.1.9.16.2.27", ATTR_UNSIGNED) != null;
	}

	// ------------------------------------------------------------------------
	// ------------------------------------------------------------------------
	public void convert_Archive(C_SignedData signedData) throws Exception {
		// Runs convert_ESXLong, then always requests a 2.48 archive timestamp over the archive
		// data built with the existing attributes included. There is no presence check, so each
		// call adds another such attribute.
		C_Logger.info("[<<-- " + getSigningCert().getSubjectName()
				+ " İmzasına Arşiv için Gerekli Nitelikler Kontrol Ediliyor / Ekleniyor...");

		incTabSpace();
		try {
			convert_ESXLong();

			C_Logger.info("]>>-- İmzada ETSArchiveTimestampV2 mevcut değil...Ekleyelim...");

			// The stream is closed in the finally even when the timestamp request fails.
			InputStream tbsStream = calculateTBSValueForArchive5126(signedData, false);
			try {
				addTimeStamp("1.2.840.113549.1.9.16.2.48", null, tbsStream);
			} finally {
				tbsStream.close();
			}

			decTabSpace();
			C_Logger.info("]>>-- " + getSigningCert().getSubjectName()
					+ " İmzasindaki Arşiv için Gerekli Nitelikler Kontrol Edildi / Eklendi.");
		} catch (Exception e) {
			decTabSpace();
			C_Logger.error(C_Logger.getMessage(e));

			throw e;
		}
	}

	/**
	 * Arşiv zaman damgası için imzalanacak veri:
	 * (<content><sigcerts><sigcrls><signerInfo alanları>), geçici dosya üzerinden okunur.
	 */
	public InputStream calculateTBSValueForArchive5126(C_SignedData signedData,
			boolean excludeArhciveAttribute) throws Exception {

		// The data goes to a temporary file in the user home directory, or in "." when that
		// property is unset. The file is registered with the garbage collector and marked
		// delete-on-exit, and the caller must close the returned stream.
		File tmpFile = File.createTempFile("eContent", "arc",
				new File(System.getProperty("user.home", ".")));
		C_GarbageCollector.putToTrash(tmpFile.getAbsolutePath());
		tmpFile.deleteOnExit();
		
		// Writes the content DER, then the certificates and CRLs if present, then the untagged
		// SignerInfo fields. This order defines the hashed bytes, so it must match on signing and
		// on verification.
		BufferedOutputStream bas = new BufferedOutputStream(new FileOutputStream(tmpFile), 2048);

		// 1. içerik der kodlanmış olarak yazılır
		signedData.getEncapContentInfo().writeDEREncodedWithContent(bas);
		// 2. signed data'nın sertifikaları varsa yaz
		if (signedData.getCertificates() != null)
			bas.write(signedData.encodeCertificates());
		// 3. signedData'nın crl leri varsa yaz
		if (signedData.getCrls() != null)
			bas.write(signedData.encodeCRLs());

		// 4. SignerInfo alanları (etiketsiz)
		bas.write(_encodeDER(false, excludeArhciveAttribute));

		// Closed before reopening so all buffered bytes reach the file before it is read back.
		bas.close();
		return new BufferedInputStream(new FileInputStream(tmpFile), 2048);
	}
	
	// -----------------------------------------------------------------------
	// -----------------------------------------------------------------------
	/**
	 * Açık anahtarı, imzalı nitelikleri ve imza değerini dosyalara yazar.
	 */
	public void PChandleSignature(PublicKey signerPublicKey,
			C_EncapsulatedContentInfo encapContentInfo) throws Exception {
		
		// Writes the encoded public key, the SET-encoded signed attributes when present, and the
		// raw signature value to three fixed file paths. No verification result is produced.
		ByteArrayInputStream bais = new ByteArrayInputStream(
			signerPublicKey.getEncoded());

		OutputStream fileOs = new FileOutputStream("d:\\abd\\key.data");
		C_Util.fromIStoOS(bais, fileOs, true);
		fileOs.close();
		
		Signature verifier = Signature.getInstance(
				signatureAlgorithm.getName(digestAlgorithm));
		verifier.initVerify(signerPublicKey);

		if (signedAttrs != null) {
			C_Logger.info("İmzalı Nitelikleri Kullanarak Doğrula");

			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for (T_Attribute attribute : signedAttrs)
				tmp.write(attribute.encodeDER());

			// Same SET encoding that handleSignature feeds to the verifier.
			byte[] derBytes = TagWithSET(tmp.toByteArray());

			bais = new ByteArrayInputStream(derBytes);

			fileOs = new FileOutputStream("d:\\abd\\signedattrs.data");
			C_Util.fromIStoOS(bais, fileOs, true);
			fileOs.close();
		}
		
		bais = new ByteArrayInputStream(signature.getValue());
		fileOs = new FileOutputStream("d:\\abd\\signature.data");
		C_Util.fromIStoOS(bais, fileOs, true);
		fileOs.close();
	}
	
	/**
	 * Açık anahtarı, imzalı nitelikleri ve imza değerini çalışma dizinindeki dosyalara yazar.
	 */
	public void UXhandleSignature(PublicKey signerPublicKey,
			C_EncapsulatedContentInfo encapContentInfo) throws Exception {
		
		// Same three outputs as PChandleSignature, written to files relative to the working
		// directory.
		ByteArrayInputStream bais = new ByteArrayInputStream(
			signerPublicKey.getEncoded());

		OutputStream fileOs = new FileOutputStream("./Xkey.data");
		C_Util.fromIStoOS(bais, fileOs, true);
		fileOs.close();
		
		Signature verifier = Signature.getInstance(
				signatureAlgorithm.getName(digestAlgorithm));
		verifier.initVerify(signerPublicKey);

		if (signedAttrs != null) {
			C_Logger.info("İmzalı Nitelikleri Kullanarak Doğrula");

			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for (T_Attribute attribute : signedAttrs)
				tmp.write(attribute.encodeDER());

			byte[] derBytes = TagWithSET(tmp.toByteArray());

			bais = new ByteArrayInputStream(derBytes);

			fileOs = new FileOutputStream("./Xsignedattrs.data");
			C_Util.fromIStoOS(bais, fileOs, true);
			fileOs.close();
		}
		
		bais = new ByteArrayInputStream(signature.getValue());
		fileOs = new FileOutputStream("./Xsignature.data");
		C_Util.fromIStoOS(bais, fileOs, true);
		fileOs.close();
	}

}
