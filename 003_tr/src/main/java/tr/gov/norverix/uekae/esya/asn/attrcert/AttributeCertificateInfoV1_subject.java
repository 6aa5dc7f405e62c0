/*
 * Decodes and encodes, in BER, the subject of a version-1 attribute certificate as a choice of two
 * alternatives: an IssuerSerial under constructed context tag [0], or GeneralNames under
 * constructed context tag [1]. Decoding reads one tag and length, picks the alternative by tag
 * number and stores it with setElement. Encoding writes the chosen element's content first and
 * then its tag and length, so the returned size covers both. The choice ID set by setElement
 * drives encode, getElemName and print.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class AttributeCertificateInfoV1_subject  extends Asn1Choice
{
	private static final long serialVersionUID = 55L;
	/**
	 * These IDs are stored in choiceID by setElement. encode casts the element by this ID, so the
	 * element must match it.
	 */
	public static final byte _BASECERTIFICATEID = 1;
	public static final byte _SUBJECTNAME = 2;
	
	public AttributeCertificateInfoV1_subject() {
		super();
	}
	
	public AttributeCertificateInfoV1_subject(byte choiceId_, Asn1Type element_) {
		setElement(choiceId_, element_);
	}
	
	/**
	 * Any ID other than the two constants, such as an unset choice, falls to the default name.
	 */
	public String getElemName() {
		switch(choiceID) {
			case _BASECERTIFICATEID:
				return choiceNames[2];
			case _SUBJECTNAME:
				return choiceNames[0];
			default:
				return choiceNames[1];
		}
	}
	
	public void set_baseCertificateID(IssuerSerial value) {
		setElement(_BASECERTIFICATEID,value);
	}

	public void set_subjectName(GeneralNames value) {
		setElement(_SUBJECTNAME,value);
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
		boolean checks = IssuerSerial.checksDisabled;
		int bytesDecoded=0;
		Asn1Tag tag = new Asn1Tag();
		buffer.mark(8);
		int len = buffer.decodeTagAndLength(tag);
		// The count after the tag and length header is kept so the final check measures only the
		// content bytes.
		bytesDecoded = buffer.getByteCount();
		decoded:
		{
			// Class 0x80 is context-specific and 0x20 is constructed, so this is [0]. The element
			// decodes with explicit false because the context tag replaces its own tag.
			if (tag.equals((short)0x80, (short)0x20, 0))
			{
				IssuerSerial seq = new IssuerSerial();
				seq.decode(buffer, false, len);
				setElement(1, seq);
				if (!checks) break decoded;
			}
			if (tag.equals((short)0x80, (short)0x20, 1))
			{
				GeneralNames element = new GeneralNames();
				element.decode(buffer, false, len);
				setElement(2, element);
				if (!checks) break decoded;
			}
			// Reached when the tag matches neither alternative.
			throw new Asn1InvalidChoiceOptionException(buffer, tag);
		}
		// A length of -9999 skips this check. Otherwise the alternative must use exactly len
		// bytes: with len 12 and a count of 2 after the header, the count must end at 14.
		if (len != -9999 && len != buffer.getByteCount() - bytesDecoded)
			throw new Asn1InvalidLengthException();
	}
	
	/**
	 * The explicit flag is not used, because a choice has no wrapper tag of its own. The result is
	 * content length plus header length.
	 */
	public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		boolean checks = IssuerSerial.checksDisabled;
		int size = 0;
		int len;
		switch(choiceID) 
		{
			case _BASECERTIFICATEID:
			{
				// The element is encoded without its own tag, and [0] is written in its place
				// below.
				len = ((IssuerSerial)getElement()).encode(buffer, false);
				size += len;
				size += buffer.encodeTagAndLength((short)0x80, (short)0x20, 0, len);
				if (!checks) return size;
			}
			case _SUBJECTNAME:
			{
				len = ((GeneralNames)getElement()).encode(buffer, false);
				size += len;
				size += buffer.encodeTagAndLength((short)0x80, (short)0x20, 1, len);
				if (!checks) return size;
			}
		}
		// Reached when choiceID matches neither constant.
		try {
			throw new Asn1InvalidChoiceOptionException();
		}
		catch (Asn1Exception ex) { throw ex; }
	}
	
	public void print(PrintStream out, String varName, int level) {
		indent(out, level);
		out.println(varName + choiceNames[3]);
		if (element != null) element.print(out,getElemName(), level + 1);
		indent(out, level);
		out.println("");
	}
	
	private static final String[] choiceNames;

	// Decodes the XOR-masked element names, then registers the runtime key.
	static {
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0: mask = 101; break;
					case 1: mask = 109; break;
					case 2: mask = 65; break;
					case 3: mask = 18; break;
					default: mask = 89; break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		choiceNames = decoded;
		setKey(KeyHolder.KEY);
	}
}
