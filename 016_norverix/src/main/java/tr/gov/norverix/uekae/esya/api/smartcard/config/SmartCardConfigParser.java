/*
 * Turns each card-type element of a card configuration XML stream into a CardTypeConfig holding
 * its name and lib attributes, in document order.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads smartcard-config.xml:
 * <pre>
 * &lt;smartcard-config&gt;
 *   &lt;card-type name="AKIS" lib="/usr/lib/softhsm/libsofthsm2.so"/&gt;
 * &lt;/smartcard-config&gt;
 * </pre>
 * lib is a library name (found on the library path) or a file path.
 */
public class SmartCardConfigParser {

    public List<CardTypeConfig> readConfig(InputStream aConfig) throws IOException {
        try {
            // getElementsByTagName finds card-type elements at any depth below the root, not only
            // direct children.
            NodeList cardTypes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aConfig)
                    .getElementsByTagName("card-type");
            List<CardTypeConfig> configs = new ArrayList<>();
            for (int i = 0; i < cardTypes.getLength(); i++) {
                Element cardType = (Element) cardTypes.item(i);
                configs.add(new CardTypeConfig(cardType.getAttribute("name"), cardType.getAttribute("lib")));
            }
            return configs;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
