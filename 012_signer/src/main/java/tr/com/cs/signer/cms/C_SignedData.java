/*
 * Reads, builds, writes and signs a CMS SignedData value: version, a SET of digest algorithms, the
 * encapsulated content, optional [0] certificates and [1] CRLs, and a SET of signer infos. Two
 * constructors parse it, one from a DER stream and one from an already parsed DER tree. A third
 * constructor starts an empty structure around given content. signCommon adds a new signer: it
 * builds the signed attributes, then gets the signature either from a local JCA Signature or by
 * sending the DER SET of attributes to a server URL. verify, encodeDER and writeDEREncoded each
 * walk the shared collections in field order. The certificates and crls fields stay null until the
 * data holds them or something adds them, while every constructor creates digestAlgorithms and
 * signerInfos.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_ContentType;
import tr.com.cs.signer.attr.type.T_MessageDigest;
import tr.com.cs.signer.attr.type.T_SignaturePolicyIdentifier;
import tr.com.cs.signer.attr.type.T_SigningCertificateV2;
import tr.com.cs.signer.attr.type.T_SigningTime;
import tr.com.cs.signer.attr.value.C_CounterSignature;
import tr.com.cs.signer.attr.value.C_ESSSigningCertificateV2;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_ESSCertIDV2;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.C_DerIndefLenConverter;
import tr.com.cs.signer.der.I_PreEncoding;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;
import tr.com.cs.signer.util.I_Properties;

/**
 * Each SignedData field is held in its own member. The encode helpers produce the bytes for one
 * field each, and both encodeDER and getDERContentLength are built from those same helpers.
 */
public class C_SignedData extends C_DEREncodable implements I_PreEncoding, I_Properties {

	/**
	 * Filled from the parsed INTEGER, or set to SIGNEDDATAVERSION when a new structure is built
	 * around content.
	 */
	T_INTEGER version;
	/**
	 * As a LinkedHashSet this keeps insertion order and drops an algorithm equal to one already
	 * present, so the encoded SET lists each algorithm once, in the order first added.
	 */
	Collection<C_AlgorithmIdentifier> digestAlgorithms;
	C_EncapsulatedContentInfo encapContentInfo;
	
	/**
	 * Null means the optional [0] field is absent. Parsing fills a LinkedHashSet in stream order,
	 * while addCertificate creates a TreeSet, whose order follows compareTo.
	 */
	Collection<C_Certificate> certificates;
	/**
	 * Null means the optional [1] field is absent. Once created it is a LinkedHashSet in insertion
	 * order.
	 */
	Collection<C_CertificateList> crls;
	
	/**
	 * A LinkedList keeps signers in stream or insertion order. Unlike the sets, it does not drop
	 * duplicates.
	 */
	Collection<C_SignerInfo> signerInfos;
	
	/**
	 * The version written into every SignedData created by the content constructor. Parsed data
	 * keeps whatever version the input carried.
	 */
	private static final int SIGNEDDATAVERSION = 3;

