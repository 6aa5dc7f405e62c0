/*
 * Mutable holder for the details of one time stamp. It keeps the stamped file and its time stamp
 * file, the signer certificate and ZDCms data, the formatted time, serial number and hash type. It
 * also holds the hash carried in the time stamp, the file's own hash, and flags for file size and
 * signature validity. It has no logic: callers fill it through setters and read it back through
 * getters.
 */
package tr.gov.norverix.uekae.esya.tssclient.gui;

import java.io.File;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;
import tr.gov.norverix.uekae.esya.tssclient.client.ZDCms;

public class TimeStamp {

	/** İmzacı sertifika */
	private Certificate certificate = null;

	/** İmza bilgileri */
	private ZDCms zdCms = null;

	private String timeStampData = null;

	private File file = null;

	private File zdFile = null;
	
    /** Zaman damgasının alınmış olduğu zaman */
    private String formattedTime = null;
	
	private String tip = null;

	private String serialNo = null;

	private String hashType = null;

	private String timeStampHash = null;

	private String realFileHash = null;

	private boolean fileSizeExceeds = false;

	/**
	 * Starts true, so a time stamp counts as valid until setSignatureValid(false) is called.
	 */
	private boolean signatureValid = true;

	/**
	 * Leaves every reference field null and fileSizeExceeds false.
	 */
	public TimeStamp() {
	}

	public TimeStamp(File aFile) {
		file = aFile;
	}

	/**
	 * Stores both the stamped file and its time stamp file; the one-argument constructor leaves
	 * zdFile null.
	 */
	public TimeStamp(File aFile, File aZdFile) {
		file = aFile;
		zdFile = aZdFile;
	}

	public void setTimeStampData(String aTimeStampData) {
		timeStampData = aTimeStampData;
	}

	public void setZdCms(ZDCms aZDCms) {
		zdCms = aZDCms;
	}

	/**
	 * İmzacıya ait sertifikayı set eder.
	 * @param aCertificate imzacı sertifika 
	 */
	public void setCertificate(Certificate aCertificate) {
		certificate = aCertificate;
	}

	public Certificate getCertificate() {
		return certificate;
	}

	/**
	 * İmza ile ilgili bilgileri döner.
	 * @return ZD bilgileri 
	 */
	public ZDCms getCms() {
		return zdCms;
	}
	


	/**
	 * İmza alınmış zamanı set eder.
	 * @param aFormattedTime imzanın zamanı
	 */
	public void setFormattedTime(String aFormattedTime) {
		formattedTime = aFormattedTime;
	}


	public void setTip(String aTip) {
		tip = aTip;
	}

	/**
	 * Zaman damgasının seri numarasını set eder.
	 * @param aSerialNo seri numarası
	 */
	public void setSerialNo(String aSerialNo) {
		serialNo = aSerialNo;
	}
	
	
	public void setHashType(String aHashType) {
		hashType = aHashType;
	}
	
	public void setTimeStampHash(String aTimeStampHash) {
		timeStampHash = aTimeStampHash;
	}
	
	public void setRealFileHash(String aRealFileHash) {
		realFileHash = aRealFileHash;
	}
	
	/**
	 * Only stores the flag; no size check happens here.
	 */
	public void setFileSizeExceeds(boolean aFileSizeExceeds) {
		fileSizeExceeds = aFileSizeExceeds;
	}
	
	
	public File getZdFile() {
		return zdFile;
	}

	public void setZdFile(File aZdFile) {
		zdFile = aZdFile;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File aFile) {
		file = aFile;
	}

	public String getTimeStampData() {
		return timeStampData;
	}
	
	public String getFormattedTime() {
		return formattedTime;
	}

	public String getTip() {
		return tip;
	}

	public String getSerialNo() {
		return serialNo;
	}
	
	public String getHashType() {
		return hashType;
	}


	public String getTimeStampHash() {
		return timeStampHash;
	}

	public String getRealFileHash() {
		return realFileHash;
	}


	
	public boolean isFileSizeExceeds() {
		return fileSizeExceeds;
	}


	

	public boolean isSignatureValid() {
		return signatureValid;
	}

	public void setSignatureValid(boolean signatureValid) {
		this.signatureValid = signatureValid;
	}

}
