/*
 * Wraps the Extensions sequence of a certificate, CRL or CRL entry and decodes known extensions on
 * demand. The identifier constants are built by ce and pe. Lookups scan the elements and compare
 * OID arc arrays, and getValue hands the matched extension's value to a typed getter that decodes
 * it into a wrapper. An absent extension gives null from every getter. Decoding failures take two
 * forms: getters routed through make throw ESYARuntimeException, and the others declare
 * ESYAException.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.math.BigInteger;
import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;
import tr.gov.norverix.uekae.esya.asn.x509.IssuerAltName;

/**
 * The extensions of a certificate or a CRL, with the decoded values of the known ones.
 */
public class EExtensions extends BaseASNWrapper<Extensions> {

    public static final Asn1ObjectIdentifier oid_ce_subjectDirectoryAttributes = ce(9);
    public static final Asn1ObjectIdentifier oid_ce_subjectKeyIdentifier = ce(14);
    public static final Asn1ObjectIdentifier oid_ce_keyUsage = ce(15);
    public static final Asn1ObjectIdentifier oid_ce_subjectAltName = ce(17);
    public static final Asn1ObjectIdentifier oid_ce_issuerAltName = ce(18);
    public static final Asn1ObjectIdentifier oid_ce_basicConstraints = ce(19);
    public static final Asn1ObjectIdentifier oid_ce_cRLNumber = ce(20);
    public static final Asn1ObjectIdentifier oid_ce_deltaCRLIndicator = ce(27);
    public static final Asn1ObjectIdentifier oid_ce_issuingDistributionPoint = ce(28);
    public static final Asn1ObjectIdentifier oid_ce_certificateIssuer = ce(29);
    public static final Asn1ObjectIdentifier oid_ce_nameConstraints = ce(30);
    public static final Asn1ObjectIdentifier oid_ce_cRLDistributionPoints = ce(31);
    public static final Asn1ObjectIdentifier oid_ce_certificatePolicies = ce(32);
    public static final Asn1ObjectIdentifier oid_ce_policyMappings = ce(33);
    public static final Asn1ObjectIdentifier oid_ce_authorityKeyIdentifier = ce(35);
    public static final Asn1ObjectIdentifier oid_ce_policyConstraints = ce(36);
    public static final Asn1ObjectIdentifier oid_ce_extKeyUsage = ce(37);
    public static final Asn1ObjectIdentifier oid_ce_freshestCRL = ce(46);
    public static final Asn1ObjectIdentifier oid_ce_inhibitAnyPolicy = ce(54);
    public static final Asn1ObjectIdentifier oid_pe_authorityInfoAccess = pe(1);
    public static final Asn1ObjectIdentifier oid_pe_qcStatements = pe(3);
    public static final Asn1ObjectIdentifier oid_pe_subjectInfoAccess = pe(11);

    /**
     * Appends one arc to the 2.5.29 prefix, so ce(15) gives 2.5.29.15.
     */
    private static Asn1ObjectIdentifier ce(int aArc) {
        return new Asn1ObjectIdentifier(new int[]{2, 5, 29, aArc});
    }

    /**
     * Appends one arc to the 1.3.6.1.5.5.7.1 prefix, so pe(3) gives 1.3.6.1.5.5.7.1.3.
     */
    private static Asn1ObjectIdentifier pe(int aArc) {
        return new Asn1ObjectIdentifier(new int[]{1, 3, 6, 1, 5, 5, 7, 1, aArc});
    }

    public EExtensions(Extensions aObject) {
        super(aObject);
    }

    public EExtensions(byte[] aBytes) throws ESYAException {
        super(aBytes, new Extensions());
    }

    public int getExtensionCount() {
        // Counts zero when the wrapped object or its element array is null. Loops and OID lookups
        // then find nothing instead of throwing, for instance on a CRL entry without extensions.
        return mObject == null || mObject.elements == null ? 0 : mObject.elements.length;
    }

    public EExtension getExtension(int aIndex) {
        // Indexes the array directly, so it needs a non-null wrapped object and an index below
        // getExtensionCount().
        return new EExtension(mObject.elements[aIndex]);
    }

    /** The extension with the identifier; null if there is none. */
    public EExtension getExtension(Asn1ObjectIdentifier aOID) {
        // This is a linear scan that returns the first exact arc match. If an identifier occurs
        // twice, later copies are never returned. Arrays.equals requires the same length, so
        // {2,5,29} does not match {2,5,29,15}.
        for (int i = 0; i < getExtensionCount(); i++) {
            Extension ext = mObject.elements[i];
            if (Arrays.equals(ext.extnID.value, aOID.value))
                return new EExtension(ext);
        }
        return null;
    }

