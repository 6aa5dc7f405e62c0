/*
 * Decodes a three-part monetary value from a SEQUENCE: currency, amount and a power-of-ten
 * exponent, read in that order. A currency given as an integer is kept twice: as a string copy for
 * display, and as the original integer so that encodeDER can re-emit the integer form. toString
 * combines amount and exponent into a plain decimal followed by the currency.
 */
package tr.com.cs.signer.cert.ext;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_INTEGER;
import tr.com.cs.signer.der.T_STRING;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

/**
 * MonetaryValue ::= SEQUENCE {
 *   currency 	ISO4217CurrencyCode, 
 *   amount          INTEGER,
 *   exponent        INTEGER } -- value = amount * 10 ^ exponent
 * 
 * ISO4217CurrencyCode ::= CHOICE { 
 *    alphabetic             PrintableString (SIZE 3),      -- Recommended
 *    numeric                INTEGER (1..999) } 
 *    -- Alphabetic or numeric currency code as defined in ISO 4217
 *    -- It is recommended that the Alphabetic form is used
 */
public class C_MonetaryValue extends C_DEREncodable {
	T_STRING currency;
	/**
	 * Non-null only when the currency arrived as an integer; encodeDER uses it to pick which form
	 * to write.
	 */
	private T_INTEGER numericCurrency;
	T_INTEGER amount;
	T_INTEGER exponent;

	public C_MonetaryValue(C_DERObject derObject) throws Exception {
		C_Logger.doAssert(derObject.getTagno() == 16);
		Iterator<C_DERObject> it = derObject.getChildrenIt();

		// currency
		C_DEREncodable currencyDER = it.next().getValue();
		if (currencyDER instanceof T_INTEGER){
			currency = new T_STRING(currencyDER.toString());
			numericCurrency = (T_INTEGER) currencyDER;
		}
		else {
			currency = (T_STRING) currencyDER;
		}
		
		// amount
		amount = (T_INTEGER) it.next().getValue();			
		
		// exponent
		exponent = (T_INTEGER) it.next().getValue();			

		// Checks that exactly three children were present.
		C_Logger.doAssert(!it.hasNext());
	}

	public byte[] encodeDER() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(numericCurrency != null ? numericCurrency.encodeDER() : currency.encodeDER());
		baos.write(amount.encodeDER());
		baos.write(exponent.encodeDER());
		return TagWithSEQUENCE(baos.toByteArray());
	}

	public void toXML(Node parentXML) {
		Element thisXML = createThisXML(parentXML);

		C_Util.createChild(thisXML, "Currency").setTextContent(currency.toString());
		C_Util.createChild(thisXML, "Amount").setTextContent(amount.toString());
		C_Util.createChild(thisXML, "Exponent").setTextContent(exponent.toString());
	}

	/**
	 * Both values go through intValue. For example, amount 5, exponent 3 and currency USD print as
	 * 5000USD with no separator, while amount 150 and exponent -2 print as 1.50.
	 */
	public String toString(){
		// value = amount * 10 ^ exponent
		return "Parasal Limit : "+ BigDecimal.valueOf(amount.intValue()).scaleByPowerOfTen(exponent.intValue()).toPlainString() +currency.toString();
	}
	
}
