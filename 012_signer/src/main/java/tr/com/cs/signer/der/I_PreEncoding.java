package tr.com.cs.signer.der;

import java.io.OutputStream;

/**
 * General interface for DER encoding <tt>ASN</tt> objects, for the time (private too)
 */
public interface I_PreEncoding {
	public long getDEREncodedLength() throws Exception;
	public long getDERContentLength() throws Exception;
	public void writeDEREncoded(OutputStream os) throws Exception;
}
