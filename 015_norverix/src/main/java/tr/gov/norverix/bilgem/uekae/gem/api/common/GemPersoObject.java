/*
 * Pairs a key container with an encoded counterpart built from this object and then given the data
 * provider; both stay fixed after construction.
 */
package tr.gov.norverix.bilgem.uekae.gem.api.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.bilgem.uekae.gem.api.IGemDataProvider;

public class GemPersoObject {

    private static Logger logger = LoggerFactory.getLogger(GemPersoObject.class);

    private final EncodedGemPersoObject encodedGemPersoObject;
    private final GemKeyContainer gemKeyContainer;

    public GemPersoObject(GemKeyContainer gemKeyContainer, IGemDataProvider dataProvider)throws Exception {
        this.gemKeyContainer = gemKeyContainer;
        // The container is assigned first, so it is already set when this instance is passed to
        // the encoded object.
        encodedGemPersoObject = new EncodedGemPersoObject(this);
        encodedGemPersoObject.setDataProvider(dataProvider);
    }

    public EncodedGemPersoObject getEncodedGemPersoObject() {
        logger.debug("Encoded gem object donuluyor");
        return encodedGemPersoObject;
    }

    public GemKeyContainer getGemKeyContainer() {
        logger.debug("Gem container donuluyor");
        return gemKeyContainer;
    }

}
