package tr.gov.norverix.bilgem.esya.smartcardservice;

import java.util.ArrayList;

import tr.gov.norverix.bilgem.esya.smartcardservice.authenticationcommon.SCServiceAuthenticationVerifier;
import tr.gov.norverix.bilgem.esya.smartcardservice.common.RemoteSmartOp;

/**
 * The classes that a client may create and call through RemoteClassHandler: the authentication verifier
 * and the classes made for remote use. More are added with RemoteClassHandler.addToAllowedClassList.
 */
public class AllowedClassList extends ArrayList<Class> {

	public AllowedClassList() {
		add(SCServiceAuthenticationVerifier.class);
		add(RemoteSmartCard.class);
		add(RemoteSmartOp.class);
	}
}
