package tr.gov.norverix.bilgem.uekae.gem.api.common;

/**
 * Sag taraf adreslerin byte karsiliklari TLV formatina uygun yazilirsa ona gore de gorunumleri iyi olabilir.
 *
 */
public interface GemAddress {

    /**
     * File IDs are two bytes. These arrays are shared instances, so writing into one changes it
     * for every user.
     */
    byte[] FID_MF =                 {(byte)0x3F, 0};
    byte[] FID_CERT =               {(byte)0x3D, 0};
    byte[] AID_CERT =               {(byte)0xA0, 0, 0, 0, 0x63, 0x50, 0x4B, 0x43, 0x53, (byte)0x2D, 0x31, 0x35}; // cPKCS-15
    /**
     * Written in decimal, unlike the hex entries around it.
     */
    byte[] NAME_CERT =              {80, 75, 67, 83, 45, 49, 53};
    byte[] FID_CVC_HEADER_LIST =    {(byte)0xEF, (byte)0xCC};

    byte[] FID_ODF =                {0x50, 0x31};  //5031
    byte[] FID_TOKEN_INFO =         {0x50, 0x32};  //5032
    byte[] FID_PrK_DF =             {0x2F, 0x01}; //2f01
    byte[] FID_PuK_DF =             {0x2F, 0x02}; //2f02
    byte[] FID_SK_DF =              {0x2F, 0x03}; //2f03
    byte[] FID_CDF =                {0x2F, 0x04};  //2f04
    byte[] FID_DODF =               {0x2F, 0x05};
    byte[] FID_DODF2 =               {0x20, 0x00};  //0x2000
    byte[] FID_PKCS15_CERT =        {0x2F, 0x10};  //2f10
    byte[] FID_PKCS15_CERT2 =       {0x2F, 0x11};  //2f11
    byte[] FID_PKCS15_CERT3 =      	{0x2F, 0x12};  //2f12

    byte[] FID_ARR_MF =             {0x2A, 0x01};  //ARR i tutan dosya
    byte[] FID_ARR_CERT =           {0x2A, 0x11};  

    /**
     * The values 00, 02 and 01 here are octal literals. For single digits 0 to 7 the value is the
     * same as in hex, but 08 or 09 would not compile.
     */
    byte[] FID_DIR =                {0x2F, 00};   //direktory

    byte[] FID_GDO =                {0x10, 02};   // Gem data object

    //CV Sertifikalari
    byte[] FID_GM_CVC =             {0x10, 00};   // Card manager cv
    byte[] FID_RD_CVC =             {0x10, 01};   // Read device cv


}
