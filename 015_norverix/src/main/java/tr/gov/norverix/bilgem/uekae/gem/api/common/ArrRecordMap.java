/*
 * Byte constants giving access rule record numbers, in two groups that are each numbered from
 * 0x01: one for the Master File level and one for the CERT_DIR level.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

/**
 * This class internal use only.
 *
 * Record numbers of the access rule (ARR) records.
 *
 */
public interface ArrRecordMap {

	//Master File level
	public static final byte REC_NO_MF_ARR_DF_ALL_NEV = 0x01;
	public static final byte REC_NO_MF_ARR_EF_ARR_READ_ALW = 0x02;
	public static final byte REC_NO_MF_ARR_KEY_GD_MSE_VC = 0x03;
	public static final byte REC_NO_MF_ARR_GM_PRI_KEY = 0x04;
	public static final byte REC_NO_MF_ARR_RD_PRI_KEY = 0x05;
	public static final byte REC_NO_MF_ARR_GEM_PIN1 = 0x06;
	public static final byte REC_NO_MF_ARR_GEM_PIN2 = 0x07;

	public static final byte REC_NO_MF_ARR_DF_ALL_NEV_AND_PSO_DEC_EXECUTE_WITH_PIN = 0x08;

	//CERT_DIR level
	public static final byte REC_NO_CERT_ARR_READ_ALW = 0x01;
	/**
	 * These values repeat those of the Master File group, so a record number means something only
	 * together with the level it belongs to.
	 */
	public static final byte REC_NO_CERT_ARR_READ_WITH_PIN = 0x02;
	public static final byte REC_NO_CERT_ARR_SIU_PRI_KEY = 0x03;
	public static final byte REC_NO_CERT_ARR_ENC_PRI_KEY = 0x04;
	public static final byte REC_NO_CERT_ARR_COM_PRI_KEY = 0x05;

}
