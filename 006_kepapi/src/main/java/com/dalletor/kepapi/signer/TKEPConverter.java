package com.dalletor.kepapi.signer;

import com.dalletor.kepapi.util.ResourceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.cmssignature.CMSSignatureException;
import tr.gov.norverix.uekae.esya.api.cmssignature.NotSignedDataException;
import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.EParameters;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContainer;
import tr.gov.norverix.uekae.esya.api.pades.pdfbox.PAdESContext;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFactory;
import tr.gov.norverix.uekae.esya.api.signature.SignatureFormat;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.config.ConfigurationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignature;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.TimestampConfig;
import tr.gov.norverix.uekae.esya.api.xmlsignature.resolver.OfflineResolver;

/**
 * Upgrades already signed PAdES, XAdES and CAdES signatures to X-Long (ES-XL) or archive (ES-A),
 * using one timestamp server for every call.
 */
public class TKEPConverter {

	private TSSettings tsSettings = null; // CAdES dönüşümlerinde zaman damgası için kullanılıyor
	private String tsaURL = null;
	private String tsaUsername = null;
	private String tsaPassword = null;
	static Logger logger = LoggerFactory.getLogger(TKEPConverter.class);

	/**
	 * Zaman damgası sunucusu bilgileriyle dönüştürücüyü oluşturur.
	 * 
	 * @param tsURL
	 *            Zaman damgası sunucusu adresi
	 * @param tsUsername
	 *            Zaman damgası kullanıcı numarası
	 * @param tsPassword
	 *            Zaman damgası parolası
	 * @throws Exception
	 */
	public TKEPConverter(String tsURL, String tsUsername, String tsPassword) throws Exception {

		// The licence is loaded before any ESYA object is built. tsUsername must parse as an int
		// for TSSettings, or the constructor throws NumberFormatException.
		ResourceUtil.setLicense();
		
		// Timestamp imzaları için gerekli ayarları yapar.
		tsSettings = new TSSettings(tsURL, Integer.parseInt(tsUsername), tsPassword, DigestAlg.SHA256);
		// The raw strings are kept as well, because the XAdES and PAdES timestamp configs are
		// built from strings on each call, not from tsSettings.
		tsaURL = tsURL;
		tsaUsername = tsUsername;
		tsaPassword = tsPassword;
	}

	/**
	 * Önceden PAdES-BES olarak imzalanmış bir PDF imzasını kullanıcı sertifikası
	 * ve imza zamanı için olmak üzere T-OCSP/CRL Damgsı veya Damgaları ardından X-Uzun
	 * imza tipine ilerletir.
	 * 
	 * @param signedPdfFileBytes
	 *            İlerletilecek PAdES formatındaki imzalı PDF dosyasının byte
	 *            dizisi
	 * @return X-uzun (ES-XL) olarak imzalanan PDF dosyasının byte dizisi
	 * @throws Exception
	 */
	public byte[] convertPadesToXLong(byte[] signedPdfFileBytes) throws Exception {

		// İmzalı PDF byte dizisinden padesConteyner okunur
		PAdESContainer signatureContainer = (PAdESContainer) SignatureFactory
				.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(signedPdfFileBytes), PadesCreateContext());

		// ES-XL'e ilerletme işlemi yapılır
		signatureContainer.getLatestSignerSignature().upgrade(SignatureType.ES_XL);

