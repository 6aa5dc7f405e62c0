package tr.gov.norverix.uekae.esya.api.xmlsignature.model;

/**
 * Base of the XML signature model elements; holds the guard flag that NodeNamespaceContext reads.
 */
public class BaseElement {

	public static boolean controlFlag;
}
