/*
 * A modal dialog that loads either content to be signed or an existing signed CMS structure into
 * one tree node shared with its CMS panel, and hands back the content or the encoded CMS bytes.
 * Every setTBS and setCMS variant clears that node, stores new signed data and refreshes the tree;
 * getTBS and getCMS read from the same node, so one of the setters or setFile must run first. A
 * menu bar drives opening and saving files, reloading stores, viewing certificates and CRLs and
 * handling the log, all dispatched in actionPerformed by event source. main runs it standalone,
 * optionally opening the file given as the only argument.
 */
package tr.com.cs.signer.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import tr.com.cs.signer.cert.C_CertUtil;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cms.C_EncapsulatedContentInfo;
import tr.com.cs.signer.cms.C_SignedData;
import tr.com.cs.signer.cms.C_SignedDataContentInfo;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.swing.comps.C_Tree;
import tr.com.cs.signer.swing.tree.C_CmsNode;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_SignDialog extends JDialog implements I_Screen,
        ActionListener {

	private static final long serialVersionUID = -2384979894227021022L;
	
	
	JTabbedPane tabbedPane = new JTabbedPane();
    C_CMSPanel cmsPanel = new C_CMSPanel();
    C_LogPanel logPanel = new C_LogPanel();
    C_StatusBar statusBar = C_StatusBar.getInstance();
    /**
     * CMSNode and CMSTree come from cmsPanel during field initialization, so every load below
     * changes what that panel shows.
     */
    C_CmsNode CMSNode = cmsPanel.getCmsNode(); 
    C_Tree CMSTree = cmsPanel.getTree();

    public C_SignDialog() {
        super();
        // The window's close button does nothing; in actionPerformed only the exit item disposes
        // the dialog.
        setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
        // The log panel is handed to C_Logger before the stores are loaded at the end of the
        // constructor.
        C_Logger.setLogPanel(logPanel);
        setTitle("CSSigner İmza Uygulaması");
        setModal(true);
        setJMenuBar(createMenu());

        tabbedPane.add("İmzalama Ekranı", cmsPanel);
        tabbedPane.add("Log Ekranı", logPanel);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(tabbedPane);
        contentPane.add(statusBar, BorderLayout.SOUTH);
        setContentPane(contentPane);

        // 80% of the screen in each direction, e.g. 1920x1080 gives 1536x864; pack then applies
        // it.
        Dimension size = new Dimension((int)(screenSize.width * 0.8),(int)(screenSize.height * 0.8));
        this.setPreferredSize(size);
        pack();

        // Centering comes after pack so the dialog already has its final size.
        C_Util.placeToCenter(this);
        C_Util.initializeStores();
    }

    // Burası String ya da ByteArray ya da File değerini imzalamak için set ediyor.
    // İkinci çağrılmada veya yeniden set edilmede eski değerler siliniyor ve yeni değerler gönderiliyor.
    public void setTBS(String tbs){
        // getBytes uses the platform default charset, the same one getTBSStr decodes with, so a
        // round trip on one machine gives back the same text.
        setTBS(tbs.getBytes());
    }
    public void setTBS(byte[] tbs){
        CMSNode.setSignedData(null); // clear previous
        CMSNode.setSignedData(new C_SignedData(new C_EncapsulatedContentInfo(tbs)));
        // updateUI makes the tree redraw from the node's new content.
        CMSTree.updateUI();
        setStatusInfo("Verilen İçerik ile İmza Yapısı Dolduruldu. İmzalama Yapılabilir...");
    }
    /**
     * Same as the byte-array variant, but the encapsulated content is built from the file.
     */
    public void setTBS(File tbs){
        CMSNode.setSignedData(null); // clear previous
        CMSNode.setSignedData(new C_SignedData(new C_EncapsulatedContentInfo(tbs)));
        CMSTree.updateUI();
        setStatusInfo("Verilen İçerik ile İmza Yapısı Dolduruldu. İmzalama Yapılabilir...");
    }

    // Burası sisteme BINARY halde gelen imzalı içeriği CMSTree e koyuyor.
    public void setCMS(byte[] cms) throws Exception {
    	// A ByteArrayInputStream holds no system resource, so it is not closed.
    	InputStream is = new ByteArrayInputStream(cms);
    	setCMS(is);
    }
    /**
     * The caller owns the stream; it is read here but not closed.
     */
    public void setCMS(InputStream is) throws Exception {
        try{
            CMSNode.setSignedData(null); // clear previous
            C_SignedData signedData = C_SignedData.getSignedData(is);
            CMSNode.setSignedData(signedData);
            CMSTree.updateUI();
        } catch(Exception e) {
            C_Logger.showWarning(C_Logger.getMessage(e));
            e.printStackTrace();
            throw e;
        }
    }
    public void setCMS(C_SignedData signedData) throws Exception {
        try{
            CMSNode.setSignedData(null); // clear previous
            CMSNode.setSignedData(signedData);
            CMSTree.updateUI();
        } catch(Exception e) {
            C_Logger.showWarning(C_Logger.getMessage(e));
            e.printStackTrace();
            throw e;
        }
    }

    // Burası Tree e yüklenmiş verinin stringselleştirilmiş halidir
    public String getTBSStr() throws Exception {
        // Decodes with the platform default charset, matching setTBS(String).
        return new String(getTBS());
    }

    // Bu Şekilde Verirseniz Binary olarak İmzalanacak Verinin Kendisi döner
    public byte[] getTBS() throws Exception {
        C_SignedData signedData = CMSNode.getSignedData();
        // The node must hold signed data, so a setter or setFile has to run first; this is checked
        // with C_Logger.doAssert.
        C_Logger.doAssert(signedData != null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        InputStream is = signedData.getContentIS();
        // Copies the whole content into memory; the stream is closed here once the copy is done.
        C_Util.fromIStoOS(is, baos, true);
        is.close();
        return baos.toByteArray();
    }

    // Bu Şekilde Verirseniz Binary olarak İmzalı İçerik Döner
    public byte[] getCMS() throws Exception {
        C_SignedData signedData = CMSNode.getSignedData();
        C_Logger.doAssert(signedData != null);
        // Wraps the signed data in a ContentInfo and returns its DER encoding as bytes.
        C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(signedData);
        // encodeDER of a ContentInfo built from a SignedData holds no content; the writer does.
        java.io.ByteArrayOutputStream os = new java.io.ByteArrayOutputStream();
        contentInfo.writeDEREncoded(os);
        return os.toByteArray();
    }

    public void setStatusInfo(String status){
        statusBar.setInfo(status);
    }


    /**
     * The menu items are fields so actionPerformed can tell them apart by comparing event sources.
     */
    JMenuItem iOpenFile = new JMenuItem("Dosya Aç");
	JMenuItem iSaveCMS = new JMenuItem("İMZALI Veri(CMS) Kaydet");
    JMenuItem iSaveTBS = new JMenuItem("İMZALI İçerik(TBS) Kaydet");
    JMenuItem iExit = new JMenuItem("Çıkış");

	JMenuItem iLoadStores = new JMenuItem("Sertifika/SIL'leri Tekrar Yükle");
	JMenuItem iSetProxy = new JMenuItem("Proxy Ayarları");
	JMenuItem iTimeStamp = new JMenuItem("Zaman Damgasi Ayarları");
	
	JMenuItem iTrustedRoots = new JMenuItem("Güvenilir Kök Sertifikalar");
	JMenuItem iShowCert = new JMenuItem("Sertifika Göster");
	JMenuItem iShowCRL = new JMenuItem("SİL Göster");
	
	JMenuItem iSaveLog = new JMenuItem("Log Kaydet");
	JMenuItem iClearLog = new JMenuItem("Log Temizle");

	public JMenuBar createMenu() {
        JMenuBar menuBar = new JMenuBar();

        // File Menu
        JMenu menuFile = new JMenu("Dosya");
        menuFile.setMnemonic(KeyEvent.VK_D);
        menuBar.add(menuFile);
        menuFile.add(iOpenFile);
        menuFile.add(iSaveCMS);
        menuFile.add(iSaveTBS);
        menuFile.add(iExit);
        iOpenFile.addActionListener(this);
        iSaveCMS.addActionListener(this);
        iSaveTBS.addActionListener(this);
        iExit.addActionListener(this);
        // Both save items start disabled; in this code only setFile enables them, once it has
        // loaded a file.
        iSaveCMS.setEnabled(false);
        iSaveTBS.setEnabled(false);

        // Settings menu
        JMenu menuSettings = new JMenu("Ayarlar");
        menuSettings.setMnemonic(KeyEvent.VK_A);
        menuSettings.add(iLoadStores);
        iLoadStores.addActionListener(this);
        menuSettings.add(iSetProxy);
        iSetProxy.addActionListener(this);
        menuSettings.add(iTimeStamp);
        iTimeStamp.addActionListener(this);
        menuBar.add(menuSettings);

        // Programlar menu
        JMenu menuProgs = new JMenu("Programlar");
        menuProgs.setMnemonic(KeyEvent.VK_P);
        menuProgs.add(iTrustedRoots);
        iTrustedRoots.addActionListener(this);
        menuProgs.add(iShowCert);
        iShowCert.addActionListener(this);
        menuProgs.add(iShowCRL);
        iShowCRL.addActionListener(this);
        menuBar.add(menuProgs);
        
        // Log menu
        JMenu menuLog = new JMenu("Log işlemleri");
        menuLog.setMnemonic(KeyEvent.VK_L);
        menuLog.add(iSaveLog);
        iSaveLog.addActionListener(this);
        menuLog.add(iClearLog);
        iClearLog.addActionListener(this);
        menuBar.add(menuLog);
        
        return menuBar;
    }

    /**
     * The file is tried as signed CMS first. getSignedData runs before setCMS is entered, so its
     * exceptions skip setCMS's warning and land here: a FileNotFoundException is logged as an
     * error, and any other exception makes the file load as unsigned content through setTBS. A
     * null file does nothing.
     */
    public void setFile(File file) {
        if(file != null) {
            String path = file.getAbsolutePath();
            try {
                setCMS(C_SignedData.getSignedData(path));
                setStatusInfo("Imzali Dosya : " + path);
                iSaveCMS.setEnabled(true);
                iSaveTBS.setEnabled(true);
            }catch(FileNotFoundException fex) {
              C_Logger.error(fex);
            } catch(Exception exc) {
              setTBS(file);
              setStatusInfo("Imzasiz Dosya : " + path);
              iSaveCMS.setEnabled(true);
              iSaveTBS.setEnabled(true);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (e.getSource().equals(iOpenFile)) {
            // fileDialog(true) is used for opening and fileDialog(false) for saving throughout;
            // setFile ignores a null result.
            File cmsFile = C_Util.fileDialog(true);
            setFile(cmsFile);

        }else if(e.getSource().equals(iSaveCMS)) {
            File cmsFile = C_Util.fileDialog(false);
            if(cmsFile != null) {
                CMSNode.saveCMS(cmsFile.getAbsolutePath());
            }
        }else if(e.getSource().equals(iSaveTBS)) {
            File tbsFile = C_Util.fileDialog(false);
            if(tbsFile != null){
                CMSNode.saveContent(tbsFile.getAbsolutePath());
            }
        }else if (e.getSource().equals(iExit)) {
            dispose();
        }else if(e.getSource().equals(iLoadStores)) {
            try {
                C_Util.initializeStores();
            }catch(Exception ex) {
                C_Logger.error(C_Logger.getMessage(ex));
            }
        }else if(e.getSource().equals(iTimeStamp)){
        	C_DlgTimeStamp dlg = new C_DlgTimeStamp();
            dlg.setVisible(true);
        }
        else if (e.getSource().equals(iTrustedRoots)) {
        	// The finally block hides and disposes the dialog once its constructor returns; if the
        	// constructor throws, dlg stays null, the error is shown as info and nothing is
        	// disposed.
        	C_TrustedRoots dlg = null;
			try {
				dlg = new C_TrustedRoots(this, "Güvenilir KÖK Sertifikalar");
			}catch (Exception exc) {
				C_Logger.showInfo(C_Logger.getMessage(exc));
			} finally {
				if(dlg != null) {
					dlg.setVisible(false);
					dlg.dispose();
				}
			}
        }
        else if(e.getSource().equals(iShowCert)) {
            File certFile = C_Util.fileDialog(true);
            if (certFile != null) {
            	try {
            		// The inner finally closes the file stream even when reading or showing fails;
            		// any failure, including opening the file, becomes an info message.
            		InputStream is = new FileInputStream(certFile);
            		try {
	    				C_Certificate certificate = C_CertUtil.readFromIS(is);
	    				certificate.show();
            		} finally {
            			is.close();
            		}
	    		}catch (Exception ex) {
	    			C_Logger.showInfo("Sertifika Dosyasi Yuklemede Hata!..." + ex.getMessage());
	    		}
            }
        }
        else if(e.getSource().equals(iShowCRL)) {
            File crlFile = C_Util.fileDialog(true);
            if (crlFile != null) {
            	try {
            		InputStream is = new FileInputStream(crlFile);
            		try {
	    				// Same pattern as the certificate branch, reading a CRL instead.
	    				C_CertificateList certificateList = C_CRLStore.readCRLFromIS(is);
	    				certificateList.show();
            		} finally {
            			is.close();
            		}
	    		}catch (Exception ex) {
	    			C_Logger.showInfo("SIL Dosyasi Yuklemede Hata!..." + ex.getMessage());
	    		}
            }
        }
        else if(e.getSource().equals(iSaveLog)) {
            File logFile = C_Util.fileDialog(false);
            if(logFile != null){
            	logPanel.saveLog(logFile.getAbsolutePath());
            }
            
        }
        else if(e.getSource().equals(iClearLog)){
        	// Clears the text and resets the panel's insert offset together.
        	logPanel.clearLog();
        }
    }

     public static void main(String[] args) {
         // Lets java.net network access use the operating system's proxy settings.
         System.setProperty("java.net.useSystemProxies","true");
    	 C_Logger.setShowDialog(true);
         C_SignDialog signDialog = new C_SignDialog();
         if(args.length == 1){
            signDialog.setFile(new File(args[0]));
         }
         // setVisible on a modal dialog blocks until the dialog is disposed, so System.exit runs
         // only after it closes.
         signDialog.setVisible(true);
         System.exit(0);
    }
}