    /** The DER value of the extension with the identifier; null if there is none. */
    byte[] getValue(Asn1ObjectIdentifier aOID) {
        EExtension ext = getExtension(aOID);
        return ext == null ? null : ext.getValue();
    }

    public EKeyUsage getKeyUsage() throws ESYAException {
        byte[] v = getValue(oid_ce_keyUsage);
        return v == null ? null : new EKeyUsage(v);
    }

    public EBasicConstraints getBasicConstraints() {
        // Goes through make, so an unreadable value reaches the caller unchecked and this getter
        // declares no exception.
        return make(getValue(oid_ce_basicConstraints), EBasicConstraints::new);
    }

    public ESubjectKeyIdentifier getSubjectKeyIdentifier() {
        return make(getValue(oid_ce_subjectKeyIdentifier), ESubjectKeyIdentifier::new);
    }

    public EAuthorityKeyIdentifier getAuthorityKeyIdentifier() {
        return make(getValue(oid_ce_authorityKeyIdentifier), EAuthorityKeyIdentifier::new);
    }

    public ECRLDistributionPoints getCRLDistributionPoints() {
        return make(getValue(oid_ce_cRLDistributionPoints), ECRLDistributionPoints::new);
    }

    public EIssuingDistributionPoint getIssuingDistributionPoint() {
        return make(getValue(oid_ce_issuingDistributionPoint), EIssuingDistributionPoint::new);
    }

    /**
     * A small functional interface whose method may throw ESYAException. This lets constructor
     * references such as EBasicConstraints::new be passed, which java.util.function.Function would
     * not allow.
     */
    private interface Maker<T> {
        T make(byte[] aValue) throws ESYAException;
    }

    /** The extension's value made by aMaker; null if there is none. An unreadable value is an ESYARuntimeException. */
    private static <T> T make(byte[] aValue, Maker<T> aMaker) {
        try {
            // The null test comes before the maker, so an absent extension never reaches a
            // constructor.
            return aValue == null ? null : aMaker.make(aValue);
        } catch (ESYAException e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
    }

    public EQCStatements getQCStatements() throws ESYAException {
        byte[] v = getValue(oid_pe_qcStatements);
        return v == null ? null : new EQCStatements(v);
    }

    public EExtendedKeyUsage getExtendedKeyUsage() throws ESYAException {
        byte[] v = getValue(oid_ce_extKeyUsage);
        return v == null ? null : new EExtendedKeyUsage(v);
    }

    public ESubjectAltName getSubjectAltName() throws ESYAException {
        byte[] v = getValue(oid_ce_subjectAltName);
        // The value is decoded once as general names, then the generated object is rewrapped as
        // ESubjectAltName.
        return v == null ? null : new ESubjectAltName(new EGeneralNames(v).getObject());
    }

    public IssuerAltName getIssuerAltName() throws ESYAException {
        byte[] v = getValue(oid_ce_issuerAltName);
        if (v == null)
            return null;
        // Decodes with the generated IssuerAltName type. Any exception from decoding, checked or
        // not, becomes an ESYAException.
        IssuerAltName names = new IssuerAltName();
        try {
            names.decode(new Asn1DerDecodeBuffer(v));
        } catch (Exception e) {
            throw new ESYAException(e.getMessage(), e);
        }
        return names;
    }

    /** The CRL number of a CRL's extensions; null if there is none. */
    public BigInteger getCRLNumber() throws ESYAException {
        byte[] v = getValue(oid_ce_cRLNumber);
        if (v == null)
            return null;
        // The CRL number is decoded as an ASN.1 INTEGER into a BigInteger, so values of any size
        // fit. Decode errors become ESYAException.
        Asn1BigInteger number = new Asn1BigInteger();
        try {
            number.decode(new Asn1DerDecodeBuffer(v));
        } catch (Exception e) {
            throw new ESYAException(e.getMessage(), e);
        }
        return number.value;
    }

    @Override
    public String toString() {
        // Writes one line per extension: its identifier, then " (critical)" if flagged, then a
        // newline. With no extensions the result is the empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getExtensionCount(); i++) {
            EExtension ext = getExtension(i);
            sb.append(ext.getIdentifier()).append(ext.isCritical() ? " (critical)" : "").append('\n');
        }
        return sb.toString();
    }
}
