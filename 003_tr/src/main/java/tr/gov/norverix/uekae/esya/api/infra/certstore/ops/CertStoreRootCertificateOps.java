package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * The trusted root certificates of the store.
 */
public class CertStoreRootCertificateOps {

    private final CertStore store;

    public CertStoreRootCertificateOps(CertStore aStore) {
        store = aStore;
    }

    public void addRootCertificate(ECertificate aCertificate, GuvenlikSeviyesi aLevel) throws ESYAException {
        CertStoreCertificateOps.add(store, aCertificate, true, aLevel.name());
    }

    /**
     * The roots that match the template, of the given levels (all levels if aLevels is null or empty).
     * aRootTypes is not used by this store: every root is of one type.
     */
    public List<DepoKokSertifika> listStoreRootCertificates(CertificateSearchTemplate aTemplate, Object[] aRootTypes,
            GuvenlikSeviyesi[] aLevels) throws CertStoreException {
        List<String> levels = new ArrayList<String>();
        List<byte[]> values = CertStoreCertificateOps.select(store, aTemplate, true, aLevels, levels);
        List<DepoKokSertifika> out = new ArrayList<DepoKokSertifika>();
        for (int i = 0; i < values.size(); i++)
            out.add(new DepoKokSertifika(values.get(i), levels.get(i) == null ? null : GuvenlikSeviyesi.valueOf(levels.get(i))));
        return out;
    }
}
