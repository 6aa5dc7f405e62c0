package tr.gov.norverix.bilgem.esya.smartcardservice.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.esya.smartcardservice.util.json.SmartCardServiceJSonWrapper;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;

/**
 * Object to json ve Object to string islemleri
 *
 */
public class ObjectConvertUtil {

	private static Logger logger = LoggerFactory.getLogger(ObjectConvertUtil.class);
	
	/**
	 * The classes that the service's messages carry, the only ones deserialize and
	 * SmartCardServiceJSonWrapper.fromCustomJson build: java.lang and java.util types, arrays of primitives, a private
	 * key and a certificate in their serial forms and as they are read back (the certificate's is its JSON form too),
	 * EC key parameters, the PKCS#11 structures, the exceptions of a remote call and the service's and the smart-card
	 * library's own classes.
	 */
	static final ObjectInputFilter MESSAGE_CLASSES = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;"
			+ "java.lang.reflect.InvocationTargetException;java.io.IOException;sun.security.pkcs11.wrapper.PKCS11Exception;"
			+ "java.security.KeyRep*;sun.security.rsa.RSAPrivate*;sun.security.ec.ECPrivateKeyImpl;"
			+ "java.security.cert.Certificate$CertificateRep;sun.security.x509.X509CertImpl;"
			+ "java.security.spec.ECGenParameterSpec;sun.security.pkcs11.wrapper.CK_*;"
			+ "tr.gov.norverix.bilgem.esya.smartcardservice.**;tr.gov.norverix.uekae.esya.api.common.**;"
			+ "tr.gov.norverix.uekae.esya.api.crypto.**;tr.gov.norverix.uekae.esya.api.smartcard.**;!*");

	/**
	 * Whether a message may carry an object of the named class: MESSAGE_CLASSES admits it (an array by its
	 * element type). The class is looked up without being initialised.
	 */
	public static boolean isMessageClass(String className) {
		try{
			final Class<?> aClass = Class.forName(className, false, ObjectConvertUtil.class.getClassLoader());
			return MESSAGE_CLASSES.checkInput(new ObjectInputFilter.FilterInfo() {
				public Class<?> serialClass() { return aClass; }
				public long arrayLength() { return -1; }
				public long depth() { return 1; }
				public long references() { return 1; }
				public long streamBytes() { return 0; }
			}) != ObjectInputFilter.Status.REJECTED;
		}catch(ClassNotFoundException exc){
			return false;
		}
	}

	/**
	 * Verilen objenin string karsiligini doner.
	 * @param object
	 * @return
	 */
	public static String toString(Object object) throws Exception{
		String retStr = "";
		try{
			retStr = SmartCardServiceJSonWrapper.toCustomJson(object);
		}catch(Exception exc){
			logger.error("Error while converting object to json string", exc);
			
			byte[] serializedObject = serialize(object);
			retStr = Base64.encode(serializedObject);
		}
		
		return retStr;
	}
	
	/**
	 * String olarak verilen objenin memory'deki karsiligini doner.
	 * @param strObjData
	 * @return
	 * @throws Exception
	 */
	public static Object toObject(String strObjData) throws Exception{
		Object retObj = null;
		try{
			retObj = SmartCardServiceJSonWrapper.fromCustomJson(strObjData);
		}catch(Exception exc){
			logger.error("Error while converting json string to object", exc);
			exc.printStackTrace();
			byte[] objByte = Base64.decode(strObjData);
			retObj = deserialize(objByte);
		}
		
		return retObj;
	}
	
	static byte[] serialize(Object obj) throws Exception  {
		try{
	        ByteArrayOutputStream b = new ByteArrayOutputStream();
                
	        ObjectOutputStream o = new ObjectOutputStream(b);
	        o.writeObject(obj);
	        return b.toByteArray();
		}catch(Exception exc){
			logger.error("Error while serializing object",exc);
			throw exc;
		}
    }
    
    /**
     * Verilen byte[] dizisini object'e cevirir
     * @param bytes
     * @return
     */
    static Object deserialize(byte[] bytes) throws Exception {
    	
    	try{
	    	ByteArrayInputStream b = new ByteArrayInputStream(bytes);                
	        ObjectInputStream objectInputStream = new ObjectInputStream(b);
	        objectInputStream.setObjectInputFilter(MESSAGE_CLASSES);
	        Object deserialzedObj =  objectInputStream.readObject();
	        return deserialzedObj;
		}catch(Exception exc){
			logger.error("Error while deserializing object", exc);
			throw exc;
		}
    }

}
