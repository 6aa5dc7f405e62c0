/*
 * Wraps a file path in an encapsulated content info inside a signed-data structure and passes it
 * to the base signer, after which save writes the CMS to a file. As main shows, callers construct,
 * then call sign(), then save().
 */
package tr.com.cs.signer.cms;

import java.io.File;
import java.io.FileOutputStream;

import tr.com.cs.signer.util.C_Logger;

/**********************************************
 * C_FileSigner Class
 **********************************************/
public class C_FileSigner extends C_Signer {

	/**
	 * Konstruktor
	 */
	public C_FileSigner (final String tbsFile) throws Exception {
		
		// Defaults to an attached signature, so the file's bytes are embedded as eContent.
		this (tbsFile, false);
	}
	
	/**
	 * isExternal?
	 */
	public C_FileSigner (final String tbsFile, final boolean isExternal) throws Exception {
		
		// With isExternal true, the content info omits eContent when encoded, giving a detached
		// signature; otherwise the file is streamed into the output.
		super (new C_SignedData (new C_EncapsulatedContentInfo (new File (tbsFile), isExternal)));
	}
	
	public void save (final String cmsFile) throws Exception {
		
		FileOutputStream os = new FileOutputStream (cmsFile);
		try {
			this.writeCMS (os);
		} finally {
			os.close();
		}
		
		C_Logger.info ("CMS Yazıldı... Dosya - " + (new File (cmsFile)).getAbsolutePath());
	}
	
	/**
	 * Test
	 */
	public static void main (String[] args) throws Exception {
	
		C_FileSigner c_FileSigner = new C_FileSigner ("C:/dene.txt", true);
		c_FileSigner.sign();
		c_FileSigner.save ("C:/dene.ayrik.imz");
	}
}
