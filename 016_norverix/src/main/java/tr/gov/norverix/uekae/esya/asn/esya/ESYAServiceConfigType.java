/*
 * Models a BER SEQUENCE with one required ENUMERATED field, configType. decode matches the outer
 * SEQUENCE tag when explicit, resets the field through init, reads the element with universal tag
 * 10, and rejects a second such element as out of order. encode writes the field and then the
 * SEQUENCE header, throwing Asn1MissingRequiredException when configType is null. print lists the
 * field one level deeper, between a header line and a closing line.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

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

public class ESYAServiceConfigType extends Asn1Type
{
	public ESYAServiceConfigType_configType configType = null;

	/**
	 * The no-argument form leaves configType null, so the field must be set or decoded before
	 * encode can succeed.
	 */
	public ESYAServiceConfigType() {
		init();
	}

	public ESYAServiceConfigType(ESYAServiceConfigType_configType configType_) {
		configType = configType_;
	}

	public void init() {
		configType = null;
	}

	public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int length)
	throws Asn1Exception, IOException {
		Asn1Tag tag;
		Asn1BerDecodeContext context;

		if (explicit) {
			try {
				length = matchTag(buf, Asn1Tag.SEQUENCE);
			}
			catch (Asn1Exception _ex) {
				throw _ex;
			}
		}

		// Resetting before reading stops a reused object from keeping a value from an earlier
		// decode.
		init();

		context = new Asn1BerDecodeContext(buf,length);

		IntHolder lengthHolder = new IntHolder();
		// Class 0, primitive form and number 10 form the universal ENUMERATED tag. The matched
		// element's length lands in lengthHolder and bounds the value read next.
		if (context.matchElemTag((short)0x00,(short)0x00,(int)0x0a,lengthHolder,false)){
			int enumValue = buf.decodeEnumValue(ESYAServiceConfigType_configType.TAG, true,lengthHolder.value);
			try{
			  configType = ESYAServiceConfigType_configType.valueOf(enumValue);
			  if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0)
				  throw new Asn1MissingRequiredException(buf, texts[3]);
			}
			catch(Asn1Exception _ex){throw _ex;}
		}
		else 
			throw new Asn1MissingRequiredException(buf, texts[3]);

		// Trailing content is tolerated unless the next tag is another ENUMERATED, which would
		// mean a repeated configType.
		if (!context.expired()) {
			tag = buf.peekTag();
			if(tag.equals((short)0x00,(short)0x00,(int)0x0a)){
				try{throw new Asn1SeqOrderException();}
				catch(Asn1Exception _ex){throw _ex;}
			}
		}
	}
public int encode(Asn1BerEncodeBuffer buf, boolean explicit) throws Asn1Exception
	{
				int bytesEncoded = 0;
			// Only a present configType is written, and passing true makes it include its own tag.
			if (configType != null) {
				bytesEncoded += configType.encode(buf,true);
				if (ESYAYeniSertifikaDurumu_durum.checkFlag != 0)
					throw new Asn1MissingRequiredException(texts[0]);
			}
			else
				throw new Asn1MissingRequiredException(texts[0]);
		if (explicit) bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
		return bytesEncoded;

	}

	private static final long serialVersionUID = 55L;
	private static final String[] texts = new String[4];
	static {
		// Strings are stored XOR-masked with a repeating five-value key
		String[] masked = { "", "", "", "" };
		for (int i = 0; i < texts.length; ++i) {
			char[] cs = masked[i].toCharArray();
			for (int j = 0; j < cs.length; ++j) {
				int x;
				switch (j % 5) {
					case 0: x = 82; break;
					case 1: x = 122; break;
					case 2: x = 33; break;
					case 3: x = 10; break;
					default: x = 105; break;
				}
				cs[j] = (char) (cs[j] ^ x);
			}
			texts[i] = new String(cs).intern();
		}
		setKey(KeyConstants.KeyMaterial);
	}

	/**
	 * The try block only rethrows Asn1MissingRequiredException unchanged. The closing indent and
	 * blank line are printed after the field.
	 */
	public void print(PrintStream _out, String _varName, int _level) {
      try{
      indent(_out, _level);
      _out.println(_varName + texts[2]);
		if (configType != null) {
			configType.print(_out, texts[1], _level + 1);
		    }
	    }
	    catch(Asn1MissingRequiredException _ex){throw _ex;}
      indent(_out, _level);
      _out.println("");
	}
}
