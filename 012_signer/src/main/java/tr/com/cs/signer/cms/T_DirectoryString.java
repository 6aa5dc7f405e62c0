package tr.com.cs.signer.cms;

import tr.com.cs.signer.der.T_STRING;

/**
 * DirectoryString ::= CHOICE {
 *               teletexString           TeletexString (SIZE (1..MAX)),
 *               printableString         PrintableString (SIZE (1..MAX)),
 *               universalString         UniversalString (SIZE (1..MAX)),
 *               utf8String              UTF8String (SIZE (1..MAX)),
 *               bmpString               BMPString (SIZE (1..MAX)) }
 */
public class T_DirectoryString extends T_STRING{
	/**
	 * tagNumber selects the string choice; nothing checks that it is one of the five listed.
	 */
	public T_DirectoryString(int tagNumber, byte[] value) throws Exception{
		super(tagNumber, value);
	}
}
