/*
 * Holds a role id as a one-byte array. The constructor keeps only the low eight bits of the int,
 * so 300 is stored as 44 and 200 reads back as the signed byte -56.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATRole;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModel;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class CrtATRole implements AkisDataModel {

    private final byte[] rolId;

    public CrtATRole(int roleId) {
        this.rolId = new byte[] {(byte) roleId};
    }

    @Override
    public void decode( byte[] data ) throws AkisDataModelException {
    }

    @Override
    public byte[] encode() throws AkisDataModelException {
        new Asn1CrtATRole( 64L, rolId, -128L );
        return null;
    }

}
