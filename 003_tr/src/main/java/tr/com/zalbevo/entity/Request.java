/*
 * Plain data holder whose public fields the signers read directly.
 */
package tr.com.zalbevo.entity;

public class Request {
	
    public String Method;
    public String CertSerialNr;
    public String Pin;
    /**
     * The signers parse Content as a JSON array of strings, one per document.
     */
    public String Content;
    public String SignedContent;
    public String SignSettings;
    public Boolean kepImzasiMi;
    public Character kepImzaYapisi;
    		
    public String AuthSignData;
    
    public ScanParam scanParam;
    public String barkodYaziciModeli;
    public String barkodYaziciEbati;
    public String barkodValue;
    public String textAreaString;
    public String barcodedLabel;

    public Boolean tsIsActive;
    /**
     * The signers Base64-decode tsURL, tsUserName and tsPassword before use.
     */
    public String tsURL;
    public String tsUserName;
    public String tsPassword;
    public String tsDigestAlg;

    /**
     * These flags default to false, and the signers unbox them directly.
     */
    public Boolean ts_ES_A_Active= false;
    
    public Boolean butunlesik = false;
    
    public Boolean zarflanmis = false;
    public Boolean zarflayan = false;

}
