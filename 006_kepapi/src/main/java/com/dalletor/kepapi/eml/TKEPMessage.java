package com.dalletor.kepapi.eml;

import com.sun.mail.util.CRLFOutputStream;
import com.dalletor.kepapi.cades.SMIMEUtil;
import com.dalletor.kepapi.util.MimeType;
import com.dalletor.kepapi.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.jsoup.Jsoup;

public class TKEPMessage {
	HtmlEmail mpe = null;
	private static final String DETACHED_SIGNATURE_TYPE = "application/pkcs7-signature; name=smime.p7s; smime-type=signed-data";
	public TKEPMessage() {
		mpe = new HtmlEmail();
		// commons-email needs a host name to build the mail session. Nothing in this class sends
		// the message.
		mpe.setHostName("localhost");
		mpe.setSmtpPort(25);
        mpe.setCharset("utf-8");
	}
	/**
	 * e-yazi icin KEP mesaj MimeMail nesnesinin olusturulmasini saglar
	 * @return MimeMessage nesnesi
	 * @throws EmailException HtmlEmail nesnesi MimeMessage nesnesinin olusturulmasi sirasinda hata alirsa exception tetiklenir.
	 */
	public MimeMessage getKEPMessage() throws EmailException{
        mpe.buildMimeMessage();
        return mpe.getMimeMessage();
	}
	
	/**
	 * kep mesaj (MimeMessage nesnesini byte dizisi formatinda dondurur)
	 * @return - eYazi icin eml dosyasi formatinda byte dizisi
	 * @throws EmailException emailden mimemessage olusturma hatasi
	 * @throws IOException mesaj byte dizisine yazilirken hata olursa
	 * @throws MessagingException mesaj yazilirken hata olursa
	 */
	public byte[] getKEPMessageAsBytes() throws EmailException, IOException, MessagingException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Build once per instance: commons-email refuses a second buildMimeMessage, so call either
        // getKEPMessage or this method on an object, not both.
        mpe.buildMimeMessage();
        mpe.getMimeMessage().writeTo(baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
	}
	
	/**
	 * mesaj nesnesinin dosyaya (eml dosyasi) kaydedilmesini saglar
	 * @param mimeMsg - mesaj nesnesi
	 * @param fPath - uygulamanin mesaj nesnesini kaydetmesi icin gerekli olan, dosya yolu
	 * @throws IOException Dosya IO hatasi durumunda
	 * @throws MessagingException mail mesaj nesnesi hatasi durumunda
	 */
	public void saveKEPMessageFile(MimeMessage mimeMsg, String fPath) throws IOException, MessagingException{
		FileOutputStream fileOut;
		fileOut = new FileOutputStream(fPath);
        // Line endings are normalized to CRLF as the .eml file is written.
        CRLFOutputStream cros = new CRLFOutputStream(fileOut);
        try {
            mimeMsg.writeTo(cros);
        } finally {
            cros.close();
        }
	}

	/**
	 * mesajin yollayicisini ayarlar
	 * @param fromEmail yolllayicinin mail adresi
	 * @param fromName yollayicinin ismi
	 * @throws EmailException - mail gonderimi sirasinda hata olursa, exception tetiklenir.
	 */
	public void setFrom(String fromEmail, String fromName) throws EmailException {
		// adres, Turkce karakterleri Ingilizce karsiliklarina cevrilerek kucuk harfe donusturulur
		fromEmail = StringUtil.convertTRCharsToENLowerCaseChars(fromEmail); 
		if(fromName == null)
			mpe.setFrom(fromEmail);
		else
			mpe.setFrom(fromEmail,fromName);
	}
	
	/**
	 * mesaji konusunu girer
	 * @param - message subject (konu)
	 */
	public void setSubject(String subject){
			mpe.setSubject(subject);
		}
	
	/**
	 * iletitipValue: standart veya eYazisma olmali
	 */
    public void setIletiTip (String iletitipValue) throws Exception{
    	// The comparison is case-sensitive after trimming, and a null value fails with a
    	// NullPointerException. The value is stored untrimmed.
    	if (!(iletitipValue.trim().equals("standart") || iletitipValue.trim().equals("eYazisma")) )
    		throw new Exception("Ileti Tip Alani standart veya eYazisma olmalidir");
    	mpe.addHeader("X-TR-REM-iletiTip", iletitipValue);
    }
    
