package controller;

/**
 * Conversions of attribute values for display.
 */
public class Conversions
{
	/** Bytes as upper-case hex pairs separated by colons; an absent value gives "". */
	public static String asn1encoder(byte[] value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (byte b : value)
		{
			if (text.length() > 0)
			{
				text.append(':');
			}
			text.append(String.format("%02X", b & 0xff));
		}
		return text.toString();
	}
}
