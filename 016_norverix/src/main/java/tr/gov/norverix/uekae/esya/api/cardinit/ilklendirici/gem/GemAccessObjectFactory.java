/*
 * Builds the card data objects that the set-up code writes: ARR references to one of two fixed ARR
 * files, SDO headers for two PIN objects and two key objects, FCI templates, one-byte AMDOs and
 * command-header data objects. Each SDO header getter makes its ARR reference through createMfArr
 * or createCertArr, so the header carries the byte given there. All members are static, and the
 * only state ever written is the four cached headers, so no call has to come first.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;

import norverix.akis.cif.dataStructures.ARR;
import norverix.akis.cif.dataStructures.FCI;
import norverix.akis.cif.dataStructures.FDB;
import norverix.akis.cif.dataStructures.FileDescriptor;
import norverix.akis.cif.dataStructures.SDOHeader;

public class GemAccessObjectFactory {

    private static SDOHeader gmPriKeySdoHeader;
    private static SDOHeader cvcRootPubKeySdoHeader;
    private static SDOHeader sdoHeaderC;
    private static SDOHeader sdoHeaderD;
    private static SDOHeader sdoHeaderE;
    private static SDOHeader sdoHeaderF;
    private static SDOHeader sdoHeaderG;
    private static SDOHeader sdoHeaderH;
    private static SDOHeader sdoHeaderK;
    private static SDOHeader pkcs15Pin1SdoHeader;
    private static SDOHeader pkcs15Pin2SdoHeader;

    /**
     * Pairs the given byte with FID_ARR_MF, as createCertArr does with FID_ARR_CERT; the getters
     * below pass 3 and 4 to this one and 7 and 9 to the other.
     */
    public static ARR createMfArr(byte sdoIdToReference) {
        return new ARR(false, GemAddress.FID_ARR_MF, sdoIdToReference);
    }

    public static ARR createCertArr(byte sdoIdToReference) {
        return new ARR(false, GemAddress.FID_ARR_CERT, sdoIdToReference);
    }

    public static SDOHeader getPKCS15Pin1SDOHeader() {
        // Built on the first call; later calls return the same instance, so every caller shares
        // one header object.
        if (pkcs15Pin1SdoHeader == null) {
            ARR arr = GemAccessObjectFactory.createCertArr((byte) 7);
            pkcs15Pin1SdoHeader = new SDOHeader((byte) 1, null, 3, 0, 0, 16, arr, null, null);
        }
        return pkcs15Pin1SdoHeader;
    }

    public static SDOHeader getPKCS15Pin2SDOHeader() {
        if (pkcs15Pin2SdoHeader == null) {
            ARR arr = GemAccessObjectFactory.createCertArr((byte) 9);
            pkcs15Pin2SdoHeader = new SDOHeader((byte) 2, null, 0, 65535, 0, 16, arr, null, null);
        }
        return pkcs15Pin2SdoHeader;
    }

    public static SDOHeader getCvcRootPubKeySdoHeader() {
        if (cvcRootPubKeySdoHeader == null) {
            ARR arr = GemAccessObjectFactory.createMfArr((byte) 3);
            cvcRootPubKeySdoHeader = new SDOHeader((byte) 1, null, 0, 0, 0, 0, arr, null, null);
        }
        return cvcRootPubKeySdoHeader;
    }

    public static SDOHeader getGmPriKeySdoHeader() {
        if (gmPriKeySdoHeader == null) {
            ARR arr = GemAccessObjectFactory.createMfArr((byte) 4);
            gmPriKeySdoHeader = new SDOHeader((byte) 2, null, 0, 0, 0, 0, arr, null, null);
        }
        return gmPriKeySdoHeader;
    }

    public static FCI createFCI(FileDescriptor fileDesc, byte[] fid, byte[] dfName, ARR arr) {
        FCI fci = new FCI();

        FDB fdb = new FDB(fileDesc);

        fci.setFDB(fdb);

        fci.setFID(fid);

        // dfName is optional: passing null leaves the DF name unset.
        if (dfName != null)
            fci.setDFName(dfName);

        fci.setARR(arr);

        return fci;

    }

    /**
     * The cast keeps only the low 8 bits, so 193 and -63 both give the single byte 0xC1, and 256
     * gives 0x00.
     */
    public static Asn1AMDO createAMDO(int bit) {
        return new Asn1AMDO(new byte[]{(byte) bit});
    }

    /**
     * The length byte is read before any appending and cast to byte, so a 300-byte header records
     * 44. The arguments reach AkisUtils.appendByteArray in the order header, length, key
     * reference. A null header throws NullPointerException at .length.
     */
    public static byte[] createCHDO(byte commandHeaderKeyReference, byte[] cryptedCommandHeader) {
        return AkisUtils.appendByteArray(AkisUtils.appendByteArray(cryptedCommandHeader, new byte[]{(byte) cryptedCommandHeader.length}), new byte[]{commandHeaderKeyReference});
    }
}