    public void setIletiId (String iletiidValue){
    	// A single space is placed before the trimmed value.
    	mpe.addHeader("X-TR-REM-iletiID", " " + iletiidValue.trim());
    }
    
    public void setIletiDetay (String iletidetayValue){
    	mpe.addHeader("X-TR-REM-iletiDetay", " " + iletidetayValue.trim());
    }
	
	/**
	 * mesajin govdesini/icerigini girer
	 * @param - message body (text)
	 * @throws EmailException - html mail gonderimi sirasinda -html tipinde olmali - hata olursa, exception tetiklenir.
	 */
	public void setMsg(String msg) throws EmailException {
		// A null or empty body still gets a minimal HTML part and text part, so the built message
		// always carries both.
		if ((msg != null) && !msg.isEmpty()){
			// The text alternative is the tag-stripped text of the same HTML.
			mpe.setHtmlMsg(msg);
			//iceriginde html tag i olan text gonderilirse, sadece text kismini mesaj body icine yazar
			mpe.setTextMsg(Jsoup.parse(msg).text());
			}
		else{ //mesaj bos ise de govdeye birseyler koyar
			mpe.setHtmlMsg("<br/>");
			mpe.setTextMsg(" ");
		}
	}

	/**
	 * addTo metodlari ile mesaja alici tanimlamasi yapilir
	 * @param toEmail, mesaji aliciya email adresi
	 * @param toName, mesaji aliciya isim
	 * @throws EmailException - mail gonderimi sirasinda hata olursa, exception tetiklenir.
	 */
	public void addTo(String toEmail, String toName) throws EmailException {
		// As in setFrom, Turkish letters are mapped to ASCII and the address is lowercased before
		// use.
		toEmail = StringUtil.convertTRCharsToENLowerCaseChars(toEmail);
		if(toName == null)
			mpe.addTo(toEmail);
		else
			mpe.addTo(toEmail,toName);
	}	
	
	/**
	 * addTo metodlari ile mesaja alici tanimlamasi yapilir
	 * @param toEmail mesaji aldiracak mail adresleri
	 * @throws EmailException - mail gonderimi sirasinda hata olursa, exception tetiklenir.
	 */
	public void addTo(String toEmail) throws EmailException{
		toEmail = StringUtil.convertTRCharsToENLowerCaseChars(toEmail);
		mpe.addTo(toEmail);
	}
	
	/**
	 * addCC metodlari ile mesaja alici tanimlamasi CC (carbon copy)olarak da yapilabilir
	 * @param ccEmail, mesaji aliciya email adresi
	 * @param ccName, mesaji aliciya isim
	 * @throws EmailException - mail gonderimi sirasinda hata olursa, exception tetiklenir.
	 */
	public void addCC(String ccEmail, String ccName) throws EmailException{
		ccEmail = StringUtil.convertTRCharsToENLowerCaseChars(ccEmail);
		if(ccName == null)
			mpe.addCc(ccEmail);
		else
			mpe.addCc(ccEmail, ccName);
	}
	
	/**
	 * addCC metodlari ile mesaja alici tanimlamasi CC (carbon copy)olarak da yapilabilir
	 * @param - mesaji aldiracak mail adresleri
	 * @throws EmailException - mail gonderimi sirasinda hata olursa, exception tetiklenir.
	 */
	public void addCC(String ccEmail) throws EmailException{
		ccEmail = StringUtil.convertTRCharsToENLowerCaseChars(ccEmail);
		mpe.addCc(ccEmail);
	}
	
	/**
	 * eklenecek/iliştirilecek dosyanın dosya yolu verilerek eklenme saglanir
	 * @param - dosya yolu
	 * @throws IOException
	 * @throws EmailException
	 */
	public void attachFile(String filePath) throws IOException, EmailException{
	    File attachFile = new File(filePath);
	    if (attachFile.exists()) {
	        // Apache Commons IO kullanarak dosyayı okuma
			// byte array olarak al, data source olusturma ve attachment ekleme
	        byte[] fileBytes = FileUtils.readFileToByteArray(attachFile);
	        
	        // A missing file is skipped without error. The attachment is named after the last path
	        // segment, its type is taken from the path, and its description is left empty.
	        mpe.attach(
	            new ByteArrayDataSource(fileBytes, MimeType.get(filePath)),
	            getFileName(filePath),
	            ""
	        );
	    }
	}

