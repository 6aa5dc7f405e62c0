/*
 * Represents an ASN.1 SEQUENCE of a required IssuerSerial followed by an optional GeneralName and
 * an optional ObjectDigestInfo, in that order. decode clears the fields, then reads the members
 * within the outer length through an Asn1BerDecodeContext, testing the leading tag of each
 * optional member before decoding it. encode writes the members from last to first and adds the
 * outer SEQUENCE header only when explicit is true. A null targetCertificate makes encode throw,
 * while null optional members are simply left out.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class TargetCert extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required member; decode throws when its SEQUENCE tag is missing and encode throws when it is
	 * null.
	 */
	public IssuerSerial targetCertificate;

	/**
	 * Optional; stays null when the next tag is none of the context tags [0] to [8] tested in
	 * decode.
	 */
	public GeneralName targetName;

	public ObjectDigestInfo certDigestInfo;

	private static final String[] fieldNames;

	/*
	 * Builds the name table: each stored string is XOR-ed character by
	 * character with a five-value mask, then the runtime key is set.
	 */
	static {
		String[] encoded = new String[] { "", "", "", "", "", "" };
		int[] mask = new int[] { 62, 7, 116, 75, 24 };
		String[] names = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ mask[j % 5]);
			}
			names[i] = new String(chars).intern();
		}
		fieldNames = names;
		setKey(RuntimeKey.KEY);
	}

	/**
	 * Unlike the other constructors this one calls init, though every field starts out null either
	 * way.
	 */
	public TargetCert () { init (); }
	/**
	 * Primary constructor.
	 */
	public TargetCert (IssuerSerial targetCertificate_,
		GeneralName targetName_,
		ObjectDigestInfo certDigestInfo_)
	{
		this.targetCertificate = targetCertificate_;
		this.targetName = targetName_;
		this.certDigestInfo = certDigestInfo_;
	}

	/**
	 * Constructor for sequences with required members.
	 */
	public TargetCert (IssuerSerial targetCertificate_)
	{
		// The optional members keep their default null, so encode omits them.
		this.targetCertificate = targetCertificate_;
	}

	/**
	 * decode calls this first, so a reused object keeps no optional member from an earlier decode.
	 */
	public void init ()
	{
		targetCertificate = null;
		targetName = null;
		certDigestInfo = null;

	}

	/*
	 * BER decode function.
	 */
	public void decode (Asn1BerDecodeBuffer bb, boolean explicit, int implicitLen)
		throws Asn1Exception, IOException
	{
		int len = implicitLen;
		// With explicit true, the outer SEQUENCE header is read here and its length bounds the
		// context; otherwise the caller's implicitLen does.
		if (explicit)
			len = matchTag (bb, Asn1Tag.SEQUENCE);

		init ();
		Asn1BerDecodeContext context = new Asn1BerDecodeContext (bb, len);
		IntHolder lenHolder = new IntHolder ();

		try {
			// The first member must open with a universal constructed SEQUENCE tag; matchElemTag
			// stores its length in lenHolder for the IssuerSerial decode.
			if (!context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				throw new Asn1MissingRequiredException (bb, fieldNames[5]);
			}
			targetCertificate = new IssuerSerial ();
			targetCertificate.decode (bb, true, lenHolder.value);
			if (IssuerSerial.bypassChecks) {
				throw new Asn1MissingRequiredException (bb, fieldNames[5]);
			}
		} catch (Asn1Exception ae) {
			throw ae;
		}

		// An expired context means the outer length is used up, so neither optional member is
		// present.
		if (!context.expired ()) {
			Asn1Tag tag = bb.peekTag ();
			try {
				// Tags [0] to [8], constructed or primitive depending on the number, are the only
				// ones taken as the start of the GeneralName.
				if (
					(tag.equals ((short)128, (short)32, 0)) ||
					(tag.equals ((short)128, (short)0, 1)) ||
					(tag.equals ((short)128, (short)0, 2)) ||
					(tag.equals ((short)128, (short)32, 3)) ||
					(tag.equals ((short)128, (short)32, 4)) ||
					(tag.equals ((short)128, (short)32, 5)) ||
					(tag.equals ((short)128, (short)0, 6)) ||
					(tag.equals ((short)128, (short)0, 7)) ||
					(tag.equals ((short)128, (short)0, 8)) 
				) {
					/* Optional GeneralName */

					targetName = new GeneralName ();
					targetName.decode (bb, true, lenHolder.value);
				}
		  	} catch (Asn1Exception ae) {
				throw ae;
			}
		}
			/* Optional ObjectDigestInfo */

		try {
			// A further SEQUENCE tag here starts the ObjectDigestInfo; when none matches, the
			// field stays null.
			if (context.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
				certDigestInfo = new ObjectDigestInfo ();
				certDigestInfo.decode (bb, true, lenHolder.value);
			}
	  	} catch (Asn1Exception ae) {
			throw ae;
		}

		// Bytes left after the last member that begin with yet another SEQUENCE tag are reported
		// as an order error.
		if (!context.expired ()) {
			Asn1Tag tag = bb.peekTag ();
			try {
				if (
					(tag.equals ((short)0, (short)32, 16))
				) {
					throw new Asn1SeqOrderException ();
				}
		  	} catch (Asn1Exception ae) {
				throw ae;
			}
		}
		return;
	}

	/*
	 * BER encode function.
	 */
	public int encode (Asn1BerEncodeBuffer bb, boolean explicit)
		throws Asn1Exception 
	{
		int l = 0;

		// Members are encoded from last to first, each with its own header because explicit is
		// true; for example, lengths 10, 6 and 30 give l = 46 before any outer header.
		if (certDigestInfo != null) {
			l += certDigestInfo.encode (bb, true);
		}
		if (targetName != null) {
			l += targetName.encode (bb, true);
		}
		if (targetCertificate != null) {
			l += targetCertificate.encode (bb, true);
			if (IssuerSerial.bypassChecks) {
				throw new Asn1MissingRequiredException (fieldNames[4]);
			}
		} else {
			try {
				throw new Asn1MissingRequiredException (fieldNames[4]);
		  	} catch (Asn1Exception ae) {
				throw ae;
			}
		}


		if (explicit == true) {
			// The outer header's length covers all the member bytes, 46 in the example above.
			l += bb.encodeTagAndLength (Asn1Tag.SEQUENCE, l);
		}
		return l;
	}

	/* 
	 *  A printing function, useful for debugging.
	 */
	@Override
	public void print (PrintStream _out, String _varName, int _level)
	{
		indent(_out, _level);
		// The heading line uses table entry 0, and each present member then prints one level
		// deeper under its own entry.
		_out.println (_varName + fieldNames[0]);

		try {
			if (targetCertificate != null) {
				targetCertificate.print (_out, fieldNames[2], _level + 1);
			}
	  	} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (targetName != null) {
				targetName.print (_out, fieldNames[1], _level + 1);
			}
	  	} catch (Asn1MissingRequiredException e) {
			throw e;
		}
		try {
			if (certDigestInfo != null) {
				certDigestInfo.print (_out, fieldNames[3], _level + 1);
			}
	  	} catch (Asn1MissingRequiredException e) {
			throw e;
		}

		indent(_out, _level);
		_out.println ("");
	}

}
