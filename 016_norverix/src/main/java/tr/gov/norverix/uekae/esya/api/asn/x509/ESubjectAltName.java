/*
 * Wraps a GeneralNames or SubjectAltName value and renders its names as text, one per line.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.Name;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

public class ESubjectAltName extends EGeneralNames {

	public ESubjectAltName(GeneralNames aName)
	{
		super(aName);
	}

	public ESubjectAltName(SubjectAltName aSubjectAltName) {
		super(aSubjectAltName);
	}

	/**
	 * Name elements go through UtilName.name2String and other choices use their own toString; each
	 * is followed by a newline, and an empty list gives "".
	 */
	public String toString() {
		String lRet = "";
		for(int i=0; i<mObject.elements.length; i++) {
			GeneralName lName = mObject.elements[i];
			if (lName.getElement() instanceof Name)
				lRet += UtilName.name2String((Name)lName.getElement()) + "\n";
			else
				lRet += lName.getElement().toString() + "\n";
		}
		return lRet;
	}

}
