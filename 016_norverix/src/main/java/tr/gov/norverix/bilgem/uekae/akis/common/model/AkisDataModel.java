package tr.gov.norverix.bilgem.uekae.akis.common.model;

/**
 * Bu sınıf veri modellerinin encode ve decode metotlarını içerir.
 * Bu sınıfı implemenete eden sınıflar ihtiyaçları imkanında encode ve decode metotlarını
 * kendilerine göre düzenlerler ve kullanıcı ihtiyaçlarına göre modeller.
 *
 */
public interface AkisDataModel {

	/**
	 * Implementations fill their own state from data, and encode writes that state back to bytes.
	 */
	public void decode(byte[] data) throws AkisDataModelException;
	
	public byte[] encode() throws AkisDataModelException;
	
}
