/*
 * Holds an ordered list of CRL validated IDs and writes them back as DER or as child XML elements.
 * The list is built either by parsing a DER SEQUENCE of SEQUENCEs or by adding entries one at a
 * time.
 */
package tr.com.cs.signer.crl;

import java.io.ByteArrayOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.util.C_Logger;

public class C_CRLListID extends C_DEREncodable {

	/**
	 * Insertion order is kept and is the order used by encodeDER, toXML and toString; duplicates
	 * are not filtered.
	 */
	private Collection<C_CrlValidatedID> crlValidatedIDs = new LinkedList<C_CrlValidatedID>();
	
	public C_CRLListID(C_DERObject crlListIDDER) throws Exception {
		
		// The outer element must be a SEQUENCE (universal tag 0x10). Each child must also be a
		// SEQUENCE, and its own children are parsed as IDs, so all of them end up in this one flat
		// list.
		C_Logger.doAssert(crlListIDDER.getTagno() == 0x10);

		Iterator<C_DERObject> it = crlListIDDER.getChildrenIt();
		while(it.hasNext()){
			C_DERObject next = it.next();
			C_Logger.doAssert(next.getTagno() == 0x10);
			Iterator<C_DERObject> nextIt = next.getChildrenIt();
			while(nextIt.hasNext())
				crlValidatedIDs.add(new C_CrlValidatedID(nextIt.next()));
		}
	}

	@Override
	public byte[] encodeDER() throws Exception {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (C_CrlValidatedID crlValidatedID : crlValidatedIDs)
			baos.write(crlValidatedID.encodeDER());
		
		// All IDs go into one inner SEQUENCE wrapped by an outer one, so input that held several
		// inner SEQUENCEs comes back out as a single one.
		return TagWithSEQUENCE(TagWithSEQUENCE(baos.toByteArray()));
	}

	@Override
	public void toXML(Node parentXML) {
		
		Element thisXML = createThisXML(parentXML);
		for (C_CrlValidatedID crlValidatedID : crlValidatedIDs)
			crlValidatedID.toXML(thisXML);
	}

	public C_CRLListID() {
	}

	public void add(C_CrlValidatedID crlValidatedID){
		crlValidatedIDs.add(crlValidatedID);
	}

	public void add(C_CertificateList certificateList) throws Exception{
		C_CrlValidatedID crlValidatedID = new C_CrlValidatedID(certificateList);
		crlValidatedIDs.add(crlValidatedID);
	}
	
	public String toString(){
		
		String str = "";
		for (C_CrlValidatedID crlValidatedID : crlValidatedIDs)
			str += crlValidatedID.toString();
		return str;
	}

	public Collection<C_CrlValidatedID> getCrlValidatedIDs() {
		// Returns the field itself, so changes a caller makes to it alter what is encoded and
		// printed.
		return crlValidatedIDs;
	}

	
	
}
