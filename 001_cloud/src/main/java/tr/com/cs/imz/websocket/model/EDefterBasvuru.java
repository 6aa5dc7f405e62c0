package tr.com.cs.imz.websocket.model;

/**
 * Every field is a plain String, dates and numbers included. Nothing is parsed or checked, and any
 * field not set stays null.
 */
public class EDefterBasvuru extends BasvuruTemel {

	private String eImzaGecerlilikTarih;
	private String yazilimUreticiAd;
	private String yazilimAd;
	private String versiyon_surum_no;
	private String uygulamaBaslangicTarih;
	private String ticaretSicilNo;
	private String ticaretSicilMemurlugu;
	private String kanuniMerkez;
	private String kurulusTarih;
	private String adresi;
	private String bagliBulunduguOda;
	private String odaSicilNo;
	private String mukellefTelNo;
	private String faxNo;
	private String mukellefEPosta;
	private String webSite;
	private String irtibatAdi;
	private String irtibatSoyadi;
	private String irtibatTelNo;
	private String irtibatCepNo;
	private String irtibatEPosta;
	private String oid;
	private String islemZaman;
	private String islemDurum;
	private String keysId;
	private String keysPath;
	/**
	 * @return the uygulamaBaslangicTarih
	 */
	public String getUygulamaBaslangicTarih() {
		return uygulamaBaslangicTarih;
	}

	/**
	 * @param uygulamaBaslangicTarihi the uygulamaBaslangicTarih to set
	 */
	public void setUygulamaBaslangicTarih(String uygulamaBaslangicTarihi) {
		this.uygulamaBaslangicTarih = uygulamaBaslangicTarihi;
	}

	/**
	 * @return the keysId
	 */
	public String getKeysId() {
		return keysId;
	}

	/**
	 * @param kId the keysId to set
	 */
	public void setKeysId(String kId) {
		this.keysId = kId;
	}

	/**
	 * @return the keysPath
	 */
	public String getKeysPath() {
		return keysPath;
	}

	/**
	 * @param path the keysPath to set
	 */
	public void setKeysPath(String path) {
		this.keysPath = path;
	}

	/**
	 * @return the islemDurum
	 */
	public String getIslemDurum() {
		return islemDurum;
	}

	/**
	 * @param durum the islemDurum to set
	 */
	public void setIslemDurum(String durum) {
		this.islemDurum = durum;
	}

	/**
	 * @return the islemZaman
	 */
	public String getIslemZaman() {
		return islemZaman;
	}

	/**
	 * @param zaman the islemZaman to set
	 */
	public void setIslemZaman(String zaman) {
		this.islemZaman = zaman;
	}

	/**
	 * @return the oid
	 */
	public String getOid() {
		return oid;
	}

	/**
	 * @param oid the oid to set
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}

	/**
	 * @return the eImzaGecerlilikTarih
	 */
	public String geteImzaGecerlilikTarih() {
		// The accessor names keep the field's lower-case e right after get/set, so JavaBeans
		// introspection derives the property name eImzaGecerlilikTarih.
		return eImzaGecerlilikTarih;
	}

	/**
	 * @param eImzaGecerlilikTarihi the eImzaGecerlilikTarih to set
	 */
	public void seteImzaGecerlilikTarih(String eImzaGecerlilikTarihi) {
		this.eImzaGecerlilikTarih = eImzaGecerlilikTarihi;
	}

	/**
	 * @return the yazilimUreticiAd
	 */
	public String getYazilimUreticiAd() {
		return yazilimUreticiAd;
	}

	/**
	 * @param yazilim_ureticisi_adi the yazilimUreticiAd to set
	 */
	public void setYazilimUreticiAd(String yazilim_ureticisi_adi) {
		this.yazilimUreticiAd = yazilim_ureticisi_adi;
	}

	/**
	 * @return the yazilimAd
	 */
	public String getYazilimAd() {
		return yazilimAd;
	}

	/**
	 * @param yazilim_adi the yazilimAd to set
	 */
	public void setYazilimAd(String yazilim_adi) {
		this.yazilimAd = yazilim_adi;
	}

	/**
	 * @return the versiyon_surum_no
	 */
	public String getVersiyon_surum_no() {
		// The underscores in the accessor names carry over into the bean property name
		// versiyon_surum_no.
		return versiyon_surum_no;
	}

	/**
	 * @param versiyon_surum_no the versiyon_surum_no to set
	 */
	public void setVersiyon_surum_no(String versiyon_surum_no) {
		this.versiyon_surum_no = versiyon_surum_no;
	}

	/**
	 * @return the ticaretSicilNo
	 */
	public String getTicaretSicilNo() {
		return ticaretSicilNo;
	}

	/**
	 * @param ticaretSicilNo the ticaretSicilNo to set
	 */
	public void setTicaretSicilNo(String ticaretSicilNo) {
		this.ticaretSicilNo = ticaretSicilNo;
	}

