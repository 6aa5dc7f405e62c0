/*
 * Holds the fixed two-byte file identifiers, plus two empty name and AID arrays, that the card
 * set-up code uses to address files; FID_ARR_MF and FID_ARR_CERT are the ARR files that
 * GemAccessObjectFactory references.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem;

public abstract class GemAddress {

    /**
     * final fixes only the reference: the array contents stay writable and are shared by every
     * user, so these arrays must be treated as read-only.
     */
    public static final byte[] FID_CERT = new byte[]{0x3D, 0x01};
    public static final byte[] NAME_CERT = new byte[]{};

    public static final byte[] FID_CVC_HEADER_LIST = new byte[]{(byte)0xEF, (byte)0xCC};

    public static final byte[] FID_ODF = new byte[]{0x50, 0x31};
    public static final byte[] FID_TOKEN_INFO = new byte[]{0x50, 0x32};
    public static final byte[] FID_PrK_DF = new byte[]{0x2F, 0x01};
    public static final byte[] FID_PuK_DF = new byte[]{0x2F, 0x02};
    public static final byte[] FID_SK_DF = new byte[]{0x2F, 0x03};
    public static final byte[] FID_CDF = new byte[]{0x2F, 0x04};
    public static final byte[] FID_DODF = new byte[]{0x2F, 0x05};

    public static final byte[] FID_DEFAULTCERTIFICATE = new byte[]{0x20, 0x00};
    public static final byte[] FID_ARR_MF = new byte[]{0x2A, 0x01};
    public static final byte[] FID_ARR_CERT = new byte[]{0x2A, 0x14};

    public static final byte[] FID_CERTDF1 = new byte[]{0x14, 0x00};
    public static final byte[] FID_CERTDF = new byte[]{0x2F, 0x11};

    public static final byte[] FID_CVC = new byte[]{0x2F,0x52};
    public static final byte[] FID_SMCVC = new byte[]{0x2F,0x55};

    public static final byte[] AID_CERT = new byte[]{};
    public static final byte[] FID_PKCS15_CERT = new byte[]{0x2F, 0x10};

}