	/***********************************************************************
	 * Create a C_SignedData from an InputStream that contains a DER-encoded 
	 * SignedData type.
	 * @param is
	 * @throws Exception
	 */
	public C_SignedData(InputStream is) throws Exception {

		digestAlgorithms = new LinkedHashSet<C_AlgorithmIdentifier>();
		signerInfos = new LinkedList<C_SignerInfo>();

		C_Logger.info("[<<--Imzali Veri Okunuyor...");

		// Universal tag 16 is SEQUENCE. The outer object and the version are read with the second
		// argument true, which sets them apart from the later objects read from the same stream.
		C_DERObject signedDateDER = new C_DERObject(is, true);
		C_Logger.doAssert( signedDateDER.getTagno() == 16,
		"C_SignedData should start with SEQUENCE!...");	

		version = (T_INTEGER) new C_DERObject(is, true).getValue();

		// Universal tag 17 is SET. Each child of the SET is one AlgorithmIdentifier SEQUENCE.
		C_DERObject algDER = new C_DERObject(is);
		C_Logger.doAssert( algDER.getTagno() == 17 ); 

		for( C_DERObject digestAlgorithmSEQ : algDER.getChildren() )
			digestAlgorithms.add( new C_AlgorithmIdentifier( digestAlgorithmSEQ ) ); 

		C_Logger.info("İmzalanan İçerik Okunuyor...");
		encapContentInfo = new C_EncapsulatedContentInfo(is);

		// The object after the content may be [0] certificates, [1] CRLs or the SignerInfos SET,
		// so it is read once here and tested against each in turn.
		C_DERObject nextObject = new C_DERObject(is);
		
		C_Logger.info("[<<--Sertifikalar Okunuyor...");
		
		// Tag class 128 is context-specific, so this matches the [0] IMPLICIT CertificateSet. When
		// the input has no [0], certificates stays null and the same object is tested as [1] next.
		if ( nextObject.getTClass() == 128 && nextObject.getTagno() == 0) {
			// A present [0] field must hold at least one certificate.
			C_Logger.doAssert( nextObject.getChildrenIt().hasNext() );
			certificates = new LinkedHashSet<C_Certificate>() ;
			Iterator<C_DERObject> childrenIt = nextObject.getChildrenIt();   
			while( childrenIt.hasNext() ) {
				C_Certificate certificate = new C_Certificate(childrenIt.next());
				certificates.add( certificate );
				C_Logger.info("\tSertifika : " + certificate.getSubjectName() );						
			}
			C_Logger.info("]>>--Sertifika Sayısı : " + certificates.size() );
			// A new object is read only after [0] was consumed. That way nextObject always points
			// at the next field still to be handled.
			nextObject = new C_DERObject(is);
		}
		else
			C_Logger.error("]>>--Sertifika Sayısı : 0");
		
		if ( nextObject.getTClass() == 128 && nextObject.getTagno() == 1) {
			C_Logger.info("[<<--SİL'ler Okunuyor...");
			crls = new LinkedHashSet<C_CertificateList>() ;
			Iterator<C_DERObject> childrenIt = nextObject.getChildrenIt();   
			while( childrenIt.hasNext() ) {
				// A CRL that fails to parse is logged and skipped, and the remaining CRLs are
				// still read. crls can therefore end up empty but not null.
				try {
					C_CertificateList certificateList = new C_CertificateList(childrenIt.next()) ;
					C_Logger.info("\tSIL : " + certificateList.toString());
					crls.add( certificateList );
				}
				catch(Exception e ) {
					C_Logger.error( C_Logger.getMessage(e) );
					C_Logger.error("SIL Dikkate Alinmayacak!...");
				}
			}
			C_Logger.info("]>>--SİL Sayısı : " + crls.size() );
			nextObject = new C_DERObject(is);
		}
		else
			C_Logger.info("İmzada Bulunan SİL Sayısı : 0");
		
		int s = 0;
		C_Logger.info("[<<--İmzalar Okunuyor...");

		C_Logger.doAssert( nextObject.getTagno() == 17 );
		// A maxNumberOfSigner of "0", or one that is not set, means no limit. Any other value must
		// parse as an int.
		int maxSigner = 0;
		if(!C_Properties.getProperty("maxNumberOfSigner", "0").equals("0"))
			maxSigner = Integer.parseInt(C_Properties.getProperty("maxNumberOfSigner", "0"));
		for( C_DERObject signerDER : nextObject.getChildren() ) {
			s++;
			try {
				incTabSpace();
				// Example: with maxNumberOfSigner 2, the third signer gives s = 3 > 2 and the
				// throw aborts the whole parse. The finally block still logs and restores the
				// indent.
				if((maxSigner > 0) && (s > maxSigner))
					throw new Exception("MAKSİMUM imza sayısı aşıldı. (" + maxSigner + ")");
				C_Logger.info("[<<--" + s + ". İmza Okunuyor...");
				C_SignerInfo signerInfo = new C_SignerInfo(signerDER);
				// The signer looks up its signing certificate in the certificates carried by this
				// data. That collection is null when the input had no [0] field.
				signerInfo.setSigningCert( certificates );
				String signingCert = ( signerInfo.getSigningCert() != null ? 
						signerInfo.getSigningCert().getSubjectName() : "" );
				if ( signerInfo.getSigningCert() != null )
					C_Logger.info("\t" + s + ". İmza - İmzalayan Sertifika : " + 
						signingCert);

				signerInfos.add( signerInfo );
			}
			finally {
				C_Logger.info( "]>>--" + s + ". Imza Okundu." );
				decTabSpace();
			}
		}
		C_Logger.info("]>>--İmzalar Okundu. Sayısı : " + signerInfos.size() );
	}

	/***********************************************************************
	 * Create a C_SignedData from an C_DERObject that contains a DER 
	 * encoded SignedData type. 
	 * @throws Exception
	 * @todo check whether DERObject is valid SignedData
	 */
    public C_SignedData(C_DERObject derObject) throws Exception {

		// Parses the same layout as the stream constructor, but walks the children of the given
		// SEQUENCE. This path has no maxNumberOfSigner check.
		digestAlgorithms = new LinkedHashSet<C_AlgorithmIdentifier>();
		signerInfos = new LinkedList<C_SignerInfo>();

		// The check runs before the try, so a failure here leaves the tab indent untouched. After
		// this point the outer finally undoes the incTabSpace below.
		C_Logger.doAssert( derObject.getTagno() == 16,"C_SignedData should start with SEQUENCE!...");	

		try {
			C_Logger.info("[<<--Imzali Veri Okunuyor...");
			incTabSpace();

			Iterator<C_DERObject> it = derObject.getChildrenIt( );

			version = (T_INTEGER) it.next().getValue();

			C_DERObject algDER = it.next();
			C_Logger.doAssert( algDER.getTagno() == 17 ); 
			for( C_DERObject digestAlgorithmSEQ : algDER.getChildren() )
				digestAlgorithms.add( new C_AlgorithmIdentifier( digestAlgorithmSEQ ) ); 

			C_Logger.info("İmzalanan İçerik Okunuyor...");
			encapContentInfo = new C_EncapsulatedContentInfo(it.next());

			C_DERObject nextObject = it.next();

			C_Logger.info("[<<--Sertifikalar Okunuyor...");

			if ( nextObject.getTClass() == 128 && nextObject.getTagno() == 0) {
				C_Logger.doAssert( nextObject.getChildrenIt().hasNext() );
				certificates = new LinkedHashSet<C_Certificate>();
				Iterator<C_DERObject> childrenIt = nextObject.getChildrenIt();   
				while( childrenIt.hasNext() ) {
					C_Certificate certificate = new C_Certificate(childrenIt.next());
					certificates.add( certificate );
					C_Logger.info("\tSertifika : " + certificate.getSubjectName() );						
				}
				C_Logger.info("]>>--Sertifika Sayısı : " + certificates.size() );
				// Stepping the iterator only after [0] keeps the [1] test below aimed at the right
				// child.
				nextObject = it.next();
			}
			else
				C_Logger.error("]>>--Sertifika Sayısı : 0");


			if ( nextObject.getTClass() == 128 && nextObject.getTagno() == 1) {
				C_Logger.info("[<<--SİL'ler Okunuyor...");
				crls = new LinkedHashSet<C_CertificateList>() ;
				Iterator<C_DERObject> childrenIt = nextObject.getChildrenIt();   
				while( childrenIt.hasNext() ) {
					try {
						C_CertificateList certificateList = new C_CertificateList(childrenIt.next()) ;
						C_Logger.info("\tSIL : " + certificateList.toString());
						crls.add( certificateList );
					}
					catch(Exception e ) {
						C_Logger.error( C_Logger.getMessage(e) );
						C_Logger.error("SIL Dikkate Alinmayacak!...");
					}
				}
				C_Logger.info("]>>--SİL Sayısı : " + crls.size() );
				// After [1] the iterator moves on, so the tag-17 check below always sees the
				// SignerInfos SET.
				nextObject = it.next();
			}
			else
				C_Logger.info("İmzada Bulunan SİL Sayısı : 0");
			
			int s = 0;
			C_Logger.info("[<<--İmzalar Okunuyor...");

			C_Logger.doAssert( nextObject.getTagno() == 17 );
			for( C_DERObject signerDER : nextObject.getChildren() ) {
				s++;
				try {
					incTabSpace();
					C_Logger.info("[<<--" + s + ". İmza Okunuyor...");
					C_SignerInfo signerInfo = new C_SignerInfo(signerDER);
					signerInfo.setSigningCert( certificates );
					String signingCert = ( signerInfo.getSigningCert() != null ? 
							signerInfo.getSigningCert().getSubjectName() : "" );
					if ( signerInfo.getSigningCert() != null )
						C_Logger.info("\t" + s + ". İmza - İmzalayan Sertifika : " + 
							signingCert);

					signerInfos.add( signerInfo );
				}
				finally {
					C_Logger.info( "]>>--" + s + ". Imza Okundu." );
					decTabSpace();
				}
			}
			C_Logger.info("]>>--İmzalar Okundu. Sayısı : " + signerInfos.size() );
		}
		finally
		{
			decTabSpace();
			C_Logger.info( "]>>--İMZALI Veri Okundu." );
		}
	}

