/*
 * Supplies candidate certificates from another finder that is loaded by class name, and keeps its
 * result in a class-wide cache that is refilled once more than a day has passed since the last
 * fill. Both _findCertificate entry points lead to searchCertificates. That method refreshes the
 * cache when it has expired or is empty, copies it, and drops the copies whose encoded subject
 * differs from the given certificate's encoded issuer. The cache, its timestamp and the loaded
 * finder are static, so every instance shares them and sees the others' refreshes.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;

public class CertificateFinderFromTSL extends CertificateFinder {

    /**
     * Index 0 is the class name passed to Class.forName, and index 1 is the log message used when
     * loading that class fails.
     */
    private static final String[] finderSettings = {
            decode(""),
            decode("")};

    private static final Logger log = LoggerFactory.getLogger(CertificateFinderFromTSL.class);

    private static CertificateFinder tslFinder;
    private static List<ECertificate> cachedCertificates;
    /**
     * Set when the class loads, so the first expiry check passes and the still-null cache is what
     * triggers the first fill.
     */
    private static Calendar cacheTime = Calendar.getInstance();

    // strings are kept XOR-encoded and decoded at class load
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected List<ECertificate> _findCertificate() {
        return _findCertificate(null);
    }

    @Override
    protected List<ECertificate> _findCertificate(ECertificate aCertificate) {
        EName issuer = null;
        if (aCertificate != null)
            issuer = aCertificate.getIssuer();

        return searchCertificates(issuer);
    }

    protected List<ECertificate> searchCertificates(EName issuer) {
        int guard = CertificateFinder.loopGuard;
        Calendar now = Calendar.getInstance();
        // The clone keeps add() from moving the stored cacheTime; a cache filled at 10:00 on one
        // day counts as expired after 10:00 the next day.
        Calendar maxExpirationTime = (Calendar) cacheTime.clone();
        maxExpirationTime.add(Calendar.DATE, 1);
        if (now.after(maxExpirationTime))
            cachedCertificates = null;
        if (cachedCertificates == null) {
            try {
                // newInstance needs a public no-arg constructor. Any failure, including a class
                // that is not a CertificateFinder, returns an empty list and leaves the cache
                // null, so the next call tries again.
                tslFinder = (CertificateFinder) Class.forName(finderSettings[0]).newInstance();
            } catch (Exception ex) {
                log.error(finderSettings[1], ex.getMessage());
                return new ArrayList<ECertificate>();
            }
            // Passing null asks the loaded finder for all its certificates, and the timestamp is
            // reset only after this succeeds.
            cachedCertificates = tslFinder.findCertificate(null);
            cacheTime = Calendar.getInstance();
        }
        // Filters a copy so the shared cache is never changed; a cache of [A, B, C] where only B's
        // subject matches the issuer gives [B].
        List<ECertificate> liste = new ArrayList(cachedCertificates);
        Iterator<ECertificate> it = cachedCertificates.iterator();
        while (it.hasNext()) {
            ECertificate sert = it.next();
            if (issuer != null && issuer.getEncoded() != null && !Arrays.equals(sert.getSubject()
                    .getEncoded(), issuer.getEncoded())) {
                liste.remove(sert);
            }
            if (guard != 0) {
                Checker.guardCount++;
                break;
            }
        }

        return liste;
    }


}
