/*
 * Holds a BER SEQUENCE OF OCTET STRING as a plain array. decode reads elements until the length
 * bounded by its Asn1BerDecodeContext is consumed, then replaces the array as a whole. encode
 * walks the array from last to first and then writes the SEQUENCE tag and total length when
 * explicit, matching the tag-after-contents order used here.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class ESYASertifikaIptalTalep_kartSeriNo extends Asn1Type
{
	public Asn1OctetString elements[];

	public ESYASertifikaIptalTalep_kartSeriNo() {
		elements = null;
	}

	public ESYASertifikaIptalTalep_kartSeriNo(int nElem) {
		elements = new Asn1OctetString[nElem];
	}

	public ESYASertifikaIptalTalep_kartSeriNo(Asn1OctetString[] elements_) {
		elements = elements_;
	}

	/**
	 * Throws NullPointerException on an object built with the no-argument constructor and never
	 * decoded, since elements starts as null.
	 */
	public int getLength()
	{
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int length) throws Asn1Exception, IOException
	{
		// When explicit is set, the outer SEQUENCE tag is consumed here and its length replaces
		// the caller's. Otherwise the caller's length bounds the contents.
		if (explicit) {
			try { length = matchTag(buf, Asn1Tag.SEQUENCE); }
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}

		java.util.List list = new LinkedList();
		Asn1BerDecodeContext context;
		context = new Asn1BerDecodeContext(buf, length);

		// An empty SEQUENCE leaves the list empty, so decoding yields a zero-length array rather
		// than null.
		while (!context.expired()) {
			Asn1OctetString newElem = new Asn1OctetString();
			// Each element carries its own OCTET STRING tag, hence explicit decoding with an
			// implicit length of 0.
			newElem.decode(buf, true, 0);
			list.add(newElem);
			if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0) break;
		}

		elements = new Asn1OctetString[list.size()];
		list.toArray((Object[])elements);
	}

	public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
	{
		int bytesEncoded = 0;
		for (int i = elements.length-1; i >= 0; i--) {
			bytesEncoded += elements[i].encode(buf, true);
			if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0) break;
		}

		// At this point bytesEncoded equals the contents length, which is exactly the length
		// written into the SEQUENCE header.
		if (explicit) bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);

		return bytesEncoded;
	}

	private static final long serialVersionUID = 55L;
	static {
		setKey(KeyConstants.KeyMaterial);
	}

	public void print(PrintStream _out, String _varName, int _level)
	{
		if (elements != null) {
			for (int i = 0;i < elements.length;++i) {
				String iElem = _varName + "[" + i + "]";
				elements[i].print(_out, iElem, _level);
				if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0) break;
			}
		}
	}

}