	/***********************************************************************
	 * Create a C_SignedData with the given C_EncapsulatedContentInfo.
	 * @param encapInfo
	 */
	public C_SignedData(C_EncapsulatedContentInfo encapInfo) {
		version = new T_INTEGER( SIGNEDDATAVERSION );
		digestAlgorithms = new LinkedHashSet<C_AlgorithmIdentifier>();
		signerInfos = new LinkedList<C_SignerInfo>();


		encapContentInfo = encapInfo;

		try {
			// Seeds the digest algorithm set with the configured hash algorithm. If creating it
			// throws, the error is only printed and the set stays empty.
			addDigestAlgorithm( C_AlgorithmIdentifier.createAlgorithm( C_Properties.hashAlgoritm   ) );
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/***********************************************************************
	 * Verifies this C_SignedData.
	 * @return
	 * @throws Exception
	 */
	public boolean verify( )  throws Exception {

		try  {
		// The result starts true and is ANDed with each signer's result, so a single invalid or
		// failing signer makes the whole result false.
		boolean retValue = true;
		C_Logger.info("[<<--İmza(lar) Kontrol Ediliyor...");

		C_Logger.info("Versiyonu            : " + version.toString());
		C_Logger.info("İçerik Türü          : " + 
			encapContentInfo.getContentType().toString());

		C_Logger.info("İçerik               : " + 
			encapContentInfo.getEContentDEREncodedLength()+ " bytes");

		C_Logger.info("Sertifika Sayısı     : " + 
			(certificates == null ? 0 : certificates.size()));

		C_Logger.info("İmza Sayısı          : " + 
			signerInfos.size());

		int s = 0;

		// Each signer gets this SignedData so it can reach the shared certificates and content.
		// Example: with three signers where the second throws, retValue becomes false and the
		// third is still checked.
		for (C_SignerInfo signerInfo : signerInfos) {
			try {
			
				s++;
				incTabSpace();

				C_Logger.info("[<<--" + s + ". İmza Kontrol Ediliyor...");

				try {

					// The inner inc/dec pair is balanced by its own finally. The outer finally
					// then restores the outer level even when verify throws.
					incTabSpace();

					retValue &= signerInfo.verify(this) == VALID;

				}
				finally {
					decTabSpace();

				}
				
			}
			catch(Exception  e) {
				retValue = false; 
				C_Logger.showInfo( e.getMessage() );
				C_Logger.info( s + ". İmza DOĞRULANAMADI..." );
			}
			finally {
				C_Logger.info( "]>>--" + s + ". İmza Kontrol Edildi."  );
				decTabSpace();
			}

			}

		if ( retValue )
			C_Logger.info("Butun Imzalar DOĞRU.");
		else
			C_Logger.error("Butun Imzalar DOĞRULANAMADI.");

		return retValue;

		}
		finally {
			C_Logger.info("]>>--İmzalar Kontrol Edildi.");
			
		}



	}
    

	public void toXML( Node parentXML ) {
		
		// XML children follow the DER field order. The Certificates and CRLs elements appear only
		// when those collections exist.
		Element thisXML = createThisXML(parentXML);

		C_Util.createChild(thisXML, "CMSVersion" ).
			setTextContent( version.toString() );

		Element algorithmsXML = C_Util.createChild(thisXML, "DigestAlgorithmIdentifiers" );		
		for( C_AlgorithmIdentifier algorithm : digestAlgorithms )
			algorithm.toXML( algorithmsXML );

		encapContentInfo.toXML( thisXML );

		if ( certificates != null ) {
			Element certsXML = C_Util.createChild(thisXML, "Certificates" );
			for( C_Certificate cert : certificates )
				cert.toXML( certsXML );
		}

		if ( crls != null ) {
			Element crlsXML = C_Util.createChild(thisXML, "CRLs" );
			for( C_CertificateList crl : crls )
				crl.toXML( crlsXML );
		}

		Element signerInfosXML = C_Util.createChild(thisXML, "SignerInfos" );		
		for( C_SignerInfo signerinfo : signerInfos )
			signerinfo.toXML( signerInfosXML );

	}


	/**
	 * Concatenates each algorithm's DER and wraps the result in one SET tag and length.
	 */
	private byte[] encodeAlgorithms() throws Exception {
		ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
		for( C_AlgorithmIdentifier algorithm : digestAlgorithms )
			tmpStream.write(algorithm.encodeDER());

		return TagWithSET( tmpStream.toByteArray() );
		
	}
	
	public byte[] encodeCertificates() throws Exception {
		// An empty array lets callers write the result unconditionally: an absent field then adds
		// no bytes and no length.
		if ( certificates == null )
			return new byte[] {};

		ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
		for( C_Certificate certificate : certificates )
			tmpStream.write(certificate.encodeDER());
		
		// Class 128 with the constructed bit 32 and tag 0 gives the [0] IMPLICIT wrapper, which
		// replaces the SET tag of the CertificateSet.
		return C_DERUtil.encode(128, 32,  0, tmpStream.toByteArray());		
	}

	public byte[] encodeCRLs() throws Exception {
		if ( crls != null ) {
		ByteArrayOutputStream tmpStream = new ByteArrayOutputStream();
		for( C_CertificateList crl : crls )
			tmpStream.write( crl.encodeDER() );
		
		// Same wrapping as for certificates, but with tag 1 for the [1] RevocationInfoChoices
		// field.
		return C_DERUtil.encode(128, 32,  1, tmpStream.toByteArray());
		}
		else
			return new byte[] {};

		
	}

	private byte[] encodeSignerInfos() throws Exception {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		for (  C_SignerInfo si : signerInfos )

			baos.write(si.encodeDER());

		// Each SignerInfo is encoded in list order and wrapped in one SET.
		return TagWithSET( baos.toByteArray() );

	}

	public byte[] encodeDER() throws Exception {

		ByteArrayOutputStream	signedDataStream	= new ByteArrayOutputStream();

		// The write order must match the ASN.1 SEQUENCE field order. A reordering would produce an
		// encoding that parsers reject or misread.
		signedDataStream.write(version.encodeDER());

		signedDataStream.write(encodeAlgorithms());

		signedDataStream.write(encapContentInfo.encodeDER());

		// IMPLICIT TAGGING
		// certificates 	[0] IMPLICIT CertificateSet OPTIONAL,
		// crls          	[1] IMPLICIT RevocationInfoChoices OPTIONAL,
		// signerInfos	SignerInfos

		signedDataStream.write(encodeCertificates());

		signedDataStream.write(encodeCRLs());
		
		signedDataStream.write(encodeSignerInfos());

		return TagWithSEQUENCE(signedDataStream.toByteArray());

	}


	public T_INTEGER getVersion() {
		return version;
	}

	public Collection<C_AlgorithmIdentifier> getDigestAlgorithms() {
		return digestAlgorithms;
	}

	/**
	 * 
	 * @param algorithmOID  hash algorithm ID string "1.2.345.." or name string "SHA1"
	 * @return mevcut Digest algoritmalarindan biri algorithmOID'ye esit mi?..
	 */
	public boolean isDigestAlgorithmExist(String algorithmOID)
	{
		// The argument may be either an algorithm name or an OID string, so each entry is tested
		// both ways. The loop stops at the first match.
		for( C_AlgorithmIdentifier algOID : digestAlgorithms )
		{
			if(algOID.getName().equals(algorithmOID))
				return true;
			if((algOID.getIdentifier()).isEqual(algorithmOID))
					return true;
		}
			
		
		return false;
	}
	
	public C_EncapsulatedContentInfo getEncapContentInfo() {
		return encapContentInfo;
	}

	public Collection<C_Certificate> getCertificates() {
		return certificates;
	}

	public Collection<C_CertificateList> getCrls() {
		return crls;
	}

	public Collection<C_SignerInfo> getSignerInfos() {
		return signerInfos;
	}

	//-- Actions

	/***********************************************************************
	 * Adds a AlgorithmIdentifier to collection of DigestAlgorithms.
	 * @param digestAlgorithm
	 */
	public void addDigestAlgorithm(C_AlgorithmIdentifier digestAlgorithm) {
		digestAlgorithms.add( digestAlgorithm );
	}

	/***********************************************************************
	 * Adds given certificate to CertificateSet after checking that it is
	 * valid for signing at the given time.
	 * @param certificate
	 * @param signingTime
	 * @return true if certificate is not in CertificateSet.
	 * @throws Exception
	 */
	public boolean addCertificate(C_Certificate certificate, Date signingTime)
	throws Exception {
		// A TreeSet is created on first use. From then on, iteration and encoding follow compareTo
		// order, not the order of insertion.
		if ( certificates == null )
			certificates = new TreeSet<C_Certificate>();

		// Every certificate, also one already present, is checked for validity at signingTime
		// before the duplicate search.
		C_Logger.doAssert( certificate.validForSign(signingTime) );

		// The duplicate test uses compareTo == 0. Any exception thrown by a comparison is
		// swallowed, and that entry is treated as different.
		for( C_Certificate cert : certificates ) {
			try {
				if ( cert.compareTo( certificate ) == 0 ) {

					C_Logger.info("Sertifika Listede Mevcut!...");
					return false;
				}
			} catch(Exception e) {
			}
		}

		certificates.add(certificate);
		return true;
	}

	/***********************************************************************
	 * Add certificate revocation list.
	 * @param certList CertificateList to be added
	 */
	public void addCrls( C_CertificateList certList ) {
		// The list is created lazily, so crls stays null, and [1] is not encoded, until the first
		// CRL is added.
		if ( crls == null )
			crls = new LinkedHashSet<C_CertificateList>();

		crls.add( certList );
	}

	/**
	 * Add C_SignerInfo object to SignersInfo set of this.
	 * @param signerInfo to be added
	 * @return
	 */
	public boolean addSignerInfo(C_SignerInfo signerInfo) {
		// Returns the List.add result. The signer goes last, so encoding puts it after all
		// existing signers.
		return signerInfos.add(signerInfo);
	}

	///////////////////////////
	// STATIC METHODS
	///////////////////////////
	public static C_SignedData getSignedData( InputStream is ) throws Exception {
		// The input is a ContentInfo wrapper; the SignedData is its content.
		C_SignedDataContentInfo sdContentInfo = new C_SignedDataContentInfo( is );
		return sdContentInfo.getContent();
	}

	/** The signed data of a file that holds it as Base64 text or as DER. */
	public static C_SignedData getSignedData( String fileName ) throws Exception {
		// The file is opened once only to detect Base64 and then closed. That lets the data be
		// read again from the start, either decoded into memory or as raw DER.
		InputStream is = new FileInputStream( fileName );
		boolean base64;
		try {
			base64 = C_Util.isBase64( is );
		} finally {
			is.close();
		}
		if ( base64 )
			is = new ByteArrayInputStream( C_Util.getBase64decoder().decodeBuffer( new FileInputStream( fileName ) ) );
		else
			is = new FileInputStream( fileName );
		try {
			return getSignedData( is );
		} finally {
			is.close();
		}
	}

	public static C_SignedData getSignedData(InputStream is, boolean indefLen)
	throws Exception {
		// With indefLen set, the whole stream is read into memory and converted to definite-length
		// encoding before parsing. Otherwise the stream is parsed directly.
		if ( indefLen ) {
			byte[] signedInDefLenData = C_Util.fromIStoBytes(is);
			C_DerIndefLenConverter derIndefLenConverter = new C_DerIndefLenConverter();
			return getSignedData( new ByteArrayInputStream( derIndefLenConverter.convert(
					signedInDefLenData ) ) );
		}
		else
			return getSignedData( is );
	}


	public static Element getSignedDataInXML( InputStream is ) throws Exception {
		C_SignedData signedData = C_SignedData.getSignedData( is );
		// Builds a new document with a SignedData root and fills it through toXML.
		Element root = C_Util.createNewDocument( "SignedData" );
		signedData.toXML( root );
		return root;
	}

	
	public long getDERContentLength() throws Exception {
		// Sums the encoded length of every field. It calls the same encode helpers, so the whole
		// structure is encoded once just to measure it. Absent certificates or CRLs add 0.
		long length = version.encodeDER().length;
		length += encodeAlgorithms().length;
		length += encapContentInfo.getDEREncodedLength();
		length += encodeCertificates().length;
		length += encodeCRLs().length;
		length += encodeSignerInfos().length;

		return length;
	}

	

	public long getDEREncodedLength() throws Exception {
		long length = getDERContentLength();
		// Adds the tag and the encoded length to the content length. Example: 300 content bytes
		// need the long-form DER length 82 01 2C, which takes three octets.
		return TAGLENGTH + C_DERUtil.lengthOfEncodeLength( length ) + length;
	}

	/**
	 * @return Map<C_AlgorithmIdentifier, byte[]>
	 *
	 */
	public Map<C_AlgorithmIdentifier, byte[]> computeMessageDigests( ) throws Exception {

	    // A TreeMap keyed by algorithm gives results in the ordering of C_AlgorithmIdentifier.
	    Map<C_AlgorithmIdentifier, byte[]> digestsMap = new TreeMap<C_AlgorithmIdentifier, byte[]>();

		Map<C_AlgorithmIdentifier, MessageDigest> mdProcs =
			new TreeMap<C_AlgorithmIdentifier, MessageDigest>();

		for ( C_AlgorithmIdentifier digestAlg : digestAlgorithms ) {
			// MessageDigest.getInstance throws NoSuchAlgorithmException for a name the platform
			// does not know, which stops the method before any digest is taken.
			MessageDigest mdProc = MessageDigest.getInstance(digestAlg.getName());
			mdProcs.put(digestAlg, mdProc);
		}

		Set<Map.Entry<C_AlgorithmIdentifier,MessageDigest>> procSet = mdProcs.entrySet();
		for ( Iterator<Map.Entry<C_AlgorithmIdentifier,MessageDigest>> it = procSet.iterator();
				it.hasNext(); ) {
			Map.Entry<C_AlgorithmIdentifier,MessageDigest> entry = it.next();
			// Each value is the digest of the encapsulated content under that algorithm, as
			// computed by encapContentInfo.
			digestsMap.put(entry.getKey(), encapContentInfo.eContentDigest(entry.getKey()));
		}

		return digestsMap;
	}
	//------------------------------------------------
	// write data in encoded Der format to OutputStream
	//------------------------------------------------
	public void writeDEREncoded(OutputStream os) throws Exception
	{

		// The header needs the full content length before any content is written, so
		// getDERContentLength encodes every field in advance. The content itself is then streamed
		// field by field.
		os.write(SEQUENCE_TAG);
		os.write(C_DERUtil.encodeLength(getDERContentLength()));


		os.write(version.encodeDER());

		os.write(encodeAlgorithms());

		encapContentInfo.writeDEREncoded(os);

		if ( certificates != null ) os.write(encodeCertificates());

		if ( crls != null )
			os.write(encodeCRLs());

		os.write(encodeSignerInfos());


	}

	public InputStream getContentIS() throws Exception {
		return encapContentInfo.getContentIS();
	}

	
	/**
	 * SignedData daki butun signerInfo lar taranir.
	 * Bir adet imza sahibi CA, imzalayan sertifika ile uyumlu ise
	 * TRUE, degil ise FALSE doner.
	 * @param cert
	 * @return
	 */
	public boolean isSignedWithThisCert(C_Certificate cert) throws Exception  {
		
		// Returns true as soon as any top-level signer, or any countersignature nested under it,
		// matches cert.
		for( C_SignerInfo signerInfo : signerInfos ) {
			
			boolean usesCert = isSignerUsesCert( signerInfo, cert );
			if ( usesCert )
				return true;
			
		}
		
		return false;
	}

	/**
	 * Bir adet SignerInfo nun kendisi ile (imzali veri icinde tasiyor olsun veya olmasin)
	 * ekli bir counterSignature'da imzalayan CA, parametre olarak gelen imzalayan sertifika ile uyumlu ise
	 * TRUE, degil ise FALSE doner.
	 * @param cert
	 * @return
	 */
	public boolean isSignerUsesCert(C_SignerInfo signerInfo, C_Certificate cert) {
	
		
		// The signer's own certificate is checked first. Then each countersignature, which this
		// method also accepts as a C_SignerInfo, is checked recursively, so nested
		// countersignatures at any depth are included.
		if ( cert.compareTo(signerInfo.getSigningCert()) == 0 )
			return true;
		
		// Bak bakalim counter signature'larinda mi?..
		Collection<C_CounterSignature>counterSignatures = signerInfo.getCounterSignatures();
		for( C_CounterSignature counterSignature : counterSignatures ) {
			boolean rvalue = isSignerUsesCert( counterSignature, cert ); 
			if ( rvalue )
				return true;
		}
		
		return false;
	}

	
	public Collection<C_Pair<String, String>> getProperties() {
		return null;
	}

	
	public C_Pair<Boolean, C_SignerInfo> sign(C_Certificate cert, URL signServer,
			Collection<T_Attribute> attributes) throws Exception {
		// The remote path passes no key and no provider, so signCommon must take the signature
		// from signServer.
		return signRemote( cert, signServer, attributes );
	}

	private C_Pair<Boolean, C_SignerInfo> signRemote(C_Certificate cert, URL signServer,
			Collection<T_Attribute> attributes) throws Exception {

		return signCommon( cert, signServer, null, null, attributes );
	
		
	}

	public C_Pair<Boolean, C_SignerInfo> sign(Provider provider, C_Certificate cert,
			PrivateKey privateKey, Collection<T_Attribute> attributes) throws Exception {

		return signLocal( provider, cert, privateKey, attributes );
	}

	/**
	 * Local makinada sunucuya gitmeden imza(lama) islemini yapar.
	 * @param provider Imzalama icin tercih edilen provider; algoritmayi desteklemiyorsa
	 * provider secimi sisteme birakilir.
	 * @param cert
	 * @param privateKey
	 * @param attributes
	 * @return
	 * @throws Exception
	 */
	private C_Pair<Boolean, C_SignerInfo> signLocal(Provider provider, C_Certificate cert,
			PrivateKey privateKey, Collection<T_Attribute> attributes) throws Exception {

		// The local path passes no server URL, so signCommon signs with privateKey.
		return signCommon( cert, null, privateKey, provider, attributes );

	}


	private C_Pair<Boolean, C_SignerInfo> signCommon(C_Certificate cert, URL signServer, 
			PrivateKey privateKey, Provider provider,
			Collection<T_Attribute> attributes) throws Exception {
		
		// Mevcut imzalari kontrol ediyoruz.
		if ( getSignerInfos() != null ) {

			// Example: with maxNumberOfSigner 2 and two signers already present, size 2 >= 2 and
			// the new signature is refused.
			if(!C_Properties.getProperty("maxNumberOfSigner", "0").equals("0"))
			{
				int maxSigner = Integer.parseInt(C_Properties.getProperty("maxNumberOfSigner", "0"));

				if((maxSigner > 0) && (getSignerInfos().size() >= maxSigner))
					throw new Exception("Bir veriye en fazla " + maxSigner + " adet elektronik imza atılabilir" );
			}
			// When validate.before.sign is true (the default), every existing signer must verify
			// as VALID before another is added. A single invalid signer blocks signing.
			if ( C_Properties.getProperty("validate.before.sign", "true").equalsIgnoreCase("true") ) {
				
				for( C_SignerInfo signerInfo : getSignerInfos() ) {

				if ( C_Properties.getProperty("validate.before.sign", "true").equalsIgnoreCase("true") &&
					(signerInfo.verify(this).compareTo( VALID ) != 0) )
					
					throw new Exception("İmzalı dosyada EN AZ bir adet geçersiz imza olduğundan İMZALANAMAZ");
				}
			}
			
		}


		C_Logger.info( "C_Signer sign started" );
		// Asserts that the signing certificate is valid for signing now and adds it if it is not
		// already present, so the new signer can find it.
		addCertificate( cert, new Date() );
		C_Logger.info( "C_Signer addCertificate finished" );

		// Burada, imzalama islemini yapan sertifikanin signerCert oldugu
		// beyan ediliyor.
		cert.setSignerCert( true );

		C_SignerInfo signerInfo = new C_SignerInfo(cert);

		// The signer's digest algorithm comes from the configured hash algorithm. It is also added
		// to the SignedData's set when no entry matches it by name or OID.
		signerInfo.setDigestAlgorithm(
		C_AlgorithmIdentifier.createAlgorithm( C_Properties.hashAlgoritm ));
		if ( !isDigestAlgorithmExist( C_Properties.hashAlgoritm ) )
			addDigestAlgorithm( signerInfo.digestAlgorithm );


		C_Logger.info("Özet Algoritma    : " + C_Properties.hashAlgoritm );

		// ContentType Attribute'u zorunlu
		T_ContentType ctAttr = new T_ContentType( 
				encapContentInfo.getContentType() );
		// Attribute order is content type, then optional signing time, then message digest, then
		// the signing certificate and policy. That order decides the encoded SET that is signed.
		signerInfo.addAttribute( ctAttr, -1);

		// Signed Time Attribute'u Istege Bagli
		// Bu parametre true gelirse imzalama ZAMANI veri icinde tutulur.
		
		C_Logger.info("'addSigningTime' Parametresinin Değeri : " + C_Properties.getProperty("addSigningTime", "true"));
		// addSigningTime is read from C_Properties. Only the exact string "true" adds the
		// attribute.
		if ( "true".equals( C_Properties.getProperty("addSigningTime", "true") ) ) {
			T_SigningTime stAttr = new T_SigningTime();
			signerInfo.addAttribute( stAttr, -1 );
		}

        // MessageDigest Attribute'u zorunlu

		T_MessageDigest mdAttr = new T_MessageDigest( 
				encapContentInfo.eContentDigest( signerInfo.digestAlgorithm ) );
		signerInfo.addAttribute( mdAttr, -1 );
		

		// These two switches are JVM system properties, not C_Properties. With the defaults
		// (policy on, after-certificate off), the policy attribute comes before the
		// signing-certificate attribute.
		if ( "true".equals( System.getProperty( "addPolicyForEPES", "true" ) ) ) {
	        // SignaturePolicyIdentifier Istege Bagli
			if ( "true".equals( System.getProperty( "addPolicyAfterSigningCertificate", "false" ) ) ) {
		        // The certificate ID is built from cert with a fixed hash OID that does not depend
		        // on C_Properties.hashAlgoritm.
		        C_ESSSigningCertificateV2 essSignCert = new C_ESSSigningCertificateV2(new C_ESSCertIDV2(cert,new T_OBJECTIDENTIFIER("2.16.840.1.101.3.4.2.1")));
		        T_SigningCertificateV2 scAttr = new T_SigningCertificateV2(essSignCert);
		        signerInfo.addAttribute(scAttr, -1);

		        signerInfo.addAttribute(T_SignaturePolicyIdentifier.createKamuSMP4(), -1);
			} else {
		        signerInfo.addAttribute(T_SignaturePolicyIdentifier.createKamuSMP4(), -1);

		        C_ESSSigningCertificateV2 essSignCert = new C_ESSSigningCertificateV2(new C_ESSCertIDV2(cert,new T_OBJECTIDENTIFIER("2.16.840.1.101.3.4.2.1")));
				T_SigningCertificateV2 scAttr = new T_SigningCertificateV2(essSignCert);
				signerInfo.addAttribute(scAttr, -1);
			}
		} else {
	        C_ESSSigningCertificateV2 essSignCert = new C_ESSSigningCertificateV2(new C_ESSCertIDV2(cert,new T_OBJECTIDENTIFIER("2.16.840.1.101.3.4.2.1")));
	        T_SigningCertificateV2 scAttr = new T_SigningCertificateV2(essSignCert);
	        signerInfo.addAttribute(scAttr, -1);
		}

		
		// other signedattrs
		boolean addSignatureTimeStamp = false;
		if ( attributes != null ) {
			for( T_Attribute attr : attributes ) {

				// Imza zaman damgasi ilk karede attribute olarak konmaz !... 
				if ( attr.getAttrType().toString().equals("1.2.840.113549.1.9.16.2.14") ) {
					C_Logger.debug(attr.getName()+" WILL be added after signature value calculated!..."); 
					addSignatureTimeStamp = true;
					continue;
				}

				signerInfo.addAttribute( attr );
			}
		}
			
		// A private key takes priority over a server URL. Only when the key is null is the server
		// used, and a throw follows when both are null.
		if ( privateKey != null )
			doSignLocal( provider, privateKey, signerInfo );
		else
			if ( signServer != null ) {
				C_Logger.info("İmza, imza sunucusunda oluşturulacaktir...");
				doSignRemote( signServer, signerInfo );
			}
			else
				throw new Exception("PrivateKey ya da signServer parametrelerinin ikisi de null OLAMAZ!...");
		
		// Imza zaman damgasi ikinci karede ve yukarida hesaplanan imza uzerinde olusur.
		if ( addSignatureTimeStamp )
			signerInfo.addTimeStamp("1.2.840.113549.1.9.16.2.14",
					signerInfo.getSignature().getValue(),
					null);

		// The new signer goes last in signerInfos only after all its attributes and the signature
		// are in place.
		if ( addSignerInfo( signerInfo ) ) {
			C_Logger.info("İmza, İmzalar Listesine Eklendi...");
			return new C_Pair<Boolean, C_SignerInfo>(Boolean.TRUE, signerInfo);
		}
		else {
			C_Logger.error("İmza, İmzalar Listesine EklenEMEdi!...");
			return new C_Pair<Boolean, C_SignerInfo>(Boolean.FALSE, signerInfo);
		}

		

	}

	private void doSignLocal(
			Provider provider,
			PrivateKey privateKey, C_SignerInfo signerInfo) throws Exception {

		Signature signature;

		// The Signature algorithm follows the configured hash name. "SHA1" gives SHA1WithRSA,
		// "SHA-256" gives SHA256WithRSA, and any other value, such as "SHA-512", falls through to
		// SHA512WithRSA.
		if("SHA1".equals(C_Properties.hashAlgoritm))
		{
			C_Logger.info("İmza Algoritma         : SHA1WithRSA 1.2.840.113549.1.1.5");
			try
			{
				// SHA1WithRSA imzasını sağlayamıyorsa bu provider ile oluşturmadan diğer providerlar ile oluşturulacak
				signature = Signature.getInstance("SHA1WithRSA", provider);
			}
			catch (NoSuchAlgorithmException ex)
			{
				C_Logger.debug("Mevcut Provider : " + provider.getInfo() + ", " + "SHA1WithRSA" +
						" algoritmasını desteklemiyor. Provider seçimi sisteme bırakıldı.");
				// SİSTEMDEKİ TÜM PROVIDERLAR SORULUYOR!...
				signature = Signature.getInstance("SHA1WithRSA");
			}
		}
		else if("SHA-256".equals(C_Properties.hashAlgoritm))
		{
			C_Logger.info("İmza Algoritma         : SHA256WithRSA 1.2.840.113549.1.1.11");
			try
			{
				// If the preferred provider lacks the algorithm, the catch retries without a
				// provider, which lets the installed JCA providers be searched in preference
				// order.
				signature = Signature.getInstance("SHA256WithRSA", provider);
			}
			catch (NoSuchAlgorithmException ex)
			{
				C_Logger.debug("Mevcut Provider : " + provider.getInfo() + ", " + "SHA256WithRSA" +
						" algoritmasını desteklemiyor. Provider seçimi sisteme bırakıldı.");
				// SİSTEMDEKİ TÜM PROVIDERLAR SORULUYOR!...
				signature = Signature.getInstance("SHA256WithRSA");
			}
		}
		else
		{
			C_Logger.info("İmza Algoritma         : SHA512WithRSA 1.2.840.113549.1.1.13");
			try
			{
				signature = Signature.getInstance("SHA512WithRSA", provider);
			}
			catch (NoSuchAlgorithmException ex)
			{
				C_Logger.debug("Mevcut Provider : " + provider.getInfo() + ", " + "SHA512WithRSA" +
						" algoritmasını desteklemiyor. Provider seçimi sisteme bırakıldı.");
				// SİSTEMDEKİ TÜM PROVIDERLAR SORULUYOR!...
				signature = Signature.getInstance("SHA512WithRSA");
			}
		}

		
		C_Logger.info("İmza Sağlayıcı         : " + signature.getProvider());

		// initSign must come before update and sign, as the JCA Signature contract requires.
		signature.initSign(privateKey);

		if ( signerInfo.getSignedAttrs() != null ) {

			C_Logger.info("İmzalı Özellikleri(Signed Attributes) Kullanarak İmzala");
			ByteArrayOutputStream tmp = new ByteArrayOutputStream();
			for( T_Attribute attribute : signerInfo.getSignedAttrs() )
				tmp.write(attribute.encodeDER());

			// The signature covers the attributes with a plain SET tag, as CMS requires, rather
			// than with the [0] IMPLICIT tag they carry inside SignerInfo.
			byte[] derBytes = TagWithSET( tmp.toByteArray() );

			signature.update(derBytes);

		}

		// sign() returns the raw signature bytes, and they are stored as an OCTET STRING.
		byte[] signatureValue = signature.sign();

		// Normal DEROctetString
		signerInfo.setSignature(new T_OCTETSTRING(signatureValue));
		C_Logger.info("İmza Değeri            : " + signerInfo.getSignature().toString());
		

	}

	private void doSignRemote(final URL signServer, C_SignerInfo signerInfo)	throws Exception {

		C_Logger.info("İmzalı Özellikleri(Signed Attributes) Kullanarak İmzala");
		ByteArrayOutputStream tmp = new ByteArrayOutputStream();
		for( T_Attribute attribute : signerInfo.getSignedAttrs() )
			tmp.write(attribute.encodeDER());

		// Class 0 with constructed bit 32 and tag 17 gives a universal SET. These are the same
		// bytes the local path signs, here sent to the server instead.
		byte[] derBytes = C_DERUtil.encode(0, 32, 17 , 
				tmp.toByteArray() );

		// Both input and output are enabled, so the request body carries the DER attribute SET and
		// the reply is read back on the same connection.
		URLConnection connToServer = signServer.openConnection();
		connToServer.setDoInput(true);
		connToServer.setDoOutput(true);

		OutputStream os = connToServer.getOutputStream();
		try {
			// The output stream is closed in finally so the request is complete before the
			// response is read.
			C_Util.fromIStoOS(new ByteArrayInputStream( derBytes ), os, true);
		}
		finally {
			os.close();
		}

		InputStream is = connToServer.getInputStream();
		byte[] signatureVal;
		try {
			// The whole response body is taken as the signature value.
			signatureVal = C_Util.fromIStoBytes(is);
		}
		finally {
			is.close();
		}

		signerInfo.setSignature(new T_OCTETSTRING(signatureVal));
		
		C_Logger.info("İmza Değeri            : " + signerInfo.getSignature().toString());
	}

}
