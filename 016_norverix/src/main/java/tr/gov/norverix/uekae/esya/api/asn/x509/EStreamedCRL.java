/*
 * Streams a DER-encoded X.509 CRL whose revoked entries come from a fetcher, and signs a digest of
 * the to-be-signed part. streameYaz runs two passes: computeLength first sizes every element,
 * feeds the encoded TBS bytes into a MessageDigest and signs the resulting DigestInfo. After that,
 * the outer SEQUENCE header, the TBS, the signature algorithm and the cached signature are
 * written. tbsLength, revokedListLength and signatureValue are set in the first pass and reused in
 * the second. The fetcher is walked three times through reset, so it must give the same entries in
 * the same order each time.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerOutputStream;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.asn.cms.DigestInfo;
import tr.gov.norverix.uekae.esya.asn.util.UtilTime;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * 
 * Streamed crl implementation uses digest in signing.
 * The revoked list is read through a RevokedListFetcher, so the whole list is never held in memory.
 * */
public class EStreamedCRL
{
	// Encoded log and exception texts, decoded once when the class is loaded
	private static final String[] MESSAGES = decodeMessages(new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
	});

	private static final Logger logger = LoggerFactory.getLogger(EStreamedCRL.class);
	/**
	 * Created anew by each streameYaz call; every write helper goes through it.
	 */
	private Asn1BerOutputStream berOutput = null;
	private                tr.gov.norverix.uekae.esya.asn.x509.Version version;
	private                tr.gov.norverix.uekae.esya.asn.x509.Name issuer;
	private                tr.gov.norverix.uekae.esya.asn.x509.Time thisUpdate;
	private                tr.gov.norverix.uekae.esya.asn.x509.Time nextUpdate;
	private                tr.gov.norverix.uekae.esya.asn.x509.Extensions extensions;
	
	private RevokedListFetcher revokedFetcher;    
	private BaseSigner signer;
    private AlgorithmIdentifier signatureAlgorithm;
	
    /**
     * Content length of the tbsCertList SEQUENCE, without its own tag and length bytes; set by
     * computeTbsLength before the header is digested or written.
     */
    private int tbsLength = 0;
    /**
     * Summed DER length of all revoked entries; zero means the optional revokedCertificates field
     * is left out of the digest and the output.
     */
    private int revokedListLength = 0;
    
    /**
     * Complete BIT STRING TLV of the signature, built during the length pass so its size is known
     * before the outer header is written.
     */
    private byte[] signatureValue = null;

	/**
	 * Created in streameYaz; it must receive exactly the TBS bytes that writeTbsHeader later
	 * emits, or the signature will not verify.
	 */
	private MessageDigest digest;
	private String digestAlgorithm;
	private EAlgorithmIdentifier digestAlgorithmId;
	
	
	/**
	 * Unwraps the E* wrappers to their ASN.1 objects and converts both Calendars with
	 * calendarToTimeFor3280; the digest algorithm name feeds MessageDigest.getInstance, while
	 * aDigestAlgId goes into the signed DigestInfo.
	 */
	public EStreamedCRL(EVersion aVersion, EName aIssuer,
			Calendar aThisUpdate, Calendar aNextUpdate,
			EExtensions aSilExtensions, RevokedListFetcher aIptalListesi,
			BaseSigner signer,
			String digestAlgorithm, EAlgorithmIdentifier aDigestAlgId,
			EAlgorithmIdentifier aSignatureAlgId)
	{
		this.digestAlgorithm = digestAlgorithm;
		this.digestAlgorithmId = aDigestAlgId;		
	
		this.signatureAlgorithm = aSignatureAlgId.getObject();

		this.version = aVersion.getObject();
		this.issuer = aIssuer.getObject();
		this.thisUpdate = UtilTime.calendarToTimeFor3280(aThisUpdate);
		this.nextUpdate = UtilTime.calendarToTimeFor3280(aNextUpdate);
		this.extensions = aSilExtensions.getObject();	
		
		this.revokedFetcher = aIptalListesi;
		this.signer = signer;
	}	
	
	/**
	 * Each character is XORed with one of five masks chosen by its index modulo 5, and each result
	 * is interned.
	 */
	private static String[] decodeMessages(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++)
			{
				int mask;
				switch (j % 5)
				{
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 66;
						break;
					case 2:
						mask = 81;
						break;
					case 3:
						mask = 36;
						break;
					default:
						mask = 57;
						break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * The order is fixed: the digest must exist before computeLength, and the length pass must
	 * finish before writing, because the outer length and the signature are both needed up front.
	 * Each stage logs its failure and wraps it in an ESYAException. On success the caller's stream
	 * is closed as well.
	 */
	public void streameYaz (OutputStream aOutputStream) throws ESYAException
	{
		berOutput = new Asn1BerOutputStream(aOutputStream);
		
		try
		{
			this.digest = MessageDigest.getInstance(digestAlgorithm);
		}
        catch (Exception e)
        {
        	logger.error(MESSAGES[4], e);
        	throw new ESYAException(MESSAGES[12], e);
        }
		
		logger.debug(MESSAGES[0]);		
		
		int length = 0;
		try
		{
			length = computeLength();			
		}
		catch (Exception e)
		{
			logger.error(MESSAGES[11], e);
			throw new ESYAException(MESSAGES[8], e);	
		}
		
		logger.debug(MESSAGES[6]);
		
		try 
		{
			// The length is the sum from computeLength: TBS TLV plus signature algorithm TLV plus
			// signature TLV.
			berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
		}
		catch (IOException e)
		{
			logger.error(MESSAGES[17], e);
			throw new ESYAException(MESSAGES[1], e);
		}
		logger.debug(MESSAGES[3]);
		
		try
		{
			writeTbsHeader();
		}
		catch (Exception e)
		{
			logger.error(MESSAGES[19], e);
			throw new ESYAException(MESSAGES[15], e);				
		}
		logger.debug(MESSAGES[7]);
		
		try
		{
			writeSignatureAlgorithm();									
		}
		catch (Exception e)
		{
			logger.error(MESSAGES[10], e);
			throw new ESYAException(MESSAGES[20], e);				
		}
		logger.debug(MESSAGES[18]);
				
		try
		{
			writeSignature();
		}
		catch (Exception e)
		{
			logger.error(MESSAGES[2], e);
			throw new ESYAException(MESSAGES[13], e);				
		}
		logger.debug(MESSAGES[9]);
		
		try
		{
			berOutput.close();	
			aOutputStream.close();
		}
		catch (IOException e)
		{
			logger.error(MESSAGES[16], e);
			throw new ESYAException(MESSAGES[14], e);
		}
		logger.debug(MESSAGES[5]);
	}
	
	
	
	
	/**
	 * Şu anda CertificateList objesi üretilmiyor; tBSCertList, signatureAlgorithm ve signature alanları doğrudan yazılıyor.
	 * */

	private int computeLength () throws IOException, Asn1Exception, ESYAException
	{
		int length = 0;
		
		// Must follow computeTbsLength, because the header digest uses tbsLength and the
		// revoked-list digest checks revokedListLength.
		length += computeTbsLength();
		updateDigestWithTbs();
		
		length += computeSignatureAlgorithmLength();
		
		// Runs last because it completes the digest, which must already hold the whole TBS.
		length += computeSignature();
		
		return length;
	}
	
	/**
	 * tbsCertList header olan SEQUENCE data içeriği uzunlug değeri tbsLength alanına eklenmiyor.
	 * Data içeriği uzunlugă digesti hesaplamadan önce bilinmesi gerekiyor.
	 * Encode edilmiş tbs aşağıdaki gibi
	 * 
	 *	TBSCertList ::= SEQUENCE {
        version Version OPTIONAL,
        signature AlgorithmIdentifier,
        issuer Name,
        thisUpdate Time,
        nextUpdate Time OPTIONAL,
        revokedCertificates SEQUENCE OF SEQUENCE  {
             userCertificate CertificateSerialNumber,
             revocationDate Time,
             crlEntryExtensions Extensions OPTIONAL  -- if present, must be v2
             } OPTIONAL,
        crlExtensions [0]  EXPLICIT Extensions OPTIONAL  -- if present, must be v2
           	}
	 * */
	private int computeTbsLength() throws Asn1Exception, ESYAException
	{
		// Example: if the encoded fields add up to 200 bytes, the DER header is 30 81 C8 (3
		// bytes), so tbsLength becomes 200 and the method returns 203.
		tbsLength = encodedLength(version);
		tbsLength += encodedLength(signatureAlgorithm);
		tbsLength += encodedLength(issuer);
		tbsLength += encodedLength(thisUpdate);
		tbsLength += encodedLength(nextUpdate);
		tbsLength += computeRevokedListLength();
		tbsLength += computeExtensionsLength();
				
		int len = 0;
		Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
		buf.encodeTagAndLength(Asn1Tag.SEQUENCE, tbsLength);
		len = buf.getMsgLength();		

		return tbsLength+len;
	}
	
	private void updateDigestWithTbs() throws Asn1Exception, ESYAException
	{
		updateDigestWithTbsHeader();
		updateDigest(version);
		updateDigest(signatureAlgorithm);
		updateDigest(issuer);
		updateDigest(this.thisUpdate);
		updateDigest(nextUpdate);
		updateDigestWithRevokedList();
		updateDigestWithExtensions();	
	}
	
	private void updateDigestWithTbsHeader()
	{
	    Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
		buf.encodeTagAndLength(Asn1Tag.SEQUENCE, this.tbsLength);
		byte[] buff = buf.getMsgCopy();
		digest.update(buff, 0, buff.length);
	}
	
	private void writeTbsHeader () throws IOException, Asn1Exception, ESYAException
	{
		try 
		{
			berOutput.encodeTag(Asn1Tag.SEQUENCE);
			// For lengths 128 to 255 the long form 0x81 plus one length byte is written by hand,
			// the same bytes the DER header digested in updateDigestWithTbsHeader holds; other
			// lengths go to encodeLength.
			if (tbsLength > 0x7f && tbsLength <= 0xff)
			{
			    berOutput.write(0x81);
			    berOutput.write(tbsLength);
			}
			else
			{
				berOutput.encodeLength(tbsLength);
			}
			
			// Fields are written in the same order as updateDigestWithTbs digests them, so the
			// signed bytes match the output.
			writeEncoded(version);
			writeEncoded(signatureAlgorithm);
			writeEncoded(issuer);
			writeEncoded(thisUpdate);
			writeEncoded(nextUpdate);
			writeRevokedList();
			writeExtensions();
			
		} 
		catch (IOException e) 
		{
			throw e;
		}
		
	}
	
	private int computeRevokedListLength () throws Asn1Exception, ESYAException
	{
		ERevokedCertificateElement revocated = null;
		
		// Reset first so that an earlier pass does not leave the iteration part-way; each entry
		// adds its full DER TLV length.
		revokedFetcher.reset();
		while( (revocated = revokedFetcher.getNext()) != null )
		{
			revokedListLength += encodedLength( revocated.getObject() );
		}
		
		// With no entries the optional field is left out and 0 is returned. Otherwise the SEQUENCE
		// header is added: 1000 bytes of entries give 30 82 03 E8 and a result of 1004.
		if (revokedListLength != 0)
		{
			Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
			buf.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);
			return (revokedListLength + buf.getMsgLength());
		}
		
		return revokedListLength;
	}
	
	private void updateDigestWithRevokedList() throws Asn1Exception, ESYAException
	{
		// Mirrors writeRevokedList: the same header and the same entries in fetcher order, skipped
		// when the list is empty.
		if (revokedListLength != 0)
		{
		    Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
			buf.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);
			byte[] buff = buf.getMsgCopy();
			digest.update(buff, 0, buff.length);
			
			ERevokedCertificateElement inc = null;  
			revokedFetcher.reset();
			while((inc = revokedFetcher.getNext()) != null)
			{
				updateDigest(inc.getObject());
			}
		}
	}
	
	private int computeExtensionsLength() throws Asn1Exception
	{
		// Extensions are wrapped in an explicit [0] tag (context class 128, constructed 32, number
		// 0); the nested call encodes the extensions into buf first and its length sizes the tag.
		// The size returned is the whole buffer.
		if (extensions != null)
	    {
	      int len = 0;
	      Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
          buf.encodeTagAndLength(
        		  new Asn1Tag((short) 128,
                         (short) 32,
                         0),
                 len = extensions.encode(buf, true));
          
          
          len = buf.getMsgCopy().length;
	      return len;
	    }

	    return 0;
	}
	
	private void writeRevokedList() throws IOException, Asn1Exception, ESYAException 
	{
		if (revokedListLength != 0)
		{
			berOutput.encodeTagAndLength(Asn1Tag.SEQUENCE, revokedListLength);
			
			ERevokedCertificateElement revoked = null;
			revokedFetcher.reset(); 
			while( (revoked = revokedFetcher.getNext()) != null )
			{
				writeEncoded(revoked.getObject());
			}
		}
	}
	
	private void writeExtensions() throws IOException, Asn1Exception 
	{
		if (extensions != null)
	    {
	      // Builds the same [0]-wrapped encoding as computeExtensionsLength and
	      // updateDigestWithExtensions, so the written bytes match the length and the digest.
	      Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
          buf.encodeTagAndLength(
        		  new Asn1Tag((short) 128,
                         (short) 32,
                         0),
                 extensions.encode(buf, true));
          
          byte[] encodedTlv = buf.getMsgCopy();
          berOutput.write(encodedTlv);
	    }
	}
	
	private void updateDigestWithExtensions() throws Asn1Exception
	{
		if (extensions != null)
	    {
	      // Same [0] TLV as writeExtensions, fed into the digest.
	      Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
          buf.encodeTagAndLength(
        		  new Asn1Tag((short) 128,
                         (short) 32,
                         0),
                 extensions.encode(buf, true));
          
          byte[] encodedTlv = buf.getMsgCopy();
          digest.update(encodedTlv, 0, encodedTlv.length);
	    }
	}
	
	private int encodedLength(Asn1Type obj) throws  Asn1Exception 
	{
		return encodeToBytes(obj).length;	
	}
	
	private void updateDigest(Asn1Type obj) throws  Asn1Exception 
	{
		byte[] buffer = encodeToBytes(obj);
		digest.update(buffer, 0, buffer.length);	
	}
	
	private void writeEncoded(Asn1Type obj) throws IOException, Asn1Exception  
	{
		byte[] buffer = encodeToBytes(obj);
		berOutput.write(buffer);
	}
	
	/**
	 * Each element is DER-encoded into a fresh buffer; the length, digest and write paths all use
	 * this, so their bytes agree.
	 */
	private byte [] encodeToBytes(Asn1Type obj) throws Asn1Exception 
	{
		Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
		obj.encode(buf);
		return buf.getMsgCopy();
	}
		
	/**
	 * Emits the same encoding whose size computeSignatureAlgorithmLength counted.
	 */
	private void writeSignatureAlgorithm () throws IOException, Asn1Exception
	{
		Asn1DerEncodeBuffer sigAlgBuf = new Asn1DerEncodeBuffer();
		signatureAlgorithm.encode(sigAlgBuf);
		berOutput.write(sigAlgBuf.getMsgCopy());
	}
	
	private int computeSignatureAlgorithmLength () throws IOException, Asn1Exception
	{
		Asn1DerEncodeBuffer sigAlgBuf = new Asn1DerEncodeBuffer();
		signatureAlgorithm.encode(sigAlgBuf);
		
		return sigAlgBuf.getMsgCopy().length;
	}
	
	private int computeSignature () throws IOException, Asn1Exception, ESYAException
	{
		// digest() completes the hash and resets it. The hash and the digest algorithm id form a
		// DigestInfo, and the signer signs that encoding.
		byte[] digestValue = digest.digest();
		DigestInfo digestInfo = new DigestInfo(digestAlgorithmId.getObject(), digestValue);
		byte[] encodedDigest = encodeToBytes(digestInfo);
		
		byte[] signedEncodedDigest = signer.sign(encodedDigest);
		// The bit count is bytes × 8 with no unused bits; for example, a 256-byte signature gives
		// 2048 bits.
		Asn1BitString signature = new Asn1BitString(signedEncodedDigest.length * 8, signedEncodedDigest);
		
		Asn1DerEncodeBuffer buf = new Asn1DerEncodeBuffer();
		signature.encode(buf);
		
		this.signatureValue = buf.getMsgCopy();
		
		return signatureValue.length;
	}
	
	private void writeSignature () throws Asn1Exception, IOException
	{
		// Writes the TLV cached by computeSignature during the length pass.
		berOutput.write(this.signatureValue);
	}
	
	
	/**
	 * Supplies the revoked certificate entries one by one; reset() restarts the iteration from the first entry.
	 * */
	public interface RevokedListFetcher
	{	
		/**
		 * Both passes call this before iterating, so it must restart from the first entry.
		 */
		public void reset() throws ESYAException;
		public ERevokedCertificateElement getNext() throws ESYAException;
	}
}
