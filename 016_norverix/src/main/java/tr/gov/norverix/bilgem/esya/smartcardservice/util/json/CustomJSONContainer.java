/*
 * Carries a value's JSON text with its class name so it can be parsed back into that class.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.util.json;

class CustomJSONContainer{

	String elementClassName;
	String jsonElementStr;
	
	public String getJsonElementStr() {
		return jsonElementStr;
	}
	
	public Class getElementClass() {
		try {
			// Unloadable names yield null rather than an exception.
			return Class.forName(elementClassName);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
	
	CustomJSONContainer(Class elementClass, String jsonElementStr){
		this.elementClassName = elementClass.getName();
		this.jsonElementStr = jsonElementStr;
	}
}
