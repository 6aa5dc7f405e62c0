package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/** Kinds of CRL: base or delta. */
public enum SILTipi {
    BASE, DELTA
}
