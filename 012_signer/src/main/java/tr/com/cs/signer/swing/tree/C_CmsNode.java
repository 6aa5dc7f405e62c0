package tr.com.cs.signer.swing.tree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JFileChooser;

import tr.com.cs.signer.attr.type.T_Attribute;
import tr.com.cs.signer.attr.type.T_EmptyAttr;
import tr.com.cs.signer.cert.C_CertUtil;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.cms.C_AlgorithmIdentifier;
import tr.com.cs.signer.cms.C_SignedData;
import tr.com.cs.signer.cms.C_SignedDataContentInfo;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.cms.C_Verifier;
import tr.com.cs.signer.swing.C_CMSPanel;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.C_Util;

/**
 * CMS verisetini açma, kaydetme, imzalama, eklentiler destkelyici dal dalları ekleme gibi
 * işlemleri gerçekleştiren sınf olup genellikle JTree gibi bir bileşenin üzerinde gösterilir ve
 * bütün eklentiler bu ağacın yapraklarından veya dallarından ekleneceği ya da silineceği için
 * genellikle açılan bir CMS imzaya eklenti yapar.
 */
public class C_CmsNode extends C_Node {

    private C_SignedData signedData;

    private C_ContentNode contentNode;

    private C_Node certsNode;

    private C_SignerNodes signersNode;

    C_CMSPanel tabCMS;

    /**
     * Constructor
     */
    public C_CmsNode() {
        // The node starts as the disabled placeholder tree, so the content, certificate and signer
        // children exist before any CMS is opened.
        super("İmza Yapısı(CMS)");
        setSignedData(null);
    }

    /**
     * tabCMS is set only through setParent, so setParent must run before refresh, closeCMS or
     * addSignerToTree.
     */
    public void refresh() {
        tabCMS.refresh();
    }


    public void setParent(C_CMSPanel tabCMS) {
        this.tabCMS = tabCMS;
    }

    /**
     * Açılan SignedData Dosyasını İmza Ağacına Ekleme Metodu
     *
     * @param signedData Eklenecek Set Veri Yapısı Nesnesi
     */
    public void setSignedData(C_SignedData signedData) {
        // All children are removed and rebuilt in a fixed order: content, certificates, signers.
        // The fields are reassigned as part of this, so older child nodes are dropped.
        this.signedData = signedData;
        removeAllChildren();

        if (signedData == null) {
            // setContentNode and setCertsNode return their argument, so the field is stored and
            // the child is added in one step. Later getters and addCertToTree read these fields.
            add(setContentNode(new C_ContentNode(null)));
            add(setCertsNode(new C_Node("Sertifikalar")));
            add(signersNode = new C_SignerNodes(null, null));
            getContentNode().setEnabled(false);
            getCertsNode().setEnabled(false);
            signersNode.setEnabled(false);
        } else {
            // New nodes start enabled, so this branch does not need to enable the content node.
            add(setContentNode(new C_ContentNode(signedData.getEncapContentInfo())));

            // This local shadows the field. The field is set only on line 94, after the
            // certificate children have been added.
            C_Node certsNode = new C_Node("Sertifikalar");
            if (signedData.getCertificates() != null)
                for (C_Certificate cert : signedData.getCertificates()) {
                    certsNode.add(new C_CertValueNode(cert));
                }
            add(setCertsNode(certsNode));
            // Unlike the placeholder, the signer node gets this CMS node as its second argument.
            add(signersNode = new C_SignerNodes(signedData.getSignerInfos(), this));

            getCertsNode().setEnabled(true);
            signersNode.setEnabled(true);
        }
    }


