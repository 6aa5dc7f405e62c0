/*
 * Shows one CMS signer as a Swing tree node and carries out the actions offered on it. The
 * constructor reads the signer info once and builds a subtree: a signed and an unsigned attribute
 * node, with counter signers, timestamp tokens, certificate references and values, and revocation
 * references and values appended under the unsigned one. The node's grandparent decides which
 * popup commands are offered, and process runs them against the signer info and the owning CMS
 * node's signed data. Conversion commands replace the whole node with a newly built one rather
 * than patching its subtree.
 */
package tr.com.cs.signer.swing.tree;

import static tr.com.cs.signer.swing.tree.I_NodeNames.NODE.*;

import java.awt.event.ActionListener;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import tr.com.cs.signer.attr.value.C_CounterSignature;
import tr.com.cs.signer.attr.value.C_RevocationValues;
import tr.com.cs.signer.attr.value.C_TimeStampToken;
import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_KeyStore;
import tr.com.cs.signer.cert.C_OtherCertID;
import tr.com.cs.signer.cms.C_SignerInfo;
import tr.com.cs.signer.crl.C_CrlOcspRef;
import tr.com.cs.signer.der.C_DEREncodable;
import tr.com.cs.signer.der.I_DER_Tags;
import tr.com.cs.signer.ocsp.C_BasicOCSPResponse;
import tr.com.cs.signer.swing.comps.C_MenuItem;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_SignerNode extends C_Node 
{

  /**
   * Owning CMS node; its signed data is passed to verification, counter signing and archive
   * conversion.
   */
  private C_CmsNode                     cmsNode;
  private C_SignerInfo                  signerInfo;

  private C_AttributesNode              signedAttrsNode;
  /**
   * Kept so that process can hang a new counter signer under it after construction; the signed
   * attribute node is only needed while building.
   */
  private C_AttributesNode              unsignedAttrsNode;
  
  
  public C_SignerNode(C_SignerInfo pSignerInfo, C_CmsNode pCmsNode)
  {
    // The node label is the signing certificate's subject name, so the signer info must have a
    // signing certificate.
    super(pSignerInfo.getSigningCert().getSubjectName());

    signerInfo = pSignerInfo;
    cmsNode    = pCmsNode;

    // Signed Attrs
    signedAttrsNode = new C_AttributesNode(pSignerInfo, true);

    // Unsigned Attrs
    unsignedAttrsNode = new C_AttributesNode(pSignerInfo, false);

    // Signed attributes are added before unsigned ones, and everything built below goes under the
    // unsigned node.
    add(signedAttrsNode);
    add(unsignedAttrsNode);

    // Seri İmzalar
    Collection<C_CounterSignature> counterSignatures = signerInfo.getCounterSignatures();
    for (Iterator<C_CounterSignature> iterator = counterSignatures.iterator(); iterator.hasNext();) 
    {
      C_CounterSignature counterSignature = iterator.next();
      unsignedAttrsNode.add(new C_CounterSignerNode(counterSignature, cmsNode));
    }

    // TimeStamp Token cms
    Collection<C_TimeStampToken> signatureTSTokens = signerInfo.getTimeStampTokens();
    for (C_TimeStampToken signatureTSToken : signatureTSTokens) 
    {
      unsignedAttrsNode.add(new C_TSCmsNode(signatureTSToken));
    }

    // Sertifika Referansları
    Collection<C_OtherCertID> certificateRefs = signerInfo.getCertificateRefs();
    // Group nodes for references and values are created only when their collection is non-empty,
    // so a signer without them shows no empty folders.
    if (certificateRefs.size() > 0) 
    {
      C_Node certRefsNode = new C_Node("Sertifika Referansları");
      for (C_OtherCertID certificateRef : certificateRefs) 
        certRefsNode.add(new C_CertRefNode(certificateRef));
      unsignedAttrsNode.add(certRefsNode);
    }

    // Sertifika Değerleri
    Collection<C_Certificate> certificateValues = signerInfo.getCertificateValues();
    if (certificateValues.size() > 0) 
    {
      C_Node certValuesNode = new C_Node("Sertifika Değerleri");
      for (C_Certificate cert : certificateValues) 
        certValuesNode.add(new C_CertValueNode(cert));
      unsignedAttrsNode.add(certValuesNode);
    }

    // İptal Referansları
    if (signerInfo.getRevocationRefs().size() > 0) 
    {
      C_Node revRefsNode = new C_Node("İptal Referansları");
      unsignedAttrsNode.add(revRefsNode);

      for (C_CrlOcspRef crlOcspRef : signerInfo.getRevocationRefs()) 
      {
        boolean added = false;
        // A reference may carry any mix of CRL, OCSP and other identifiers, and each one present
        // becomes its own child; for example, a reference with CRL and OCSP ids yields two
        // children.
        if (crlOcspRef.getCrlids() != null) 
        {
          revRefsNode.add(new C_CRLRefNode(crlOcspRef.getCrlids()));
          added = true;
        }
        if (crlOcspRef.getOcspids() != null) 
        {
          revRefsNode.add(new C_OCSPRefNode(crlOcspRef.getOcspids()));
          added = true;
        }
        if (crlOcspRef.getOtherRev() != null) 
        {
          revRefsNode.add(new C_Node(crlOcspRef.getOtherRev().toString()));
          added = true;
        }
        // A reference with none of the three still gets a "-" child, so this group never has fewer
        // children than there are references.
        if (added == false)
        	revRefsNode.add(new C_Node("-"));
      }
    }

    // İptal Değerleri
    if (signerInfo.getRevocationValues().size() > 0) 
    {
      C_Node revValuesNode = new C_Node("İptal Değerleri");
      unsignedAttrsNode.add(revValuesNode);

      for (C_RevocationValues crlOcspVal : signerInfo.getRevocationValues()) 
      {
        // Unlike references, a value entry with nothing set adds no placeholder, and each CRL or
        // OCSP value in a list becomes a separate child.
        if (crlOcspVal.getCrlVals() != null) 
        {
          for (C_CertificateList crlVal : crlOcspVal.getCrlVals()) 
            revValuesNode.add(new C_CRLValueNode(crlVal));
        }

        if (crlOcspVal.getOcspVals() != null) 
        {
          for (C_BasicOCSPResponse ocspVal : crlOcspVal.getOcspVals()) 
            revValuesNode.add(new C_OCSPValueNode(ocspVal));
        }

        if (crlOcspVal.getOtherRevVals() != null) 
          revValuesNode.add(new C_Node(crlOcspVal.getOtherRevVals().toString()));
      }
    }

  }


  public C_SignerInfo getSignerInfo()
  {
    return signerInfo;
  }
  
  
  public C_CmsNode getCmsNode()
  {
    return cmsNode;
  }
  
  
  /**
   * Properties come straight from the signer info; this node adds none of its own.
   */
  @Override
  public Collection<C_Pair<String, String>> getProperties()
  {
    return signerInfo.getProperties();
  }

  
  @Override
  public void addPopupItems(JPopupMenu popupMenu, ActionListener listener) 
  {
  	
  	// Verification is offered in every case, before the grandparent is checked.
  	popupMenu.add(new C_MenuItem("İmzayı Doğrula", VERIFY, listener));
  	// The grandparent is the node this signer belongs to, one level above the container holding
  	// it; a node with fewer than two ancestors throws here.
  	C_Node node = (C_Node)getParent().getParent();
  	
  	// Must be tested before the C_CmsNode branch: C_TSCmsNode extends C_CmsNode, so otherwise a
  	// timestamp signer would be offered serial signing and the conversions.
  	if (node instanceof C_TSCmsNode)
  		return;
  	if (node instanceof C_SignerNode)
  		popupMenu.add(new C_MenuItem("Seri İmza At", SIGNSERIAL, listener));
  	else if (node instanceof C_CmsNode)
  	{
  		popupMenu.add(new C_MenuItem("Seri İmza At", SIGNSERIAL, listener));
  		popupMenu.add(new JSeparator());
  		popupMenu.add(new C_MenuItem("İmzayı ES-T'ye çevir", TOEST, listener));
  		popupMenu.add(new C_MenuItem("İmzayı ES-C'ye çevir", TOESC, listener));
  		popupMenu.add(new C_MenuItem("İmzayı ES-X-Type-1'e çevir", TOESXTYPE1, listener));
  		popupMenu.add(new C_MenuItem("İmzayı ES-X-Type-2'ye çevir", TOESXTYPE2, listener));
  		popupMenu.add(new C_MenuItem("İmzayı ES-XLong'a çevir", TOESXLONG, listener));
  		popupMenu.add(new C_MenuItem("İmzayı Arşiv'e çevir", TOARCHIVE, listener));
  	}
  }

  
  @Override
  public String process(String command) 
  {
    try 
    {
    	// Commands are matched by the toString of the same constants used for the popup items. A
    	// null command throws inside the try and is reported through the catch below.
    	if (command.equals(SIGNSERIAL.toString()))
      { 
        C_Pair<C_Certificate, PrivateKey> ckPair = new C_Pair<C_Certificate, PrivateKey>();
        // getCertAndKey fills ckPair with the chosen certificate and private key, and returns the
        // key store whose provider creates the counter signature.
        KeyStore keyStore = C_KeyStore.getCertAndKey(ckPair);
        C_CounterSignature counterSignature = signerInfo.addCounterSignature(keyStore.getProvider(), cmsNode.getSignedData(), ckPair.first, ckPair.second, null);
        // The new counter signer is added under the unsigned attribute node, and the parent CMS node
        // is refreshed so the tree shows it.
        C_CounterSignerNode counterSignNode = new C_CounterSignerNode(counterSignature, getParentCmsNode());
      	unsignedAttrsNode.add(counterSignNode);
      	getParentCmsNode().refresh();
      	return "Seri İmza Eklendi.";
      } 
      else if (command.equals(VERIFY.toString()))
      {
      	// Verification needs the CMS signed data, not just the signer info, so it goes through the
      	// owning CMS node.
      	I_DER_Tags.VALIDITY verify = signerInfo.verify(cmsNode.getSignedData());
        return "İmza Durumu : " + C_DEREncodable.toStr(verify); 
      }
      else if (command.equals(TOEST.toString()))
      {
      	// Each conversion changes the signer info in place, then swaps this node for a newly built
      	// one so the attribute subtree shows the new unsigned attributes. The replacement is
      	// appended, so it moves to the end of the parent's children, and this node is left
      	// detached.
      	signerInfo.convert_EST();
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza ES-T'ye çevrildi/Kontrol Edildi...";
      }
      else if (command.equals(TOESC.toString()))
      {
      	signerInfo.convert_ESC();
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza ES-C'ye çevrildi/Kontrol Edildi...";
      }
      else if (command.equals(TOESXTYPE1.toString()))
      {
      	signerInfo.convert_ESX_Type_1();
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza ES-X-Type-1'e çevrildi/Kontrol Edildi...";
      }
      else if (command.equals(TOESXTYPE2.toString()))
      {
      	signerInfo.convert_ESX_Type_2();
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza ES-X-Type-2'ye çevrildi/Kontrol Edildi...";
      }
      else if (command.equals(TOESXLONG.toString()))
      {
      	signerInfo.convert_ESXLong();
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza ES-XLong'a çevrildi/Kontrol Edildi...";
      }
      else if (command.equals(TOARCHIVE.toString()))
      {
      	// This is the only conversion that needs the CMS signed data.
      	signerInfo.convert_Archive(cmsNode.getSignedData());
      	C_Node parentNode = (C_Node)getParent();
      	parentNode.remove(this);
      	parentNode.add(new C_SignerNode(signerInfo, cmsNode));
      	return "İmza Arşiv'e çevrildi/Kontrol Edildi...";
      }
     	
    	// An unknown command is echoed back between question marks; for example, "X" gives "?X?".
    	return "?" + command + "?";
    }
    catch (Exception e)
    {
    	// Any failure is logged and its message is returned as the result text instead of being
    	// thrown to the caller.
    	C_Logger.error(e);
    	return C_Logger.getMessage(e);
    }
  }

  

}
