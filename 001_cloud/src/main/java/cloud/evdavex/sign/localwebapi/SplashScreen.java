package cloud.evdavex.sign.localwebapi;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;

class SplashScreen extends JWindow {

    /**
     * These fields are static, so a second splash shares the bar, the timer and the count left by
     * the first.
     */
    static JProgressBar progressBar = new JProgressBar();
    static int count = 1; //used in calculating the progress for the bar
    static int TIMER_PAUSE = 25; //the time used in for the progress bar timer
    static int PROGRESSBAR_MAX = 100; //max progress in the progress bar
    static Timer progressBarTimer; //the timer that is firing as long as progress bar value is < PROGRESSBAR_MAX

    /**
     * 25 ms ticks over 100 steps fill the bar in about 2.5 s. The timer then stops, with count
     * left at 101.
     */
    ActionListener al = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent evt) {
            //reaction to the event of progressBarTimer firing
            //set the progressBar to the current count
            progressBar.setValue(count);
            //stop the timer if progress bar has reached its max

            if (PROGRESSBAR_MAX == count) {
                progressBarTimer.stop();
            }
            //increase the progress
            count++;

        }
    };

    //constructor method
    public SplashScreen() {
        //initiate a Container
        Container container = getContentPane();

        //------create the splash panel
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder());
        container.add(panel, BorderLayout.CENTER);

        //------add text to the panel
        JLabel label = new JLabel("Lütfen bekleyiniz, uygulama hazırlanıyor!");
        label.setFont(new Font("Verdana", Font.BOLD, 14));
        panel.add(label);

        //-----add progress bar to the container
        progressBar.setMaximum(PROGRESSBAR_MAX);
        // Placed under the label panel.
        container.add(progressBar, BorderLayout.SOUTH);

        pack();
        //using the center of the screen as reference create the splash screen in the center of the screen
        setLocationRelativeTo(null);
        setVisible(true);

        //run the progress bar
        startProgressBar();

    }

    private void startProgressBar() {
        progressBarTimer = new Timer(TIMER_PAUSE, al);
        progressBarTimer.start();
    }

    /**
     * Only hides the window. If the bar is not full yet, the timer keeps ticking until it reaches
     * 100.
     */
    public void CloseProgressPanel() {
        setVisible(false);
    }

    /**
     * Stops the progress but leaves the window visible.
     */
    public void Pause() {
        progressBarTimer.stop();
    }
}
