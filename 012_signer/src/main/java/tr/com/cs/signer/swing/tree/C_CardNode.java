/*
 * Tree node for one configured smart card, identified by a card name plus a library name. Its
 * popup offers login, logout and remove, and process maps each command to a status string. Login
 * opens a password dialog, builds a key store from the card and library, and hangs a certificates
 * node under this card; logout clears those children and, for PKCS11 stores, logs the provider
 * out. The loggedIn flag decides which of login and logout is enabled and whether logout does
 * anything.
 */
package tr.com.cs.signer.swing.tree;

import java.awt.event.ActionListener;
import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.Provider;
import java.util.Map;

import javax.security.auth.login.LoginException;
import javax.swing.JPopupMenu;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.swing.C_CardPassword;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Util;

public class C_CardNode
extends C_Node
implements Comparable<C_CardNode>
{
	private String  cardName,
				    libraryName;
	private KeyStore keyStore=null;
	private boolean loggedIn=false;

	public C_CardNode(String pCardName,String pLibraryName)
	throws Exception
	{
		super(pCardName+" - ("+pLibraryName+")");
		// Commas are rejected because toPropString joins the name and library with a comma, so a
		// comma inside either would make the joined form ambiguous. Blank or all-space values are
		// rejected as well.
		if(pCardName.indexOf(',')!=-1)
		throw new Exception("Kart adinin icerisinde , karakteri kullanilamaz!..");
		if(pCardName.trim().equals(""))
		throw new Exception("Kart adi bos olamaz!..");
		if(pLibraryName.indexOf(',')!=-1)
		throw new Exception("Kutuphane Dosyasi adinin icerisinde , karakteri kullanilamaz!..");
		if(pLibraryName.trim().equals(""))
		throw new Exception("Kutuphane Dosyasi adi bos olamaz!..");
		cardName    =pCardName;
		libraryName =pLibraryName;
	}
	public String getCardName()
	{return cardName;}
	public String getLibraryName()
	{return libraryName;}
	public String toPropString()
	{return cardName+","+libraryName;}
	public boolean isLoggedIn()
	{return loggedIn;}
	public void setLoggedIn(boolean pLoggedIn)
	{loggedIn=pLoggedIn;}

	/**
	 * Cards count as equal when both the name and the library match; otherwise they order by
	 * the "name,library" string.
	 */
	@Override
	public int compareTo(C_CardNode pCardNode)                
	{
		if(cardName.equals(pCardNode.cardName)
			&&
		   libraryName.equals(pCardNode.libraryName))
		   	  return 0;
		else
      return (cardName+","+libraryName).compareTo(pCardNode.cardName+","+pCardNode.libraryName);
	}
	@Override
	public void addPopupItems(JPopupMenu popupMenu, ActionListener pActionListener)
	{
		C_MenuItem menuItem;
		// Exactly one of login and logout is enabled, depending on the loggedIn flag; remove is
		// always offered.
		if(isLoggedIn())
		{
			menuItem=new C_MenuItem("Giriş", NODE.LOGINCARD, pActionListener); 
			menuItem.setEnabled(false);
			popupMenu.add(menuItem);
			popupMenu.add(new C_MenuItem("Çıkış", NODE.LOGOUTCARD, pActionListener));
		}
		else
		{
			popupMenu.add(new C_MenuItem("Giriş", NODE.LOGINCARD, pActionListener));
			menuItem=new C_MenuItem("Çıkış", NODE.LOGOUTCARD, pActionListener);
			menuItem.setEnabled(false);
			popupMenu.add(menuItem);
		}
		popupMenu.addSeparator();
		popupMenu.add(new C_MenuItem("Sil", NODE.REMCARD, pActionListener));
	}
	@Override
	public String process(String pProcess)
	{
		if(pProcess.equals(NODE.LOGINCARD.toString()))
		  return loginCard()
		  		 ?
		  		 "Karta Giris Yapildi"
		  		 :
		  		 "Karta Giris YapilAMAdi";
		else
		if(pProcess.equals(NODE.LOGOUTCARD.toString()))
		  return logoutCard()
			 ?
	  		 "Karttan Cikis Yapildi"
	  		 :
	  		 "Karttan Cikis YapilAMAdi"; 
		else
		if(pProcess.equals(NODE.REMCARD.toString()))
		{
			// Removal goes through the parent node, which detaches this card from the tree and
			// passes its name to C_KeyStore.removeSmartCard.
			boolean remCard = ((C_CardNodes)getParent()).remCard(this);
			return remCard?"Kart Listeden Cikarildi":"Kart Listeden CikarilAMAdi"; 
		}
		else
		return "?"+pProcess+"?";
	}

	private boolean logoutCard()
	{
		if(isLoggedIn())
		{
			// For a PKCS11 key store the provider session is logged out first. If that throws
			// LoginException, the children and the flag stay unchanged and false is returned.
			// Other store types only clear the children and the flag.
			if (keyStore.getType().equals("PKCS11"))
			{
				try
				{
				Provider prov   = keyStore.getProvider();
				((AuthProvider) prov).logout();
				removeAllChildren();
				setLoggedIn(false);
				return true;
				}
				catch(LoginException e)
				{
				C_Logger.error(e);
				return false;
				}
			}
			else
			{
				removeAllChildren();
				setLoggedIn(false);
				return true;
			}
			
		}
		else
		return false;
	}
	
	private boolean loginCard()
	{
		try
		{
		C_CardPassword dlgLogin;
		dlgLogin = new C_CardPassword(getCardName());
		C_Util.placeToCenter(dlgLogin);
		dlgLogin.setVisible(true);
		// Closing the dialog without pressing the password button cancels login and leaves the
		// node unchanged.
		if(!dlgLogin.isBtnPasswordPressed())
		return false;
		char[] password=dlgLogin.getTxtPassword().getPassword();
		keyStore=C_KeyStore.createKeyStore(
								C_KeyStore.getLibraryType(getLibraryName()),
								getCardName(), 
								getLibraryName(), 
								password);
		setLoggedIn(true);
		Map<String, C_Certificate> certificates = C_KeyStore.getCerts(keyStore);
		// Each certificate read from the key store becomes a C_CertValueNode under a new
		// certificates node, which is added as this card's child; logoutCard later drops it with
		// removeAllChildren.
		C_Node certsNode=new C_Node("Sertifikalar");
		for(C_Certificate cert:certificates.values()){certsNode.add(new C_CertValueNode(cert));}
		add(certsNode);
		return true;
		}
		catch (Exception e)
		{
		C_Logger.error(e);
	    return false;
		}
	}

}
