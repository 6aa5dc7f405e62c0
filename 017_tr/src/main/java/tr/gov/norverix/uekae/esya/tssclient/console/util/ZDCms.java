/*
 * Decodes a time-stamp token into its SignedData and the TSTInfo carried inside it, then hands out
 * pieces of the two. The byte-array and TimeStampResp constructors both go through parseToken,
 * which turns the response's token into SignedData and then its encapsulated content into TSTInfo.
 * The SignedData constructor skips the first step and decodes only the TSTInfo. Each accessor
 * reads from these two decoded fields.
 */
package tr.gov.norverix.uekae.esya.tssclient.console.util;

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

public class ZDCms {

    /**
     * Filled by a decode call in every constructor; the SignedData constructor replaces signedData
     * with the caller's object instead of decoding into it.
     */
    private TSTInfo tstInfo = new TSTInfo();
    private SignedData signedData = new SignedData();

    /**
     * The whole byte array is DER-decoded as a TimeStampResp; if that response carries no token,
     * parseToken throws.
     */
    public ZDCms(byte[] tokenBytes) throws Asn1Exception, IOException, ESYAException {
        Asn1DerDecodeBuffer asn1DerDecodeBuffer = new Asn1DerDecodeBuffer(tokenBytes);
        TimeStampResp timeStampResp = new TimeStampResp();
        timeStampResp.decode(asn1DerDecodeBuffer);
        parseToken(timeStampResp.timeStampToken);
    }

    /**
     * Message for the ESYAException that parseToken throws when the token or its content is
     * missing.
     */
    private static final String errorMessage;
    static {
        // decodes the obfuscated error message with a repeating XOR key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 7)
            {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 97;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    /**
     * Stores the caller's SignedData reference and decodes only its eContent bytes as TSTInfo.
     */
    public ZDCms(SignedData signedData) throws Asn1Exception, IOException, ESYAException {
        this.signedData = signedData;
        Asn1DerDecodeBuffer asn1DerDecodeBuffer = new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value);
        tstInfo.decode(asn1DerDecodeBuffer);
    }

    public ZDCms(TimeStampResp timeStampResp) throws Asn1Exception, IOException, ESYAException {
        parseToken(timeStampResp.timeStampToken);
    }

    /**
     * The content is encoded back to DER bytes so that it can be decoded again as SignedData; the
     * eContent bytes of that SignedData then hold the DER-encoded TSTInfo.
     */
    private void parseToken(ContentInfo contentInfo) throws Asn1Exception, IOException, ESYAException {
        if(contentInfo == null || contentInfo.content == null )
            throw new ESYAException(errorMessage);

        Asn1DerEncodeBuffer asn1DerEncodeBuffer = new Asn1DerEncodeBuffer();
        contentInfo.content.encode(asn1DerEncodeBuffer);

        Asn1DerDecodeBuffer asn1DerDecodeBuffer = new Asn1DerDecodeBuffer(asn1DerEncodeBuffer.getMsgCopy());
        signedData.decode(asn1DerDecodeBuffer);

        asn1DerDecodeBuffer = new Asn1DerDecodeBuffer(signedData.encapContentInfo.eContent.value);
        tstInfo.decode(asn1DerDecodeBuffer);
    }

    public ZDTstInfo tstInfoAl() {
        return new ZDTstInfo(tstInfo);
    }

    /**
     * Returns the hashed message from the TSTInfo's message imprint, the digest that the token
     * stamps.
     */
    public byte[] damgalananVeriOzetiAl() {
        return tstInfo.messageImprint.hashedMessage.value;
    }

    /**
     * Only the first signer is returned; an empty signerInfos array makes this throw
     * ArrayIndexOutOfBoundsException.
     */
    public SignerInfo imzaciAl() {
        return signedData.signerInfos.elements[0];
    }
}
