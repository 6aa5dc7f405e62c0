/*
 * Single-line Swing field that shows non-editable text without a border or its own background.
 */
package tr.gov.norverix.uekae.esya.tssclient.util;

import javax.swing.JTextField;

@SuppressWarnings("serial")
class ReadOnlyTextField extends JTextField {
	public ReadOnlyTextField() {
	    setEditable(false);
	    setBorder(null);
	    setOpaque(false);
	}
}
