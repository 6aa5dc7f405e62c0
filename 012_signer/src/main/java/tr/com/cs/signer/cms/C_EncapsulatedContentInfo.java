package tr.com.cs.signer.cms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_GarbageCollector;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**********************************************
 * C_EncapsulatedContentInfo Class
 **********************************************/
public class C_EncapsulatedContentInfo extends C_ContentInfo {

	/**
	 * eContent and contentFile are alternative holders of the content. When both are set, eContent
	 * wins for encoding, lengths, digest and stream access, while toString prefers the file path.
	 */
	private T_OCTETSTRING		eContent;
	private File				contentFile;
	/**
	 * True for a detached signature. The content is then left out of the DER output and adds no
	 * length.
	 */
	private boolean				external = false;
	
	// contentFile bu sinifin olusturdugu gecici dosya mi
	private boolean				tempContentFile = false;
	
	/**
	 * Prefix of the temp file that receives streamed eContent. The file goes under user.home, or
	 * the working directory if that property is absent.
	 */
	public static final String	contentFileNamePrefix = "eContent";	// Tempfile, dosya ismi prefix
	
	/**
	 * Konstruktor ContentInfo alir (CMS'ten)
	 */	
	public C_EncapsulatedContentInfo (final InputStream is) throws Exception {
		
		super(false);
		
		// ContentInfo - derObject <- Sequence
		C_DERObject derObject = new C_DERObject (is, true);
		// The outer structure must be a SEQUENCE (tag 16). Its length is used below to tell
		// whether eContent follows the contentType.
		C_Logger.doAssert (derObject.getTagno() == 16);
				
		// contentType - derObject_2 <- OID
		C_DERObject eContentTypeDER = new C_DERObject (is, true);
		// Example: a SEQUENCE of length 11 that holds only an 11-byte OID TLV has no eContent, so
		// the signature is detached.
		contentType = (T_OBJECTIDENTIFIER) eContentTypeDER.getValue();
		
		// content empty mi ???
		// eger eContent icin toplam DER uzunlugu sadece contentType'in DER uzunlugundan buyuk ise normal olusturulmus imza
		// degil ise ayrik imzaya ait olusturulmus imza
		if (derObject.getLength() > eContentTypeDER.getDerEncodedLength()) {
		
			// Once derObject_3 <- Context Specific 0
			File		tmpFile	 = File.createTempFile (contentFileNamePrefix, "txt", new File (System.getProperty ("user.home", ".")));
			// The copy is removed at JVM exit at the latest. It is also handed to
			// C_GarbageCollector and deleted in finalize.
			tmpFile.deleteOnExit();
			// Only the [0] header is consumed here. The inner element is read byte by byte below,
			// so its octets are copied to the file in chunks.
			C_DERObject contextDER = new C_DERObject (is, true);
			
			// Validation
			C_Logger.doAssert (contextDER.getTagno() == 0);
			
			
			////////////////////////////////////////
			//	eContent ozel okunma islemi
			////////////////////////////////////////

			// ID Oku
			// bits 8-7					: CLASS
			// bit 6						: FORM (1 = constructed)
			// bits 5-1					: TAG
			int idValue = is.read();
			// EOF right after [0] means the stream is truncated.
			C_Logger.doAssert (idValue != -1, "EOF");
			
			// Tagno al
			boolean contentIsStructure	= ((idValue & 0x20) == 32);
			// Bit 0x20 set means a constructed OCTET STRING whose segments are each full OCTET
			// STRINGs, concatenated in order.
			int		contentTagno		= C_DERObject.createTagNumber (idValue, is);
			
			// Uzunluk al!!!
			long contentLength = C_DERObject.createLength (is);
			
			// Icerik gecici dosyaya yazilacak
			if (contentIsStructure) {

				C_Logger.info ("Content Structure");
				// contentLength counts whole segment TLVs, not payloads. For example, two
				// 1000-byte segments with 4-byte headers give 2008, while 2000 bytes reach the
				// file.
				C_Logger.info ("Total Content Length : " + contentLength);
				
				// Okunan toplam DER uzunlugu
				long	currentTotalEncodedLength	= 0;
				
				// Yazmak icin
				FileOutputStream out = new FileOutputStream (tmpFile);

				// Toplam icerik uzunluguna ulasilana kadar parcalar okunur (struct olmasi nedeniyle)
				while (currentTotalEncodedLength < contentLength) {

					// Okunan Icerik
					C_DERObject contentDER = new C_DERObject (is, true);
					
					// Parca dosyaya yazilir
					C_Util.fromIStoOS (((T_OCTETSTRING) contentDER.getValue()).getInputStream(), out, true);
					
					// Toplama aktar
					currentTotalEncodedLength += contentDER.getDerEncodedLength();
				}
				
				// Gecici dosya
				contentFile = tmpFile;
				// Marks the file as owned by this object so finalize may delete it. setContentFile
				// clears this flag.
				tempContentFile = true;
				
				// Kapat
				C_Util.close (out);
			}
			else {
				
				// Tagno = Octet String olmasi zorunlu
				C_Logger.doAssert (contentTagno == 4);
				
				// Yazmak icin
				FileOutputStream out = new FileOutputStream (tmpFile);
				
				// Uzunluk kadar oku
				C_Util.nBytesFromIStoOS (is, contentLength, out);
				
				// Gecici dosya
				contentFile = tmpFile;
				tempContentFile = true;
				
				// Kapat
				C_Util.close (out);
			}
			////////////////////////////////////////
			////////////////////////////////////////
			
			// Gecici dosyayi sil
			if (contentFile != null) {
				
				// Garbage Collection Toplayicisina birak!!!
				C_GarbageCollector.putToTrash (contentFile.getAbsolutePath());
			}
		}
		else {
			
			// No eContent was present. eContent and contentFile stay null, and writers emit only
			// the contentType.
			C_Logger.warn ("eContent YOK. Ayrik Imza...");
			external = true;
		}
	}
	
