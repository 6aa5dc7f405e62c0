package tr.com.cs.signer.xml.ts;

import java.io.ByteArrayOutputStream;

import org.w3c.dom.Node;

import com.sun.org.apache.xml.internal.security.signature.XMLSignatureInput;
import com.sun.org.apache.xml.internal.security.transforms.Transform;

/**
 * Collects the input of a XAdES time stamp: referenced data and canonicalized nodes, concatenated
 * in the order they are added.
 */
public class C_TimeStampDigestInput {

	private final String canonAlgUri;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public C_TimeStampDigestInput(String canonAlgUri) {
		this.canonAlgUri = canonAlgUri;
	}

	/** the node, canonicalized with the algorithm given at construction */
	public void addNode(Node node) throws Exception {
		com.sun.org.apache.xml.internal.security.Init.init();
		Transform c14n = new Transform(node.getOwnerDocument(), canonAlgUri);
		bytes.write(c14n.performTransform(new XMLSignatureInput(node), true).getBytes());
	}

	/** the reference's data after its transforms */
	public void addReference(com.sun.org.apache.xml.internal.security.signature.Reference reference) throws Exception {
		bytes.write(reference.getReferencedBytes());
	}

	public void addReference(org.apache.xml.security.signature.Reference reference) throws Exception {
		bytes.write(reference.getReferencedBytes());
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}
}
