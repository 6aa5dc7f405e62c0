/*
 * Stores basic OCSP responses keyed by responder ID and production time, and finds the newest
 * stored response matching a template. SQL narrows the rows by the template's non-null responder
 * and exact production time. The hash check and the choice of the newest happen in Java.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

/**
 * The OCSP responses of the store.
 */
public class CertStoreOCSPOps {

    private final CertStore store;

    public CertStoreOCSPOps(CertStore aStore) {
        store = aStore;
    }

    public void addOCSPResponse(EBasicOCSPResponse aResponse) throws ESYAException {
        // The production time is stored as epoch milliseconds, matching the exact comparison made
        // in the search.
        Query.insert(store, "INSERT OR IGNORE INTO OCSP (DEGER, RESPONDER, URETIM) VALUES (?, ?, ?)", aResponse.getEncoded(),
                BaseASNWrapper.getEncoded(aResponse.getObject().tbsResponseData.responderID),
                aResponse.getProducedAt().getTimeInMillis());
    }

    /** The newest response that matches; null if none does. */
    public EBasicOCSPResponse listOCSPResponses(OCSPSearchTemplate aTemplate) throws CertStoreException {
        Query q = new Query("SELECT DEGER FROM OCSP").and("RESPONDER = ?", aTemplate.getOCSPResponderID())
                .and("URETIM = ?", aTemplate.getProducedAt() == null ? null : aTemplate.getProducedAt().getTime());
        // The statement and result set are closed on every path.
        try (PreparedStatement ps = q.prepare(store); ResultSet rs = ps.executeQuery()) {
            EBasicOCSPResponse newest = null;
            while (rs.next()) {
                byte[] value = rs.getBytes(1);
                if (!aTemplate.matchesHash(value))
                    continue;
                EBasicOCSPResponse response = new EBasicOCSPResponse(value);
                // Every matching row is decoded and compared, and with equal production times the
                // first one read is kept. One row that fails to decode fails the whole search.
                if (newest == null || response.getProducedAt().after(newest.getProducedAt()))
                    newest = response;
            }
            return newest;
        } catch (SQLException | ESYAException e) {
            throw new CertStoreException(e.getMessage(), e);
        }
    }
}
