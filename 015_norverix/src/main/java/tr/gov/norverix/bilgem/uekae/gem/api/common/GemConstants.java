/*
 * Holds the GEM emulator's fixed values: default PIN and PUK bytes, PIN lengths and counters, PIN
 * and role IDs, and key IDs. GemAccessObjectFactory and GemArrRecordFactory place these values
 * into SDO headers and access rules.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

/**
 * Gem icin kullanilan sabitler
 *
 */
public interface GemConstants {

    public final static byte[] DEFAULT_PUK = new byte[] {0x39, 0x38, 0x37, 0x36, 0x35, 0x34, 0x33, 0x32, 0x31, 0x30, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38};
    public final static byte[] DEFAULT_PIN = new byte[] {0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38};

    public final static int PIN1_LENGTH = 16;
    public final static int PIN2_LENGTH = 16;
    public final static byte MAX_PIN_LENGTH = 16;
    public final static byte MIN_PIN_LENGTH = 4;
    public final static int MAX_PIN1_TRY_COUNT = 3;
    /**
     * This zero is passed as-is into the PIN 2 SDO header, while its usage count gets 65535.
     */
    public final static int MAX_PIN2_TRY_COUNT = 0;
    public final static int MAX_PIN2_USAGE_COUNT = 65535;
    public final static byte ID_GEM_PIN_1 = 0x01;
    public final static byte ID_GEM_PIN_2 = 0x02;
    
    //FID_MF'te tanimli olan rol IDleri
    public final static byte ROLE_ID_RR_KDU_PIN2 = 0x01;
    
    public final static byte CV_GM_PRI_KEY = (byte) 0x83; //-125
    
    //Gem key id leri icin sab.
    public final static byte ID_ROOT_PUB_KEY = 0x01;
    public final static byte ID_CV_GM_PRI_KEY = 0x02;
    public final static byte ID_CV_RD_PRI_KEY = 0x03;
    /**
     * These IDs repeat 0x01 to 0x03 from the root, GM and RD keys. GemAccessObjectFactory gives
     * those three headers MF ARR records and gives these three cert ARR records.
     */
    public final static byte ID_SIU_PRI_KEY = 0x01;
    public final static byte ID_ENC_PRI_KEY = 0x02;
    public final static byte ID_COM_PRI_KEY = 0x03;
}
