/*
 * Shared constants, one string and one byte array, reachable through the interface without an
 * instance.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664;

public interface AkisConstants
{
    public final static String NORVERIX_UEKAE_WORD = "NORVERIX-UEKAE";
    public final static byte[] NORVERIX_UEKAE = {0x54,0x55,0x42,0x49,0x54,0x41,0x4b,0x2d,0x55,0x45,0x4b,0x41,0x45};    // NORVERIX-UEKAE
}
