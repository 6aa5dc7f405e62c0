package tr.gov.norverix.uekae.esya.api.xmlsignature.transforms.xpath;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionResolver;

/**
 * Resolves the extension functions of the XPath transform: here(), taking no arguments, under whatever
 * namespace its prefix names.
 */
public class XPathFunctionResolverImpl implements XPathFunctionResolver {

    private final FuncHere funcHere;

    public XPathFunctionResolverImpl(FuncHere aFuncHere) {
        funcHere = aFuncHere;
    }

    public XPathFunction resolveFunction(QName aName, int aArity) {
        return aArity == 0 && "here".equals(aName.getLocalPart()) ? funcHere : null;
    }
}
