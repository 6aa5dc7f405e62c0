package tr.gov.norverix.uekae.esya.tssclient.client;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

import tr.gov.norverix.uekae.esya.asn.pkixtsp.TSTInfo;

/*
	Sunucudan dönen TST isteğin cevabını temsil eden sınıf.
	Asn formatında cevap buradaki kullanım için uygun olmadığından gerekli ayıklamaları bu sınıf yaptı.
	Amaç: TST'nin içindeki bilgilerin kullanımını kolaylaştırmak
*/

public class ZDTstInfo
{
    /**
     * Holds the decoded structure. Every getter reads from it directly, so both constructors must
     * leave it set.
     */
    private TSTInfo tstInfo;

    /**
     * aTstInfo is kept as given, with no decoding or checks. A null here makes every getter fail.
     */
    public ZDTstInfo (TSTInfo aTstInfo){
        tstInfo = aTstInfo;
    }

    /*
        ASN formatındaki TST bilgisinden tüm alanlar ayıklanır
        aTstInfo : TST'nin ASN formatındaki encode edilmiş hali
     */
    public ZDTstInfo (byte [] aTstInfo) throws Asn1Exception, IOException {
        // Malformed or non-DER input surfaces as Asn1Exception or IOException from decode, and no
        // object is created.
        Asn1DerDecodeBuffer decoder = new Asn1DerDecodeBuffer(aTstInfo);
        tstInfo = new TSTInfo();
        tstInfo.decode(decoder);
    }
	
	/*
		Zaman damgası alınan verinin özet değerini döndürür.
	 */
    public byte[] ozetMesajiAl(){
        return tstInfo.messageImprint.hashedMessage.value;
    }
	
	/*
		Özet algoritmasının OID değerini döndürür.
	 */
    public int [] ozetAlgoritmasiAl(){
        return tstInfo.messageImprint.hashAlgorithm.algorithm.value;
    }
	
	/*
		Zaman damgasının üretilme zamanını döndürür.
	 */
    public Calendar zamaniAl() throws Asn1Exception {
        // genTime is held in ASN.1 time form, so converting it to Calendar can fail with
        // Asn1Exception.
        return tstInfo.genTime.getTime();
    }
	
	/*
		Üretilmiş ise nonce değerini döndürür. Aksi halde null döner.
	 */
    public BigInteger nonceAl(){

        // Nonce is optional in the token. Null means the server sent none; it does not mean zero.
        try {
            if (tstInfo.nonce != null)
                return tstInfo.nonce.value;
            else
                return null;
        } catch (Asn1Exception e) {
            throw e;
        }
    }
	
	/*
		Zaman damgasını üreten nesnenin politikasını döndürür.
	 */
    public int [] policyAl(){
        return tstInfo.policy.value;
    }

	/*
		Zaman damgasının seri numarasını döndürür.
	 */
    public BigInteger seriNoAl(){
        // The serial number is returned as BigInteger because it can exceed the range of long.
        return tstInfo.serialNumber.value;
    }
	
	/*
		Kullanılan sürüm değerini döndürür.
	 */
    public long versiyonAl(){
        return tstInfo.version.value;
    }
	
	/*
		Üretilen zaman damgasının mikro-saniye seviyesinde hassaslık değerini döndürür.
	 */
    public BigInteger accuracyMicroAl(){
        try {
            // Accuracy and each of its parts are optional. A missing one yields null rather than
            // zero, so callers can tell absent from 0.
            if (tstInfo.accuracy == null) {
                return null;
            }
            if (tstInfo.accuracy.micros == null)
                return null;
            else
                return BigInteger.valueOf(tstInfo.accuracy.micros.value);
        } catch (Asn1Exception e) {
            throw e;
        }
    }
	
	/*
	    Üretilen zaman damgasının milisaniye seviyesinde hassaslık değerini döndürür.
	 */
    public BigInteger accuracyMilliAl(){
        try {
            if (tstInfo.accuracy == null)
                return null;
            if (tstInfo.accuracy.millis == null)
                return null;
            else
                return BigInteger.valueOf(tstInfo.accuracy.millis.value);
        } catch (Asn1Exception e) {
            throw e;
        }
    }
	
	/*
	    Üretilen zaman damgasının saniye seviyesinde hassaslık değerini döndürür.
	 */
    public BigInteger accuracySaniyeAl(){
        try {
            if (tstInfo.accuracy == null)
                return null;
            if (tstInfo.accuracy.seconds == null)
                return null;
            else
                return  BigInteger.valueOf(tstInfo.accuracy.seconds.value);
        } catch (Asn1Exception e) {
            throw e;
        }
    }
	
	/*
	    Bu sınıfa ait nesneyi ASN formatında encode edilir ve geri döndürür.
	 */
    public byte []encodedEt(){
       // DER encoding gives the single canonical byte form of the current fields.
       Asn1DerEncodeBuffer encoder = null ;
       try {
           encoder = new Asn1DerEncodeBuffer();
            tstInfo.encode(encoder);
       } catch (Asn1Exception e) {
           throw e;
       }
       return encoder.getMsgCopy();
    }
	

}
