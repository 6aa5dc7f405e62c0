package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.RoleSyntax;

/** A role (RFC 5755 RoleSyntax), as the subject directory attributes carry it. */
public class ERoleSyntax extends BaseASNWrapper<RoleSyntax> {

    public ERoleSyntax(byte[] aBytes) throws ESYAException {
        super(aBytes, new RoleSyntax());
    }
}
