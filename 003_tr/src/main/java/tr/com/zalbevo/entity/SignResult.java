package tr.com.zalbevo.entity;

/** One signed document: Base64 of the signature (the XML text itself for XAdES). */
public class SignResult {

	public String SignedData;
}
