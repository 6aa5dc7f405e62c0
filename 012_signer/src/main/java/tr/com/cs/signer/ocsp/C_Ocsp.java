/*
 * Runs OCSP queries for one certificate and checks the answers. askStatus builds a request, picks
 * the certificate's OCSP address (https first, then http) and posts it over HTTP. The static
 * helpers wrap that with a check of the outer status and unwrap the basic response from its
 * response bytes. Through processResponse they also check the response's production time against a
 * given date and log each certificate status. It also maps the OCSP-related object identifiers to
 * readable names.
 */
package tr.com.cs.signer.ocsp;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_Ocsp {

	/**
	 * The PKIX OCSP access method identifier; the basic response type below is its ".1" child and
	 * CAIssuers is the sibling access method.
	 */
	public static final String OCSP = "1.3.6.1.5.5.7.48.1";

	public static final String OCSPBasicResponse = OCSP + ".1";

	public static final String CAIssuers = "1.3.6.1.5.5.7.48.2";

	// ---------------------------------------------------------------------

	public static final String OCSPRequestTimeout = "ocsp.request.timeout";

	private static Map<String, String> names = null;
	static {
		if (names == null) {
			names = new TreeMap<String, String>();
			names.put(OCSP, "OCSP");
			names.put(OCSPBasicResponse, "OCSPTemelCevap");
			names.put(CAIssuers, "CAIssuers");
		}
	}

	/**
	 * Returns the readable name for a registered identifier, or the identifier itself when it is
	 * not one of the three in the map.
	 */
	public static String namesGet(String id) {
		if (names.get(id) != null)
			return names.get(id);
		return id;
	}

	// ____________________________________________________________________________________________

	C_Certificate cert;

	public C_Ocsp(C_Certificate cert) throws Exception {
		this.cert = cert;
	}

	public static Collection<C_SingleResponse> processResponse(C_BasicOCSPResponse basicOCSPResponse, Date forThisDate) throws Exception {
		C_Logger.debug(basicOCSPResponse.toString());
		/* -- Kontrol et Tarihi geçerli mi? ve imza doğru mu? --- */
		C_ResponseData tbsResponseData = basicOCSPResponse.getTbsResponseData();

		// Yazdır
		C_Logger.info("OCSP Cevap Uretilme Zamani : " + tbsResponseData.getProducedAt().toString());
		
		// Rejects responses produced more than 300000 ms (five minutes) before forThisDate. E.g. a
		// signing time 6 minutes after producedAt gives 360000 and throws, 4 minutes gives 240000
		// and passes, and a producedAt later than the signing time gives a negative difference and
		// also passes.
		if((forThisDate.getTime() - basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().getTime() > 300000)) {
			C_Logger.error("OCSP Cevabının 'ProducedAt' Zamanı İmza Zamanından Önce (İmza Zamanı : " + forThisDate.toString() + " > ProducedAt Zamanı : " + basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().toString() + ")");
			throw new Exception("OCSP Cevabının 'ProducedAt' Zamanı İmza Zamanından Önce (İmza Zamanı : " + forThisDate.toString() + " > ProducedAt Zamanı : " + basicOCSPResponse.getTbsResponseData().getProducedAt().getValue().toString() + ")");
		}
		
		basicOCSPResponse.isSignatureValid(forThisDate, null, null, null, null);

		for (C_SingleResponse singleResponse : tbsResponseData.getResponses()) {
			// Sertifikayı Yazdır
			C_Logger.info("OCSP Cevap Seri No : " + singleResponse.getCertID().getSerialNumber());
			// Durumunu Yaz
			C_CertStatus certStatus = singleResponse.getCertStatus();
			String status = null;
			// Each single response must be good, revoked or unknown; anything else aborts the
			// whole check with an exception, even if earlier entries were fine. Revoked and
			// unknown are only logged here, not rejected.
			if (certStatus.isGood()) {
				status = "Gecerli";
			} else if (certStatus.isRevoked()) {
				status = "Iptal";
			} else if (certStatus.isUnknown()) {
				status = "Bilinmiyor";
			} else {
				throw new Exception("Sertifika Durum Degeri Anlasilamadi!...");
			}
			// Durumu Yaz
			C_Logger.info("OCSP Durum         : " + status);
			// Güncelleme Tarihini Yaz
			C_Logger.info("OCSP Güncelleme    : " + singleResponse.getThisUpdate().toString());
		}
		// Returns every single response whatever its status, leaving callers to act on revoked or
		// unknown entries.
		return tbsResponseData.getResponses();
	}

	/**
	 * Posts the DER-encoded request and parses the body as one DER object. The
	 * ocsp.request.timeout property, in milliseconds as HttpURLConnection expects, sets both the
	 * connect and the read timeout; when absent each keeps the connection's current value. Any
	 * failure, including a non-numeric timeout, is rethrown with the URL attached.
	 */
	C_OCSPResponse sendRequest(String ocspURL, C_OCSPRequest ocspRequest) throws Exception {
		try {
			HttpURLConnection connection = C_Util.getURLConnection(ocspURL, "application/ocsp-request");
			// Set Timeout Interval
			connection.setConnectTimeout(Integer.parseInt(C_Properties.getProperty(OCSPRequestTimeout, String.valueOf(connection.getConnectTimeout()))));
			connection.setReadTimeout(Integer.parseInt(C_Properties.getProperty(OCSPRequestTimeout, String.valueOf(connection.getReadTimeout()))));
			// Send Request
			OutputStream os = connection.getOutputStream();
			os.write(ocspRequest.encodeDER());
			os.close();
			/* Wait For Response and Read It */
			InputStream is = connection.getInputStream();
			C_DERObject responseDER;
			try {
				responseDER = new C_DERObject(is);
			} finally {
				// The stream is closed and the connection released even when parsing the body
				// throws.
				is.close();
				connection.disconnect();
			}
			return new C_OCSPResponse(responseDER);
		} catch (Exception e) {
			throw new Exception("OCSP cevabı alınırken hata oluştu. URL: " + ocspURL, e);
		}
	}

	/**
	 * The outer responseBytes must name the basic response type, and its octet-string value is
	 * then parsed again as DER. The outer status is not checked here; the public query helpers
	 * check it before calling this.
	 */
	public static C_BasicOCSPResponse getBasicOCSPResponse(C_OCSPResponse ocspResponse) throws Exception {
		C_Logger.info("OCSP Cevabi Alindi. Kontrol Ediliyor");
		C_Logger.debug(ocspResponse.toString());
		C_ResponseBytes responseBytes = ocspResponse.getResponseBytes();
		C_Logger.doAssert(responseBytes.getResponseType().toString().equals(OCSPBasicResponse), "Requested Response Type should be "	+ OCSPBasicResponse);
		C_DERObject basicOCSPResponseDER = new C_DERObject(responseBytes.getResponse().getValue());
		C_BasicOCSPResponse basicOCSPResponse = new C_BasicOCSPResponse(basicOCSPResponseDER);
		return basicOCSPResponse;
	}

	public Collection<C_SingleResponse> process(C_OCSPResponse ocspResponse, Date forThisDate) throws Exception {
		C_BasicOCSPResponse basicOCSPResponse = getBasicOCSPResponse(ocspResponse);
		return processResponse(basicOCSPResponse, forThisDate);
	}

	public C_OCSPResponse askStatus() throws Exception {
		/* OCSP Request */
		C_OCSPRequest ocspRequest = new C_OCSPRequest(this.cert);
		/* Get the Status */
		String ocspURL = null;
		// Any error while looking up the https address is ignored so that the http address is
		// tried instead.
		try {
			ocspURL = this.cert.getOCSP_URL("https");
		} catch (Exception e) {
		}
		if (ocspURL == null) {
			ocspURL = this.cert.getOCSP_URL("http");
		}
		return sendRequest(ocspURL, ocspRequest);
	}

	public static C_OCSPResponse getOCSPResponse(C_Certificate cert) throws Exception {
		C_Ocsp ocsp = new C_Ocsp(cert);
		C_OCSPResponse ocspResponse = ocsp.askStatus();
		/* Sonucun Durumunu Kontrol Et */
		if (ocspResponse.getResponseStatus() != 0) {
			throw new Exception("OCSP Sorgusuna Cevap Alinamadi!..." + ocspResponse.getResponseStatusAsString());
		}
		return ocspResponse;
	}

	public static C_BasicOCSPResponse getBasicOCSPResponse(C_Certificate cert) throws Exception {
		C_Ocsp ocsp = new C_Ocsp(cert);
		C_OCSPResponse ocspResponse = ocsp.askStatus();
		if (ocspResponse.getResponseStatus() != 0) {
			throw new Exception("OCSP Sorgusuna Cevap Alinamadi!..." + ocspResponse.getResponseStatusAsString());
		}
		return getBasicOCSPResponse(ocspResponse);
	}

	/**
	 * Does the full round trip: query, status check, unwrap and processResponse against
	 * forThisDate, then requires exactly one single response and returns it.
	 */
	public static C_SingleResponse getOCSP(C_Certificate cert, Date forThisDate) throws Exception {
		C_Ocsp ocsp = new C_Ocsp(cert);
		C_OCSPResponse ocspResponse = ocsp.askStatus();
		/* Sonucu İşle ve Geçerli Sertifika Bilgilerini Al */
		if (ocspResponse.getResponseStatus() != 0) {
			throw new Exception("OCSP Sorgusuna Cevap Alinamadi!..." + ocspResponse.getResponseStatusAsString());
		}
		Collection<C_SingleResponse> process = ocsp.process(ocspResponse, forThisDate);
		C_Logger.doAssert(process.size() == 1, "OCSP Sonucu Yalniz 1 Cevap Kapsamali");
		C_SingleResponse singleResponse = process.iterator().next();
		return singleResponse;
	}

}
