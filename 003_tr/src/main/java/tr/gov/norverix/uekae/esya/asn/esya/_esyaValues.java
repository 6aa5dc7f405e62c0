/*
 * Groups identifier constants as public static int arrays read straight through the class, plus
 * one mutable static flag; it has no methods or instance state.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

public class _esyaValues 
{
    /**
     * Final fixes only each array reference. As written, every array here has length zero, so
     * indexing one without checking its length throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] id_uekae = {};
    public static final int[] id_esya = {};
    public static final int[] id_servisler = {};
    public static final int[] id_refno = {};
    public static final int[] id_kartSeriNo = {};
    public static final int[] id_kartUreticiNo = {};
    public static final int[] id_sablonNo = {};
    public static final int[] id_sertTalepNo = {};
    public static final int[] id_siparisDetayNo = {};
    public static final int[] id_cvcSablonTipi = {};
    public static final int[] id_cmpResponseWaitTime = {};
    public static final int[] id_cmpYeniSertifikaDurumu = {};
    public static final int[] id_cmpTekIstekHatadaTumIstekGeriAl = {};
    public static final int[] id_cmpCAControlMsg = {};
    public static final int[] id_cmpServiceConfigType = {};
    public static final int[] id_cmpCAControlReqMsg = {};
    public static final int[] id_cmpCAControlRepMsg = {};
    public static final int[] id_ESYAyonetici = {};
    public static final int[] id_ESYAkayitci = {};
    public static final int[] id_ESYAdenetci = {};
    public static final int[] id_TK_nesoid = {};
    public static final int[] id_ESYA_SDO = {};
    public static final int[] id_ESYA_CardSerialNumber = {};
    public static final int[] id_istemci = {};
    public static final int[] id_kripto = {};
    public static final int[] id_esyapwri = {};

    /**
     * Unlike the arrays, this is not final, so any code can reassign it, and every reader shares
     * the one class-wide value, which starts at zero.
     */
    public static int validationFlag = 0;

}
