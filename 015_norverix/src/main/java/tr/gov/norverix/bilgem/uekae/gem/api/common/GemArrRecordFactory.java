/*
 * Builds the encoded access-rule bytes the GEM emulator attaches to its directories, files, keys
 * and PINs. Each public getter builds its rule once, on the first call. It pairs an access-mode
 * byte (through GemAccessObjectFactory.createAMDO) or a command-header data object with a security
 * condition from AkisScdoFactory. It then encodes either a single AccessRuleReferance or an
 * ArrRecord holding several, stores the bytes in a static field and returns that same array on
 * later calls. Because the cached array is shared, a caller that writes into it alters the rule
 * seen by later callers. getArrReadEfWithPin is the only getter whose cache depends on an
 * argument.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.akis.common.AkisScdoFactory;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CmdHeaderSetBit;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.AccessRuleReferance;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ArrRecord;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.CHDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.CommandHeader;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ExclusiveSCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

/**
 * GemEmulator icin ARR ve ARR Record objesi uretmek icin kullanilir.
 *
 */
public class GemArrRecordFactory {

	private static Logger logger = LoggerFactory.getLogger(GemArrRecordFactory.class);
	
	/**
	 * Each field holds encoded rule bytes and stays null until its getter first runs.
	 */
	private static byte[] arrReadEfAlw = null;
	private static byte[] arrReadEfWithPin = null;
	/**
	 * Holds the PIN ID that the cached arrReadEfWithPin was built for. Its default of 0 is never
	 * compared on its own, because a null array forces a build first.
	 */
	private static byte arrReadEfWithPinId;
	private static byte[] arrDfAllNev = null;
	private static byte[] arrDfAllNevAndExecutePSODecWithPin = null;
	private static byte[] arrCvcRootPubKey = null;
	private static byte[] arrCvcGmPriKey = null;
	private static byte[] arrCvcRdPriKey = null;
	private static byte[] arrSiuPriKey = null;
	private static byte[] arrEncPriKey = null; 
	private static byte[] arrComPriKey = null;
	
	private static byte[] arrGemPin1 = null;
	private static byte[] arrGemPin2 = null;
	
	public static byte[] getArrDfAllNever() throws AkisDataModelException {
		logger.debug("ARRDF kontrol edilecek");
		if(arrDfAllNev == null)
		{
			logger.debug("Access Rule Ref olusturulacak");
			// Builds one rule, access mode 0x7F with the never condition. It is encoded as a lone
			// AccessRuleReferance, not as an ArrRecord.
			AccessRuleReferance ref = getAccessRuleReferance(0x7F, AkisScdoFactory.getNever());
			arrDfAllNev = ref.encode();
		}
		logger.debug("ARRDF donulecek");
		return arrDfAllNev;
	}

	public static byte[] getArrDfAllNeverAndExecutePSODecWithPin() throws Exception {
		logger.debug("Alan kontrolu yapilacak");
		if(arrDfAllNevAndExecutePSODecWithPin == null)
		{		
			logger.debug("Access Rule Ref olusturulacak");
			// The first rule mirrors getArrDfAllNever: access mode 0x7F with the never condition.
			AccessRuleReferance ref1 = getAccessRuleReferance(0x7F, AkisScdoFactory.getNever());

			logger.debug("CHDO set edilecek");
			// The header-bit selection must be set before getCmdHeaderBits is read a few lines
			// below. It marks CLA, INS, P1 and P2, the four bytes given to the CommandHeader that
			// follows.
			CHDO.setCmdHeaderBits(new Asn1CmdHeaderSetBit[] {Asn1CmdHeaderSetBit.cla(), Asn1CmdHeaderSetBit.ins(), Asn1CmdHeaderSetBit.p1(), Asn1CmdHeaderSetBit.p2()});
			logger.debug("Command Header olusturulacak");
			// Builds the command header 00 2A 80 82. The second rule ties this exact header to PIN
			// 1 verification (createATPin with 0x01).
			CommandHeader PSODec = new CommandHeader(0x00, 0x2A, 0x80, 0x82);
			logger.debug("CHDO olusturulacak");
			byte[] chdo = GemAccessObjectFactory.createCHDO(CHDO.getCmdHeaderBits(), CHDO.appendAllCmdHeaderData(new byte[][] {
					CHDO.createCmdHeaderData(PSODec)}));
			
			logger.debug("AT Pin olusturulacak");
			ExclusiveSCDO scdo2 = AkisScdoFactory.createATPin((byte) 0x01);
			logger.debug("Access Rule Ref olusturulacak");
			AccessRuleReferance ref2 = new AccessRuleReferance(chdo, scdo2);

			logger.debug("ARR Rec olusturulacak");
			// The record lists the never rule first and the PIN-guarded command rule second.
			ArrRecord record = new ArrRecord(new AccessRuleReferance[] {ref1, ref2 });
			arrDfAllNevAndExecutePSODecWithPin = record.encode();
		}
		logger.debug("ARRDF donulecek");
		return arrDfAllNevAndExecutePSODecWithPin;
	}
	
