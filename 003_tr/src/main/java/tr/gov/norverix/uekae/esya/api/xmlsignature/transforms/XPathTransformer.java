/*
 * Implements the XPath filter transform. An input node is kept when the compiled expression,
 * evaluated with that node as context and converted to boolean, is true. transform reads the
 * expression string from aParams[0] and a context node from aParams[1]. selectNodesByXPath uses
 * that node, together with the selection, for namespace prefixes via NodeNamespaceContext, and
 * passes it to FuncHere for the function resolver. Any failure, including wrong parameter types,
 * surfaces as XMLSignatureException. Kept nodes stay in input order.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.TransformType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeListImpl;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.xml.NodeNamespaceContext;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.FuncHere;
import tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath.XPathFunctionResolverImpl;

public class XPathTransformer implements Transformer {

    public static void main(String[] args) throws Exception {

    }

 /**
  * Indexes 12, 8 and 11 are debug prefixes in transform, and 9 and 10 its error arguments. Index 1
  * is a regex and 6 its replacement for the expression text. Indexes 2 and 3 are error arguments,
  * and 0, 4, 5 and 7 are output prefixes in selectNodesByXPath.
  */
 private static final String[] strings;
    private static Logger logger;
    private static List<DataType> expectedTypes;

    static{
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        logger = LoggerFactory.getLogger(XPathTransformer.class);
        // Only node-sets are listed, so TransformEngine parses stream input before calling
        // transform.
        expectedTypes = Arrays.asList(DataType.NODESET);
    }

    // Restores an XOR-encoded string constant
    private static String decode(String aEncoded) {
        // Same cycling-key scheme as the other decode methods, with keys specific to this class.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public List<DataType> expectedDataTypes() {
        return expectedTypes;
    }

    public DataType returnType() {
        return DataType.NODESET;
    }

    public boolean acceptsAlgorithm(String aAlgorithmURI)
    {
        return TransformType.XPATH.getUrl().equals(aAlgorithmURI);
    }



    public NodeList transform(Object aObject, String aAlgorithmURI, Object[] aParams,
                              Element aElement, String aBaseURI) throws XMLSignatureException
    {
		if(logger.isDebugEnabled())
			logger.debug(strings[12] + aObject + strings[8] + aAlgorithmURI + strings[11] +
												Arrays.asList(aParams));

		try {
					// Precondition: aParams[0] is the XPath String and aParams[1] a Node. A
					// ClassCastException or an index error from a wrong array is caught and
					// wrapped below.
					return selectNodesByXPath((NodeList)aObject, (Node)aParams[1], (String)aParams[0]);			
					
		} catch (Exception e) {			
			throw new XMLSignatureException(e, strings[9], strings[10]);
		}
    }


    private NodeList selectNodesByXPath(NodeList selection, Node contextNode, String xPathStr)
								throws XMLSignatureException
    {
		if(logger.isDebugEnabled())
			logger.debug(strings[5] + selection.getLength());

		List<Node> selectedNodes;

		try{
            selectedNodes = new ArrayList<Node>();

            // A fresh XPath object is made on each call, so no evaluator state is shared between
            // calls.
            XPath xPath = XPathFactory.newInstance().newXPath();
            // Namespace prefixes used in the expression are resolved through the context node and
            // the selection.
            xPath.setNamespaceContext(new NodeNamespaceContext(contextNode, selection));

            //TODO: Do we need to support other extension functions as well?
            xPath.setXPathFunctionResolver(new XPathFunctionResolverImpl(new FuncHere(contextNode)));

            // replaceAll treats strings[1] as a regular expression and replaces every match with
            // strings[6]. In that replacement, dollar signs and backslashes have special meaning.
            xPathStr = xPathStr.replaceAll(strings[1], strings[6]);

            if(logger.isDebugEnabled())
            	logger.debug(strings[4] + xPathStr);

            // The expression is compiled once and then evaluated against each node.
            XPathExpression xPathObj = xPath.compile(xPathStr);

            Boolean match;
            for(int i=0 ; i<selection.getLength() ; i++)
            {
                // BOOLEAN applies XPath boolean(): a node-set is true when non-empty, a number
                // when nonzero and not NaN, a string when non-empty. For example, four nodes with
                // the expression true for the second and fourth give a two-node result in that
                // order.
                match = (Boolean) xPathObj.evaluate(selection.item(i), XPathConstants.BOOLEAN);

                if(match)
                {
                	selectedNodes.add(selection.item(i));
                	System.out.println(strings[7] + selection.item(i));
                }
            }

			if(logger.isDebugEnabled())
				logger.debug(strings[0] + selectedNodes.size());

            // A new list is returned, and the input selection is left unchanged.
            return new NodeListImpl(selectedNodes);
        }
        catch(Exception e)
        {
            // Compile and evaluation errors are wrapped with their cause. The outer catch in
            // transform wraps them again.
            throw new XMLSignatureException(e, strings[2], strings[3]);
        }
    }

}
