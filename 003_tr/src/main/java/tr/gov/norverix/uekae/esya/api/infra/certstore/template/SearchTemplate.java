package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.util.DigestUtil;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

/**
 * What the store's searches share: an optional digest of the whole stored value.
 */
public abstract class SearchTemplate {

    private OzetTipi hashType;
    private byte[] hash;

    public void setHashType(OzetTipi aHashType) {
        hashType = aHashType;
    }

    public void setHash(byte[] aHash) {
        hash = aHash;
    }

    /** Whether the stored value has the digest the template asks for (true if it asks for none). */
    public boolean matchesHash(byte[] aValue) throws CryptoException {
        if (hash == null)
            return true;
        OzetTipi type = hashType == null ? OzetTipi.SHA256 : hashType;
        return Arrays.equals(hash, DigestUtil.digest(type.getDigestAlg(), aValue));
    }
}
