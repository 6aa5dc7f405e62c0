/*
 * Command-line tool for signing files and for verifying, reading and archiving CMS signature
 * files. parse turns the argument array into a flag-to-value map, and process runs the first of
 * -sign, -verify, -readcms or -archive found in that map, falling back to usage. main initialises
 * the stores before parsing, and when given no arguments it runs a built-in argument set instead.
 */
package tr.com.cs.signer.util;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_EmptyAttr;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_FileSigner;
import tr.com.cs.signer.cms.C_SignedData;
import tr.com.cs.signer.cms.C_SignedDataContentInfo;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.cms.C_Verifier;

public class CSSign {

	/**
	 * Each token starting with '-' that is followed by a token not starting with '-' becomes a key
	 * with that value; every other token becomes a key mapped to null. For example,
	 * {"-sign","-datafile","a.txt","-addtimestamp"} gives -sign=null, -datafile=a.txt and
	 * -addtimestamp=null. A repeated flag keeps its last value, and an empty-string argument
	 * throws StringIndexOutOfBoundsException from charAt(0).
	 */
	public static HashMap<String, String> parse(String[] args) {

		HashMap<String, String> options = new HashMap<String, String>();

		for (int index = 0; index < args.length;) {
			String key = args[index++];

			if ((key.charAt(0) == '-') && (index < args.length) && (args[index].charAt(0) != '-')) {
				options.put(key, args[index++]);
			} else {
				options.put(key, null);
			}
		}
		return options;
	}

	/**
	 * The modes are tested in a fixed order, so a map holding both -sign and -verify only signs.
	 */
	public static void process(HashMap<String, String> options) throws Exception {

		if (options.containsKey("-sign")) {
			String dataFile = options.get("-datafile");
			C_Logger.doAssert(dataFile != null, "<DATAFILE> SHOULD be given!...");

			String cmsFile = options.get("-cmsfile");
			if (cmsFile == null) {
				// With no -cmsfile, the output goes next to the data file, e.g. a.txt becomes
				// a.txt.cms.
				cmsFile = dataFile + ".cms";
				C_Logger.info("-cmsFile NOT given. Signed Content will be written to " + cmsFile);
			}

			C_FileSigner signer = null;
			if (options.containsKey("-pfxfile")) {
				String pfxFile = options.get("-pfxfile");
				C_Logger.doAssert(pfxFile != null, "<PFXFILE> SHOULD be given!...");

				C_Logger.info("\t-sign -pfxfile " + pfxFile + " -datafile " + dataFile);
                                signer = new C_FileSigner(dataFile);
			} else {
				C_Logger.info("\t-sign  -datafile " + dataFile);
                                signer = new C_FileSigner(dataFile);
			}

			Collection<T_Attribute> attrs = new LinkedList<T_Attribute>();
			if (options.containsKey("-addtimestamp")){
				// -addtimestamp adds an empty attribute under the signature time-stamp token OID;
				// what is done with it is left to C_FileSigner.sign.
				T_EmptyAttr ct = new T_EmptyAttr("1.2.840.113549.1.9.16.2.14");
				attrs.add(ct);
			}

			signer.sign(attrs);

			signer.save(cmsFile);
		} else if (options.containsKey("-verify")) {
			// The containsKey check catches a missing flag, while the null check below catches a
			// flag given with no value.
			C_Logger.doAssert(options.containsKey("-cmsfile"), "-cmsfile should be given!...");

			String cmsFile = options.get("-cmsfile");
			C_Logger.doAssert(cmsFile != null, "<CMSFILE> SHOULD be given!...");

			String dataFile = options.get("-datafile");
			if (dataFile == null) {
				// With no -datafile, the extracted content is written to the CMS file name plus
				// ".content".
				dataFile = cmsFile + ".content";
				C_Logger.info("-datafile NOT given. Content will be written to " + dataFile);
			}

			 C_Verifier.verify(cmsFile, dataFile);
		} else if (options.containsKey("-readcms")) {
			C_Logger.doAssert(options.containsKey("-cmsfile"), "-cmsfile should be given!...");

			String cmsFile = options.get("-cmsfile");
			C_Logger.doAssert(cmsFile != null, "<CMSFILE> SHOULD be given!...");
			
			C_SignedData signedData = C_SignedData.getSignedData(cmsFile);
			
			signedData.verify();
		} else if (options.containsKey("-archive")) {
			C_Logger.doAssert(options.containsKey("-cmsfile"), "-cmsfile should be given!...");

			String cmsFile = options.get("-cmsfile");
			C_Logger.doAssert(cmsFile != null, "<CMSFILE> SHOULD be given!...");
			
			C_SignedData signedData = C_SignedData.getSignedData(cmsFile);
			
			Collection<C_SignerInfo> signerInfos = signedData.getSignerInfos(); 

			// Each signer is converted against the whole signedData before anything is written.
			for (C_SignerInfo signerInfo : signerInfos){
				C_Logger.info(signerInfo.getSigningCert().getSubjectName() + " imzasi arsive cevriliyor....");
				signerInfo.convert_Archive(signedData);
			}		
	
			String arcFile = options.get("-arcfile");
			// -arcfile is checked only after every signer has been converted.
			C_Logger.doAssert(arcFile != null, "<ARCFILE> SHOULD be given!...");

			OutputStream os = new FileOutputStream(arcFile);			
			// The finally block closes the output file even if building or writing the ContentInfo
			// throws.
			try {
				C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(signedData);
				contentInfo.writeDEREncoded(os);
			} finally {
				os.close();
			}
			
			C_Logger.info("Archive imza " + arcFile + " Dosyasina Kaydedildi...");
		} else {
			usage();
		}
	}

