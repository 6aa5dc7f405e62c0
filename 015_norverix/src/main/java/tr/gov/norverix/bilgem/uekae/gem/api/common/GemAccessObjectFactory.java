/*
 * Builds and caches the AKIS objects the GEM emulator uses to describe its files and keys: ARR
 * references, security data object headers, FCIs, AMDOs and command-header data objects. Each SDO
 * header getter creates its header on the first call and stores it in a static field. Every later
 * call returns that same object, so a caller that changes it changes what later callers get.
 * Headers for the root public key, the GM and RD keys and both PINs point into the MF's ARR file.
 * The SIU, ENC and COM key headers point into the cert ARR file. GemArrRecordFactory uses
 * createAMDO and createCHDO to build its rule bytes.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.akis.common.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;

import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FDB;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.SDOHeader;

/**
 * GemEmulator icin AKIS nesneleri uretmek icin kullanilir.
 *
 */
public class GemAccessObjectFactory {

	private static Logger logger = LoggerFactory.getLogger(GemAccessObjectFactory.class);
	
	/**
	 * These are lazily filled caches, and null means the header has not been built yet.
	 */
	private static SDOHeader cvcRootPubKeySdoHeader = null;
	private static SDOHeader gmPriKeySdoHeader = null;
	private static SDOHeader rdPriKeySdoHeader = null;
	private static SDOHeader comPriKeySdoHeader = null;
	private static SDOHeader siuPriKeySdoHeader = null;
	private static SDOHeader encPriKeySdoHeader = null;
	
	private static SDOHeader gemPin1SdoHeader = null;
	private static SDOHeader gemPin2SdoHeader = null;
	
	/**
	 * Refers to record recordNumber of the MF ARR file (FID 2A01), and the first argument is
	 * always false here. For example, createMfArr((byte) 6) gives the reference used by PIN 1.
	 */
	public static ARR createMfArr(byte recordNumber){
		return new ARR(false, GemAddress.FID_ARR_MF, recordNumber);
	}
	
	/**
	 * Same as createMfArr, but against the cert ARR file (FID 2A11). It is used for the SIU
	 * (record 3), ENC (record 4) and COM (record 5) key headers.
	 */
	public static ARR createCertArr(byte recordNumber){
		return new ARR(false, GemAddress.FID_ARR_CERT, recordNumber);
	}
	
	public static SDOHeader getGemPin1SDOHeader(){
		logger.debug("GemPin1SDOHeader alinacak");
		if (gemPin1SdoHeader == null) {
			logger.debug("GemPin1SDOHeader olusturulacak");
			ARR arr = createMfArr((byte) 6);
			// PIN 1 takes MF ARR record 6, the value 3 from MAX_PIN1_TRY_COUNT and 16 from
			// MAX_PIN_LENGTH. The remaining numeric arguments are zero.
			gemPin1SdoHeader = new SDOHeader(GemConstants.ID_GEM_PIN_1, null,
					GemConstants.MAX_PIN1_TRY_COUNT, 0, 0, GemConstants.MAX_PIN_LENGTH, arr, null, null);
		}
		logger.debug("GemPin1SDOHeader donuluyor");
		return gemPin1SdoHeader;
	}
	
	public static SDOHeader getGemPin2SDOHeader(){
		logger.debug("GemPin2SDOHeader alinacak");
		if (gemPin2SdoHeader == null) {
			logger.debug("GemPin2SDOHeader olusturulacak");
			ARR arr = createMfArr((byte) 7);
			// PIN 2 takes MF ARR record 7 and passes 0 for its try count. Unlike PIN 1, it also
			// passes 65535 from MAX_PIN2_USAGE_COUNT.
			gemPin2SdoHeader = new SDOHeader(GemConstants.ID_GEM_PIN_2, null,
					GemConstants.MAX_PIN2_TRY_COUNT, GemConstants.MAX_PIN2_USAGE_COUNT, 0,
					GemConstants.MAX_PIN_LENGTH, arr, null, null);
		}
		logger.debug("GemPin2SDOHeader donuluyor");
		return gemPin2SdoHeader;
	}
	
