/*
 * Serves one web socket connection of a smart card service by routing each text request on its
 * prefix. The routes cover issuing and checking an authentication nonce, direct card operations
 * (card types, slots, sessions, certificates, signing), storing a pending text or byte argument,
 * and a reflective remote-object path through RemoteClassHandler. Every route except nonce issue,
 * authentication and argument storage first requires the verifier to report the nonce verified.
 * Sessions opened here go into the shared SmartCardSessionManager under their PKCS#11 session id,
 * and later sign, list and close requests find them by that id. lastAccess is refreshed by each
 * remote command and compared against a ten-minute limit by isTimeout.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.security.pkcs11.wrapper.CK_SLOT_INFO;
import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.DesctructInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.MethodCallSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceSocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.NewInstanceWithFactorySocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.ObjectSocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SmartCardServiceException;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketCommand;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketExceptionResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.SocketResponse;
import tr.gov.norverix.bilgem.esya.smartcardservice.smartcard.SmartCardSessionManager;
import tr.gov.norverix.bilgem.esya.smartcardservice.util.ObjectConvertUtil;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.Base64;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;
import tr.gov.norverix.uekae.esya.asn.util.AsnIO;

public class ServerSideSocketHandler {
	private static Logger log = LoggerFactory.getLogger(ServerSideSocketHandler.class);
	/**
	 * Passed into every SmartCardSessionHandler this object opens, tying card sessions to this
	 * connection.
	 */
	Integer webSocketId;

	public Integer getWebSocketId() {
		return webSocketId;
	}

	public void setWebSocketId(Integer webSocketId) {
		this.webSocketId = webSocketId;
	}

	/**
	 * Loads the root CA certificate from the classpath and builds the nonce verifier from it. Any
	 * failure is only logged, which leaves authVerifier null.
	 */
	public ServerSideSocketHandler(int webSocketId) {
		this.webSocketId = webSocketId;
		Calendar.getInstance();
		byte[] derValue = new byte[0];
		try {
			derValue = readCACertValue();
			authVerifier = new SCServiceAuthenticationVerifier(new ECertificate(derValue) );

		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (ESYAException e) {
			log.error(e.getMessage(), e);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

	}

	/**
	 * Looks up the resource named by Settings through this class's loader and reads it fully with
	 * AsnIO.streamOku. The finally block closes the stream even when reading throws; a close
	 * failure is printed, not rethrown.
	 */
	public byte[] readCACertValue() throws IOException {
		InputStream is = null;
		try {
			String rootCertFileName = Settings.getInstance().getRootCertFileName();
			is = this.getClass().getClassLoader().getResourceAsStream(rootCertFileName);
			return AsnIO.streamOku(is);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Never lets an exception escape. The dispatch result, or an error marker plus the exception
	 * message, is always wrapped between the same fixed prefix and suffix.
	 */
	public String handleMessage(String s) {
		String result = "";
		try {
			result = dispatchRequest(s);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			result =strings[30]+e.getLocalizedMessage();
		}
		 result = strings[31]  + result+  strings[29];
		 return result;
	}

	/**
	 * 10 * 60 * 1000 = 600000 ms, ten minutes.
	 */
	static final int timeoutMillis = 10 * 60 *1000;
	/**
	 * Set at construction as well as on each remote command, so a handler that never runs one
	 * times out ten minutes after it was created.
	 */
	Calendar lastAccess = Calendar.getInstance();
	SCServiceAuthenticationVerifier authVerifier;

	/**
	 * Prefixes are tested in this fixed order and the first match wins. A gated branch whose
	 * verification check fails falls through to the final return rather than trying later
	 * prefixes. CryptoException and PKCS11Exception each get their own Base64-encoded error reply;
	 * any other exception gets a generic one. Because of this catch, a PKCS#11 failure reaches the
	 * client as a reply, not as an exception.
	 */
	private String dispatchRequest(String request)
			throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException, IOException {
		try {
		if (request.startsWith(strings[10])) {
			log.trace(strings[0]);
			String nonce = authVerifier.getAuthenticationNonce();
			log.trace(strings[19]);
			return nonce;
		} else if (request.startsWith(strings[4])) {
			return handleAuthenticate(request);
		} else if (request.startsWith(strings[14]) ) {
			if (authVerifier.isAuthenticationNonceVerified()) 
				return listCardTypes();	
		} else if (request.startsWith(strings[6])) {
			if (authVerifier.isAuthenticationNonceVerified()) 
				return listSlots(request);
		} else if (request.startsWith(strings[16])) {
			if (authVerifier.isAuthenticationNonceVerified()) 
				return listCardSlots();
		} else if (request.startsWith(strings[2])) {
			if (authVerifier.isAuthenticationNonceVerified()) 
				return openSession(request);	
		} else if (request.startsWith(strings[12])) {			
			if (authVerifier.isAuthenticationNonceVerified()) {
				return closeSession(request);
			}
		} else if (request.startsWith(strings[9])) {
			if (authVerifier.isAuthenticationNonceVerified()) {
				return listCertificates(request);
			}
		} else if (request.startsWith(strings[11])) {			
			if (authVerifier.isAuthenticationNonceVerified()) {
				return signData(request);
			}
		} else if (request.startsWith(strings[7])) {
			if (authVerifier.isAuthenticationNonceVerified()) {
				return getVersionInfo(request);
			}
		} else if (request.startsWith(strings[17]) || request.startsWith(strings[5])) {
			return storeArgument(request);
		} else {
			if (authVerifier.isAuthenticationNonceVerified()) {
				return processCommand(request);
			}
		}
		} catch (CryptoException e) {
			log.trace(strings[15], e);
			return Base64.encode((strings[8] + e.getLocalizedMessage()).getBytes());
		} catch (PKCS11Exception e) {
			log.trace(strings[20], e);
			// The PKCS#11 error code is placed directly before the message text with nothing in
			// between.
			return Base64.encode((strings[18] + e.getErrorCode() + "" + e.getLocalizedMessage()).getBytes());
		} catch (Exception e) {
			log.trace(strings[13], e);
			return Base64.encode((strings[3] + e.getLocalizedMessage()).getBytes());
		}
		
		// reached only when the nonce has not been verified
		return strings[1];
	}
	
	/**
	 * Stores the remainder of the request into byteValue when the request has the byte-argument
	 * prefix, and into textValue otherwise. A later store replaces the earlier value. The reply is
	 * always a serialized ObjectSocketResponse with id 1. This route needs no prior
	 * authentication.
	 */
	private String storeArgument(String request) throws Exception {
		try {
			if (request.startsWith(strings[57])) {
				byteValue = request.substring(request.indexOf("") + 1);
				ObjectSocketResponse osr = new ObjectSocketResponse(1L, strings[59]);
				return ObjectConvertUtil.toString(osr);
			}
		} catch (Exception e) {
			throw e;
		}
		textValue = request.substring(request.indexOf("") + 1);
		ObjectSocketResponse osr = new ObjectSocketResponse(1L, strings[58]);
		return ObjectConvertUtil.toString(osr);
	}

	/**
	 * Kept per connection until overwritten. runOnCommand substitutes these into matching
	 * arguments and refuses the call while the relevant value is still empty.
	 */
	private String textValue = "";
	private String byteValue = "";

	/**
	 * Takes the second token as a Base64 signed nonce and hands the decoded bytes to the verifier.
	 * Success yields an empty string. A SmartCardServiceException becomes an error string instead
	 * of an exception. Decoding errors or a missing token propagate to dispatchRequest's catch.
	 */
	public String handleAuthenticate(String authRequest) {
		log.trace(strings[36]);
		String base64SignedNonce = authRequest.split("")[1];
		String str ;
		try {
			authVerifier.authenticate(Base64.decode(base64SignedNonce));
			log.trace(strings[37]);
			return "";
		} catch (SmartCardServiceException e) {
			log.trace(strings[38], e);
			str = strings[39] +e.getMessage();
			return str;
		}
				
	}



	/**
	 * The command string is ignored; the reply comes entirely from VersionInfoHelper.
	 */
	private String getVersionInfo(String commandstr) {
		VersionInfoHelper versionInfoHelper = new VersionInfoHelper();
		return versionInfoHelper.getVersionInfoStr();
	}
	
	/**
	 * Accepts either a Base64-wrapped or a plain serialized command. If Base64 decoding fails, the
	 * raw text is used. Any failure in deserializing or running the command is turned into a
	 * serialized SocketExceptionResponse. If even that cannot be serialized, an empty string is
	 * returned. The reply is Base64-encoded only when the request was, so the client gets back the
	 * same form it sent.
	 */
	private String processCommand(String request) throws IOException, InvocationTargetException, IllegalAccessException, NoSuchMethodException, InstantiationException{
		log.trace(strings[67] + request);
		String ret = "";
		byte[] commandBytes;
		boolean base64Encoded = false;
		try {
			 commandBytes = Base64.decode(request);
			 // Bytes are turned into text with the platform default charset.
			 request  = new String(commandBytes);
			 base64Encoded = true;
		} catch (Exception e) {
			//bu geçersiz bir base64 formatı
		}
		try{
				SocketCommand command = (SocketCommand) ObjectConvertUtil.toObject(request);
				SocketResponse response = runOnCommand(command);
				ret = ObjectConvertUtil.toString(response);
		} catch (Exception e){
			log.error(strings[65],e);
			SocketResponse sr = new SocketExceptionResponse(e);
			try {
				ret = ObjectConvertUtil.toString(sr);
			} catch (Exception e2){
				log.error(strings[66],e);
				return "";
			}
		}
		log.trace(strings[68] + ret);
		if(base64Encoded){
			ret = Base64.encode(ret.getBytes());
		}
		return ret;
	}
	
	/**
	 * Expects tokens 1 to 5 to be the session id, Base64 data, Base64 certificate, Base64
	 * algorithm name and password. It logs in with the password before signing. An unknown session
	 * id returns an error string without logging in.
	 */
	private String signData(String s) throws UnsupportedEncodingException, PKCS11Exception, ESYAException, CertificateException {
		log.trace(strings[45]);
		String[] tokens = s.split("");
		long sessionId = Long.parseLong(tokens[1]);
		String base64Data = tokens[2];
		String base64Cert = tokens[3];
		String base64Algorithm = tokens[4];
		String password = tokens[5];
		SmartCardSessionHandler handler = SmartCardSessionManager.getInstance().get(sessionId);
		if (handler == null) {
			return strings[40];
		}

		log.trace(strings[41]);
		handler.login(password);
		log.trace(strings[46]);
		byte[] certBytes = Base64.decode(base64Cert);
		InputStream is = new ByteArrayInputStream(certBytes);
		// The certificate is parsed only to obtain its serial number, which identifies the signing
		// key on the card.
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance(strings[42]).generateCertificate(is);
		BigInteger certSerialNumber = cert.getSerialNumber();
		byte[] data = Base64.decode(base64Data);
		String algorithm = new String(Base64.decode(base64Algorithm));
		
		log.trace(strings[43]);
		// BigInteger.toByteArray gives the minimal two's-complement form, so serial 128 becomes
		// the two bytes 0x00 0x80, not 0x80.
		byte[] signed = handler.signData(certSerialNumber.toByteArray(), data, algorithm);
		String base64Signature = Base64.encode(signed);
		log.trace(strings[44]);
		return base64Signature;
	}

	/**
	 * Token 1 is the session id and token 2 the qualified-only flag. Boolean.valueOf yields true
	 * only for "true" in any letter case, so any other text lists all certificates. Each kept
	 * certificate contributes its short subject title followed by its Base64 DER bytes. With none
	 * kept, the result is an empty string.
	 */
	private String listCertificates(String request) throws PKCS11Exception, ESYAException {
		log.trace(strings[25]);
		String[] tokens = request.split("");
		String sessionIdstr = tokens[1];
		String onlyqualified = tokens[2];
		boolean qualifiedBoolean = Boolean.valueOf(onlyqualified);
		log.trace(strings[22] + qualifiedBoolean);
		long sessionId = Long.parseLong(sessionIdstr);
		SmartCardSessionHandler handler = SmartCardSessionManager.getInstance().get(sessionId);
		if (handler == null) {
			return strings[21];
		}
		log.trace(strings[23]);
		List<byte[]> rawCertificates = handler.readSignatatureCertificates();
		String result = "";
		for (byte[] rawCertBytes : rawCertificates) {
			ECertificate certificate = new ECertificate(rawCertBytes);
			if (qualifiedBoolean && !certificate.isQualifiedCertificate()) {
				continue;
			}
			String shortTitle = certificate.getSubject().toShortTitle();
			String base64Encoded = Base64.encode(rawCertBytes);
			result += shortTitle + "" + base64Encoded + "";
		}
		log.trace(strings[24]);
		return result;
	}
	
	/**
	 * An unknown session id is silently ignored. The reply is an empty string in both cases.
	 */
	private String closeSession(String request){		
		
		log.trace(strings[26]);		
		String[] tokens = request.split("");
		String sessionidstr = tokens[1];
		log.trace(strings[28] + sessionidstr);
		long sessionid = java.lang.Long.parseLong(sessionidstr);
		SmartCardSessionHandler sessionHandler = SmartCardSessionManager.getInstance().get(sessionid);		
		if(sessionHandler != null){
			sessionHandler.closeSession();			
		}
		log.trace(strings[27]);
		return "";
	}
	
	/**
	 * Token 1 gives the card type name and token 2 the slot index. A fresh SmartCard opens the
	 * PKCS#11 session, and its handler is registered under the returned id. The id is then sent
	 * back as decimal text, which is what later sign, list and close requests must quote.
	 */
	private String openSession(String request) throws PKCS11Exception, IOException{
		
		long sessionId = -1;		
		log.trace(strings[64]);
		String[] tokens = request.split("");
		String cartTypeStr = tokens[1].replace("", "").replace("", "");
		CardType type = CardType.getCardTypeFromName(cartTypeStr);
		String idInSession = tokens[2];
		long slotIndex = java.lang.Long.parseLong(idInSession);
		log.trace(strings[63]);
		SmartCard smartCard = new SmartCard(type);
		log.trace(strings[60]);
		sessionId = smartCard.openSession(slotIndex);		
		log.trace(strings[61]);
		//smartcard oturum icin handler atamasi
		SmartCardSessionHandler sessionHandler = new SmartCardSessionHandler(webSocketId,type,slotIndex,sessionId,smartCard);
		SmartCardSessionManager.getInstance().add(sessionId, sessionHandler);
		log.trace(strings[62]);	
		
		return sessionId + "";

	}
	
	/**
	 * A failure to detect cards is logged and yields an empty result. Otherwise each slot gives
	 * one newline-terminated line of card type, trimmed slot description and slot id. The
	 * description stays empty for UNKNOWN types or when reading slot info fails, so one bad slot
	 * does not stop the listing.
	 */
	private String listCardSlots(){
		log.trace(strings[72]);		
		List<Pair<Long, CardType>> slotList = null;
		try{
			slotList = SmartOp.findCardTypesAndSlots();
		}catch(SmartCardException sce) {
			log.trace(strings[69],sce);
	    }
		String result = "";
		if(slotList!=null && slotList.size() > 0) {			
			for(Pair<Long, CardType> slotInfo : slotList) {
				CardType slotCardType = (CardType)slotInfo.getObject2(); 
				Long slotId = (Long)slotInfo.getObject1();   
				String smartcardinfo = "";
				if (slotCardType != CardType.UNKNOWN) {					
					try {
						SmartCard smartCard_1 = new SmartCard(slotCardType);
						CK_SLOT_INFO slotInfo2 = smartCard_1.getSlotInfo(slotId.longValue());
						smartcardinfo = new String(slotInfo2.slotDescription).trim();
					} catch(Exception e) {
						log.trace(strings[70]+ slotCardType,e);
					}
				}
				result += "" + slotCardType + strings[73] + smartcardinfo + strings[74] + slotId + "\n";
		    }
		}
		log.trace(strings[71]);
		return result;
		
	  }
	  
	/**
	 * Lists only slots with a token present for the named card type. Unlike listCardSlots, the
	 * description is not trimmed, and a PKCS#11 failure propagates to dispatchRequest.
	 */
	private String listSlots(String request) throws PKCS11Exception, IOException {		
		
		log.trace(strings[33]);		
		String[] tokens = request.split("");
		String cartTypeStr = tokens[1];	
		log.trace(strings[34] + cartTypeStr);
		CardType type = CardType.getCardTypeFromName(cartTypeStr);
		
		String slotbilgirdn = "";
		SmartCard smartCard = new SmartCard(type);
		long[] slotList = smartCard.getTokenPresentSlotList();
	    for (long slotId : slotList) {	      
	      CK_SLOT_INFO slotInfo = smartCard.getSlotInfo(slotId);   
	      String smartcardinfo = new String(slotInfo.slotDescription); 
	      slotbilgirdn += "" + slotId + "" + smartcardinfo + strings[32];
	    }
		
		log.trace(strings[35]);
		return slotbilgirdn;
	}

	/**
	 * Concatenates the toString of every card type in the order getCardTypes returns them.
	 */
	private String listCardTypes() {
		log.trace(strings[48]);
		String cardListStr = "";
		CardType[] cardlist = CardType.getCardTypes();
		for (CardType smartCard : cardlist) {
			cardListStr += smartCard + "";
		}
		log.trace(strings[47]);
		return cardListStr;
	}

	/**
	 * Refreshes lastAccess first, so any remote command keeps the connection alive. Instance
	 * creation, factory creation and destruction go straight to remoteHandler. Any other command
	 * is cast to MethodCallSocketCommand, so an unexpected type throws ClassCastException, which
	 * processCommand turns into an exception response.
	 */
	public SocketResponse runOnCommand(SocketCommand command) throws InvocationTargetException, IllegalAccessException,
			NoSuchMethodException, InstantiationException {
		lastAccess = Calendar.getInstance();
		initHandler();
		if (command instanceof NewInstanceSocketCommand) {
			return remoteHandler.createObjectInstance(command);
		}
		if (command instanceof NewInstanceWithFactorySocketCommand) {
			return remoteHandler.createObjectInstanceWithFactory(command);
		}
		if (command instanceof DesctructInstanceSocketCommand) {
			return remoteHandler.destroyObject(command);
		}
		MethodCallSocketCommand mcsc = (MethodCallSocketCommand) command;
		String mnm = mcsc.getMethodName();
		// For this method name, a String argument equal to the text placeholder is replaced by the
		// stored textValue. If nothing is stored, an exception response reporting length 0 is
		// returned and the method is not called.
		if (strings[49].equals(mnm)) {
			Object[] args = mcsc.getArgs();
			for (int i = 0; i < args.length; i++) {
				if (args[i] instanceof String) {
					if (strings[53].equals((String) args[i])) {
						if(textValue.length()<1)
							return new ObjectSocketResponse(1L, new SocketExceptionResponse(new SmartCardServiceException(strings[54] + textValue.length())));
						args[i] = textValue;
					}
					
				}

			}
		} else if(strings[56].equals(mnm)){
			Object[] args = mcsc.getArgs();
			for (int i = 0; i < args.length; i++) {
				try{
					if(args[i] instanceof byte[] && Arrays.equals(strings[51].getBytes(strings[50]),(byte[])args[i])){
						if(byteValue.length()<1)
							return new ObjectSocketResponse(1L, new SocketExceptionResponse(new SmartCardServiceException(strings[55] + byteValue.length())));
						args[i] = byteValue.getBytes( strings[52] );
					}
				} catch(UnsupportedEncodingException use){
					use.printStackTrace();
				}
			}
		}
		return remoteHandler.callObjectMethod(command);
	}

	/**
	 * Does nothing unless a remote command has already created remoteHandler.
	 */
	public void clear() {
		if (remoteHandler != null) {
			remoteHandler.clearObjMap();
		}
	}

	/**
	 * Created lazily on the first remote command, sharing this connection's verifier.
	 */
	private void initHandler() {
		if (remoteHandler == null) {
			remoteHandler = new RemoteClassHandler(authVerifier);
		}
	}

	RemoteClassHandler remoteHandler;

	/**
	 * Times out only when strictly more than 600000 ms have passed since lastAccess.
	 */
	public boolean isTimeout() {
		Calendar curTime= Calendar.getInstance();
		if(curTime.getTimeInMillis()- lastAccess.getTimeInMillis()> timeoutMillis){
		   return true;  	
		}			
		return false;
	}
	
	public static int flag = 0;
	private static final String[] strings;
	// string table, every entry is XOR-decoded once at class load
	static{
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] str = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			str[index] = mttxt(encoded[index]);
		}
		strings = str;
	}
	/**
	 * XORs each character with a key that cycles through five values, so character 5 uses the same
	 * key as character 0. Interning makes equal decoded strings share one instance.
	 */
	private static String mttxt(String t) {
	      char[] ch = t.toCharArray();
	      int end = ch.length;
	      int start = 0;
	      int[] ints = new int[5];
	      ints[0] = 35;
	      ints[1] = 111;
	      ints[2] = 102;
	      ints[3] = 34;
	      ints[4] = 91;
	      int ints_index = 0;
	      while (start < end) {
	        char c = ch[start];
	        int ii = ints[ints_index];
	        c ^= ii;
	        ch[start] = c;
	        start++;
	        ints_index++;
	        if (ints_index >= ints.length) {
	          ints_index = 0;
	        }
	      }
	      return new String(ch).intern();
	  }
}
