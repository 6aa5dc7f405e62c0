/*
 * Ties a PIN/PUK holder (APDUPP) to a card terminal named at construction, and connects to that
 * terminal and its card lazily on first use. Both getTerminal and getMCard call
 * initializeCardAndTerminal when their field is still null. That method sets both shared volatile
 * fields. closeConnection releases the card afterwards.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.passwordchange;

import java.io.Serializable;

import javax.smartcardio.Card;
import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.smartcard.pin.APDUPP;

public class RemoteAPDUPP extends APDUPP implements Serializable {

	private static Logger logger = LoggerFactory.getLogger(RemoteAPDUPP.class);
	private String cardTerminalName = null;
	private volatile Card card = null;
	private volatile CardTerminal cardTerminal;

	public RemoteAPDUPP(String cardTerminalName,String aDizinAdi, byte[] aPuk) {
		super(null, null, aDizinAdi,  aPuk);
		this.cardTerminalName = cardTerminalName;
	}
	
	public CardTerminal getTerminal() {
		if(cardTerminal == null){
			try {
				// A failed connect is printed and swallowed. cardTerminal is assigned before the
				// connect is tried, so a terminal may still be returned here while card stays
				// null.
				initializeCardAndTerminal(cardTerminalName, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cardTerminal;
	}

	@Override
	public String getMDizinAdi() {
		return super.getMDizinAdi();
	}

	@Override
	public byte[] getMSPIN() {
		return super.getMSPIN();
	}
	
	public Card getMCard() {
		try {
			
			if(this.card == null){
				initializeCardAndTerminal(this.cardTerminalName,true);
			}
			return this.card;
			
		} catch (Exception e) {
			// Any failure, including the one rethrown after the retry, makes this return null
			// rather than throw.
			return null;
		}
	}


    /**
     * With isTryConnect true, a failed connect waits 15 seconds and tries exactly once more. The
     * recursive call passes false, so a second failure is rethrown wrapped in a new Exception.
     */
    private Card initializeCardAndTerminal(String aTerminalName , boolean isTryConnect) throws Exception {
    	
    	int threadSleepTime = 15000;
    	
		logger.info("CardTerminal alinacak");
		cardTerminal = TerminalFactory.getDefault().terminals().getTerminal(aTerminalName);
		logger.info("CardTerminal alindi");
		try {
			logger.info("Card alinacak");
			// "*" lets the terminal choose any protocol the card supports.
			card = cardTerminal.connect("*");
			logger.info("Card alindi");
		} catch (Exception ex) {
			logger.warn(ex.getMessage(), ex);
			if(!isTryConnect){
				logger.error("Baglanti tekrar denenmeyecek", ex);
				throw new Exception(ex);
			}else{
				logger.info("Baglanti tekrar denenecek", ex);
				Thread.sleep(threadSleepTime);
				card = initializeCardAndTerminal(aTerminalName, false);
			}
		}
		logger.info("Baglanti basarili");
		return card;
    }
    
    public void closeConnection(boolean reset) throws CardException{
		// Does nothing when no card was ever connected.
		if(card != null)
			card.disconnect(reset);
	}

}
