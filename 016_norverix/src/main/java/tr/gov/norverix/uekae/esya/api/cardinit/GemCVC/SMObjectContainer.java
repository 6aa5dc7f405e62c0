/*
 * Wraps a PersoSMObject that holds the root certificates EncodedGemPersoObject reads. The
 * two-argument constructor fills it, while the no-argument constructor leaves it null, in which
 * case getTckkSmObjects returns null.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import java.io.FileInputStream;
import java.io.Serializable;

import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemPrePersoException;

public class SMObjectContainer implements Cloneable, Serializable {
    private PersoSMObject tckkSmObjects = null;

    public SMObjectContainer() {
    }

    public SMObjectContainer(byte[] cvcSman, byte[] yayinciSman) throws GemPrePersoException {

        this.tckkSmObjects = new PersoSMObject();
        // cvcSman becomes kokCvSertifikasi and yayinciSman becomes kokYayinciSertifikasi, and both
        // arrays are stored as given.
        this.tckkSmObjects.setKokCvSertifikasi(cvcSman);
        this.tckkSmObjects.setKokYayinciSertifikasi(yayinciSman);
    }

    public PersoSMObject getTckkSmObjects() throws GemPrePersoException {
        return tckkSmObjects;
    }

    private static byte[] readFileBytes(String filePath) throws GemPrePersoException {

        try {
            FileInputStream is = new FileInputStream(filePath);
            // The buffer size comes from available(), and the buffer is filled by a single read
            // call; any exception, including a missing file, is rethrown as GemPrePersoException.
            byte[] smanBytes = new byte[is.available()];
            is.read(smanBytes);

            is.close();

            return smanBytes;
        } catch (Exception e) {
            throw new GemPrePersoException(e);
        }
    }
}
