/*
 * Serializable holder for two certificates: kokYayinciSertifikasi, which EncodedGemPersoObject
 * parses as X.509, and kokCvSertifikasi, which it parses as a CVC with header. Getters and setters
 * pass the arrays by reference without copying.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.GemCVC;

import java.io.Serializable;

public class PersoSMObject implements Serializable
{
	/**
	 * A fixed UID keeps the serialized form compatible across recompilations of the class.
	 */
	private static final long serialVersionUID = 7039814659713810348L;

	private byte[] kokYayinciSertifikasi;
	private byte[] kokCvSertifikasi;

	public byte[] getKokCvSertifikasi() {
		return kokCvSertifikasi;
	}

	public void setKokCvSertifikasi(byte[] kokCvSertifikasi) {
		this.kokCvSertifikasi = kokCvSertifikasi;
	}

	public byte[] getKokYayinciSertifikasi() {
		return kokYayinciSertifikasi;
	}

	public void setKokYayinciSertifikasi(byte[] kokYayinciSertifikasi) {
		this.kokYayinciSertifikasi = kokYayinciSertifikasi;
	}
}
