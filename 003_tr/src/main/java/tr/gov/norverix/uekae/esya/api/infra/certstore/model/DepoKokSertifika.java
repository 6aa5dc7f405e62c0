package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/** A trusted root certificate of the store. */
public class DepoKokSertifika {

    private final byte[] value;
    private final GuvenlikSeviyesi guvenlikSeviyesi;

    public DepoKokSertifika(byte[] aValue, GuvenlikSeviyesi aGuvenlikSeviyesi) {
        value = aValue;
        guvenlikSeviyesi = aGuvenlikSeviyesi;
    }

    /** The DER encoding of the certificate. */
    public byte[] getValue() {
        return value;
    }

    public GuvenlikSeviyesi getGuvenlikSeviyesi() {
        return guvenlikSeviyesi;
    }
}
