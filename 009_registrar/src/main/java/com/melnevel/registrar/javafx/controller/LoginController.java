/*
 * Runs the whole desktop window from one JavaFX controller: login, the additional-data form, the
 * main action tiles, the prescription screens and every alert. Sign-in first resolves the
 * authentication type for the typed email on a background Task. It then runs either a desktop
 * OAuth login on another thread or a password login on the FX thread, and both end in
 * afterSuccessfulLogin, which opens the additional-data page or proceedToMainPage. The main page
 * runs a signature test, or starts a USB monitor whose callback re-enters handleTestSignResult,
 * and a success can open the websocket through websocketAndMinimizeConnect. State is shared
 * through the UserConfiguration and PasswordsCache singletons and flags on this instance, and
 * handleChangeUser re-runs initialize(), so listeners are registered only once.
 */
package com.melnevel.registrar.javafx.controller;

import com.github.plushaze.traynotification.notification.Notifications;
import com.github.plushaze.traynotification.notification.TrayNotification;
import com.melnevel.gipsy.medula.EreceteBilgisi;
import com.melnevel.gipsy.medula.dto.AbstractPerSignRequest;
import com.melnevel.gipsy.medula.dto.EreceteBilgisiWrapper;
import com.melnevel.gipsy.medula.dto.PerSignAction;
import com.melnevel.gipsy.medula.dto.SimplifiedPerSignVersion;
import com.melnevel.gipsy.medula.dto.StateWebSocketRequest;
import com.melnevel.gipsy.medula.dto.UserUpdateResult;
import com.melnevel.gipsy.rest.dto.AuthDto;
import com.melnevel.registrar.PasswordsCache;
import com.melnevel.registrar.javafx.AlertListenerService;
import com.melnevel.registrar.javafx.MaterialDialog;
import com.melnevel.registrar.service.AuthorizationException;
import com.melnevel.registrar.service.EncryptionService;
import com.melnevel.registrar.service.GipsyIntegrationService;
import com.melnevel.registrar.service.MedulaException;
import com.melnevel.registrar.service.MedulaPasswordException;
import com.melnevel.registrar.service.NetworkException;
import com.melnevel.registrar.service.PersistenceService;
import com.melnevel.registrar.service.ReferenceDataService;
import com.melnevel.registrar.service.RegistrarException;
import com.melnevel.registrar.service.ServerSideException;
import com.melnevel.registrar.service.SettingsService;
import com.melnevel.registrar.service.UserConfiguration;
import com.melnevel.registrar.service.assertion.AssertionServiceOrchestrator;
import com.melnevel.registrar.service.assertion.TestSignResult;
import com.melnevel.registrar.signature.SignService;
import com.melnevel.registrar.signature.SignatureException;
import com.melnevel.registrar.utils.PropertiesUtils;
import com.melnevel.security.model.AuthenticationType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.ServerException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;
import java.util.stream.Stream;

import javafx.animation.Animation;
import javafx.animation.FadeTransition;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.PauseTransition;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaView;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.xml.bind.DatatypeConverter;

import jfxtras.scene.layout.GridPane;

import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.common.util.StringUtils;
import org.joda.time.DateTime;
import org.kordamp.ikonli.javafx.FontIcon;
import org.slf4j.LoggerFactory;

/**
 * showAlert is the AlertListenerService method; the FXML fields below are injected before
 * initialize() runs.
 */
public class LoginController implements AlertListenerService {

    /**
     * Shown by initialize() when isPathChanged() reports that the working directory differs from
     * the stored installation path.
     */
    public static final String PATH_CHANGED_ALERT_MESSAGE =
            "PerSign uygulamasının bilgisayarınızdaki yeri değişmiş. "
                    + "Sistemin kullanılabilmesi lütfen uygulamayı kapatarak yönetici yetkileri ile yeniden çalıştırınız";

    /**
     * Shown by openAdminPrivelegesMessage(), which also hides the dismiss button so this alert
     * cannot be closed.
     */
    public static final String ADMIN_PRIVILEGES_ALERT_MESSAGE =
            "Sistemin kullanılabilmesi için yönetici yetkileri gerekmektedir. "
                    + "Lütfen aşağıdaki videoyu izledikten sonra uygulamayı kapatarak "
                    + "yönetici yetkileri ile yeniden çalıştırınız";

    /**
     * Character cap that getSafeAlertText applies before display; setAdaptiveAlertText also uses
     * it as the limit above which the smallest font is chosen.
     */
    private static final int MAX_ALERT_TEXT_LENGTH = 1400;

    /**
     * Line cap for alert text: getSafeAlertText keeps only this many lines, and
     * setAdaptiveAlertText allows up to this plus 10 lines before dropping to 11pt.
     */
    private static final int MAX_ALERT_VISIBLE_LINES = 12;

    /**
     * Static flag read by initialize() and isPathChanged(). When it is true, initialize() connects
     * the websocket after a passed test sign or restores the window otherwise, and the path check
     * is skipped.
     */
    public static boolean fromUrl = false;

    /**
     * Time of the last passing version check; isVersionOk() skips the server call while this is
     * less than an hour old.
     */
    Date latestOkVersionDate;

    /**
     * Last observed websocket liveness. getMainActions, the connect runnable and the delayed
     * recheck refresh it from isWebSocketConnectionAlive(), and a successful test sign uses it to
     * avoid reconnecting.
     */
    private boolean websocketConnectedFromUrl = false;

    /**
     * Overlap guard for websocketAndMinimizeConnect: it is set before connecting and cleared in
     * that runnable's finally block. It is volatile, so a write on one thread is seen by reads on
     * any other.
     */
    private volatile boolean websocketConnectionInProgress = false;

    /**
     * Help-message bundle shared by all instances and reloaded by each constructor call; getString
     * throws MissingResourceException for a key the bundle lacks.
     */
    private static ResourceBundle messages;

    @FXML
    private ResourceBundle resources;

    @FXML
    private URL location;

    @FXML
    private AnchorPane rootPane;

    @FXML
    private Button backToLogin;

    @FXML
    private ScrollPane manualPrescriptionScrollPane;

    @FXML
    private Parent embeddedManualPrescriptionPane;

    @FXML
    private ManualPrescriptionController manualPrescriptionController;

    @FXML
    private FooterController footerController;

    @FXML
    private AnchorPane loginBox;

    @FXML
    private VBox alertBox;

    @FXML
    private AnchorPane overlay;

    @FXML
    private Text alertTextArea;

    @FXML
    private Text version;

    @FXML
    private FontIcon alertboxIcon;

    @FXML
    private ImageView privilegesVideoPlayButton;

    @FXML
    private AnchorPane additionalInfoBox;

    @FXML
    private HBox actionBar;

    @FXML
    private HBox privilegesActionBar;

    @FXML
    private Text usernameSurname;

    /**
     * Container of the main action grid. proceedToMainPage removes the old instance from rootPane
     * and builds a new VBox each time, so this stays null until the first main page.
     */
    Pane mainPane;

    /**
     * Holds the session value returned by the most recent login call: password, OAuth or the
     * websocket relogin.
     */
    private String cookie;

    @FXML
    private Text faultyAdditionalPropsAlertText;

    @FXML
    private FontIcon passwordVisibilityIcon;

    @FXML
    private FontIcon medulaPasswordVisibilityIcon;

    @FXML
    private TextField usernameField;

    @FXML
    private PasswordField passwordField;

    /**
     * Plain-text twin of passwordField. Only one field of the pair is visible at a time, and
     * listeners in initialize() copy text from the visible one into the hidden one.
     */
    @FXML
    private TextField passwordFieldVisible;

    /**
     * Null-checked wherever it is used, as are togglePasswordVisibility and oauthSignInButton, so
     * the login mode switches work even when these nodes are absent.
     */
    @FXML
    private Pane passwordFieldsPane;

    @FXML
    private CheckBox rememberMe;

    @FXML
    private Button signInButton;

    @FXML
    private Button oauthSignInButton;

    @FXML
    private Button forgotPasswordButton;

    @FXML
    private Button changeUrlButton;

    @FXML
    private TextField serverUrl;

    @FXML
    private Button errorDetailsButton;

    @FXML
    private Button hideAlert;

    @FXML
    private Button saveButton;

    @FXML
    private Button renewButton;

    @FXML
    private Button goToMainActionsButton;

    @FXML
    private Button changeUser;

    @FXML
    private Button closeApplication;

    @FXML
    private Button togglePasswordVisibility;

    @FXML
    private Button toggleMedulaPasswordVisibility;

    @FXML
    private Button saveAdditionalProperties;

    @FXML
    private PasswordField pinCode;

    @FXML
    private TextField tckimlikField;

    @FXML
    private PasswordField medulaPassword;

    /**
     * Plain-text twin of medulaPassword, kept in sync by the same mirror listeners as the login
     * password pair.
     */
    @FXML
    private TextField medulaPasswordVisible;

    /**
     * Exception behind the current error alert. showError sets it, showAlert clears it, and
     * showErrorDetails reads it to build the details dialog.
     */
    private Exception currentException;

    /**
     * Offline table currently shown, or null. It is removed from rootPane before a replacement is
     * added, and also by initialize() and handleGoToMainActions.
     */
    private OfflinePerfektivePrescriptionTable offlinePrescriptionsTable;

    /**
     * Manual prescription table currently shown, or null; it is managed the same way as the
     * offline table.
     */
    private ManualPrescriptionTable manualPrescriptionsTable;

    /**
     * Time of the last successful test sign; within five minutes of it,
     * performTestSignAndHandleResult returns a cached result instead of signing again.
     */
    DateTime latestTestSign;

    /**
     * Outcome of the most recent test sign; it gates the automatic websocket connection in
     * getMainActions and initialize().
     */
    private boolean testSignSuccessful = false;

    /**
     * Authentication type found by lookupAuthForEmail for lastLookedUpEmail. Any change to the
     * username text clears it, so a sign-in after editing the email starts a new lookup.
     */
    private AuthDto resolvedAuthDto;

    private String lastLookedUpEmail;

    /**
     * True while a lookup Task is running; it blocks a second lookup started by focus loss or the
     * sign-in button.
     */
    private boolean authLookupInProgress;

    /**
     * Set at the end of the first initialize(). Because handleChangeUser calls initialize() again,
     * this flag keeps the property listeners and the Escape filter from being added twice.
     */
    private boolean listenersRegistered;

    /**
     * Loads help-messages from the classpath for the default locale; if the bundle is missing,
     * construction fails with MissingResourceException.
     */
    public LoginController() {
        messages = ResourceBundle.getBundle("help-messages");
    }

    /**
     * Shows the server URL field, which initialize() hides when a default server is saved, and
     * focuses it for editing.
     */
    @FXML
    void changeUrlAction(ActionEvent event) {
        serverUrl.setVisible(true);
        serverUrl.requestFocus();
    }

