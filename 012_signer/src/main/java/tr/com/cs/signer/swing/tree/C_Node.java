package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import tr.com.cs.signer.swing.I_Screen;
import tr.com.cs.signer.util.C_Pair;
import tr.com.cs.signer.util.I_Properties;

/**
 * Ağaç düğümlerinin temel sınıfı; ad, özellikler, popup menü ve komut işleme sağlar.
 */

public class C_Node extends DefaultMutableTreeNode implements I_NodeNames, I_Properties,
		I_Screen {

	/**
	 * Sınıf Constructor'i
	 * 
	 * @param pName
	 *            Düğüm ismi
	 */
	public C_Node(String pName) {
		// The name is what toString returns and the tree displays.
		name = pName;
	}

	/**
	 * İsim Alma Fonksiyonu
	 * 
	 * @return İsim
	 */
	public String toString() {
		return name; // Ağaçta gösterilecek isim
	}

	/**
	 * Esas İşleyici Fonksiyonu
	 * 
	 * @param command
	 *            Gelen Komut
	 * @return Ekrana Mesaj
	 */
	public String process(String command) {
		// The default does nothing. Nodes with popup commands override this.
		return "No Command";
	}

	/**
	 * Popup Items'lerini Ekleme Metodu
	 * 
	 * @param popupMenu
	 *            Eklenecegi Menu
	 * @param aListener
	 *            Eklenecegi Dinleyici
	 */
	public void addPopupItems(JPopupMenu popupMenu, ActionListener aListener) {
	}

	/**
	 * Nodes are enabled by default. C_CmsNode disables its placeholder children.
	 */
	private boolean enabled = true;
	private String name = "?";

	/**
	 * Düğümün özeliklerini verme metodu Her T_Attribute diğer bir nodun elemnaıdır ve
	 * düğümlerde dallanırlar
	 * 
	 * @return Collection <String(Özellik), String(Değer)>
	 */
	public Collection<C_Pair<String, String>> getProperties() {
		// A new empty list is returned on each call, so callers may add to it.
		return new LinkedList<C_Pair<String, String>>();
	}

	/**
	 * Düğümün Etkin/Pasif Olup Olmadığını Getiren Metod
	 * 
	 * @return True, False
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Düğümün Etkin/Pasif Set Edilmesi
	 * 
	 * @param status
	 *            Düğüm Etkin/Düğüm Pasif
	 */
	public void setEnabled(boolean status) {
		enabled = status;
	}

	/**
	 * Bağlı Olduğu CMS Verisetini Getiren Metot
	 * 
	 * @return C_CmsNode Nesnesi
	 */
	public C_CmsNode getParentCmsNode() {
		// Walks up until it finds a C_CmsNode, returning null at the root. Every ancestor on the
		// way must be a C_Node, or the cast throws ClassCastException.
		C_Node parent = (C_Node) getParent();
		if (parent == null)
			return null;
		else if (parent instanceof C_CmsNode)
			return (C_CmsNode) parent;
		else
			return parent.getParentCmsNode();
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

}
