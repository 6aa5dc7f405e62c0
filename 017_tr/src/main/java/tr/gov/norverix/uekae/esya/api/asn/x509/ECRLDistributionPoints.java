package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.ArrayList;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

/**
 * The CRL distribution points extension, read with BouncyCastle's structure (no generated type holds the
 * sequence); each point is handed on as the generated DistributionPoint.
 */
public class ECRLDistributionPoints extends BaseASNWrapper<Asn1OpenType> {

    private final DistributionPoint[] points;

    public ECRLDistributionPoints(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        points = CRLDistPoint.getInstance(aBytes).getDistributionPoints();
    }

    public int getCRLDistributionPointCount() {
        return points.length;
    }

    /** Point aIndex, as the generated DistributionPoint; an unreadable point is an ESYARuntimeException. */
    public ECRLDistributionPoint getCRLDistributionPoint(int aIndex) {
        tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint point = new tr.gov.norverix.uekae.esya.asn.x509.DistributionPoint();
        try {
            point.decode(new Asn1DerDecodeBuffer(points[aIndex].getEncoded()));
        } catch (Exception e) {
            throw new ESYARuntimeException(e.getMessage(), e);
        }
        return new ECRLDistributionPoint(point);
    }

    /** The CRL issuers (directory names) that the points name. */
    public List<EName> getHttpIssuers() {
        List<EName> out = new ArrayList<EName>();
        for (int i = 0; i < points.length; i++) {
            EName issuer = getCRLDistributionPoint(i).getCRLIssuer();
            if (issuer != null)
                out.add(issuer);
        }
        return out;
    }

    /** The addresses of the full names of the points that are http(s) URIs. */
    public List<String> getHttpAddresses() {
        List<String> out = new ArrayList<String>();
        for (DistributionPoint dp : points) {
            DistributionPointName name = dp.getDistributionPoint();
            if (name != null && name.getType() == DistributionPointName.FULL_NAME)
                for (GeneralName gn : GeneralNames.getInstance(name.getName()).getNames())
                    if (gn.getTagNo() == GeneralName.uniformResourceIdentifier) {
                        String uri = gn.getName().toString();
                        if (uri.toLowerCase().startsWith("http"))
                            out.add(uri);
                    }
        }
        return out;
    }
}
