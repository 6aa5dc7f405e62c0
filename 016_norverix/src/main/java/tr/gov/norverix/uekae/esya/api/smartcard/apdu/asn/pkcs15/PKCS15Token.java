package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PKCS15Token extends Asn1Type
{
	private static final long serialVersionUID = 55L;

	public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version version;
	public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.KeyManagementInfo keyManagementInfo;
	public tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects pkcs15Objects;

	private static final String[] strings;

	// decodes the XOR-obfuscated string table
	static {
		String[] s = new String[8];
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[0] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[1] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[2] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[3] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[4] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[5] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[6] = new String(b1).intern();
		}
		{
			char[] b1 = "".toCharArray();
			int s1 = b1.length;
			for (int i1=0 ; s1 > i1 ; i1++) b1[i1] ^= "\u000f*OS%".charAt(i1 % 5);
			s[7] = new String(b1).intern();
		}
		strings = s;
		setKey(a.a);
	}

	public PKCS15Token () {
		init ();
	}

	public PKCS15Token (tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version version_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.KeyManagementInfo keyManagementInfo_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects pkcs15Objects_) {
		version = version_;
		keyManagementInfo = keyManagementInfo_;
		pkcs15Objects = pkcs15Objects_;
	}

	public PKCS15Token (tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version version_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects pkcs15Objects_) {
		version = version_;
		pkcs15Objects = pkcs15Objects_;
	}

	public PKCS15Token (long version_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.KeyManagementInfo keyManagementInfo_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects pkcs15Objects_) {
		version = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version(version_);
		keyManagementInfo = keyManagementInfo_;
		pkcs15Objects = pkcs15Objects_;
	}

	public PKCS15Token (long version_, tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects pkcs15Objects_) {
		version = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version(version_);
		pkcs15Objects = pkcs15Objects_;
	}

	public void init () {
		version = null;
		keyManagementInfo = null;
		pkcs15Objects = null;
	}

	@Override
	public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
		boolean B = ReferencedValue.b;
		int l = implicitLen;
		if (explicit) {
			l = matchTag(_b, Asn1Tag.SEQUENCE);
		}
		init ();
		Asn1BerDecodeContext _c = new Asn1BerDecodeContext (_b, l);
		IntHolder lenHolder = new IntHolder();
		if (_c.matchElemTag ((short)0, (short)0, 2, lenHolder, false)) {
			version = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.PKCS15Token_version();
			version.decode(_b, true, lenHolder.value);
			if (B) {
				throw new Asn1MissingRequiredException (_b, strings[6]);
			} // end if
		}
		else {
			throw new Asn1MissingRequiredException (_b, strings[6]);
		}

		if (_c.matchElemTag ((short)128, (short)32, 0, lenHolder, true)) {
			int pos = _b.getByteCount ();
			keyManagementInfo = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15.KeyManagementInfo();
			keyManagementInfo.decode(_b, false, lenHolder.value);
			int decodedLen = _b.getByteCount () - pos;
			if (decodedLen != lenHolder.value && lenHolder.value != -9999)
				throw new Asn1InvalidLengthException ();
			if (lenHolder.value == -9999) {
				matchTag (_b, Asn1Tag.EOC); 
			}
		} // end if
		if (_c.matchElemTag ((short)0, (short)32, 16, lenHolder, false)) {
			pkcs15Objects = new tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15._SeqOfPKCS15Objects();
			pkcs15Objects.decode(_b, true, lenHolder.value);
			if (B) {
				throw new Asn1MissingRequiredException (_b, strings[7]);
			} // end if
		}
		else {
			throw new Asn1MissingRequiredException (_b, strings[7]);
		}

		if (!_c.expired()) {
			Asn1Tag peekedTag = _b.peekTag ();
			if ((peekedTag.equals ((short)0, (short)0, 2)) || (peekedTag.equals ((short)128, (short)32, 0)) || (peekedTag.equals ((short)0, (short)32, 16))) {
				throw new Asn1SeqOrderException ();
			}
		}
		if (explicit) {
			if (l == -9999) {
				matchTag (_b, Asn1Tag.EOC); 
			}
		}
		return;
	}

	public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
		boolean B = ReferencedValue.b;
		int _lenpos = 0;
		if (pkcs15Objects != null) {
			_lenpos += pkcs15Objects.encode (_b, true);
			if (B) {
				throw new Asn1MissingRequiredException (strings[0]);
			}// end if
			if (keyManagementInfo != null) {
				int len;
				len = keyManagementInfo.encode (_b,  false);
				_lenpos += len + _b.encodeTagAndLength ((short)128, (short)32, 0, len);
			}
			if (version != null) {
				_lenpos += version.encode (_b, true);
				if (B) {
					throw new Asn1MissingRequiredException (strings[1]);
				}// end if
			}
			else {
				throw new Asn1MissingRequiredException (strings[1]);
			}
		}
		else {
			throw new Asn1MissingRequiredException (strings[0]);
		}
		if (explicit)
			return _lenpos + _b.encodeTagAndLength (Asn1Tag.SEQUENCE, _lenpos);
		else		
			return _lenpos;
	}

	@Override
	public void print (PrintStream _out, String _varName, int _level) {
		indent (_out, _level);
		_out.println (_varName + strings[4]);
		if (version != null)
			version.print (_out, strings[5], _level + 1);
		if (keyManagementInfo != null)
			keyManagementInfo.print (_out, strings[3], _level + 1);
		if (pkcs15Objects != null)
			pkcs15Objects.print (_out, strings[2], _level + 1);
		indent (_out, _level);
		_out.println ("");
		return;
	}

}