    /**
     * SignedData'nın özeliklerini verme metodu Her T_Attribute diğer bir nodun
     * elemanıdır ve düğümlerde dallanırlar
     *
     * @return Collection ("Özellikler,*** dizisi")
     */
    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        // When no CMS is open the list is returned empty.
        Collection<C_Pair<String, String>> properties = new LinkedList<>();
        if (signedData != null) {
            // Version
            properties.add(new C_Pair<>("Versiyon", signedData.getVersion().toString()));

            // Digest Algos
            Iterator<C_AlgorithmIdentifier> itr = signedData.getDigestAlgorithms()
                    .iterator();
            // Adds one "Özet Algoritma" row per digest algorithm, in the order of the collection.
            while (itr.hasNext())
                properties.add(new C_Pair<>("Özet Algoritma", itr
                        .next().getName()));

            // EncapContentInfo
            properties.add(new C_Pair<>("İçerik Tipi",
                    signedData.getEncapContentInfo().getContentType().toString()));

            // Certificates
            if (signedData.getCertificates() != null) {
                Collection<C_Certificate> certs = signedData.getCertificates();
                for (C_Certificate cert : certs)
                    properties.add(new C_Pair<>("Sertifika", cert.getSubjectName()));
            }

            // Crls
            if (signedData.getCrls() != null) {
                Collection<C_CertificateList> crls = signedData.getCrls();
                for (C_CertificateList crl : crls)
                    properties.add(new C_Pair<>("SİL", crl.toString()));
            }

            // SignerInfos
            if (signedData.getSignerInfos() != null)
                for (Iterator<C_SignerInfo> itr1 = signedData.getSignerInfos()
                        .iterator(); itr1.hasNext(); ) {
                    C_SignerInfo signerInfo = itr1.next();
                    // A signer whose certificate cannot be read does not stop the listing. It gets
                    // a "(HATA)İmzacı" row holding the exception message.
                    try {
                        properties.add(new C_Pair<>("İmzacı", signerInfo.getSigningCert()
                                .getSubjectName()));
                    } catch (Exception e) {
                        properties.add(new C_Pair<>("(HATA)İmzacı", e.getMessage()));
                    }
                }
        }
        return properties;
    }

    /**
     * Getir Metodu
     *
     * @return Herhangibir bir C_SignedData Nesnesi
     */
    public C_SignedData getSignedData() {
        return signedData;
    }

    /**
     * Getir Metodu
     *
     * @return Sertifikaların tutulduğu düğüm
     */
    public C_Node getCertsNode() {
        return certsNode;
    }

    /**
     * Getir Metodu
     *
     * @return İmzacı dallarının tutulduğu C_SignerNodes nesnesi
     */
    public C_SignerNodes getSignersNode() {
        return signersNode;
    }

    /**
     * Set Edilmiş(Yazılı Veri Yapısı) Test Metodu
     *
     * @throws Exception Signed Data Yoksa Exception Fırlatır
     */
    public void testSignedData() throws Exception {
        // This is the guard used by addCertToCms and sign. Their catch blocks log or show the
        // thrown message.
        if (getSignedData() != null)
            return;
        throw new Exception("Öncelikle İmzalı veya İmzalanacak Dosya Açmalısınız!...");
    }

    /**
     * Yeni Bir Sertifika Ekleme Metodu
     */
    public void addCertToCms() {
        // The stream is declared outside the try so that finally can close it when reading fails
        // before line 215.
        InputStream fis = null;
        try {
            testSignedData();

            JFileChooser chooser = new JFileChooser(); // Swing
            // DOSYA Seçici
            chooser.setCurrentDirectory(new File(C_Properties.getProperty(
                    "certs.location", System.getProperty("user.home"))));
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int returnVal = chooser.showOpenDialog(null);
            // Cancel or a dialog error leaves both the CMS and the tree unchanged.
            if (returnVal != JFileChooser.APPROVE_OPTION)
                return;

            File selectedFile = chooser.getSelectedFile();
            fis = new FileInputStream(selectedFile.getAbsolutePath());
            C_Certificate certificate = C_CertUtil.readFromIS(fis);
            fis.close();

            // The tree gets a new node only when addCertificate returns true. Otherwise only the
            // data side was asked.
            if (getSignedData().addCertificate(certificate, new Date()))
                addCertToTree(certificate);
        } catch (Exception x) {
            C_Logger.error(x);
        } finally {
            C_Util.close(fis);
        }
    }

    /**
     * Açılan Set Veri Yapısını Kapatma Metodu(Sağdaki Set Plane Ekranı Hale Getirir)
     */
    public boolean closeCMS() {
        // The tree is cleared before the right pane is touched. If setRightPane throws, the tree
        // stays cleared and false is returned.
        setSignedData(null);
        try {
            tabCMS.setRightPane(null);
        } catch (Exception e) {
            C_Logger.error(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * İmzalayıcı Ekleme Metodu
     *
     * @param signerInfo Eklenecek İmzalayıcı Nesnesi
     */
    public void addSignerToTree(C_SignerInfo signerInfo) {
        // Inserting at index 0 through the panel's model puts the newest signer first under the
        // signers node.
        C_SignerNode signerNode = new C_SignerNode(signerInfo, this);
        tabCMS.getModel().insertNodeInto(signerNode,
                getSignersNode(), 0);
    }

    /**
     * İmzalama Metodu
     *
     * @param withTS true ise TimeStamp'li atılır
     * @return Sonuc Ekrani Mesajı
     */
    public String sign(boolean withTS) {
        KeyStore keyStore = null;
        try {
            // SignedData Testi
            testSignedData();

            // KeyStore'u Al
            C_Pair<C_Certificate, PrivateKey> ckPair = new C_Pair<>();
            // getCertAndKey fills ckPair: first holds the certificate and second the private key.
            // The provider of the returned keystore is used for signing.
            keyStore = C_KeyStore.getCertAndKey(ckPair);

            // Zaman Damgası İstenmiyorsa Boş Yollanır
            Collection<T_Attribute> attrs = new LinkedList<>();
            // The attribute list stays empty unless withTS is set. In that case it holds one
            // attribute with an empty value for the given identifier.
            if (withTS)
                attrs.add(new T_EmptyAttr("1.2.840.113549.1.9.16.2.14"));

            // İmzala
            C_Pair<Boolean, C_SignerInfo> signP = getSignedData().sign(keyStore.getProvider(),
                    ckPair.first, ckPair.second, attrs);

            // On success the signer and its certificate are both added to the tree. A false result
            // only points the user to the log.
            if (signP.first == Boolean.TRUE) {
                // SignerInfoyu Ekrana Bas
                addSignerToTree(signP.second);

                // Sertifikayı Ekrana Bas
                addCertToTree(ckPair.first);
                return ("İmza İşlemi Başarıyla Sonuçlandı!...");
            }
            C_Logger.showInfo("Imza Atilamadi!...Loga Bakiniz...");
            return "Log Kontrol Ediniz!...";
        } catch (Exception e) {
            // Exceptions are shown as a warning, and their message is also returned as the result
            // text.
            C_Logger.showWarning(e.getMessage());
            return C_Logger.getMessage(e);
        }
    }

    /**
     * Yeni Bir Sertifikayı Ağaca Ekleme Metodu
     */
    public void addCertToTree(C_Certificate cert) {
        // Sertifikayı Ekrana Bas
        certsNode.add(new C_CertValueNode(cert));
    }

    /**
     * Ağaca Bağlı CMS'i Kaydetme Metodu
     *
     * @param contentFile Kaydedilecek Dosyanın İsmi
     */
    public void saveCMS(String contentFile) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(contentFile);
            // The whole signed data is wrapped in a ContentInfo and written DER-encoded, replacing
            // any existing file. Errors are only logged, and the caller gets no result.
            C_SignedDataContentInfo contentInfo = new C_SignedDataContentInfo(getSignedData());
            contentInfo.writeDEREncoded(os);
            os.close();
        } catch (Exception e2) {
            C_Logger.error(e2.getMessage());
        } finally {
            C_Util.close(os);
        }
    }

    /**
     * Ağaca Bağlı Dosyayı Kaydetme Metodu
     *
     * @param contentFile Kaydedilecek Dosyanın İsmi
     */
    public void saveContent(String contentFile) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(contentFile);
            // This writes only the encapsulated content, not the signature structure.
            C_Util.fromIStoOS(getSignedData().getContentIS(), os, true);

            os.close();
        } catch (Exception e2) {
            C_Logger.error(e2.getMessage());
        } finally {
            C_Util.close(os);
        }
    }

    /**
     * CMS Açma Metodu
     *
     * @param cmsFileName Açılacak CMS Dosyası Adı
     */
    public void openCMS(String cmsFileName) {
        try {
            // setSignedData runs only after readCMS returns, so a failed read leaves the current
            // tree in place.
            setSignedData(C_Verifier.readCMS(cmsFileName));
        } catch (Exception x) {
            C_Logger.error(x);
        }
    }

    /**
     * Sertifika Düğümü Setleme Metodu
     *
     * @param certsNode Set Edilecek Sertifika Düğümü
     * @return Set Edilmiş Düğüm
     */
    public C_Node setCertsNode(C_Node certsNode) {
        // The argument is returned so that the call can be passed straight to add.
        this.certsNode = certsNode;
        return certsNode;
    }

    /**
     * İçerik Düğümü Setleme Metodu
     *
     * @param contentNode Set Edilecek İçerik Düğümü Nesnesi
     * @return Set Edilmiş Düğüm
     */
    public C_ContentNode setContentNode(C_ContentNode contentNode) {
        this.contentNode = contentNode;
        return contentNode;
    }

    /**
     * Getir Metodu
     *
     * @return Set Edilmiş İçerik Düğümü Nesnesi
     */
    public C_ContentNode getContentNode() {
        return contentNode;
    }

}
