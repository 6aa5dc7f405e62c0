/*
 * Signs a chosen file with a certificate and private key picked in the card login panel, then
 * writes the result to an output path that defaults to the input path plus a suffix. Picking the
 * input file fills in the output path and enables the sign button. Signing asks for confirmation,
 * then hands the key store's provider, the certificate and the key to C_FileSigner, which signs
 * and saves. Failures are reported through C_Logger.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.security.KeyStore;
import java.security.PrivateKey;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

import tr.com.cs.signer.cert.C_CardLogin;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cms.C_FileSigner;
import tr.com.cs.signer.swing.comps.C_Button;
import tr.com.cs.signer.swing.comps.C_Label;
import tr.com.cs.signer.swing.comps.C_Panel;
import tr.com.cs.signer.swing.comps.C_TextField;
import tr.com.cs.signer.swing.comps.C_TitledBorder;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_SignPanel extends C_Panel implements I_Screen {

    C_Label tbsFileLabel = new C_Label("İmzalanacak      ");
    C_TextField tbsFileField = new C_TextField("");
    C_Button tbsFileSelect = new C_Button("Seç...");
    C_Label cmsFileLabel = new C_Label("İmzalı (cms)     ");
    C_TextField cmsFileField = new C_TextField("");
    C_Button cmsFileSelect = new C_Button("Seç...");
    C_Button signButton = new C_Button("İmzala");

    // Card Login Panel
    C_CardLogin pnlSignCard = new C_CardLogin();

    public C_SignPanel() throws Exception {
        super(new BorderLayout());

        setBackground(backGround2);
        C_TitledBorder signing = new C_TitledBorder("İmzalama");
        signing.setTitleFont(bigFont);
        signing.setTitleColor(Color.WHITE);
        setBorder(signing);

        // Stays disabled until an input file is picked, so the button is usable only once a path
        // has been filled in.
        signButton.setEnabled(false);

        GridBagConstraints gbc = new GridBagConstraints();
        // row1
        C_Panel topPanel = new C_Panel(new GridBagLayout());
        topPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        gbc.fill = GridBagConstraints.HORIZONTAL;
        topPanel.add(tbsFileLabel, gbc);
        // Only the text field gets horizontal weight, so it stretches while the label and button
        // keep their size.
        gbc.weightx = 1.;
        gbc.gridx = GridBagConstraints.RELATIVE;
        topPanel.add(tbsFileField, gbc);
        gbc.weightx = 0.;
        // REMAINDER ends the row after the button, so the next component starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        topPanel.add(tbsFileSelect, gbc);

        // row2
        gbc.weightx = 0.;
        // The second row starts again from column 0 with width 1, undoing the REMAINDER set above.
        gbc.gridx = 0; gbc.gridwidth = 1;
        topPanel.add(cmsFileLabel, gbc);
        gbc.gridx = GridBagConstraints.RELATIVE; gbc.weightx = 1.;
        gbc.gridwidth = 1;
        topPanel.add(cmsFileField, gbc);
        gbc.weightx = 0.;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        topPanel.add(cmsFileSelect, gbc);

        // row3
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        topPanel.add(signButton, gbc);

        C_Panel signPanel = new C_Panel(new BorderLayout());
        signPanel.add(topPanel, BorderLayout.NORTH);
        C_TitledBorder signTitle = new C_TitledBorder("Dosya Seçimi");
        // This titled border replaces the etched one set when topPanel was created.
        topPanel.setBorder(signTitle);

        // The card login panel fills the center of signPanel, below the file selection rows.
        signPanel.add(pnlSignCard);
        add(signPanel);

        tbsFileSelect.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int returnVal = chooser.showOpenDialog(null);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                tbsFileField.setText(chooser.getSelectedFile()
                    .getAbsolutePath());
                // The output path is proposed by appending ".imz", e.g. C:\doc\a.pdf becomes
                // C:\doc\a.pdf.imz.
                cmsFileField.setText(tbsFileField.getText() + ".imz");
                signButton.setEnabled(true);
                cmsFileSelect.setEnabled(true);
            }
            }
        });

        cmsFileSelect.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // The save dialog opens on the current output path, so the user only needs to confirm
            // or change it.
            chooser.setSelectedFile(new File(cmsFileField.getText()));
            int returnVal = chooser.showSaveDialog(null);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
                cmsFileField.setText(chooser.getSelectedFile()
                    .getAbsolutePath());
            }
            }
        });

        //////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////
        // GUI'DEN SECILEN DOSYAYI IMZALAMA FONKSIYONUDUR
        // ISTEK UZERINE DOSYA ORJINALDEN AYRI YERE KAYDEDILEBILIR...
        //////////////////////////////////////////////////////////////////////////////////////////
        //////////////////////////////////////////////////////////////////////////////////////////
        signButton.addActionListener(
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                C_Pair<C_Certificate, PrivateKey> certAndKey = pnlSignCard.getSelectedCertAndKey();
                KeyStore keyStore = pnlSignCard.getActiveKeyStore();
                // Both the certificate and the key must be chosen; otherwise a warning is shown
                // and nothing is signed.
                if ((certAndKey.first == null) || (certAndKey.second == null)){
                    C_Logger.showWarning("Sertifika Seçimi Yapmalısınız!...");
                    return;
                }
                String message = tbsFileField.getText() + " \n(Adlı Dosyayı Hukuki Sorumluluğunu Bilerek)\nİMZALIYORUM";
                // Signing goes ahead only on an explicit yes; any other answer leaves the files
                // untouched.
                int confirm = C_Logger.showConfirm(message, JOptionPane.YES_NO_OPTION);
                if(confirm == JOptionPane.YES_OPTION) {
                    try {
                        C_FileSigner fileSigner = new C_FileSigner(tbsFileField.getText());
                        // The provider of the active key store is passed along with the selected
                        // certificate and key.
                        fileSigner.sign(
                                keyStore.getProvider(),
                                certAndKey.first,
                                certAndKey.second,
                                null);
                        // The output is written only after sign returns; a failure in either step
                        // is logged through C_Logger.error and the success messages are skipped.
                        fileSigner.save(cmsFileField.getText());
                        C_Logger.info("Dosya İmzalanmıştır : " + cmsFileField.getText());
                        C_Logger.showInfo(tbsFileField.getText() + "\nDosya İmzalanmış ve Sonuç\n" +
                                cmsFileField.getText() + "\n Dosyasına Yazılmıştır...");
                    }catch(Exception exc) { C_Logger.error(exc); }
                }
            }
        });        
    }
}
