package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/** Security levels of trusted root certificates: personal, organisational, legal. */
public enum GuvenlikSeviyesi {
    KISISEL, KURUMSAL, YASAL
}
