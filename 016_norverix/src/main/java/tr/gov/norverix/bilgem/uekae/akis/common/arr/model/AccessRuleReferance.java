/*
 * Pairs an AMDO, or a raw CHDO byte block, with an ExclusiveSCDO and converts the pair to and from
 * bytes through the AkisDataModel decode/encode methods. decode splits one byte array at a fixed
 * offset and fills the AMDO and SCDO. encode writes the header block followed by the SCDO. The
 * CHDO is only set through its constructor, never by decode.
 */
package tr.gov.norverix.bilgem.uekae.akis.common.arr.model;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.util.Arrays;

import tr.gov.norverix.bilgem.uekae.akis.common_v664.AkisUtils;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AMDO;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModel;
import tr.gov.norverix.bilgem.uekae.akis.common.model.AkisDataModelException;

public class AccessRuleReferance implements AkisDataModel {

    private Asn1AMDO    amdo;
    private byte[]      chdo;
    private ExclusiveSCDO       scdo;

    public AccessRuleReferance() {
    }

    public AccessRuleReferance( Asn1AMDO amdo, ExclusiveSCDO scdo ) {
        this.amdo = amdo;
        this.scdo = scdo;
    }

    public AccessRuleReferance( byte[] chdo, ExclusiveSCDO scdo ) {
        this.chdo = chdo;
        this.scdo = scdo;
    }

    public Asn1AMDO getAmdo() {
        return amdo;
    }

    public byte[] getChdo() {
        return chdo;
    }

    public ExclusiveSCDO getScdo() {
        return scdo;
    }

    @Override
    public void decode( byte[] data ) throws AkisDataModelException {

        Asn1AMDO _amdo = new Asn1AMDO();
        ExclusiveSCDO _scdo = new ExclusiveSCDO();
        try {
            // The first three bytes go to the AMDO and the rest to the SCDO, so 80 01 01 90 00
            // gives the AMDO 80 01 01 and the SCDO 90 00. An array shorter than three bytes makes
            // the second copyOfRange throw, and the catch below wraps that error.
            Asn1DerDecodeBuffer amdoDecBuf = new Asn1DerDecodeBuffer( Arrays.copyOfRange( data, 0, 3 ) );
            Asn1DerDecodeBuffer scdoDecBuf = new Asn1DerDecodeBuffer( Arrays.copyOfRange( data, 3, data.length ) );

            _amdo.decode( amdoDecBuf );
            _scdo.decode( scdoDecBuf );

            // Fields are assigned only after both decodes succeed, so a failed decode leaves the
            // earlier AMDO and SCDO untouched.
            this.amdo = _amdo;
            this.scdo = _scdo;
        } catch ( Exception e ) {
            throw new AkisDataModelException( "Bilgiler decode edilemedi", e );
        }
    }

    @Override
    public byte[] encode() throws AkisDataModelException {

        Asn1DerEncodeBuffer amdoEncBuf = new Asn1DerEncodeBuffer();
        Asn1DerEncodeBuffer scdoEncBuf = new Asn1DerEncodeBuffer();

        // scdo must be set before encoding: a null SCDO throws NullPointerException, which this
        // catch does not wrap because it only handles Asn1Exception.
        try {
            // Output is the AMDO, or the CHDO if there is no AMDO, followed by the SCDO bytes
            // (appendByteArray puts its second argument first). The AMDO wins when both are set.
            scdo.encode( scdoEncBuf );
            if (amdo!=null) {
                amdo.encode( amdoEncBuf );
                return AkisUtils.appendByteArray( scdoEncBuf.getMsgCopy(), amdoEncBuf.getMsgCopy() );
            }
            else if ( chdo !=null )
                return AkisUtils.appendByteArray( scdoEncBuf.getMsgCopy(), chdo );
            else {
                throw new AkisDataModelException("CHDO and AMB cannot be null", new Throwable());
            }
        } catch ( Asn1Exception e ) {
            // Only ASN.1 errors are converted, and the new exception gets the ASN.1 exception's
            // cause rather than the exception itself.
            throw new AkisDataModelException( e.getMessage(), e.getCause() );
        }
    }


}