	/**
	 * Konstruktor
	 */
	public C_EncapsulatedContentInfo (final C_DERObject derObject) throws Exception {
		
		// Super icin
		super(derObject);
		
		// Encapsulated Content (eContent) Okuma
		if (this.contentDER != null) {
		
			// Struct mu?
			if (this.contentDER.isStruct()) {
				
				// Struct demek childlari var...
				C_Logger.doAssert (this.contentDER.getChildren().size() > 0);
				
				// byteBuffer
				ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
				
				// Content Olustur
				for (C_DERObject content : this.contentDER.getChildren()) {
					
					// eContent
					C_Util.fromIStoOS (((T_OCTETSTRING) content.getValue()).getInputStream(), contentBytes, true);
				}
				
				// Segments are joined into one value, so re-encoding always writes a single
				// primitive OCTET STRING.
				this.eContent = new T_OCTETSTRING (contentBytes.toByteArray());
			}
			else {
				
				// Tagno = Octet String olmasi zorunlu
				C_Logger.doAssert (this.contentDER.getTagno() == 4);
				
				// eContent
				this.eContent = (T_OCTETSTRING) this.contentDER.getValue();
			}
		}
	}    
    
    /**
     * Konstruktor
     */
    public C_EncapsulatedContentInfo (final byte[] content) {

    	// Defaults to attached content.
    	this (content, false);
    }
    
    /**
     * Konstruktor
     */
    public C_EncapsulatedContentInfo (final byte[] content, boolean external) {
    
    	// id-data OID, matching getName() "data".
    	super("1.2.840.113549.1.7.1");
        eContent	= new T_OCTETSTRING (content);
        this.external 	= external;
    }
    
    /**
     * Konstruktor
     */
    public C_EncapsulatedContentInfo (final File contentFile) {

    	this (contentFile, false);
    }
    
    /**
     * Konstruktor
     */
    public C_EncapsulatedContentInfo (final File contentFile, boolean external) {
        
    	super("1.2.840.113549.1.7.1");
        this.external 		= external;
        this.contentFile 	= contentFile;
    }
    
    /**
     * Konstruktor 
     */
    public C_EncapsulatedContentInfo (final T_OCTETSTRING eContent) {
        
    	// external stays false here.
    	super("1.2.840.113549.1.7.1");
        this.eContent = eContent;
    }
    
    /**
     * Ayrik Imza mi?
     */
    public boolean isExternal() {
    	
    	return this.external;
    }
    
    /**
     * Ayrik Imza mi?
     */
    public void setExternal (boolean external) {
    	
    	this.external = external;
    }
	/**
	 * @return the contentFile
	 */
	public File getContentFile() {
		return contentFile;
	}

	/**
	 * @param contentFile the contentFile to set
	 */
	public void setContentFile(File contentFile) {
		this.contentFile = contentFile;
		// A file set from outside is never deleted by finalize.
		this.tempContentFile = false;
	}
    
