/*
 * Runs a Swing desktop tool that checks a smart card, then shows either a PIN login screen or a
 * first-time production-code screen next to the card's certificate details. main loops through
 * checkControls until the card check and security module setup pass, then showMainPanel builds the
 * main frame and a hidden PIN-change frame. Button handlers run card and CM service work on
 * SwingWorker threads. executeImportCertificate generates a CSR, polls /getrequest until the
 * certificate is active, imports it into the card and completes the request. All handlers share
 * the static widgets, the progress fields and the session held in EtugramContext, and a successful
 * import or PUK reset disposes the frames and calls main again so the screens are rebuilt from the
 * card's new state.
 */
package com.lormelix;

import com.lormelix.blo.CardStatusBLO;
import com.lormelix.cardmanager.SmartCard;
import com.lormelix.context.EtugramContext;
import com.lormelix.dto.CompleteRequestDTO;
import com.lormelix.dto.GetHardTokenRequestDTO;
import com.lormelix.dto.GetRequestDTO;
import com.lormelix.dto.SendPukRequestDTO;
import com.lormelix.enums.LogType;
import com.lormelix.exception.EtugramCardException;
import com.lormelix.model.CompleteRequestResponseModel;
import com.lormelix.model.GetHardTokenResponseModel;
import com.lormelix.model.GetResponseModel;
import com.lormelix.model.SendPukResponseModel;
import com.lormelix.service.CMService;
import com.lormelix.utils.BaseUtil;
import com.lormelix.utils.SecurityUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

import org.json.JSONObject;

/**
 * Ana GUI uygulama sınıfı.
 *
 */
public class LormeLixMainApplication {

	/**
	 * İşlemlerin ilerlemesini gösteren progress bar
	 */
	static JProgressBar progressBar = new JProgressBar();

	/**
	 * Hataların gösterilmesi için kullanılan label
	 */
	static JLabel errorLabel = new JLabel();

	/**
	 * PIN işlemlerini içeren panel
	 */
	static JPanel actionPanel = null;

	/**
	 * Sertifikanın bilgilerini içeren panel
	 */
	static JPanel certInfoPanel = null;

	/**
	 * PIN'in değiştirilmesini içeren panel
	 */
	static JPanel changePinPanel = null;

	/**
	 * İşlemlerin yüzde olarak ilerleme değeri
	 */
	static volatile int progressValue = 0;

	/**
	 * En son başlatılan progress bar'ın sıra numarası
	 */
	private static final AtomicInteger progressRun = new AtomicInteger();

	/**
	 * Her adımda ilerleme değerine eklenen miktar
	 */
	static int progressIncrement = 10;

	/**
	 * Sisteme giriş yapmak için kullanılan buton
	 */
	static JButton loginButton = new JButton("Giri\u015f Yap");

	/**
	 * PIN değiştirmek için buton
	 */
	static JButton changePinButton = new JButton("PIN De\u011fi\u015ftir");

	/**
	 * Kart başlatılması için buton
	 */
	static JButton codeButton = new JButton("\u00cdLER\u00cd G\u00cdT");

	/**
	 * Sertifikanın üretilmesi için girilmesi gereken kod
	 */
	static JTextField txCodeField = new JTextField();

	/**
	 * PUK kodunun e-posta ile gönderilmesi için seçilen radio button
	 */
	static JRadioButton emailRadioButton = new JRadioButton("E-Mail");

	/**
	 * PUK kodunun SMS ile gönderilmesi için seçilen radio button
	 */
	static JRadioButton mobileRadioButton = new JRadioButton("Mobile");

	/**
	 * Ana uygulama frame'i
	 */
	static JFrame frame;

	/**
	 * PIN değiştirme frame'i
	 */
	static JFrame changePinFrame = new JFrame("Ornek Yazilim Ltd.");

	/**
	 * Kart durumunu kontrol etmek için kullanılan sınıf
	 */
	static CardStatusBLO cardStatusBLO = new CardStatusBLO();

