/*
 * Wraps one revokedCertificates entry of a CRL. It gives the serial, the revocation date via
 * ECertificate.time, the entry extensions, and the reason decoded from the cRLReasons extension.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.math.BigInteger;
import java.util.Calendar;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1Enumerated;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.TBSCertList_revokedCertificates_element;

/**
 * One revoked certificate of a CRL.
 */
public class ERevokedCertificateElement extends BaseASNWrapper<TBSCertList_revokedCertificates_element> {

    /** id-ce-cRLReasons. */
    public static final Asn1ObjectIdentifier oid_ce_cRLReasons = new Asn1ObjectIdentifier(new int[]{2, 5, 29, 21});

    public ERevokedCertificateElement(TBSCertList_revokedCertificates_element aObject) {
        super(aObject);
    }

    public BigInteger getUserCertificate() {
        return mObject.userCertificate.value;
    }

    public Calendar getRevocationDate() {
        // A date that ETime cannot read is rethrown as ESYARuntimeException.
        return ECertificate.time(new ETime(mObject.revocationDate));
    }

    public EExtensions getCrlEntryExtensions() {
        return new EExtensions(mObject.crlEntryExtensions);
    }

    /** The CRLReason of the entry (0 unspecified, 1 keyCompromise, ... 8 removeFromCRL); 0 if none is given. */
    public int getCRLReason() {
        // For an entry without extensions, EExtensions counts zero, so this lookup gives null and
        // the reason is 0.
        EExtension ext = getCrlEntryExtensions().getExtension(oid_ce_cRLReasons);
        if (ext == null)
            return 0;
        Asn1Enumerated reason = new Asn1Enumerated();
        try {
            reason.decode(new Asn1DerDecodeBuffer(ext.getValue()));
        } catch (Exception e) {
            // An undecodable reason also gives 0, the same value as an explicit "unspecified"
            // reason.
            return 0;
        }
        return reason.value;
    }
}
