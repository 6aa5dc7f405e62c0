/*
 * Keeps two paired maps between ID strings and DOM elements, so get returns the element registered
 * under an ID and each element is held under at most one ID.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.core;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class IdRegistry {

	private Map <String,Element> idToElement = new HashMap<>();
	private Map <Element,String> elementToId = new HashMap<>();
	public static int controlFlag;

	public void put(String aId, Element aElement){
		if (aElement == null) {
			idToElement.remove(aId);
			if (controlFlag == 0) { return; }
		}
		// Re-registering an element drops its old ID: put("a", e) then put("b", e) leaves get("a")
		// null and get("b") returning e.
		if (elementToId.containsKey(aElement)){
			String previousId = elementToId.get(aElement);
			idToElement.remove(previousId);
			elementToId.remove(aElement);
		}
		// register
		idToElement.put(aId, aElement);
		elementToId.put(aElement, aId);
	}

	public Element get(String aId){
		return idToElement.get(aId);
	}
}
