/*
 * Builds an XML-signature context whose base URI is the folder that SignatureConfigFiles.Init
 * fills, and loads its settings from the xmlsignature-config.xml copied there.
 */
package cloud.evdavex.sign.localwebapi.sign;

import cloud.evdavex.sign.localwebapi.init.SignatureConfigFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.URI;

public class Context {

    public static tr.gov.norverix.uekae.esya.api.xmlsignature.Context Create() throws URI.MalformedURIException, FileNotFoundException {
        // The root folder is passed as an ASCII-escaped file URI.
        tr.gov.norverix.uekae.esya.api.xmlsignature.Context context = new tr.gov.norverix.uekae.esya.api.xmlsignature.Context(new URI (new File(SignatureConfigFiles.ROOT_FOLDER).toURI().toASCIIString()));

        // Throws FileNotFoundException when the config file is absent from the folder.
        FileInputStream configStream = new FileInputStream (new File(SignatureConfigFiles.ROOT_FOLDER +  SignatureConfigFiles.XML_SIGNATURE_CONFIG_FILE_NAME));
        Config config;
        try {
            config = new Config(configStream);
        } finally {
            // Closing in finally releases the stream even when Config rejects the file, and an
            // ignored close failure cannot mask that outcome.
            try {
                configStream.close();
            } catch (IOException e) {
                // nothing more to do if closing fails
            }
        }
        context.setConfig(config);

        return context;
    }
}
