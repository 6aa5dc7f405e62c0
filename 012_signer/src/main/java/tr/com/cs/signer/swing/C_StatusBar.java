/*
 * Singleton status panel that shows a clock on the east side and the last operation's text on the
 * west side. getInstance lazily builds the one panel. The inner TimeLabel's timer task rewrites
 * the date and time every second. setInfo swaps in a fresh label on each call, and C_TreePanel
 * calls it with each menu action's result.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status Bar
 */
public class C_StatusBar extends JPanel {

    /**
     * The one shared panel; it stays null until the first getInstance call.
     */
    private static C_StatusBar instance;

    private TimeLabel timeLabel;
    private JPanel timePanel;

    private JPanel infoPanel;
    
    /**
     * Turkish locale, used for the calendar that the clock task reads.
     */
    public static final Locale DEFLOCALE = new Locale("tr");


// -----------------------------------------------------------------------------------------------
    
    private class TimeLabel extends JLabel {

        private Timer timer = new Timer();
        private TimerTask timertask = new TimeLabelUpdateTask();

        public TimeLabel() {
            // A delay of 0 fills the label at once, then it refreshes every 1000 ms. The pattern
            // shows only minutes, so the visible text changes once a minute.
            timer.schedule(timertask, 0, 1000); // every second
        }

        private class TimeLabelUpdateTask extends TimerTask {
            public void run() {
                // A new formatter is built on every run. The leading and trailing spaces in the
                // pattern pad the clock text.
                SimpleDateFormat formatText = new SimpleDateFormat(" dd/MM/yyyy HH:mm ");
                Calendar date = new GregorianCalendar(DEFLOCALE);
                setText(formatText.format(date.getTime()));
            }
        }

    } // class TimeLabel

// ----------------------------------------------------------------------------------------------- 

    private C_StatusBar() {

        // The constructor is private, so getInstance is the only way to create the panel.
        setLayout(new BorderLayout());

        timePanel = new JPanel(new FlowLayout());
        timeLabel = new TimeLabel();
        timePanel.add(timeLabel);

        add(timePanel, BorderLayout.EAST);

        infoPanel = new JPanel(new BorderLayout());

        add(infoPanel, BorderLayout.WEST);
    }
    
    public void setInfo(String info) {
        // Emptying the panel first keeps exactly one label; without it, every call would add
        // another label beside the old ones.
        infoPanel.removeAll();
        JLabel infoLabel = new JLabel("Son Islem : " + info + " ");
        infoPanel.add(infoLabel);
        // updateUI re-applies the look and feel, which makes the panel show the swapped-in label.
        updateUI();
    }

    public static C_StatusBar getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null)
            instance = new C_StatusBar();
        return instance;
    }

}
