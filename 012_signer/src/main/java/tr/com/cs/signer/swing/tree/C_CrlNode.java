/*
 * Shows one certificate revocation list as a tree node labelled with the issuer's common name and
 * the list's number. Its properties come from the list itself, and its popup's one save command is
 * routed by process to the list's saveToFile.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

/**
 * Sertifika İptal Listesini ifade eden ağaç dalı
 */

public class C_CrlNode extends C_Node {
    private C_CertificateList certList;

    /**
     * Constructor
     *
     * @param certList Düğümün gösterdiği sertifika iptal listesi
     */
    public C_CrlNode(C_CertificateList certList) {
        // The list is used here before the field is set, so a null list fails at construction; an
        // issuer named "Test CA" with number 7 gives the label "Test CA 7".
        super(certList.getIssuer().commonName() + " "
                + certList.getCRLNumber().getValue());
        setCertList(certList);
    }

    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        return getCertList().getProperties();
    }
    @Override
    public void addPopupItems(JPopupMenu popupMenu, ActionListener listener) {
        popupMenu.add(new C_MenuItem("SIL Diske Sakla", NODE.SAVECRL,
                listener));
    }

    @Override
    public String process(String command) {
        try {
            // Other commands are echoed between question marks, and a failed save is logged with
            // its message returned as the screen text.
            if (command.equals(NODE.SAVECRL.toString()))
                return getCertList().saveToFile();
            return "?" + command + "?";
        } catch (Exception e) {
            C_Logger.error(e);
            return C_Logger.getMessage(e);
        }

    }
    /**
     * Sertifika Listesi Setleme Metodu
     */
    public void setCertList(C_CertificateList certList) {
        this.certList = certList;
    }

    public C_CertificateList getCertList() {
        return certList;
    }
}
