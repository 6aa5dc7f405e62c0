/*
 * Relays e-invoice applications between local clients and the GIB service at GIB_URL. The GET
 * endpoint forwards a register number to the service's query call and hands back its parsed reply.
 * The POST endpoint reads the certificates on a smart card and picks the requested one. It fills
 * an application form from that certificate's serial number and subject, renders the form as a
 * PDF, and signs the PDF through Pades with the same card settings. It then uploads the form and
 * signed PDF together and turns the service's list-shaped answer into a GIBApplicationResponse.
 */
package cloud.evdavex.sign.localwebapi.controllers;

import cloud.evdavex.sign.localwebapi.impl.MockMultipartFile;
import cloud.evdavex.sign.localwebapi.models.request.EInvoiceGIBApplication;
import cloud.evdavex.sign.localwebapi.models.request.SignDocumentDTO;
import cloud.evdavex.sign.localwebapi.models.response.Certificate;
import cloud.evdavex.sign.localwebapi.models.response.GIBApplicationQueryResponse;
import cloud.evdavex.sign.localwebapi.models.response.GIBApplicationResponse;
import cloud.evdavex.sign.localwebapi.sign.Pades;
import cloud.evdavex.sign.localwebapi.utils.SmartCardUtil;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import tr.com.cs.imz.websocket.PDFUtil;
import tr.com.cs.imz.websocket.impl.ServletURLImpl;
import tr.com.cs.imz.websocket.model.EFaturaBasvuruFormIstek;

@RestController
public class GIBController {

	// the GIB e-invoice application service (setting gib.url)
	private static final String GIB_URL = System.getProperty("gib.url", "https://ebelgebasvuru.gib.gov.tr/api/v1/efaturabasvuru/");

	/**
	 * Looks up the application status for a tax or personal ID number by POSTing it as JSON to
	 * GIB_URL + "basvuruSorgula".
	 */
	@RequestMapping(value = "/gibApplication", method = RequestMethod.GET)
	public ResponseEntity<GIBApplicationQueryResponse> GibApplcationQuery(@RequestParam(value = "registerNumber") String registerNumber) throws IOException {
		String field = "";

		if (registerNumber.length() == 10) {
			field = "vkn";
		} else {
			field = "tckn";
		}

		// A new HTTP client is built for every call; nothing is shared between requests.
		OkHttpClient client = new OkHttpClient().newBuilder().build();
		MediaType mediaType = MediaType.parse("application/json");
		// Gson.toJson quotes and escapes the number, so 1234567890 becomes {"vknTckn" :
		// "1234567890"} as valid JSON.
		RequestBody body = RequestBody.create(mediaType, "{\"vknTckn\" : " + new Gson().toJson(registerNumber) + "\n" + "}");
		Request request = new Request.Builder().url(GIB_URL + "basvuruSorgula").method("POST", body)
				.addHeader("Content-Type", "application/json").build();
		// The call is synchronous, and network failures surface as IOException to the caller.
		Response response = client.newCall(request).execute();
		Gson gson = new Gson();
		// Status is 200 whatever the remote service answered; its body is parsed as-is into the
		// response type.
		return ResponseEntity.status(HttpStatus.OK).body(gson.fromJson(response.body().string(), GIBApplicationQueryResponse.class));
	}