    /**
     * Swaps which login password field is shown, copying the current text first so nothing typed
     * is lost; the icon reads mdi-eye while the plain-text field is visible.
     */
    @FXML
    private void togglePasswordVisibility() {
        try {
            boolean passwordIsVisible = passwordFieldVisible.isVisible();

            if (passwordIsVisible) {
                passwordField.setText(passwordFieldVisible.getText());
                passwordFieldVisible.setVisible(false);
                passwordField.setVisible(true);
                passwordVisibilityIcon.setIconLiteral("mdi-eye-off");
            } else {
                passwordFieldVisible.setText(passwordField.getText());
                passwordField.setVisible(false);
                passwordFieldVisible.setVisible(true);
                passwordVisibilityIcon.setIconLiteral("mdi-eye");
            }

        } catch (Exception e) {
            System.err.println("Error toggling login password visibility: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same swap for the Medula password pair; handleSaveAdditionalProperties calls it after a
     * failed update so the entered password shows in plain text.
     */
    @FXML
    private void toggleMedulaPasswordVisibility() {
        try {
            boolean passwordIsVisible = medulaPasswordVisible.isVisible();

            if (passwordIsVisible) {
                medulaPassword.setText(medulaPasswordVisible.getText());
                medulaPasswordVisible.setVisible(false);
                medulaPassword.setVisible(true);
                medulaPasswordVisibilityIcon.setIconLiteral("mdi-eye-off");
            } else {
                medulaPasswordVisible.setText(medulaPassword.getText());
                medulaPassword.setVisible(false);
                medulaPasswordVisible.setVisible(true);
                medulaPasswordVisibilityIcon.setIconLiteral("mdi-eye");
            }

        } catch (Exception e) {
            System.err.println("Error toggling password visibility: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows a reset-failure text and the server field first, then checks the username. Each later
     * showAlert replaces the alert text, so the user ends up seeing the server's reply or a
     * specific error.
     */
    @FXML
    void forgotPasswordAction(ActionEvent event) {
        showAlert(messages.getString("PASSWORD_RESET_FAIL"));
        serverUrl.setVisible(true);
        changeUrlButton.setVisible(false);
        // An empty username stops here with the user-not-found message, and no request is sent.
        if (StringUtils.isEmpty(usernameField.getText())) {
            showAlert(messages.getString("USER_NOT_FOUND_HEADER"));
        } else {

            try {
                String passwordResetMessage =
                        GipsyIntegrationService.getInstance().triggerForgotPassword(usernameField.getText(),
                                serverUrl.getText());
                // A null reply counts as failure and falls back to the bundle's
                // PASSWORD_RESET_FAIL text.
                if (passwordResetMessage != null) {
                    showAlert(passwordResetMessage);
                } else {
                    showAlert(messages.getString("PASSWORD_RESET_FAIL"));
                }

            } catch (ServerException e) {
                // A java.rmi.ServerException gets a generic reset-error text, and the exception is
                // logged.
                showAlert(messages.getString("PASSWORD_RESET_ERROR"));
                LoggerFactory.getLogger(getClass()).error("Error in password reset:", e);
            } catch (RegistrarException e) {
                showError(e.getMessage(), e);
            }
        }
    }

    /**
     * Passes saving to the manual prescription controller and sends its checked failures through
     * handleException.
     */
    @FXML
    void handleSaveAction(ActionEvent event) {
        try {
            manualPrescriptionController.savePrescriptionAction(event);
        } catch (ServerSideException | AuthorizationException | MedulaException | NetworkException e) {
            handleException(e);
        }
    }

    /**
     * Returns true without a network call when a check passed within the last hour; otherwise it
     * compares the server's latest version number with the running one. Example: a pass at 10:00
     * makes a call at 10:40 return at once, while a call at 11:05 asks the server again. If a
     * newer version exists, it shows NEW_VERSION_AVAILABLE, copies the download path to the
     * clipboard and returns false. latestOkVersionDate is left unchanged in that case, so the next
     * call checks again.
     */
    protected boolean isVersionOk() throws ServerSideException, AuthorizationException, NetworkException {
        if (latestOkVersionDate != null && latestOkVersionDate.after(new DateTime().minusHours(1).toDate())) {
            return true;
        }

        // Versions are compared as plain numbers: an equal or older server version counts as
        // current.
        SimplifiedPerSignVersion latestVersion = GipsyIntegrationService.getInstance().getPerSignVersion();
        if (latestVersion.getVersion() > GipsyIntegrationService.getInstance().getCurrentVersion()) {
            // Left alignment applies only while this alert is written and is set back to JUSTIFY
            // afterwards.
            alertTextArea.setTextAlignment(TextAlignment.LEFT);
            showAlert(messages.getString("NEW_VERSION_AVAILABLE"));

            Clipboard clipboard = Clipboard.getSystemClipboard();
            ClipboardContent content = new ClipboardContent();

            // The os.name property picks the path: any name containing Windows gets the Windows
            // path, and every other system gets the macOS path.
            if (System.getProperty("os.name").contains("Windows")) {
                content.putString(latestVersion.getWindowsPath());
            } else {
                content.putString(latestVersion.getOsxPath());
            }

            clipboard.setContent(content);
            alertTextArea.setTextAlignment(TextAlignment.JUSTIFY);
            return false;
        }

        // Only a passing check refreshes the one-hour cache.
        latestOkVersionDate = new Date();
        return true;

    }

    protected String cleanServerUrl(String url) {
        String trimmed = url.replaceFirst("^(https?://[^/]+).*", "$1");
        return trimmed;
    }

    /**
     * Sign-in button handler. The button is hidden at once and shown again on each early return or
     * failure, so it cannot be pressed twice during a synchronous password login.
     */
    @FXML
    void handleSignInAction(ActionEvent event) {
        signInButton.setVisible(false);
        // Read before validation, from whichever password field is visible at this moment.
        String perfektivePassword = getLoginPasswordText();
        try {
            if (StringUtils.isEmpty(usernameField.getText())) {
                showError(messages.getString("EMPTY_CREDENTIALS_HEADER"), null);
                signInButton.setVisible(true);
                return;
            }

            if (StringUtils.isEmpty(serverUrl.getText())) {
                showError(messages.getString("EMPTY_SERVER_URL_HEADER"), null);
                signInButton.setVisible(true);
                return;
            }

            if (!usernameField.getText().matches("([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,15})")) {
                showError(messages.getString("INVALID_EMAIL_FORMAT_HEADER"), null);
                signInButton.setVisible(true);
                return;
            }

            // Signing in with a different email than the stored one (ignoring case) discards the
            // stored configuration first.
            if (UserConfiguration.getInstance().getUserEmail() != null && !usernameField.getText()
                    .equalsIgnoreCase(UserConfiguration.getInstance().getUserEmail())) {
                UserConfiguration.reset();
            }

            String server = cleanServerUrl(serverUrl.getText());
            String email = usernameField.getText();

            // Without a resolved authentication type, the click only starts a lookup and returns.
            // The lookup callback switches the form, and the user must press sign-in again to log
            // in.
            if (resolvedAuthDto == null || resolvedAuthDto.getAuthType() == null) {
                signInButton.setVisible(true);
                lookupAuthForEmail(server, email);
                return;
            }

            // OAuth accounts never use the password: the form switches to OAuth mode and the
            // background OAuth flow starts at once.
            if (AuthenticationType.OAUTH.equals(resolvedAuthDto.getAuthType())) {
                showOauthLoginMode(resolvedAuthDto);
                handleOauthSignInAction(event);
                return;
            }

            if (StringUtils.isEmpty(perfektivePassword)) {
                showError(messages.getString("EMPTY_CREDENTIALS_HEADER"), null);
                signInButton.setVisible(true);
                return;
            }

            // Runs on the FX thread: server login, then the version check, then
            // afterSuccessfulLogin.
            completePasswordLogin(server, email, perfektivePassword);
        } catch (CouldNotLoginException e1) {
            // performLogin has already shown its own alert before throwing, so this handler only
            // restores the button and logs.
            signInButton.setVisible(true);
            LoggerFactory.getLogger(getClass()).error("exception in login", e1);
        } catch (ServerSideException | AuthorizationException | NetworkException e) {
            handleException(e);
            signInButton.setVisible(true);
        }
    }

    /**
     * Runs the desktop OAuth login on a named background thread, and does nothing unless the
     * resolved type is OAUTH. Both sign-in buttons stay disabled until the Task finishes, and the
     * provider name defaults to GOOGLE when the lookup returned none.
     */
    @FXML
    void handleOauthSignInAction(ActionEvent event) {
        if (resolvedAuthDto == null || !AuthenticationType.OAUTH.equals(resolvedAuthDto.getAuthType())) {
            return;
        }

        oauthSignInButton.setDisable(true);
        signInButton.setDisable(true);

        String server = cleanServerUrl(serverUrl.getText());
        String email = usernameField.getText();
        String provider =
                resolvedAuthDto.getProviderName() != null ? resolvedAuthDto.getProviderName() : "GOOGLE";

        Task<Void> oauthTask = new Task<Void>() {
            @Override
            protected Void call() throws Exception {
                performOauthLogin(server, email, provider);
                return null;
            }
        };

        // onSucceeded runs on the FX thread, so the UI work and the version check happen there.
        // afterSuccessfulLogin receives null because there is no password to cache or remember.
        oauthTask.setOnSucceeded(workerEvent -> {
            oauthSignInButton.setDisable(false);
            signInButton.setDisable(false);
            signInButton.setVisible(true);
            try {
                if (isVersionOk()) {
                    afterSuccessfulLogin(null);
                }
            } catch (RegistrarException ex) {
                handleException(ex);
            } catch (Exception ex) {
                showAlert(ex.getMessage() != null ? ex.getMessage() : "Giriş sonrası hata");
            }
        });

        // A RegistrarException from the worker gets its typed error text through handleException;
        // any other throwable shows its own message or a fixed fallback.
        oauthTask.setOnFailed(workerEvent -> {
            oauthSignInButton.setDisable(false);
            signInButton.setDisable(false);
            signInButton.setVisible(true);
            Throwable ex = oauthTask.getException();
            LoggerFactory.getLogger(getClass()).error("OAuth login failed", ex);
            if (ex instanceof RegistrarException) {
                handleException((RegistrarException) ex);
            } else if (ex != null) {
                showAlert(ex.getMessage() != null ? ex.getMessage() : "OAuth giriş başarısız");
            }
        });

        new Thread(oauthTask, "persign-desktop-oauth").start();
    }

    /**
     * Asks the server which authentication type applies to the email, off the FX thread. It
     * returns without doing anything when either argument is empty, the email fails the pattern, a
     * lookup is already running, or the same email (ignoring case) already has a resolved result.
     * Repeated focus changes therefore do not repeat the request.
     */
    private void lookupAuthForEmail(String server, String email) {
        if (StringUtils.isEmpty(server) || StringUtils.isEmpty(email)) {
            return;
        }
        if (!email.matches("([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,15})")) {
            return;
        }
        if (authLookupInProgress) {
            return;
        }
        if (resolvedAuthDto != null && email.equalsIgnoreCase(lastLookedUpEmail)) {
            return;
        }

        // Both the success and the failure handler clear this flag and re-enable the username
        // field; both run on the FX thread.
        authLookupInProgress = true;
        // The username is locked until the result arrives, so the shown email cannot change under
        // a running lookup.
        usernameField.setDisable(true);

        Task<AuthDto> lookupTask = new Task<AuthDto>() {
            @Override
            protected AuthDto call() throws Exception {
                return GipsyIntegrationService.getInstance().lookupAuthType(server, email);
            }
        };

        // Stores the result and the email, then picks the form. A non-null type selects OAuth or
        // password mode. A null result or null type is treated as an unknown user: the field is
        // marked in error and a not-found alert appears.
        lookupTask.setOnSucceeded(workerEvent -> {
            authLookupInProgress = false;
            usernameField.setDisable(false);
            AuthDto authDto = lookupTask.getValue();
            resolvedAuthDto = authDto;
            lastLookedUpEmail = email;

            if (authDto != null && authDto.getAuthType() != null) {
                if (AuthenticationType.OAUTH.equals(authDto.getAuthType())) {
                    showOauthLoginMode(authDto);
                } else {
                    showPasswordLoginMode();
                    passwordField.requestFocus();
                }
                return;
            }

            showPasswordLoginMode();
            usernameField.getStyleClass().add("field-error");
            showAlert("Kullanıcı bulunamadı. Lütfen e-posta adresini kontrol ediniz.");
        });

        // Clears the cached result so the next attempt looks up again. A NetworkException gets the
        // standard network text; anything else gets its own message or a fixed fallback.
        lookupTask.setOnFailed(workerEvent -> {
            authLookupInProgress = false;
            usernameField.setDisable(false);
            resolvedAuthDto = null;
            lastLookedUpEmail = null;
            showPasswordLoginMode();
            Throwable ex = lookupTask.getException();
            LoggerFactory.getLogger(getClass()).error("Auth lookup failed", ex);
            if (ex instanceof NetworkException) {
                handleException((NetworkException) ex);
            } else {
                showAlert(ex != null && ex.getMessage() != null ? ex.getMessage()
                        : "Kimlik doğrulama tipi alınamadı");
            }
        });

        new Thread(lookupTask, "persign-auth-lookup").start();
    }

    /**
     * Password path after validation. performLogin throws CouldNotLoginException on failure, so
     * afterSuccessfulLogin runs only after a completed login and a passing version check.
     */
    private void completePasswordLogin(String server, String email, String password)
            throws CouldNotLoginException, ServerSideException, AuthorizationException, NetworkException {
        performLogin(server, email, password);
        if (isVersionOk()) {
            afterSuccessfulLogin(password);
        }
    }

    /**
     * Runs on the OAuth Task's thread. It normalizes the server, logs in through the desktop OAuth
     * flow, records login date, server, email and permitted actions, persists the configuration
     * and prepares reference data for those actions. Typed exceptions pass through unchanged for
     * handleException; anything else is wrapped in CouldNotLoginException.
     */
    private void performOauthLogin(String server, String email, String provider)
            throws CouldNotLoginException, AuthorizationException, NetworkException, ServerSideException {
        try {
            server = GipsyIntegrationService.getInstance().normalizeServerNameAndPort(server);
            cookie = GipsyIntegrationService.getInstance().loginWithDesktopOauth(server, email, provider);
            UserConfiguration.getInstance().setLastLoginDate(new Date());
            UserConfiguration.getInstance().setDefaultServerUrl(server);
            UserConfiguration.getInstance().setUserEmail(email);
            UserConfiguration.getInstance()
                    .setPermittedActions(GipsyIntegrationService.getInstance().getPermittedActions());
            PersistenceService.getInstance().updateData(UserConfiguration.getInstance());
            ReferenceDataService.getInstance().prepareAllData(UserConfiguration.getInstance().getPermittedActions());
            // The return value is not used here; the version comparison runs later in isVersionOk
            // from the success handler.
            GipsyIntegrationService.getInstance().getPerSignVersion();
        } catch (AuthorizationException | NetworkException | ServerSideException e) {
            throw e;
        } catch (Exception e) {
            throw new CouldNotLoginException(e);
        }
    }

    /**
     * Shared finish for both login paths. A non-null password is cached; with remember-me ticked,
     * it is encrypted with the app's public key and saved with the email, the trimmed server URL
     * and the flag. The method then refreshes user info and opens the additional-data page, or,
     * when that data exists, decrypts the stored secrets and shows the main page.
     */
    private void afterSuccessfulLogin(String perfektivePassword)
            throws ServerSideException, AuthorizationException, NetworkException {
        errorDetailsButton.setVisible(false);
        alertBox.setVisible(false);
        overlay.setVisible(false);

        if (perfektivePassword != null) {
            PasswordsCache.getInstance().setPerfektivePassword(perfektivePassword);
            if (rememberMe.isSelected()) {
                try {
                    String persignPublicKey = EncryptionService.getPublicKeyForPerSign();
                    UserConfiguration.getInstance().setPasswordPublicEncrypted(
                            EncryptionService.getInstance(persignPublicKey).encrypt(perfektivePassword));
                } catch (Exception e) {
                    // An encryption failure is rethrown unchecked, which stops the finish before
                    // the remember-me settings are persisted.
                    throw new RuntimeException(e);
                }
                UserConfiguration.getInstance().setUserEmail(usernameField.getText());
                UserConfiguration.getInstance().setDefaultServerUrl(cleanServerUrl(serverUrl.getText()));
                UserConfiguration.getInstance().setRememberMe(true);
                PersistenceService.getInstance().updateData(UserConfiguration.getInstance());
            }
        }

        // The footer name is read from the configuration before the next line refreshes the user
        // info.
        footerController.usernameSurname.setVisible(true);
        footerController.usernameSurname.setText(UserConfiguration.getInstance().getUsernameSurname());
        UserConfiguration.getInstance().setUserInfo(GipsyIntegrationService.getInstance().getUserInfo());
        if (!UserConfiguration.getInstance().isAdditionalDataPresent()) {
            proceedToAdditionalDataPage();
        } else {
            // OAuth logins pass null, so their PIN and Medula password are not loaded into the
            // cache here.
            if (perfektivePassword != null) {
                preparePasswordsCache(perfektivePassword);
            }
            proceedToMainPage();
        }
    }

    /**
     * Returns the text of whichever login password field is visible; the null check covers a
     * plain-text field that was not injected.
     */
    private String getLoginPasswordText() {
        if (passwordFieldVisible != null && passwordFieldVisible.isVisible()) {
            return passwordFieldVisible.getText();
        }
        return passwordField.getText();
    }

    /**
     * Hides every password control and the normal sign-in button, then shows the OAuth button
     * labelled with the provider name plus a fixed suffix, or 'OAuth' when no provider is given.
     * setManaged(false) also takes hidden nodes out of layout, so they leave no gap.
     */
    private void showOauthLoginMode(AuthDto authDto) {
        if (passwordFieldsPane != null) {
            passwordFieldsPane.setVisible(false);
            passwordFieldsPane.setManaged(false);
        }
        passwordField.setVisible(false);
        passwordFieldVisible.setVisible(false);
        if (togglePasswordVisibility != null) {
            togglePasswordVisibility.setVisible(false);
        }
        rememberMe.setVisible(false);
        forgotPasswordButton.setVisible(false);

        signInButton.setVisible(false);
        signInButton.setManaged(false);

        if (oauthSignInButton != null) {
            String provider = authDto.getProviderName() != null ? authDto.getProviderName() : "OAuth";
            oauthSignInButton.setText(provider + " ile Giriş");
            oauthSignInButton.setVisible(true);
            oauthSignInButton.setManaged(true);
        }
    }

    /**
     * Reverse of showOauthLoginMode, called whenever the username changes or a lookup ends without
     * OAuth. The plain-text password field stays hidden, so the form always comes back with the
     * masked field showing.
     */
    private void showPasswordLoginMode() {
        if (passwordFieldsPane != null) {
            passwordFieldsPane.setVisible(true);
            passwordFieldsPane.setManaged(true);
        }
        passwordField.setVisible(true);
        if (togglePasswordVisibility != null) {
            togglePasswordVisibility.setVisible(true);
        }
        rememberMe.setVisible(true);
        forgotPasswordButton.setVisible(true);
        signInButton.setVisible(true);
        signInButton.setManaged(true);
        if (oauthSignInButton != null) {
            oauthSignInButton.setVisible(false);
            oauthSignInButton.setManaged(false);
        }
    }

    /**
     * Builds an 800x300 pane holding a 500-wide progress bar whose progress animates from 0 to 1
     * every two seconds, looping forever; the caller adds the pane to the scene. The indeterminate
     * -1 is replaced by the timeline's values once it plays.
     */
    protected StackPane showProgressBar() {
        StackPane pane = new StackPane();
        pane.setPrefHeight(300);
        pane.setPrefWidth(800);
        final ProgressBar progressBar = new ProgressBar();
        progressBar.setProgress(-1F);
        progressBar.setPrefWidth(500);

        final Timeline timeline = new Timeline(
                new KeyFrame(Duration.ZERO,
                        new KeyValue(progressBar.progressProperty(), 0),
                        new KeyValue(progressBar.progressProperty(), 0)
                ),
                new KeyFrame(Duration.seconds(2),
                        new KeyValue(progressBar.progressProperty(), 1),
                        new KeyValue(progressBar.progressProperty(), 1)
                )
        );
        timeline.setCycleCount(Animation.INDEFINITE);
        timeline.play();
        pane.getChildren().add(progressBar);

        return pane;
    }

    /**
     * Password login against the given server. It records login date, server, email and permitted
     * actions, updates the footer name, persists the configuration and prepares reference data. A
     * failure in the login or permitted-actions call shows an alert at once and sets
     * hasExceptionMessage, so the outer catch does not show a second message. Any exception that
     * reaches the outer catch ends as CouldNotLoginException, which tells callers the login
     * failed.
     */
    protected void performLogin(String perfektiveServerUrl, String perfektiveUsername, String perfektivePassword)
            throws CouldNotLoginException {
        boolean hasExceptionMessage = false;
        try {
            // Normalized first, so the configuration stores the normalized server value.
            perfektiveServerUrl =
                    GipsyIntegrationService.getInstance().normalizeServerNameAndPort(perfektiveServerUrl);
            try {
                cookie = GipsyIntegrationService.getInstance()
                        .loginToPerfektive(perfektiveServerUrl, perfektiveUsername, perfektivePassword);
            } catch (AuthorizationException e) {
                hasExceptionMessage = true;
                showAlert(
                        "Kullanıcı bulunamadı veya kullanıcı Adı - Şifre hatalıdır. Lütfen kontrol ediniz.");
            } catch (NetworkException e) {
                hasExceptionMessage = true;
                showAlert(e.getMessage());
            }
            UserConfiguration.getInstance().setLastLoginDate(new Date());
            UserConfiguration.getInstance().setDefaultServerUrl(perfektiveServerUrl);
            UserConfiguration.getInstance().setUserEmail(perfektiveUsername);
            try {
                UserConfiguration.getInstance()
                        .setPermittedActions(GipsyIntegrationService.getInstance().getPermittedActions());
            } catch (AuthorizationException e) {
                hasExceptionMessage = true;
                showAlert(
                        "Kullanıcı bulunamadı veya kullanıcı Adı - Şifre hatalıdır. Lütfen kontrol ediniz.");
            } catch (ServerSideException e) {
                hasExceptionMessage = true;
                showAlert(e.getMessage());
            } catch (NetworkException e) {
                hasExceptionMessage = true;
                showAlert(e.getMessage());
            }

            footerController.usernameSurname.setVisible(true);
            footerController.usernameSurname.setText(UserConfiguration.getInstance().getUsernameSurname());

            GipsyIntegrationService.getInstance().getPerSignVersion();

            PersistenceService.getInstance().updateData(UserConfiguration.getInstance());
            ReferenceDataService.getInstance().prepareAllData(UserConfiguration.getInstance().getPermittedActions());
        } catch (Exception e) {

            // Field highlighting happens only when the cause is a RegistrarException with a
            // message. A wrong-server flag reveals the URL field in error, and wrong-password or
            // wrong-username flags mark those fields. Any other error shows its own message.
            if (!hasExceptionMessage) {
                if (e.getCause() != null && e.getCause() instanceof RegistrarException &&
                        e.getCause().getMessage() != null) {
                    Paint alertColor = Color.RED;
                    showError(e.getCause().getMessage(), (Exception) e.getCause());
                    if (e.getCause() instanceof RegistrarException &&
                            ((RegistrarException) e.getCause()).isWrongServer()) {
                        serverUrl.setVisible(true);
                        changeUrlButton.setVisible(false);
                        serverUrl.getStyleClass().add("field-error");
                    }
                    if (e.getCause() instanceof AuthorizationException &&
                            ((AuthorizationException) e.getCause()).isWrongPassword()) {
                        passwordField.getStyleClass().add("field-error");
                    }
                    if (e.getCause() instanceof AuthorizationException &&
                            ((AuthorizationException) e.getCause()).isWrongUsername()) {
                        usernameField.getStyleClass().add("field-error");
                    }

                } else {
                    showAlert(e.getMessage());
                }
            }
            throw new CouldNotLoginException(e);
        }
    }

    /**
     * Informational alert: fades the box in over one second, raises overlay and box, shows the
     * dismiss button, and clears currentException so the details button cannot show an older
     * error.
     */
    @Override
    public void showAlert(String alertMessage) {

        FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();

        overlay.toFront();
        overlay.setVisible(true);

        alertBox.toFront();
        alertBox.setVisible(true);
        alertTextArea.setVisible(true);
        setAdaptiveAlertText(alertMessage);
        hideAlert.setVisible(true);
        errorDetailsButton.setVisible(false);

        currentException = null;
    }

    /**
     * Picks a font size from the trimmed text's length and line count. Example: 600 characters on
     * 5 lines exceeds the 550 limit and gets 14pt. A line-trimmed 12-line message plus its
     * two-line notice counts 14 lines and also gets 14pt if under 900 characters. Text over 1400
     * characters, possible once the notice is appended, gets 11pt.
     */
    private void setAdaptiveAlertText(String message) {
        String safeMessage = getSafeAlertText(message);
        alertTextArea.setText(safeMessage);

        // split with limit -1 keeps trailing empty strings, so "a\n" counts as two lines.
        int lineCount = Math.max(1, safeMessage.split("\\R", -1).length);
        int messageLength = safeMessage.length();

        double fontSize;
        if (messageLength <= MAX_ALERT_TEXT_LENGTH && lineCount <= MAX_ALERT_VISIBLE_LINES + 10) {
            if (messageLength <= 900 && lineCount <= 16) {
                if (messageLength <= 550 && lineCount <= 12) {
                    fontSize = 20;
                } else {
                    fontSize = 14;
                }
            } else {
                fontSize = 12;
            }
        } else {
            fontSize = 11;
        }

        alertTextArea.setStyle("-fx-font-size: " + fontSize + "pt;");
    }

    private String getSafeAlertText(String message) {
        if (message == null) {
            return "";
        }

        String normalized = message;
        boolean trimmed = false;

        if (normalized.length() > MAX_ALERT_TEXT_LENGTH) {
            normalized = normalized.substring(0, MAX_ALERT_TEXT_LENGTH);
            trimmed = true;
        }

        String[] lines = normalized.split("\\R", -1);
        if (lines.length > MAX_ALERT_VISIBLE_LINES) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < MAX_ALERT_VISIBLE_LINES; i++) {
                if (i > 0) {
                    sb.append('\n');
                }
                sb.append(lines[i]);
            }
            normalized = sb.toString();
            trimmed = true;
        }

        if (trimmed) {
            normalized += "\n\n[Mesaj görünümü için kısaltıldı. Ayrıntı için logları kontrol ediniz.]";
        }

        return normalized;
    }

    /**
     * Called on overlay clicks and by the Escape key filter. It does nothing unless both the alert
     * and its dismiss button are visible, so the admin-privileges alert, shown with hideAlert
     * hidden, cannot be closed this way.
     */
    private void closeAlertIfAllowed() {
        if (alertBox == null || !alertBox.isVisible() || hideAlert == null || !hideAlert.isVisible()) {
            return;
        }
        alertBox.setVisible(false);
        if (overlay != null) {
            overlay.setVisible(false);
        }
    }

    /**
     * Fills PasswordsCache from the configuration. The login password is cached, then the stored
     * Medula password (if any) and the PIN are decrypted with an EncryptionService keyed by that
     * password. If this fails, the same decryption is retried using the Base64 of the password's
     * UTF-8 bytes as key, the same fallback key that handleSaveAdditionalProperties uses when
     * saving. If both attempts fail, the cache is reset and the additional-data page asks for the
     * values again.
     */
    protected void preparePasswordsCache(String perfektivePassword) {
        PasswordsCache.getInstance().setPerfektivePassword(perfektivePassword);
        try {
            EncryptionService encryptionService = EncryptionService.getInstance(perfektivePassword);
            if (UserConfiguration.getInstance().getEncryptedMedulaPassword() != null) {
                String encryptedMedulaPassword = UserConfiguration.getInstance().getEncryptedMedulaPassword();
                String medulaPassword = encryptionService.decrypt(encryptedMedulaPassword);
                PasswordsCache.getInstance().setMedulaPassword(medulaPassword);
            }
            String encryptedPin = UserConfiguration.getInstance().getEncryptedPin();
            String decryptedPinCode = encryptionService.decrypt(encryptedPin);
            PasswordsCache.getInstance().setPinCode(decryptedPinCode);


        } catch (Exception e) {

            try {
                byte[] passwordBytes = perfektivePassword.getBytes("UTF-8");
                String perfektivePasswordBase64 = Base64Utility.encode(passwordBytes);
                // Fallback: decrypt with the Base64-encoded password as key
                String encryptedPin = UserConfiguration.getInstance().getEncryptedPin();
                EncryptionService encryptionBase64Service = EncryptionService.getInstance(perfektivePasswordBase64);
                //decrypted password
                String decryptPassword = encryptionBase64Service.decrypt(encryptedPin);

                if (UserConfiguration.getInstance().getEncryptedMedulaPassword() != null) {
                    String encryptedMedulaPassword = UserConfiguration.getInstance().getEncryptedMedulaPassword();
                    String medulaPassword = encryptionBase64Service.decrypt(encryptedMedulaPassword);
                    PasswordsCache.getInstance().setMedulaPassword(medulaPassword);
                }
                PasswordsCache.getInstance().setPinCode(decryptPassword);

            } catch (Exception ex) {
                ex.printStackTrace();
                PasswordsCache.getInstance().reset();
                proceedToAdditionalDataPage();
            }


        }
    }

    /**
     * Returns the typed login password. When the masked field is empty, as after a remember-me
     * auto-login, it decrypts the stored copy with the app's public key instead; a decryption
     * failure is logged and the empty field text is returned.
     */
    protected String getPerfektivePassword() {
        if (passwordField.getText() == null || passwordField.getText().length() == 0) {
            try {
                return EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign()).decrypt(
                        UserConfiguration.getInstance().getPasswordPublicEncrypted());
            } catch (Exception e) {
                LoggerFactory.getLogger(getClass()).error("Error retrieving password", e);
            }

        }

        return passwordField.getText();
    }

    /**
     * Opens the manual prescription form. The lists load first; if that fails, the error is shown
     * and the current screen stays. Otherwise the main grid and any tables are hidden, the action
     * bar shows the back and save buttons, and the footer is compacted before the form is
     * re-initialized.
     */
    public void proceedToManualPrescription() {
        try {
            manualPrescriptionController.initializeLists();
        } catch (ServerSideException | AuthorizationException | NetworkException e) {
            handleException(e);
            return;
        }

        if (mainPane != null) {
            mainPane.setVisible(false);
        }

        renewButton.setVisible(false);
        actionBar.setVisible(true);
        goToMainActionsButton.setVisible(true);
        saveButton.setVisible(true);
        compactFooterAndActions();

        if (manualPrescriptionsTable != null) {
            manualPrescriptionsTable.setVisible(false);
        }

        if (offlinePrescriptionsTable != null) {
            offlinePrescriptionsTable.setVisible(false);
        }

        manualPrescriptionScrollPane.setVisible(true);
        manualPrescriptionScrollPane.toFront();
        manualPrescriptionController.initialize();

    }

    /**
     * Same screen, prefilled from an existing prescription after initialize() has reset the form.
     */
    public void proceedToManualPrescription(EreceteBilgisi ereceteBilgisi) {
        proceedToManualPrescription();
        manualPrescriptionController.createFromPrescription(ereceteBilgisi);
    }

    /**
     * Shows the form for PIN, national ID and Medula password. User info is refreshed first; if
     * that fails, the error is shown and the page does not open. The save button becomes the
     * default button so Enter submits, and an explanatory alert is shown above the form.
     */
    public void proceedToAdditionalDataPage() {
        try {
            UserConfiguration.getInstance().setUserInfo(GipsyIntegrationService.getInstance().getUserInfo());
        } catch (ServerSideException | AuthorizationException | NetworkException e) {
            handleException(e);
            return;
        }
        FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();
        signInButton.setDefaultButton(false);
        saveAdditionalProperties.setDefaultButton(true);
        alertBox.toFront();
        alertBox.setVisible(true);
        alertTextArea.setVisible(true);
        errorDetailsButton.setVisible(false);
        hideAlert.setVisible(true);
        alertTextArea.setScaleX(0.7);
        alertTextArea.setScaleY(0.7);
        String alertText = "Sistemin çalışması için ek bilgiler gerekmektedir. "
                + "Şifreleriniz sizin bilgisayarınızda şifrelenmiş (kriptolanmış) olarak tutulmaktadır.";

        // When the user needs no Medula password the field is hidden, which also makes
        // isAdditionalInfoValid skip it; otherwise a sentence about its encryption is appended to
        // the alert.
        if (UserConfiguration.getInstance().getUserInfo().isNeedsMedulaPassword()) {
            alertText += "İlk ekranda girdiğiniz şifre bilinmeden medula şifreniz hiçbir şekilde çözülemez / okunamaz.";
        } else {
            medulaPassword.setVisible(false);
        }
        alertTextArea.setText(alertText);
        loginBox.setVisible(false);

        // Values already known from the server prefill the form.
        if (!StringUtils.isEmpty(UserConfiguration.getInstance().getUserInfo().getMedulaPassword())) {
            medulaPassword.setText(UserConfiguration.getInstance().getUserInfo().getMedulaPassword());
        }

        if (!StringUtils.isEmpty(UserConfiguration.getInstance().getUserInfo().getUniqueId())) {
            tckimlikField.setText(UserConfiguration.getInstance().getUserInfo().getUniqueId());
        }

        additionalInfoBox.setVisible(true);


        if (mainPane != null) {
            mainPane.setVisible(false);
        }
    }

    /**
     * Shows the saved manual prescriptions from local persistence. The previous table node is
     * removed before a new one is built, so repeated visits leave a single table on rootPane. The
     * table's width follows rootPane and the form's scroll pane follows the stage width, which
     * requires rootPane to be in a shown window.
     */
    public void proceedToManualPrescriptionTable() {
        if (mainPane != null) {
            mainPane.setVisible(false);
        }
        actionBar.setVisible(true);
        renewButton.setVisible(true);
        saveButton.setVisible(false);
        goToMainActionsButton.setVisible(true);

        List<EreceteBilgisiWrapper> prescriptions = PersistenceService.getInstance().getSavedManualPrescriptions();

        rootPane.getChildren().remove(manualPrescriptionsTable);
        manualPrescriptionsTable = new ManualPrescriptionTable(this);
        changeUser.setVisible(true);
        manualPrescriptionsTable.setPrescriptions(prescriptions);
        manualPrescriptionsTable.setPrefHeight(510);
        Stage stage = (Stage) rootPane.getScene().getWindow();

        manualPrescriptionsTable.prefWidthProperty().bind(rootPane.widthProperty());
        manualPrescriptionScrollPane.prefWidthProperty().bind(stage.widthProperty());

        rootPane.getChildren().add(manualPrescriptionsTable);
    }

    /**
     * Shows the action tile grid and checks the signature token. It hides the other screens and
     * replaces mainPane with a new VBox, so only one grid exists. It then either warns about a
     * missing USB token and starts the monitor, or runs a test sign that may come from the cache.
     * A passing test triggers a version check; a failing one restores a minimized window.
     */
    public void proceedToMainPage() {
        alertBox.setVisible(false);
        errorDetailsButton.setVisible(false);
        overlay.setVisible(false);
        actionBar.setVisible(true);
        renewButton.setVisible(false);
        saveButton.setVisible(false);
        restoreFooterAndActions();
        goToMainActionsButton.setVisible(false);
        changeUser.setVisible(true);
        rootPane.getChildren().remove(mainPane);
        mainPane = new VBox();
        loginBox.setVisible(false);
        additionalInfoBox.setVisible(false);
        manualPrescriptionScrollPane.setVisible(false);

        GridPane gridPane = new GridPane();
        gridPane.setLayoutY(70);
        gridPane.setPrefHeight(400);
        gridPane.setPrefWidth(700);

        int columnCount = 0;
        int rowCount = 0;
        int totalColumns = 2;

        // Tiles fill two columns row by row, and rowCount grows after every second tile. Five
        // tiles land at (0,0), (1,0), (0,1), (1,1) and (0,2). Building them can also schedule a
        // websocket connection (see getMainActions).
        for (Node node : getMainActionNodes()) {

            gridPane.add(node, columnCount % totalColumns, rowCount);

            columnCount++;
            if ((columnCount % totalColumns) == 0) {
                rowCount++;
            }
        }

        mainPane.getChildren().add(gridPane);
        rootPane.getChildren().add(mainPane);

        // The USB alert stays up until the monitor's automatic test sign succeeds, which hides it
        // in handleTestSignResult.
        if (!AssertionServiceOrchestrator.getInstance().isUSBPresent()) {
            FadeTransition ft = new FadeTransition(Duration.millis(2000), alertBox);
            ft.setFromValue(0.0);
            ft.setToValue(1.0);
            ft.play();

            overlay.toFront();
            overlay.setVisible(true);

            alertBox.toFront();
            alertboxIcon.setIconLiteral("mdi-usb");
            alertboxIcon.setIconSize(80);
            alertBox.setVisible(true);
            alertTextArea.setVisible(true);
            alertTextArea.setScaleX(0.7);
            alertTextArea.setScaleY(0.7);
            alertTextArea.setText(
                    "Elektronik imzanın olduğu USB cihazı bulunamamıştır. Lütfen devam etmeden önce USB yi takınız. "
                            + "Bu uyarı, USB algılandığı zaman kapanacaktır.");
            startUsbInsertionMonitor();
        } else {
            alertBox.setVisible(false);

            // false honours the five-minute cache, so coming back to the main page shortly after a
            // success does not sign again.
            TestSignResult testSignResult = performTestSignAndHandleResult(false);
            testSignSuccessful = testSignResult.isSuccess();
            if (testSignResult.isSuccess()) {
                try {
                    isVersionOk();
                } catch (ServerSideException | AuthorizationException | NetworkException e) {
                    handleException(e);
                }
            } else {
                // On failure the stage is de-iconified; both the scene and the window are
                // null-checked first.
                if (rootPane.getScene() != null) {
                    Stage stage = (Stage) rootPane.getScene().getWindow();
                    if (stage != null) {
                        stage.setIconified(false);
                    }
                }
            }
        }
    }

    /**
     * Registers a callback with the orchestrator's USB monitor. Each result is passed to the FX
     * thread with Platform.runLater and handled with usbJustDetected set, which makes a
     * token-not-found result only log instead of showing the alert again.
     */
    private void startUsbInsertionMonitor() {
        AssertionServiceOrchestrator.getInstance()
                .startUsbMonitor(new AssertionServiceOrchestrator.UsbMonitorCallback() {
                    @Override
                    public void onAutoSignResult(TestSignResult result) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                handleTestSignResult(result, true);
                            }
                        });
                    }
                });
    }

    /**
     * Runs a test signature unless bypassing is off and a successful one happened in the last five
     * minutes. Example: after a success at 10:00, a call at 10:03 returns the cached outcome.
     * latestTestSign is set only on success, so a failure inside that window returns a cached
     * failure. Otherwise a short tray note is queued, the orchestrator signs, and the result is
     * handled and recorded.
     */
    protected TestSignResult performTestSignAndHandleResult(boolean bypassLastCheckDate) {
        if (!bypassLastCheckDate &&
                latestTestSign != null && latestTestSign.isAfter(new DateTime().minusMinutes(5))) {
            return testSignSuccessful
                    ? TestSignResult.success()
                    : TestSignResult.otherError(new SignatureException(SignatureException.Reason.UNKNOWN,
                    "Previous test sign failed"));
        }

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                TrayNotification tray = new TrayNotification();
                tray.setTitle("USB E-İmza testi");
                tray.setMessage("İmza test ediliyor.");
                tray.setNotification(Notifications.INFORMATION);
                tray.showAndDismiss(new javafx.util.Duration(1500));
            }
        });

        // performTestSign runs on the calling thread; when that is the FX thread, the UI waits
        // until it returns.
        TestSignResult result = AssertionServiceOrchestrator.getInstance().performTestSign();
        handleTestSignResult(result, false);

        if (result.isSuccess()) {
            latestTestSign = new DateTime();
        }

        testSignSuccessful = result.isSuccess();
        return result;
    }

    /**
     * Handles a test-sign outcome in four cases: success, PIN error, token not found and any other
     * failure. Each branch queues its UI work with Platform.runLater, so it runs on the FX thread
     * after the current event.
     */
    private void handleTestSignResult(TestSignResult result, boolean usbJustDetected) {
        if (result.isSuccess()) {
            latestTestSign = new DateTime();
            testSignSuccessful = true;

            // Success stops a running USB monitor, hides the alert and shows a tray note. When the
            // PerfektiveOnlineIbys action is permitted and no websocket is known to be alive, it
            // also starts the connection runnable.
            if (AssertionServiceOrchestrator.getInstance().isUsbMonitorRunning()) {
                AssertionServiceOrchestrator.getInstance().stopUsbMonitor();
                LoggerFactory.getLogger(LoginController.class).info("Test sign succeeded - USB monitor stopped");
            }

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (alertBox != null) {
                        alertBox.setVisible(false);
                    }
                    if (overlay != null) {
                        overlay.setVisible(false);
                    }
                    TrayNotification tray = new TrayNotification();
                    tray.setTitle("E-İmza testi başarılı");
                    tray.setMessage("Test imzası atılmıştır. İşlemlerinize devam edebilirsiniz.");
                    tray.setNotification(Notifications.SUCCESS);
                    tray.showAndDismiss(new javafx.util.Duration(1000));

                    if (UserConfiguration.getInstance().getPermittedActions() != null
                            && UserConfiguration.getInstance().getPermittedActions()
                            .contains(PerSignAction.PerfektiveOnlineIbys)) {
                        if (!websocketConnectedFromUrl) {
                            websocketAndMinimizeConnect.run();
                        }
                    }
                }
            });
        } else if (result.isPinError()) {
            // PIN_LOCKED selects the locked message; other PIN errors get the generic test-failed
            // text.
            boolean isPinLocked = result.getResultType() == TestSignResult.ResultType.PIN_LOCKED;

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    TrayNotification tray = new TrayNotification();
                    tray.setTitle("İmza testi başarısız.");
                    tray.setMessage("İmza atılamamıştır. PIN numarası hatalı olabilir.");
                    tray.setNotification(Notifications.ERROR);
                    tray.showAndDismiss(new javafx.util.Duration(1500));

                    FadeTransition ft = new FadeTransition(Duration.millis(2000), alertBox);
                    ft.setFromValue(0.0);
                    ft.setToValue(1.0);
                    ft.play();

                    overlay.toFront();
                    overlay.setVisible(true);

                    alertBox.toFront();
                    alertboxIcon.setIconLiteral("mdi-lock");
                    alertboxIcon.setIconSize(80);
                    alertBox.setVisible(true);
                    alertTextArea.setVisible(true);
                    alertTextArea.setScaleX(0.7);
                    alertTextArea.setScaleY(0.7);
                    if (isPinLocked) {
                        alertTextArea.setText(messages.getString("PIN_LOCKED"));
                    } else {
                        alertTextArea.setText(messages.getString("SIGNATURE_TEST_FAILED"));
                    }

                    // The logout button goes into the HBox that holds hideAlert, just before it,
                    // and is created only once. Later PIN errors find it again by its id and make
                    // it visible, and handleChangeUser hides it.
                    HBox buttonContainer = null;
                    for (Node node : alertBox.getChildren()) {
                        if (node instanceof HBox) {
                            HBox hbox = (HBox) node;
                            if (hbox.getChildren().contains(hideAlert)) {
                                buttonContainer = hbox;
                                break;
                            }
                        }
                    }

                    Button logoutButton = null;
                    if (buttonContainer != null) {
                        for (Node node : buttonContainer.getChildren()) {
                            if (node instanceof Button && node.getId() != null && node.getId()
                                    .equals("pinErrorLogoutButton")) {
                                logoutButton = (Button) node;
                                break;
                            }
                        }

                        if (logoutButton == null) {
                            logoutButton = new Button("Çıkış Yap");
                            logoutButton.setId("pinErrorLogoutButton");
                            logoutButton.getStyleClass().add("jfx-button");
                            logoutButton.setPrefHeight(33);
                            logoutButton.setPrefWidth(130);
                            logoutButton.setTextFill(Color.WHITE);
                            logoutButton.setFont(Font.font("Open Sans", 13));
                            // The logout button reuses handleChangeUser with a newly created
                            // event.
                            logoutButton.setOnAction(actionEvent -> handleChangeUser(new ActionEvent()));

                            HBox.setMargin(logoutButton, new Insets(0, 10, 0, 0));
                            int hideAlertIndex = buttonContainer.getChildren().indexOf(hideAlert);
                            buttonContainer.getChildren().add(hideAlertIndex, logoutButton);
                        }

                        logoutButton.setVisible(true);
                    }

                    hideAlert.setVisible(true);
                }
            });
        } else if (result.isTokenNotFound()) {
            // On the monitor path a missing token is only logged: the orchestrator's monitor keeps
            // running, so no second monitor or alert is started.
            if (usbJustDetected) {
                LoggerFactory.getLogger(LoginController.class).info(
                        "USB auto-recovery test sign failed with TOKEN_NOT_FOUND; "
                                + "orchestrator monitor remains active and will retry on next rising edge after throttle window.");
                return;
            }
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    // Skipped when rootPane is not in a scene.
                    if (rootPane.getScene() != null) {

                        FadeTransition ft = new FadeTransition(Duration.millis(2000), alertBox);
                        ft.setFromValue(0.0);
                        ft.setToValue(1.0);
                        ft.play();

                        overlay.toFront();
                        overlay.setVisible(true);

                        alertBox.toFront();
                        alertboxIcon.setIconLiteral("mdi-usb");
                        alertboxIcon.setIconSize(80);
                        alertBox.setVisible(true);
                        alertTextArea.setVisible(true);
                        alertTextArea.setScaleX(0.7);
                        alertTextArea.setScaleY(0.7);
                        alertTextArea.setText(
                                "Elektronik imzanın olduğu USB cihazı bulunamamıştır. "
                                        + "Lütfen devam etmeden önce USB yi takınız. Bu uyarı, USB algılandığı zaman kapanacaktır.");
                        startUsbInsertionMonitor();
                    }

                }
            });

        } else {
            // Other failures get only an error tray note and no alert box.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    TrayNotification tray = new TrayNotification();
                    tray.setTitle("İmza testi başarısız.");
                    tray.setMessage("İmza atılamamıştır. PIN numarası hatalı olabilir.");
                    tray.setNotification(Notifications.ERROR);
                    tray.showAndDismiss(new javafx.util.Duration(1500));
                }
            });
        }
    }

    /**
     * Turns each MainAction into a 400x200 VBox with header text and an optional 100px icon,
     * fading each one in over one second. A click handler is attached only when the action has a
     * callback.
     */
    protected List<Node> getMainActionNodes() {
        List<Node> nodes = new ArrayList<>();
        List<MainAction> mainActions = getMainActions();
        for (final MainAction mainAction : mainActions) {
            final VBox vBox = new VBox();
            if (mainAction.actionCallBack != null) {
                // Raw EventHandler type; the event argument is not used.
                vBox.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler() {
                    @Override
                    public void handle(Event event) {
                        mainAction.actionCallBack.run();
                    }
                });
            }

            vBox.setPadding(new Insets(20, 2, 2, 10));
            vBox.setPrefWidth(400);
            vBox.setPrefHeight(200);
            vBox.setAlignment(Pos.CENTER);
            vBox.getStyleClass().add("mainaction");
            vBox.getStyleClass().add(mainAction.getCssClass());
            Text mainActionHeader = new Text();
            mainActionHeader.setTextAlignment(TextAlignment.CENTER);
            mainActionHeader.setWrappingWidth(370);
            mainActionHeader.setText(mainAction.getActionName());
            mainActionHeader.getStyleClass().add("mainaction-headertext");
            vBox.getChildren().add(mainActionHeader);

            if (mainAction.getIconId() != null) {
                FontIcon icon = new FontIcon(mainAction.getIconId());
                icon.setIconSize(100);
                icon.getStyleClass().add("mainaction-icon");
                icon.setTextAlignment(TextAlignment.CENTER);
                vBox.getChildren().add(icon);
            }

            nodes.add(vBox);
            FadeTransition ft = new FadeTransition(Duration.millis(1000), vBox);
            ft.setFromValue(0.0);
            ft.setToValue(1.0);
            ft.play();
        }

        return nodes;
    }

    /**
     * Builds the tile list from the user's permitted actions and may schedule a websocket
     * connection. ManualPrescription alone gives 'Reçete Yaz' and 'Reçete Listele'.
     * PerfektivePrescription alone gives the offline tile renamed 'Offline Reçeteler' plus the
     * online tile, and both together give the two manual tiles, offline and online.
     * PerfektiveOnlineIbys adds the online tile once and renames it. The permitted-actions
     * collection must be non-null here.
     */
    protected List<MainAction> getMainActions() {
        final LoginController loginController = this;
        // Offline tile: replaces any previous offline table with a new one holding the server's
        // prescriptions. On any failure the error is shown and the main page is rebuilt.
        Runnable perfektiveOfflineCallback = new Runnable() {
            @Override
            public void run() {

                try {
                    if (mainPane != null) {
                        mainPane.setVisible(false);
                    }
                    actionBar.setVisible(true);
                    renewButton.setVisible(true);
                    saveButton.setVisible(false);
                    goToMainActionsButton.setVisible(true);
                    List<EreceteBilgisiWrapper> prescriptions =
                            GipsyIntegrationService.getInstance()
                                    .getPrescriptions(UserConfiguration.getInstance().getDefaultServerUrl());

                    // Removing the old table first keeps a single offline table on rootPane across
                    // repeated clicks.
                    rootPane.getChildren().remove(offlinePrescriptionsTable);
                    offlinePrescriptionsTable = new OfflinePerfektivePrescriptionTable(loginController);
                    changeUser.setVisible(true);
                    offlinePrescriptionsTable.prefWidthProperty().bind(rootPane.widthProperty());

                    offlinePrescriptionsTable.setPrescriptions(prescriptions);
                    offlinePrescriptionsTable.setPrefHeight(510);
                    rootPane.getChildren().add(offlinePrescriptionsTable);
                } catch (Exception e) {
                    if (e instanceof RegistrarException) {
                        handleException((RegistrarException) e);
                    } else {
                        alertBox.toFront();
                        alertBox.setVisible(true);
                        alertTextArea.setVisible(true);
                        alertTextArea.setScaleX(0.7);
                        alertTextArea.setScaleY(0.7);
                        alertTextArea.setText(e.getMessage());
                    }
                    proceedToMainPage();

                }
            }
        };

        Runnable manualPrescriptionTableCallback = new Runnable() {
            @Override
            public void run() {
                proceedToManualPrescriptionTable();
            }
        };
        Runnable manualPrescriptionCreateCallback = new Runnable() {
            @Override
            public void run() {
                proceedToManualPrescription();
            }
        };
        // Errors while opening the web view are only logged.
        Runnable openPerfektiveCallback = new Runnable() {
            @Override
            public void run() {
                try {
                    openPerfektive();
                } catch (Exception e) {
                    LoggerFactory.getLogger(getClass()).error(e.getMessage());
                }
            }
        };
        Runnable moreAction = new Runnable() {
            @Override
            public void run() {
                FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
                ft.setFromValue(0.0);
                ft.setToValue(1.0);
                ft.play();

                alertBox.toFront();
                alertBox.setVisible(true);
                alertTextArea.setVisible(true);
                alertTextArea.setText("Bu fonksiyon henüz tamamlanmamıştır.");
            }
        };

        MainAction offline = new MainAction();
        offline.setActionName("Perfektive Offline Gönderim");
        offline.setIconId("mdi-wifi-off");
        offline.setCssClass("mainaction-offline");
        offline.setActionCallBack(perfektiveOfflineCallback);

        MainAction online = new MainAction();
        online.setActionName("Perfektive Online Gönderim");
        online.setIconId("mdi-web");
        online.setCssClass("mainaction-online");
        // The online tile calls the shared websocketAndMinimizeConnect runnable, so a click and an
        // automatic connect go through the same in-progress guard.
        online.setActionCallBack(websocketAndMinimizeConnect);

        MainAction manualPresc = new MainAction();
        manualPresc.setActionName("Manuel Reçete Yaz");
        manualPresc.setActionCallBack(manualPrescriptionCreateCallback);

        manualPresc.setIconId("mdi-pencil");
        manualPresc.setCssClass("mainaction-inputpresc");

        MainAction prescList = new MainAction();
        prescList.setActionName("Manuel Reçete Listesi");
        prescList.setActionCallBack(manualPrescriptionTableCallback);
        prescList.setIconId("mdi-book-open");
        prescList.setCssClass("mainaction-listprescs");

        MainAction openPerfektive = new MainAction();
        openPerfektive.setActionName("Perfektive Geç");
        openPerfektive.setActionCallBack(openPerfektiveCallback);
        openPerfektive.setIconId("mdi-laptop");
        openPerfektive.setCssClass("mainaction-openperfektive");

        List<MainAction> actions = new ArrayList<MainAction>();

        boolean shouldEstablishWebSocketConnection = false;

        if (UserConfiguration.getInstance().getPermittedActions().contains(PerSignAction.ManualPrescription)) {
            actions.add(manualPresc);
            actions.add(prescList);
        }

        if (UserConfiguration.getInstance().getPermittedActions().contains(PerSignAction.PerfektivePrescription)) {

            actions.add(offline);
            if (!actions.contains(online)) {
                actions.add(online);
            }
            shouldEstablishWebSocketConnection = true;
        }

        if (UserConfiguration.getInstance().getPermittedActions().contains(PerSignAction.PerfektiveOnlineIbys)) {
            if (!actions.contains(online)) {
                actions.add(online);
            }
            shouldEstablishWebSocketConnection = true;
            online.setActionName("Anlık Gönderim");
        }

        if (UserConfiguration.getInstance().getPermittedActions().contains(PerSignAction.PerfektivePrescription)
                && !UserConfiguration.getInstance().getPermittedActions()
                .contains(PerSignAction.ManualPrescription)) {
            offline.setActionName("Offline Reçeteler");
        } else if (!UserConfiguration.getInstance().getPermittedActions()
                .contains(PerSignAction.PerfektivePrescription)
                && UserConfiguration.getInstance().getPermittedActions()
                .contains(PerSignAction.ManualPrescription)) {
            manualPresc.setActionName("Reçete Yaz");
            prescList.setActionName("Reçete Listele");
            // Manual-only users also get the automatic websocket connection.
            shouldEstablishWebSocketConnection = true;
        }

        // A connection is scheduled only when no websocket is alive, some permitted action calls
        // for one, and the last test sign passed; runLater defers it until after the grid is
        // built.
        websocketConnectedFromUrl = GipsyIntegrationService.getInstance().isWebSocketConnectionAlive();
        if (!websocketConnectedFromUrl && shouldEstablishWebSocketConnection && testSignSuccessful) {

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    websocketAndMinimizeConnect.run();
                }
            });
        }
        return actions;
    }

    protected Node getManualPrescriptionPane() {
        return manualPrescriptionScrollPane;
    }

    /**
     * Connects the websocket and minimizes the window on success. It runs on the calling thread,
     * which is the FX thread for tile clicks and runLater callers. websocketConnectionInProgress
     * prevents overlap, and the finally block always clears it, including after the early returns
     * in the recovery path.
     */
    Runnable websocketAndMinimizeConnect = new Runnable() {
        @Override
        public void run() {
            boolean usbPresentAtClick = AssertionServiceOrchestrator.getInstance().isUSBPresent();
            LoggerFactory.getLogger(LoginController.class)
                    .info("Online action triggered. websocketConnectedFromUrl={} websocketConnectionInProgress={} usbPresent={}",
                            websocketConnectedFromUrl, websocketConnectionInProgress, usbPresentAtClick);

            if (websocketConnectionInProgress) {
                LoggerFactory.getLogger(LoginController.class)
                        .info("Websocket connection already in progress, skipping duplicate trigger.");
                return;
            }

            websocketConnectionInProgress = true;

            // Listener map keyed by request type. Its one entry shows a USB-and-signature check
            // tray note on the FX thread whenever a state request arrives.
            Map<Class<? extends AbstractPerSignRequest>, Runnable> listeners = new HashMap<>();

            Runnable stateIsBeingCheckedNotificationListener = new Runnable() {
                @Override
                public void run() {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {

                            TrayNotification tray = new TrayNotification();
                            tray.setTitle("Perfektive Kontrol");
                            tray.setMessage("USB ve İmza kontrol ediliyor.");
                            tray.setNotification(Notifications.INFORMATION);
                            tray.showAndDismiss(new javafx.util.Duration(1500));

                        }
                    });
                }
            };
            listeners.put(StateWebSocketRequest.class, stateIsBeingCheckedNotificationListener);
            try {

                // An invalid session is renewed with the stored email and the password from
                // PasswordsCache before connecting.
                if (!GipsyIntegrationService.getInstance().isLoginValid()) {
                    LoggerFactory.getLogger(LoginController.class)
                            .info("Session not valid before websocket connect, attempting relogin.");
                    cookie = GipsyIntegrationService.getInstance().loginToPerfektive(
                            UserConfiguration.getInstance().getDefaultServerUrl(),
                            UserConfiguration.getInstance().getUserEmail(),
                            PasswordsCache.getInstance().getPerfektivePassword());
                }
                LoggerFactory.getLogger(LoginController.class)
                        .info("Attempting websocket connection to {}",
                                UserConfiguration.getInstance().getDefaultServerUrl());
                GipsyIntegrationService.getInstance()
                        .establishWebSocketConnection(UserConfiguration.getInstance().getDefaultServerUrl(),
                                UserConfiguration.getInstance().getUserEmail(), listeners);
                // The socket may not be open right after the call returns; in that case one
                // recheck is scheduled 1.5 seconds later.
                websocketConnectedFromUrl =
                        GipsyIntegrationService.getInstance().isWebSocketConnectionAlive();
                if (websocketConnectedFromUrl) {
                    LoggerFactory.getLogger(LoginController.class)
                            .info("Websocket connection established, minimizing app.");
                    handleWebsocketConnectedUI();
                } else {
                    LoggerFactory.getLogger(LoginController.class)
                            .info("Websocket not open immediately after connect attempt; scheduling delayed recheck. usbPresent={}",
                                    usbPresentAtClick);
                    scheduleWebsocketPostConnectCheck(usbPresentAtClick);
                }

            } catch (IOException e) {
                // An IOException from the connect shows its message in the alert and in a 3-second
                // error tray.
                websocketConnectedFromUrl = false;
                FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
                ft.setFromValue(0.0);
                ft.setToValue(1.0);
                ft.play();

                alertBox.setVisible(true);
                alertTextArea.setVisible(true);
                alertTextArea.setText(e.getMessage());
                TrayNotification tray = new TrayNotification();
                tray.setTitle("Sistemle iletişim esnasında bir problem oluşmuştur.");
                tray.setMessage(e.getMessage());
                tray.setNotification(Notifications.ERROR);
                tray.showAndDismiss(new javafx.util.Duration(3000));
            } catch (AuthorizationException e) {
                // An authorization failure first tries session recovery and one reconnect. Only
                // when recovery fails, or the reconnect throws IOException, does it fall through
                // to the alert, the restored window and the error tray.
                websocketConnectedFromUrl = false;
                boolean recovered = GipsyIntegrationService.getInstance().attemptWebsocketSessionRecovery(
                        UserConfiguration.getInstance().getDefaultServerUrl(),
                        UserConfiguration.getInstance().getUserEmail(), e);
                if (recovered) {
                    try {
                        GipsyIntegrationService.getInstance()
                                .establishWebSocketConnection(
                                        UserConfiguration.getInstance().getDefaultServerUrl(),
                                        UserConfiguration.getInstance().getUserEmail(), listeners);
                        websocketConnectedFromUrl =
                                GipsyIntegrationService.getInstance().isWebSocketConnectionAlive();
                        if (websocketConnectedFromUrl) {
                            handleWebsocketConnectedUI();
                            return;
                        } else {
                            scheduleWebsocketPostConnectCheck(usbPresentAtClick);
                            return;
                        }
                    } catch (IOException retryEx) {
                        LoggerFactory.getLogger(LoginController.class)
                                .warn("Websocket reconnect after recovery failed.", retryEx);
                    }
                }
                FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
                ft.setFromValue(0.0);
                ft.setToValue(1.0);
                ft.play();
                alertBox.setVisible(true);
                alertTextArea.setVisible(true);
                alertTextArea.setText(e.getMessage());
                Stage stage = (Stage) rootPane.getScene().getWindow();
                stage.setIconified(false);
                TrayNotification tray = new TrayNotification();
                tray.setTitle("Sistemle iletişim esnasında bir problem oluşmuştur.");
                tray.setMessage(e.getMessage());
                tray.setNotification(Notifications.ERROR);
                tray.showAndDismiss(new javafx.util.Duration(3000));

            } catch (NetworkException e) {
                // Network errors get the standard network message through handleException.
                websocketConnectedFromUrl = false;
                handleException(e);
            } finally {
                websocketConnectionInProgress = false;
            }
        }
    };

    /**
     * Validates the additional-data form and sends the national ID and Medula password to the
     * server. On success it stores the returned user info and the locally encrypted secrets. The
     * Medula password (if entered) and the PIN are encrypted with the login password as key, or
     * with the Base64 of its UTF-8 bytes as fallback. preparePasswordsCache decrypts them with the
     * same two keys, so both methods must change together.
     */
    @FXML
    void handleSaveAdditionalProperties(ActionEvent event) {
        if (isAdditionalInfoValid()) {
            // Read before the server call: the typed password, or the remember-me copy when the
            // field is empty.
            String perfektivePassword = getPerfektivePassword();
            String encryptedPinCode = null;
            try {
                UserUpdateResult updateResult = GipsyIntegrationService.getInstance()
                        .updateTckimlikAndMedulaPassword(tckimlikField.getText(), medulaPassword.getText());
                if (!updateResult.isFailed()) {
                    errorDetailsButton.setVisible(false);
                    alertBox.setVisible(false);
                    overlay.setVisible(false);
                    UserConfiguration.getInstance().setUserInfo(updateResult.getUserInfo());
                    // Persisted here with the new user info, and again below once the encrypted
                    // values are set.
                    PersistenceService.getInstance().updateData(UserConfiguration.getInstance());

                    String medulaPasswordText = medulaPassword.getText();

                    try {
                        if (!StringUtils.isEmpty(medulaPasswordText)) {
                            UserConfiguration.getInstance().setEncryptedMedulaPassword(
                                    EncryptionService.getInstance(perfektivePassword)
                                            .encrypt(medulaPasswordText));
                        }
                        encryptedPinCode =
                                EncryptionService.getInstance(perfektivePassword).encrypt(pinCode.getText());
                    } catch (Exception e) {
                        try {
                            // Fallback: encrypt with the Base64-encoded password as key
                            byte[] passwordBytes = perfektivePassword.getBytes("UTF-8");
                            String perfektiveBase64Password = Base64Utility.encode(passwordBytes);

                            encryptedPinCode = EncryptionService.getInstance(perfektiveBase64Password)
                                    .encrypt(pinCode.getText());

                            if (!StringUtils.isEmpty(medulaPasswordText)) {
                                EncryptionService encryptionService =
                                        EncryptionService.getInstance(perfektiveBase64Password);
                                String encryptedMedulaPassword = encryptionService.encrypt(medulaPasswordText);

                                UserConfiguration.getInstance().setEncryptedMedulaPassword(encryptedMedulaPassword);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showAlert("Ek bilgiler kaydedilemedi. Lütfen tekrar deneyiniz.");
                            return;
                        }
                    }
                    // encryptedPinCode holds the result from whichever key succeeded.
                    UserConfiguration.getInstance().setEncryptedPin(encryptedPinCode);
                    preparePasswordsCache(getPerfektivePassword());
                    PersistenceService.getInstance().updateData(UserConfiguration.getInstance());

                    proceedToMainPage();
                } else {

                    // A server error text starting with MSIF is shown as the wrong-Medula-password
                    // error with its detail text; other errors appear as plain alerts. In both
                    // cases the Medula password switches to plain text so the user can check it.
                    if (updateResult.getErrorMessage().startsWith("MSIF")) {
                        showError(messages.getString("WRONG_MEDULA_PASSWORD_HEADER"),
                                new MedulaPasswordException(messages.getString("WRONG_MEDULA_PASSWORD_HEADER"),
                                        messages.getString("WRONG_MEDULA_PASSWORD_DETAIL")));
                    } else {
                        showAlert(updateResult.getErrorMessage());
                    }
                    if (!medulaPasswordVisible.isVisible()) {
                        toggleMedulaPasswordVisibility();
                    }
                }
            } catch (ServerSideException | AuthorizationException | NetworkException e) {
                handleException(e);
            }
        }

    }

    /**
     * Dismiss button handler: hides alert and overlay without the visibility checks of
     * closeAlertIfAllowed.
     */
    @FXML
    void handleHideAlertAction(ActionEvent event) {
        alertBox.setVisible(false);
        overlay.setVisible(false);
    }

    /**
     * Logs out fully. It hides the alerts and the PIN-error logout button, replaces the
     * configuration with a new instance and persists it, and clears test-sign and websocket state.
     * It also stops USB monitoring, aborts the websocket and resets the signing sessions; failures
     * of the last two are only logged. It then clears every input and re-runs initialize() against
     * the new configuration, where listener setup is skipped.
     */
    @FXML
    void handleChangeUser(ActionEvent event) {
        alertBox.setVisible(false);
        overlay.setVisible(false);
        errorDetailsButton.setVisible(false);
        for (Node node : alertBox.getChildren()) {
            if (node instanceof HBox) {
                HBox hbox = (HBox) node;
                for (Node child : hbox.getChildren()) {
                    if (child instanceof Button && child.getId() != null && child.getId()
                            .equals("pinErrorLogoutButton")) {
                        child.setVisible(false);
                        break;
                    }
                }
            }
        }

        // The new instance replaces the singleton, and updateDataAfterCrash persists it.
        UserConfiguration.setInstance(UserConfiguration.getNewInstance());
        PersistenceService.getInstance().updateDataAfterCrash(UserConfiguration.getInstance());

        testSignSuccessful = false;
        latestTestSign = null;

        websocketConnectedFromUrl = false;
        websocketConnectionInProgress = false;

        AssertionServiceOrchestrator.getInstance().stopUsbMonitor();
        AssertionServiceOrchestrator.getInstance().resetUsbDetectionState();

        try {
            GipsyIntegrationService.getInstance().abortWebSocketConnection();
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).warn("Failed to abort websocket on user change", e);
        }

        try {
            SignService.getInstance().resetProviderSessions();
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).warn("Failed to reset provider sessions on user change", e);
        }

        usernameField.setText("");
        passwordField.setText("");
        passwordFieldVisible.setText("");
        pinCode.setText("");
        tckimlikField.setText("");
        medulaPassword.setText("");
        medulaPasswordVisible.setText("");

        initialize();

        if (offlinePrescriptionsTable != null) {
            offlinePrescriptionsTable.setVisible(false);
            offlinePrescriptionsTable = null;
        }
        if (manualPrescriptionsTable != null) {
            manualPrescriptionsTable.setVisible(false);
            manualPrescriptionsTable = null;
        }
        passwordField.setVisible(true);
        passwordFieldVisible.setVisible(false);
        passwordVisibilityIcon.setIconLiteral("mdi-eye-off");

        medulaPassword.setVisible(true);
        medulaPasswordVisible.setVisible(false);
        medulaPasswordVisibilityIcon.setIconLiteral("mdi-eye-off");
        signInButton.setVisible(true);
        restoreFooterAndActions();
        serverUrl.setVisible(true);
        changeUrlButton.setVisible(false);
        if (mainPane != null) {
            mainPane.setVisible(false);
        }
        loginBox.setVisible(true);
        additionalInfoBox.setVisible(false);
    }

    /**
     * Anchors the action bar to the bottom and hides the footer while the manual prescription form
     * is shown; restoreFooterAndActions undoes both.
     */
    public void compactFooterAndActions() {
        AnchorPane.setBottomAnchor(actionBar, 0.0);
        footerController.hide();
    }

    /**
     * Clears all AnchorPane constraints on the action bar, puts it back at y=510 and shows the
     * footer.
     */
    public void restoreFooterAndActions() {
        AnchorPane.clearConstraints(actionBar);
        actionBar.setLayoutY(510);
        footerController.show();
    }

    /**
     * Exits the JVM with status 0.
     */
    @FXML
    void handleCloseApp(ActionEvent event) {
        System.exit(0);
    }

    /**
     * Called by FXMLLoader after injection and again by handleChangeUser. Listeners are registered
     * only once. The rest resets the visible state, then either logs in with a remembered password
     * or prepares the login form, handles a URL launch, and finally checks admin rights, the
     * install path and the URL-protocol registration.
     */
    @FXML
    void initialize() {
        // These assertions run only when the JVM has them enabled with -ea.
        assert rootPane != null : "fx:id=\"rootPane\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert loginBox != null : "fx:id=\"loginBox\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert usernameField != null :
                "fx:id=\"usernameField\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert passwordField != null :
                "fx:id=\"passwordField\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert rememberMe != null : "fx:id=\"rememberMe\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert signInButton != null :
                "fx:id=\"signInButton\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert forgotPasswordButton != null :
                "fx:id=\"forgotPasswordButton\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert changeUrlButton != null :
                "fx:id=\"changeUrlButton\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert serverUrl != null : "fx:id=\"serverUrl\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert alertBox != null : "fx:id=\"alertBox\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert alertTextArea != null :
                "fx:id=\"alertTextArea\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert additionalInfoBox != null :
                "fx:id=\"additionalInfoBox\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert pinCode != null : "fx:id=\"passwordField1\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert saveAdditionalProperties != null :
                "fx:id=\"saveAdditionalProperties\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert medulaPassword != null :
                "fx:id=\"medulaPassword\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert closeApplication != null :
                "fx:id=\"closeApplication\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert changeUser != null :
                "fx:id=\"changeUser\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert hideAlert != null : "fx:id=\"hideAlert\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert errorDetailsButton != null :
                "fx:id=\"errorDetailsButton\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert manualPrescriptionScrollPane != null :
                "fx:id=\"manualPrescriptionPane\" was not injected: check your FXML file 'Login-alt.fxml'.";
        assert tckimlikField != null :
                "fx:id=\"tckimlikField\" was not injected: check your FXML file 'Login-alt.fxml'.";

        if (!listenersRegistered) {
        // Mirror listeners: each one copies text to its twin only while its own field is the
        // active one. When the twin's text changes, its listener sees its field hidden and does
        // not copy back, so no loop forms.
        medulaPassword.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!medulaPasswordVisible.isVisible()) {
                medulaPasswordVisible.setText(newValue);
            }
        });

        medulaPasswordVisible.textProperty().addListener((observable, oldValue, newValue) -> {
            if (medulaPasswordVisible.isVisible()) {
                medulaPassword.setText(newValue);
            }
        });

        passwordField.textProperty().addListener((observable, oldValue, newValue) -> {
            if (!passwordFieldVisible.isVisible()) {
                passwordFieldVisible.setText(newValue);
            }
        });

        passwordFieldVisible.textProperty().addListener((observable, oldValue, newValue) -> {
            if (passwordFieldVisible.isVisible()) {
                passwordField.setText(newValue);
            }
        });

        // Any change to the email clears the resolved authentication type and restores password
        // mode; the next focus loss or sign-in click looks the type up again.
        usernameField.textProperty().addListener((observable, oldValue, newValue) -> {
            usernameField.getStyleClass().remove("field-error");
            if (oldValue == null || !oldValue.equals(newValue)) {
                resolvedAuthDto = null;
                lastLookedUpEmail = null;
                showPasswordLoginMode();
            }
        });

        passwordField.textProperty().addListener((observable, oldValue, newValue) -> {
            passwordField.getStyleClass().remove("field-error");
        });

        passwordFieldVisible.textProperty().addListener((observable, oldValue, newValue) -> {
            passwordFieldVisible.getStyleClass().remove("field-error");
        });

        serverUrl.textProperty().addListener((observable, oldValue, newValue) -> {
            serverUrl.getStyleClass().remove("field-error");
        });

        // Leaving the username field checks the email pattern and, when both email and server are
        // present, starts the authentication lookup.
        usernameField.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                String username = usernameField.getText();

                usernameField.getStyleClass().remove("field-error");

                if (!StringUtils.isEmpty(username) && !username
                        .matches("([a-zA-Z0-9_\\-\\.]+)@([a-zA-Z0-9_\\-\\.]+)\\.([a-zA-Z]{2,15})")) {
                    usernameField.getStyleClass().add("field-error");
                } else if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(serverUrl.getText())) {
                    lookupAuthForEmail(cleanServerUrl(serverUrl.getText()), username);
                }
            }
        });

        // The empty check is skipped while the masked field is hidden behind its plain-text twin.
        passwordField.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                passwordField.getStyleClass().remove("field-error");
                if (!passwordField.isVisible()) {
                    return;
                }
                if (StringUtils.isEmpty(passwordField.getText())) {
                    passwordField.getStyleClass().add("field-error");
                }
            }
        });
        passwordFieldVisible.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                passwordFieldVisible.getStyleClass().remove("field-error");

                if (StringUtils.isEmpty(passwordFieldVisible.getText())) {
                    passwordFieldVisible.getStyleClass().add("field-error");
                }
            }
        });

        serverUrl.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {

                serverUrl.getStyleClass().remove("field-error");

                if (StringUtils.isEmpty(serverUrl.getText())) {
                    serverUrl.getStyleClass().add("field-error");
                }

            }
        });
        }
        // Screen reset: the action bar, save button and prescription form are hidden.
        actionBar.setVisible(false);
        saveButton.setVisible(false);
        manualPrescriptionScrollPane.setVisible(false);
        manualPrescriptionScrollPane.setFocusTraversable(false);
        // A click anywhere in the form's scroll pane gives focus back to the form controller.
        manualPrescriptionScrollPane.setOnMouseClicked(new EventHandler<Event>() {
            @Override
            public void handle(Event event) {
                manualPrescriptionController.setFocus();
            }
        });
        // Both nested controllers get a back-reference to this controller on every initialize().
        manualPrescriptionController.setParent(this);
        footerController.setParent(this);
        // setOnMouseClicked replaces any earlier handler, so it can run on every initialize(). The
        // key filter below is added to a list, so it stays behind the listenersRegistered guard.
        overlay.setOnMouseClicked(event -> closeAlertIfAllowed());
        if (!listenersRegistered) {
        rootPane.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.getCode() == KeyCode.ESCAPE) {
                closeAlertIfAllowed();
            }
        });
        listenersRegistered = true;
        }
        restoreFooterAndActions();
        renewButton.setVisible(false);
        goToMainActionsButton.setVisible(false);
        changeUser.setVisible(false);
        // Enter triggers sign-in on the login form.
        signInButton.setDefaultButton(true);
        saveAdditionalProperties.setDefaultButton(false);

        if (offlinePrescriptionsTable != null) {
            offlinePrescriptionsTable.setVisible(false);
            rootPane.getChildren().remove(offlinePrescriptionsTable);
            offlinePrescriptionsTable = null;
        }
        if (manualPrescriptionsTable != null) {
            manualPrescriptionsTable.setVisible(false);
            rootPane.getChildren().remove(manualPrescriptionsTable);
            manualPrescriptionsTable = null;
        }
        // Both password pairs return to masked mode.
        passwordField.setVisible(true);
        passwordFieldVisible.setVisible(false);
        passwordVisibilityIcon.setIconLiteral("mdi-eye-off");

        medulaPassword.setVisible(true);
        medulaPasswordVisible.setVisible(false);
        medulaPasswordVisibilityIcon.setIconLiteral("mdi-eye-off");

        // Remember-me path: decrypts the stored password with the public key and logs in without
        // user input, then continues to the additional-data page or to the cached secrets and main
        // page, as afterSuccessfulLogin does.
        if (UserConfiguration.getInstance().isRememberMe()) {
            try {
                String userPassword = EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign())
                        .decrypt(UserConfiguration.getInstance().getPasswordPublicEncrypted());
                performLogin(UserConfiguration.getInstance().getDefaultServerUrl(),
                        UserConfiguration.getInstance().getUserEmail(), userPassword);
                if (!UserConfiguration.getInstance().isAdditionalDataPresent()) {
                    proceedToAdditionalDataPage();
                } else {
                    try {
                        // The stored password is decrypted a second time here to fill the secrets
                        // cache.
                        String publicEncryptedPassword = UserConfiguration.getInstance().getPasswordPublicEncrypted();
                        preparePasswordsCache(EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign())
                                .decrypt(publicEncryptedPassword));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    proceedToMainPage();
                }
            } catch (Exception e1) {

                // Authorization failures, CouldNotLoginException and null pointers all reset to a
                // blank login form through handleChangeUser. The first two show the cause's
                // message; null pointers show a fixed text.
                if (e1 instanceof AuthorizationException) {
                    handleChangeUser(new ActionEvent());
                    showAlert(e1.getCause().getMessage());
                    LoggerFactory.getLogger(getClass()).error("exception in login", e1);
                } else if (e1 instanceof CouldNotLoginException) {
                    handleChangeUser(new ActionEvent());
                    showAlert(e1.getCause().getMessage());
                    LoggerFactory.getLogger(getClass()).error("exception in login", e1);
                } else if (e1 instanceof NullPointerException) {
                    handleChangeUser(new ActionEvent());
                    showAlert("Sistemde bir hata oluştu lütfen yeniden giriş yapmayı deneyiniz.");
                    LoggerFactory.getLogger(getClass()).error("exception in login", e1);
                } else {
                    // Any other failure shows an 8-second error tray, then a Timer rethrows it
                    // wrapped in a RuntimeException on the timer's own thread after those 8
                    // seconds.
                    TrayNotification tray = new TrayNotification();
                    tray.setTitle("Sistem erişim hatası");
                    tray.setMessage(e1.getCause() != null ? e1.getCause().getMessage() : e1.getMessage());
                    tray.setNotification(Notifications.ERROR);
                    tray.showAndDismiss(new javafx.util.Duration(8000));

                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            throw new RuntimeException(e1);
                        }
                    }, 8000L);
                }
            }
        } else {

            // No remembered login: the server field stays hidden when a default server is saved.
            // Otherwise the defaultServerUrl system property, or a fixed fallback, fills the
            // field, which is shown for editing while the change-URL button is hidden.
            serverUrl.setVisible(false);
            if (UserConfiguration.getInstance().getDefaultServerUrl() != null) {
                serverUrl.setText(UserConfiguration.getInstance().getDefaultServerUrl());
            } else if (System.getProperty("defaultServerUrl") != null) {
                serverUrl.setText(System.getProperty("defaultServerUrl"));
                serverUrl.setVisible(true);
                changeUrlButton.setVisible(false);
            } else {
                serverUrl.setText("server.example");
                serverUrl.setVisible(true);
                changeUrlButton.setVisible(false);
            }
            if (UserConfiguration.getInstance().getUserEmail() != null) {
                usernameField.setText(UserConfiguration.getInstance().getUserEmail());
            }

            additionalInfoBox.setVisible(false);
            alertBox.setVisible(false);
            signInButton.setDefaultButton(true);
        }

        // A URL launch connects the websocket right away if the test sign has already passed;
        // otherwise the window is restored from minimized.
        if (fromUrl && testSignSuccessful) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    websocketAndMinimizeConnect.run();
                }
            });
        } else if (fromUrl && !testSignSuccessful) {
            Stage stage = (Stage) rootPane.getScene().getWindow();
            if (stage != null) {
                stage.setIconified(false);
            }
        }

        // Without admin rights, the blocking admin alert is shown and nothing else is checked.
        // With them, a changed install path is reported, or else the URL-protocol keys are added
        // when missing; registration errors only print a console line.
        if (!hasAdminPrivileges()) {
            openAdminPrivelegesMessage();
        } else {
            if (isPathChanged()) {
                showAlert(PATH_CHANGED_ALERT_MESSAGE);
            } else {
                try {
                    if (!hasPersignReg()) {
                        addToRegeditPersign();
                    }
                } catch (Exception e) {
                    System.out.println("Error ocured!");
                }
            }
        }
    }

    /**
     * Checks the additional-data form and marks each failing field. The PIN needs 4 to 12
     * characters: '123' fails, '1234' passes and 13 characters fail. The Medula password must be
     * non-empty only while visible and unless validation.medulapassword.disabled is true. The
     * national ID needs exactly 11 characters unless validation.tckimlik.disabled is true; both
     * properties default to false. The summary warning text follows the overall result.
     */
    protected boolean isAdditionalInfoValid() {
        boolean pinCodeIsValid = pinCode.getText() != null && pinCode.getText().length() >= 4
                && pinCode.getText().length() <= 12;

        boolean medulaPasswordValidationDisabled =
                PropertiesUtils.getBooleanValue("validation.medulapassword.disabled", false);
        boolean medulaPasswordIsValid = true;
        if (!medulaPassword.isVisible()) {
            medulaPasswordIsValid = true;
        } else if (!medulaPasswordValidationDisabled) {
            medulaPasswordIsValid = medulaPassword.getText() != null && medulaPassword.getText().length() > 0;
        }

        boolean tckimlikValidationDisabled = PropertiesUtils.getBooleanValue("validation.tckimlik.disabled", false);
        boolean tckimlikIsValid = tckimlikValidationDisabled ||
                (tckimlikField.getText() != null && tckimlikField.getText().length() == 11);

        Paint alertColor = Color.RED;

        if (!pinCodeIsValid) {
            pinCode.getStyleClass().add("field-error");
        } else {
            pinCode.getStyleClass().remove("field-error");
        }

        if (!medulaPasswordIsValid) {
            medulaPassword.getStyleClass().add("field-error");
        } else {
            medulaPassword.getStyleClass().remove("field-error");
        }

        if (!tckimlikIsValid) {
            tckimlikField.getStyleClass().add("field-error");
        } else {
            tckimlikField.getStyleClass().remove("field-error");
        }

        boolean result = pinCodeIsValid && medulaPasswordIsValid && tckimlikIsValid;

        if (!result) {
            faultyAdditionalPropsAlertText.setVisible(true);
        } else {
            faultyAdditionalPropsAlertText.setVisible(false);
        }

        return result;
    }

    /**
     * Back button: removes both tables from rootPane, then rebuilds the main page, which runs the
     * USB and test-sign check again subject to its five-minute cache.
     */
    @FXML
    void handleGoToMainActions(ActionEvent event) {
        if (offlinePrescriptionsTable != null) {
            offlinePrescriptionsTable.setVisible(false);
            rootPane.getChildren().remove(offlinePrescriptionsTable);
            offlinePrescriptionsTable = null;
        }
        if (manualPrescriptionsTable != null) {
            manualPrescriptionsTable.setVisible(false);
            rootPane.getChildren().remove(manualPrescriptionsTable);
            manualPrescriptionsTable = null;
        }

        proceedToMainPage();
    }

    /**
     * Refresh button: reloads the offline table from the server if one exists, otherwise the
     * manual table from its own data; with neither table nothing happens. Exceptions propagate to
     * the FXML event handling.
     */
    @FXML
    void handleRenewAction(ActionEvent event) throws Exception {
        if (offlinePrescriptionsTable != null) {
            offlinePrescriptionsTable.setPrescriptions(GipsyIntegrationService.getInstance()
                    .getPrescriptions(UserConfiguration.getInstance().getDefaultServerUrl()));
        } else if (manualPrescriptionsTable != null) {
            manualPrescriptionsTable.setPrescriptions(manualPrescriptionsTable.refreshData());

        }
    }

    /**
     * Walks the cause chain and returns the first SignatureException, or null if there is none or
     * e is null. Example: a RuntimeException wrapping an IOException that wraps a
     * SignatureException returns that innermost one.
     */
    private SignatureException extractSignatureException(Throwable e) {
        Throwable current = e;
        while (current != null) {
            if (current instanceof SignatureException) {
                return (SignatureException) current;
            }
            current = current.getCause();
        }
        return null;
    }

    /**
     * Maps the exception type to a fixed message and shows it with showError, which keeps the
     * exception for the details dialog. The first match in the order authorization, network,
     * server, Medula wins; any other type is logged as well.
     */
    public void handleException(RegistrarException e) {
        if (e instanceof AuthorizationException) {
            showError("Kullanıcı adı/şifre veya yetki hatası. Sisteme tekrar giriş yapınız.", e);
        } else if (e instanceof NetworkException) {
            showError("Erişim hatası alınmıştır. İnternet bağlantınızı kontrol ediniz.", e);
        } else if (e instanceof ServerSideException) {
            showError("Sunucu hatası. Lütfen Örnek Yazılım ile iletişime geçiniz.", e);
        } else if (e instanceof MedulaException) {
            showError("Medula'ya erişim hatası. Örnek Yazılım ile iletişime geçiniz.", e);
        } else {
            LoggerFactory.getLogger(getClass()).error("unknown exception", e);
            showError("Bilinmeyen bir hata oluştu.", e);
        }
    }

    /**
     * Marks the websocket session as established, minimizes the window and shows a 3-second
     * success tray; rootPane must be in a shown window.
     */
    private void handleWebsocketConnectedUI() {
        GipsyIntegrationService.getInstance().markWebsocketSessionEstablished();
        Stage stage = (Stage) rootPane.getScene().getWindow();
        stage.setIconified(true);
        TrayNotification tray = new TrayNotification();
        tray.setTitle("Sisteme giriş yapılmıştır.");
        tray.setMessage("Elektronik imza işlemlerinizi yapabilirsiniz.");
        tray.setNotification(Notifications.SUCCESS);
        tray.showAndDismiss(new javafx.util.Duration(3000));
    }

    /**
     * Rechecks liveness once after 1.5 seconds; PauseTransition runs onFinished on the FX thread.
     * If the socket is still closed, it only logs a warning and does not retry.
     */
    private void scheduleWebsocketPostConnectCheck(boolean usbPresentAtClick) {
        PauseTransition delayedCheck = new PauseTransition(Duration.millis(1500));
        delayedCheck.setOnFinished(actionEvent -> {
            websocketConnectedFromUrl = GipsyIntegrationService.getInstance().isWebSocketConnectionAlive();
            if (websocketConnectedFromUrl) {
                LoggerFactory.getLogger(LoginController.class)
                        .info("Websocket connection became available after short delay, minimizing app.");
                handleWebsocketConnectedUI();
            } else {
                LoggerFactory.getLogger(LoginController.class).warn(
                        "Websocket connection attempt completed but socket is still not open after delayed recheck. usbPresent={}",
                        usbPresentAtClick);
            }
        });
        delayedCheck.play();
    }

    /**
     * Blocks normal use until the app runs with admin rights. The admin alert appears without its
     * dismiss button, so neither overlay clicks nor Escape close it. Login, main grid and action
     * bar are hidden, and the privileges action bar is raised with its play image wired to the
     * video.
     */
    private void openAdminPrivelegesMessage() {

        showAlert(ADMIN_PRIVILEGES_ALERT_MESSAGE);
        hideAlert.setVisible(false);

        if (mainPane != null) {
            mainPane.setVisible(false);
        }
        if (loginBox != null) {
            loginBox.setVisible(false);
        }
        if (actionBar != null) {
            actionBar.setVisible(false);
        }
        if (privilegesActionBar != null) {
            privilegesActionBar.setVisible(true);
            privilegesActionBar.toFront();
        }
        if (privilegesVideoPlayButton != null) {
            privilegesVideoPlayButton.addEventHandler(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    showAdminPrivilegesVideo();
                }
            });
        }
    }

    /**
     * Error variant of showAlert: a non-null exception is stored and the details button shown for
     * it. Unlike showAlert, it does not show or raise the overlay, and a null exception leaves
     * currentException as it was.
     */
    public void showError(String errorMessage, Exception exception) {
        FadeTransition ft = new FadeTransition(Duration.millis(1000), alertBox);
        ft.setFromValue(0.0);
        ft.setToValue(1.0);
        ft.play();

        alertBox.toFront();
        alertBox.setVisible(true);
        alertTextArea.setVisible(true);
        setAdaptiveAlertText(errorMessage);
        hideAlert.setVisible(true);
        if (exception != null) {
            currentException = exception;
            errorDetailsButton.setVisible(true);
        } else {
            errorDetailsButton.setVisible(false);
        }
    }

    /**
     * Opens a dialog only for a RegistrarException with a non-empty detailed description; anything
     * else is ignored. A StackPane sized to rootPane hosts the dialog, and the dialog's close
     * button removes it again.
     */
    @FXML
    private void showErrorDetails() {
        if (currentException == null || !(currentException instanceof RegistrarException) ||
                StringUtils.isEmpty(((RegistrarException) currentException).getDetailedDescription())) {
            return;
        }
        StackPane dialogContainer = new StackPane();
        dialogContainer.setPrefSize(rootPane.getWidth(), rootPane.getHeight());
        rootPane.getChildren().add(dialogContainer);
        dialogContainer.toFront();

        showHtmlExceptionDialog(dialogContainer, "Lütfen aşağıdaki adımları kontrol ediniz.",
                displayExceptionHelp((RegistrarException) currentException));
    }

    /**
     * Renders the HTML in a 500x300 WebView inside a scroll pane in a MaterialDialog; closing the
     * dialog also removes its container from rootPane.
     */
    private void showHtmlExceptionDialog(StackPane container, String title, String htmlContent) {
        MaterialDialog dialog = new MaterialDialog(container);

        dialog.setHeading(new Text(title));

        WebView webView = new WebView();
        WebEngine webEngine = webView.getEngine();
        webEngine.loadContent(htmlContent);
        webView.setPrefWidth(500);
        webView.setPrefHeight(300);

        ScrollPane scrollPane = new ScrollPane(webView);
        scrollPane.setFitToWidth(true);
        dialog.setBody(scrollPane);

        Button closeButton = new Button("Kapat");
        closeButton.getStyleClass().add("jfx-button");
        closeButton.setStyle("-fx-background-color: #2196f3; -fx-text-fill: white;");
        closeButton.setOnAction(actionEvent -> {
            dialog.close();
            rootPane.getChildren().remove(container);
        });
        dialog.setActions(closeButton);

        dialog.show();
    }

    /**
     * The message becomes a heading, or 'N/A' when null, and the detailed description is appended
     * as raw HTML, so it may carry its own markup.
     */
    private String displayExceptionHelp(RegistrarException exception) {
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append("<html><body style='font-family: Arial, sans-serif;'>");
        htmlBuilder.append("<h2 style='color: #D32F2F;'>")
                .append(exception.getMessage() != null ? exception.getMessage() : "N/A")
                .append("</h2>");
        htmlBuilder.append(exception.getDetailedDescription());
        htmlBuilder.append("</body></html>");
        return htmlBuilder.toString();
    }

    /**
     * Opens a 1000x700 window that plays the admin-rights video, with the app logo as window icon.
     * It runs through Platform.runLater, and any exception, such as a missing logo resource, is
     * only logged.
     */
    @FXML
    public void showAdminPrivilegesVideo() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                try {
                    Media media = new Media("http://media.example/admin_video_tr.mp4");
                    MediaPlayer mediaPlayer = new MediaPlayer(media);
                    mediaPlayer.setAutoPlay(true);
                    VBox layout = new VBox(10);
                    layout.setAlignment(Pos.CENTER);
                    MediaView mediaView = new MediaView(mediaPlayer);
                    mediaView.setPreserveRatio(true);
                    ObservableList<Node> childrenNode = layout.getChildren();
                    childrenNode.add(mediaView);
                    Stage stage = new Stage();
                    // try-with-resources closes the logo stream after the Image has read it.
                    try (InputStream logo = getClass().getClassLoader()
                            .getResourceAsStream("logo/Orange-md.png")) {
                        stage.getIcons().add(new Image(logo));
                    }
                    stage.setScene(new Scene(layout, 1000, 700));
                    stage.setTitle("VİDEOLU ANLATIM: Yönetici yetkileri isteme işlemi.");
                    stage.setX(100);
                    stage.show();
                    if (mediaPlayer != null) {
                        mediaPlayer.play();
                    }
                } catch (Exception e) {
                    LoggerFactory.getLogger(getClass()).error("Error opening video password", e);
                }
            }
        });
    }

    /**
     * Opens the server's web app in a new window. When a password is available, it first loads the
     * login URL with the email and the lowercase hex MD5 of the password, then loads the home page
     * once that load stops running. Example: digest bytes 0x0A 0xFF become '0aff'. Without a
     * password, only the home page is loaded.
     */
    public void openPerfektive() {
        WebView webView = new WebView();
        webView.setPrefWidth(1280);
        WebEngine engine = webView.getEngine();
        boolean loginRequested = false;


        try {

            String password = null;
            String passwordPublicEncrypted = UserConfiguration.getInstance().getPasswordPublicEncrypted();
            String cachedPassword = PasswordsCache.getInstance().getPerfektivePassword();
            if (cachedPassword != null) {
                password = cachedPassword;
            }
            // When both exist, the stored remember-me password replaces the cached one.
            if (passwordPublicEncrypted != null) {
                password = EncryptionService.getInstance(EncryptionService.getPublicKeyForPerSign()).decrypt(
                        passwordPublicEncrypted);
            }
            if (password != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes() without a charset uses the platform's default encoding.
                md.update(password.getBytes());

                byte[] digest = md.digest();
                String passwordMd5 = DatatypeConverter.printHexBinary(digest).toLowerCase();
                engine.load(UserConfiguration.getInstance().getDefaultServerUrl() +
                        "/rest/login?AccountName=" + UserConfiguration.getInstance().getUserEmail() +
                        "&Password=" + passwordMd5);
                loginRequested = true;
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(LoginController.class).error(e.getMessage());
        }

        String homeUrl = UserConfiguration.getInstance().getDefaultServerUrl() + "/#/";
        if (loginRequested) {
            // The listener removes itself on the first switch to not-running, so the home page
            // loads exactly once.
            engine.getLoadWorker().runningProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean wasRunning,
                        Boolean running) {
                    if (!running) {
                        observable.removeListener(this);
                        engine.load(homeUrl);
                    }
                }
            });
        } else {
            engine.load(homeUrl);
        }
        Stage perfektiveWebview = new Stage();
        try (InputStream logo = getClass().getClassLoader()
                .getResourceAsStream("logo/Orange-md.png")) {
            perfektiveWebview.getIcons().add(new Image(logo));
        } catch (IOException e) {
            LoggerFactory.getLogger(LoginController.class).error(e.getMessage());
        }
        perfektiveWebview.setScene(new Scene(webView));
        perfektiveWebview.setTitle("Perfektive | İSG Yazılımı");
        perfektiveWebview.show();
    }

    /**
     * Non-Windows systems count as privileged. On Windows the registry probe runs first; after
     * that, writing, removing and flushing a key in the system Preferences root tests write
     * access, and success is saved as the hasAdminPrivileges setting. Any exception from that test
     * means no rights.
     */
    public static boolean hasAdminPrivileges() {
        if (!System.getProperty("os.name").contains("Windows")) {
            return true;
        }
        try {
            if (hasPersignReg()) {
                return true;
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(LoginController.class).error(e.getMessage());
        }

        Preferences prefs = Preferences.systemRoot();
        try {
            prefs.put("root", "test");
            prefs.remove("root");
            prefs.flush();
            SettingsService.getInstance().saveSetting("hasAdminPrivileges", "true");
            return true;
        } catch (Exception e) {

            return false;
        }

    }

    /**
     * On Windows, and only when not launched from a URL, compares the working directory with the
     * installationPath setting, ignoring case. The first run stores the path and reports no
     * change. A mismatch stores the new path and reports a change, so the next call from the same
     * path returns false.
     */
    public static boolean isPathChanged() {
        if (fromUrl) {
            return false;
        }
        if (!System.getProperty("os.name").contains("Windows")) {
            return false;
        }
        String installationPath = SettingsService.getInstance().getSetting("installationPath");
        // Paths.get("") resolves to the process working directory.
        Path currentRelativePath = Paths.get("");
        String appPath = currentRelativePath.toAbsolutePath().toString();
        if (installationPath != null) {
            if (appPath.equalsIgnoreCase(installationPath)) {
                return false;
            } else {
                SettingsService.getInstance().saveSetting("installationPath", appPath);
                return true;
            }
        } else {
            SettingsService.getInstance().saveSetting("installationPath", appPath);
            return false;
        }
    }

    /**
     * Runs 'reg query' on the persign class key and reads its output up to the first non-empty
     * line, waiting for the process only when such a line exists; read errors are logged.
     */
    private static boolean hasPersignReg() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("reg", "query", "HKCR\\persign");
        Process reg = builder.start();
        try (BufferedReader output = new BufferedReader(new InputStreamReader(reg.getInputStream()))) {

            Stream<String> keys = output.lines().filter(l -> !l.isEmpty());

            Optional<String> key = keys.findFirst();
            if (key.isPresent()) {
                reg.waitFor();
            }
        } catch (Exception e) {
            LoggerFactory.getLogger(LoginController.class).error(e.getMessage());
        }
        return true;
    }

    /**
     * Registers two URL protocols, platform and persign, under HKCR. Each gets a descriptive
     * default value, an empty 'URL Protocol' value, and a shell\open\command that starts the exe
     * named with app.version from the working directory, passing the URL as %1. Each reg command
     * is awaited before the next, so parent keys exist before their values and subkeys are
     * written.
     */
    private static void addToRegeditPersign() throws IOException, InterruptedException {

        Properties p = new Properties();
        // A missing /config.properties gives a null stream, on which Properties.load throws
        // NullPointerException.
        try (InputStream is = LoginController.class.getResourceAsStream("/config.properties")) {
            p.load(is);
        }

        String version = p.getProperty("app.version");
        LoggerFactory.getLogger(LoginController.class).info("App version:" + version);

        Path currentRelativePath = Paths.get("");
        String appPath = currentRelativePath.toAbsolutePath().toString();
        LoggerFactory.getLogger(LoginController.class).info("App folder:" + appPath);

        String persignPath = appPath + "\\PerSign-" + version + ".exe";
        LoggerFactory.getLogger(LoginController.class).info("Persign path:" + persignPath);
        // /f overwrites without prompting, /t REG_SZ writes string values, and /v names a value
        // other than the key's default.
        Process exec = Runtime.getRuntime().exec("REG ADD HKCR\\platform /t REG_SZ /d \"URL:platform\" /f");
        exec.waitFor();
        exec.destroy();
        Process exec1 = Runtime.getRuntime().exec("REG ADD HKCR\\platform /v \"URL Protocol\" /t REG_SZ /f");
        exec1.waitFor();
        exec1.destroy();
        String platformRegCommand =
                "REG ADD HKCR\\platform\\shell\\open\\command /t REG_SZ /d \""
                        + persignPath + " %1\" /f";
        LoggerFactory.getLogger(LoginController.class).info("Platform Register Command:" + platformRegCommand);
        Process exec2 = Runtime.getRuntime()
                .exec(platformRegCommand);
        exec2.waitFor();
        exec2.destroy();

        Process exec3 = Runtime.getRuntime().exec("REG ADD HKCR\\persign /t REG_SZ /d \"URL:persign\" /f");
        exec3.waitFor();
        exec3.destroy();
        Process exec4 = Runtime.getRuntime().exec("REG ADD HKCR\\persign /v \"URL Protocol\" /t REG_SZ /f");
        exec4.waitFor();
        exec4.destroy();
        String persignRegCommand =
                "REG ADD HKCR\\persign\\shell\\open\\command /t REG_SZ /d \""
                        + persignPath + " %1\" /f";
        LoggerFactory.getLogger(LoginController.class).info("Persign Register Command:" + persignRegCommand);
        Process exec5 = Runtime.getRuntime().exec(persignRegCommand);
        exec5.waitFor();
        exec5.destroy();
    }

    /**
     * Returns from the additional-data form to the login form. It clears both forms' inputs, masks
     * both password pairs again, removes error marks, hides the alerts and makes sign-in the
     * default button. Unlike handleChangeUser, it leaves the stored configuration and session
     * state untouched.
     */
    @FXML
    void handleBackToLogin(ActionEvent event) {

        pinCode.setText("");
        tckimlikField.setText("");
        medulaPassword.setText("");
        medulaPasswordVisible.setText("");

        usernameField.setText("");
        passwordField.setText("");
        passwordFieldVisible.setText("");
        passwordField.setVisible(true);
        passwordFieldVisible.setVisible(false);
        passwordVisibilityIcon.setIconLiteral("mdi-eye-off");

        medulaPassword.setVisible(true);
        medulaPasswordVisible.setVisible(false);
        medulaPasswordVisibilityIcon.setIconLiteral("mdi-eye-off");

        usernameField.getStyleClass().remove("field-error");
        passwordField.getStyleClass().remove("field-error");
        passwordFieldVisible.getStyleClass().remove("field-error");
        pinCode.getStyleClass().remove("field-error");
        tckimlikField.getStyleClass().remove("field-error");
        medulaPassword.getStyleClass().remove("field-error");
        medulaPasswordVisible.getStyleClass().remove("field-error");

        faultyAdditionalPropsAlertText.setVisible(false);

        errorDetailsButton.setVisible(false);
        alertBox.setVisible(false);
        overlay.setVisible(false);
        signInButton.setVisible(true);

        additionalInfoBox.setVisible(false);
        loginBox.setVisible(true);
        signInButton.setDefaultButton(true);
        saveAdditionalProperties.setDefaultButton(false);
    }
}
