/*
 * Starts a local desktop signing helper. It builds the main window, fetches the remote version
 * text and compares it with APP_VERSION. On a mismatch it warns the user, opens the download
 * address of the jar for the remote version and exits. On a match it starts the Spring
 * application, swaps the splash screen for the main window, loads the signing library licence,
 * runs SignatureConfigFiles.Init and, where the platform supports it, adds a tray icon whose menu
 * can quit the process. Closing the window and the tray exit item both ask for confirmation before
 * exiting.
 */
package cloud.evdavex.sign.localwebapi;

import cloud.evdavex.sign.localwebapi.init.SignatureConfigFiles;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Objects;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.core.io.ClassPathResource;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

@SpringBootApplication
public class Main {
    /**
     * Compared with String.equals against the untrimmed response body, so it must match character
     * for character: "v1.2.3" matches, while "v1.2.4" or "v1.2.3" followed by a newline counts as
     * a new version.
     */
    private static final String APP_VERSION = "v1.2.3";
    // the version server (setting cdn.url): version.txt and the versioned jars lie under it
    private static final String CDN_URL = System.getProperty("cdn.url", "https://cdn.signapp.example/signature-socket/");
    /**
     * Static so the anonymous close listener and the tray exit lambda can use it as the parent of
     * their confirmation dialogs.
     */
    public static JFrame mainFrame;

    public static void main(String[] args) throws IOException, URISyntaxException, ESYAException {

        mainFrame = new JFrame("signapp.example - Ortak İmza Uygulaması - " + APP_VERSION);
        mainFrame.setSize(690, 320);

        // Must be set before the first smartcard terminal lookup, because the PC/SC provider reads
        // this library path when it initialises. This path is the macOS PCSC framework, so it is
        // set on macOS only.
        if (System.getProperty("os.name").startsWith("Mac")) {
            System.setProperty("sun.security.smartcardio.library", "/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");//macpcsc
        }

        // The constructor shows the splash window at once and starts its progress timer, so it is
        // visible during the network check and Spring startup.
        SplashScreen splashScreen = new SplashScreen();
        OkHttpClient client = new OkHttpClient().newBuilder().build();
        Request request = new Request.Builder().url(CDN_URL + "version.txt")
                .method("GET", null)
                .build();
        // A blocking call on the main thread; an IOException from execute propagates out of main
        // and stops startup. A null body raises NullPointerException.
        String remoteVersion = Objects.requireNonNull(client.newCall(request).execute().body()).string();
        if (!remoteVersion.equals(APP_VERSION)) {
            // Pause only stops the progress timer, so the bar freezes while the splash window
            // stays on screen behind the dialog.
            splashScreen.Pause();
            JOptionPane.showMessageDialog(mainFrame,
                    "Uygulama sürümünün güncellenmesi gerekmektedir.\n" +
                            "Son sürümün (" + remoteVersion + ") indirilmesi için yönlendirileceksiniz.",
                    "Yeni version bulundu | " + APP_VERSION + " > " + remoteVersion,
                    JOptionPane.WARNING_MESSAGE);
            // The jar name is built from the remote text. For example, "v1.3.0" gives CDN_URL +
            // "signature-socket-api-v1.3.0.jar", which is handed to Utils.OpenWebpage before the
            // process exits.
            Utils.OpenWebpage(new URL(CDN_URL + "signature-socket-api-" + remoteVersion + ".jar").toURI());
            System.exit(0);
        } else {
            mainFrame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent windowEvent) {
                    // Only a YES answer exits. Because of DO_NOTHING_ON_CLOSE below, answering No
                    // leaves the frame open and visible.
                    if (JOptionPane.showConfirmDialog(mainFrame,
                            "Uygulama kapatıldığında imzalama aracı desteği gereken işlemleri yapamayacaksınız.\n" +
                                    "Uygulamayı kapatmak istediğinizden emin misiniz?",
                            "Uyarı", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        System.exit(0);
                    }
                }
            });
            ClassPathResource img = new ClassPathResource("static/assets/evdavex-logo.png");
            JLabel imageLabel = new JLabel(new ImageIcon(img.getURL()));
            mainFrame.add(imageLabel);
            mainFrame.setResizable(false);
            // Without this, Swing's default HIDE_ON_CLOSE would hide the frame even when the user
            // declines in the confirmation above.
            mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            mainFrame.setLocationRelativeTo(null);
            // Returns once the Spring context has started, so the splash is closed and the frame
            // is shown only after the local web API is up.
            SpringApplication.run(Main.class, args);
            splashScreen.CloseProgressPanel();
            mainFrame.setVisible(true);
            // Runs after the frame is visible. If the resource is missing, getInputStream throws
            // IOException out of main with the window already open.
            LicenseUtil.setLicenseXml(new ClassPathResource("static/lisans.xml").getInputStream());
            SignatureConfigFiles.Init();

            //eğer sistem tepside uygulama başlatmayı desteklemiyorsa uygulamayı ön yüzde başlatır.
            if (!SystemTray.isSupported()) {
                // The frame was already made visible above, so here this call only repeats that.
                mainFrame.setVisible(true);
            } else {
                //Tepsi uygulaması
                final PopupMenu popup = new PopupMenu();
                // Toolkit.getImage loads lazily, so a bad icon URL does not throw here.
                Image img2 = Toolkit.getDefaultToolkit().getImage(new ClassPathResource("static/assets/icon.png").getURL());
                final TrayIcon trayIcon = new TrayIcon(img2);
                final SystemTray tray = SystemTray.getSystemTray();
                MenuItem exitItem = new MenuItem("Çıkış");
                // Applies the same YES-only confirmation as the window close handler.
                exitItem.addActionListener((ActionEvent e) -> {
                    if (JOptionPane.showConfirmDialog(mainFrame,
                            "Uygulamayı kapatıldığında imzalama aracı desteği gereken işlemleri yapamayacaksınız.\n" +
                                    "Uygulamayı kapatmak istediğinizden emin misiniz?",
                            "Uyarı", JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                        System.exit(0);
                    }
                });
                popup.add(exitItem);

                trayIcon.setToolTip("signapp.example - Ortak İmza Uygulaması | Çalışıyor");
                trayIcon.setPopupMenu(popup);
                // A failed tray add is only printed to stdout. The app keeps running with the
                // frame as its only UI.
                try {
                    tray.add(trayIcon);
                } catch (AWTException e) {
                    System.out.println("TrayIcon could not be added.");
                }
            }
        }
    }
}
