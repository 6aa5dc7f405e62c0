/*
 * Stores certificates in the SERTIFIKA table and finds them again. The root-certificate operations
 * reuse add and select with the KOK flag set, so ordinary and root certificates share one table.
 * select narrows rows in SQL by the template's non-null fields, then passes each row to the
 * template's hash check in Java.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.ESubjectKeyIdentifier;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * The certificates of the store (other than the trusted roots).
 */
public class CertStoreCertificateOps {

    private final CertStore store;

    public CertStoreCertificateOps(CertStore aStore) {
        store = aStore;
    }

    public void addCertificate(ECertificate aCertificate) throws ESYAException {
        add(store, aCertificate, false, null);
    }

    /**
     * KOK is 1 for a root and 0 otherwise, and aLevel is the root's level name, null for ordinary
     * certificates. The serial is stored as its two's-complement bytes and a missing subject key
     * identifier as null.
     */
    static void add(CertStore aStore, ECertificate aCertificate, boolean aRoot, String aLevel) throws ESYAException {
        ESubjectKeyIdentifier ski = aCertificate.getExtensions().getSubjectKeyIdentifier();
        Query.insert(aStore, "INSERT OR IGNORE INTO SERTIFIKA (DEGER, SUBJECT, ISSUER, SERIAL, SKI, KOK, GUVENLIK)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", aCertificate.getEncoded(), aCertificate.getSubject().getEncoded(),
                aCertificate.getIssuer().getEncoded(), aCertificate.getSerialNumber().toByteArray(),
                ski == null ? null : ski.getValue(), aRoot ? 1 : 0, aLevel);
    }

    /**
     * One stored value that fails to decode aborts the whole listing.
     */
    public List<ECertificate> listCertificates(CertificateSearchTemplate aTemplate) throws CertStoreException {
        List<ECertificate> out = new ArrayList<ECertificate>();
        for (byte[] value : select(store, aTemplate, false, null, null))
            try {
                out.add(new ECertificate(value));
            } catch (ESYAException e) {
                throw new CertStoreException(e.getMessage(), e);
            }
        return out;
    }

    /** The DER values of the certificates that match; aLevels picks the roots' levels (all if null). */
    static List<byte[]> select(CertStore aStore, CertificateSearchTemplate aTemplate, boolean aRoot, Object[] aLevels,
            List<String> aLevelsOut) throws CertStoreException {
        // KOK is always part of the query, so ordinary and root searches never see each other's
        // rows. A null or empty aLevels adds no level condition.
        Query q = new Query("SELECT DEGER, GUVENLIK FROM SERTIFIKA").and("KOK = ?", aRoot ? 1 : 0)
                .and("SERIAL = ?", aTemplate.getSerial()).and("SKI = ?", aTemplate.getSubjectKeyID())
                .and("SUBJECT = ?", aTemplate.getSubject()).in("GUVENLIK", aLevels);
        List<byte[]> out = new ArrayList<byte[]>();
        try (PreparedStatement ps = q.prepare(aStore); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                byte[] value = rs.getBytes(1);
                if (aTemplate.matchesHash(value)) {
                    out.add(value);
                    // aLevelsOut grows in step with out, so index i of each refers to the same
                    // row.
                    if (aLevelsOut != null)
                        aLevelsOut.add(rs.getString(2));
                }
            }
        } catch (SQLException | ESYAException e) {
            throw new CertStoreException(e.getMessage(), e);
        }
        return out;
    }
}
