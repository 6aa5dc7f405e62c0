/*
 * The two XML kinds a signing request can name; XadesController picks its signing routine by this
 * value.
 */
package cloud.evdavex.sign.localwebapi.constants.enums;

public enum XmlContentType {
    XmlDocument,
    HrXmlDocument
}
