/*
 * Stores CRLs in the SIL table with their issuer, number, publication time and next-update time,
 * and streams search results through an ItemSource. The search narrows rows in SQL by the
 * template's non-null fields and the requested types. The template's hash check is then applied in
 * Java, row by row, as the caller pulls items.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * The CRLs of the store.
 */
public class CertStoreCRLOps {

    private final CertStore store;

    public CertStoreCRLOps(CertStore aStore) {
        store = aStore;
    }

    /**
     * Times are stored as epoch milliseconds so the search can compare them as integers. A missing
     * CRL number or next update is stored as null, and a CRL already stored with the same encoding
     * is ignored.
     */
    public void addCRL(ECRL aCRL, SILTipi aTip) throws ESYAException {
        BigInteger number = aCRL.getCRLNumber();
        Query.insert(store, "INSERT OR IGNORE INTO SIL (DEGER, ISSUER, SIL_NO, YAYIN, SONRAKI, TIP) VALUES (?, ?, ?, ?, ?, ?)",
                aCRL.getEncoded(), aCRL.getIssuer().getEncoded(), number == null ? null : number.toByteArray(),
                aCRL.getThisUpdate().getTimeInMillis(),
                aCRL.getNextUpdate() == null ? null : aCRL.getNextUpdate().getTimeInMillis(), aTip.name());
    }

    /** The CRLs that match, newest first; the caller closes the source. */
    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTipler) throws CertStoreException {
        // Each null template field drops its condition. A validity time t adds two conditions:
        // published at or before t, and either no next update or one at or after t. For example, t
        // = 1000 keeps a CRL with YAYIN 900 and SONRAKI 1200 but not one with SONRAKI 950.
        Query q = new Query("SELECT DEGER, TIP FROM SIL")
                .and("ISSUER = ?", aTemplate.getIssuer() == null ? null : aTemplate.getIssuer().getEncoded())
                .and("SIL_NO = ?", aTemplate.getSILNumber())
                .and("YAYIN >= ?", aTemplate.getPublishedAfter() == null ? null : aTemplate.getPublishedAfter().getTime())
                .and("YAYIN <= ?", aTemplate.getPublishedBefore() == null ? null : aTemplate.getPublishedBefore().getTime())
                .and("YAYIN <= ?", aTemplate.getValidAt() == null ? null : aTemplate.getValidAt().getTime())
                .and("(SONRAKI IS NULL OR SONRAKI >= ?)", aTemplate.getValidAt() == null ? null : aTemplate.getValidAt().getTime())
                .in("TIP", aTipler).orderBy("YAYIN DESC");
        return new RowSource(q, aTemplate);
    }

    private class RowSource implements ItemSource<DepoSIL> {
        private final PreparedStatement ps;
        private final ResultSet rs;
        private final CRLSearchTemplate template;

        RowSource(Query aQuery, CRLSearchTemplate aTemplate) throws CertStoreException {
            template = aTemplate;
            ps = aQuery.prepare(store);
            try {
                rs = ps.executeQuery();
            } catch (SQLException e) {
                // The statement is closed here because the caller never receives a source it could
                // close.
                close();
                throw new CertStoreException(e.getMessage(), e);
            }
        }

        /**
         * Rows whose encoding fails the template's hash check are skipped; null marks the end of
         * the rows.
         */
        public DepoSIL nextItem() throws ESYAException {
            try {
                while (rs.next()) {
                    byte[] value = rs.getBytes(1);
                    if (template.matchesHash(value))
                        return new DepoSIL(value, SILTipi.valueOf(rs.getString(2)));
                }
                return null;
            } catch (SQLException e) {
                throw new CertStoreException(e.getMessage(), e);
            }
        }

        /**
         * Closing the statement also closes its result set.
         */
        public void close() {
            try {
                ps.close();
            } catch (SQLException e) {
                // the statement is gone either way
            }
        }
    }
}
