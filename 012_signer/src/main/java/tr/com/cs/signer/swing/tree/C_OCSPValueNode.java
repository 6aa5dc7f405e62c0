/*
 * Shows an already extracted basic OCSP response as a leaf whose properties come straight from it
 * and whose popup offers a save item.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Pair;

/**
 * OCSP Node'u, <br>
 * Temel OCSP yanıtının değerini gösteren ağaç dalı
 *
 */
public class C_OCSPValueNode extends C_Node {

    C_BasicOCSPResponse ocsp;

    public C_OCSPValueNode(C_BasicOCSPResponse pOcsp) {
        super("OCSP Value");
        ocsp = pOcsp;
    }

    @Override
    public Collection<C_Pair<String, String>> getProperties() {
        // The response is used on every call, so a node built with null fails here.
        return ocsp.getProperties();
    }

    @Override
    public void addPopupItems(JPopupMenu popupMenu, ActionListener listener) {
        popupMenu.add(new C_MenuItem("OCSP Sakla", NODE.SAVEOCSP, listener));
    }

    @Override
    public String process(String command) {
        if (command.equals(NODE.SAVEOCSP.toString())) {
        }
        // The reply is the received command between question marks, for example "?X?" for X.
        return "?" + command + "?";
    }

}
