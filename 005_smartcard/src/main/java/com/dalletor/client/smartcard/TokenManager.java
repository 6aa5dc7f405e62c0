/*
 * Lists the signature certificates found on PKCS#11 smart-card terminals and keeps one token
 * session open for signing. The listing methods open and close their own short-lived SmartCard
 * session per terminal and share no state. The session methods share the smartCard, pin,
 * signerCertificate and tokenSigner fields. The expected call order is openSession or
 * openAndLogin, then getTokenSignerCert or selectCertificateBySerial to set signerCertificate,
 * then getTokenSigner or getTokenSignerSession, and finally logout, closeSession or
 * logoutAndClose.
 */
package com.dalletor.client.smartcard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.crypto.BaseSigner;
import tr.gov.norverix.uekae.esya.api.common.util.StringUtil;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.util.ECAlgorithmUtil;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class TokenManager
{
  /**
   * Session handle set by openSession or openAndLogin and set back to null by closeSession and
   * logoutAndClose; each session method dereferences it, so one of the open methods must run
   * first.
   */
  private BaseSmartCard smartCard = null;
  /**
   * Signer built lazily by the getTokenSigner methods and reused until logout or logoutAndClose
   * sets it back to null.
   */
  private BaseSigner tokenSigner = null;
  /**
   * Stored so that getTokenSignerSession can log in lazily when no signer is cached yet.
   */
  private String pin = null;
  /**
   * Certificate chosen for signing; once it is set, getTokenSignerCert and
   * selectCertificateBySerial return it without reading the card again.
   */
  private ECertificate signerCertificate = null;
  private static Logger logger = LoggerFactory.getLogger(TokenManager.class);

/**
 * Hands the listing to a new SmartCardManager and returns its list as it is.
 */
public List getCertificatesOfTerminals2()
{
       List certList = new SmartCardManager().getCertificatesOfTerminals();
       return certList;
}

/**
 * Builds one '#'-separated string per signature certificate on each terminal; an exception on one
 * terminal is logged and the loop moves to the next, so the list may be partial or empty.
 */
public List getCertificatesOfTerminals()
{
  List certList = new ArrayList();
    String[] terminalNames = SmartOp.getCardTerminals();
    logger.info("*TokenManager getCertificatesOfTerminals: terminal length: {}", Integer.valueOf(terminalNames.length));


    for (String terminalName : terminalNames) {
      try
      {
        try {
          // The ATR is read only for logging, and its own try block keeps a failed connect from
          // stopping the slot lookup below; "*" accepts any protocol.
          Card atrCard = TerminalFactory.getDefault().terminals().getTerminal(terminalName).connect("*");
          String atrStr = StringUtil.toString(atrCard.getATR().getBytes());
          atrCard.disconnect(false);

          logger.info("*TokenManager - Terminal Found: {} ATR: {}", terminalName, atrStr);
        } catch (Exception ex) {
          logger.info("*TokenManager Terminal Info Ex: {}", ex.getMessage());
        }
        Pair slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
        List certs = null;
        Long slot = null;
        CardType cardType = null;
        slot = (Long)slotAndCardType.getObject1();
        cardType = (CardType)slotAndCardType.getObject2();
          // A null slot means the terminal has no usable card, so it is skipped without a log
          // entry.
          if (slot != null) {
            logger.info("*TokenManager - Terminal: {} Slot: {} CardType: {}", terminalName, slot, cardType);
            SmartCard smartCard = new SmartCard(cardType);
            long sessionid = smartCard.openSession(slot);
            // The finally block closes the session even when parsing a certificate throws.
            try {
              List cert_list = smartCard.getSignatureCertificates(sessionid);
              logger.info("*TokenManager - sessionid: {} certBytes_list_size: {}", sessionid, Integer.valueOf(cert_list.size()));
              for (byte[] certBytes : (List<byte[]>) cert_list)
              {
                ECertificate cert = new ECertificate(certBytes);
                // slot#cardType#subject#issuer#serial#notBefore#notAfter#certType#keyAlgorithm
                String cardStr = slot + "#" + cardType+ "#"+cert.getSubject().getCommonNameAttribute()+ "#"+cert.getIssuer().getCommonNameAttribute()+ "#"+ cert.getSerialNumberHex() ;
                String certType="";
                String publicKeyAlgorithm ="rsa";
                // The tests run in order and the first match wins, so a certificate that is both
                // an e-seal and an encryption certificate is reported as e-mühür; one that matches
                // no test is reported as nes.
                if (CertificateClassifier.isESealCertificate(cert))
                       certType ="e-mühür";
                else
                if (CertificateClassifier.isFinancialSealCertificate(cert))
                       certType ="mali-mühür";
                else
                if (CertificateClassifier.isEncryptionCertificate(cert))
                       certType ="şifreleme";
                else certType ="nes";

              Calendar notBefore = cert.getNotBefore();
              Calendar notAfter = cert.getNotAfter();

              Date dateNotBefore = notBefore.getTime();
              Date dateNotAfter = notAfter.getTime();

              // Both dates are formatted as yyyy-MM-dd in the default time zone, with the time of
              // day dropped.
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
              String startDate = sdf.format(dateNotBefore);
              String endDate = sdf.format(dateNotAfter);

               // Because publicKeyAlgorithm starts as "rsa", a key algorithm other than RSA or EC
               // is also reported as rsa.
               String publicKeyAlgorithmName = cert.asX509Certificate().getPublicKey().getAlgorithm();
               if (publicKeyAlgorithmName.equals("RSA") ) publicKeyAlgorithm  ="rsa";
               else
               if (publicKeyAlgorithmName.equals("EC") ) publicKeyAlgorithm  ="ec";


                // For slot 1 and an NES certificate with an RSA key, this gives
                // 1#cardType#subjectCN#issuerCN#serialHex#start#end#nes#rsa.
                cardStr = cardStr + "#" + startDate+ "#" + endDate+ "#"+certType+ "#"+publicKeyAlgorithm;


                certList.add(cardStr);
                logger.info("*-TokenManager - sessionid: {} certList.add : {}", sessionid, cardStr);
            }
            } finally {
            smartCard.closeSession(sessionid);
            }
            }
      } catch (Exception e) {
        logger.info("*TokenManager getCertificatesOfTerminals Ex: {}", e.getMessage());
      }
    }
    return certList;
}

        
        /**
         * Returns parsed ECertificate objects instead of strings; any exception for a terminal is
         * dropped without logging, and that terminal adds nothing.
         */
        public List getCertificatesList()
        {
                List certList = new ArrayList();
                String[] terminalNames = SmartOp.getCardTerminals();
                
                for(String terminalName : terminalNames){
                        try{
                        Pair slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
                        List certs = null;
                        Long slot = null;
                        CardType cardType = null;
                        slot=(Long) slotAndCardType.getObject1();
                        cardType=(CardType) slotAndCardType.getObject2();
                        if (slot != null) {
                        logger.info("*TokenManager - Terminal: {} Slot: {} CardType: {}", terminalName, slot, cardType);
                                SmartCard smartCard = new SmartCard(cardType);
                                long sessionid = smartCard.openSession(slot);
                                try {
                                List cert_list = smartCard.getSignatureCertificates(sessionid);
                                for(byte[] certBytes : (List<byte[]>) cert_list){
                                        certList.add(new ECertificate(certBytes));
                                }
                                } finally {
                                smartCard.closeSession(sessionid);
                                }
                        } 
                        } catch(Exception e){}
                }
                return certList;
        }
        

	/**
	 * Collects the slot of each terminal that holds a card; a terminal whose lookup throws is
	 * logged and skipped.
	 */
	public ArrayList getSlotList()
	{
		ArrayList<Long> SlotList = new ArrayList<Long>();
		String[] terminalNames = SmartOp.getCardTerminals();
		
		for(String terminalName : terminalNames){
			try{
			Pair slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
				logger.info( "Terminal: {} Slot: {} CardType: {} ", new Object[] { terminalName, slotAndCardType.getObject1(), slotAndCardType.getObject2() });
				if(slotAndCardType.getObject1()!= null)
   				SlotList.add((Long)slotAndCardType.getObject1());
			} catch(Exception e){
				logger.info( "- no smartcard found (bypass) -> Terminal: {}", terminalName);
			}
		}
		return SlotList;
	}
	
	
/**
 * There is no try block, so an exception from any terminal propagates to the caller; null card
 * types are added too, so the list has one entry per terminal.
 */
public ArrayList getCardTypeList()
{
  ArrayList<CardType> CardTypeList = new ArrayList();
  String[] terminalNames = SmartOp.getCardTerminals();

  for (String terminalName : terminalNames) {
    Pair slotAndCardType = SmartOp.getSlotAndCardType(terminalName);
    CardTypeList.add((CardType)slotAndCardType.getObject2());
  }

  return CardTypeList;
}

	/**
	 * getSlotList().get(0) runs first, so this throws when no terminal reports a slot, even though
	 * the session opens on the slot argument.
	 */
	public void openAndLogin(Long slot, CardType cardType, String pin ){
		Long selected_slot = Long.parseLong( getSlotList().get(0).toString() );
		this.pin = pin;
		smartCard = new P11SmartCard(cardType);
		smartCard.openSession(slot);
		// Login needs the session opened on the line above.
		smartCard.login(pin);
	}

	/**
	 * Opens the session without logging in; the pin is stored so getTokenSignerSession can log in
	 * later.
	 */
	public void openSession(Long slot, CardType cardType, String pin ){
		Long selected_slot = Long.parseLong( getSlotList().get(0).toString() );
		this.pin = pin;
		smartCard = new P11SmartCard(cardType);
		smartCard.openSession(slot);
	}

	/**
	 * Needs signerCertificate set and a logged-in session. RSA keys get SHA-256 with RSA, and EC
	 * keys get the algorithm the library picks for the certificate. For any other key algorithm
	 * this returns null, and the next call tries again.
	 */
	public synchronized BaseSigner getTokenSigner(){
	  if(tokenSigner == null){
    	String pkAlgoName = signerCertificate.asX509Certificate().getPublicKey().getAlgorithm();
    if (pkAlgoName.equals("RSA"))
           tokenSigner = smartCard.getSigner(signerCertificate.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
    else if (pkAlgoName.equals("EC")){
        try {
          // The X.509 encoding is wrapped into a new ECertificate for the EC helper; any failure
          // is rethrown as SmartCardException.
          ECertificate eCert = new ECertificate(signerCertificate.asX509Certificate().getEncoded());
          SignatureAlg sigAlg = ECAlgorithmUtil.getConvenientECSignatureAlgForECCertificate(eCert);
          tokenSigner = smartCard.getSigner(signerCertificate.asX509Certificate(), sigAlg.getName());
        } catch (Exception ex) {
          throw new SmartCardException(ex);
        }
    }
	  }
 	  return tokenSigner;
 }

public synchronized BaseSigner getTokenSignerSession(){
  if(tokenSigner == null){
    // Logs in with the stored pin only when no signer is cached, so this pairs with openSession,
    // which leaves the token logged out.
    smartCard.login(pin);
      String pkAlgoName = signerCertificate.asX509Certificate().getPublicKey().getAlgorithm();
    if (pkAlgoName.equals("RSA"))
           tokenSigner = smartCard.getSigner(signerCertificate.asX509Certificate(), Algorithms.SIGNATURE_RSA_SHA256);
    else if (pkAlgoName.equals("EC")){
        try {
          ECertificate eCert = new ECertificate(signerCertificate.asX509Certificate().getEncoded());
          SignatureAlg sigAlg = ECAlgorithmUtil.getConvenientECSignatureAlgForECCertificate(eCert);
          tokenSigner = smartCard.getSigner(signerCertificate.asX509Certificate(), sigAlg.getName());
        } catch (Exception ex) {
          throw new SmartCardException(ex);
        }
    }
  }
   return tokenSigner;
 }


	/**
	 * Reads from the shared session; if the card has no signature certificate or reading fails,
	 * signerCertificate stays null and null is returned.
	 */
	public synchronized ECertificate getTokenSignerCert(){
	  if(signerCertificate==null){
			try{
        // the last signature certificate on the card is kept
        for (byte[] certBytes : smartCard.getSignatureCertificates()){
          ECertificate cert = new ECertificate(certBytes);
          signerCertificate=cert;
          logger.info("Signer Certificate: "+ cert.getSubject().getCommonNameAttribute() + "  "+ cert.getIssuer().getCommonNameAttribute()+ "  "+ cert.getSerialNumberHex() );
        }
			} catch (ESYAException ex){
					logger.info("TokenSession Cert Error : {} " ,ex.getMessage());
			}
		}
		return signerCertificate;
	}
  /**
   * Searches only when no certificate is selected yet, so an earlier choice is returned even if
   * its serial differs. The serial must equal getSerialNumberHex exactly, including case.
   */
  public synchronized ECertificate selectCertificateBySerial(String serialNo){
    if(signerCertificate==null){
        logger.info("Selected Certificate SerialNo : {} " ,serialNo);
      try{
        for (byte[] certBytes : smartCard.getSignatureCertificates()){
          ECertificate cert = new ECertificate(certBytes);
          if(cert.getSerialNumberHex().equals(serialNo) ){
            signerCertificate=cert;
          logger.info("Signer Certificate Found: "+ cert.getSubject().getCommonNameAttribute() + "  "+ cert.getIssuer().getCommonNameAttribute()+ "  "+ cert.getSerialNumberHex() );
          }
        }
      } catch (ESYAException ex){
          logger.info("TokenSession Cert Error : {} " ,ex.getMessage());
      }
    }
    return signerCertificate;
  }
	/**
	 * Returns 1 on success and -1 on failure. On failure smartCard stays set, and neither
	 * signerCertificate nor tokenSigner is cleared here.
	 */
	public synchronized int closeSession(){
		try {
			smartCard.closeSession();
			 smartCard = null;
			return 1;

		} catch(SmartCardException ex){
			logger.info("TokenSession Close : {} " ,ex.getMessage());
			return -1;
		}
 	}
	
	public synchronized int logout(){
		try {
			// Clearing tokenSigner makes the next getTokenSignerSession call log in again; the
			// session and the selected certificate are kept.
			smartCard.logout();
			tokenSigner = null;
			return 1;

		} catch(SmartCardException ex){
			logger.info("TokenSession Logout : {} " ,ex.getMessage());
			return -1;
		}
 	}

	public synchronized int logoutAndClose(){
		try {
			// If logout throws, closeSession is skipped and every field keeps its value, so a
			// second call meets the same state.
			smartCard.logout();
			smartCard.closeSession();
			tokenSigner = null;
			signerCertificate = null;
			smartCard = null;
			return 1;

		} catch(SmartCardException ex){
			logger.info("TokenSession LogoutClose : {} " ,ex.getMessage());
			return -1;
		}
 	}
	
}