		// İmza byte dizisine dönüştürülür ve geri döndürülür.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The upgrade changes only the in-memory container, so the result reaches the caller only
		// through these written bytes. A fresh PAdES context, and with it the config file, is
		// loaded on every call.
		signatureContainer.write(bos);
		return bos.toByteArray();

	}

	/**
	 * Önceden PAdES-BES olarak imzalanmış bir PDF imzasını kullanıcı sertifikası
	 * ve imza zamanı için olmak üzere T-OCSP/CRL Damga ve ek olarak arşiv damgası
	 * (A) ardından X-Uzun imza tipine ilerletir.
	 * 
	 * @param signedPdfFileBytes
	 *            İlerletilecek PAdES formatındaki imzalı PDF dosyasının byte
	 *            dizisi
	 * 
	 * @return Arşiv (ES-A) olarak imzalanan PDF dosyasının byte dizisi
	 * @throws Exception
	 */
	public byte[] convertPadesToESA(byte[] signedPdfFileBytes) throws Exception {

		// İmzalı PDF byte dizisinden padesConteyner okunur
		PAdESContainer signatureContainer = (PAdESContainer) SignatureFactory
				.readContainer(SignatureFormat.PAdES, new ByteArrayInputStream(signedPdfFileBytes), PadesCreateContext());

		// ES-A'ya ilerletme işlemi yapılır
		signatureContainer.getLatestSignerSignature().upgrade(SignatureType.ES_A);

		// İmza byte dizisine dönüştürülür ve geri döndürülür.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		signatureContainer.write(bos);
		return bos.toByteArray();
	}

	/**
	 * Önceden XAdES-BES olarak antetli olarak imzalanmış bir XML imzasını kullanıcı
	 * sertifikası ve imza zamanı için olmak üzere T-OCSP/CRL Damgası ardından
	 * X-Uzun imza tipine ilerletir.
	 * 
	 * @param signedXmlFileBytes
	 *            İlerletilecek XAdES formatındaki imzalı XML dosyasının byte dizisi
	 * 
	 * @return X-uzun (ES-XL) olarak imzalanan XML dosyasının byte dizisi
	 * @throws Exception
	 */
	public byte[] convertXadesToXLong(byte[] signedXmlFileBytes) throws Exception {
		byte[] signedDocument = null;

		// Order matters: parseDoc attaches the document to the context before readSignature builds
		// the XMLSignature on that same context.
		Context context = XadesCreateContext();
		Document document = parseDoc(signedXmlFileBytes, context);
		XMLSignature signature = readSignature(document, context);

		// Zaman damgası imzaya eklenir.
		signature.upgrade(SignatureType.ES_XL);

		// İmza byte dizisine dönüştürülür ve geri döndürülür.
		Source source = new DOMSource(document);
		// An identity transform with default settings writes the whole DOM back out, including the
		// upgraded signature, not just the signature element.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(bos);
		transformer.transform(source, result);
		signedDocument = bos.toByteArray();

		return signedDocument;
	}

	/**
	 * Önceden XAdES-BES olarak antetli olarak imzalanmış bir XML imzasını kullanıcı
	 * sertifikası ve imza zamanı için olmak üzere T-OCSP/CRL Damgası ardından
	 * X-Uzun imza tipine, ardından arşiv damgasına (A) ilerletir.
	 * 
	 * @param signedXmlFileBytes
	 *            İlerletilecek XAdES formatındaki imzalı XML dosyasının byte dizisi
	 * 
	 * 
	 * @return Arşiv (ES-A) olarak imzalanan XML dosyasının byte dizisi
	 * @throws Exception
	 */
	public byte[] convertXadesToESA(byte[] signedXmlFileBytes) throws Exception {
		byte[] signedDocument = null;

		Context context = XadesCreateContext();
		Document document = parseDoc(signedXmlFileBytes, context);
		XMLSignature signature = readSignature(document, context);

		// Zaman damgası imzaya eklenir.
		signature.upgrade(SignatureType.ES_A);

		// İmza byte dizisine dönüştürülür ve geri döndürülür.
		Source source = new DOMSource(document);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		StreamResult result = new StreamResult(bos);
		transformer.transform(source, result);
		signedDocument = bos.toByteArray();

		return signedDocument;
	}

	/**
	 * Önceden CAdES-BES olarak hash(özet) imzalanmış bir CMS imzasını kullanıcı
	 * sertifikası için zaman damgası ardından (veya CRL/OCSP) ve ardından X-Uzun imza
	 * tipine ilerletir. İmzanın içindeki veri "false" olarak gelmesi durumunda
	 * SignedData içinde External içerik olarak imzalanır ve yine External dışında
	 * bağımsız imza dosyası dönülür.
	 * 
	 * @param signatureBytes
	 *            İlerletilecek CAdES formatındaki imzalı dosyanın byte dizisi
	 * 
	 * @param isContentIncluded
	 *            BES İmza işlemi sonunda true veya false değerleri dönebilir.
	 * 
	 * @return X-uzun (ES-XL) olarak imzalanan SignedData byte dizisi
	 * @throws Exception
	 */
	public byte[] convertCadesToXLong(byte[] signatureBytes, boolean isContentIncluded)
			throws NotSignedDataException, CMSSignatureException, IOException, ESYAException {

		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		// One map carries the timestamp settings, the validation policy and, for detached
		// signatures, the external content into convert.
		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		// For a detached signature the encapsulated content is handed over as external content.
		// CSignable returns these bytes as the message digest, so they are used as an already
		// computed digest and are not hashed again.
		if (isContentIncluded == false) {
			CSignable signableHash = new CSignable(baseSignedData.getContent());
			parameters.put(EParameters.P_EXTERNAL_CONTENT, signableHash);
		}

		// Son imzacı, varsa onun en son karşı imzacısına kadar inilerek bulunur.
		List<Signer> signerList = baseSignedData.getSignerList();
		// With a null or empty signer list nothing is converted and the input is returned
		// re-encoded.
		if ((signerList != null) && (signerList.size() > 0)) {

			// Only one signer is upgraded: the last top-level signer, or the last counter-signer
			// found by descending level by level. For example, with signers A and B, where B has
			// counter-signers C and D and D has E, only E is converted. Every other signer keeps
			// its current form.
			Signer lastSigner = signerList.get(signerList.size() - 1);

			while (lastSigner.getCounterSigners().size() > 0) {
				lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
			}

			// The conversion adds data to this signer inside baseSignedData, so getEncoded
			// afterwards includes it.
			lastSigner.convert(ESignatureType.TYPE_ESXLong, parameters);
		}

		// İmza byte dizisine dönüştürülür ve geri döndürülür.
		return baseSignedData.getEncoded();
	}

	/**
	 * Önceden CAdES-BES olarak hash(özet) imzalanmış bir CMS imzasını kullanıcı
	 * sertifikası için zaman damgası ardından (veya CRL/OCSP) ve ardından X-Uzun imza
	 * tipine ve ardından arşiv damgasına (A) ilerletir. İmzanın içindeki veri "false"
	 * olarak gelmesi durumunda SignedData içinde External içerik olarak imzalanır ve
	 * yine External dışında bağımsız imza dosyası dönülür.
	 * 
	 * @param signatureBytes
	 *            İlerletilecek CAdES formatındaki imzalı dosyanın byte dizisi
	 * 
	 * @param isContentIncluded
	 *            BES İmza işlemi sonunda true veya false değerleri dönebilir.
	 * 
	 * @return Arşiv (ES-A) olarak imzalanan SignedData byte dizisi
	 * @throws Exception
	 */
	public byte[] convertCadesToESA(byte[] signatureBytes, boolean isContentIncluded)
			throws NotSignedDataException, CMSSignatureException, IOException, ESYAException {
		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		if (isContentIncluded == false) {
			CSignable signableHash = new CSignable(baseSignedData.getContent());
			parameters.put(EParameters.P_EXTERNAL_CONTENT, signableHash);
		}

		// Son imzacı, varsa onun en son karşı imzacısına kadar inilerek bulunur.
		List<Signer> signerList = baseSignedData.getSignerList();
		// Same rules as in the X-Long path: an empty or null list leaves the signature unchanged,
		// and only the deepest last signer is upgraded.
		if ((signerList != null) && (signerList.size() > 0)) {

			Signer lastSigner = signerList.get(signerList.size() - 1);

			while (lastSigner.getCounterSigners().size() > 0) {
				lastSigner = lastSigner.getCounterSigners().get(lastSigner.getCounterSigners().size() - 1);
			}

			// TYPE_ESAv2 is requested directly. The library performs the steps up to the archive
			// stamp as part of this call.
			lastSigner.convert(ESignatureType.TYPE_ESAv2, parameters);
		}

		return baseSignedData.getEncoded();
	}

	/**
	 * Every signer returned by getAllSigners is converted with the same parameters. No external
	 * content is set, so the content must be inside the signature. An empty list returns the input
	 * re-encoded.
	 */
	public byte[] convertCadesToXLongParallelSignatures(byte[] signatureBytes) throws Exception {

		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		// Each signer is converted in list order. If one convert throws, nothing is returned,
		// because the encoding only happens after the loop.
		List<Signer> allSigners = baseSignedData.getAllSigners();
		for (Signer signer : allSigners) {
			signer.convert(ESignatureType.TYPE_ESXLong, parameters);
		}

		return baseSignedData.getEncoded();

	}

	public byte[] convertCadesToESAParallelSignatures(byte[] signatureBytes) throws Exception {

		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		List<Signer> allSigners = baseSignedData.getAllSigners();
		for (Signer signer : allSigners) {
			signer.convert(ESignatureType.TYPE_ESAv2, parameters);
		}

		return baseSignedData.getEncoded();

	}

	public byte[] convertCadesToXLongSerialSignatures(byte[] signatureBytes) throws Exception {

		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		List<Signer> allSigners = baseSignedData.getAllSigners();
		for (Signer signer : allSigners) {
			signer.convert(ESignatureType.TYPE_ESXLong, parameters);
		}

		return baseSignedData.getEncoded();

	}

	/**
	 * All signers reach X-Long first, and only then does the last one in the list get the archive
	 * stamp. That keeps the archive stamp after every other signer's X-Long data.
	 */
	public byte[] convertCadesToESASerialSignatures(byte[] signatureBytes) throws Exception {

		// CMSSignedData okunarak imza içindeki imzacılar alınır.
		BaseSignedData baseSignedData = new BaseSignedData(signatureBytes);

		// İmza doğrulama için gerekli olan sertifikaların doğrulama ayarlarını içeren
		// dosya yüklenir.
		ValidationPolicy policy = ResourceUtil.getPolicy();

		Map<String, Object> parameters = new HashMap<String, Object>();

		// İmzalama işleminde zaman damgası talebinin kullanılacağı tsa servisi için
		// ayarlamalar yapılır.
		parameters.put(EParameters.P_TSS_INFO, tsSettings);

		// İmza doğrulamada kullanılacak doğrulama parametresinin güncel sertifika
		// doğrulama ayarları uygular
		parameters.put(EParameters.P_CERT_VALIDATION_POLICY, policy);

		// With an empty signer list the loop does nothing, but the archive step below throws
		// IndexOutOfBoundsException.
		List<Signer> allSigners = baseSignedData.getAllSigners();
		for (Signer signer : allSigners) {
			signer.convert(ESignatureType.TYPE_ESXLong, parameters);
		}

		// Son imzaya arşiv damgası atılır.
		allSigners.get(allSigners.size() - 1).convert(ESignatureType.TYPE_ESAv2, parameters);

		return baseSignedData.getEncoded();

	}

	/**
	 * XadesCreateContext ortak fonksiyonu tanımlanır
	 * 
	 * @return Context nesnesi döner.
	 * @throws Exception
	 *             istisna fırlatabilir.
	 */
	private Context XadesCreateContext()
			throws XMLSignatureException, IOException, ESYAException, ConfigurationException {
		// A base directory of new File("") resolves against the process working directory, so
		// relative references in the XML depend on where the JVM was started.
		Context context = null;
		// base dosya yolu xml içindeki dosyalar ve gerekli sertifikaların bulunduğu
		// dizin belirlenir.
		context = new Context(new File(""));
		// xadesConfig dosyası için (uekae.properties gibi) gerekli ayarlar yapılır.

		try {
			// A failure to create the policy files is logged only at info level, and the context
			// is still built and returned.
			ResourceUtil.createPolicyFiles();

		} catch (Exception e) {
			logger.info("createContext Ex: {}", e.getMessage());

		}

		// The three policy identifiers all resolve to the same local PDF, so the policy document
		// is read from disk instead of being fetched.
		OfflineResolver POLICY_RESOLVER = new OfflineResolver();
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.1.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.2.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");
		POLICY_RESOLVER.register("urn:oid:2.16.792.1.61.0.1.5070.3.3.1",
				"/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf", "text/plain");

		// The XML signature config file is read again on every call. Its timestamp settings are
		// replaced by this instance's TSA values.
		Config pconfig = new Config(ResourceUtil.getXmlSignatureFile());
		// Here the user name is passed as a string. In TSSettings it is parsed as an int.
		TimestampConfig tsConfig = new TimestampConfig(tsaURL, tsaUsername, tsaPassword, DigestAlg.SHA256);
		pconfig.setTimestampConfig(tsConfig);

		context.setConfig(pconfig);

		context.addExternalResolver(POLICY_RESOLVER);

		return context;
	}

	/**
	 * newEnvelope ortak fonksiyonu tanımlanır
	 * 
	 * @param xmlBytes parametre olarak XML dosyasının byte dizisi gönderilir
	 * @return Document nesnesi döner.
	 * @throws Exception istisna fırlatabilir.
	 */
	private Document newEnvelope(byte[] xmlBytes)
			throws ParserConfigurationException, SAXException, IOException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Dış varlık ve DTD yüklemesi kapatılır.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		DocumentBuilder db = dbf.newDocumentBuilder();
		ByteArrayInputStream bis = new ByteArrayInputStream(xmlBytes);
		Document document = db.parse(bis);

		return document;
	}

	/**
	 * parseDoc ortak fonksiyonu tanımlanır
	 * 
	 * @param xmlBytes :parametre olarak XML dosyasının byte dizisi gönderilir
	 * @param aContext : Context tipinde parametre gönderilir.
	 * @return Document nesnesi döner.
	 * @throws Exception
	 */
	private Document parseDoc(byte[] xmlBytes, Context aContext) throws Exception {
		// Namespace awareness must be on so the signature elements keep their namespace. External
		// entities and external DTD loading are turned off before parsing.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// Dış varlık ve DTD yüklemesi kapatılır.
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(new ByteArrayInputStream(xmlBytes));
		// The context holds this document. Signature references and upgrades work on the same DOM
		// that is serialised later.
		aContext.setDocument(document);

		return document;
	}

	/**
	 * readSignature 1.imza için ortak fonksiyonu tanımlanır
	 * 
	 * @param aDocument :parametre olarak document tipinde döküman gönderilir.
	 * @param aContext  : Context tipinde parametre gönderilir.
	 * @return XMLSignature nesnesi döner.
	 * @throws Exception
	 */
	private XMLSignature readSignature(Document aDocument, Context aContext) throws Exception {
		// The search uses the XML signature namespace and local name, so any prefix matches. The
		// first one in document order is taken; if none exists, null is
		// passed to XMLSignature.
		Element signatureElement = (Element) aDocument.getDocumentElement()
				.getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "Signature").item(0);
		return new XMLSignature(signatureElement, aContext);
	}

	/**
	 * readSignature yinelenen (N) imza için ortak fonksiyonu tanımlanır
	 * 
	 * @param aDocument  : parametre olarak document tipinde döküman gönderilir.
	 * @param aContext   : Context tipinde parametre gönderilir.
	 * @param signatureNo: imza no gönderilir
	 * @return XMLSignature nesnesi döner.
	 * @throws Exception
	 */
	private XMLSignature readSignature(Document aDocument, Context aContext, int signatureNo) throws Exception {
		Element signaturesElement = (Element) aDocument.getDocumentElement().getElementsByTagName("signatures").item(0);
		Element signatureElement = (Element) signaturesElement.getElementsByTagName("ds:Signature").item(signatureNo);
		return new XMLSignature(signatureElement, aContext);
	}

	/**
	 * PadesCreateContext ortak fonksiyonu tanımlanır.
	 * 
	 * @return PAdESContext döner
	 * @throws Exception
	 */
	private PAdESContext PadesCreateContext() throws Exception {
		// PAdESContext sınıfı context k parametre olarak gönderilir.
		PAdESContext c = new PAdESContext(new File("").toURI());
		// Only IOException is wrapped. It is rethrown as a plain Exception whose message is the
		// full stack trace, and other exceptions pass through unchanged.
		try {
			// base dosya yolu PDF içindeki dosyalar ve gerekli sertifikaların bulunduğu
			// dizin belirlenir.
			// esyaConfig dosyası için (uekae.properties gibi) gerekli ayarlar yapılır.
			tr.gov.norverix.uekae.esya.api.signature.config.Config cc = new tr.gov.norverix.uekae.esya.api.signature.config.Config(
					ResourceUtil.getEsyaSignatureFile());
			cc.setTimestampConfig(new tr.gov.norverix.uekae.esya.api.signature.config.TimestampConfig(tsaURL,
					tsaUsername, tsaPassword, DigestAlg.SHA256));
			// Timestamping is turned on here, so the upgrades made with this context reach the
			// timestamp server configured below.
			c.setSignWithTimestamp(true);
			c.setConfig(cc);
			return c;
		} catch (IOException ex) {

			logger.info("PadesCreateContext Error: {} ", ExceptionUtils.getStackTrace(ex));
			throw new Exception(ExceptionUtils.getStackTrace(ex));
		}
	}

}
