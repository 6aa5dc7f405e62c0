package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1BitString;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

public class AttributeCertificateInfo extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/** AttCertVersion */
	public AttCertVersion version;

	/** Holder */
	public Holder holder;

	/** AttCertIssuer */
	public AttCertIssuer issuer;

	/** AlgorithmIdentifier */
	public AlgorithmIdentifier signature;

	/** Integer */
	public Asn1BigInteger serialNumber;

	/** AttCertValidityPeriod */
	public AttCertValidityPeriod attrCertValidityPeriod;

	/** SequenceOf_Attribute */
	public _SeqOfAttribute attributes;

	/** UniqueIdentifier */
	public Asn1BitString issuerUniqueID;

	/** Extensions */
	public Extensions extensions;

	/** Constructor. */
	public AttributeCertificateInfo() {
		init ();
	}

	/** Constructor. */
	public AttributeCertificateInfo(AttCertVersion ver, Holder hold, AttCertIssuer iss, AlgorithmIdentifier sig,
			Asn1BigInteger serial, AttCertValidityPeriod validity, _SeqOfAttribute attrs, Asn1BitString uniqueId, Extensions ext) {
		version = ver;
		holder = hold;
		issuer = iss;
		signature = sig;
		serialNumber = serial;
		attrCertValidityPeriod = validity;
		attributes = attrs;
		issuerUniqueID = uniqueId;
		extensions = ext;
	}

	public AttributeCertificateInfo(AttCertVersion ver, Holder hold, AttCertIssuer iss, AlgorithmIdentifier sig,
			Asn1BigInteger serial, AttCertValidityPeriod validity, _SeqOfAttribute attrs) {
		version = ver;
		holder = hold;
		issuer = iss;
		signature = sig;
		serialNumber = serial;
		attrCertValidityPeriod = validity;
		attributes = attrs;
	}

	public AttributeCertificateInfo(long ver, Holder hold, AttCertIssuer iss, AlgorithmIdentifier sig,
			Asn1BigInteger serial, AttCertValidityPeriod validity, _SeqOfAttribute attrs, Asn1BitString uniqueId, Extensions ext) {
		version = new AttCertVersion(ver);
		holder = hold;
		issuer = iss;
		signature = sig;
		serialNumber = serial;
		attrCertValidityPeriod = validity;
		attributes = attrs;
		issuerUniqueID = uniqueId;
		extensions = ext;
	}

	public AttributeCertificateInfo(long ver, Holder hold, AttCertIssuer iss, AlgorithmIdentifier sig,
			Asn1BigInteger serial, AttCertValidityPeriod validity, _SeqOfAttribute attrs) {
		version = new AttCertVersion(ver);
		holder = hold;
		issuer = iss;
		signature = sig;
		serialNumber = serial;
		attrCertValidityPeriod = validity;
		attributes = attrs;
	}

	public void init() {
		version = null;
		holder = null;
		issuer = null;
		signature = null;
		serialNumber = null;
		attrCertValidityPeriod = null;
		attributes = null;
		issuerUniqueID = null;
		extensions = null;
	}

	public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
		// When this flag is set, decoding stops with a missing-field error after the required fields.
		boolean abortFlag = IssuerSerial.c();
		int llen = 0;
		int len1 = 0;
		Asn1BerDecodeContext context = null;
		IntHolder lenHolder = new IntHolder();

		if( explicit ) {
			// Decode the type header.
			try {
				llen = matchTag (buffer, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception ex) {
				throw wrapException (ex);
			}
		}
		else {
			llen = implicitLength;
		}

		len1 = llen;

		// Initialize the type's fields.
		init ();
		context = new Asn1BerDecodeContext (buffer, len1);

		// Start decoding SEQUENCE elements.

		// Decode field 'version'.
		try {
			if( context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false) ) {

				version = new AttCertVersion ();
				version.decode (buffer, true, lenHolder.value);
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28486, -29046));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		if (abortFlag) {
			BaseASNWrapper.b(BaseASNWrapper.c());
			throw new Asn1MissingRequiredException (buffer, decrypt(-28486, -29046));
		}

		// Decode field 'holder'.
		try {
			if( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) ) {

				holder = new Holder ();
				holder.decode (buffer, true, lenHolder.value);

				if (abortFlag)
					throw new Asn1MissingRequiredException (buffer, decrypt(-28489, -28745));
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28489, -28745));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		if( !context.expired() ) {
			Asn1Tag nextTag = buffer.peekTag ();

			// Decode field 'issuer'.
			try {
				if( nextTag.equals((short) 0, (short) 32, 16) 
						|| nextTag.equals ((short) 128, (short) 32, 0) ) {

					issuer = new AttCertIssuer ();
					issuer.decode (buffer, true, lenHolder.value);

					if (abortFlag)
						throw new Asn1MissingRequiredException (buffer, decrypt(-28493, -6072));
				}
				else
					throw new Asn1MissingRequiredException (buffer, decrypt(-28493, -6072));
			}
			catch (Asn1Exception ex) {
				try {
					throw wrapException (ex);
				}
				catch (Asn1Exception ex2) {
					ex = ex2;
				}
				throw wrapException(ex);
			}
		}
		else
			throw new Asn1MissingRequiredException (buffer, decrypt(-28493, -6072));

		// Decode field 'signature'.
		try {
			if( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) ) {

				signature = new AlgorithmIdentifier ();
				signature.decode (buffer, true, lenHolder.value);

				if (abortFlag)
					throw new Asn1MissingRequiredException (buffer, decrypt(-28492, 5571));
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28492, 5571));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		// Decode field 'serialNumber'.
		try {
			if( context.matchElemTag((short) 0, (short) 0, 2, lenHolder, false) ) {

				serialNumber = new Asn1BigInteger ();
				serialNumber.decode (buffer, true, lenHolder.value);

				if (abortFlag)
					throw new Asn1MissingRequiredException (buffer, decrypt(-28494, -1999));
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28494, -1999));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		// Decode field 'attrCertValidityPeriod'.
		try {
			if( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) ) {

				attrCertValidityPeriod = new AttCertValidityPeriod ();
				attrCertValidityPeriod.decode (buffer, true, lenHolder.value);

				if (abortFlag)
					throw new Asn1MissingRequiredException (buffer, decrypt(-28487, -20309));
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28487, -20309));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		// Decode field 'attributes'.
		try {
			if( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) ) {

				attributes = new _SeqOfAttribute ();
				attributes.decode (buffer, true, lenHolder.value);

				if (abortFlag)
					throw new Asn1MissingRequiredException (buffer, decrypt(-28483, 24384));
			}
			else
				throw new Asn1MissingRequiredException (buffer, decrypt(-28483, 24384));
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		// Decode field 'issuerUniqueID'.
		try {
			if( context.matchElemTag((short) 0, (short) 0, 3, lenHolder, false) ) {

				issuerUniqueID = new Asn1BitString ();
				issuerUniqueID.decode (buffer, true, lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		// Decode field 'extensions'.
		try {
			if( context.matchElemTag((short) 0, (short) 32, 16, lenHolder, false) ) {

				extensions = new Extensions ();
				extensions.decode (buffer, true, lenHolder.value);
			}
		}
		catch (Asn1Exception ex) {
			try {
				throw wrapException (ex);
			}
			catch (Asn1Exception ex2) {
				ex = ex2;
			}
			throw wrapException(ex);
		}

		if( !context.expired() ) {
			Asn1Tag nextTag = buffer.peekTag ();

			// A remaining element with one of this sequence's tags is out of order.
			if( nextTag.equals((short) 0, (short) 0, 2)
					|| nextTag.equals((short) 0, (short) 32, 16)
					|| nextTag.equals((short) 0, (short) 0, 3) ) {
				throw new Asn1SeqOrderException ();
			}
		}
	}

	/** Encodes this object. */
	public int encode (Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
		// When this flag is clear, encoding stops with a missing-field error after the required fields.
		boolean completeFlag = IssuerSerial.b();
		int totalLen = 0;
		int len1;

		len1 = 0;

		if( extensions != null ) {
			len1 += extensions.encode (buffer, true);
		}

		if( issuerUniqueID != null ) {
			len1 += issuerUniqueID.encode (buffer, true);
		}


		if( attributes != null ) {
			len1 += attributes.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28483, 24384));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28483, 24384));
		}


		if( attrCertValidityPeriod != null ) {
			len1 += attrCertValidityPeriod.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28487, -20309));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28487, -20309));
		}


		if( serialNumber != null ) {
			len1 += serialNumber.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28494, -1999));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28494, -1999));
		}


		if( signature != null ) {
			len1 += signature.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28492, 5571));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28492, 5571));
		}


		if( issuer != null ) {
			len1 += issuer.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28493, -6072));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28493, -6072));
		}


		if( holder != null ) {
			len1 += holder.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28489, -28745));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28489, -28745));
		}


		if( version != null ) {
			len1 += version.encode (buffer, true);
			if (!completeFlag)
				throw new Asn1MissingRequiredException (decrypt(-28486, -29046));
		}
		else {
			throw new Asn1MissingRequiredException (decrypt(-28486, -29046));
		}

		totalLen = len1;

		if( explicit ) {
			totalLen += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, totalLen);
		}

		return totalLen;
	}

	/** Prints this object. */
	public void print (PrintStream output, String fieldName, int indentLevel) {
		indent (output, indentLevel);
		output.println (fieldName + decrypt(-28482, -7102));

		if (version != null)
			version.print (output, decrypt(-28491, -15118), indentLevel + 1);

		if (holder != null)
			holder.print (output, decrypt(-28488, -31277), indentLevel + 1);

		if (issuer != null)
			issuer.print (output, decrypt(-28496, -24932), indentLevel + 1);

		if (signature != null)
			signature.print (output, decrypt(-28497, 12065), indentLevel + 1);

		if (serialNumber != null)
			serialNumber.print (output, decrypt(-28490, -31015), indentLevel + 1);

		if (attrCertValidityPeriod != null)
			attrCertValidityPeriod.print (output, decrypt(-28481, 17239), indentLevel + 1);

		if (attributes != null)
			attributes.print (output, decrypt(-28485, 5953), indentLevel + 1);

		if (issuerUniqueID != null)
			issuerUniqueID.print (output, decrypt(-28495, 30295), indentLevel + 1);

		if (extensions != null)
			extensions.print (output, decrypt(-28484, 7251), indentLevel + 1);

		indent (output, indentLevel);
		output.println("");
	}

	private static Asn1Exception wrapException(Asn1Exception ex){
		return ex;
	}

	private static final String[] encoded;
	private static final String[] decoded;

	// Unpacks the encoded string table: two packed parts, each split into length-prefixed chunks.
	static {
		String[] strings = new String[17];
		int index = 0;
		String value = "";
		int valueLength = "".length();
		int chunkLength = '\u0016';
		int position = -1;
		int key = 93;
		boolean secondPart = false;

		while (true) {
			position++;
			char[] chars = value.substring(position, position + chunkLength).toCharArray();

			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 106;
						break;
					case 1:
						mask = 46;
						break;
					case 2:
						mask = 46;
						break;
					case 3:
						mask = 125;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 100;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);

			strings[index++] = new String(chars).intern();

			position += chunkLength;
			if (position < valueLength) {
				chunkLength = value.charAt(position);
				continue;
			}

			if (secondPart)
				break;

			value = "";
			valueLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 86;
			secondPart = true;
		}

		encoded = strings;
		decoded = new String[17];
		setKey(a.a);
	}

	private static String decrypt(int index, int seed) {
		int slot = (index ^ 0xFFFF90BF) & 0xFFFF;
		if (decoded[slot] == null) {
			char[] chars = encoded[slot].toCharArray();
			int mask;
			switch (chars[0] & 0xFF) {
				case 0:
					mask = 84;
					break;
				case 1:
					mask = 234;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 139;
					break;
				case 4:
					mask = 0;
					break;
				case 5:
					mask = 253;
					break;
				case 6:
					mask = 90;
					break;
				case 7:
					mask = 110;
					break;
				case 8:
					mask = 22;
					break;
				case 9:
					mask = 143;
					break;
				case 10:
					mask = 2;
					break;
				case 11:
					mask = 70;
					break;
				case 12:
					mask = 216;
					break;
				case 13:
					mask = 163;
					break;
				case 14:
					mask = 24;
					break;
				case 15:
					mask = 10;
					break;
				case 16:
					mask = 32;
					break;
				case 17:
					mask = 95;
					break;
				case 18:
					mask = 255;
					break;
				case 19:
					mask = 125;
					break;
				case 20:
					mask = 63;
					break;
				case 21:
					mask = 34;
					break;
				case 22:
					mask = 92;
					break;
				case 23:
					mask = 51;
					break;
				case 24:
					mask = 146;
					break;
				case 25:
					mask = 96;
					break;
				case 26:
					mask = 144;
					break;
				case 27:
					mask = 77;
					break;
				case 28:
					mask = 251;
					break;
				case 29:
					mask = 41;
					break;
				case 30:
					mask = 170;
					break;
				case 31:
					mask = 241;
					break;
				case 32:
					mask = 174;
					break;
				case 33:
					mask = 37;
					break;
				case 34:
					mask = 233;
					break;
				case 35:
					mask = 235;
					break;
				case 36:
					mask = 133;
					break;
				case 37:
					mask = 68;
					break;
				case 38:
					mask = 54;
					break;
				case 39:
					mask = 117;
					break;
				case 40:
					mask = 214;
					break;
				case 41:
					mask = 123;
					break;
				case 42:
					mask = 167;
					break;
				case 43:
					mask = 40;
					break;
				case 44:
					mask = 13;
					break;
				case 45:
					mask = 187;
					break;
				case 46:
					mask = 86;
					break;
				case 47:
					mask = 243;
					break;
				case 48:
					mask = 82;
					break;
				case 49:
					mask = 231;
					break;
				case 50:
					mask = 88;
					break;
				case 51:
					mask = 118;
					break;
				case 52:
					mask = 47;
					break;
				case 53:
					mask = 129;
					break;
				case 54:
					mask = 240;
					break;
				case 55:
					mask = 127;
					break;
				case 56:
					mask = 212;
					break;
				case 57:
					mask = 113;
					break;
				case 58:
					mask = 106;
					break;
				case 59:
					mask = 56;
					break;
				case 60:
					mask = 176;
					break;
				case 61:
					mask = 128;
					break;
				case 62:
					mask = 3;
					break;
				case 63:
					mask = 19;
					break;
				case 64:
					mask = 59;
					break;
				case 65:
					mask = 60;
					break;
				case 66:
					mask = 31;
					break;
				case 67:
					mask = 30;
					break;
				case 68:
					mask = 43;
					break;
				case 69:
					mask = 222;
					break;
				case 70:
					mask = 184;
					break;
				case 71:
					mask = 124;
					break;
				case 72:
					mask = 67;
					break;
				case 73:
					mask = 254;
					break;
				case 74:
					mask = 147;
					break;
				case 75:
					mask = 202;
					break;
				case 76:
					mask = 217;
					break;
				case 77:
					mask = 79;
					break;
				case 78:
					mask = 250;
					break;
				case 79:
					mask = 131;
					break;
				case 80:
					mask = 245;
					break;
				case 81:
					mask = 102;
					break;
				case 82:
					mask = 18;
					break;
				case 83:
					mask = 157;
					break;
				case 84:
					mask = 159;
					break;
				case 85:
					mask = 182;
					break;
				case 86:
					mask = 64;
					break;
				case 87:
					mask = 81;
					break;
				case 88:
					mask = 94;
					break;
				case 89:
					mask = 14;
					break;
				case 90:
					mask = 200;
					break;
				case 91:
					mask = 7;
					break;
				case 92:
					mask = 132;
					break;
				case 93:
					mask = 72;
					break;
				case 94:
					mask = 134;
					break;
				case 95:
					mask = 195;
					break;
				case 96:
					mask = 154;
					break;
				case 97:
					mask = 171;
					break;
				case 98:
					mask = 224;
					break;
				case 99:
					mask = 38;
					break;
				case 100:
					mask = 45;
					break;
				case 101:
					mask = 149;
					break;
				case 102:
					mask = 197;
					break;
				case 103:
					mask = 6;
					break;
				case 104:
					mask = 219;
					break;
				case 105:
					mask = 166;
					break;
				case 106:
					mask = 165;
					break;
				case 107:
					mask = 148;
					break;
				case 108:
					mask = 186;
					break;
				case 109:
					mask = 42;
					break;
				case 110:
					mask = 119;
					break;
				case 111:
					mask = 73;
					break;
				case 112:
					mask = 215;
					break;
				case 113:
					mask = 168;
					break;
				case 114:
					mask = 204;
					break;
				case 115:
					mask = 87;
					break;
				case 116:
					mask = 228;
					break;
				case 117:
					mask = 252;
					break;
				case 118:
					mask = 116;
					break;
				case 119:
					mask = 126;
					break;
				case 120:
					mask = 246;
					break;
				case 121:
					mask = 208;
					break;
				case 122:
					mask = 16;
					break;
				case 123:
					mask = 221;
					break;
				case 124:
					mask = 97;
					break;
				case 125:
					mask = 177;
					break;
				case 126:
					mask = 89;
					break;
				case 127:
					mask = 153;
					break;
				case 128:
					mask = 161;
					break;
				case 129:
					mask = 20;
					break;
				case 130:
					mask = 190;
					break;
				case 131:
					mask = 91;
					break;
				case 132:
					mask = 175;
					break;
				case 133:
					mask = 151;
					break;
				case 134:
					mask = 93;
					break;
				case 135:
					mask = 232;
					break;
				case 136:
					mask = 203;
					break;
				case 137:
					mask = 75;
					break;
				case 138:
					mask = 226;
					break;
				case 139:
					mask = 181;
					break;
				case 140:
					mask = 26;
					break;
				case 141:
					mask = 57;
					break;
				case 142:
					mask = 49;
					break;
				case 143:
					mask = 150;
					break;
				case 144:
					mask = 242;
					break;
				case 145:
					mask = 15;
					break;
				case 146:
					mask = 142;
					break;
				case 147:
					mask = 136;
					break;
				case 148:
					mask = 108;
					break;
				case 149:
					mask = 238;
					break;
				case 150:
					mask = 198;
					break;
				case 151:
					mask = 69;
					break;
				case 152:
					mask = 183;
					break;
				case 153:
					mask = 156;
					break;
				case 154:
					mask = 61;
					break;
				case 155:
					mask = 28;
					break;
				case 156:
					mask = 98;
					break;
				case 157:
					mask = 249;
					break;
				case 158:
					mask = 210;
					break;
				case 159:
					mask = 78;
					break;
				case 160:
					mask = 50;
					break;
				case 161:
					mask = 237;
					break;
				case 162:
					mask = 53;
					break;
				case 163:
					mask = 188;
					break;
				case 164:
					mask = 99;
					break;
				case 165:
					mask = 194;
					break;
				case 166:
					mask = 205;
					break;
				case 167:
					mask = 239;
					break;
				case 168:
					mask = 11;
					break;
				case 169:
					mask = 58;
					break;
				case 170:
					mask = 130;
					break;
				case 171:
					mask = 135;
					break;
				case 172:
					mask = 17;
					break;
				case 173:
					mask = 21;
					break;
				case 174:
					mask = 138;
					break;
				case 175:
					mask = 152;
					break;
				case 176:
					mask = 111;
					break;
				case 177:
					mask = 74;
					break;
				case 178:
					mask = 199;
					break;
				case 179:
					mask = 173;
					break;
				case 180:
					mask = 25;
					break;
				case 181:
					mask = 122;
					break;
				case 182:
					mask = 62;
					break;
				case 183:
					mask = 189;
					break;
				case 184:
					mask = 33;
					break;
				case 185:
					mask = 230;
					break;
				case 186:
					mask = 107;
					break;
				case 187:
					mask = 4;
					break;
				case 188:
					mask = 9;
					break;
				case 189:
					mask = 145;
					break;
				case 190:
					mask = 83;
					break;
				case 191:
					mask = 27;
					break;
				case 192:
					mask = 52;
					break;
				case 193:
					mask = 112;
					break;
				case 194:
					mask = 105;
					break;
				case 195:
					mask = 164;
					break;
				case 196:
					mask = 12;
					break;
				case 197:
					mask = 229;
					break;
				case 198:
					mask = 162;
					break;
				case 199:
					mask = 196;
					break;
				case 200:
					mask = 247;
					break;
				case 201:
					mask = 191;
					break;
				case 202:
					mask = 29;
					break;
				case 203:
					mask = 66;
					break;
				case 204:
					mask = 101;
					break;
				case 205:
					mask = 115;
					break;
				case 206:
					mask = 244;
					break;
				case 207:
					mask = 192;
					break;
				case 208:
					mask = 220;
					break;
				case 209:
					mask = 71;
					break;
				case 210:
					mask = 223;
					break;
				case 211:
					mask = 178;
					break;
				case 212:
					mask = 201;
					break;
				case 213:
					mask = 155;
					break;
				case 214:
					mask = 55;
					break;
				case 215:
					mask = 140;
					break;
				case 216:
					mask = 211;
					break;
				case 217:
					mask = 180;
					break;
				case 218:
					mask = 213;
					break;
				case 219:
					mask = 121;
					break;
				case 220:
					mask = 48;
					break;
				case 221:
					mask = 227;
					break;
				case 222:
					mask = 36;
					break;
				case 223:
					mask = 76;
					break;
				case 224:
					mask = 225;
					break;
				case 225:
					mask = 23;
					break;
				case 226:
					mask = 109;
					break;
				case 227:
					mask = 35;
					break;
				case 228:
					mask = 120;
					break;
				case 229:
					mask = 193;
					break;
				case 230:
					mask = 103;
					break;
				case 231:
					mask = 206;
					break;
				case 232:
					mask = 185;
					break;
				case 233:
					mask = 236;
					break;
				case 234:
					mask = 169;
					break;
				case 235:
					mask = 65;
					break;
				case 236:
					mask = 44;
					break;
				case 237:
					mask = 5;
					break;
				case 238:
					mask = 209;
					break;
				case 239:
					mask = 248;
					break;
				case 240:
					mask = 158;
					break;
				case 241:
					mask = 179;
					break;
				case 242:
					mask = 46;
					break;
				case 243:
					mask = 172;
					break;
				case 244:
					mask = 104;
					break;
				case 245:
					mask = 218;
					break;
				case 246:
					mask = 114;
					break;
				case 247:
					mask = 141;
					break;
				case 248:
					mask = 39;
					break;
				case 249:
					mask = 100;
					break;
				case 250:
					mask = 8;
					break;
				case 251:
					mask = 207;
					break;
				case 252:
					mask = 80;
					break;
				case 253:
					mask = 137;
					break;
				case 254:
					mask = 1;
					break;
				default:
					mask = 160;
					break;
			}

			int evenKey = (seed & 0xFF) - mask;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((seed & 0xFFFF) >>> 8) - mask;
			if (oddKey < 0) {
				oddKey += 256;
			}

			for (int i = 0; i < chars.length; i++) {
				if (i % 2 == 0) {
					chars[i] = (char)(chars[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
				} else {
					chars[i] = (char)(chars[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
				}
			}
			decoded[slot] = new String(chars).intern();
		}
		return decoded[slot];
	}
}