	/**
	 * Ana uygulamayı başlatan method
	 * @param args
	 */
	public static void main(String[] args) {
		// showMainPanel reads the PKCS#11 session from EtugramContext, so the card checks and
		// security module setup must run first.
		checkControls();
		showMainPanel();
	}

	/**
	 * PIN'e erişim öncesi kontroller için kullanılacak method
	 */
	public static void checkControls() {
		// Returns only after one full pass succeeds. Each EtugramCardException shows a dialog and
		// then calls this method again, and showDialog ends the process if that dialog is closed
		// instead of answered.
		try {
			cardStatusBLO.checkCardStatus();
			cardStatusBLO.loadWaitScreen("Kart bilgileri okunuyor. L\u00fctfen bekleyiniz..", 1000);
			SecurityUtil.initSecurityModules();
			cardStatusBLO.closeWaitScreen();
		} catch (EtugramCardException e) {
			// The wait screen may already be open when initSecurityModules throws, so it is closed
			// before the dialog and the retry.
			cardStatusBLO.closeWaitScreen();
			showDialog(e.getCode(), e.getMessage());
			checkControls();
		}
	}

	/**
	 * PIN değiştirme ve kart başlatmak için kullanılan ana ekran
	 */
	private static void showMainPanel() {
		SmartCard smartCard = new SmartCard();
		frame = new JFrame("Ornek Yazilim Ltd.");
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		try {
			JSONObject certInfo = smartCard.getCertInfo();
			Object[] objects = SecurityUtil.finX509Certs(EtugramContext.getPkcs11Session());
			// Finding any certificate object means the card was initialized before: it gets the
			// PIN screen (isNewCard false) and a filled certificate panel. Otherwise the
			// production-code screen is used and the certificate panel is empty and hidden.
			if (objects.length > 0) {
				BaseUtil.printLog(LogType.INFO, "Card has certificate and is already initialized");
				actionPanel = actionPanel(frame, false);
				certInfoPanel = certInfoPanel(certInfo);
			} else {
				certInfoPanel = certInfoPanel(null);
				certInfoPanel.setVisible(false);
				actionPanel = actionPanel(frame, true);
			}
		} catch (Exception ex) {
			// If the card or certificates cannot be read, the action panel only shows the
			// exception message and has no buttons, and the certificate panel is empty.
			ex.printStackTrace();
			errorLabel.setText(ex.getMessage());
			errorLabel.setForeground(Color.RED);
			actionPanel = new JPanel();
			actionPanel.add(errorLabel);
			certInfoPanel = certInfoPanel(null);
		}

		// initializeChangePinFrame adds this static panel to its frame, so the panel must be
		// assigned before that call.
		changePinPanel = changePinPanel();
		Container container = frame.getContentPane();
		container.setLayout(new BorderLayout());
		JPanel mainWindowPanel = new JPanel();
		// One row, two equal columns: action panel on the left, certificate panel on the right.
		mainWindowPanel.setLayout(new GridLayout(1, 2));
		actionPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // Add border
		certInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // Add border
		changePinPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10)); // Add border
		mainWindowPanel.add(actionPanel);
		mainWindowPanel.add(certInfoPanel);
		container.add(mainWindowPanel, BorderLayout.CENTER);
		JPanel progressBarPanel = new JPanel();
		progressBarPanel.setLayout(new BorderLayout());
		progressBar.setStringPainted(true);
		// The bar starts hidden. showProgressBar makes it visible while a run is active.
		progressBar.setVisible(false);
		progressBarPanel.add(progressBar, BorderLayout.CENTER);
		container.add(progressBarPanel, BorderLayout.SOUTH);
		frame.setSize(800, 500);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		
		// changePinFrame is one static frame that is reused each time main runs. It stays hidden
		// until the change-PIN button shows it.
		initializeChangePinFrame();
	}
	
	private static void initializeChangePinFrame() {
		// Closing the PIN-change window ends the whole application, as the main frame does.
		changePinFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		Container container = changePinFrame.getContentPane();
		container.setLayout(new BorderLayout());
		JPanel changePinWindowPanel = new JPanel();
		changePinWindowPanel.setLayout(new GridLayout(1, 2));
		changePinWindowPanel.add(changePinPanel);
		container.add(changePinWindowPanel, BorderLayout.CENTER);
		changePinFrame.setSize(800, 500);
		changePinFrame.setLocationRelativeTo(null);
		changePinFrame.setVisible(false);
	}


	/**
	 * Başlatma ya da PIN ekranı
	 * @param frame
	 * @param isNewCard
	 * @return main panel
	 */
	private static JPanel actionPanel(JFrame frame, boolean isNewCard) {
		JPanel panel = new JPanel();
		// The row count is nonzero, so GridLayout ignores the column count. The five components
		// added here fill one column, with cols = (5 + 10 - 1) / 10 = 1.
		panel.setLayout(new GridLayout(10, 2));
		JTextField txtTcOrPass = new JTextField(); // Hidden
		txtTcOrPass.setVisible(false);
		txtTcOrPass.setMaximumSize(new Dimension(Short.MAX_VALUE, 35));
		panel.add(txtTcOrPass);
		// add label and message label
		JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel label = new JLabel("PIN giriniz");
		JLabel msgLabel = new JLabel("");
		msgLabel.setSize(100, 25);
		// The label's own border is wrapped with a 25-pixel left margin, and the same pair is
		// reused for errorLabel below.
		Border border = msgLabel.getBorder();
		Border margin = new EmptyBorder(0, 25, 0, 0);
		msgLabel.setBorder(new CompoundBorder(border, margin));
		msgLabel.setVisible(false);
		labelPanel.add(label);
		labelPanel.add(msgLabel);
		panel.add(labelPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JPasswordField pinField = new JPasswordField();
		// For an initialized card, SmartCard.DigitFilter limits the PIN field to digits, and the
		// login and change-PIN buttons are offered. For a new card, the label becomes the
		// production-code prompt and the static txCodeField is used with the code button.
		if (!isNewCard) {
			pinField.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
			((AbstractDocument) pinField.getDocument()).setDocumentFilter(new SmartCard.DigitFilter());
			panel.add(pinField);
			buttonPanel.add(loginButton);
			buttonPanel.add(changePinButton);
		} else {
			label.setText("\u00dcretim kodu");
			txCodeField.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
			panel.add(txCodeField);
			buttonPanel.add(codeButton);
		}
		panel.add(buttonPanel);
		// errorLabel is one static label shared by every screen. Adding it here removes it from
		// any earlier parent panel, as Swing allows a component only one parent.
		errorLabel.setSize(100, 25);
		errorLabel.setBorder(new CompoundBorder(border, margin));
		msgLabel.setVisible(false);
		panel.add(errorLabel);

		CMService cmService = new CMService();
		SmartCard smartCard = new SmartCard();

		// The buttons are static and outlive each restart through main. Old listeners, which
		// captured the previous panel's fields and frame, are removed first, otherwise one click
		// would run every earlier handler too.
		removeActionListeners(loginButton);
		removeActionListeners(changePinButton);
		removeActionListeners(codeButton);
		loginButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String pin = new String(pinField.getPassword());
				// A PIN shorter than four characters, such as "123", is rejected without touching
				// the card. An empty PIN gets its own message.
				if(pin != null && !pin.isEmpty()) {
					if(pin.length() < 4) {
						msgLabel.setText("PIN 4 haneli olmal\u0131d\u0131r");
						msgLabel.setForeground(Color.RED);
						msgLabel.setVisible(true);
					} else {
						// Card login and certificate import block, so they run on a background
						// worker. The labels and buttons are updated from that worker thread.
						SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
							@Override
							protected Void doInBackground() throws Exception {
								try {
									// An existing login is logged out and logged in again with the
									// typed PIN. An open session that is not logged in is just
									// logged in. With no session, the security modules are
									// initialized first.
									if(EtugramContext.isLogged()) {
										SecurityUtil.logoutSession(EtugramContext.getPkcs11Session());
										SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), pin.toCharArray(), true);
									} else {
										if(EtugramContext.getPkcs11Session() != null) {
											SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), pin.toCharArray(), true);
										} else {
											SecurityUtil.initSecurityModules();
											SecurityUtil.loginSession(EtugramContext.getPkcs11Session(), pin.toCharArray(), true);
										}
									}
									msgLabel.setText("Login successful");
									msgLabel.setForeground(Color.GREEN);
									msgLabel.setVisible(true);
									// Disabling both buttons stops a second click from starting
									// another import. They are enabled again whatever the result.
									loginButton.setEnabled(false);
									changePinButton.setEnabled(false);
									// A null issue code makes executeImportCertificate ask the
									// user for it in a dialog.
									boolean certificateImported = executeImportCertificate(pin, frame, null);
									loginButton.setEnabled(true);
									changePinButton.setEnabled(true);
									if(certificateImported) {
										msgLabel.setText("\u0130\u015fleminiz ba\u015far\u0131yla tamamlanm\u0131\u015ft\u0131r");
										msgLabel.setForeground(Color.GREEN);
										msgLabel.setVisible(true);
										// After success the frame is disposed and main runs again,
										// rechecking the card so the certificate screen appears.
										frame.dispose();
										LormeLixMainApplication.main(new String[0]);
									}
								} catch(EtugramCardException ex) {
									msgLabel.setText(ex.getMessage());
									msgLabel.setForeground(Color.RED);
									msgLabel.setVisible(true);
								}
								return null;
							}
							protected void done() {}
						};
						worker.execute();
					}
				} else {
					msgLabel.setText("Giri\u015f i\u00e7in PIN girmelisiniz");
					msgLabel.setForeground(Color.RED);
					msgLabel.setVisible(true);
				}
			}
		});

		changePinButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The main frame is only hidden, not disposed. The send-code handler later
				// disposes both frames.
				frame.setVisible(false);
				changePinFrame.setVisible(true);
			}
		});


		codeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// This bar runs on its own worker, alongside the service call.
				// executeImportCertificate later resets progressValue and starts newer bars, which
				// stop this one.
				showProgressBar(frame, "Operation in progress ", 100);
				// The inputs stay disabled while the worker runs and are enabled again on each
				// failure path below.
				codeButton.setEnabled(false);
				txCodeField.setEnabled(false);
				SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						BaseUtil.printLog(LogType.INFO, "New card is detected, need to initialized first.");
						EtugramContext.setRenew(false);
						BaseUtil.printLog(LogType.INFO, "Getting default PIN from CM Service");

						GetHardTokenRequestDTO requestDTO = new GetHardTokenRequestDTO();
						requestDTO.setHardTokenSN(EtugramContext.getHardTokenSN());
						// Only the first space-separated word of the token model is sent, so a
						// model "X Y" is sent as "X".
						requestDTO.setHardTokenModel(EtugramContext.getHardTokenModel().split(" ")[0]);

						GetHardTokenResponseModel responseModel = null;
						try {
							responseModel = (GetHardTokenResponseModel) cmService.fetchDataFromApi(
									"/gethardtoken", "POST", requestDTO);
						} catch (Exception ex) {
							ex.printStackTrace();
							smartCard.showInfoMessageDialog("Bilgi", "Bilinmeyen bir hata olu\u015ftu. L\u00fctfen daha sonra yeniden deneyiniz.", 1);
							codeButton.setEnabled(true);
							txCodeField.setEnabled(true);
							return null;
						}

						BaseUtil.printLog(LogType.INFO, "Default PIN is received");
						BaseUtil.printLog(LogType.INFO, "Generating CSR for initialization");
						// The default PIN from the service and the typed production code are both
						// passed in, so no issue-code dialog is shown.
						boolean certImported = executeImportCertificate(responseModel.getDefaultPIN(), frame, txCodeField.getText());
						loginButton.setEnabled(true);
						changePinButton.setEnabled(true);
						if(certImported) {
							BaseUtil.printLog(LogType.INFO, "Certificate is imported and checking card again");
							frame.dispose();
							LormeLixMainApplication.main(new String[0]);
						} else {
							smartCard.showInfoMessageDialog("Bilgi", "Bilinmeyen bir hata olu\u015ftu. L\u00fctfen daha sonra yeniden deneyiniz.", 1);
							codeButton.setEnabled(true);
							txCodeField.setEnabled(true);
						}
						return null;
					}
					protected void done() {}
				};
				worker.execute();
			}
		});

		return panel;
	}

	private static void removeActionListeners(JButton button) {
		// The loop runs over the array returned by getActionListeners, so removing listeners
		// inside it does not disturb the iteration.
		for (ActionListener listener : button.getActionListeners()) {
			button.removeActionListener(listener);
		}
	}

	/**
	 * Sertifika bilgilerinin gösterildiği panel.
	 * @param certInfo
	 * @return sertifika gösterilecek panel
	 */
	private static JPanel certInfoPanel(JSONObject certInfo) {
		JPanel panel = new JPanel();
		// The row count is nonzero, so the column count is ignored. The twelve components fill one
		// column of twelve rows, with each label above its field.
		panel.setLayout(new GridLayout(12, 2));
		try {
			// A null certInfo, as for a new card or a read error, gives an empty panel.
			if (certInfo != null) {

				panel.add(new JLabel("TC Kimlik No / Passport"));
				JTextField txPassport = new JTextField();
				txPassport.setPreferredSize(new Dimension(100, 30));
				// getString throws when a key is missing. The catch below keeps the rows that were
				// added before the missing key.
				txPassport.setText(certInfo.getString("tc"));
				txPassport.setEnabled(false);
				panel.add(txPassport);

				panel.add(new JLabel("Sertifika Sahibi"));
				JTextField txUsername = new JTextField();
				txUsername.setPreferredSize(new Dimension(100, 30));
				txUsername.setText(certInfo.getString("userFullName"));
				txUsername.setEnabled(false);
				panel.add(txUsername);

				panel.add(new JLabel("Kart Tipi"));
				JTextField txCardType = new JTextField();
				txCardType.setPreferredSize(new Dimension(100, 30));
				txCardType.setText(certInfo.getString("hardTokenModel"));
				txCardType.setEnabled(false);
				panel.add(txCardType);

				panel.add(new JLabel("Sertifika Seri No"));
				JTextField txCertSerial = new JTextField();
				txCertSerial.setPreferredSize(new Dimension(100, 30));
				// The caKey value is shown upper-cased in the serial number field.
				txCertSerial.setText(certInfo.getString("caKey").toUpperCase());
				txCertSerial.setEnabled(false);
				panel.add(txCertSerial);

				panel.add(new JLabel("Baslangic Tarihi"));
				JTextField txCertIssueDate = new JTextField();
				txCertIssueDate.setPreferredSize(new Dimension(100, 30));
				txCertIssueDate.setText(certInfo.getString("begin"));
				txCertIssueDate.setEnabled(false);
				panel.add(txCertIssueDate);

				panel.add(new JLabel("Bitis Tarihi"));
				JTextField txCertExpiryDate = new JTextField();
				txCertExpiryDate.setPreferredSize(new Dimension(100, 30));
				txCertExpiryDate.setText(certInfo.getString("end"));
				txCertExpiryDate.setEnabled(false);
				panel.add(txCertExpiryDate);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return panel;
	}

	/**
	 * Ana uygulama içerisinde PIN değiştirmek için kullanılan panel
	 * @return PIN değiştirilmesi için kullanılacak panel
	 */
	private static JPanel changePinPanel() {
		CMService cmService = new CMService();

		SmartCard smartCard = new SmartCard();

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(12, 2));

		// The group makes the two radio buttons exclusive. Mobile is selected by default, so a
		// choice is already made when Send Code is first pressed.
		ButtonGroup buttonGroup = new ButtonGroup();

		// PIN değiştirilmesi için kullanacağımız radio buttonları setliyoruz
		JPanel mobilePanel = new JPanel();
		mobilePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		mobileRadioButton.setFont(new Font("SansSerif", Font.BOLD, 15));
		mobileRadioButton.setSelected(true);
		mobilePanel.add(mobileRadioButton);
		buttonGroup.add(mobileRadioButton);

		JPanel emailPanel = new JPanel();
		emailPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		emailRadioButton.setFont(new Font("SansSerif", Font.BOLD, 15));
		emailPanel.add(emailRadioButton);
		buttonGroup.add(emailRadioButton);

		JPanel sendCodePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton sendCodeButton = new JButton("Send Code");
		sendCodeButton.setPreferredSize(new Dimension(120, 30));
		sendCodePanel.add(sendCodeButton);

		panel.add(mobilePanel);
		panel.add(emailPanel);
		panel.add(sendCodePanel);

		sendCodeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						SendPukRequestDTO sendPukRequestDTO = new SendPukRequestDTO();
						sendPukRequestDTO.setCaKey(EtugramContext.getCaKey());
						// With the group and the default selection, codeType is set to EMAIL or
						// MOBILE.
						if(emailRadioButton.isSelected()) {
							sendPukRequestDTO.setCodeType("EMAIL");
						} else if(mobileRadioButton.isSelected()) {
							sendPukRequestDTO.setCodeType("MOBILE");
						}
						BaseUtil.printLog(LogType.INFO, "Sending request to CM Service for PUK");
						SendPukResponseModel sendPukResponseModel = null;
						try {
							sendPukResponseModel = (SendPukResponseModel) cmService.fetchDataFromApi(
									"/sendpuk", "POST", sendPukRequestDTO);
							System.out.println(sendPukResponseModel.getResultCode());
							// The encrypted PUK and the chosen code type go to
							// SmartCard.initializePin. A nonzero errorCode is shown in errorLabel,
							// but the frames are still disposed and main restarts.
							JSONObject jsonObject = smartCard.initializePin(sendPukResponseModel.getEncryptedPUK(), sendPukRequestDTO.getCodeType());
							if(jsonObject.getInt("errorCode") != 0) {
								errorLabel.setText(jsonObject.getString("error"));
								errorLabel.setForeground(Color.RED);
								errorLabel.setVisible(true);
							}
							BaseUtil.printLog(LogType.INFO, "Closing change pin frame");
							changePinFrame.dispose();
							frame.dispose();
							main(new String[0]);
						} catch (Exception ex) {
							ex.printStackTrace();
							smartCard.showInfoMessageDialog("Bilgi", "Bilinmeyen bir hata olu\u015ftu. L\u00fctfen daha sonra yeniden deneyiniz.", 1);
						}
						return null;
					}
					protected void done() {}
				};
				worker.execute();
			}
		});
		return panel;

	}

	/**
	 * Progress bar'ın güncellendiği method
	 * @param frame
	 * @param message
	 * @param interval
	 */
	private static void showProgressBar(JFrame frame, String message, int interval) {
		// Starting a new bar ends any bar that is still running.
		final int run = progressRun.incrementAndGet();
		SwingWorker<Void, String> worker = new SwingWorker<Void, String>() {
			@Override
			protected Void doInBackground() throws Exception {
				progressBar.setVisible(true);
				// Every 500 ms this adds progressIncrement to the shared progressValue until the
				// value exceeds interval or a newer bar starts. Starting from 0 with increment 10,
				// it publishes 0% to 100% in 11 ticks, about 5.5 s. With increment 1 it takes 101
				// ticks, about 50 s.
				while (run == progressRun.get() && progressValue <= interval) {
					Thread.sleep(500);
					publish(new String[] { message + progressValue + "%" });
					progressValue += progressIncrement;
				}
				return null;
			}
			@Override
			protected void process(final List<String> chunks) {
				// Update the progress bar with the message
				String value = chunks.get(chunks.size() - 1);
				progressBar.setString(value);
				progressBar.setValue(progressBar.getValue() + 10);
			}
			@Override
			protected void done() {
				// Resets and hides the bar whether the loop finished or threw, unless a newer bar
				// has started.
				if (run == progressRun.get()) {
					progressBar.setVisible(false);
					progressBar.setValue(0);
				}
			}
		};
		worker.execute();
	}

	/**
	 * CSR üretir, sertifikayı CM servisinden alıp karta yükler.
	 * @param pin kart PIN'i
	 * @param frame ana frame
	 * @param issueCode üretim kodu, null ise kullanıcıdan istenir
	 * @return sertifika karta yüklendiyse true
	 */
	private static boolean executeImportCertificate(String pin, JFrame frame, String issueCode) {
		CMService cmService = new CMService();
		SmartCard smartCard = new SmartCard();
		// Counts /getrequest polls. The loop condition allows 8 of them, with counter values 1 to
		// 8.
		int checkCounter = 0;
		boolean certificateImported = false;
		// Starts as "Issuing" so the first check at the top of the loop does not return.
		String status = "Issuing";
		int resultCode = -1;
		try {
			progressValue = 0;
			progressBar.setValue(0);
			// progressIncrement is static and is set to 1 in the loop below and never set back.
			// After the first poll, every bar in the same process, this one included, steps by 1.
			showProgressBar(frame, "Generating CSR ", 100);
			// The PIN opens the card for CSR generation. The returned JSON must hold a "csr" key,
			// which is read on each poll.
			JSONObject jsonObjectCsr = smartCard.getCSR(pin);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// With no issue code passed in, the user is asked for one. Cancelling the dialog
			// returns false before any service call.
			if(issueCode == null) {
				BaseUtil.printLog(LogType.INFO, "Showing issue code dialog");
				issueCode = smartCard.showIssueCodeDialog();
				if(issueCode == null) {
					return false;
				}
			}
			do {
				// Returns once an earlier pass saw "active", after its import attempt.
				// certificateImported then carries that attempt's result, which is false if the
				// card reported an error.
				if(status.equalsIgnoreCase("active")) {
					return certificateImported;
				}
				checkCounter++;
				progressValue = 0;
				progressBar.setValue(0);
				progressIncrement = 1;
				// Each poll starts a new bar, which ends the one still running.
				showProgressBar(frame, "Generating Certificate ", 100);
				BaseUtil.printLog(LogType.INFO, "Getting Certificate from CM Service");
				GetRequestDTO getRequestDTO = new GetRequestDTO();
				getRequestDTO.setHardTokenSN(EtugramContext.getHardTokenSN());
				getRequestDTO.setHardTokenModel(EtugramContext.getHardTokenModel().split(" ")[0]);
				getRequestDTO.setCsr(jsonObjectCsr.getString("csr"));
				getRequestDTO.setIssueCode(issueCode);
				getRequestDTO.setCaKey(EtugramContext.getCaKey());

				GetResponseModel getResponseModel = (GetResponseModel) cmService.fetchDataFromApi("/getrequest", "POST",
						getRequestDTO);

				resultCode = getResponseModel.getResultCode();
				status = getResponseModel.getStatus();
				// An active certificate is imported with the PIN and the PUK from the response. On
				// card errorCode 0 the request is completed at /complaterequest/ plus the issue
				// code, and the import counts as a success. On errorCode 1 the card's error is
				// shown instead.
				if (resultCode == 0 && status.equalsIgnoreCase("active")) {
					BaseUtil.printLog(LogType.INFO, "Importing certificate into card");
					progressValue = 0;
					progressBar.setValue(0);
					progressIncrement = 1;
					showProgressBar(frame, "Importing Certificate and Setting PIN ", 100);
					JSONObject jsonObject = smartCard.importCard(getResponseModel.getCertificateB64(),
							pin, getResponseModel.getPuk());
					if(jsonObject.getInt("errorCode") == 0) {
						BaseUtil.printLog(LogType.INFO, "Completing the request by calling CM Service");
						CompleteRequestResponseModel completeRequestResponseModel = 
								(CompleteRequestResponseModel) cmService.fetchDataFromApi(
										"/complaterequest/"+getRequestDTO.getIssueCode(), "POST", new CompleteRequestDTO());
						BaseUtil.printLog(LogType.INFO, "ResultCode: " + completeRequestResponseModel.getResultCode());
						certificateImported = true;
						progressValue = 100;
						progressBar.setValue(0);
						progressBar.setVisible(false);
					} else if(jsonObject.getInt("errorCode") == 1) {
						errorLabel.setText(jsonObject.getString("error"));
						errorLabel.setForeground(Color.RED);
					}
				} else if (resultCode == 1) {
					status = "Issuing";
					smartCard.showInfoMessageDialog("Bilgi", getResponseModel.getMessage(), 0);
					progressValue = 100;
					progressBar.setValue(0);
					progressBar.setVisible(false);
					loginButton.setEnabled(true);
					changePinButton.setEnabled(true);
					return certificateImported;
				}
				try {
					// Any other result code, or a status that is not active, waits 3 s and polls
					// again. Eight polls span about 24 s of waiting plus the service time.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (checkCounter <= 7);
			// Reached after the eighth poll. If that poll saw "active", its import result is
			// returned. Otherwise a general error dialog is shown.
			if(status.equalsIgnoreCase("active")) {
				return certificateImported;
			}
			smartCard.showInfoMessageDialog("Bilgi", "Bilinmeyen bir hata olu\u015ftu. L\u00fctfen daha sonra yeniden deneyiniz.", 1);
			loginButton.setEnabled(true);
			changePinButton.setEnabled(true);
		} catch (Exception ex) {
			// Any exception from the CSR, the service or the card puts its message in errorLabel
			// and returns the current certificateImported value.
			ex.printStackTrace();
			errorLabel.setText(ex.getMessage());
			errorLabel.setForeground(Color.RED);
		}
		return certificateImported;
	}

	/**
	 * Kart durumu uygun değilse kullanıcıya bilgi için gösterilen dialog penceresi
	 * @param errorCode hata kodu
	 * @param error hata mesajı
	 */
	private static void showDialog(int errorCode, String error) {
		JFrame frame = new JFrame("Uyar\u0131");
		// The dialog's owner is a new always-on-top frame that is never shown itself.
		frame.setAlwaysOnTop(true);
		int input =0;
		String msg = "<html>Cihaz\u0131n\u0131z\u0131n i\u00e7erisindeki sim kart d\u00fczg\u00fcn \u015fekilde okunamamaktad\u0131r. A\u015fa\u011f\u0131daki ad\u0131mlar\u0131 ger\u00e7ekle\u015ftiriniz."
				+ "<br><br>1.Bilgisayar\u0131n\u0131za tak\u0131l\u0131 usb cihaz\u0131n\u0131 \u00e7\u0131kar\u0131n\u0131z<br>2.Cihaz\u0131n i\u00e7erisindeki sim kart\u0131 \u00e7\u0131kar\u0131n\u0131z"
				+ "<br>3.Sim kart\u0131 usb cihaz\u0131n\u0131n \u00fczerindeki simgeye uygun \u015fekilde tekrar tak\u0131n\u0131z ve iyice yerle\u015fti\u011finden emin olunuz"
				+ "<br>4.Usb cihaz\u0131n\u0131 tekrar bilgisayar\u0131n\u0131za tak\u0131p uygulamay\u0131 yeniden \u00e7al\u0131\u015ft\u0131r\u0131n\u0131z<br>";
		String title = "Ornek Yazilim Ltd.";
		Object[] newOptions = { "Tamam" };

		// Code 74 shows fixed steps for reinserting the card. Any other code shows the exception's
		// own message.
		if(errorCode == 74) {
			input = JOptionPane.showOptionDialog(frame, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, newOptions, newOptions[0]);
		} else {
			input = JOptionPane.showOptionDialog(frame, error, title, JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE, null, newOptions, newOptions[0]);
		}
		// -1 is JOptionPane.CLOSED_OPTION. Closing the dialog exits the process, while pressing
		// its single button returns 0 and lets checkControls retry.
		if(input == -1) {
			System.exit(0);
		}
	}
}
