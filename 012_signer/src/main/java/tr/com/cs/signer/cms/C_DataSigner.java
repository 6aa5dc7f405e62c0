/*
 * Wraps raw bytes as encapsulated content inside a SignedData and passes it to C_Signer. main
 * signs a sample byte string and copies the getCMS output into a file.
 */
package tr.com.cs.signer.cms;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import tr.com.cs.signer.util.C_Util;

public class C_DataSigner extends C_Signer {

	
	public C_DataSigner(byte[] tbsData) throws NoSuchAlgorithmException, IOException {
		super( new C_SignedData( new C_EncapsulatedContentInfo( tbsData)));
	}
	
	@Override
	public byte[] getCMS() throws Exception {
		return super.getCMS();
	}

	public static void main( String[] args) throws Exception {
		C_DataSigner signer = new C_DataSigner( "samplename".getBytes());
		signer.sign();
		C_Util.fromIStoOS( new ByteArrayInputStream( signer.getCMS()), new FileOutputStream("c:/dene.imz"), true);
	}
}