    /**
     * SignedData Kisminda kullanilir (CMS ozelligi)
     */
    public void writeDEREncoded (final OutputStream os) throws Exception {
    	
    	// Encapsulated Content Info SEQUENCE
    	os.write (SEQUENCE_TAG);
    	
    	// Length
    	os.write (C_DERUtil.encodeLength (this.getDERContentLength()));
    	
    	// ContentType
    	os.write (this.contentType.encodeDER());
    	
    	// Ayrik Imza mi
    	if (this.external == true)
    		C_Logger.info ("Ayrik Imza (eContent eklenmeyecek)!...");
    	else {
	    	// EContent varsa
	    	if (this.eContent != null) {
	    		
	        	// [0] <- Start Tag (CONTEXT SPECIFIC)
	        	os.write (160);

	        	// Length
	        	os.write (C_DERUtil.encodeLength (this.getEContentDEREncodedLength()));
	        	
	        	// Content'e artik dogrudan ulasilir
	        	os.write (this.eContent.encodeDER());
	    	}
	    	else if (this.contentFile != null) {
	    			//
	    			// Bu noktada: 
	    			//             Dosya ile islem yapiliyor demektir 
	    			//
	    			// Burada Octet String Content yazilacak.
	    			//

				// [0] <- Start Tag (CONTEXT SPECIFIC)
	    		os.write (160);

	    		// Length
	        	os.write (C_DERUtil.encodeLength (this.getEContentDEREncodedLength()));

	    		// 4 OCTET STRING
	        	os.write (4);
	    		
	    		// Length
	    		long fileLen = this.contentFile.length();
	        	// These header bytes, 1 tag byte plus the encoded length, must match the file
	        	// branch of getEContentDEREncodedLength, which sized the outer lengths already
	        	// written.
	        	os.write (C_DERUtil.encodeLength (fileLen));
		    	
	    		// Dosya icerigi bellekte tutulmadan dogrudan yazilir
	    		C_Util.fromIStoOS (new FileInputStream (this.contentFile), os, true);
	    	}
	    	else
	    		throw new Exception ("anormal durum!...eContent = null, contentFile = null");
    	}
    }
    
    /**
     * Icerik ile birlikte DER yazar
     */
    public void writeDEREncodedWithContent (final OutputStream os) throws Exception {
    	
    	// Encapsulated Content Info SEQUENCE
    	os.write (SEQUENCE_TAG);
    	
    	// Length
    	os.write (C_DERUtil.encodeLength (this.getDERContentLength()));
    	
    	// ContentType
    	os.write (this.contentType.encodeDER());
    	
    	// EContent varsa
    	if (this.eContent != null) {
    		
    			//
    			// Bu noktada: 
    			//             Bytes ile islem yapiliyor demektir 
    			//
    		
    		// Ayrik imza mi?
    		if (this.external == false) {
    			
	        	// [0] <- Start Tag (CONTEXT SPECIFIC)
	        	os.write (160);

	        	// Length
	        	os.write (C_DERUtil.encodeLength (this.getEContentDEREncodedLength()));

	        	// Content'e artik dogrudan ulasilir
	        	os.write (this.eContent.encodeDER());
    		}
	        else {
	        	
	        	// Ayrik imzada icerik byte'lari dogrudan yazilir
	        	C_Util.fromIStoOS (this.eContent.getInputStream(), os, true);
	        }	
    	}
    	else if (this.contentFile != null) {
    			//
    			// Bu noktada: 
    			//             Dosya ile islem yapiliyor demektir 
    			//
    		
			if (this.external == false) {

				// [0] <- Start Tag (CONTEXT SPECIFIC)
	    		os.write (160);

	    		// Length
	        	os.write (C_DERUtil.encodeLength (this.getEContentDEREncodedLength()));

	    		// 4 OCTET STRING
	        	os.write (4);
	    		
	    		// Length
	    		long fileLen = this.contentFile.length();
	        	// Only attached content gets the [0] and OCTET STRING headers. When external, the
	        	// raw file bytes follow the SEQUENCE, outside its declared length.
	        	os.write (C_DERUtil.encodeLength (fileLen));
			}	

    		// Dosya icerigi bellekte tutulmadan dogrudan yazilir
    		C_Util.fromIStoOS (new FileInputStream (this.contentFile), os, true);
    	}
    	else
    		throw new Exception ("anormal durum!...eContent = null, contentFile = null");
    }
    
