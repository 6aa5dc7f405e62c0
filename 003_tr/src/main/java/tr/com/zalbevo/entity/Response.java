package tr.com.zalbevo.entity;

import java.util.List;

/** The answer of a signing request: its method and one result for each document, in request order. */
public class Response {

	public String RequestMethod;
	public List<SignResult> SignedDataResult;
}
