/*
 * Node that groups certificates under a label. For a collection, it builds each certificate's path
 * and nests the path as a chain of C_CertNode children, one chain per input certificate.
 * getProperties then lists one subject-name pair per direct child.
 */
package tr.com.cs.signer.swing.tree;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import tr.com.cs.signer.cert.C_Certificate;
import tr.com.cs.signer.util.C_Logger;
import tr.com.cs.signer.util.C_Pair;

public class C_CertsNode
    extends C_Node
{

	// Each certificate of the path becomes a child of the previous one
	public void add(List<C_Certificate> pCertPath) 
  {
		// For example, with a path of A, B, C, node A goes under this node, B under A and C under
		// B; an empty path adds nothing.
		C_Node parent=this;
    for(C_Certificate cert:pCertPath)
    {
      C_CertNode node=new C_CertNode(cert);
      parent.add(node);
      parent=node;
    }
    
  }
  
	/**
	 * A single certificate becomes a one-level chain directly under this node.
	 */
	public void add(C_Certificate cert) 
  {add(new C_CertNode(cert));}

	public C_CertsNode()
    {
        super("Sertifikalar");
    }
    public C_CertsNode(Collection<C_Certificate> pCerts)
    {
        super("Sertifikalar");
        if(pCerts!=null)
        for(C_Certificate cert:pCerts)
        {
        	List<C_Certificate> certPath=new LinkedList<C_Certificate>();
        	try
			{
			// getCertPath fills certPath in place. If it throws, the finally block still adds
			// whatever was filled so far, so an error yields a shorter chain or none at all.
			cert.getCertPath(certPath);
			}
        	catch(Exception e)
			{
			C_Logger.error(C_Logger.getMessage(e));
			}
        	finally
        	{
        	add(certPath);
        	}
        }
    }
	public C_CertsNode(String pNodeName)
	{
		super(pNodeName);
	}

	@Override
	public Collection<C_Pair<String, String>> getProperties()
	{
        LinkedList<C_Pair<String, String>> certs=new LinkedList<C_Pair<String, String>>(); 
        for(int i=0;i<getChildCount();i++)
        {
        	// The cast expects each direct child to be a C_CertNode, as the add methods here
        	// produce. Only chain heads are counted: two paths of three certificates give two
        	// pairs.
        	C_CertNode node = (C_CertNode)getChildAt(i);
            certs.add(new C_Pair<String,String>("Sertifika",node.getCert().getSubjectName()));	
        }
		return certs;
	}

}
