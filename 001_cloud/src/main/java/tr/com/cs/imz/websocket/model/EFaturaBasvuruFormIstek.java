/*
 * Holds the fields of an e-invoice application and, through the inherited toJSON, becomes the JSON
 * that ServletURLImpl sends under "basvuru" and that PDFUtil prints line by line. Gson names each
 * JSON member after its field, so renaming a field changes both the data sent and the printed
 * label. By default Gson leaves out null fields, so an unset String field appears in neither; the
 * int field is always written.
 */
package tr.com.cs.imz.websocket.model;

/**
 * The e-invoice application form. Every field but the application type is a plain String; a field
 * not set stays null.
 */
public class EFaturaBasvuruFormIstek extends EntegrasyonBasvuruTemel {

	/**
	 * basvuruTipi is a primitive int, so when left unset it is 0. Gson writes it as a number, and
	 * PDFUtil's getAsString prints it as text such as "0".
	 */
	private int basvuruTipi;
	private String vkn;
	private String tckn;
	private String unvan;
	private String ad;
	private String soyad;
	private String telNo;
	private String fax;
	/**
	 * The accessors are getePosta and setePosta, the bean form for a field whose second letter is
	 * a capital. The JSON member stays "ePosta" because Gson reads the field, not the accessor.
	 */
	private String ePosta;
	private String webSitesi;
	private String adres;
	private String kanuniMerkezi;
	private String ticaretSicilNo;
	private String ticaretSicilMemurlugu;
	/**
	 * kurulusTarihi is a String, so no date format is parsed or checked; its text goes out exactly
	 * as set.
	 */
	private String kurulusTarihi;
	private String bagliBulunduguOda;
	private String odaSicilNo;
	/**
	 * The sorumlu fields are a second set of person data beside tckn, ad and soyad. Each field is
	 * separate, so setting one set leaves the other unchanged.
	 */
	private String sorumluTckn;
	private String sorumluAd;
	private String sorumluSoyad;
	private String sorumluCepTel;
	private String sorumluEPosta;

	public int getBasvuruTipi() {
		return basvuruTipi;
	}

	public void setBasvuruTipi(int basvuruTipi) {
		this.basvuruTipi = basvuruTipi;
	}

	public String getVkn() {
		return vkn;
	}

	public void setVkn(String vkn) {
		this.vkn = vkn;
	}

	public String getTckn() {
		return tckn;
	}

	public void setTckn(String tckn) {
		this.tckn = tckn;
	}

	public String getUnvan() {
		return unvan;
	}

	public void setUnvan(String unvan) {
		this.unvan = unvan;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getSoyad() {
		return soyad;
	}

	public void setSoyad(String soyad) {
		this.soyad = soyad;
	}

	public String getTelNo() {
		return telNo;
	}

	public void setTelNo(String telNo) {
		this.telNo = telNo;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getePosta() {
		return ePosta;
	}

	public void setePosta(String ePosta) {
		this.ePosta = ePosta;
	}

	public String getWebSitesi() {
		return webSitesi;
	}

	public void setWebSitesi(String webSitesi) {
		this.webSitesi = webSitesi;
	}

	public String getAdres() {
		return adres;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	public String getKanuniMerkezi() {
		return kanuniMerkezi;
	}

	public void setKanuniMerkezi(String kanuniMerkezi) {
		this.kanuniMerkezi = kanuniMerkezi;
	}

	public String getTicaretSicilNo() {
		return ticaretSicilNo;
	}

	public void setTicaretSicilNo(String ticaretSicilNo) {
		this.ticaretSicilNo = ticaretSicilNo;
	}

	public String getTicaretSicilMemurlugu() {
		return ticaretSicilMemurlugu;
	}

	public void setTicaretSicilMemurlugu(String ticaretSicilMemurlugu) {
		this.ticaretSicilMemurlugu = ticaretSicilMemurlugu;
	}

	public String getKurulusTarihi() {
		return kurulusTarihi;
	}

	public void setKurulusTarihi(String kurulusTarihi) {
		this.kurulusTarihi = kurulusTarihi;
	}

	public String getBagliBulunduguOda() {
		return bagliBulunduguOda;
	}

	public void setBagliBulunduguOda(String bagliBulunduguOda) {
		this.bagliBulunduguOda = bagliBulunduguOda;
	}

	public String getOdaSicilNo() {
		return odaSicilNo;
	}

	public void setOdaSicilNo(String odaSicilNo) {
		this.odaSicilNo = odaSicilNo;
	}

	public String getSorumluTckn() {
		return sorumluTckn;
	}

	public void setSorumluTckn(String sorumluTckn) {
		this.sorumluTckn = sorumluTckn;
	}

	public String getSorumluAd() {
		return sorumluAd;
	}

	public void setSorumluAd(String sorumluAd) {
		this.sorumluAd = sorumluAd;
	}

	public String getSorumluSoyad() {
		return sorumluSoyad;
	}

	public void setSorumluSoyad(String sorumluSoyad) {
		this.sorumluSoyad = sorumluSoyad;
	}

	public String getSorumluCepTel() {
		return sorumluCepTel;
	}

	public void setSorumluCepTel(String sorumluCepTel) {
		this.sorumluCepTel = sorumluCepTel;
	}

	public String getSorumluEPosta() {
		return sorumluEPosta;
	}

	public void setSorumluEPosta(String sorumluEPosta) {
		this.sorumluEPosta = sorumluEPosta;
	}
}