	/**
	 * eklenecek/iliştirilecek bir dosyayı, filename ve filecontent degerlerini vererek eklenme saglanir
	 * @param String filename (kullanıcıya görünecek anlamlı ve içerikle uyumlu olacak şekilde, ör: "rapor.pdf")
	 * @param byte[] filecontent (btye array şeklinde dosya içeriği)
	 * @throws IOException
	 * @throws EmailException
	 */
	public void attachFile(String fileName, byte[] content) throws IOException, EmailException{
	    // data source olusturma ve attachment ekleme
		// MimeUtility.encodeText kullanarak  Türkçe karakterler düzgün görünsün
		mpe.attach(
	        new ByteArrayDataSource(content, MimeType.get(fileName)),
	        MimeUtility.encodeText(fileName, "utf-8", "Q"),
	        ""
	    );
	}

	/**
	 * imzalanacak olan kep mesajinin (eml stringinin), imza atmak icin sonuc olarak sha256 hash ini dondurur
	 * @param kepBytes
	 *            kepin string icerigi
	 * @return byte[]
	 * @throws Exception
	 */
	public byte[] getKEPMessageSignableHash(byte[] kepBytes) throws Exception {
		MimeMessage kepMessage = null;
		try {
			Properties props = System.getProperties();
			// getDefaultInstance shares one process-wide session, so the properties from the first
			// call stay in effect.
			Session session = Session.getDefaultInstance(props, null);

			ByteArrayInputStream bis = new ByteArrayInputStream(kepBytes);
			kepMessage = new MimeMessage(session, bis);

			// The hash is taken from getSignableContent over these bytes. makeSignedKEPMessage
			// rebuilds the signed part the same way, so a signature over this hash matches only if
			// both calls receive identical kepBytes.
			MimeBodyPart contentBody = SMIMEUtil.makeSignableContent(kepMessage);				

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			contentBody.writeTo(bos);
			// The part is hashed exactly as writeTo serializes it, headers included, so any change
			// in how the part is written changes the hash.
			byte[] tobesigned = bos.toByteArray();
			byte[] tobesignedHash = DigestUtils.sha256(tobesigned);

			return tobesignedHash;	
		} catch (Exception e) {
			// Callers receive a plain Exception carrying only the original message text.
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * verilen kep mesaj byte dizisini (mesajin eml formatina karsilik gelen tum icerigi) ve imza bilgilerini kullanarak imzali hale getiren fonksiyon
	 * @param kepBytes - kep mesajin eml formatina karsilik gelen tum icerik (byte formatinda)
	 * @param signedBytes - imzali degerler (kep mesaji signableHash' ini imzalayarak elde ettigimiz imza)
	 * @return byte[] - eml formatina karsilik gelen, kep mesajin tum icerigi ve imza bilgilerini iceren, imzali hale gelmis, byte formatinda degeri
	 * @throws Exception - hata durumunda firlatilan exception
	 */
	public byte[] makeSignedKEPMessage(byte[] kepBytes, byte[] signedBytes) throws Exception {
		MimeMessage originalMessage = null;
		try {
			Properties props = System.getProperties();
			Session session = Session.getDefaultInstance(props, null);
			
			
			ByteArrayInputStream bis = new ByteArrayInputStream(kepBytes);

			originalMessage = new MimeMessage(session, bis);
			
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		// Mesaj icerigi MimeBodyPart formatinda
		MimeBodyPart mbp = SMIMEUtil.makeSignableContent(originalMessage);

		// imza MimeBodyPart formatinda 
		MimeBodyPart sig = new MimeBodyPart();
		
		// The content type is set here as a header and again by setContent. The signature bytes go
		// out base64 encoded.
		sig.addHeader("Content-Type", DETACHED_SIGNATURE_TYPE); 
		sig.addHeader("Content-Disposition","attachment; filename=\"smime.p7s\"");
		sig.addHeader("Content-Description", "S/MIME Cryptographic Signature");
		sig.addHeader("Content-Transfer-Encoding", "base64");
		
		sig.setContent(signedBytes, DETACHED_SIGNATURE_TYPE); //content type buraya eklensin. Content-Type: application/pkcs7-signature
		
		Properties mailProp = new Properties();
		Session sessionProp = Session.getInstance(mailProp);

		String header = "signed; protocol=\"application/pkcs7-signature\""; 
		// The argument is the subtype plus parameters, which gives a Content-Type of
		// multipart/signed with this protocol parameter and a generated boundary.
		MimeMultipart mm = new MimeMultipart(header);

		// Order is required: in multipart/signed the signed content comes first and the signature
		// part second.
		mm.addBodyPart(mbp);
		mm.addBodyPart(sig);

		// This is a fresh message carrying a generated REM message id. Only the headers copied
		// below are taken from the original.
		MimeMessage remMessage = new CustomMimeMessage(sessionProp, SMIMEUtil.makeRemMsgId());
		
		// mesajin subject'inde Türkçe karakter varsa sorunsuz gelmesi icin utf-8 ile encode edilir
		String origSubject = originalMessage.getSubject();
		if (origSubject != null)
			remMessage.setSubject(MimeUtility.encodeText(origSubject, "utf-8", "Q"));
		
		remMessage.setSentDate(originalMessage.getSentDate());

		// The original must have a From header. Only its first address is carried over.
		remMessage.setFrom((InternetAddress)originalMessage.getFrom()[0]);
		

		remMessage.setRecipients(Message.RecipientType.TO, originalMessage.getRecipients(Message.RecipientType.TO));
		
		Address[] ccArr = originalMessage.getRecipients(Message.RecipientType.CC);
		
		// CC is copied only when present, so no empty CC header is written.
		if ( ccArr != null && ccArr.length > 0)
			remMessage.setRecipients(Message.RecipientType.CC, ccArr);
		
		// getHeader with a null delimiter returns only the first value of a repeated header. A
		// missing iletiTip defaults to "standart", while iletiID and iletiDetay default to empty
		// values.
		if (originalMessage.getHeader("X-TR-REM-iletiTip") == null)
			remMessage.setHeader("X-TR-REM-iletiTip", "standart");
		else
			remMessage.setHeader("X-TR-REM-iletiTip", originalMessage.getHeader("X-TR-REM-iletiTip",null));
		
		if (originalMessage.getHeader("X-TR-REM-iletiID") == null)
			remMessage.setHeader("X-TR-REM-iletiID", "");
		else
			remMessage.setHeader("X-TR-REM-iletiID", originalMessage.getHeader("X-TR-REM-iletiID",null));
		
		String origMsgIletiDetay = originalMessage.getHeader("X-TR-REM-iletiDetay",null);
		if (origMsgIletiDetay != null)
			remMessage.setHeader("X-TR-REM-iletiDetay", origMsgIletiDetay);
		else
			remMessage.setHeader("X-TR-REM-iletiDetay", "");
		
		remMessage.setContent(mm, mm.getContentType());
		
		// saveChanges must run before writeTo so that derived headers such as Content-Type and
		// MIME-Version reflect the new multipart content.
		remMessage.saveChanges();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		remMessage.writeTo(baos);
		byte[] bytes = baos.toByteArray();
		
		return bytes;
	}
	

	private void setMailCap() {
		// JavaMail icerik tipleri icin content handler tanimlari varsayilan CommandMap'e eklenir
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(mc);
	}

	/**
	 * Both separators are honoured. For example, "C:\docs\a.pdf" gives "a.pdf", "a.pdf" gives
	 * "a.pdf" because pos is -1, and "dir/" gives "".
	 */
	public static String getFileName(String filename) {

		if (filename == null) {
			return null;
		}
		final char UNIX_SEPARATOR = '/';
		final char WINDOWS_SEPARATOR = '\\';

		// Check for Unix-style path
		int unixPos = filename.lastIndexOf(UNIX_SEPARATOR);
		// Check for Windows-style path
		int winPos = filename.lastIndexOf(WINDOWS_SEPARATOR);

		// Cross-platform file name
		int pos = Math.max(unixPos, winPos);

		return filename.substring(pos + 1);
	}
    
}
