/*
 * Appends log messages to a read-only styled text pane in a scroll pane: INFO as plain black text,
 * ERROR as bold red. The panel keeps the end offset itself in position, so addLog and clearLog
 * must keep it equal to the document length.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.FileWriter;
import java.io.Writer;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.util.C_Logger;

public class C_LogPanel extends C_Panel implements I_Screen {

    class C_TextPane extends JTextPane {

        boolean lineWrap = false;

        public void setLineWrap(boolean b){lineWrap = b;}
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return false;
        }
    }

    C_TextPane textPane = new C_TextPane();
    /**
     * Offset where the next message is inserted; equals the document length as long as only addLog
     * and clearLog change the text.
     */
    int position = 0;

    Style info, error;

    public C_LogPanel(){
        super(new BorderLayout());

            textPane.setEditable(false);
            add(new JScrollPane(textPane),BorderLayout.CENTER);
            textPane.setBackground(Color.WHITE);

            createStyles();
    }

    public C_TextPane getTextPane(){
        return textPane;
    }

    /**
     * Registers two named styles on the pane's own document, with no parent style; addLog picks
     * one per message.
     */
    void createStyles(){
        StyledDocument doc = (StyledDocument) textPane.getDocument();
        // info
        info = doc.addStyle("info", null);
        StyleConstants.setForeground(info, Color.BLACK);
        StyleConstants.setFontFamily(info, "Plain");
        StyleConstants.setFontSize(info, 12);
        // error
        error = doc.addStyle("error", null);
        StyleConstants.setForeground(error, Color.RED);
        StyleConstants.setFontFamily(error, "Plain");
        StyleConstants.setFontSize(error, 12);
        StyleConstants.setBold(error, true);
    }

    public void addLog(Object logObj, C_Logger.type typ){
        try{
            Style style = null;
            // A type matching neither case leaves style null, and the text is inserted with no
            // attributes.
            switch (typ){
                case INFO :{
                    style = info;
                    break;}
                case ERROR :{
                    style = error;
                    break;}
            }
            String string = logObj.toString();
            textPane.getDocument().insertString(position, string, style);
            // Example: with position 10, appending "ok\n" inserts at 10 and moves position and the
            // caret to 13, which scrolls the view to the newest line.
            position += string.length();
            textPane.setCaretPosition(position);
        }catch(BadLocationException e) { e.printStackTrace(); }
    }

    public void saveLog(String fileName) {
    	try
		{
			Writer out = new FileWriter( fileName );	
			out.write(textPane.getText());
			out.close();
		}
		catch(Exception e)
		{
			C_Logger.error(C_Logger.getMessage(e));
		}
	}

    public String getLogText() { return textPane.getText(); }
    
    public void clearLog() {
			textPane.setText("");
			// The reset is required: the next insert at the old offset would lie past the end of
			// the empty document and throw BadLocationException.
			position = 0;
	}

}
