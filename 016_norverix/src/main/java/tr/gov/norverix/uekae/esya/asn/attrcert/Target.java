/*
 * Models a three-way ASN.1 CHOICE whose alternatives are a GeneralName under context tag [0],
 * another GeneralName under [1] and a TargetCert under [2], each carried as a constructed
 * context-specific element. decode reads one tag and length, picks the alternative by tag number,
 * lets that element decode its content implicitly, and then checks the bytes it used against the
 * declared length. encode writes the selected element's content before its tag and length header,
 * since the header needs the content length. getElemName and print share a static name table that
 * the static block fills once.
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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice {

	private static final long serialVersionUID = 55L;

	/**
	 * Choice identifiers that setElement stores in choiceID; getElemName and encode switch on
	 * them, and each setter below passes the matching one.
	 */
	public final static byte _TARGETNAME = 1;
	public final static byte _TARGETGROUP = 2;
	public final static byte _TARGETCERT = 3;

	/**
	 * Read by position: entry 0 heads the print output, entries 1, 4 and 2 name the three
	 * alternatives, and entry 3 is returned for any other choice id.
	 */
	private static final String[] elementNames;

	/*
	 * Builds the name table: each stored string is XOR-ed character by
	 * character with a five-value mask, then the runtime key is set.
	 */
	static {
		String[] encoded = new String[] { "", "", "", "", "" };
		int[] mask = new int[] { 72, 109, 31, 119, 61 };
		String[] names = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ mask[j % 5]);
			}
			names[i] = new String(chars).intern();
		}
		elementNames = names;
		setKey(RuntimeKey.KEY);
	}

	/*
	 * The default constructor.
	 */
	public Target ()
	{
		/* EMPTY */
	}

	/**
	 * Selects alternative id and stores dataObj as its element; pass an object of the type that id
	 * expects, since encode casts the element to GeneralName or TargetCert by id.
	 */
	public Target (byte id, Asn1Type dataObj)
	{
		setElement (id, dataObj);
	}

	public String getElemName ()
	{
		try {
			switch (choiceID) {
				case _TARGETNAME:
					return elementNames[1];
				case _TARGETGROUP:
					return elementNames[4];
				case _TARGETCERT:
					return elementNames[2];
				default:
					break;
		  	}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}
		return elementNames[3];
	}

	public void set_targetName (GeneralName value)
	{
		setElement (_TARGETNAME, value);
	}

	public void set_targetGroup (GeneralName value)
	{
		setElement (_TARGETGROUP, value);
	}

	public void set_targetCert (TargetCert value)
	{
		setElement (_TARGETCERT, value);
	}

	public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		// Read once, so the whole decode sees one value of the shared static flag.
		boolean bypassChecks = IssuerSerial.bypassChecks;
		Asn1Tag tag;
		int elemLen = implicitLen;
		int encodedLen = 0;
		int bufStartLen = 0;
		boolean decoded = false;

		tag = new Asn1Tag();

		bb.mark (8);
				elemLen = bb.decodeTagAndLength (tag);
				// Byte count just after the header; subtracting it later gives the content length
				// that the chosen element consumed.
				bufStartLen = bb.getByteCount ();

				try {
					// Class 128 with form 32 is a constructed context-specific tag, and its number
					// 0, 1 or 2 picks the alternative; the element decodes with explicit false
					// because this method has already read the header.
					if (tag.equals ((short)128, (short)32, 0)) {
	
						GeneralName targetName = new GeneralName ();
						targetName.decode (bb, false, elemLen);
						setElement (_TARGETNAME, targetName);
						decoded = !bypassChecks;
					}
					if (!decoded && tag.equals ((short)128, (short)32, 1)) {
	
						GeneralName targetGroup = new GeneralName ();
						targetGroup.decode (bb, false, elemLen);
						setElement (_TARGETGROUP, targetGroup);
						decoded = !bypassChecks;
					}
					if (!decoded && tag.equals ((short)128, (short)32, 2)) {

						TargetCert targetCert = new TargetCert ();
						targetCert.decode (bb, false, elemLen);
						setElement (_TARGETCERT, targetCert);
						decoded = !bypassChecks;
					}
					// A tag matching none of the three numbers, such as a universal SEQUENCE, is
					// rejected as an invalid option.
					if (!decoded) {
						throw new Asn1InvalidChoiceOptionException (bb, tag);
					}
				} catch (Asn1Exception ae) {
					throw ae;
				}

				/* Check the decoded length against the declared one */
				encodedLen = bb.getByteCount () - bufStartLen;
			try {
				// Example: a declared length of 12 passes only if the element read exactly 12
				// bytes; no check is made when elemLen is -9999.
				if ((elemLen != -9999) && (elemLen != encodedLen)) {
					throw new Asn1InvalidLengthException ();
				}
		  	} catch (Asn1Exception ae) {
				throw ae;
			}
	}

	public int encode (Asn1BerEncodeBuffer bb, boolean explicit)
		throws Asn1Exception 
	{
		boolean bypassChecks = IssuerSerial.bypassChecks;
		int l = 0;

		try {
			switch (choiceID) {
				case _TARGETNAME:
					// The content is written first, and its length, say 20, is then passed to
					// encodeTagAndLength for the [0] header; l sums content and header bytes.
					int targetNameComponentLen = ((GeneralName) getElement ()).encode (bb, false);
					l += targetNameComponentLen;
					l += bb.encodeTagAndLength ((short)128, (short)32, 0, targetNameComponentLen);
					if (!bypassChecks) {
						return l;
					}
					// falls through
				case _TARGETGROUP:
					int targetGroupComponentLen = ((GeneralName) getElement ()).encode (bb, false);
					l += targetGroupComponentLen;
					l += bb.encodeTagAndLength ((short)128, (short)32, 1, targetGroupComponentLen);
					if (!bypassChecks) {
						return l;
					}
					// falls through
				case _TARGETCERT:
					int targetCertComponentLen = ((TargetCert) getElement ()).encode (bb, false);
					l += targetCertComponentLen;
					l += bb.encodeTagAndLength ((short)128, (short)32, 2, targetCertComponentLen);
					if (!bypassChecks) {
						return l;
					}
					// falls through
				default:
					// Reached for any choiceID other than the three alternatives.
					throw new Asn1InvalidChoiceOptionException ();
		  	}
		} catch (Asn1Exception ae) {
			throw ae;
		}
	}

	/* 
	 *  A printing function, useful for debugging.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		try {
			indent(_out, _level);
			_out.println (_varName + elementNames[0]);

			// The chosen alternative prints one level deeper, labelled with the name from
			// getElemName.
			if (element != null) {
				element.print (_out, getElemName(), _level + 1);
			}
		} catch (Asn1InvalidChoiceOptionException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println ("");

	}
}