	/**
	 * Shared helper that pairs an AMDO from createAMDO(amdo) with the given condition. The int
	 * parameter accepts both int literals and (byte) casts, because createAMDO keeps only the low
	 * eight bits.
	 */
	private static AccessRuleReferance getAccessRuleReferance(int amdo, ExclusiveSCDO exclusiveSCDO) {
		logger.debug("AMDO olusturulacak");
		Asn1AMDO asn1AMDO = GemAccessObjectFactory.createAMDO(amdo);
		logger.debug("Access Rule Ref olusturulacak");
		AccessRuleReferance accessRuleReferance = new AccessRuleReferance(asn1AMDO, exclusiveSCDO);
		logger.debug("CHDO set edeilcek");
		return accessRuleReferance;
	}
	
	public static byte[] getArrReadEfAlways() throws AkisDataModelException 
	{
		if(arrReadEfAlw == null)
		{
			// Access mode 0x01 under the always condition, encoded as a single rule.
			Asn1AMDO amdo = GemAccessObjectFactory.createAMDO(0x01);
	        ExclusiveSCDO scdo = AkisScdoFactory.getAlways();
	        AccessRuleReferance ref = new AccessRuleReferance(amdo, scdo);
			arrReadEfAlw = ref.encode();
		}
		return arrReadEfAlw;
	}
	
	public static byte[] getArrReadEfWithPin(byte pinId) throws AkisDataModelException 
	{
		logger.debug("Check ArrReadEfWithPin");
		// The cache holds one PIN ID at a time. Calling with 1, then 2, then 1 rebuilds the bytes
		// on each call and leaves the array for the last ID.
		if(arrReadEfWithPin == null || arrReadEfWithPinId != pinId) {
			logger.debug("Create ArrReadEfWithPin");
			AccessRuleReferance accessRuleReferance = getAccessRuleReferance(0x01, AkisScdoFactory.createATPin(pinId));
			arrReadEfWithPin = accessRuleReferance.encode();
			arrReadEfWithPinId = pinId;
		}
		logger.debug("Return ArrReadEfWithPin");
		return arrReadEfWithPin;
	}

	public static byte[] getArrForCvcRootPubKey() throws AkisDataModelException {
		logger.debug("Check ArrForCvcRootPubKey");
		if (arrCvcRootPubKey == null) {
			logger.debug("Create ArrForCvcRootPubKey");
			AccessRuleReferance accessRuleReferance = 
					getAccessRuleReferance((byte) 0xC1, AkisScdoFactory.getAlways());
			arrCvcRootPubKey = accessRuleReferance.encode();
		}
		logger.debug("Return ArrForCvcRootPubKey");
		return arrCvcRootPubKey;
	}
	
	public static byte[] getArrForCvGmPriKey() throws AkisDataModelException {
		logger.debug("Check ArrForCvGmPriKey");
		if (arrCvcGmPriKey == null) {
			logger.debug("Create Ref1");
			// Builds two rules: 0x81 under always, and 0xA0 only after PIN 1 verification.
			// getArrForCvRdPriKey and getArrForSiuPriKey follow the same shape, with 0x90 and 0xC0
			// as the second access mode.
			AccessRuleReferance ref1 = getAccessRuleReferance((byte) 0x81,
					AkisScdoFactory.getAlways());	
			logger.debug("Create Ref2");
			AccessRuleReferance ref2 = getAccessRuleReferance((byte) 0xA0,
					AkisScdoFactory.createATPin(GemConstants.ID_GEM_PIN_1));
			logger.debug("Create ArrRecord");
			ArrRecord record = new ArrRecord(new AccessRuleReferance[]{ref1, ref2});
			arrCvcGmPriKey = record.encode();
		}
		logger.debug("Return ArrForCvGmPriKey");
		return arrCvcGmPriKey;
	}
	
	public static byte[] getArrForCvRdPriKey() throws AkisDataModelException {
		logger.debug("Check ArrForCvRdPriKey");
		if (arrCvcRdPriKey == null) {
			logger.debug("Create Ref1");
			AccessRuleReferance ref1 = getAccessRuleReferance((byte) 0x81,
					AkisScdoFactory.getAlways());
			logger.debug("Create Ref2");
			AccessRuleReferance ref2 = getAccessRuleReferance((byte) 0x90,
					AkisScdoFactory.createATPin(GemConstants.ID_GEM_PIN_1));
			logger.debug("Create ArrRecord");						
			ArrRecord record = new ArrRecord(new AccessRuleReferance[] { ref1, ref2 });
			arrCvcRdPriKey = record.encode();
		}
		logger.debug("Return ArrForCvRdPriKey");
		return arrCvcRdPriKey;
	}
	
