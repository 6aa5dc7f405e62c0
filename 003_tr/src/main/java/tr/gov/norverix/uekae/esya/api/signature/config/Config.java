/*
 * Holds the signature API settings: the certificate validation policy, given either as an object
 * set in code or lazily from the file the XML names, and an optional time-stamp configuration. The
 * constructors only record the policy file name; the first getValidationPolicy call reads it and
 * caches the result, and a policy set directly takes precedence over the file.
 */
package tr.gov.norverix.uekae.esya.api.signature.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyReader;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.certval.CertValidationPolicies;

/**
 * Settings of the signature API, read from an XML file such as config/esya-signature-config.xml:
 * {@code <certificate-validation><policy-file>} names the certificate validation policy, a class path
 * resource when it starts with "/" and one is there, else a file. The time-stamp server is set in code.
 */
public class Config
{
    private String mPolicyFile;
    private ValidationPolicy mPolicy;
    private TimestampConfig mTimestampConfig;

    public Config()
    {
    }

    public Config(InputStream aConfigFile) throws ConfigurationException
    {
        if (aConfigFile == null)
            throw new ConfigurationException("no signature configuration");
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Rejects any DOCTYPE declaration, so a document carrying one fails to parse and ends
            // in ConfigurationException.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(aConfigFile);
            // Takes the first policy-file element anywhere in the document, trimmed; without one
            // the file name stays null.
            NodeList policy = doc.getElementsByTagName("policy-file");
            if (policy.getLength() > 0)
                mPolicyFile = policy.item(0).getTextContent().trim();
        } catch (Exception e)
        {
            throw new ConfigurationException("signature configuration can not be read: " + e.getMessage(), e);
        }
    }

    /**
     * A missing or unreadable file fails in open with ConfigurationException before any parsing.
     */
    public Config(String aConfigFile) throws ConfigurationException
    {
        this(open(aConfigFile));
    }

    private static InputStream open(String aFile) throws ConfigurationException
    {
        try
        {
            return new FileInputStream(aFile);
        } catch (IOException e)
        {
            throw new ConfigurationException("signature configuration " + aFile + " can not be read", e);
        }
    }

    public TimestampConfig getTimestampConfig() { return mTimestampConfig; }

    public void setTimestampConfig(TimestampConfig aTimestampConfig) { mTimestampConfig = aTimestampConfig; }

    public void setValidationPolicy(ValidationPolicy aPolicy) { mPolicy = aPolicy; }

    /** The policies by certificate type; signatures are validated under the DEFAULT type's policy. */
    public void setCertificateValidationPolicies(CertValidationPolicies aPolicies)
    {
        // Uses DEFAULT's policy only; when none is registered mPolicy becomes null and
        // getValidationPolicy falls back to the configured file.
        mPolicy = aPolicies.getPolicy(CertValidationPolicies.CertificateType.DEFAULT.name());
    }

    /** The certificate validation policy that the configuration names, read once. */
    public synchronized ValidationPolicy getValidationPolicy() throws ConfigurationException
    {
        // The cached or directly set policy wins; the method is synchronized so concurrent first
        // calls read the file only once.
        if (mPolicy != null)
            return mPolicy;
        if (mPolicyFile == null)
            throw new ConfigurationException("the configuration names no certificate validation policy");
        // A name starting with "/" is looked up from the class path root; when no such resource
        // exists the stream is null, which try-with-resources skips closing, and the name is read
        // as a file path instead.
        try (InputStream resource = mPolicyFile.startsWith("/") ? Config.class.getResourceAsStream(mPolicyFile) : null)
        {
            mPolicy = resource != null ? PolicyReader.readValidationPolicy(resource) : PolicyReader.readValidationPolicy(mPolicyFile);
            return mPolicy;
        } catch (IOException | ESYAException e)
        {
            throw new ConfigurationException("certificate validation policy " + mPolicyFile + " can not be read", e);
        }
    }
}
