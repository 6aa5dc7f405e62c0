package tr.gov.norverix.uekae.esya.tssclient.client;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.cms.ContentInfo;
import tr.gov.norverix.uekae.esya.asn.cms.SignedData;
import tr.gov.norverix.uekae.esya.asn.cms.SignerInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;
import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * ASN.1 CMS kapsülleme ile hazırlanmış zaman damgası cevaplarını sunar.
 *
 */
public class ZDCms
{
    private TSTInfo tstInfo;
    private SignedData signedData;

    /**
     * ASN.1 kodlanmış zaman damgası cevabından nesne üretir.
     * @param timeStampRespAsn1
     * @throws Asn1Exception
     * @throws IOException
     * @throws ESYAException
     */
    public ZDCms(byte[] timeStampRespAsn1) throws Asn1Exception, IOException, ESYAException {
        tstInfo = new TSTInfo();
        signedData = new SignedData();
        Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(timeStampRespAsn1);
        TimeStampResp timeStampResp = new TimeStampResp();
        timeStampResp.decode(decBuf);
        parseContentInfo(timeStampResp.timeStampToken);
    }

    /**
     * Asn.1 karşılığı açılmış TimeStampResp'den nesne üretir.
     * @param timeStampResp
     * @throws Asn1Exception
     * @throws IOException
     * @throws ESYAException
     */
    public ZDCms(TimeStampResp timeStampResp) throws Asn1Exception, IOException, ESYAException
    {
        tstInfo = new TSTInfo();
        signedData = new SignedData();
        parseContentInfo(timeStampResp.timeStampToken);
    }

    /**
     * Asn.1 karşılığı açılmış SignedData'dan nesne üretir.
     * @param timeStampToken
     * @throws Asn1Exception
     * @throws IOException
     * @throws ESYAException
     */
    public ZDCms(SignedData timeStampToken) throws Asn1Exception, IOException, ESYAException
    {
        tstInfo = new TSTInfo();
        signedData = new SignedData();
        signedData = timeStampToken;
        Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value);
        tstInfo.decode(decBuf);
    }

    /**
     * ContentInfo içeriğinden SignedData ve TSTInfo nesnelerini çözümler.
     * @param timeStampToken
     * @throws Asn1Exception
     * @throws IOException
     * @throws ESYAException
     */
    private void parseContentInfo(ContentInfo timeStampToken) throws Asn1Exception, IOException, ESYAException {
        try
        {
            if(timeStampToken == null ||  timeStampToken.content == null)
                throw new ESYAException(_MISSING_CONTENT_MESSAGE);
            Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
            timeStampToken.content.encode(encBuf);
            Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(encBuf.getMsgCopy());
            signedData.decode(decBuf);
            decBuf = new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value);
            tstInfo.decode(decBuf);
        }
        catch(Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * TSTInfo nesnesini alır.
     * @return TSTInfo nesnesi
     */
    public ZDTstInfo tstInfoAl() {
        return new ZDTstInfo(tstInfo);
    }

    /**
     * Damgalanan veri özet değerini döndürür.
     * @return veri özeti
     */
    public byte[] damgalananVeriOzetiAl() {
        return tstInfo.messageImprint.hashedMessage.value;
    }

    /**
     * Damgalama operasyonu hakkında bilgi içeren imza nesnesini döndürür.
     * @return imza nesnesi
     */
    public SignerInfo imzaciAl() {
        return signedData.signerInfos.elements[0];
    }

    private static final String _MISSING_CONTENT_MESSAGE = "";
}
