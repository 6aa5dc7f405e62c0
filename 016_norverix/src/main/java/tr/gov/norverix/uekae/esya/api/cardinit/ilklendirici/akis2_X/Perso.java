/*
 * Provides base helpers for personalizing a card through an AKIS command set built from a
 * transmitter. Subclasses use these helpers to check the card's life cycle, append five ARR
 * records under the master file, zero a data object with PUT DATA, and verify the personalization
 * key. Log texts come from the strings table, and card-library failures are wrapped as
 * CardException, ESYAException or ESYARuntimeException depending on the step.
 */
package tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.akis2_X;

import javax.smartcardio.CardException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.cardinit.UserCardInfo;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemAddress;
import tr.gov.norverix.uekae.esya.api.cardinit.ilklendirici.gem.GemArrRecordFactory;
import tr.gov.norverix.uekae.esya.api.cardinit.util.HexConverter;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.ESYARuntimeException;

import norverix.akis.cif.akisExceptions.AkisException;
import norverix.akis.cif.commands.AbstractAkisCommands;
import norverix.akis.cif.commands.CIFFactory;
import norverix.akis.cif.dataStructures.LifeCycle;
import norverix.akis.cif.dataStructures.P1P2;
import norverix.akis.cif.functions.ICommandTransmitter;

public abstract class Perso {
	
	private static final Logger log = LoggerFactory.getLogger(Perso.class); 
	
	protected AbstractAkisCommands commandSet;
	private UserCardInfo userCardInfo;
	
	static byte firstKeyByte  = (byte) 0x81;
	static byte secondKeyByte = (byte) 0x82;
	
	public static int retryCount;
	
	/**
	 * Any failure here, including command logging activation, is rethrown unchecked as
	 * ESYARuntimeException.
	 */
	protected Perso(UserCardInfo userCardInfo, ICommandTransmitter transmitter) throws CardException{
		try{
			this.userCardInfo = userCardInfo;
			commandSet = CIFFactory.getAkisCIFInstance(transmitter);
			commandSet.activateCommandLogging(strings[0]);
		}
		catch (Exception e) {
			throw new ESYARuntimeException(e);
		}
	}
	protected void controlLifeCycle() throws CardException{
		log.debug(strings[1]);
		lifeCycleControl(LifeCycle.PERSONALIZATION);
		log.debug(strings[2]);
	}
	protected void writeMfArr() throws ESYAException{
		try {
			// The ARR file is selected first so every append targets it. Each record is logged as
			// hex after it is sent, and a failure midway leaves earlier records on the card.
			commandSet.selectFileUnderMF(GemAddress.FID_ARR_MF);
			commandSet.appendRecordFile(GemArrRecordFactory.getArrDfAllNever());
			arrRec2HexString(strings[14],GemArrRecordFactory.getArrDfAllNever());
			commandSet.appendRecordFile(GemArrRecordFactory.getArrReadEfAlways());			
			arrRec2HexString(strings[11],GemArrRecordFactory.getArrReadEfAlways());
			commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvcRootPubKey());
			arrRec2HexString(strings[12],GemArrRecordFactory.getArrForCvcRootPubKey());
			commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvcGmPriKey());
			arrRec2HexString(strings[13],GemArrRecordFactory.getArrForCvcGmPriKey());
			commandSet.appendRecordFile(GemArrRecordFactory.getArrForCvcGmPriKeyNEW());
			arrRec2HexString(strings[16],GemArrRecordFactory.getArrForCvcGmPriKeyNEW());
			log.debug(strings[15]);
		} catch (Exception e) {
			throw new ESYAException(e);
		} 
	}
	public void verifyPersonalization(byte[] key) throws Exception {
		// The key is converted to a TDES key and encrypts itself, and that cryptogram is passed to
		// verifyPerso.
		byte[] encryptedPerso = CommonUtil.encryptTDES(CommonUtil.convertToTDESABA(key), key);
		commandSet.verifyPerso(encryptedPerso);
		log.debug(strings[7]);
	}
	protected void ResetTimers() throws CardException {
		log.debug(strings[8]);
		try {
			// P1=01, P2=10 with four zero bytes; only AkisException becomes CardException.
			commandSet.putData(new P1P2((byte)0x01,(byte)0x10), new byte[]{(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00});
		} catch (AkisException e) {
			throw new CardException(e);
		}
		log.debug(strings[9]);
	}
	/**
	 * getLifeCycle is called twice: the first result names the state in the message, and the
	 * second is compared. A mismatch throws ESYARuntimeException.
	 */
	protected void lifeCycleControl(LifeCycle lifeCycle) throws CardException{
		log.debug(strings[3]+lifeCycle.name());
		LifeCycle cl=null;
		try {
			cl = commandSet.getLifeCycle();			
			try{
				if(commandSet.getLifeCycle()!=lifeCycle){
					log.error(strings[4]+cl.name()+strings[5]);
		    		throw new ESYARuntimeException(strings[6]+cl.name());
				}
			}catch (AkisException e2) {		
				// Rethrown unchanged so the outer handler wraps it in CardException.
				throw e2;
			}
		} catch (AkisException e) {
			throw new CardException(e);
		}
	}

	protected void arrRec2HexString(String message,byte[] recArr){
	  	// Only logs the message, the strings[10] separator and the record as hex.
	  	log.debug(message+strings[10]+HexConverter.byteArrayToHexString(recArr));
	}
	public UserCardInfo getUserCardInfo() {
		return userCardInfo;
	}

	/**
	 * Holds log and error texts indexed by the methods above, decoded once at class load.
	 */
	private static final String[] strings;

	
	static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
         };
    }

	// XOR-decodes an obfuscated string literal
	private static String decode(String text) {
		// Uses the same position-cycled XOR as the parser's decode but with masks 86, 3, 92, 92,
		// 125, e.g. index 9 uses 9 % 5 = 4, mask 125.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 125;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
