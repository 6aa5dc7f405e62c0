/*
 * About panel: an inner panel with an etched border holds a logo image, loaded from the classpath
 * root, at the top and a centred HTML label with contact details below. The whole panel goes into
 * this panel's default layout. Everything is built once in the constructor and kept in no fields.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Hakkinda arayuzu
 *  
 */

public class C_TabAbout extends JPanel {
    
    /**
     * Constructor
     */
	public C_TabAbout() {

        // aciklama paneli olusturuluyor
	    JPanel internPanel = new JPanel(new BorderLayout());
        // The etched border frames the logo and the text as one block.
        internPanel.setBorder(new EtchedBorder());
	
        // logo ekleniyor
        internPanel.add(new JLabel(new ImageIcon(C_TabAbout.class
				.getResource("/cyberSoft.JPG")), SwingConstants.CENTER), BorderLayout.NORTH);

        // Starting the string with <HTML> makes JLabel render it as HTML, so the <p>, <center> and
        // <table> tags lay out the separate lines.
        String explanation = "<HTML>";
        explanation += "<p><b>Deniz YAZAR</b>";
        explanation += "<p><b>deniz.yazar@company.example</b>";
        explanation += "<p>";
        explanation += "<center><b>Ornek Yazilim Ltd. \u015eti. </b></center>";
        explanation += "<center><table>";
        explanation += "<tr><td>Sehir :</td><td></td></tr>";
        explanation += "<tr><td></td>Ornek Mahallesi<td></td></tr>";
        explanation += "<tr><td></td>Deneme Sokak 1. Kat<td></td></tr>";
        explanation += "<tr><td></td>No: 1 00000<td></td></tr>";
        explanation += "<tr><td></td>Ornek / Sehir<td></td></tr>";
        explanation += "<tr><td></td>Tel : +90 000 000 00 00<td></td></tr>";
        explanation += "</table>";
        explanation += "</HTML>";

        // Added with no constraint, the label lands in BorderLayout.CENTER, directly under the
        // logo in NORTH.
        JLabel copyRight = new JLabel(explanation,SwingConstants.CENTER);

        // aciklama, panele ekleniyor
        internPanel.add(copyRight);

        // panel ekleniyor
        add(internPanel);

	}

}
