/*
 * Holds the revocation data for a signature and moves it between DER, XML and reference-based
 * lookup. The data is kept as optional lists of CRLs and basic OCSP responses, plus one
 * other-values item. An instance is built in one of two ways: by parsing a DER SEQUENCE of
 * context-tagged [0], [1] and [2] entries, or by fetching each CRL and OCSP response named in a
 * set of revocation references from the shared stores. encodeDER writes the same tagged layout
 * back. The get methods search the held lists by matching a reference's issuer, time and hash, and
 * treat a null list as empty.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_OtherHash;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_Name;
import tr.com.cs.signer.crl.C_CRLListID;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.crl.C_CrlIdentifier;
import tr.com.cs.signer.crl.C_CrlOcspRef;
import tr.com.cs.signer.crl.C_CrlValidatedID;
import tr.com.cs.signer.crl.C_OtherRevRefs;
import tr.com.cs.signer.crl.C_OtherRevVals;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_GENERALIZED_TIME;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.ocsp.C_Ocsp;
import tr.com.cs.signer.ocsp.C_OcspIdentifier;
import tr.com.cs.signer.ocsp.C_OcspListID;
import tr.com.cs.signer.ocsp.C_OcspResponsesID;
import tr.com.cs.signer.ocsp.C_ResponderID;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_RevocationValues extends C_DEREncodable {
	/**
	 * Each of these three fields is null until it is parsed, built or first added to. A null field
	 * is left out of DER and XML output, while an empty list is still written.
	 */
	Collection<C_CertificateList> crlVals;
	Collection<C_BasicOCSPResponse> ocspVals;
	C_OtherRevVals otherRevVals;

	/**
	 * Searches only revocationLists, not this object's crlVals. It returns the first CRL that
	 * passes three checks: its issuer common name matches the reference, its publish date equals
	 * the referenced issue time, and its digest over its own DER encoding equals the referenced
	 * hash. If nothing matches, including for an empty collection, it logs an error and returns
	 * null.
	 */
	public C_CertificateList getCRLFor(C_CrlValidatedID crlValidatedID, Collection<C_CertificateList> revocationLists) throws Exception {
		// The tab-space level is raised here and lowered in the finally block, so it stays
		// balanced even when a digest or comparison throws.
		incTabSpace();
		try {
			C_CrlIdentifier crlIdentifier = crlValidatedID.getCrlIdentifier();
			C_Logger.info(crlIdentifier.toString() + " Ait Iptal Listesi Sistemde Araniyor!...");
			C_Name crlissuer = crlIdentifier.getCrlissuer();
			C_OtherHash crlHash = crlValidatedID.getCrlHash();

			// When the reference carries its own hash algorithm, that algorithm replaces the SHA-1
			// default, so the digest below is computed the same way as the stored hash.
			C_AlgorithmIdentifier digestAlgoritm = new C_AlgorithmIdentifier("1.3.14.3.2.26");// SHA-1
			if (crlHash.getOtherHash() != null) {
				digestAlgoritm = crlHash.getOtherHash().hashAlgorithm;
			}

			for (C_CertificateList certificateList : revocationLists) {
				// The cheap checks come first, so the digest of a whole CRL is computed only for
				// candidates whose issuer and issue time already match.
				if (crlissuer.commonName().equals(certificateList.getIssuer().commonName())) {
					// veren eslesti simdi tarih kontrol edelim sonra hashde bakariz
					if (crlIdentifier.getCrlIssuedTime().compareTo(certificateList.getPublishDate()) == 0) {
						// veren ve yayinlama tarihi esledi;
						C_OtherHash otherHash = new C_OtherHash(digestAlgoritm, new T_OCTETSTRING(C_Util.computeDigest(digestAlgoritm
								.getName(), certificateList.encodeDER())));

						if (crlHash.compareTo(otherHash) == 0) {
							return certificateList;
						}
					}
				}
			}
			C_Logger.error(crlIdentifier.toString() + " Ait Iptal Listesi Mevcut DEGIL!...");
			return null;
		} finally {
			decTabSpace();
			
		}
	}

	/**
	 * Searches full OCSP responses, unwrapping each one to its basic response. When ocspRepHash is
	 * given, the match is by the digest of the basic response's DER alone, and responderID and
	 * producedAt are used only in the error text. When ocspRepHash is null, both the responder ID
	 * and the produced-at time must compare equal. It throws instead of returning null when
	 * nothing matches, so an empty collection always throws.
	 */
	public static C_BasicOCSPResponse findOCSP(C_ResponderID responderID, T_GENERALIZED_TIME producedAt, C_OtherHash ocspRepHash,
			Collection<C_OCSPResponse> ocspResponses) throws Exception {
		for (C_OCSPResponse ocspResponse : ocspResponses) {
			C_BasicOCSPResponse basicOCSPResponse = C_Ocsp.getBasicOCSPResponse(ocspResponse);

			if (ocspRepHash != null) {
				// Falls back to SHA-1 when the reference hash carries no algorithm of its own, as for CRLs.
				C_AlgorithmIdentifier digestAlgoritm = new C_AlgorithmIdentifier("1.3.14.3.2.26");// SHA-1

				if (ocspRepHash.getOtherHash() != null) {
					digestAlgoritm = ocspRepHash.getOtherHash().hashAlgorithm;
				}

				C_OtherHash otherHash = new C_OtherHash(digestAlgoritm, new T_OCTETSTRING(C_Util.computeDigest(digestAlgoritm.getName(),
						basicOCSPResponse.encodeDER())));

				if (ocspRepHash.compareTo(otherHash) == 0) {
					return basicOCSPResponse;
				}
			} else {
				// Example: two responses from the same responder are produced at times T1 and T2.
				// Passing T2 makes the first fail the time check, so the second is returned.
				if ((basicOCSPResponse.getTbsResponseData().getResponderID().compareTo(responderID) == 0)
						&& (basicOCSPResponse.getTbsResponseData().getProducedAt().compareTo(producedAt) == 0)) {
					return basicOCSPResponse;
				}
			}
		}
		throw new Exception("Responder : " + responderID.toString() + ", ProducedAt : " + producedAt.toString()
				+ " De\u011ferine E\u015f bir OCSP Bulunamad\u0131!...");
	}
	/**
	 * Uses the same matching and the same exception as findOCSP, but works on basic responses that
	 * are already unwrapped, so no C_Ocsp conversion is done. getRevocationOCSP searches through
	 * this variant.
	 */
	public static C_BasicOCSPResponse findOCSPFromBasicOCSPResponses(C_ResponderID responderID, T_GENERALIZED_TIME producedAt, C_OtherHash ocspRepHash,
			Collection<C_BasicOCSPResponse> basicOCSPResponses) throws Exception {
		for (C_BasicOCSPResponse basicOCSPResponse : basicOCSPResponses) {
			if (ocspRepHash != null) {
				C_AlgorithmIdentifier digestAlgoritm = new C_AlgorithmIdentifier("1.3.14.3.2.26");// SHA-1
				if (ocspRepHash.getOtherHash() != null) {
					digestAlgoritm = ocspRepHash.getOtherHash().hashAlgorithm;
				}
				C_OtherHash otherHash = new C_OtherHash(digestAlgoritm, new T_OCTETSTRING(C_Util.computeDigest(digestAlgoritm.getName(),
						basicOCSPResponse.encodeDER())));
				if (ocspRepHash.compareTo(otherHash) == 0) {
					return basicOCSPResponse;
				}
			} else {
				if ((basicOCSPResponse.getTbsResponseData().getResponderID().compareTo(responderID) == 0)
						&& (basicOCSPResponse.getTbsResponseData().getProducedAt().compareTo(producedAt) == 0)) {
					return basicOCSPResponse;
				}
			}
		}
		throw new Exception("Responder : " + responderID.toString() + ", ProducedAt : " + producedAt.toString()
				+ " De\u011ferine E\u015f bir OCSP Bulunamad\u0131!...");
	}
	/**
	 * Creates an empty holder to be filled with add and set; all three fields stay null until
	 * then.
	 */
	public C_RevocationValues() {
	}

	/**
	 * Expects a SEQUENCE whose children are context-specific entries: [0] is an explicit SEQUENCE
	 * of CRLs, [1] is an explicit SEQUENCE of basic OCSP responses, and [2] holds other values, of
	 * which only the first child is read. Any entry may be absent, which leaves its field null.
	 */
	public C_RevocationValues(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);

		Iterator<C_DERObject> it = derObject.getChildrenIt();
		while (it.hasNext()) {
			C_DERObject nextObject = (C_DERObject) it.next();
			C_Logger.doAssert(nextObject.getTClass() == 128);// context specific
			// varsayim 0 dan basliyor degistir gerekirse!...

			if (nextObject.getTagno() == 0) {// CRL
				nextObject = (C_DERObject) nextObject.getChildrenIt().next();
				C_Logger.doAssert(nextObject.getTagno() == 16);
				// A fresh list is assigned each time this tag is seen, so if [0] appears twice
				// only the CRLs of the last one are kept.
				crlVals = new LinkedList<C_CertificateList>();
				for (Iterator<C_DERObject> nit = nextObject.getChildrenIt(); nit.hasNext();) {
					C_CertificateList certificateList = new C_CertificateList(nit.next());
					crlVals.add(certificateList);
				}
			}
			if (nextObject.getTagno() == 1) {// OCSP
				nextObject = (C_DERObject) nextObject.getChildrenIt().next();
				C_Logger.doAssert(nextObject.getTagno() == 16);
				ocspVals = new LinkedList<C_BasicOCSPResponse>();
				for (Iterator<C_DERObject> nit = nextObject.getChildrenIt(); nit.hasNext();) {
					ocspVals.add(new C_BasicOCSPResponse(nit.next()));
				}
			}
			if (nextObject.getTagno() == 2) {// Diger
				Iterator<C_DERObject> nit = nextObject.getChildrenIt();
				// An empty [2] leaves otherRevVals null rather than failing.
				if(nit.hasNext()){
					otherRevVals = new C_OtherRevVals(nit.next());
				}
			}
		}
	}

	@Override
	public byte[] encodeDER() throws Exception {		
		// Writes the parts in [0], [1], [2] order, the order the DER constructor reads. Each part
		// is explicitly tagged, and the list contents are wrapped in their own SEQUENCE. The
		// result is one outer SEQUENCE, which is empty when all three fields are null.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		if (crlVals != null) {
			ByteArrayOutputStream crls = new ByteArrayOutputStream();
			for (C_CertificateList clist : crlVals) {
				crls.write(clist.encodeDER());
			}
			baos.write(C_DERUtil.encode(128,32,0,TagWithSEQUENCE(crls.toByteArray())));
		}
		if (ocspVals != null) {
			ByteArrayOutputStream ocsps = new ByteArrayOutputStream();
			for (C_BasicOCSPResponse ocsp : ocspVals) {
				ocsps.write(ocsp.encodeDER());
			}
			baos.write(C_DERUtil.encode(128,32,1,TagWithSEQUENCE(ocsps.toByteArray())));
		}
		if(otherRevVals != null){
			baos.write(C_DERUtil.encode(128,32,2,otherRevVals.encodeDER()));
		}
		
		return TagWithSEQUENCE(baos.toByteArray());
	}

	@Override
	public void toXML(Node parentXML) {
		// The lists go under CrlVals and OcspVals child elements, while the other values are added
		// directly under this element. A list that is empty but not null still produces its empty
		// wrapper element.
		Element thisXML = createThisXML(parentXML);

		if (crlVals != null) {
			Element certListXML = C_Util.createChild(thisXML, "CrlVals");
			for (C_CertificateList certList : crlVals) {
				certList.toXML(certListXML);
			}
		}
		if (ocspVals != null) {
			Element ocspXML = C_Util.createChild(thisXML, "OcspVals");
			for (C_BasicOCSPResponse ocsp : ocspVals) {
				ocsp.toXML(ocspXML);
			}
		}
		
		if(otherRevVals != null){
			otherRevVals.toXML(thisXML);
		}
	}
	
	/**
	 * Passes an empty list when crlVals is null, so a missing list ends in getCRLFor's logged miss
	 * and a null return.
	 */
	public C_CertificateList getRevocationCRL(C_CrlValidatedID crlValidatedID) throws Exception {
		C_CertificateList certificateList = getCRLFor(crlValidatedID, crlVals != null ? crlVals : new LinkedList<C_CertificateList>());
		return certificateList;
	}
	/**
	 * Unlike the CRL lookup, this throws when nothing matches, so the second log line is reached
	 * only on success.
	 */
	public C_BasicOCSPResponse getRevocationOCSP(C_ResponderID responderID, T_GENERALIZED_TIME producedAt, C_OtherHash ocspRepHash) throws Exception {
		C_Logger.info(responderID.toString() + " Icin " + producedAt + " Tarihli OCSP Iptal Degerleri Icerisinde Araniyor...");
		C_BasicOCSPResponse basicOCSPResponse = C_RevocationValues.findOCSPFromBasicOCSPResponses(
				responderID, producedAt, ocspRepHash, ocspVals != null ? ocspVals : new LinkedList<C_BasicOCSPResponse>());
		C_Logger.info(responderID.toString() + " Icin " + producedAt + " Tarihli OCSP Iptal Degerleri Icerisinde Bulundu.");
		return basicOCSPResponse;
	}

	// C_CompleteRevocationRefs den bu nesnenin (RevocationValues) olusturur.
	public C_RevocationValues(C_CompleteRevocationRefs completeRevocationRefs) throws Exception {
		// revocation validation of certificates
		// iptal dogrulamasi sertifikalarin
		Collection<C_CrlOcspRef> crlOcspRefs = completeRevocationRefs.getCrlOcspRefs();

		// Both lists start empty rather than null, so an object built this way always encodes [0]
		// and [1], even when no reference names a CRL or OCSP response.
		crlVals = new LinkedList<C_CertificateList>();
		ocspVals = new LinkedList<C_BasicOCSPResponse>();

		// sadece referansdaki crl ocsp degerleri aliniyor digerleri yok
		for (C_CrlOcspRef crlOcspRef : crlOcspRefs) {
			// CRL lerden
			C_CRLListID crlids = crlOcspRef.getCrlids();
			if (crlids != null) {
				Collection<C_CrlValidatedID> crlValidatedIDs = crlids.getCrlValidatedIDs();
				for (C_CrlValidatedID crlValidatedID : crlValidatedIDs) {
					C_CrlIdentifier crlIdentifier = crlValidatedID.getCrlIdentifier();
					// Each referenced CRL is fetched from the shared CRL store by its identifier
					// alone; the reference's CRL hash is not passed to the store.
					C_CertificateList certificateList = C_CRLStore.getInstance().getCRLFor(crlIdentifier);
					crlVals.add(certificateList);
					C_Logger.info(certificateList.toString()+" Iptal De\u011feri Eklendi...");
				}
			}
			// OCSP lerden
			C_OcspListID ocspids = crlOcspRef.getOcspids();
			if (ocspids != null) {
				Collection<C_OcspResponsesID> ocspResponsesIDs = ocspids.getOcspResponses();
				for (C_OcspResponsesID ocspResponsesID : ocspResponsesIDs) {
					C_OcspIdentifier ocspIdentifier = ocspResponsesID.getOcspIdentifier();
					C_Logger.info(ocspIdentifier.getOcspResponderID().toString()+" Icin " + ocspIdentifier.getProducedAt() + " Tarihli OCSP Sistemden Aliniyor...");
					// Passes the responder, the produced-at time and the reference hash to the
					// shared OCSP store. The order of crlOcspRefs and of their entries sets the
					// order of ocspVals.
					C_BasicOCSPResponse basicOCSPResponse = C_OCSPStore.getInstance().findOCSP(
							ocspIdentifier.getOcspResponderID(), ocspIdentifier.getProducedAt(), ocspResponsesID.getOcspRepHash());
					C_Logger.info(ocspIdentifier.getOcspResponderID().toString()+" Icin " + ocspIdentifier.getProducedAt() + " Tarihli OCSP Sistemden Bulundu.");
					ocspVals.add(basicOCSPResponse);
					C_Logger.info(basicOCSPResponse.toString()+" Iptal De\u011feri Eklendi...");
				}
			}

			// diger
			C_OtherRevRefs otherRev = crlOcspRef.getOtherRev();
			if (otherRev != null) {
				C_Logger.doAssert(false, " BU DURUM HENUZ ELE ALINMADI!...");
			}
		}
		
		// Runs only after every reference has been resolved, because it empties the shared OCSP
		// store that the lookups above read. The responses already fetched stay in ocspVals.
		C_OCSPStore.getInstance().clearOCSPStore();
	}
	/**
	 * Creates the list on first use and does not check for duplicates, so adding the same CRL
	 * twice encodes it twice.
	 */
	public void add(C_CertificateList certificateList){
		if(crlVals == null){
			crlVals = new LinkedList<C_CertificateList>();
		}
		crlVals.add(certificateList);
	}
	public void add(C_BasicOCSPResponse basicOCSPResponse){
		if(ocspVals == null){
			ocspVals = new LinkedList<C_BasicOCSPResponse>();
		}
		ocspVals.add(basicOCSPResponse);
	}
	public Collection<C_CertificateList> getCrlVals() {
		return crlVals;
	}
	public Collection<C_BasicOCSPResponse> getOcspVals() {
		return ocspVals;
	}
	public void set(C_OtherRevVals otherRevVals) {
		this.otherRevVals = otherRevVals;
	}
	public C_OtherRevVals getOtherRevVals() {
		return otherRevVals;
	}

}
