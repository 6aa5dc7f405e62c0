/*
 * Models a BER-encoded CHOICE among a UTF8String, a VisibleString and a BMPString, each held to a
 * length of 1 to 200. decode reads the tag and length, rewinds, picks the alternative by universal
 * tag number, and lets that string type decode itself. encode dispatches on choiceID instead and
 * writes the held string with its own tag. Both directions check the same length bounds. Element
 * names, error texts and the print suffix come from a static messages table filled at class load.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1VisibleString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * choiceID and element are inherited from Asn1Choice and set through setElement.
 */
public class DisplayText extends com.solnero.asn1j.runtime.Asn1Choice {

	private static final long serialVersionUID = 55L;
	/**
	 * Values stored in choiceID; encode and getElemName switch on them, and 0 means no alternative
	 * is chosen.
	 */
	public final static byte _UTF8STRING = 1;
	public final static byte _VISIBLESTRING = 2;
	public final static byte _BMPSTRING = 3;

	public DisplayText() { 
		super();
	}

	/**
	 * encode casts the element by choiceId_, so element_ must be the string type matching the id.
	 */
	public DisplayText(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}

	/**
	 * The table order differs from the ids: id 1 uses entry 2, id 2 uses entry 3, id 3 uses entry
	 * 0, and anything else, such as an unset choice, uses entry 1.
	 */
	public String getElemName() {
		switch (choiceID) {
		case 1:
			return messages[2];
		case 2:
			return messages[3];
		case 3:
			return messages[0];
		default:
			return messages[1];
		}
	}


	public void set_utf8String(Asn1UTF8String value) {
		setElement(_UTF8STRING, value);
	}

	public void set_visibleString(Asn1VisibleString value) {
		setElement(_VISIBLESTRING, value);
	}

	public void set_bmpString(Asn1BMPString value) {
		setElement(_BMPSTRING, value);
	}

	/**
	 * explicitTag_ and explen_ are not read; the expected length comes from the tag read below.
	 */
	public void decode(Asn1BerDecodeBuffer dec_buf, boolean explicitTag_, int explen_) 
		throws Asn1Exception, IOException {
		
		Asn1Tag id = new Asn1Tag();
		// The mark lets reset rewind past the tag and length, because the chosen string decodes
		// with explicit=true and reads them again.
		dec_buf.mark(8);
		int len_;
		len_ = dec_buf.decodeTagAndLength(id);
		int explen = len_;
		int bytesread_ = dec_buf.getByteCount();

		// Universal tag 12 is UTF8String, 26 is VisibleString and 30 is BMPString.
		if (id.equals((short)0, (short)0, 12)) {
			dec_buf.reset();
			Asn1UTF8String o1 = new Asn1UTF8String();
			try {
				o1.decode(dec_buf, true, len_);
				// A length of 0 or 201 is rejected here, before the choice is set.
				if (o1.getLength() < 1) {throw new Asn1ConsVioException(messages[9], o1.getLength());}
				if (o1.getLength() > 200) {throw new Asn1ConsVioException(messages[9], o1.getLength());}
				setElement(_UTF8STRING, o1);
			}
			catch (Asn1Exception e1) {throw e1;}
		}
		else if (id.equals((short)0, (short)0, 26)) {
			dec_buf.reset();
			Asn1VisibleString o1 = new Asn1VisibleString();
			try {
				o1.decode(dec_buf, true, len_);
				if (o1.getLength() < 1) {throw new Asn1ConsVioException(messages[8], o1.getLength());}
				if (o1.getLength() > 200) {throw new Asn1ConsVioException(messages[8], o1.getLength());}
				setElement(_VISIBLESTRING, o1);
			}
			catch (Asn1Exception e1) {throw e1;}
		}
		else if (id.equals((short)0, (short)0, 30)) {
			dec_buf.reset();
			Asn1BMPString o1 = new Asn1BMPString();
			try {
				o1.decode(dec_buf, true, len_);
				if (o1.getLength() < 1) {throw new Asn1ConsVioException(messages[7], o1.getLength());}
				if (o1.getLength() > 200) {throw new Asn1ConsVioException(messages[7], o1.getLength());}
				setElement(_BMPSTRING, o1);
			}
			catch (Asn1Exception e1) {throw e1;}
		}
		else {
			// Any other tag fails without rewinding the buffer.
			throw new Asn1InvalidChoiceOptionException(dec_buf, id);
		}

		int actuallen_ = dec_buf.getByteCount() - bytesread_;
		try {
			// A length of -9999 from decodeTagAndLength skips this comparison.
			if (explen != -9999 && explen != actuallen_) {
				throw new Asn1InvalidLengthException();
			}
		}
		catch (Asn1Exception e) {throw e;}
	}

