/*
 * Decodes the KeyUsage extension's bit string and reports which of the nine named usages are set,
 * either as flags in bit order or as the names of the set bits.
 */
package tr.com.cs.signer.cert.ext;

import java.util.Collection;
import java.util.LinkedList;

import org.w3c.dom.Node;

import tr.com.cs.signer.der.C_DERObject;
import tr.com.cs.signer.der.T_BITSTRING;

/**
 * KeyUsage ::= BIT STRING { digitalSignature (0), nonRepudiation (1), keyEncipherment (2),
 * dataEncipherment (3), keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7),
 * decipherOnly (8) }
 */
public class T_KeyUsage extends T_Extension {

	/**
	 * Index i is bit number i of the KeyUsage BIT STRING, so this order must match the bit
	 * numbers.
	 */
	static final String[] usageNames = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
			"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };

	T_BITSTRING usage;

	public T_KeyUsage(C_DERObject d) throws Exception {
		super(d);
	}

	@Override
	public void decodeValue(C_DERObject d) throws Exception {
		usage = (T_BITSTRING) d.getValue();
	}

	/** one flag per named bit, in the order above */
	public boolean[] usageValues() {
		boolean[] values = new boolean[usageNames.length];
		for (int i = 0; i < values.length; i++)
			values[i] = usage.isSet(i);
		return values;
	}

	@Override
	public void valueToXML(Node parentXML) {
		// Names are joined with commas, giving empty text when no bit is set.
		parentXML.setTextContent(String.join(",", getValues()));
	}

	@Override
	public Collection<String> getValues() {
		Collection<String> values = new LinkedList<String>();
		boolean[] flags = usageValues();
		for (int i = 0; i < flags.length; i++)
			if (flags[i])
				values.add(usageNames[i]);
		return values;
	}
}
