package tr.gov.norverix.uekae.esya.api.asn.x509;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.RDNSequence;
import tr.gov.norverix.uekae.esya.asn.x509.RelativeDistinguishedName;

/**
 * A distinguished name. Its text and attributes are read from its DER encoding.
 */
public class EName extends BaseASNWrapper<Name> {

    public EName(Name aObject) {
        super(aObject);
    }

    public EName(byte[] aBytes) throws ESYAException {
        super(aBytes, new Name());
    }

    /** The name of a text such as "CN=Ali Veli,O=Kurum,C=TR" (see UtilName.string2Name). */
    public EName(String aName, boolean aUTF8) {
        super(UtilName.string2Name(aName, aUTF8));
    }

    private X500Name x500() {
        return X500Name.getInstance(getEncoded());
    }

    /** The name in RFC 4514 form, most specific RDN first (CN=..., O=..., C=...). */
    public String stringValue() {
        RDN[] rdns = x500().getRDNs();
        RDN[] reversed = new RDN[rdns.length];
        for (int i = 0; i < rdns.length; i++)
            reversed[i] = rdns[rdns.length - 1 - i];
        return new X500Name(BCStyle.INSTANCE, reversed).toString();
    }

    public String getCommonNameAttribute() {
        return getAttribute(BCStyle.CN);
    }

    /** A short title for lists: the common name, or the whole name if it has none. */
    public String toShortTitle() {
        String cn = getCommonNameAttribute();
        return cn != null ? cn : stringValue();
    }

    public String getSerialNumberAttribute() {
        return getAttribute(BCStyle.SERIALNUMBER);
    }

    /** The values of the attribute, joined by " "; null if the name has none. */
    private String getAttribute(ASN1ObjectIdentifier aType) {
        RDN[] rdns = x500().getRDNs(aType);
        if (rdns.length == 0)
            return null;
        StringBuilder sb = new StringBuilder();
        for (RDN rdn : rdns) {
            if (sb.length() > 0)
                sb.append(' ');
            ASN1Encodable value = rdn.getFirst().getValue();
            sb.append(value instanceof ASN1String ? ((ASN1String) value).getString() : IETFUtils.valueToString(value));
        }
        return sb.toString();
    }

    /** A copy that can be changed apart from this name. */
    @Override
    public EName clone() {
        try {
            return new EName(getEncoded());
        } catch (ESYAException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds the RDN as the most specific one (RFC 5280 6.3.3: CRL issuer name plus a relative name). */
    public void appendRDN(RelativeDistinguishedName aRDN) {
        RDNSequence seq = (RDNSequence) mObject.getElement();
        seq.elements = extendArray(seq.elements == null ? new RelativeDistinguishedName[0] : seq.elements, aRDN);
    }

    public boolean isEmpty() {
        return x500().getRDNs().length == 0;
    }

    /** Names are equal when their RDNs match, compared as RFC 5280 says (case and blanks aside). */
    @Override
    public boolean equals(Object aOther) {
        return aOther instanceof EName && x500().equals(((EName) aOther).x500());
    }

    @Override
    public int hashCode() {
        return x500().hashCode();
    }

    @Override
    public String toString() {
        return stringValue();
    }
}
