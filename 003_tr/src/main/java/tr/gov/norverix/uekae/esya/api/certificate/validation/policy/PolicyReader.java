/*
 * Builds a ValidationPolicy by walking the XML two levels deep. Param elements under the root
 * become policy parameters. Each other root child is a section, and each non-param child of a
 * section is an item; the item's section/tag pair picks the policy list it joins. The item's own
 * param elements, after ${} expansion, become its ParameterList, and items are appended in
 * document order.
 */
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Reads a validation policy from XML:
 * <pre>
 * &lt;policy&gt;
 *   &lt;param name="..." value="..."/&gt;                       policy parameters
 *   &lt;find&gt;  &lt;trustedcertificate class=".."/&gt; &lt;certificate class=".."/&gt; &lt;crl class=".."/&gt;  &lt;/find&gt;
 *   &lt;match&gt; &lt;crl class=".."/&gt; &lt;/match&gt;
 *   &lt;check&gt; &lt;certificate class=".."/&gt; &lt;crl class=".."/&gt; &lt;crlissuer class=".."/&gt; &lt;revocation class=".."/&gt; &lt;/check&gt;
 * &lt;/policy&gt;
 * </pre>
 * Each class element may hold its own {@code <param name="" value=""/>} elements. In a value,
 * {@code ${name}} stands for the system property of that name (empty when not set), so that addresses and
 * paths are set where the policy is used.
 */
public class PolicyReader
{
    public static ValidationPolicy readValidationPolicy(String aFile) throws ESYAException
    {
        // Failures to open the file are reported with its name; parse errors arrive already
        // wrapped by the stream overload, which does not close the stream it is given.
        try (InputStream in = new FileInputStream(aFile))
        {
            return readValidationPolicy(in);
        } catch (IOException e)
        {
            throw new ESYAException("validation policy " + aFile + " can not be read", e);
        }
    }

    public static ValidationPolicy readValidationPolicy(InputStream aStream) throws ESYAException
    {
        Element root;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            root = factory.newDocumentBuilder().parse(aStream).getDocumentElement();
        } catch (Exception e)
        {
            throw new ESYAException("validation policy can not be read", e);
        }
        ValidationPolicy policy = new ValidationPolicy();
        // Only param elements directly under the root are read here, and children() with a null
        // name keeps them out of the section loop below.
        readParameters(root, policy.getParameters());
        FindingPolicy find = policy.bulmaPolitikasiAl();
        for (Element section : children(root, null))
        {
            // Param elements placed directly inside a section are skipped by children() and are
            // not read anywhere.
            for (Element item : children(section, null))
            {
                // For example, <check><revocation class="x"/></check> gives the key
                // check/revocation and lands in the revocation checker list.
                String key = section.getTagName() + "/" + item.getTagName();
                List<PolicyClassInfo> list;
                switch (key)
                {
                    case "find/trustedcertificate": list = find.getTrustedCertificateFinders(); break;
                    case "find/certificate": list = find.getCertificateFinders(); break;
                    case "find/crl": list = find.getCRLFinders(); break;
                    case "match/crl": list = policy.getCRLMatchers(); break;
                    case "check/certificate": list = policy.getCertificateCheckers(); break;
                    case "check/crl": list = policy.getCRLCheckers(); break;
                    case "check/crlissuer": list = policy.getCRLIssuerCheckers(); break;
                    case "check/revocation": list = policy.getRevocationCheckers(); break;
                    // An unknown section or item aborts the whole read, and no partial policy is
                    // returned.
                    default: throw new ESYAException("unknown element in validation policy: " + key);
                }
                ParameterList parameters = new ParameterList();
                readParameters(item, parameters);
                // The class attribute is stored as read; nothing here checks that the class exists
                // or can be built.
                list.add(new PolicyClassInfo(item.getAttribute("class"), parameters));
            }
        }
        return policy;
    }

    private static void readParameters(Element aElement, ParameterList aParameters)
    {
        for (Element param : children(aElement, "param"))
            aParameters.addParameter(param.getAttribute("name"), expand(param.getAttribute("value")));
    }

    private static String expand(String aValue)
    {
        // With the property base unset, ${base}/ocsp becomes /ocsp.
        Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(aValue);
        StringBuffer sb = new StringBuffer();
        while (m.find())
            m.appendReplacement(sb, Matcher.quoteReplacement(System.getProperty(m.group(1), "")));
        return m.appendTail(sb).toString();
    }

    private static List<Element> children(Element aElement, String aName)
    {
        List<Element> list = new java.util.ArrayList<Element>();
        for (Node n = aElement.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (aName == null ? !"param".equals(((Element) n).getTagName()) : aName.equals(((Element) n).getTagName())))
                list.add((Element) n);
        return list;
    }
}
