/*
 * Builds a titled panel of key/value rows from a collection of string pairs, each key a raised
 * label and each value a read-only text area beside it, under an empty header label. A filler
 * panel at the bottom takes the spare height so the rows stay at the top.
 */
package tr.com.cs.signer.swing;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_TitledBorder;
import tr.com.cs.signer.util.C_Pair;

public class C_PnlProperties extends C_Panel implements I_Screen {

    final JTable table = new JTable();
    C_Label lblHeader = new C_Label();

    public C_PnlProperties(String headerStr, Collection<C_Pair<String, String>> values){
        super(new GridBagLayout());
        setBackground(backGround2); // title bkcolor

        C_TitledBorder title = new C_TitledBorder(headerStr);
        title.setTitleColor(Color.BLUE);
        title.setTitleFont(bigFont);
        setBorder(title);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // The header spans the whole row and stretches across it; weightx is reset right after, so
        // the rows below get no horizontal weight.
        gbc.weightx = 1.;
        add(lblHeader, gbc);
        gbc.weightx = 0.;

        for (C_Pair<String, String> pair : values) {
            // Key Part
            C_Label lblKey = new C_Label(pair.first);
            lblKey.setOpaque(true);
            lblKey.setBackground(backGround1);
            BevelBorder bevelBorder = new BevelBorder(BevelBorder.RAISED);
            lblKey.setBorder(bevelBorder);
            // RELATIVE makes the key the next-to-last cell, so the value added with REMAINDER
            // closes the same row; an empty collection yields only the header and the filler.
            gbc.gridwidth = GridBagConstraints.RELATIVE;
            gbc.anchor = GridBagConstraints.NORTH;
            add(lblKey, gbc);
            // Value Part
            JTextArea lblValue = new JTextArea(pair.second);
            lblValue.setEditable(false);
            lblValue.setLineWrap(false);
            lblValue.setOpaque(true);
            lblValue.setFont(colFont);
            lblValue.setBorder(new BevelBorder(BevelBorder.RAISED));
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            add(lblValue, gbc);
        }
        gbc.fill = GridBagConstraints.BOTH;
        // This is the only vertical weight in the layout, so the filler panel absorbs all extra
        // height.
        gbc.weighty = 1.;
        C_Panel bottomPnl = new C_Panel();
        bottomPnl.setBackground(backGround2);
        add(bottomPnl, gbc);  // for unused space at bottom
    }
}
