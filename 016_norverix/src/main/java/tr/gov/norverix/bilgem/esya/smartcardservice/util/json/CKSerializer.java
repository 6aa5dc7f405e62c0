/*
 * Writes an object as a JSON object of string properties. The public long id field is stored as
 * its JSON text. The public object field, when non-null, is wrapped in a CustomJSONContainer that
 * records its runtime class, so CKDeserializer can restore the same type.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Field;

class CKSerializer<T> implements JsonSerializer<T> {

	String idFieldName;
	String objFieldName;

	
	public CKSerializer(String idFieldName, String objFieldName) {
		this.idFieldName = idFieldName;
		this.objFieldName = objFieldName;
	}
	
	public JsonElement serialize(T src,
			java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {

		long id = -1;
		JsonObject jsonObject = null;
		try{
		
		Field idField = src.getClass().getField(idFieldName);
		id = idField.getLong(src);
		
		Gson gson = SmartCardServiceJSonWrapper.constructGson();
		// For id 42 this yields the text 42, added as a string property, so the output holds it
		// quoted.
		String idStr = gson.toJson(new Long(id));
		jsonObject = new JsonObject();
		jsonObject.addProperty(idFieldName, idStr);
		
		Field objectField = src.getClass().getField(objFieldName);
		Object objectFieldValue = objectField.get(src);
		// A null value leaves the property out entirely.
		if(objectFieldValue != null){
			String objJsonStr = gson.toJson(objectFieldValue);
			CustomJSONContainer container = new CustomJSONContainer(objectFieldValue.getClass(), objJsonStr);
			String parameterStr = gson.toJson(container, CustomJSONContainer.class);
			jsonObject.addProperty(objFieldName, parameterStr);
		}
		
		}catch(Exception e){
			// A missing public field or a non-long id field ends up here.
			throw new JsonParseException(e);
		}
		return jsonObject;
	}	
}
