/*
 * Wraps an X.509 Extension (identifier, critical flag and value octet string) built from DER
 * bytes, from an existing object, or from an identifier plus a value that is DER-encoded into the
 * octet string. The getters read straight from the wrapped object. A static string array, reached
 * through setCache and getCache, is shared with other classes; EFreshestCRL reads it while
 * building its names.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.solnero.asn1j.runtime.Asn1DerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1DerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1Type;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

public class EExtension extends BaseASNWrapper<Extension> {

	private final static String errorPrefix;
    static {
        {
            if (getCache() != null) {
                setCache(new String[1]);
            }
            // decodes the message prefix used when encoding an extension value fails
            char[] chars = "".toCharArray();
            int index = 0;
            for (;index < chars.length;) {
                chars[index] ^= 99 ^ (index % 7 != 0 ?index % 7 != 1 ?index % 7 != 2 ?index % 7 != 3 ?index % 7 != 4 ?index % 7 != 5 ?47 :98 :39 :12 :86 :69 :95);
                ++index;
            }
            errorPrefix = new String(chars).intern();
        }
    }
	
	private static String[] cache;

	public EExtension(byte[] aBytes) throws ESYAException {
		super(aBytes, new Extension());
	}

	public EExtension(Extension aObject) {
		super(aObject);
	}
	
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, BaseASNWrapper aValue) throws ESYAException 
	{
		// The value wrapper's own encoding becomes extnValue unchanged, so the caller must pass a
		// fully built wrapper.
		super(new Extension(aExtID.value, aCritic, aValue.getEncoded()));
	}
	
	public EExtension(Asn1ObjectIdentifier aExtID, boolean aCritic, Asn1Type aValue) throws ESYAException 
	{
		// The extension starts with no value and gets one at the end of this constructor; if
		// encoding throws, an ESYAException carries the prefix with the identifier appended and
		// keeps the original exception as its cause.
		super(new Extension(aExtID.value, aCritic, null));
		Asn1DerEncodeBuffer encBuf = new Asn1DerEncodeBuffer();
		try {
			aValue.encode(encBuf);
		}
		catch (Exception ex) {
			throw new ESYAException(errorPrefix + aExtID, ex);
		}
		
		// The DER bytes produced by encoding aValue become the octet string content.
		mObject.extnValue = new Asn1OctetString(encBuf.getMsgCopy());
	}

	public Asn1ObjectIdentifier getIdentifier() {
		return mObject.extnID;
	}

	public byte[] getValue() {
		// Returns the array held by the wrapped object, so changes to it change this extension.
		return mObject.extnValue.value;
	}



    public Asn1DerDecodeBuffer getValueAsDecodeBuffer() {
		// A new buffer is made on each call, so every caller reads the value from its first byte.
		return new Asn1DerDecodeBuffer(mObject.extnValue.value);
	}

	public boolean isCritical() {
		return mObject.critical.value;
	}

    public static void setCache(String[] cache) {
        EExtension.cache = cache;
    }

    public static String[] getCache() {
        return cache;
    }
}
