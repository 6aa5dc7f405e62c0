package tr.gov.norverix.bilgem.uekae.akis.common.model;

/**
 * 
 * Çeşitli AkisDataModel sınıflarının encode ve decode metotlarında karşılaşabilecek 
 * istisna durumlarını göstermek için kullanılır.
 *
 */
public class AkisDataModelException extends Exception {

	/**
	 * Fixed serialization id. Keep it unchanged so serialized instances of this exception still
	 * deserialize.
	 */
	private static final long serialVersionUID = -1792120195686236634L;
	
	
	public AkisDataModelException(){
		super();
	}
	
	public AkisDataModelException(Throwable t){
		super(t);
	}
	
	public AkisDataModelException(String message){
		super(message);
	}
	
	public AkisDataModelException(String message,Throwable t){
		super(message,t);
	}

}
