/*
 * Holds one key-transport recipient entry of a CMS message (a version, a recipient identifier, a
 * key-encryption algorithm and the encrypted key) and converts it to and from BER. decode reads
 * the four fields strictly in that order from a SEQUENCE, encode writes them in reverse into a
 * back-filled buffer, and print dumps the populated ones. All four fields are required, and a
 * missing one makes encode or decode throw Asn1MissingRequiredException. Both coding methods read
 * the static CMSVersion.flowFlag once at entry. The static initializer fills the element-name
 * table used in error messages and printing before any instance exists.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class KeyTransRecipientInfo extends Asn1Type {

    private static final long serialVersionUID = 55L;
        /**
         * All four fields are public and are set directly by callers or by decode; encode rejects
         * any that is null, and init resets them all to null.
         */
        public CMSVersion version;
        public RecipientIdentifier rid;
        public AlgorithmIdentifier keyEncryptionAlgorithm;
        public Asn1OctetString encryptedKey;
        public KeyTransRecipientInfo() {
            init();
        }

        public KeyTransRecipientInfo (
                CMSVersion version_
                , RecipientIdentifier rid_
                , AlgorithmIdentifier keyEncryptionAlgorithm_
                , Asn1OctetString encryptedKey_
                )
        {
            version = version_;
            rid = rid_;
            keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
            encryptedKey = encryptedKey_;
        }

        /**
         * This form wraps a plain version number in CMSVersion and the raw key bytes in
         * Asn1OctetString, while rid and the algorithm are stored as given.
         */
        public KeyTransRecipientInfo (
                long version_
                , RecipientIdentifier rid_
                , AlgorithmIdentifier keyEncryptionAlgorithm_
                , byte[] encryptedKey_
                )
        {
            version = new CMSVersion(version_);
            rid = rid_;
            keyEncryptionAlgorithm = keyEncryptionAlgorithm_;
            encryptedKey = new Asn1OctetString(encryptedKey_);
        }

        /**
         * decode calls this first so no value from an earlier decode survives, which means a
         * failure partway leaves set only the fields read before it.
         */
        public void init() {
            version = null;
            rid = null;
            keyEncryptionAlgorithm = null;
            encryptedKey = null;
        }
    @Override
    public void decode(Asn1BerDecodeBuffer asn1BerDecodeBuffer, boolean root, int implicitLength) throws Asn1Exception, IOException {
        // The flag is read once so every field step in this call sees the same value; when it is
        // set, each step throws right after its field is read.
        boolean flowFlag = CMSVersion.flowFlag;
        // At top level the outer SEQUENCE tag is matched here and its length bounds the fields;
        // when nested, the caller has already read it and passes implicitLength instead.
        if (root)
            implicitLength = matchTag(asn1BerDecodeBuffer, Asn1Tag.SEQUENCE);

        init();
        // The context limits tag matching to this SEQUENCE's contents, so matchElemTag and expired
        // can tell when the fields run out.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(asn1BerDecodeBuffer, implicitLength);
        IntHolder lenHolder = new IntHolder();

        // version must come first as a universal primitive INTEGER (class 0, form 0, number 2);
        // any other tag is reported as a missing element.
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            version = new CMSVersion();
            version.decode(asn1BerDecodeBuffer, true, lenHolder.value);
            if (flowFlag)
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[12]);
        } else throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[12]);

        // If nothing is left after version, rid and every field after it are absent.
        if (context.expired())
            throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[9]);

        // rid is a CHOICE, so its tag is only peeked and the CHOICE type decodes it itself; a
        // universal constructed SEQUENCE (16) or a context-specific primitive [0] (class 128) is
        // accepted.
        Asn1Tag tag= asn1BerDecodeBuffer.peekTag();
        if ((tag.equals((short)0, (short)32, 16))
            || (tag.equals((short)128,(short)0,0))
        ) {
            rid = new RecipientIdentifier();
            rid.decode(asn1BerDecodeBuffer, true, lenHolder.value);
            if (flowFlag)
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[11]);
        } else throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[11]);

        // keyEncryptionAlgorithm must be a universal constructed SEQUENCE, tag 16.
        if (context.matchElemTag((short)0, (short)32, 16, lenHolder, false)) {
            keyEncryptionAlgorithm = new AlgorithmIdentifier();
            keyEncryptionAlgorithm.decode(asn1BerDecodeBuffer, true, lenHolder.value);
            if (flowFlag)
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[13]);
        } else throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[13]);

        // encryptedKey must be a universal primitive OCTET STRING, tag 4.
        if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
            encryptedKey = new Asn1OctetString();
            encryptedKey.decode(asn1BerDecodeBuffer, true, lenHolder.value);
            if (flowFlag)
                throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[10]);
        } else throw new Asn1MissingRequiredException(asn1BerDecodeBuffer, elementNames[10]);

        // Leftover content is tolerated unless its next tag matches one of the field tags above,
        // which would mean a repeated or misplaced field, so that case throws a sequence-order
        // error.
        if (!context.expired()) {
            tag= asn1BerDecodeBuffer.peekTag();
            if (tag.equals((short)0, (short)0, 2)
                    || tag.equals((short)0, (short)32, 16)
                    || tag.equals((short)0, (short)0, 4)
            )
                throw new Asn1SeqOrderException();
        }

        // indefinite length: consume the end-of-contents marker
        if ((root) && (implicitLength == -9999)) {
            matchTag(asn1BerDecodeBuffer,Asn1Tag.EOC);
        }

    }

    /**
     * The buffer fills from the end toward the start, so the fields are written last to first and
     * the SEQUENCE header after them, which places it in front. Each encode returns its byte
     * count, summed in totlen: fields of 3, 15, 22 and 34 bytes give 74, and with explicit a
     * two-byte header for that short length makes 76.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer asn1BerEncodeBuffer, boolean explicit) throws Asn1Exception {
        boolean flowFlag = CMSVersion.flowFlag;
        int totlen = 0;
        if (encryptedKey != null) {
            totlen += encryptedKey.encode(asn1BerEncodeBuffer, true);
            if (flowFlag)
                throw new Asn1MissingRequiredException(elementNames[5]);
        } else throw new Asn1MissingRequiredException(elementNames[5]);

        if (keyEncryptionAlgorithm != null) {
            totlen += keyEncryptionAlgorithm.encode(asn1BerEncodeBuffer, true);
            if (flowFlag)
                throw new Asn1MissingRequiredException(elementNames[7]);
        } else throw new Asn1MissingRequiredException(elementNames[7]);

        if (rid != null) {
            totlen += rid.encode(asn1BerEncodeBuffer, true);
            if (flowFlag)
                throw new Asn1MissingRequiredException(elementNames[6]);
        } else throw new Asn1MissingRequiredException(elementNames[6]);

        if (version != null) {
            totlen += version.encode(asn1BerEncodeBuffer, true);
            if (flowFlag)
                throw new Asn1MissingRequiredException(elementNames[8]);
        } else throw new Asn1MissingRequiredException(elementNames[8]);

        // With explicit false an enclosing type supplies its own tag, so only the contents are
        // written and their length is returned.
        if (explicit)
            totlen += asn1BerEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totlen);


        return totlen;
    }

    /**
     * Prints a header line at the given indent, then each non-null field one level deeper under
     * its own label, and ends with an empty line at the original indent.
     */
    @Override
    public void print(PrintStream printStream, String varName, int level) {
        indent(printStream, level);
        printStream.println(varName + elementNames[4]);
        if (version != null)
            version.print(printStream, elementNames[1], level + 1);

        if (rid != null)
            rid.print(printStream, elementNames[3], level + 1);

        if (keyEncryptionAlgorithm != null)
            keyEncryptionAlgorithm.print(printStream, elementNames[0], level + 1);

        if (encryptedKey != null)
            encryptedKey.print(printStream, elementNames[2], level + 1);

        indent(printStream, level);
        printStream.println("");
    }
    /**
     * decode, encode and print all use this table for labels in exceptions and output, each from
     * its own range of slots, so a new reference must pick its index deliberately.
     */
    private static final String[] elementNames;
    static {
        // The array has fourteen slots, and the loop below fills each one once, in order.
        String elementNames_temp[] = new String[14];
        int key=-1;
        String elementName="";
        main_block:
        do {
            // key counts passes from 0; pass n stores its string in slot n and resets elementName,
            // and pass 13 leaves with break, so the while condition never ends the loop.
            key++;
            char[] elementNameArray = elementName.toCharArray();
            // Each character is XORed with one of five values chosen by its position modulo 5, so
            // the pattern repeats every five characters.
            for (int i = 0; i < elementNameArray.length; i++) {
                switch(i%5) {
                    case 0:elementNameArray[i] ^= 2;break;
                    case 1:elementNameArray[i] ^= 3;break;
                    case 2:elementNameArray[i] ^= 108;break;
                    case 3:elementNameArray[i] ^= 109;break;
                    default:elementNameArray[i] ^= 22;break;
                }
            }
            // intern makes equal strings share one instance.
            elementName = new String(elementNameArray).intern();

            switch (key) {
                case 0:elementNames_temp[0]=elementName;elementName="";continue main_block;
                case 1:elementNames_temp[1]=elementName;elementName="";continue main_block;
                case 2:elementNames_temp[2]=elementName;elementName="";continue main_block;
                case 3:elementNames_temp[3]=elementName;elementName="";continue main_block;
                case 4:elementNames_temp[4]=elementName;elementName="";continue main_block;
                case 5:elementNames_temp[5]=elementName;elementName="";continue main_block;
                case 6:elementNames_temp[6]=elementName;elementName="";continue main_block;
                case 7:elementNames_temp[7]=elementName;elementName="";continue main_block;
                case 8:elementNames_temp[8]=elementName;elementName="";continue main_block;
                case 9:elementNames_temp[9]=elementName;elementName="";continue main_block;
                case 10:elementNames_temp[10]=elementName;elementName="";continue main_block;
                case 11:elementNames_temp[11]=elementName;elementName="";continue main_block;
                case 12:elementNames_temp[12]=elementName;elementName="";continue main_block;
                case 13:elementNames_temp[13]=elementName;break main_block;
            }
        } while (elementName!=null);
        elementNames = elementNames_temp;
        // Once the table is built, CertKeyConstants.key is registered with Asn1Type; this runs
        // once, when the class is first initialized.
        Asn1Type.setKey(CertKeyConstants.key);
    }
}
