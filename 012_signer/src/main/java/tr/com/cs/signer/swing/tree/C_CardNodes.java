/*
 * Node listing the defined smart cards. The constructor adds one C_CardNode per entry of
 * C_KeyStore.getSmartCards, using the key as the card name and the value as the library. Its popup
 * offers adding a card through C_CardDefine.defineCard, and C_CardNode calls remCard on its parent
 * to drop itself.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_CardDefine;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_CardNodes
extends C_Node
{
	public C_CardNodes()
	throws Exception
	{
		super("TANIMLI KARTLAR");
        // If a stored name or library is rejected by the C_CardNode constructor, that exception
        // escapes this constructor, so one bad entry stops the whole list from being built.
        Map<String, String>                 smartCards=C_KeyStore.getSmartCards();
        Iterator<Map.Entry<String, String>> entries   = smartCards.entrySet().iterator(); 
        Map.Entry<String,String>            entry; 
        while (entries.hasNext())
		{
        	entry = entries.next();
        	add(new C_CardNode(entry.getKey(),entry.getValue()));
		}
	}
	public boolean addCard()
	{
		C_Pair<String, String> definedCard = C_CardDefine.defineCard();
		// A null pair from defineCard means the dialog was cancelled and returns false; an invalid
		// name or library is logged and also returns false.
		if(definedCard!=null)
		{
			try
			{
			add(new C_CardNode(definedCard.first,definedCard.second));
			return true;
			}
			catch(Exception e)
			{
			C_Logger.error(e);
			return false;
			}
		}
		else
		return false;
	}
	public boolean remCard(C_CardNode pCardNode)
	{
		try
		{
		// The node is detached before removeSmartCard runs, so if that call throws, the card is
		// already gone from the tree even though false is returned.
		remove(pCardNode);
		C_KeyStore.removeSmartCard(pCardNode.getCardName());
		return true;
		}
		catch(Exception e)
		{
		C_Logger.error(e);
		return false;
		}
	}
	
	@Override
	public void addPopupItems(JPopupMenu popupMenu, ActionListener pActionListener)
	{
		popupMenu.add(new C_MenuItem("Kart Ekle", NODE.ADDCARD, pActionListener));
	}
	@Override
	public String process(String pProcess)
	{
		if(pProcess.equals(NODE.ADDCARD.toString()))
		  return addCard()?"Kart Listeye Eklendi":"Kart Listeye EkleneMEdi";
		else
		return "?"+pProcess+"?";
	}
	

}
