/*
 * Obtains time-stamp tokens from a time-stamping server for signature bytes or a signature stream.
 * On the HTTP path the signature is hashed with the configured algorithm and wrapped in a
 * MessageImprint and C_TimeStampReq. The request is posted with optional Basic authentication, the
 * DER reply is parsed into C_TimeStampResp, and a reply is accepted only when its status is 0. The
 * byte-array entry point can instead use TSClient through getZDFromNORVERIX, which hashes locally
 * and returns the encoded ContentInfo. No state is shared between calls besides configuration read
 * from C_Properties and system properties.
 */
package tr.com.cs.signer.ts;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_OCTETSTRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;
import tr.gov.norverix.uekae.esya.api.asn.cms.ESignedData;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETSTInfo;
import tr.gov.norverix.uekae.esya.api.asn.pkixtsp.ETimeStampResponse;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSClient;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public class C_TSUtil {
  /**
   * Names of configuration keys; the methods below read the same keys through string literals.
   */
  public static final String tsaUseNorverixApi = "tsa.use.norverix.api";
  public static final String tsaUrl           = "tsa.url";
  public static final String tsaUsername      = "tsa.username";
  public static final String tsaPassword      = "tsa.password";

  /**
   * Returns encoded token bytes. If property tsa.use.norverix.api equals "true" in any letter case,
   * the request goes through TSClient. In that case userCode must parse as an int, otherwise
   * Integer.valueOf throws NumberFormatException. Any other value uses the HTTP path.
   */
  public static byte[] createTSTRequest(String timeStampType, byte[] signatureBytes,
      String url, String userCode, String passWord) throws Exception {
    
    // When the property is unset, the default "false" selects the HTTP path.
    String useNorverixApi=C_Properties.getProperty("tsa.use.norverix.api", "false");
    
    if(useNorverixApi.equalsIgnoreCase("true"))
    {
       // The TSClient path ignores timeStampType and performs no status check of its own.
       byte timeStampBytes[] = getZDFromNORVERIX(signatureBytes,url,Integer.valueOf(userCode),passWord);
       return timeStampBytes;
    }
    else
    {
      C_DERObject derObject = createTSTRequestReturnToken(signatureBytes, url, userCode,
          passWord);
      C_Logger.info("Zaman Damgas\u0131 iste\u011fine Cevap Al\u0131nd\u0131...");
      C_TimeStampResp timeStampResp = new C_TimeStampResp(timeStampType, derObject);
      C_PKIStatusInfo statusInfo = timeStampResp.getStatus();
      // Only code 0 (granted) is accepted; for example, a grantedWithMods reply with code 1 also
      // throws.
      if (statusInfo.status.intValue() != 0)
          throw new Exception("Zaman Damgas\u0131 iste\u011fine Alinan Cevab\u0131n Statusu Normal De\u011fil. Kullan\u0131lamaz!...Hata : " +
              statusInfo.status.toString());
      C_Logger.info("Zaman Damgas\u0131 iste\u011fine Olumlu Cevap Geldi.Kontrol Edilecek...");
      // Returns the token re-encoded from its parsed form, not the raw response bytes.
      return timeStampResp.getTimeStampDERObject().encodeDER();
    }
 }

  /**
   * Uses the endpoint of the system property tsa.url (a fixed address by default) with empty
   * credentials, so no Authorization header is sent.
   */
  public static C_TimeStampToken createTSTRequestReturnToken(String timeStampType, byte[] signatureBytes) throws Exception {
    // Delegates to the five-argument overload, so the same status check applies.
    return createTSTRequestReturnToken(timeStampType,signatureBytes,System.getProperty("tsa.url", "http://zd.e-guven.com/TSS/HttpTspServer"),"","");
  }

  /**
   * Same flow as the HTTP branch of createTSTRequest, but returns the parsed token object instead
   * of its encoding.
   */
  public static C_TimeStampToken createTSTRequestReturnToken(String timeStampType, byte[] signatureBytes,String url,String userCode,String passWord) throws Exception {
    C_DERObject derObject = createTSTRequestReturnToken(signatureBytes, url, userCode, passWord);
    C_Logger.info("Zaman Damgas\u0131 iste\u011fine Cevap Al\u0131nd\u0131...");
    C_TimeStampResp timeStampResp = new C_TimeStampResp(timeStampType, derObject);
    C_PKIStatusInfo statusInfo = timeStampResp.getStatus();
    if (statusInfo.status.intValue()!=0)
      throw new Exception("Zaman Damgas\u0131 iste\u011fine Alinan Cevab\u0131n Statusu Normal De\u011fil. Kullan\u0131lamaz!...Hata : "+statusInfo.status.toString());
    C_Logger.info("Zaman Damgas\u0131 iste\u011fine Olumlu Cevap Geldi.Kontrol Edilecek...");
    return timeStampResp.timeStampToken;
  }
  
  /**
   * Stream tabanlı imza verisi için zaman damgası ister ve jetonu döndürür.
   */
  public static C_TimeStampToken createTSTRequestReturnToken(String timeStampType, InputStream signatureBytes,String url,String userCode,String passWord) throws Exception {
    // The stream is consumed by the digest step, so it cannot be read again afterwards.
    C_DERObject derObject = createTSTRequestReturnToken(signatureBytes, url, userCode, passWord);
    C_Logger.info("Zaman Damgas\u0131 iste\u011fine Cevap Al\u0131nd\u0131...");
    C_TimeStampResp timeStampResp = new C_TimeStampResp(timeStampType, derObject);
    C_PKIStatusInfo statusInfo = timeStampResp.getStatus();
    if (statusInfo.status.intValue()!=0)
      throw new Exception("Zaman Damgas\u0131 iste\u011fine Alinan Cevab\u0131n Statusu Normal De\u011fil. Kullan\u0131lamaz!...Hata : "+statusInfo.status.toString());
    C_Logger.info("Zaman Damgas\u0131 iste\u011fine Olumlu Cevap Geldi.Kontrol Edilecek...");
    return timeStampResp.timeStampToken;
  }

  private static C_DERObject createTSTRequestReturnToken(byte[] signatureBytes, String url,
      String userCode, String passWord) throws Exception, NoSuchAlgorithmException,
      IOException {
    // The configured algorithm both computes the digest and is named in the imprint, so the server
    // sees which hash produced the bytes.
    C_AlgorithmIdentifier hashAlgorithm =
        C_AlgorithmIdentifier.createAlgorithm(C_Properties.timeStampHashAlgoritm);
    byte[] hashedMessage = C_Util.computeDigest(hashAlgorithm.getName(), signatureBytes);
    return createTSTRequestReturnTokenCore(hashAlgorithm, hashedMessage, url, userCode,
        passWord);
  }

  private static C_DERObject createTSTRequestReturnToken(InputStream signatureBytes, String url,
      String userCode, String passWord) throws Exception, NoSuchAlgorithmException,
      IOException {
    C_AlgorithmIdentifier hashAlgorithm =
        C_AlgorithmIdentifier.createAlgorithm(C_Properties.timeStampHashAlgoritm);
    byte[] hashedMessage = C_Util.computeDigest(hashAlgorithm.getName(), signatureBytes);
    return createTSTRequestReturnTokenCore(hashAlgorithm, hashedMessage, url, userCode,
        passWord);
  }

  /**
   * Steps run in a fixed order: build the request, open the connection, set headers, write and
   * close the body, then read the reply. Headers must be set before getOutputStream, and the body
   * must be fully written before getInputStream triggers the exchange.
   */
  private static C_DERObject createTSTRequestReturnTokenCore(C_AlgorithmIdentifier hashAlgorithm,
      byte[] hashedMessage, String url, String userCode, String passWord) throws Exception,
      NoSuchAlgorithmException, IOException {
    C_MessageImprint messageImprint =
        new C_MessageImprint(hashAlgorithm, new T_OCTETSTRING(hashedMessage));
    C_TimeStampReq timeStampReq = new C_TimeStampReq(messageImprint);
    HttpURLConnection connection =
        C_Util.getURLConnection(url, "application/timestamp-query");
    // With user code "u" and password "p" the header carries Base64 of "u:p". With user "u" and an
    // empty password the string is "u:", which is not ":", so a header is still sent.
    String userPassword = userCode + ":" + passWord;
    if (!userPassword.equals(":")) {
      // getBytes() uses the platform default charset, so non-ASCII credentials depend on the JVM
      // setting.
      String encoding = C_Util.getBase64encoder().encode(userPassword.getBytes());
      connection.setRequestProperty("Authorization", "Basic " + encoding);
    }
    OutputStream outputStream = connection.getOutputStream();
    C_Logger.info("Zaman Damgas\u0131 iste\u011fi G\u00f6nderiliyor...\u0130mzalayan Sertifika istendi...");
    // The request is logged only at debug level.
    C_Logger.debug(timeStampReq.toString());

    outputStream.write(timeStampReq.encodeDER());
    outputStream.close();
    InputStream is = connection.getInputStream();
    try {
      // The whole reply body is parsed as one DER object, and the finally block closes the stream
      // even when parsing throws.
      return new C_DERObject(is);
    } finally {
      C_Util.close(is);
    }
  }
  
  /**
   * The digest is computed locally, and only the digest goes to TSClient. The same alg is given to
   * TSSettings so the server can match the hash to the algorithm.
   */
  public static byte[] getZDFromNORVERIX(byte[] signatureBytes, String url, int userCode, String passWord) throws Exception  {
      DigestAlg alg=DigestAlg.fromName(C_Properties.timeStampHashAlgoritm);
      // from 2019 on, SHA-256 is replaced by SHA-512
      Calendar cal=new GregorianCalendar(2019,Calendar.JANUARY,1,0,0);
      // Only a configured "SHA-256" is switched, and only once the current time is after the
      // cutoff built above; every other algorithm name is kept as configured.
      if (new Date().after(cal.getTime())&&C_Properties.timeStampHashAlgoritm.equals("SHA-256"))
            alg=DigestAlg.SHA512;
      
      byte[] dataTbs = DigestUtil.digest(alg, signatureBytes);
      TSSettings tsSettings= new TSSettings(url, userCode, passWord, alg);
      TSClient tsClient= new TSClient();
      ETimeStampResponse tsResponse = tsClient.timestamp(dataTbs, tsSettings);

      // The token is parsed as SignedData and then TSTInfo only to print its time; the parsed
      // objects are not returned.
      ESignedData sd=new ESignedData(tsResponse.getContentInfo().getContent());

      ETSTInfo tstInfo=new ETSTInfo(sd.getEncapsulatedContentInfo().getContent());
      System.out.println("Time Stamp Time"+tstInfo.getTime().getTime());

      System.out.println(tsResponse.getStatusString());
      // Returns the encoded ContentInfo, which is the token itself rather than the whole response.
      return tsResponse.getContentInfo().getEncoded();
  } 
  
  /**
   * Identical to the byte-array overload except that the digest reads the stream through
   * digestStream.
   */
  public static byte[] getZDFromNORVERIX(InputStream signatureBytes, String url, int userCode, String passWord) throws Exception  {
      DigestAlg alg=DigestAlg.fromName(C_Properties.timeStampHashAlgoritm);
      // from 2019 on, SHA-256 is replaced by SHA-512
      Calendar cal=new GregorianCalendar(2019,Calendar.JANUARY,1,0,0);
      if (new Date().after(cal.getTime())&&C_Properties.timeStampHashAlgoritm.equals("SHA-256"))
            alg=DigestAlg.SHA512;

      // Reading consumes the stream, so the caller's stream cannot be hashed twice.
      byte[] dataTbs = DigestUtil.digestStream(alg, signatureBytes);
      TSSettings tsSettings= new TSSettings(url, userCode, passWord, alg);
      TSClient tsClient= new TSClient();
      ETimeStampResponse tsResponse = tsClient.timestamp(dataTbs, tsSettings);

      ESignedData sd=new ESignedData(tsResponse.getContentInfo().getContent());

      ETSTInfo tstInfo=new ETSTInfo(sd.getEncapsulatedContentInfo().getContent());
      // Time and status text go to standard output, not to C_Logger.
      System.out.println("Time Stamp Time"+tstInfo.getTime().getTime());

      System.out.println(tsResponse.getStatusString());
      return tsResponse.getContentInfo().getEncoded();
  } 
}
