/*
 * Provides a panel where the user chooses a defined smart card, opens it through C_KeyStore to
 * list its certificates, and picks one to show its properties and fetch its private key. The login
 * button's text acts as the mode: login opens the key store with the typed password, the
 * certificates mode opens it with a null password, and logout clears all state and re-enables the
 * card controls. The fields keyStore, aliasAndCertificates, password, selectedCert and selectedKey
 * are shared between the listeners and getSelectedCertAndKey, so the certificate list must be
 * loaded before a certificate can be selected. The inClearState flag mutes both combo listeners
 * while their lists are emptied.
 */
package tr.com.cs.signer.cert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import tr.com.cs.signer.swing.C_CardPassword;
import tr.com.cs.signer.swing.C_PnlProperties;
import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_ComboBox;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_TitledBorder;
import tr.com.cs.signer.swing.tree.C_CardNode;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;

public class C_CardLogin extends C_Panel implements I_Screen {
	private static final long serialVersionUID = 8949619437542434185L;
	static final String GIRIS = "Giri\u015f";
	static final String CIKIS = "\u00c7\u0131k\u0131\u015f";
	static final String SERTIFIKALAR = "Sertifikalar";
    KeyStore keyStore;
	Map<String, C_Certificate> aliasAndCertificates;
	private C_Certificate selectedCert;
	private PrivateKey selectedKey;
	/**
	 * Kept from the last login and reused by the certificate listener to read the private key; it
	 * is null after a login in certificates mode.
	 */
	char password[];

	JPasswordField passwordField = new JPasswordField();
	C_Button btnLogInOut = new C_Button(GIRIS);

	C_ComboBox cmbCards = new C_ComboBox();
	C_ComboBox cmbCerts = new C_ComboBox();
	/**
	 * Set only around the removal calls so the item listeners ignore the events fired while a
	 * combo box is emptied.
	 */
	boolean inClearState = false;
	C_Button btnCreate = new C_Button("Tanimla");
	C_Button btnRefresh = new C_Button("Yenile");

	C_Panel certsPanel = new C_Panel(new BorderLayout());
	/**
	 * Maps each defined card name to the second value passed to C_CardNode for that card;
	 * refreshed by loadCards.
	 */
	Map<String, String> smartCards;

	public C_CardLogin() throws Exception {
		super(new BorderLayout());
		this.setBackground(backGround2);
		C_TitledBorder signTitle = new C_TitledBorder(C_KeyStore.titleForLibrary);
		signTitle.setTitleFont(bigFont);
		signTitle.setTitleColor(Color.WHITE);
		setBorder(signTitle);
		add(createLoginPanel(), BorderLayout.NORTH);
		loadCards();
		add(certsPanel, BorderLayout.CENTER);
		cmbCerts.setEnabled(false);
		addListeners();
	}

	public C_Pair<C_Certificate, PrivateKey> getSelectedCertAndKey() {
		// The password dialog is shown only when a certificate is chosen but no key has been read
		// yet, for example after a login in certificates mode, where the key store was opened with
		// a null password.
		if (selectedCert != null && selectedKey == null) {
			// Anahtar henuz alinmamissa kart sifresini sorup keyStore nesnesini yeniden olustur.
			try {
				String selectedCardName = (String) cmbCards.getSelectedItem();
				C_CardPassword dlgLogin = new C_CardPassword(selectedCardName);
				C_Util.placeToCenter(dlgLogin);
				dlgLogin.setVisible(true);

				char[] password = dlgLogin.getTxtPassword().getPassword();

				// The key store is rebuilt with the newly entered password and replaces the field,
				// so getActiveKeyStore returns this one afterwards.
				C_CardNode selectedCard = new C_CardNode(selectedCardName, smartCards.get(selectedCardName));

				String libraryName = selectedCard.getLibraryName();
				keyStore = C_KeyStore.createKeyStore(C_KeyStore.getLibraryType(libraryName),
						selectedCard.getCardName(), libraryName, password);

				String fullName = (String) cmbCerts.getSelectedItem();

				// Linear search over the loaded aliases; the alias equal to the selected combo
				// text supplies both the certificate and the key.
				for (Map.Entry<String, C_Certificate> entry : aliasAndCertificates.entrySet()) {
					C_Certificate certificate = entry.getValue();
					if (entry.getKey().equals(fullName)) {
						this.selectedCert = certificate;
						if (keyStore != null) {
							selectedKey = (PrivateKey) keyStore.getKey(entry.getKey(), password);
						}
					}
				}
			} catch (Exception e) {
				// Any failure here is only logged, so the returned pair may still hold a null key,
				// or a null certificate when none was selected.
				C_Logger.error(e);
			}
		}
		return new C_Pair<C_Certificate, PrivateKey>(selectedCert, selectedKey);
	}