	/**
	 * explicitTag_ is unused; the returned count is whatever the inner encode reports, including
	 * its own tag.
	 */
	public int encode(Asn1BerEncodeBuffer enc_buf, boolean explicitTag_) throws Asn1Exception {
		
		int totallen_ = 0;

		try {
			switch (choiceID) {
			case _UTF8STRING:
				Asn1UTF8String o1 = (Asn1UTF8String)getElement();
				try {
					// Bounds are checked before writing, so an out-of-range string adds nothing to
					// enc_buf.
					if (o1.getLength() < 1) {throw new Asn1ConsVioException(messages[4], o1.getLength());}
					if (o1.getLength() > 200) {throw new Asn1ConsVioException(messages[4], o1.getLength());}
					totallen_ += o1.encode(enc_buf, true);
				}
				catch (Asn1Exception e1) {throw e1;}
				break;
			case _VISIBLESTRING:
				Asn1VisibleString o2 = (Asn1VisibleString)getElement();
				try {
					if (o2.getLength() < 1) {throw new Asn1ConsVioException(messages[6], o2.getLength());}
					if (o2.getLength() > 200) {throw new Asn1ConsVioException(messages[6], o2.getLength());}
					totallen_ += o2.encode(enc_buf, true);
				}
				catch (Asn1Exception e1) {throw e1;}
				break;
			case _BMPSTRING:
				Asn1BMPString o3 = (Asn1BMPString)getElement();
				try {
					if (o3.getLength() < 1) {throw new Asn1ConsVioException(messages[5], o3.getLength());}
					if (o3.getLength() > 200) {throw new Asn1ConsVioException(messages[5], o3.getLength());}
					totallen_ += o3.encode(enc_buf, true);
				}
				catch (Asn1Exception e1) {throw e1;}
				break;
			// Reached when no alternative has been set.
			default:
				throw new Asn1InvalidChoiceOptionException();
			}
		}
		catch (Asn1Exception e) {throw e;}

		return totallen_;
	}
	
	/**
	 * Eleven entries: 0 to 3 are read by getElemName, 4 to 6 by encode, 7 to 9 by decode and 10 by
	 * print.
	 */
	private static final String[] messages;
	
	// Decodes the XOR-obfuscated message strings into the messages table.
	static {
		// Runs eleven passes, one per table slot, because phase steps from -1 through 9 and the
		// last pass breaks out.
		String[] temp = new String[11];
		int index = 0;
		String key = "";
		int phase = -1;
		
		decoding:
		while (true) {
			char[] keyChars = key.toCharArray();
			int charsSize = keyChars.length;
			int i = 0;
			while (i < charsSize) {
				int keyCharValue;
				// Each character is XORed with a value picked by its position modulo 5, so
				// position 7 uses 103.
				switch (i % 5) {
				case 0: 
					keyCharValue = 44;
					break;
				case 1: 
					keyCharValue = 30;
					break;
				case 2: 
					keyCharValue = 103;
					break;
				case 3: 
					keyCharValue = 27;
					break;
				default: 
					keyCharValue = 72;
					break;
				}
				keyChars[i] = ((char)(keyChars[i] ^ keyCharValue));
				i++;
			}
			// Interning makes equal entries share one instance.
			String keyString = new String(keyChars).intern();
			
			// Each case stores the current string, then advances index, phase and key for the next
			// slot.
			switch (phase) {
			default: 
				temp[index] = keyString;
				index = 1;
				key = "";
				phase = 0;
				break;
			case 0: 
				temp[index] = keyString;
				index = 2;
				key = "";
				phase = 1;
				break;
			case 1: 
				temp[index] = keyString;
				index = 3;
				key = "";
				phase = 2;
				break;
			case 2: 
				temp[index] = keyString;
				index = 4;
				key = "";
				phase = 3;
				break;
			case 3: 
				temp[index] = keyString;
				index = 5;
				key = "";
				phase = 4;
				break;
			case 4: 
				temp[index] = keyString;
				index = 6;
				key = "";
				phase = 5;
				break;
			case 5: 
				temp[index] = keyString;
				index = 7;
				key = "";
				phase = 6;
				break;
			case 6: 
				temp[index] = keyString;
				index = 8;
				key = "";
				phase = 7;
				break;
			case 7: 
				temp[index] = keyString;
				index = 9;
				key = "";
				phase = 8;
				break;
			case 8: 
				temp[index] = keyString;
				index = 10;
				key = "";
				phase = 9;
				break;
			case 9: 
				temp[index] = keyString;
				break decoding;
			}
		}
		messages = temp;
		setKey(KeyConstants.KEY);
	}
	
	/**
	 * Prints the header line, the element one level deeper under its alternative name, and then an
	 * indented empty line; an unset element gives only the header and the empty line.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
		indent(_out, _level);
		_out.println(_varName + messages[10]);
		if (element != null) {
			element.print(_out, getElemName(), _level + 1);
		}
		indent(_out, _level);
		_out.println("");
	}
}