    /**
     * Icerik uzunlugu (SEQUENCE tag ve length haric)
     */
    public long getDERContentLength() throws Exception {
    	
    	long	length = 0;
    	
    	// ContentType
    	length += this.contentType.encodeDER().length;
    	
    	// When external, eContent is excluded here, so the writers, which also skip it, stay
    	// consistent with this length.
    	if (this.external == false) {
    		
	    	// eContent
	    	long contentDERLength = this.getEContentDEREncodedLength();
	    	// Example with a one-byte TAGLENGTH: an 11-byte contentType and a 102-byte eContent
	    	// TLV give 11 + 1 + 1 + 102 = 115.
	    	length += TAGLENGTH + C_DERUtil.lengthOfEncodeLength (contentDERLength) + contentDERLength;
    	}	
    	
    	// return!...
    	return length;
    }
    
    /**
     * eContent'e ait DER Length'i bulur
     */
    public long getEContentDEREncodedLength() throws Exception {
    	
    	// An in-memory eContent reports its length even when external. Only file-backed or empty
    	// content returns 0 for detached.
    	if (this.eContent != null)
    		return this.eContent.getDEREncodedLength();
    	else if (external == true)
    		return 0;
    	else if (this.contentFile != null) {
    		
    		// Octet String DER uzunlugu
    		long fileLen = this.contentFile.length();
    		// Example: a 300-byte file needs 1 tag byte + 3 length bytes (82 01 2C) + 300 = 304.
    		return 1 + C_DERUtil.encodeLength (fileLen).length + fileLen;
    	}	
    	else
    		throw new Exception ("anormal durum!...eContent = null, contentFile = null");
    }
    
    /**
     * DER Encode edildiginde gerekli uzunluk
     */
    public long getDEREncodedLength() throws Exception {
    	
    	// Toplam Icerik
    	long contentLength = getDERContentLength();
    	
    	// return!!!
    	return TAGLENGTH + C_DERUtil.lengthOfEncodeLength (contentLength) + contentLength;
    }
    
    /**
     * Content Bytes Dizisini Al
     */
    public byte[] getEContentBytes() throws Exception {
    	
    	// Works only for in-memory content. A file-backed instance throws here; use getContentIS
    	// or eContentDigest instead.
    	if (this.eContent != null)
    		return eContent.getValue();
    	else
    		throw new Exception ("eContent is null... Bu noktaya gelmiyor olmamiz lazim!...");
    }
 
    /**
     * Content Inputstream'ini Al
     */
    public InputStream getContentIS() throws Exception {
    	
    	// Each call opens a new FileInputStream that the caller must close.
    	if (this.eContent != null)
    		return eContent.getInputStream();
    	else if (this.contentFile != null)
    		return new FileInputStream (this.contentFile);
    	else
    		throw new Exception ("anormal durum!...eContent = null, contentFile = null");
    }
    
    /**
     * Content Digest
     */
    public byte[] eContentDigest (C_AlgorithmIdentifier digestAlgorithm) throws Exception {
    	
    	// The digest covers only the content octets, not any DER header.
    	if (this.eContent != null)
    		return C_Util.computeDigest (digestAlgorithm.getName(), eContent.getValue());
    	else if (this.contentFile != null)
    		return C_Util.computeDigest (digestAlgorithm.getName(), contentFile);
    	else
    		throw new Exception ("anormal durum!...eContent = null, contentFile = null");
    }
    
    /**
     * To String
     */
    public String toString() {
    
    	if (this.contentFile != null)
    		return this.contentFile.getAbsolutePath();
    	else if (this.eContent != null)
    		return this.eContent.toString();
    	else
    		return "anormal durum!...eContent = null, contentFile = null";
    }
    
    /**
     * XMLlestir
     */
    public void toXML (final Node parentXML) {

    	// Bu XML Node olustur (child olarak)
    	Element thisXML = this.createThisXML (parentXML);
    	
    	// contentType
    	// data OID
    	C_Util.createChild (thisXML, "ContentType").setTextContent (this.getName());
    	
    	// Content
    	Element contentXML = C_Util.createChild (thisXML, "Content");
    	
    	// Content kimde
    	if (this.eContent != null)
    		contentXML.setTextContent (this.eContent.toString());
    	else if (this.contentFile != null)
    		contentXML.setTextContent (this.contentFile.getAbsolutePath());
    	else
    		contentXML.setTextContent ("anormal durum!...eContent = null, contentFile = null");
    }
    
    /**
     * Content type ismi
     */
    public String getName() {
    	
    	// Always "data", whatever contentType was read from a stream.
    	return "data";
    }
    
    /**
     * Ozel olan burada Garbage Collection islemleri yapilir (tempfile vs. gibi)
     */
    protected void finalize() throws Throwable {
    	
    	super.finalize();
    	
    	// Deletes only temp files created by the stream constructor.
    	if (this.tempContentFile && this.contentFile != null && this.contentFile.exists())
    		this.contentFile.delete();
    }
}
