/*
 * Groups the signers of one CMS structure under an "İmzalar" node, with one C_SignerNode per
 * signer info. It offers adding a new signature through the parent CMS node. A null collection
 * yields an empty group.
 */
package tr.com.cs.signer.swing.tree;

import static tr.com.cs.signer.swing.tree.I_NodeNames.NODE.*;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Pair;

public class C_SignerNodes extends C_Node
{

  public C_SignerNodes(Collection<C_SignerInfo> signerInfos, C_CmsNode cmsNode)
  {
    super("İmzalar");

    if (signerInfos != null) 
      for (C_SignerInfo signerInfo : signerInfos)
        add(new C_SignerNode(signerInfo, cmsNode));
  }

  
  @Override
  public Collection<C_Pair<String, String>> getProperties()
  {
    LinkedList<C_Pair<String, String>> properties = new LinkedList<C_Pair<String, String>>();
    // Each child is cast to C_SignerNode, so the group must hold nothing else; each signer adds
    // one "İmzacı" pair with the child's text.
    for (int i = 0; i < this.getChildCount(); i++) 
    {
      C_SignerNode node = ((C_SignerNode)getChildAt(i));
      properties.add(new C_Pair<String, String>("İmzacı", node.toString()));
    }
    return properties;
  }
  

  @Override
  public void addPopupItems(JPopupMenu popupMenu, ActionListener listener) 
  {
    // Signing is not offered when the group belongs to a timestamp token's CMS.
    if (!(getParent() instanceof C_TSCmsNode))
      popupMenu.add(new C_MenuItem("İmzala", SIGN, listener));
  }
  
  
  @Override
  public String process(String command)
  {
    if (command.equals(SIGN.toString()))
      return getParentCmsNode().sign(false);
    else
      return "?" + command + "?";
  }
  

}
