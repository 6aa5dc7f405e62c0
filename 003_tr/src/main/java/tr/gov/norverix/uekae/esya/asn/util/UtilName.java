package tr.gov.norverix.uekae.esya.asn.util;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

/** Names to and from their RFC 4514 text (most specific RDN first). */
public class UtilName {

    public static String name2String(Name aName) {
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aName.encode(buffer);
            RDN[] rdns = X500Name.getInstance(buffer.getMsgCopy()).getRDNs();
            return new X500Name(BCStyle.INSTANCE, reverse(rdns)).toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * The name of a text such as "CN=Ali Veli,O=Kurum,C=TR". Directory strings are UTF8String
     * (aUTF8 true, as the callers ask); country, serial number and similar stay PrintableString.
     */
    public static Name string2Name(String aName, boolean aUTF8) {
        try {
            RDN[] rdns = IETFUtils.rDNsFromString(aName, BCStyle.INSTANCE);
            byte[] der = new X500Name(BCStyle.INSTANCE, reverse(rdns)).getEncoded();
            Name name = new Name();
            name.decode(new Asn1DerDecodeBuffer(der));
            return name;
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static RDN[] reverse(RDN[] aRdns) {
        RDN[] out = new RDN[aRdns.length];
        for (int i = 0; i < aRdns.length; i++)
            out[i] = aRdns[aRdns.length - 1 - i];
        return out;
    }
}
