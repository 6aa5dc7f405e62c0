/*
 * Holds a SEQUENCE OF OCTET STRING as a public array and converts it to and from BER. decode
 * gathers elements into a list until the sequence length is used up, then replaces elements with
 * an array of exactly that size. encode writes the elements from last to first and then, when
 * explicit, adds the SEQUENCE tag with the summed length. print writes each element under an
 * indexed name.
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
	private static final long serialVersionUID = 55L ;

    static
    {setKey(KeyConstants.KeyHolder);
    }
	public Asn1OctetString[] elements;

	/**
	 * Leaves elements null; getLength and encode dereference it, so assign elements or decode
	 * before calling them.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo ()
	{
		elements = null;
	}

	/**
	 * Every slot starts null and must be filled before encode.
	 */
	public ESYASertifikaIptalTalep_kartSeriNo (int numElements)
	{
		elements = new Asn1OctetString [numElements];
	}

	public ESYASertifikaIptalTalep_kartSeriNo (Asn1OctetString[] elements_)
	{
		elements = elements_;
	}

	public int getLength ()
	{
		return elements.length;
	}

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
	  int _tlvByteCount) throws Asn1Exception, IOException
	{
		boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
		int _seqLen;
        java.util.List listElements  = null;


		// With _explicit the outer SEQUENCE tag is matched and its length used; otherwise the
		// caller has already read the tag and passes the content length.
		_seqLen = (_explicit) ?
		  matchTag (_buf, Asn1Tag.SEQUENCE) : _tlvByteCount;

		listElements = new LinkedList ();
		// The context counts bytes consumed against _seqLen, so expired() stops the loop at the
		// sequence boundary; an empty sequence yields a zero-length array.
		Asn1BerDecodeContext _seqContext = new Asn1BerDecodeContext (_buf,
		  _seqLen);

		// Decode each element of the sequence
		while (!_seqContext.expired ()) {
		  Asn1OctetString elem = new Asn1OctetString ();
		  // Each element carries its own OCTET STRING tag, so it is decoded explicitly and its
		  // length comes from that tag rather than from the 0 passed here.
		  elem.decode (_buf, true, 0);
		  listElements.add (elem);

		  if (skipChecks)
		    break;
		}

		// Now convert list of elements into an array of elements
		elements = new Asn1OctetString [listElements.size ()];
		// toArray fills the pre-sized array in list order, which keeps the order the elements had
		// on the wire.
		listElements.toArray (elements);


	}

	public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
	  throws Asn1Exception
	{
		boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
		int _len = 0;

		for (int i = elements.length - 1; i >= 0; i--) {
		    _len += elements[i].encode (_buf, true);
		    if (skipChecks)
		        break;
		}


		if (_explicit) {
			// The header length is the sum of bytes the elements wrote; for example two 4-byte
			// TLVs give 8, and the header is encoded for length 8.
			_len += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, _len);
		}

		return _len;
	}

	public void print (PrintStream _out, String _varName, int _level)
	{
	   boolean skipChecks = ESYAYeniSertifikaDurumu_durum.skipChecks;
	   // A null array prints nothing instead of failing.
	   if (elements != null) {
		  for (int i = 0; i < elements.length; i++)
		  {
			  String elemName = _varName + "[" + i + "]";
			  elements[i].print (_out, elemName, _level);
			  if (skipChecks)
				  break;
		  }
	   }
	}
}
