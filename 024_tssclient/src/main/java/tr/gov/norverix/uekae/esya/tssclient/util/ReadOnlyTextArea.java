/*
 * Swing text area that shows wrapped, non-editable text without a border or its own background.
 */
package tr.gov.norverix.uekae.esya.tssclient.util;

import javax.swing.JTextArea;

@SuppressWarnings("serial")
class ReadOnlyTextArea extends JTextArea {
	public ReadOnlyTextArea() {
		setLineWrap(true);
		setEditable(false);
		setBorder(null);
		setOpaque(false);
	}
}
