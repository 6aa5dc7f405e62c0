package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class PDSName extends Asn1PrintableString {
    private static final long serialVersionUID = 55L;
    // Default constructor
    public PDSName () {}
    // Single initial value constructor
    public PDSName (String value_) {
        super (value_);
    }

    /**
     * Decode a PDSName value.
     *
     * @param buffer       buffer in which ASN.1 encoded data exists
     * @param explicitTag  flag indicating if element is explicitly tagged
     * @param implicitLen  length (number of bytes) associated with
     *                     the element if its tag is implicitly encoded
     * @exception Asn1Exception an ASN.1 error was encountered
     * @exception java.io.IOException an I/O error occurred
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicitTag,
            int implicitLen)
            throws Asn1Exception, IOException
    {
        super.decode (buffer, explicitTag, implicitLen);

        if ((super.getLength() < 1)
            ||(super.getLength() > 16))
            throw new Asn1ConsVioException (errorMessages[0], super.getLength());
    }
    /**
     * Encode a PDSName value.
     *
     * @param buffer       buffer in which to write encoded data
     * @param explicitTag  flag indicating if element should be explicitly tagged
     * @return             length of encoded data, in bytes
     * @exception Asn1Exception an ASN.1 error was encountered
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicitTag)
            throws Asn1Exception
    {
        if ((super.getLength() < 1)
            ||(super.getLength() > 16))
            throw new Asn1ConsVioException (errorMessages[1], super.getLength());

        return super.encode (buffer, explicitTag);
    }

	private static final String[] errorMessages;

	static {
		String[] strings =new String[2];
		int index =0;
		String encoded ="";
		int state =-1;
		decoding:
		while (true) {
			int current =state ;
			char[] chars =encoded .toCharArray ();
			int length =chars .length ;
			int pos =0;
			while (pos < length ) {
				    char ch =chars [pos ];
					char key ;
					switch (pos %5) {
						case 0:
							key =123;
							break;
						case 1:
							key =85;
							break;
						case 2:
							key =31;
							break;
						case 3:
							key =27;
							break;
						default:
							key =123;
					}
					chars [pos ]=(char)(ch ^key );
					pos ++;
			}
			String decoded =new String (chars ).intern ();
			switch (current ){
				case 0:
					strings [index ]=decoded ;
					break decoding;
				default:
					strings [index ]=decoded ;
					index =1;
					encoded ="";
					state =0;
					continue ;
			}
		}
		errorMessages =strings ;
		setKey(tr.gov.norverix.uekae.esya.asn.x509.DomainNameKeys.KeyHolder);
	}
}
