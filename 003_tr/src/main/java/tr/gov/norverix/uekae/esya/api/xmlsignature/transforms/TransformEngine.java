/*
 * Runs one transform step. transform asks each registered Transformer in turn whether it accepts
 * the algorithm URI, adapts the input to the types that transformer expects, and returns that
 * transformer's result. The registry is static and filled once at class load in a fixed order:
 * C14n, XPath, enveloped signature, Base64, XSLT. convertInputData unwraps a Document wrapper. It
 * then either serializes a NodeList with inclusive canonicalization into a byte stream, or parses
 * an InputStream namespace-aware into a node-set, depending on what the chosen transformer lists.
 * A URI that no transformer accepts raises UnsupportedOperationException.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.DataType;
import tr.gov.norverix.uekae.esya.api.xmlsignature.UnsupportedOperationException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.document.Document;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * Performs all transformations on the XmlSignature
 */
public class TransformEngine
{

 /**
  * Index 6 and indexes 4, 5 and 7 are debug lines and prefixes in transform. Index 3 is the
  * unknown-algorithm message, and indexes 0 to 2 are the arguments for a parse failure.
  */
 private static final String[] strings;
    private static Logger logger;
    /**
     * Shared by all calls and not modified after static init. The first transformer that accepts
     * wins, so list order decides when two of them would accept the same URI.
     */
    private static List<Transformer> transformers;
    static {
        strings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        logger = LoggerFactory.getLogger(TransformEngine.class);
        transformers = new ArrayList<Transformer>();
        transformers.add(new C14nTransformer());
        transformers.add(new XPathTransformer());
        transformers.add(new EnvelopedSignatureTransformer());
        transformers.add(new Base64Transformer());
        transformers.add(new XSLTransformer());
    }

    // Restores an XOR-encoded string constant
    private static String decode(String aEncoded) {
        // Same scheme as the other transformers' decode, with its own five keys cycling on index
        // modulo 5.
        char[] chars = aEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static Object transform(Object aObject, String aAlgorithm, Object[] aParams, Element aTransformElement, String aBaseURI)
                                 throws XMLSignatureException
    {
        // The guard skips building the concatenated debug strings when debug logging is off.
        if(logger.isDebugEnabled())
        {
			logger.debug(strings[6]);
			logger.debug(strings[4] + aAlgorithm);
			logger.debug(strings[5] + aObject);
        }

        for(Transformer t : transformers)
        {
            if(t.acceptsAlgorithm(aAlgorithm))
            {
				if(logger.isDebugEnabled())
					logger.debug(strings[7] + t);

				// Conversion follows the chosen transformer's expectedDataTypes. The same input
				// can therefore reach one transformer as a NodeList and another as a stream.
				return t.transform(convertInputData(aObject, t.expectedDataTypes()),
									aAlgorithm, aParams, aTransformElement, aBaseURI);
            }
        }

        // Reached when no transformer accepts aAlgorithm, including when it is null, since each
        // shown acceptsAlgorithm compares with equals.
        throw new UnsupportedOperationException(strings[3], aAlgorithm);
    }

    private static Object convertInputData(Object aObject, List<DataType> aExpectedTypes) throws XMLSignatureException
     {
         // The wrapper is unwrapped first, so its data goes through the same type checks below.
         if(aObject instanceof Document)
             aObject = ((Document) aObject).getData();

         if(aObject instanceof NodeList)
         {
             // NODESET is checked first, so a transformer listing both types gets the NodeList
             // unchanged.
             if(aExpectedTypes.contains(DataType.NODESET))
                 return aObject;
             else if(aExpectedTypes.contains(DataType.OCTETSTREAM))
                 return new ByteArrayInputStream(XmlUtil.outputDOM((NodeList) aObject, C14nMethod.INCLUSIVE));
         }
         else if(aObject instanceof InputStream)
         {
             // The stream is passed on as is, without being read here.
             if(aExpectedTypes.contains(DataType.OCTETSTREAM))
                 return aObject;
             else if(aExpectedTypes.contains(DataType.NODESET))
             {
                 //new DOCBuilder
                 try
                {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    dbf.setValidating(false);
                    // Namespace awareness is needed so that later getNamespaceURI and getLocalName
                    // calls, such as in the enveloped-signature lookup, return real values.
                    dbf.setNamespaceAware(true);
                    // external entities and DTDs are not resolved
                    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    // setFeature throws if the parser does not know a feature name. That exception
                    // is caught below and wrapped like a parse error.
                    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

                    org.w3c.dom.Document doc = dbf.newDocumentBuilder().parse((InputStream)aObject);

                    XmlUtil.circumventBug2650(doc);

                    // The node-set is built from the whole parsed document.
                    return XmlUtil.getNodeSet(doc, true);
                }
                catch(Exception e)
                {
                    // Any configuration, parse or node-set error is rethrown as
                    // XMLSignatureException, keeping the cause.
                    throw new XMLSignatureException(e, strings[0], strings[2], strings[1]);
                }

             }
         }

         // Any other combination ends here: an unrecognized object type, or a list or stream whose
         // needed target type the transformer does not list. The result is null, and transform
         // passes it on to the transformer.
         return null;
    }
}