	public static void usage() {
		C_Logger.info("usage :");
		C_Logger.info("\t-sign -datafile <DATAFILE> [-cmsfile <CMSFILE>] [-addtimestamp] //use " + C_Properties.getPropFileName());
		C_Logger.info("\t-verify -cmsfile <CMSFILE> -datafile <DATAFILE>");
		C_Logger.info("\t-readcms -cmsfile <CMSFILE>");
		C_Logger.info("\t-archive -cmsfile <CMSFILE> -arcfile <ARCFILE>");
	}

	public static void main(String[] args) {

		try {
			C_Util.initializeStores();

			// Each assignment replaces the one before, so an argument-less run uses only the last
			// array, a -verify of the archive file.
			if (args.length == 0) {
                                args = new String[]{"-verify", "-cmsfile", "D:\\e-imza\\extras\\tubitakimzalar\\ESXL_A1_1_1.txt.p7s", "-datafile", "D:\\e-imza\\extras\\tubitakimzalar\\xx.txt"};
                                args = new String[]{"-verify", "-cmsfile", "C:\\Users\\user\\Downloads\\DecodedBase64.bin", "-datafile", "D:\\xx.txt"};
                                args = new String[]{"-verify", "-cmsfile", "D:\\data\\banka-SHA256.cms", "-datafile", "D:\\data\\banka-SHA256.cms.txt"};
                                
                                args = new String[]{"-sign", "-cmsfile", "/tmp/a.log.imz", "-datafile", "/tmp/a.log"};
                                args = new String[]{"-verify", "-cmsfile", "/tmp/a.log.imz", "-datafile", "/tmp/a.log.data"};
                                args = new String[]{"-archive", "-cmsfile", "/tmp/a.log.imz", "-arcfile", "/tmp/a_log_arc.imz"};
                                args = new String[]{"-verify", "-cmsfile", "/tmp/a_log_arc.imz", "-datafile", "/tmp/a.log.data"};

			}
			process(parse(args));

		} catch (Exception e) {
			// Any exception is printed and main returns normally.
			e.printStackTrace();
		}
	}

}
