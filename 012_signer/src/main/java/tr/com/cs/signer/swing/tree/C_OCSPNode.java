/*
 * Shows an OCSP response as a branch. The constructor extracts the basic response and adds one
 * certificate node per certificate it carries. Properties are extracted again from the basic
 * response on each call, and the popup's save command hands the response to the shared OCSP store.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPResponse;
import tr.com.cs.signer.ocsp.C_OCSPStore;
import tr.com.cs.signer.ocsp.C_Ocsp;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Pair;

/**
 * OCSP Node'u, <br>
 * OCSP yanıtını ve içindeki sertifikaları gösteren ağaç dalı
 *
 */
public class C_OCSPNode extends C_Node {

    C_OCSPResponse ocsp;

    public C_OCSPNode(C_OCSPResponse pOcsp) {
        super("OCSP");
        ocsp = pOcsp;
        // If extraction fails, the stack trace is printed and the node stays childless instead of
        // failing construction.
        try {
            C_BasicOCSPResponse bocsp = C_Ocsp.getBasicOCSPResponse(ocsp);

            for (C_Certificate cert : bocsp.getCerts())
                add(new C_CertNode(cert));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        try {
            C_BasicOCSPResponse bocsp = C_Ocsp.getBasicOCSPResponse(ocsp);
            return bocsp.getProperties();

        } catch (Exception e) {
            // A failed extraction yields null instead of a list, so callers of getProperties must
            // allow for it.
            return null;
        }
    }

    @Override
    public void addPopupItems(JPopupMenu popupMenu, ActionListener listener) {
        popupMenu.add(new C_MenuItem("OCSP Sakla", NODE.SAVEOCSP, listener));
    }

    @Override
    public String process(String command) {
        if (command.equals(NODE.SAVEOCSP.toString()))
            return C_OCSPStore.getInstance().save(ocsp);

        return "?" + command + "?";
    }

}
