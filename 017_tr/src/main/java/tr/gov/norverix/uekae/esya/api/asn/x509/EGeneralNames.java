/*
 * Wraps a GeneralNames sequence and picks out names by choice. Filtered strings or directory names
 * are returned as lists in element order. hasMatch builds on getDirectoryNames, and
 * ECertificateIssuer uses it to test an issuer.
 */
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.ArrayList;
import java.util.List;

import com.solnero.asn1j.runtime.Asn1IA5String;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectAltName;

public class EGeneralNames extends BaseASNWrapper<GeneralNames> {

    public EGeneralNames(GeneralNames aObject) {
        super(aObject);
    }

    /** The names of a subject alternative name extension. */
    public EGeneralNames(SubjectAltName aAltName) {
        super(new GeneralNames(aAltName.elements));
    }

    public EGeneralNames(byte[] aBytes) throws ESYAException {
        super(aBytes, new GeneralNames());
    }

    public int getElementCount() {
        // A null element array counts as zero names, so the filters below return empty lists.
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public GeneralName getElement(int aIndex) {
        return mObject.elements[aIndex];
    }

    /** The values of the names of one GeneralName choice that are IA5 strings (URIs, e-mail, DNS). */
    public List<String> getStrings(int aChoiceID) {
        List<String> out = new ArrayList<String>();
        // An element is kept only if both the choice ID matches and its element is an IA5 string.
        // Names of other string kinds are skipped.
        for (int i = 0; i < getElementCount(); i++)
            if (mObject.elements[i].getChoiceID() == aChoiceID && mObject.elements[i].getElement() instanceof Asn1IA5String)
                out.add(((Asn1IA5String) mObject.elements[i].getElement()).value);
        return out;
    }

    /** The directory names. */
    public List<EName> getDirectoryNames() {
        List<EName> out = new ArrayList<EName>();
        // Each directory-name element is cast to the generated Name and wrapped, keeping the
        // sequence's order.
        for (int i = 0; i < getElementCount(); i++)
            if (mObject.elements[i].getChoiceID() == GeneralName._DIRECTORYNAME)
                out.add(new EName((tr.gov.norverix.uekae.esya.asn.x509.Name) mObject.elements[i].getElement()));
        return out;
    }

    /** Whether one of the directory names of aNames is aName. */
    public static boolean hasMatch(EGeneralNames aNames, EName aName) {
        // A null list or a null name gives false. The match uses EName.equals, which compares the
        // names' X500Name forms.
        return aNames != null && aName != null && aNames.getDirectoryNames().contains(aName);
    }
}
