/*
 * Represents a time-stamp token: signed data whose encapsulated content is parsed into a C_TSTInfo
 * at construction. The generation time from that info is used as the reference time when each
 * signer is verified. The signer certificate, the string form and the XML all combine the
 * inherited signed-data content with the parsed info.
 */
package tr.com.cs.signer.attr.value;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Date;

import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cms.C_EncapsulatedContentInfo;
import tr.com.cs.signer.cms.C_SignedDataContentInfo;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.C_DERUtil;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.der.T_OBJECTIDENTIFIER;
import tr.com.cs.signer.ts.C_TSTInfo;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public final class C_TimeStampToken extends C_SignedDataContentInfo {
	private C_TSTInfo tstInfo;
	/**
	 * A label supplied by the caller and kept as given; nothing here derives it from the token.
	 */
	private String timeStampID;

	public C_TimeStampToken(String timeStampId,C_DERObject contentInfoDER) throws Exception {
		super(contentInfoDER);
		timeStampID = timeStampId;
		C_EncapsulatedContentInfo encapInfo = getContent().getEncapContentInfo();
		ByteArrayInputStream bais = new ByteArrayInputStream(encapInfo.getEContentBytes());
		// The encapsulated bytes must decode to exactly one DER object, and that object becomes
		// the TSTInfo.
		Collection<C_DERObject> derObjects = C_DERUtil.decode(bais);
		C_Logger.doAssert(derObjects.size()==1);
		tstInfo = new C_TSTInfo(derObjects.iterator().next());
	}
	@Override
	public void toXML(Node parentXML){
		super.toXML(parentXML);
		// Attaches the TSTInfo under the parent's first child. That child is the element added by
		// super.toXML only when the parent had no children before the call.
		tstInfo.toXML(parentXML.getFirstChild());
	}

	public C_TSTInfo getTstInfo() {
		return tstInfo;
	}

	public C_Certificate getTimeStampSignerCertificate() throws Exception {
		Collection<C_SignerInfo> signerInfos = getContent().getSignerInfos(); 
		// Assumes a single signer and returns that signer's certificate.
		C_Logger.doAssert(signerInfos.size() == 1);
		C_SignerInfo signerInfo = signerInfos.iterator().next();
		return signerInfo.getSigningCert();
	}
	@Override
	public String toString(){
		String retStr = "Seri No : "+tstInfo.getSerialNumber()+" - Zaman : " + tstInfo.getGenTime().toString();
		// The signer's subject name is added only when there is exactly one signer, and any
		// failure while reading the signer leaves the plain serial-and-time form.
		try {
			Collection<C_SignerInfo> signerInfos = getContent().getSignerInfos(); 
			if(signerInfos.size() == 1){
				C_SignerInfo signerInfo = signerInfos.iterator().next();
				
				retStr = signerInfo.getSigningCert().getSubjectName()+" - Seri No : "+tstInfo.getSerialNumber()+" - Zaman : " + tstInfo.getGenTime().toString();
			}	
		} catch (Exception e) {
		}
				
		return retStr; 
	}
	public I_DER_Tags.VALIDITY verify(){
		// Stays UNKNOWN when there are no signer infos, because the loop then never runs.
		I_DER_Tags.VALIDITY validity = I_DER_Tags.VALIDITY.UNKNOWN;
		
		C_Logger.info("İçerik Türü      : "+getContent().getEncapContentInfo().getName());
		C_Logger.info("ZD Politika      : "+tstInfo.getPolicy().toString());
		C_Logger.info("ZD Serino        : "+tstInfo.getSerialNumber());
		C_Logger.info("ZD Uretim Zamani : "+tstInfo.getGenTime().toString());		
		
		if(getContent().getSignerInfos().size() > 1){
			C_Logger.error("ZAMAN DAMGASINDA 1'DEN FAZLA IMZA OLMASI ILGINC!...");
		}
		
		// With several signers, the first INVALID result is returned; otherwise the last signer's
		// result is returned. A throwing signer sets INVALID.
		for (C_SignerInfo signerInfo : getContent().getSignerInfos()) {
			try {
				incTabSpace();
				Date tsTime = tstInfo.getGenTime().getValue();
				C_Logger.info("Zaman Damgasi Tarihi Sertifika Gecerliligi Icin Baz Alinacaktir..."+C_Util.getDateFormat().format(tsTime));
				// timeStamp iskontorunda tstinfo daki zaman baz alinmali...
				validity = signerInfo.verify(getContent(),tsTime);
			} catch (Exception e) {
				C_Logger.error(C_Logger.getMessage(e));
				validity = I_DER_Tags.VALIDITY.INVALID;
			}
			finally{
				decTabSpace();
			}
			if (validity == I_DER_Tags.VALIDITY.INVALID) {
				break;
			}
		}
		return validity;
	}
	@Override
	public T_OBJECTIDENTIFIER getContentType() {
		return contentType;
	}
	public String getTimeStampID(){
		return timeStampID;
	}
}
