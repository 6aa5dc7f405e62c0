/*
 * Signs a PDF with a smart-card key through the JDK's SunPKCS11 provider and iText.
 * SmartCardManager supplies the card, and the PKCS#11 library path is taken from it. A provider is
 * registered for that library, the token is logged into with the PIN, and the certificate whose
 * serial matches the requested id is chosen. Its issuer chain up to a CA is built, and iText
 * writes a detached CAdES signature to the output stream as an incremental update.
 */
package cloud.evdavex.sign.localwebapi.sign;

import cloud.evdavex.sign.localwebapi.SmartCardManager;
import cloud.evdavex.sign.localwebapi.models.request.SignDocumentDTO;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.ExternalDigest;
import com.itextpdf.text.pdf.security.ExternalSignature;
import com.itextpdf.text.pdf.security.MakeSignature;
import com.itextpdf.text.pdf.security.PrivateKeySignature;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import sun.security.pkcs11.wrapper.PKCS11;
import sun.security.x509.X509CertImpl;

import tr.com.cs.signer.cert.C_CertUtil;
import tr.com.cs.signer.cert.C_Certificate;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.smartcard.apdu.APDUSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.BaseSmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.P11SmartCard;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartOp;

public class Pades {

    public void SignPdfDocument(SignDocumentDTO signDocumentDTO, OutputStream outputStream) throws Exception {

        // Changes the caller's DTO: a null append flag becomes false.
        if (signDocumentDTO.getAppendMode() == null) {
            signDocumentDTO.setAppendMode(false);
        }
        SmartCardManager instance = SmartCardManager.getInstance(signDocumentDTO.getTerminalName(), signDocumentDTO.getWrapperFile(), signDocumentDTO.getUseApdu());

        String providerName = "EVDAVEX_PKCS11_Provider";
        String modulePath = "";
        // For an APDU card, a separate PKCS#11 card object is built only to learn the library
        // path. It comes from the wrapper file as a custom card type when one is given, and
        // otherwise from the card type detected for the terminal.
        if (instance.getBasicSmartCard() instanceof APDUSmartCard) {
            BaseSmartCard bsc;
            if (signDocumentDTO.getWrapperFile() != null && !signDocumentDTO.getWrapperFile().isEmpty()) {
                bsc = new P11SmartCard(new CardType(signDocumentDTO.getWrapperFile(), "Custom"));
            } else {
                Pair<Long, CardType> slotAndCardType = SmartOp.getSlotAndCardType(signDocumentDTO.getTerminalName());
                bsc = new P11SmartCard(slotAndCardType.getObject2());
            }
            P11SmartCard p = (P11SmartCard) bsc;
            PKCS11 connect = p.getSmartCard().getPKCS11();
            // The library path is the PKCS11 object's text form with its "Module name: " prefix
            // removed.
            modulePath = connect.toString().replace("Module name: ", "");
        } else {
            PKCS11 connect = ((P11SmartCard) instance.getBasicSmartCard()).getSmartCard().getPKCS11();
            modulePath = connect.toString().replace("Module name: ", "");
        }

        String configString = "name=" + providerName + "\nlibrary=" + modulePath +
                "\nslotListIndex=" + 0 +
                "\nshowInfo=true";
        // the JDK 9+ form: the configuration is given inline ("--" prefix) to configure()
        Provider pkcs11Provider = Security.getProvider("SunPKCS11").configure("--" + configString);
        // SunPKCS11 names a configured provider "SunPKCS11-" plus the configured name, and that is
        // how it is looked up here and in the signer below. If a provider of that name was added
        // earlier, addProvider keeps the earlier one and the lookup returns it.
        Security.addProvider(pkcs11Provider);
        KeyStore keyStore = KeyStore.getInstance("PKCS11",
                Security.getProvider("SunPKCS11-" + providerName));

        // Loading with a null stream and the PIN logs into the token.
        keyStore.load(null, signDocumentDTO.getPin().toCharArray());

        Certificate signatureCertificate = null;
        String certificateAlias = "";

        Enumeration<String> aliases = keyStore.aliases();

        while (aliases.hasMoreElements()) {
            String alias = aliases.nextElement();
            Certificate certificate = keyStore.getCertificate(alias);
            X509CertImpl x509Cert=(X509CertImpl)certificate;

            System.out.println("certificate_id : "+x509Cert.getSerialNumberObject().toString());
            System.out.println("alias name: "+alias);
            System.out.println("certifiacate_number : "+x509Cert.getSerialNumberObject().getNumber().toString());

            // the serial number in hex (JDK 8's SerialNumber.toString() gave it with spaces; later JDKs give colon-separated bytes)
            if ((((X509CertImpl) certificate).getSerialNumberObject().getNumber().toString(16)).replace(" ","").toUpperCase().contains(signDocumentDTO.getCertificateId().replaceFirst("^0*", ""))) {

                // Reached when the uppercased hex serial contains the requested id with its
                // leading zeros removed. For example, "00A1B2" becomes "A1B2" and matches the
                // serial hex "1A1B2C". If several aliases match, the last one wins.
                certificateAlias = alias;
                signatureCertificate = certificate;
            }
        }

        ArrayList<Certificate> certs = new ArrayList<>();
        C_Certificate c = C_CertUtil.readFromIS(new ByteArrayInputStream(signatureCertificate.getEncoded()));
        // Walks issuers from the signing certificate and adds each non-CA one, then adds the first
        // CA reached, so the chain runs leaf first.
        while (!c.isCA()) {
            certs.add(C_CertUtil.createFrom(c));
            c = c.getIssuerCert();
        }
        certs.add(C_CertUtil.createFrom(c));

        Certificate[] certss = new Certificate[certs.size()];
        int i = 0;
        for (Certificate cert : certs) {
            certss[i++] = cert;
        }
        PrivateKey privateKey = (PrivateKey) keyStore.getKey(certificateAlias, signDocumentDTO.getPin().toCharArray());

        PdfReader reader = new PdfReader(signDocumentDTO.getContent().getBytes());
        // '\0' keeps the PDF's own version, the null temp file keeps the work in memory, and true
        // makes this an incremental update so earlier revisions stay intact.
        PdfStamper stamper = PdfStamper.createSignature(reader, outputStream, '\0', null, true);
        // Setup the characteristics of the visual part of the signature
        PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
        // Create the signature
        ExternalSignature pks = new PrivateKeySignature(privateKey, "SHA-256", Security.getProvider("SunPKCS11-" + providerName).getName());

        ExternalDigest digest = new BouncyCastleDigest();
        // No CRL, OCSP or timestamp data is embedded, and an estimated size of 0 lets iText choose
        // its default space for the signature.
        MakeSignature.signDetached(appearance, digest, pks, certss, null, null, null, 0, MakeSignature.CryptoStandard.CADES);

    }
}
