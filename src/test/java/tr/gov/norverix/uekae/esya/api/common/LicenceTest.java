package tr.gov.norverix.uekae.esya.api.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

import tr.gov.norverix.uekae.esya.api.common.lcns.LE;
import tr.gov.norverix.uekae.esya.api.common.lcns.LV;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;

class LicenceTest {

    @Test
    void aLicenceThatIsSetIsKeptAndStillRefused() {
        assertThrows(LE.class, () -> LV.getInstance().checkLD(LV.Urunler.XMLIMZAGELISMIS));
        LicenseUtil.setLicenseXml(new ByteArrayInputStream("<lisans/>".getBytes()), "parola");
        assertArrayEquals("<lisans/>".getBytes(), LicenseUtil.getLicenseXml());
        assertThrows(LE.class, () -> LV.getInstance().checkLD(LV.Urunler.XMLIMZAGELISMIS));
    }
}
