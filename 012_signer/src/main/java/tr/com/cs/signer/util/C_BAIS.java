/*
 * ByteArrayInputStream subclass adding no behaviour; both constructors only delegate to the
 * superclass.
 */
package tr.com.cs.signer.util;

import java.io.ByteArrayInputStream;

public class C_BAIS extends ByteArrayInputStream {

	public C_BAIS(byte[] buf, int offset, int length) {
		super(buf, offset, length);
	}	
	
	public C_BAIS(byte[] buf) {
		super(buf);
	}
	
}
