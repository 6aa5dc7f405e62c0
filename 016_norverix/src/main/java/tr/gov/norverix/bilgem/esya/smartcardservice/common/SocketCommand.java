/*
 * An empty serializable base for commands; each subclass adds the fields it sends.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.io.Serializable;

public class SocketCommand implements Serializable {
}
