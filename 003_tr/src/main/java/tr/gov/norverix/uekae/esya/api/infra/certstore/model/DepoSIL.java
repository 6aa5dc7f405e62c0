package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;

/** A CRL of the store. */
public class DepoSIL {

    private final byte[] value;
    private final SILTipi tip;

    public DepoSIL(byte[] aValue, SILTipi aTip) {
        value = aValue;
        tip = aTip;
    }

    /** The DER encoding of the CRL. */
    public byte[] getValue() {
        return value;
    }

    public SILTipi getTip() {
        return tip;
    }
}
