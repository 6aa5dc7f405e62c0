/*
 * Rebuilds an object from the JSON that CKSerializer writes. It creates an instance of the target
 * class reflectively and parses the idFieldName string property into a long for that public field.
 * If objFieldName is present, it unwraps its CustomJSONContainer so the stored class name decides
 * what type the embedded JSON becomes.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;

class CKDeserializer<T> implements JsonDeserializer<T> {

	/**
	 * Names both the JSON properties and the public fields set by reflection; they must match the
	 * names CKSerializer was given.
	 */
	String idFieldName;
	String objFieldName;
	
	public CKDeserializer(String idFieldName, String objFieldName) {
		this.idFieldName = idFieldName;
		this.objFieldName = objFieldName;
	}
	
	public T deserialize(JsonElement json, java.lang.reflect.Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {

		T retObj = null;
		Class obj = (Class)typeOfT;
		// Declared constructors include non-public ones; the first with no parameters is used.
		java.lang.reflect.Constructor[] constructors = obj.getDeclaredConstructors();
		Gson gson = SmartCardServiceJSonWrapper.constructGson();
		try {
			for (int i = 0; i < constructors.length; i++) {
				java.lang.reflect.Constructor constr = constructors[i];
				Class[] parameterTypes = constr.getParameterTypes();
				if (parameterTypes.length == 0) {
					retObj = (T)constr.newInstance();
					break;
				}				
			}

			// No no-arg constructor: fall back to a public constructor taking a long
			if(retObj == null ){
				try{
					java.lang.reflect.Constructor constructor = obj.getConstructor(long.class);
					// Passes 0; the id field is set from the JSON below in any case.
					retObj = (T) constructor.newInstance((long)(0));
				}catch(Exception e){
					SmartCardServiceJSonWrapper.logger.error("Cannot find Long arg constructor");
				}
				
				if (retObj == null) {
					SmartCardServiceJSonWrapper.logger.error("Cannot find default constructor");
					return null;
				}
			}

			JsonObject jsonObject = (JsonObject) json;
		
			JsonElement idElement = jsonObject.get(idFieldName);
			// The id arrives as a string holding JSON text: for id 42 the property value is "42",
			// which Gson parses to 42L.
			String idElementJSon = idElement.getAsString();
			long id = gson.fromJson(idElementJSon, Long.class);
			// getField only finds public fields, inherited ones included.
			Field idField = retObj.getClass().getField(idFieldName);
			idField.setLong(retObj, id);
			
			JsonElement parameterElement = jsonObject.get(objFieldName);
			// Absent when the field was null at serialization; the field then keeps whatever the
			// constructor gave it.
			if (parameterElement != null) {
				String parameterElementJson = parameterElement.getAsString();
				
				CustomJSONContainer customJSONContainer = 
					gson.fromJson(parameterElementJson, CustomJSONContainer.class);
				
				String jsonElementStr = customJSONContainer.getJsonElementStr();
				Class customJSONContainerElementClass = customJSONContainer.getElementClass();
				Object pObjElemValue = gson.fromJson(jsonElementStr, customJSONContainerElementClass);
				
				Field objectField = retObj.getClass().getField(objFieldName);
				objectField.set(retObj, pObjElemValue);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions from reflection or parsing are rethrown wrapped in JsonParseException.
			throw new JsonParseException(e);
		}
		return retObj;
	}
}
