package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.Arrays;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.qualified.QCStatement;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * The qualified certificate statements extension (RFC 3739), read with BouncyCastle's structure
 * (no generated type holds the sequence).
 */
public class EQCStatements extends BaseASNWrapper<Asn1OpenType> {

    /** id-etsi-qcs-QcCompliance: the certificate is a qualified certificate. */
    public static final Asn1ObjectIdentifier oid_etsi_qcs_QcCompliance = new Asn1ObjectIdentifier(new int[]{0, 4, 0, 1862, 1, 1});

    private final ASN1Sequence statements;

    public EQCStatements(byte[] aBytes) throws ESYAException {
        super(aBytes, new Asn1OpenType());
        statements = ASN1Sequence.getInstance(aBytes);
    }

    /** Whether a statement with the identifier is present. */
    public boolean checkStatement(Asn1ObjectIdentifier aStatementId) {
        for (int i = 0; i < statements.size(); i++) {
            String id = QCStatement.getInstance(statements.getObjectAt(i)).getStatementId().getId();
            if (Arrays.equals(Arrays.stream(id.split("\\.")).mapToInt(Integer::parseInt).toArray(), aStatementId.value))
                return true;
        }
        return false;
    }
}
