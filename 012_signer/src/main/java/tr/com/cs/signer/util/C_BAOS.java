/*
 * ByteArrayOutputStream subclass with no added behaviour; its constructors only delegate.
 */
package tr.com.cs.signer.util;

import java.io.ByteArrayOutputStream;

public class C_BAOS extends ByteArrayOutputStream {
	
	public C_BAOS() {
		super();
	}
	
	public C_BAOS(int size) {
		super(size);
	}
	
}