	public static SDOHeader getCvcRootPubKeySdoHeader(){
		logger.debug("CvcRootPubKeySdoHeader alinacak");
		if (cvcRootPubKeySdoHeader == null) {
			logger.debug("CvcRootPubKeySdoHeader olusturulacak");
			ARR arr = createMfArr((byte) 3);
			// Key headers pass zero for all four numeric fields and differ only in ID and ARR
			// record. The root public key uses MF record 3, the GM key record 4 and the RD key
			// record 5.
			cvcRootPubKeySdoHeader = new SDOHeader(GemConstants.ID_ROOT_PUB_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("CvcRootPubKeySdoHeader donuluyor");
		return cvcRootPubKeySdoHeader;
	}

	public static SDOHeader getGmPriKeySdoHeader(){
		logger.debug("GmPriKeySdoHeader alinacak");
		if (gmPriKeySdoHeader == null) {
			logger.debug("GmPriKeySdoHeader olusturulacak");
			ARR arr = createMfArr((byte) 4);
			gmPriKeySdoHeader = new SDOHeader(GemConstants.ID_CV_GM_PRI_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("GmPriKeySdoHeader donuluyor");
		return gmPriKeySdoHeader;
	}
	
	/**
	 * Gem Emulator TR-RD Certificate header
	 */
	public static SDOHeader getRdPriKeySdoHeader(){
		logger.debug("RdPriKeySdoHeader alinacak");
		if (rdPriKeySdoHeader == null) {
			logger.debug("RdPriKeySdoHeader olusturulacak");
			ARR arr = createMfArr((byte) 5);
			rdPriKeySdoHeader = new SDOHeader(GemConstants.ID_CV_RD_PRI_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("RdPriKeySdoHeader donuluyor");
		return rdPriKeySdoHeader;
	}
	
	public static SDOHeader getSiuPriKeySdoHeader(){
		logger.debug("RdPriKeySdoHeader alinacak");
		if (siuPriKeySdoHeader == null) {
			logger.debug("RdPriKeySdoHeader olusturulacak");
			ARR arr = createCertArr((byte) 3);
			siuPriKeySdoHeader = new SDOHeader(GemConstants.ID_SIU_PRI_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("RdPriKeySdoHeader donuluyor");
		return siuPriKeySdoHeader;
	}
	
	public static SDOHeader getEncPriKeySdoHeader(){
		logger.debug("RdPriKeySdoHeader alinacak");
		if (encPriKeySdoHeader == null) {
			logger.debug("RdPriKeySdoHeader olusturulacak");
			ARR arr = createCertArr((byte) 4);
			encPriKeySdoHeader = new SDOHeader(GemConstants.ID_ENC_PRI_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("RdPriKeySdoHeader donuluyor");
		return encPriKeySdoHeader;
	}
	
	public static SDOHeader getComPriKeySdoHeader(){
		logger.debug("RdPriKeySdoHeader alinacak");
		if (comPriKeySdoHeader == null) {
			logger.debug("RdPriKeySdoHeader olusturulacak");
			ARR arr = createCertArr((byte) 5);
			comPriKeySdoHeader = new SDOHeader(GemConstants.ID_COM_PRI_KEY, null, 0, 0, 0, 0, arr, null, null);
		}
		logger.debug("RdPriKeySdoHeader donuluyor");
		return comPriKeySdoHeader;
	}

	public static FCI createFCI(FileDescriptor fileDesc, byte[] fid, byte[] name, ARR arr) {
		logger.debug("FCI olusturulacak");
		FCI fci = new FCI();
		// The FDB is built from fileDesc, and the FID and ARR are set as given. A null name leaves
		// the DF name unset.
		FDB fdb = new FDB(fileDesc);
		fci.setFDB(fdb);
		fci.setFID(fid);
		logger.debug("Name kontrol edilecek");
		if (name != null) {
			logger.debug("Name atanacak");
			fci.setDFName(name);
		}
		logger.debug("FCI ARR atanacak");
		fci.setARR(arr);
		logger.debug("FCI donulecek");
		return fci;
	}
	
	public static Asn1AMDO createAMDO(int amb)
    {
        logger.debug("Create AMDO");
        // Only the low eight bits of amb survive the cast. A call with (byte) 0xC1, which widens
        // to -63, still yields the single byte 0xC1.
        return new Asn1AMDO(new byte[] {(byte)amb});
    }

    public static byte[] createCHDO(byte cmdheaderBit, byte[] cmdHeaderData)
    {
        logger.debug("Create CHDO");
        // cmdheaderdata Length-Value format
        byte[] LV = AkisUtils.appendByteArray(cmdHeaderData, (new byte[] { (byte)cmdHeaderData.length }) );
        // cmdheaderbit + LV
        return AkisUtils.appendByteArray(LV, new byte[] { cmdheaderBit });
    }

}