	public static byte[] getArrForSiuPriKey() throws AkisDataModelException {
		logger.debug("Check ArrForSiuPriKey");
		if (arrSiuPriKey == null) {
			logger.debug("Create Ref1");
			AccessRuleReferance ref1 = getAccessRuleReferance((byte) 0x81,
					AkisScdoFactory.getAlways());
			logger.debug("Create Ref2");
			AccessRuleReferance ref2 = getAccessRuleReferance((byte) 0xC0,
					AkisScdoFactory.createATPin(GemConstants.ID_GEM_PIN_1));
			logger.debug("Create ArrRecord");						
			ArrRecord record = new ArrRecord(new AccessRuleReferance[] { ref1, ref2 });
			arrSiuPriKey = record.encode();
		}
		logger.debug("Return ArrForSiuPriKey");
		return arrSiuPriKey;
	}
	
	public static byte[] getArrForEncPriKey() throws AkisDataModelException {
		logger.debug("Check ArrForEncPriKey");
		if (arrEncPriKey == null) {
			logger.debug("Create ArrForEncPriKey");
			AccessRuleReferance accessRuleReferance = 
					getAccessRuleReferance((byte) 0x81, AkisScdoFactory.getAlways());
			arrEncPriKey = accessRuleReferance.encode();
		}
		logger.debug("Return ArrForEncPriKey");
		return arrEncPriKey;
	}
	
	public static byte[] getArrForComPriKey() throws AkisDataModelException {
		logger.debug("Check ArrForComPriKey");
		if (arrComPriKey == null) {
			logger.debug("Create ArrForComPriKey");
			AccessRuleReferance accessRuleReferance = 
					getAccessRuleReferance((byte) 0x85, AkisScdoFactory.getAlways());
			arrComPriKey = accessRuleReferance.encode();
		}
		logger.debug("Return ArrForComPriKey");
		return arrComPriKey;
	}
			
	public static byte[] getArrForGemPin1() throws AkisDataModelException {
		logger.debug("Check ArrForGemPin1");
		if (arrGemPin1 == null) {
			logger.debug("Create ArrForGemPin1 - Ref1");
			// Builds three rules for PIN 1: 0x89 under always; 0xA0 requiring both PIN 2 and the
			// CCT built for key 0x83 (CV_GM_PRI_KEY); and 0x90 requiring that CCT alone.
			AccessRuleReferance ref1 = getAccessRuleReferance((byte) 0x89, AkisScdoFactory.getAlways());
			
			logger.debug("Create ArrForGemPin1 - Ref2");
			Asn1AMDO amdo2 = GemAccessObjectFactory.createAMDO((byte) 0xA0);
			ExclusiveSCDO scdo2 = AkisScdoFactory.createATPin(GemConstants.ID_GEM_PIN_2);
			ExclusiveSCDO scdo3 = AkisScdoFactory.createCrtCctForMethod2(GemConstants.CV_GM_PRI_KEY);
			ExclusiveSCDO and = AkisScdoFactory.createAnd(new Asn1SCDO[] { scdo2, scdo3 });
			AccessRuleReferance ref2 = new AccessRuleReferance(amdo2, and);
			
			logger.debug("Create ArrForGemPin1 - Ref3");
			Asn1AMDO amdo3 = GemAccessObjectFactory.createAMDO((byte) 0x90);
			// scdo3 is reused here after being placed inside the AND condition, so both rules
			// carry the same CCT object.
			AccessRuleReferance ref3 = new AccessRuleReferance(amdo3, scdo3);
			
			ArrRecord record = new ArrRecord(new AccessRuleReferance[] { ref1, ref2, ref3 });
			arrGemPin1 = record.encode();
		}
		logger.debug("Return ArrForGemPin1");
		return arrGemPin1;
	}
	
	public static byte[] getArrForGemPin2() throws AkisDataModelException {
		logger.debug("Check ArrForGemPin2");
		if (arrGemPin2 == null) {
			logger.debug("Create ArrForGemPin2 - Ref1");
			// Builds four rules for PIN 2: 0x81 under always; 0x90 and 0xA0, each requiring role
			// ROLE_ID_RR_KDU_PIN2 (1); and 0x88, requiring the CCT for key 0x83.
			AccessRuleReferance ref1 = getAccessRuleReferance((byte) 0x81,
					AkisScdoFactory.getAlways());
			
			logger.debug("Create ArrForGemPin2 - Ref2");
			AccessRuleReferance ref2 = getAccessRuleReferance((byte) 0x90, AkisScdoFactory.createATRole(GemConstants.ROLE_ID_RR_KDU_PIN2));
			
			logger.debug("Create ArrForGemPin2 - Ref3");
			AccessRuleReferance ref3 = getAccessRuleReferance((byte) 0xA0,
					AkisScdoFactory.createATRole(GemConstants.ROLE_ID_RR_KDU_PIN2));
			
			
			logger.debug("Create ArrForGemPin2 - Ref4");
			AccessRuleReferance ref4 = getAccessRuleReferance((byte) 0x88,
					AkisScdoFactory.createCrtCctForMethod2(GemConstants.CV_GM_PRI_KEY));
			
			ArrRecord record = new ArrRecord(new AccessRuleReferance[] { ref1, ref2, ref3 , ref4});
			arrGemPin2 = record.encode();
		}
		logger.debug("Return ArrForGemPin2");
		return arrGemPin2;
	}
	

}
