package tr.gov.norverix.uekae.esya.api.asn.x509;

import static org.junit.jupiter.api.Assertions.*;

import com.solnero.asn1j.runtime.Asn1OpenType;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.asn.cms.EAttribute;
import tr.gov.norverix.uekae.esya.api.common.bundle.cert.CertI18n;
import tr.gov.norverix.uekae.esya.asn.util.UtilSubjectDirectoryAttr;

class ESubjectDirectoryAttributesTest {

    @Test
    void attributesGivenAsWrappersReadBackWithTheirMessages() throws Exception {
        byte[] tr = {0x13, 0x02, 'T', 'R'};
        EAttribute citizenship = new EAttribute(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship, new Asn1OpenType[]{new Asn1OpenType(tr)});
        ESubjectDirectoryAttributes attrs = new ESubjectDirectoryAttributes(new EAttribute[]{citizenship});

        assertEquals(1, attrs.getObject().elements.length);
        assertArrayEquals(tr, attrs.getAttributeValue(UtilSubjectDirectoryAttr.oid_pda_countryOfCitizenship)[0].value);
        assertTrue(attrs.toString().startsWith(CertI18n.message(CertI18n.COUNTRYCITIZENSHIP)));
        assertTrue(attrs.toString().trim().endsWith("TR"));
    }
}