	/**
	 * @return the ticaretSicilMemurlugu
	 */
	public String getTicaretSicilMemurlugu() {
		return ticaretSicilMemurlugu;
	}

	/**
	 * @param ticaretSicilMemurlugu the ticaretSicilMemurlugu to set
	 */
	public void setTicaretSicilMemurlugu(String ticaretSicilMemurlugu) {
		this.ticaretSicilMemurlugu = ticaretSicilMemurlugu;
	}

	/**
	 * @return the kanuniMerkez
	 */
	public String getKanuniMerkez() {
		return kanuniMerkez;
	}

	/**
	 * @param kanuniMerkezi the kanuniMerkez to set
	 */
	public void setKanuniMerkez(String kanuniMerkezi) {
		this.kanuniMerkez = kanuniMerkezi;
	}

	/**
	 * @return the kurulusTarih
	 */
	public String getKurulusTarih() {
		return kurulusTarih;
	}

	/**
	 * @param kurulusTarihi the kurulusTarih to set
	 */
	public void setKurulusTarih(String kurulusTarihi) {
		this.kurulusTarih = kurulusTarihi;
	}

	/**
	 * @return the adresi
	 */
	public String getAdresi() {
		return adresi;
	}

	/**
	 * @param adresi the adresi to set
	 */
	public void setAdresi(String adresi) {
		this.adresi = adresi;
	}

	/**
	 * @return the bagliBulunduguOda
	 */
	public String getBagliBulunduguOda() {
		return bagliBulunduguOda;
	}

	/**
	 * @param bagliBulunduguOda the bagliBulunduguOda to set
	 */
	public void setBagliBulunduguOda(String bagliBulunduguOda) {
		this.bagliBulunduguOda = bagliBulunduguOda;
	}

	/**
	 * @return the odaSicilNo
	 */
	public String getOdaSicilNo() {
		return odaSicilNo;
	}

	/**
	 * @param odaSicilNo the odaSicilNo to set
	 */
	public void setOdaSicilNo(String odaSicilNo) {
		this.odaSicilNo = odaSicilNo;
	}

	/**
	 * @return the mukellefTelNo
	 */
	public String getMukellefTelNo() {
		return mukellefTelNo;
	}

	/**
	 * @param mukellefTelNo the mukellefTelNo to set
	 */
	public void setMukellefTelNo(String mukellefTelNo) {
		this.mukellefTelNo = mukellefTelNo;
	}

	/**
	 * @return the faxNo
	 */
	public String getFaxNo() {
		return faxNo;
	}

	/**
	 * @param faxNo the faxNo to set
	 */
	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	/**
	 * @return the mukellefEPosta
	 */
	public String getMukellefEPosta() {
		return mukellefEPosta;
	}

	/**
	 * @param ePosta the mukellefEPosta to set
	 */
	public void setMukellefEPosta(String ePosta) {
		this.mukellefEPosta = ePosta;
	}

	/**
	 * @return the webSite
	 */
	public String getWebSite() {
		return webSite;
	}

	/**
	 * @param websitesi the webSite to set
	 */
	public void setWebSite(String websitesi) {
		this.webSite = websitesi;
	}

	/**
	 * @return the irtibatAdi
	 */
	public String getIrtibatAdi() {
		return irtibatAdi;
	}

	/**
	 * @param irtibatAdi the irtibatAdi to set
	 */
	public void setIrtibatAdi(String irtibatAdi) {
		this.irtibatAdi = irtibatAdi;
	}

	/**
	 * @return the irtibatSoyadi
	 */
	public String getIrtibatSoyadi() {
		return irtibatSoyadi;
	}

	/**
	 * @param irtibatSoyadi the irtibatSoyadi to set
	 */
	public void setIrtibatSoyadi(String irtibatSoyadi) {
		this.irtibatSoyadi = irtibatSoyadi;
	}

	/**
	 * @return the irtibatTelNo
	 */
	public String getIrtibatTelNo() {
		return irtibatTelNo;
	}

	/**
	 * @param irtibatTelNo the irtibatTelNo to set
	 */
	public void setIrtibatTelNo(String irtibatTelNo) {
		this.irtibatTelNo = irtibatTelNo;
	}

	/**
	 * @return the irtibatCepNo
	 */
	public String getIrtibatCepNo() {
		return irtibatCepNo;
	}

	/**
	 * @param irtibatCepNo the irtibatCepNo to set
	 */
	public void setIrtibatCepNo(String irtibatCepNo) {
		this.irtibatCepNo = irtibatCepNo;
	}

	/**
	 * @return the irtibatEPosta
	 */
	public String getIrtibatEPosta() {
		return irtibatEPosta;
	}

	/**
	 * @param ePosta the irtibatEPosta to set
	 */
	public void setIrtibatEPosta(String ePosta) {
		this.irtibatEPosta = ePosta;
	}

	@Override
	public String toJSON() throws Exception {
		return null;
	}

}