	public void loadCards() throws Exception {
		smartCards = C_KeyStore.getSmartCards();
		inClearState = true;
		// The guard covers only the removal; adding items afterwards can still fire the card
		// listener, which puts the button back into login mode.
		cmbCards.removeAllItems();
		inClearState = false;
		for (String cardName : smartCards.keySet()) {
			cmbCards.addItem(cardName);
		}
	}

	public void setPassword(String passwd) {
		passwordField.setText(passwd);
	}

	public C_Panel createLoginPanel() {
		C_Label lblCards = new C_Label("Tanimli Kartlar");
		C_Label lblPassword = new C_Label("Kart \u015eifresi");
		C_Label lblCerts = new C_Label("Sertifika Se\u00e7iniz ");
		cmbCards.setFont(treeFont);
		cmbCerts.setFont(treeFont);

		C_Panel leftTopPanel = new C_Panel(new GridBagLayout());
		leftTopPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;

		gbc.insets = new Insets(10, 5, 0, 5);
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		leftTopPanel.add(lblCards, gbc);
		gbc.gridwidth = 3;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1;

		leftTopPanel.add(cmbCards, gbc);
		gbc.weightx = 0;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		leftTopPanel.add(btnRefresh, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		leftTopPanel.add(btnCreate, gbc);

		
	
		gbc.insets = new Insets(2, 5, 0, 5);

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		leftTopPanel.add(lblPassword, gbc);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 3;
		gbc.weightx = 1;
		passwordField.setMinimumSize(new Dimension(100, 18));
		leftTopPanel.add(passwordField, gbc);

		gbc.weightx = 0;
		gbc.gridwidth = 1;
		leftTopPanel.add(btnLogInOut, gbc);
		
		

		gbc.gridx = 0;
		gbc.gridy++;
		gbc.gridwidth = 1;
		leftTopPanel.add(lblCerts, gbc);
		gbc.weightx = 1;
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;

		leftTopPanel.add(cmbCerts, gbc);
		// This placeholder is the only entry until a login fills the list; the combo is kept
		// disabled until then.
		cmbCerts.addItem("Kartta Bulunan Sertifikalar Bu ComboBox ta Gosterilecektir.");

		return leftTopPanel;
	}

	private void addListeners() {
		btnLogInOut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Giris Modundan Cikis Moduna Geciliyor
				if (btnLogInOut.getText().equals(GIRIS) || btnLogInOut.getText().equals(SERTIFIKALAR)) {
					try {
						if (btnLogInOut.getText().equals(GIRIS)) {
							password = passwordField.getPassword();
							// A blank or whitespace-only password ends the handler without any
							// change, leaving the panel in login mode.
							if (String.valueOf(password).trim().equals("")) {
								return;
							}
						}else {
							// In certificates mode the key store is opened with a null password,
							// and keys are fetched later through getSelectedCertAndKey.
							password = null;
						}

						String selectedCardName = (String) cmbCards.getSelectedItem();
						C_CardNode selectedCard = new C_CardNode(selectedCardName,
								smartCards.get(selectedCardName));

						String libraryName = selectedCard.getLibraryName();
						keyStore = C_KeyStore.createKeyStore(C_KeyStore.getLibraryType(libraryName),
								selectedCard.getCardName(), libraryName, password);

						aliasAndCertificates = C_KeyStore.getCerts(keyStore);
						DefaultComboBoxModel comboBoxModel = (DefaultComboBoxModel) cmbCerts.getModel();
						inClearState = true;
						comboBoxModel.removeAllElements();
						inClearState = false;
						// Clearing the previous selection keeps a key from an earlier card from
						// being returned alongside the new list.
						selectedCert = null;
						selectedKey = null;
						for (Map.Entry<String, C_Certificate> entry : aliasAndCertificates.entrySet()) {
							// With the HSM_IMZA_TEST system property set to "true" every alias is
							// listed; otherwise only certificates reporting sign extension info
							// appear.
							if(System.getProperty("HSM_IMZA_TEST", "false").equals("true")) {
								System.err.println("env variable HSM_IMZA_TEST = true, TEST ortami!...");
								comboBoxModel.addElement(entry.getKey());
							}else {
								if (entry.getValue().hasSignExtensionInfo()) {
									comboBoxModel.addElement(entry.getKey());
								}
							}
						}

						// If no certificate qualifies, the combo stays as it was but the panel
						// still switches to logout mode.
						if (cmbCerts.getModel().getSize() > 0) {
							cmbCerts.setEnabled(true);
							cmbCerts.setFocusable(true);
							cmbCerts.requestFocus();
						} else {
							C_Logger.debug("Kartta HICBIR Sertifika Bulunamadi");
						}

						passwordField.setEnabled(false);
						btnRefresh.setEnabled(false);
						cmbCards.setEnabled(false);

						btnLogInOut.setText(CIKIS);
					} catch (Exception ex) {
						C_Logger.error(ex);
					}
				}

				// Cikis modundan Giris Moduna Geciliyor
				else if (btnLogInOut.getText().equals(CIKIS)) {
					// keyStore still holds the value from the last login here, so after a login
					// that produced a key store the button returns to login mode; it falls back to
					// certificates mode only when no key store was created.
					if (keyStore != null) {
						btnLogInOut.setText(GIRIS);
					} else {
						btnLogInOut.setText(SERTIFIKALAR);
					}
					keyStore = null;
					selectedCert = null;
					selectedKey = null;
					passwordField.setText("");
					btnRefresh.setEnabled(true);
					cmbCards.setEnabled(true);
					inClearState = true;
					cmbCerts.removeAllItems();
					inClearState = false;
					// Removing the properties view and repainting drops the certificate details
					// shown for the old selection.
					certsPanel.removeAll();
					passwordField.setEnabled(true);
					certsPanel.repaint();
				}
			}
		});

		cmbCards.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (inClearState) {
					return;
				}
				try {
					passwordField.setVisible(true);
					// Choosing another card forces login mode, since any opened key store belongs
					// to the previous card.
					btnLogInOut.setText(GIRIS);
				} catch (Exception ex) {
					C_Logger.error(ex);
				}
			}
		});

		cmbCerts.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (inClearState) {
					return;
				}
				try {
					String fullName = (String) cmbCerts.getSelectedItem();

					// If no alias matches, selectedCert keeps its old value; when that is null the
					// properties line below throws and the error is only logged.
					for (Map.Entry<String, C_Certificate> entry : aliasAndCertificates.entrySet()) {
						C_Certificate certificate = entry.getValue();
						if (entry.getKey().equals(fullName)) {
							selectedCert = certificate;
							if (keyStore != null) {
								// Uses the password stored at login, which is null in certificates
								// mode.
								selectedKey = (PrivateKey) keyStore.getKey(entry.getKey(), password);
							}
						}
					}

					C_PnlProperties certProperties = new C_PnlProperties(
							"Sertifika Sahibi : " + selectedCert.getSubjectName(), selectedCert.getProperties());
					certsPanel.removeAll();

					JScrollPane propScrollPane = new JScrollPane(certProperties);
					certsPanel.add(propScrollPane);
					// Scrolls the new properties view to its top-left corner before validate lays
					// out the replaced content.
					propScrollPane.getViewport().setViewPosition(new Point(0, 0));
					validate();
				} catch (Exception ex) {
					C_Logger.error(ex);
				}
			}
		});

		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					loadCards();
				} catch (Exception ex) {
					C_Logger.error(ex);
				}
			}
		});
		btnCreate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					C_Pair<String, String> defineCard = C_CardDefine.defineCard();
					// The card list is reloaded only when the define dialog returned a new card,
					// not when it was closed without one.
					if (defineCard != null) {
						loadCards();
					}
				} catch (Exception ex) {
					C_Logger.error(ex);
				}
			}
		});
	}

	public KeyStore getActiveKeyStore(){
		return this.keyStore;
	}

}
