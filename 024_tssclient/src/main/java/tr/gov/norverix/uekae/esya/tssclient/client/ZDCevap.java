package tr.gov.norverix.uekae.esya.tssclient.client;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1UTF8String;

import java.math.BigInteger;

import tr.gov.norverix.uekae.esya.asn.pkixtsp.TimeStampResp;

/**
 * Zaman damgası cevabı kapsüllenmiş nesnesine erişimi sağlar.
 *
 */
public class ZDCevap{

   public static final int DURUM_BASARILI 	       = 0;
   public static final int DURUM_MODLARLABASARILI  = 1;
   public static final int DURUM_BASARISIZ         = 2;
   public static final int DURUM_BEKLEME           = 3;
   public static final int DURUM_IPTALUYARISI       = 4;
   public static final int DURUM_IPTALBILGISI       = 5;
   public static final int HATA_YANLISALGORITMA     = 0;
   public static final int HATA_YANLISISTEK         = 2;
   public static final int HATA_YANLISVERIYAPISI    = 5;
   public static final int HATA_ZAMANAULASILAMIYOR  = 14;
   public static final int HATA_KABULEDILMEYENILKE  = 15;
   public static final int HATA_KABULEDILMEYENEKLENTI=16;
   public static final int HATA_EKBILGIYEULASILAMIYOR=17;
   public static final int HATA_SISTEMHATASI        = 25;
   public static final int HATA_BILGIYOK            = -1;


   private TimeStampResp response;


   /**
   * İçeriğinden yararlanarak TimeStampResp nesnesi oluşturur.
   * @param iceren TimeStampResp nesnesi
   */
   public ZDCevap(TimeStampResp iceren) {
       response = iceren;
   }


   /**
    * ASN.1 kodlanmış veriden TimeStampResp oluşturur.
    * @param  kodsuzYapi kodlanmış TimeStampResp verisi
    * @exception Exception çözümleme sırasında hata oluştuysa
    */
   public ZDCevap(byte[] kodsuzYapi)throws Exception {
      Asn1DerDecodeBuffer decBuf = new Asn1DerDecodeBuffer(kodsuzYapi);
      response = new TimeStampResp();
      response.decode(decBuf);
   }


   /**
    * TimeStampResp nesnesini kodlu byte dizisine dönüştürür
    * @return TimeStampResp nesnesinin kodlanmış hali
    */
   public byte[] encodedEt(){
      Asn1DerEncodeBuffer encodedBuffer = null;
      try {
         encodedBuffer = new Asn1DerEncodeBuffer();
         response.encode(encodedBuffer);
      }catch(Asn1Exception e){
      }
      return encodedBuffer.getMsgCopy();
  }


   /**
    * Cevabın başarısızlık nedeni bilgisini içerirse alır.İçermiyorsa -1 değeriyle döner.
    * @return cevabın başarısızlık nedeni bilgisi: ilk işaretli bitin numarası (HATA_* değerleri)
    */
   public int failInfoAl(){
      try{
         if(response.status.failInfo != null)
            return response.status.failInfo.value.length * 8 - new BigInteger(1, response.status.failInfo.value).bitLength();
         return -1;
      }catch(Asn1Exception e){
         throw e;
      }
   }


   /**
    * Cevabın metinsel açıklamasını alır.
    * @return cevabın metinsel açıklaması
    */
   public String pkiFreeTextAl(){
      String freeText = "";
      int N = ZDAyar.n;
      if(response.status.statusString != null){
         Asn1UTF8String[] altAcik = response.status.statusString.elements;
         Asn1UTF8String acik;
         for(int i=0, len = altAcik.length; i<len; i++){
            acik = altAcik[i];
            freeText = freeText + acik.value + "\n";
            if (N != 0) break;
         }
      }
      return freeText;
   }


   /**
    * ZD cevabın durum bilgisini alır.
    * @return cevabın durum bilgisi
    */
   public long pkiStatusAl(){
      return response.status.status.value;
   }

}
