/*
 * Loads XML resources from the classpath folder /config/ and turns them into library settings:
 * certificate validation policies, the license, smart card types and timestamp-server settings.
 * Every loader goes through getFile, which returns an open stream or null. getValidationPolicies
 * combines the three policy loaders into one registry. createPolicyFiles writes copies of the same
 * three policy resources to the working directory. setMacos sets the smart card library path and
 * reads no resource.
 */
package com.dalletor.kepapi.util;

import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.common.util.LicenseUtil;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;
import tr.gov.norverix.uekae.esya.api.smartcard.config.CardTypeConfig;
import tr.gov.norverix.uekae.esya.api.smartcard.config.SmartCardConfigParser;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class ResourceUtil {

    public static  String licensePath = "/config/lisans.xml";
    public static  String policyPath = "/config/certval-policy.xml";
    public static  String muhurpolicyPath = "/config/certval-policy-malimuhur.xml";
    public static  String esyasignaturePath = "/config/esya-signature-config.xml";
    public static  String xmlsignaturePath = "/config/xmlsignature-config.xml";
    public static  String smartcardPath = "/config/smartcard-config.xml";

    /**
     * Raw int arcs, unlike the Asn1ObjectIdentifier constants below.
     */
    public static final int[] OID_POLICY_P2 = {2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1};
    public static final int[] OID_POLICY_P3 = {2, 16, 792, 1, 61, 0, 1, 5070, 3, 2, 1};
    public static final int[] OID_POLICY_P4 = {2, 16, 792, 1, 61, 0, 1, 5070, 3, 3, 1};
    public static final Asn1ObjectIdentifier NES_OID = new Asn1ObjectIdentifier(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 1, 1});
    public static final Asn1ObjectIdentifier KEPHS_OID = new Asn1ObjectIdentifier(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 1, 2});

    public static final Asn1ObjectIdentifier KURUMSALMUHUR_OID = new Asn1ObjectIdentifier(new int[]{2, 16, 792, 1, 61, 0, 1, 5070, 2, 1});
    public static final Asn1ObjectIdentifier MALIMUHUR_OID = new Asn1ObjectIdentifier(new int[]{2,16,792,1,2,1,1,5,7,50,1});

    private static final Logger logger = LoggerFactory.getLogger(ResourceUtil.class);


    /**
     * Resolves aFileName under /config/ and opens it, and the caller owns and closes the stream.
     * An IOException while opening is logged and becomes a null return.
     */
    public static InputStream getFile(String aFileName) throws IOException {


        try {
            // getResource returns null when no resource matches, and the openStream call then
            // throws NullPointerException, which the IOException handler does not catch.
            InputStream inputStream = ResourceUtil.class
                    .getResource("/config/" + aFileName)
                    .openStream();
            return inputStream;
        }
        catch (IOException e){
            logger.info("Error in Loading Card Config: {} " ,e.getMessage());
            return null;

        }
    }


    /**
     * Parses certval-policy.xml, and try-with-resources closes the stream once parsing ends or
     * fails.
     */
    public static ValidationPolicy getPolicy() throws IOException,ESYAException{

        try (InputStream iStream = getFile("certval-policy.xml")) {
            ValidationPolicy policy = PolicyReader.readValidationPolicy(iStream);
            return policy;
        }
    }


    /**
     * Same steps as getPolicy, using the kurumsal muhur policy file.
     */
    public static ValidationPolicy getPolicyKurumsalMuhur() throws IOException,ESYAException{

        try (InputStream iStream = getFile("certval-policy-kurumsalmuhur.xml")) {
            ValidationPolicy policy = PolicyReader.readValidationPolicy(iStream);
            return policy;
        }
    }


    /**
     * Same steps as getPolicy, using the mali muhur policy file.
     */
    public static ValidationPolicy getPolicyMaliMuhur() throws IOException,ESYAException{

        try (InputStream iStream = getFile("certval-policy-malimuhur.xml")) {
            ValidationPolicy policy = PolicyReader.readValidationPolicy(iStream);
            return policy;
        }
    }

    /**
     * Returns the stream unparsed, so the caller must close it.
     */
    public static InputStream getEsyaSignatureFile() throws IOException,ESYAException{

        InputStream iStream = getFile("esya-signature-config.xml");
        return iStream;
    }

    public static InputStream getXmlSignatureFile() throws IOException,ESYAException{

        InputStream iStream = getFile("xmlsignature-config.xml");
        return iStream;
    }

    public static  InputStream getLicense() throws  Exception {

        return getFile("lisans.xml");

    }
    /**
     * Any failure is logged and rethrown as a plain Exception that carries only the message, so
     * the original type and stack trace are lost.
     */
    public static void setLicense() throws  Exception {

        try {
            LicenseUtil.setLicenseXml(getLicense());
        }
        catch (Exception ex){
            logger.info("Licence Error: {}",ex.getMessage());
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * Parses the card type list and applies it through CardType. Read and parse errors are only
     * logged, so callers never see an exception from this method.
     */
    public static void loadSmartCardConfig() throws SmartCardException {

        try (InputStream is = getFile("smartcard-config.xml")) {
            List<CardTypeConfig> cardTypeConfig = new SmartCardConfigParser().readConfig(is);
            CardType.applyCardTypeConfig(cardTypeConfig);
        }catch (IOException | SmartCardException ex){
            logger.info("Error in Loading Card Config: {} " ,ex.getMessage());
        }

    }

    /**
     * On macOS Big Sur or later, points smartcardio at the system PCSC framework. Any failure,
     * including a missing property, is logged and the property stays unchanged.
     */
    public static void  setMacos(){

        try {
            String ar = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
            String ver = System.getProperty("os.version").toLowerCase(Locale.ENGLISH);
            logger.info("os.name: {} os.version: {}",ar,ver);

            if (ar.contains("mac")) {
                // Takes the first two characters as the major version: "11.2" gives 11 and "10.15"
                // gives 10, which fails the test. "10.16" is matched by string instead, and "9.1"
                // yields "9.", which fails to parse and is caught below.
                int major = Integer.parseInt(ver.substring(0, 2));
                if ((major >= 11) || (ver.equals("10.16")))
                {
                    logger.info("os version: MacOS Big Sur or above");
                    System.setProperty("sun.security.smartcardio.library","/System/Library/Frameworks/PCSC.framework/Versions/Current/PCSC");
                    logger.info("sun.security.smartcardio.library set edildi");
                }
            }

        }catch (Exception ex){
            logger.error("OS Ex: {} ",ex.getMessage());
        }

    }

    /**
     * Only null is replaced, and an empty string comes back unchanged.
     */
    public static String nvl(String s, String ifNullRetVal){
        if (s == null) return ifNullRetVal;
        return s;
    }
    /**
     * Builds the timestamp-server settings with SHA-256 as the digest. Constructor failures are
     * logged and rethrown with their message only.
     */
    public static TSSettings getTSSettings(String tsHost, int tsUserId, String tsPasswd) throws Exception {

        try {
            TSSettings settings = new TSSettings(tsHost, tsUserId, tsPasswd, DigestAlg.SHA256);
            return settings;
        }
        catch (Exception ex){
            logger.info("Error in TSSettings Config: {} " ,ex.getMessage());
            throw new Exception(ex.getMessage());
        }

    }

    /**
     * Loads the three policies and registers each one under its certificate type name. Any read or
     * parse failure propagates before return, so a partly filled registry is never handed back.
     */
    public static CertValidationPolicies getValidationPolicies() throws IOException, ESYAException {

        CertValidationPolicies certificateValidationPolicies = new CertValidationPolicies();

        ValidationPolicy defaultVP = getPolicy();

        // The registry key is the enum constant's toString value, e.g. "DEFAULT".
        certificateValidationPolicies.register(CertValidationPolicies.CertificateType.DEFAULT.toString(), defaultVP);


        ValidationPolicy maliMuhurVP = getPolicyMaliMuhur();
        certificateValidationPolicies.register(CertValidationPolicies.CertificateType.MaliMuhurCertificate.toString(), maliMuhurVP);


        ValidationPolicy kurumsalVP = getPolicyKurumsalMuhur();
        certificateValidationPolicies.register(CertValidationPolicies.CertificateType.KurumsalMuhurCertificate.toString(), kurumsalVP);


        return certificateValidationPolicies;
    }

    /**
     * Copies each policy resource to a file of the same name in the current working directory,
     * replacing any existing file. FileUtils.copyInputStreamToFile closes each source stream. The
     * first failure skips the remaining copies and is rethrown with its message only.
     */
    public static  void  createPolicyFiles() throws Exception
    {
        try {
            InputStream initialStream = getFile("certval-policy.xml");
            File targetFile = new File("certval-policy.xml");
            FileUtils.copyInputStreamToFile(initialStream, targetFile);


            initialStream = getFile("certval-policy-malimuhur.xml");
            targetFile = new File("certval-policy-malimuhur.xml");
            FileUtils.copyInputStreamToFile(initialStream, targetFile);

            initialStream = getFile("certval-policy-kurumsalmuhur.xml");
            targetFile = new File("certval-policy-kurumsalmuhur.xml");
            FileUtils.copyInputStreamToFile(initialStream, targetFile);
        }
        catch (Exception ex){
            logger.info("Error createPolicyFiles: {} " ,ex.getMessage());
            throw new Exception(ex.getMessage());
        }



    }
}
