package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Represents an ASN.1 SEQUENCE.
 */
public class PassportCVCertificateBody extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public static final Asn1Tag TAG = new Asn1Tag ((short) 64, (short) 32, 78);

	public Asn1Integer cpi;
	public Asn1OctetString car;
	public ElcPuK puk;
	public Asn1OctetString chr;
	public Chat chat;
	public Asn1OctetString ced;
	public Asn1OctetString cxd;

    /**
     * Wrapper table; while it is null, encoding and decoding report the elements as missing.
     */
	private static BaseASNWrapper[] wrappers;
    
	public PassportCVCertificateBody()
	{
		init();
	}

	public  PassportCVCertificateBody
		(
		 Asn1Integer cpi_,
		 Asn1OctetString car_,
		 ElcPuK puk_,
		 Asn1OctetString chr_,
		 Chat chat_,
		 Asn1OctetString ced_,
		 Asn1OctetString cxd_
		 )
	{
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
		ced = ced_;
		cxd = cxd_;
	}

	public  PassportCVCertificateBody
		(
		 Asn1Integer cpi_,
		 Asn1OctetString car_,
		 ElcPuK puk_,
		 Asn1OctetString chr_,
		 Chat chat_
		 )
	{
		cpi = cpi_;
		car = car_;
		puk = puk_;
		chr = chr_;
		chat = chat_;
	}

	public  PassportCVCertificateBody
		(
		 long cpi_,
		 byte[] car_,
		 ElcPuK puk_,
		 byte[] chr_,
		 Chat chat_,
		 byte[] ced_,
		 byte[] cxd_
		 )
	{
		cpi = new Asn1Integer (cpi_);
		car = new Asn1OctetString (car_);
		puk = puk_;
		chr = new Asn1OctetString (chr_);
		chat = chat_;
		ced = new Asn1OctetString (ced_);
		cxd = new Asn1OctetString (cxd_);
	}

	public  PassportCVCertificateBody
		(
		 long cpi_,
		 byte[] car_,
		 ElcPuK puk_,
		 byte[] chr_,
		 Chat chat_
		 )
	{
		cpi = new Asn1Integer (cpi_);
		car = new Asn1OctetString (car_);
		puk = puk_;
		chr = new Asn1OctetString (chr_);
		chat = chat_;
	}

	/**
	 * Sets all fields in this object to their initial values.
	 */
	public void init()
	{
		cpi = null;
		car = null;
		puk = null;
		chr = null;
		chat = null;
		ced = null;
		cxd = null;
	}

	/**
	 * Decodes BER encoded data into this type.
	 *
	 * @param	buffer				Buffer containing encoded data.
	 * @param	elemCode			Flag indicating whether or not to decode 
	 *								an explicit header for this element.
	 * @param   elemLen             The number of content octets in the 
	 *								encoding of this type, used when no
	 *								explicit header is decoded.
	 */
	@Override
	public void decode(Asn1BerDecodeBuffer buffer, boolean elemCode, int elemLen)
											   throws Asn1Exception, IOException
	{
		BaseASNWrapper[] wrappers = PassportCVCertificateBody.getWrappers();
		int elemLenNew;

		if (elemCode) {
			elemLenNew = matchTag (buffer, TAG);
		}
		else {
			elemLenNew = elemLen;
		}

		init ();

		// Decode fields and elements
		Asn1BerDecodeContext context =
		  new Asn1BerDecodeContext (buffer, elemLenNew);

		IntHolder tmpTag;
		tmpTag = new IntHolder ();

		if (context.matchElemTag((short) 64, (short) 0, 41, tmpTag, true)) {
			int mark = buffer.getByteCount();
			cpi = new Asn1Integer ();
			cpi.decode (buffer, false, tmpTag.value);
			int elemLenCheck = buffer.getByteCount();
			int consElemLen = elemLenCheck - mark;
			if ((consElemLen != tmpTag.value) && (tmpTag.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		else {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18925, 22305));
		}

		// Without a wrapper table the element just read is reported as missing.
		if (wrappers == null) {
			BaseASNWrapper.setFlags(new int[5]);
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18925, 22305));
		}

		if (context.matchElemTag((short) 64, (short) 0, 2, tmpTag, true)) {
			int mark = buffer.getByteCount();
			car = new Asn1OctetString ();
			car.decode (buffer, false, tmpTag.value);
			// Perform constraint and subtype validation of value
			if ((car.getLength() < 8) ||
				(car.getLength() > 16)) {
			  throw new Asn1ConsVioException (decodeString(-18916, -1253), car.getLength());
			}
			int elemLenCheck = buffer.getByteCount();
			int consElemLen = elemLenCheck - mark;
			if ((consElemLen != tmpTag.value) && (tmpTag.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		else {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18924, -31487));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18924, -31487));
		}

		if (context.matchElemTag((short) 64, (short) 32, 73, tmpTag, false)) {
			puk = new ElcPuK ();
			puk.decode (buffer, true, tmpTag.value);
		}
		else {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18928, 17464));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18928, 17464));
		}

		if (context.matchElemTag((short) 64, (short) 0, 32, tmpTag, true)) {
			int mark = buffer.getByteCount();
			chr = new Asn1OctetString ();
			chr.decode (buffer, false, tmpTag.value);
			int elemLenCheck = buffer.getByteCount();
			int consElemLen = elemLenCheck - mark;
			if ((consElemLen != tmpTag.value) && (tmpTag.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}
		else {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18922, 10806));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18922, 10806));
		}

		if (context.matchElemTag((short) 64, (short) 32, 76, tmpTag, false)) {
			chat = new Chat ();
			chat.decode (buffer, true, tmpTag.value);
		}
		else {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18927, 6887));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (buffer,  decodeString(-18927, 6887));
		}

		if (context.matchElemTag((short) 64, (short) 0, 37, tmpTag, true)) {
			int mark = buffer.getByteCount();
			ced = new Asn1OctetString ();
			ced.decode (buffer, false, tmpTag.value);
			int elemLenCheck = buffer.getByteCount();
			int consElemLen = elemLenCheck - mark;
			if ((consElemLen != tmpTag.value) && (tmpTag.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		if (context.matchElemTag((short) 64, (short) 0, 36, tmpTag, true)) {
			int mark = buffer.getByteCount();
			cxd = new Asn1OctetString ();
			cxd.decode (buffer, false, tmpTag.value);
			int elemLenCheck = buffer.getByteCount();
			int consElemLen = elemLenCheck - mark;
			if ((consElemLen != tmpTag.value) && (tmpTag.value != -9999)) {
				throw new Asn1InvalidLengthException();
			}
		}

		// A known element tag left over means the elements were out of order
		if (context.expired() == false) {
			Asn1Tag realTag = buffer.peekTag();
			if (realTag.equals((short) 64, (short) 0, 41) ||
			    realTag.equals((short) 64, (short) 0, 2) ||
			    realTag.equals((short) 64, (short) 32, 73) ||
			    realTag.equals((short) 64, (short) 0, 32) ||
			    realTag.equals((short) 64, (short) 32, 76) ||
			    realTag.equals((short) 64, (short) 0, 37) ||
			    realTag.equals((short) 64, (short) 0, 36)) {
			  throw new Asn1SeqOrderException ();
			}
		}

		// Check for end-of-contents octets if indefinite length
		if (elemCode && (elemLenNew == -9999)) {
			matchTag(buffer, Asn1Tag.EOC);
		}
	}

	/**
	 * BER encodes this object.
	 *
	 * @param   buffer		The buffer the encoded data is written to.
	 * @param   explicitTag	 Flag indicating whether or not to tag and length
	 *							encode this object.
	 * 
	 * @return  The number of octets encoded for this object.
	 */
	@Override
	public int encode
		(
		 Asn1BerEncodeBuffer buffer, 
		 boolean explicitTag
		 )
		throws Asn1Exception
	{
      
		int seqSize = 0;
		BaseASNWrapper[] wrappers = getWrappers();

		// Encode each element of the sequence
		if (cxd != null) {
			int curSize = cxd.encode(buffer, false);
			seqSize = curSize;
			seqSize += buffer.encodeTagAndLength((short) 64, (short) 0, 36, curSize);
		}

		if (ced != null) {
			int curSize = ced.encode(buffer, false);
			seqSize += curSize;
			seqSize += buffer.encodeTagAndLength((short) 64, (short) 0, 37, curSize);
		}

		if (chat != null) {
			int curSize = chat.encode(buffer, true);
			seqSize += curSize;
		}
		else {
			throw new Asn1MissingRequiredException (decodeString(-18927, 6887));
		}

		// Without a wrapper table the element just written is reported as missing.
		if (wrappers == null) {
			throw new Asn1MissingRequiredException (decodeString(-18927, 6887));
		}

		if (chr != null) {
			int curSize = chr.encode(buffer, false);
			seqSize += curSize;
			seqSize += buffer.encodeTagAndLength((short) 64, (short) 0, 32, curSize);
		}
		else {
			throw new Asn1MissingRequiredException (decodeString(-18922, 10806));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (decodeString(-18922, 10806));
		}

		if (puk != null) {
			int curSize = puk.encode(buffer, true);
			seqSize += curSize;
		}
		else {
			throw new Asn1MissingRequiredException (decodeString(-18928, 17464));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (decodeString(-18928, 17464));
		}

		if (car != null) {
			if (car.getLength() < 8) {
			  throw new Asn1ConsVioException (decodeString(-18913, 5152), car.getLength());
			}
			if (car.getLength() > 16) {
			  throw new Asn1ConsVioException (decodeString(-18913, 5152), car.getLength());
			}
			int curSize = car.encode(buffer, false);
			seqSize += curSize;
			seqSize += buffer.encodeTagAndLength((short) 64, (short) 0, 2, curSize);
		}
		else {
			throw new Asn1MissingRequiredException (decodeString(-18924, -31487));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (decodeString(-18924, -31487));
		}

		if (cpi != null) {
			int curSize = cpi.encode(buffer, false);
			seqSize += curSize;
			seqSize += buffer.encodeTagAndLength((short) 64, (short) 0, 41, curSize);
		}
		else {
			throw new Asn1MissingRequiredException (decodeString(-18925, 22305));
		}

		if (wrappers == null) {
			throw new Asn1MissingRequiredException (decodeString(-18925, 22305));
		}

		if (explicitTag) {
			seqSize += buffer.encodeTagAndLength (TAG, seqSize);
		}

		return (seqSize);
	}

   /**
	* Prints this object to the given stream.
	*   
	* @param   strm		The stream.
	* @param   varName	 The name of this type's variable.
	* @param   indent	  The indentation level.
	*/
	@Override
	public void print (PrintStream strm, String varName, int indent)
	{
		indent (strm, indent);
		strm.println (varName + decodeString(-18919, 27620));
		if (cpi != null) {
			cpi.print (strm, decodeString(-18926, -29325), indent + 1);
		}
		if (car != null) {
			car.print (strm, decodeString(-18915, 29556), indent + 1);
		}
		if (puk != null) {
			puk.print (strm, decodeString(-18918, 8943), indent + 1);
		}
		if (chr != null) {
			chr.print (strm, decodeString(-18917, -3329), indent + 1);
		}
		if (chat != null) {
			chat.print (strm, decodeString(-18914, -11660), indent + 1);
		}
		if (ced != null) {
			ced.print (strm, decodeString(-18920, -4894), indent + 1);
		}
		if (cxd != null) {
			cxd.print (strm, decodeString(-18923, 10539), indent + 1);
		}
		indent (strm, indent);
		strm.println ("");
	}
	
    /**
     * Set Optional Wrapper Object
     */
    public static void setWrappers(BaseASNWrapper[] newWrappers) {
        wrappers = newWrappers;
    }

    /**
     * Get Optional Wrapper Object
     */
    public static BaseASNWrapper[] getWrappers() {
        return wrappers;
    }

	private final static String[] encodedStrings, decodedStrings;

    /**
     * Decodes one entry of the packed string table and caches it.
     * 
     * @param id      Masked index of the entry.
     * @param serial  Key for the entry.
     * @return The decoded string.
     */
	private static String decodeString(int id, int serial) {
		int index = (id ^ 0xffffb618) & 0xffff;
		if (decodedStrings[index] == null) {
			char[] cArr = encodedStrings[index].toCharArray();
			int c;
			switch ((cArr[0] & 0xff)) {
			case 0:
				c = 70;
				break;
			case 1:
				c = 217;
				break;
			case 2:
				c = 10;
				break;
			case 3:
				c = 56;
				break;
			case 4:
				c = 201;
				break;
			case 5:
				c = 15;
				break;
			case 6:
				c = 114;
				break;
			case 7:
				c = 188;
				break;
			case 8:
				c = 119;
				break;
			case 9:
				c = 162;
				break;
			case 10:
				c = 26;
				break;
			case 11:
				c = 195;
				break;
			case 12:
				c = 61;
				break;
			case 13:
				c = 122;
				break;
			case 14:
				c = 93;
				break;
			case 15:
				c = 175;
				break;
			case 16:
				c = 138;
				break;
			case 17:
				c = 192;
				break;
			case 18:
				c = 53;
				break;
			case 19:
				c = 52;
				break;
			case 20:
				c = 239;
				break;
			case 21:
				c = 249;
				break;
			case 22:
				c = 74;
				break;
			case 23:
				c = 218;
				break;
			case 24:
				c = 33;
				break;
			case 25:
				c = 173;
				break;
			case 26:
				c = 65;
				break;
			case 27:
				c = 57;
				break;
			case 28:
				c = 243;
				break;
			case 29:
				c = 105;
				break;
			case 30:
				c = 20;
				break;
			case 31:
				c = 11;
				break;
			case 32:
				c = 34;
				break;
			case 33:
				c = 154;
				break;
			case 34:
				c = 127;
				break;
			case 35:
				c = 77;
				break;
			case 36:
				c = 234;
				break;
			case 37:
				c = 18;
				break;
			case 38:
				c = 58;
				break;
			case 39:
				c = 213;
				break;
			case 40:
				c = 89;
				break;
			case 41:
				c = 6;
				break;
			case 42:
				c = 21;
				break;
			case 43:
				c = 75;
				break;
			case 44:
				c = 233;
				break;
			case 45:
				c = 137;
				break;
			case 46:
				c = 145;
				break;
			case 47:
				c = 69;
				break;
			case 48:
				c = 255;
				break;
			case 49:
				c = 210;
				break;
			case 50:
				c = 153;
				break;
			case 51:
				c = 79;
				break;
			case 52:
				c = 90;
				break;
			case 53:
				c = 238;
				break;
			case 54:
				c = 227;
				break;
			case 55:
				c = 133;
				break;
			case 56:
				c = 199;
				break;
			case 57:
				c = 169;
				break;
			case 58:
				c = 12;
				break;
			case 59:
				c = 149;
				break;
			case 60:
				c = 228;
				break;
			case 61:
				c = 5;
				break;
			case 62:
				c = 101;
				break;
			case 63:
				c = 181;
				break;
			case 64:
				c = 112;
				break;
			case 65:
				c = 180;
				break;
			case 66:
				c = 3;
				break;
			case 67:
				c = 32;
				break;
			case 68:
				c = 170;
				break;
			case 69:
				c = 54;
				break;
			case 70:
				c = 177;
				break;
			case 71:
				c = 252;
				break;
			case 72:
				c = 223;
				break;
			case 73:
				c = 146;
				break;
			case 74:
				c = 247;
				break;
			case 75:
				c = 215;
				break;
			case 76:
				c = 216;
				break;
			case 77:
				c = 189;
				break;
			case 78:
				c = 166;
				break;
			case 79:
				c = 81;
				break;
			case 80:
				c = 37;
				break;
			case 81:
				c = 46;
				break;
			case 82:
				c = 14;
				break;
			case 83:
				c = 64;
				break;
			case 84:
				c = 164;
				break;
			case 85:
				c = 203;
				break;
			case 86:
				c = 31;
				break;
			case 87:
				c = 111;
				break;
			case 88:
				c = 87;
				break;
			case 89:
				c = 150;
				break;
			case 90:
				c = 59;
				break;
			case 91:
				c = 128;
				break;
			case 92:
				c = 251;
				break;
			case 93:
				c = 190;
				break;
			case 94:
				c = 36;
				break;
			case 95:
				c = 185;
				break;
			case 96:
				c = 231;
				break;
			case 97:
				c = 130;
				break;
			case 98:
				c = 222;
				break;
			case 99:
				c = 39;
				break;
			case 100:
				c = 156;
				break;
			case 101:
				c = 198;
				break;
			case 102:
				c = 202;
				break;
			case 103:
				c = 219;
				break;
			case 104:
				c = 224;
				break;
			case 105:
				c = 184;
				break;
			case 106:
				c = 236;
				break;
			case 107:
				c = 240;
				break;
			case 108:
				c = 237;
				break;
			case 109:
				c = 221;
				break;
			case 110:
				c = 211;
				break;
			case 111:
				c = 115;
				break;
			case 112:
				c = 253;
				break;
			case 113:
				c = 205;
				break;
			case 114:
				c = 250;
				break;
			case 115:
				c = 121;
				break;
			case 116:
				c = 208;
				break;
			case 117:
				c = 48;
				break;
			case 118:
				c = 92;
				break;
			case 119:
				c = 41;
				break;
			case 120:
				c = 84;
				break;
			case 121:
				c = 220;
				break;
			case 122:
				c = 143;
				break;
			case 123:
				c = 118;
				break;
			case 124:
				c = 68;
				break;
			case 125:
				c = 38;
				break;
			case 126:
				c = 63;
				break;
			case 127:
				c = 209;
				break;
			case 128:
				c = 230;
				break;
			case 129:
				c = 71;
				break;
			case 130:
				c = 196;
				break;
			case 131:
				c = 98;
				break;
			case 132:
				c = 110;
				break;
			case 133:
				c = 42;
				break;
			case 134:
				c = 103;
				break;
			case 135:
				c = 109;
				break;
			case 136:
				c = 40;
				break;
			case 137:
				c = 0;
				break;
			case 138:
				c = 113;
				break;
			case 139:
				c = 55;
				break;
			case 140:
				c = 2;
				break;
			case 141:
				c = 125;
				break;
			case 142:
				c = 83;
				break;
			case 143:
				c = 135;
				break;
			case 144:
				c = 129;
				break;
			case 145:
				c = 13;
				break;
			case 146:
				c = 82;
				break;
			case 147:
				c = 147;
				break;
			case 148:
				c = 194;
				break;
			case 149:
				c = 158;
				break;
			case 150:
				c = 28;
				break;
			case 151:
				c = 191;
				break;
			case 152:
				c = 78;
				break;
			case 153:
				c = 19;
				break;
			case 154:
				c = 168;
				break;
			case 155:
				c = 176;
				break;
			case 156:
				c = 22;
				break;
			case 157:
				c = 245;
				break;
			case 158:
				c = 120;
				break;
			case 159:
				c = 29;
				break;
			case 160:
				c = 172;
				break;
			case 161:
				c = 235;
				break;
			case 162:
				c = 62;
				break;
			case 163:
				c = 91;
				break;
			case 164:
				c = 88;
				break;
			case 165:
				c = 229;
				break;
			case 166:
				c = 94;
				break;
			case 167:
				c = 27;
				break;
			case 168:
				c = 179;
				break;
			case 169:
				c = 49;
				break;
			case 170:
				c = 124;
				break;
			case 171:
				c = 174;
				break;
			case 172:
				c = 141;
				break;
			case 173:
				c = 207;
				break;
			case 174:
				c = 80;
				break;
			case 175:
				c = 51;
				break;
			case 176:
				c = 212;
				break;
			case 177:
				c = 163;
				break;
			case 178:
				c = 131;
				break;
			case 179:
				c = 4;
				break;
			case 180:
				c = 197;
				break;
			case 181:
				c = 76;
				break;
			case 182:
				c = 132;
				break;
			case 183:
				c = 206;
				break;
			case 184:
				c = 24;
				break;
			case 185:
				c = 226;
				break;
			case 186:
				c = 152;
				break;
			case 187:
				c = 72;
				break;
			case 188:
				c = 160;
				break;
			case 189:
				c = 123;
				break;
			case 190:
				c = 242;
				break;
			case 191:
				c = 157;
				break;
			case 192:
				c = 139;
				break;
			case 193:
				c = 102;
				break;
			case 194:
				c = 100;
				break;
			case 195:
				c = 241;
				break;
			case 196:
				c = 187;
				break;
			case 197:
				c = 244;
				break;
			case 198:
				c = 96;
				break;
			case 199:
				c = 182;
				break;
			case 200:
				c = 116;
				break;
			case 201:
				c = 254;
				break;
			case 202:
				c = 8;
				break;
			case 203:
				c = 167;
				break;
			case 204:
				c = 225;
				break;
			case 205:
				c = 67;
				break;
			case 206:
				c = 165;
				break;
			case 207:
				c = 117;
				break;
			case 208:
				c = 86;
				break;
			case 209:
				c = 108;
				break;
			case 210:
				c = 144;
				break;
			case 211:
				c = 106;
				break;
			case 212:
				c = 178;
				break;
			case 213:
				c = 148;
				break;
			case 214:
				c = 193;
				break;
			case 215:
				c = 246;
				break;
			case 216:
				c = 9;
				break;
			case 217:
				c = 104;
				break;
			case 218:
				c = 134;
				break;
			case 219:
				c = 25;
				break;
			case 220:
				c = 232;
				break;
			case 221:
				c = 23;
				break;
			case 222:
				c = 45;
				break;
			case 223:
				c = 60;
				break;
			case 224:
				c = 97;
				break;
			case 225:
				c = 248;
				break;
			case 226:
				c = 140;
				break;
			case 227:
				c = 50;
				break;
			case 228:
				c = 17;
				break;
			case 229:
				c = 183;
				break;
			case 230:
				c = 95;
				break;
			case 231:
				c = 142;
				break;
			case 232:
				c = 7;
				break;
			case 233:
				c = 171;
				break;
			case 234:
				c = 161;
				break;
			case 235:
				c = 47;
				break;
			case 236:
				c = 35;
				break;
			case 237:
				c = 151;
				break;
			case 238:
				c = 204;
				break;
			case 239:
				c = 126;
				break;
			case 240:
				c = 99;
				break;
			case 241:
				c = 107;
				break;
			case 242:
				c = 85;
				break;
			case 243:
				c = 186;
				break;
			case 244:
				c = 159;
				break;
			case 245:
				c = 136;
				break;
			case 246:
				c = 200;
				break;
			case 247:
				c = 44;
				break;
			case 248:
				c = 1;
				break;
			case 249:
				c = 30;
				break;
			case 250:
				c = 73;
				break;
			case 251:
				c = 66;
				break;
			case 252:
				c = 43;
				break;
			case 253:
				c = 155;
				break;
			case 254:
				c = 214;
				break;
			default:
				c = 16;
			}
			// Even and odd positions use separate rolling keys derived from the serial
			int evenKey = (serial & 0xff) - c;
			if (evenKey < 0) {
				evenKey += 256;
			}
			int oddKey = ((serial & 0xffff) >>> 8) - c;
			if (oddKey < 0) {
				oddKey += 256;
			}
			for (int i = 0; i < cArr.length; i++) {
				if ((i % 2) == 0) {
					cArr[i] = (char) (cArr[i] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cArr[i]) & 0xff;
				} else {
					cArr[i] = (char) (cArr[i] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cArr[i]) & 0xff;
				}
			}
			decodedStrings[index] = (new String(cArr)).intern();
		}
		return decodedStrings[index];
	}

	static {
		String[] strings = new String[15];
		BaseASNWrapper[] wrappers = new BaseASNWrapper[4];
		int serial = 0;
		setWrappers(wrappers);
		// Unpacks two packed tables; each chunk's length is stored in the char before it
		String s = "";
		int t = "".length();
		int chunkSize = '\u0003';
		int p = -1;
		int key = 85;
		boolean lastTable = false;
		while (true) {
			p++;
			char[] cArr = s.substring(p, p + chunkSize).toCharArray();
			int r = 0;
			do {
				int mask;
				switch (r % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 90;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 57;
					break;
				case 5:
					mask = 55;
					break;
				default:
					mask = 21;
				}
				cArr[r] = (char) (cArr[r] ^ (key ^ mask));
				r++;
			} while (r < cArr.length);
			strings[serial++] = new String(cArr).intern();
			if ((p += chunkSize) < t) {
				chunkSize = s.charAt(p);
				continue;
			}
			if (lastTable) {
				break;
			}
			s = "";
			t = "".length();
			chunkSize = '\u0003';
			p = -1;
			key = 82;
			lastTable = true;
		}
		encodedStrings = strings;
		decodedStrings = new String[15];
		setKey(PassportKeys.key);
	}
}