	/**
	 * Builds, signs and submits an e-invoice application using a certificate on the caller's smart
	 * card, identified by certificateId.
	 */
	@RequestMapping(value = "/gibApplication", method = RequestMethod.POST, consumes = "application/json", produces = "application/json")
	public ResponseEntity<GIBApplicationResponse> GibApplcationPost(@org.springframework.web.bind.annotation.RequestBody EInvoiceGIBApplication eInvoiceGIBApplicationRequest) throws Exception {
		ArrayList<Certificate> certificates = SmartCardUtil.GetCertificateList(eInvoiceGIBApplicationRequest.getTerminalName(), eInvoiceGIBApplicationRequest.getPin(), eInvoiceGIBApplicationRequest.getWrapperFile(), eInvoiceGIBApplicationRequest.getUseApdu());
		String partyIdentification = "";
		String certificateSubject = "";
		// The first certificate whose id matches is used; if none matches, both strings stay
		// empty, so isPerson is false and the company branch runs with empty values.
		for (Certificate certificate : certificates) {
			if(certificate.getId().equals(eInvoiceGIBApplicationRequest.getCertificateId())){
				partyIdentification = certificate.getSerialNumber();
				certificateSubject = certificate.getSubject();
				break;
			}
		}

		EFaturaBasvuruFormIstek eInvoiceGibApplication = new EFaturaBasvuruFormIstek();
		// An 11-digit identifier is a personal ID number, otherwise it is a tax number
		boolean isPerson = partyIdentification.length() == 11;
		eInvoiceGibApplication.setBasvuruTipi(2);
		eInvoiceGibApplication.setTelNo(eInvoiceGIBApplicationRequest.getPhoneNumber());
		eInvoiceGibApplication.setAdres(eInvoiceGIBApplicationRequest.getAddress());
		eInvoiceGibApplication.setFax("");
		eInvoiceGibApplication.setePosta(eInvoiceGIBApplicationRequest.getMail());
		eInvoiceGibApplication.setWebSitesi("");
		eInvoiceGibApplication.setKanuniMerkezi(eInvoiceGIBApplicationRequest.getCompanyHeadquarters());
		// Company: the serial number becomes the tax number and the whole subject the title, with
		// registry and contact-person fields set to empty strings.
		if (!isPerson) {
			eInvoiceGibApplication.setVkn(partyIdentification);
			eInvoiceGibApplication.setUnvan(certificateSubject);
			eInvoiceGibApplication.setTicaretSicilNo("");
			eInvoiceGibApplication.setTicaretSicilMemurlugu("");
			eInvoiceGibApplication.setKurulusTarihi("");
			eInvoiceGibApplication.setBagliBulunduguOda("");
			eInvoiceGibApplication.setOdaSicilNo("");
			eInvoiceGibApplication.setSorumluTckn("");
			eInvoiceGibApplication.setSorumluAd("");
			eInvoiceGibApplication.setSorumluSoyad("");
			eInvoiceGibApplication.setSorumluCepTel("");
			eInvoiceGibApplication.setSorumluEPosta("");
		} else {
			// Person: the subject is split at its last space, so "ONE TWO THREE" gives first name
			// "ONE TWO" and surname "THREE"; a subject without a space makes lastIndexOf return -1
			// and substring throw.
			eInvoiceGibApplication.setTckn(partyIdentification);
			eInvoiceGibApplication.setAd(certificateSubject.substring(0, certificateSubject.lastIndexOf(" ")));
			eInvoiceGibApplication.setSoyad(certificateSubject.substring(certificateSubject.lastIndexOf(" ") + 1));
		}

		// The random UUID names the generated PDF and is sent again with the upload, tying the two
		// together.
		String fileName = UUID.randomUUID().toString();
		byte[] pdfBytes = PDFUtil.createPdf(eInvoiceGibApplication, fileName);

		// The generated form is signed with the same terminal, card library, certificate and PIN
		// that were used for the certificate lookup.
		SignDocumentDTO request = new SignDocumentDTO();
		// MockMultipartFile wraps the in-memory PDF so it fits the same multipart DTO that
		// /pades/sign binds from a form.
		request.setContent(new MockMultipartFile(pdfBytes));
		request.setCertificateId(eInvoiceGIBApplicationRequest.getCertificateId());
		request.setPin(eInvoiceGIBApplicationRequest.getPin());
		request.setTerminalName(eInvoiceGIBApplicationRequest.getTerminalName());
		request.setWrapperFile(eInvoiceGIBApplicationRequest.getWrapperFile());
		request.setUseApdu(eInvoiceGIBApplicationRequest.getUseApdu());

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Pades pades = new Pades();
		// The signed PDF is written into baos, whose bytes are uploaded below.
		pades.SignPdfDocument(request, baos);

		ServletURLImpl servletURLImpl = new ServletURLImpl(GIB_URL + "basvuru/esign");
		LinkedList<String> cevap = servletURLImpl.writeObjects(eInvoiceGibApplication, fileName, baos.toByteArray());
		// The answer is read by position: "efatura" with "1" in the second entry passes the last
		// and third entries with true, "efatura" otherwise passes the last entry with false, and
		// any other first entry passes the second entry with true; a list shorter than these
		// positions throws.
		if (cevap.get(0).equals("efatura")) {
			if (cevap.get(1).equals("1")) {
				return ResponseEntity.status(HttpStatus.OK).body(new GIBApplicationResponse(cevap.getLast(), cevap.get(2), true));
			}
			return ResponseEntity.status(HttpStatus.OK).body(new GIBApplicationResponse(cevap.getLast(), null, false));
		}
		return ResponseEntity.status(HttpStatus.OK).body(new GIBApplicationResponse(cevap.get(1), null, true));
	}
}
