/*
 * Holds a SET OF RecipientInfo that must contain at least one entry, and converts it to and from
 * BER. decode reads the SET header or takes the caller's implicit length. It then decodes
 * RecipientInfo choices until the length context is used up, gathers them in a list and replaces
 * elements with an array of them. encode checks the same minimum size, writes the elements from
 * last to first and wraps them in a SET header when explicit. print walks the array, naming each
 * entry by its index.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class RecipientInfos extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Public and set directly by the constructors; encode needs it non-null with at least one
     * entry, and every entry non-null.
     */
    public RecipientInfo[] elements;

    public RecipientInfos() {
        this.elements = null;
    }

    /**
     * Allocates numRecords empty slots that must be filled before encode or print.
     */
    public RecipientInfos(int numRecords) {
        this.elements = new RecipientInfo[numRecords];
    }

    /**
     * Keeps the given array itself, so later changes to it show through.
     */
    public RecipientInfos(RecipientInfo[] elements_) {
        this.elements = elements_;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int implLen) throws Asn1Exception, IOException {
        boolean flowFlag = CMSVersion.flowFlag;

        int nelem1;
        try {
            // With explicit, matchTag reads the SET header and returns its content length;
            // otherwise the caller has already read an implicit tag and passes the length in
            // implLen.
            if (explicit) {
                nelem1 = this.matchTag(_buf, Asn1Tag.SET);
            } else {
                nelem1 = implLen;
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Saved because nelem1 is reused below; -9999 here means indefinite length and triggers
        // the end-of-contents check.
        int elemLen = nelem1;
        LinkedList tmpVec = new LinkedList();
        // The context tracks the bytes read against nelem1, or the end-of-contents marker for an
        // indefinite length, and reports expired once the set's contents are used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, nelem1);

        while (true) {
            if (!context.expired()) {
                nelem1 = 0;
                RecipientInfo element = new RecipientInfo();
                // Each RecipientInfo reads its own tag and its decode ignores implLen, so the 0
                // passed here has no effect.
                element.decode(_buf, true, nelem1);
                tmpVec.add(element);
                if (!flowFlag) {
                    continue;
                }
            }

            try {
                // The list is copied into a fresh array; an empty SET, such as the header 31 00,
                // then fails the minimum-size check.
                this.elements = new RecipientInfo[tmpVec.size()];
                tmpVec.toArray(this.elements);
                if (this.elements.length < 1) {
                    throw new Asn1ConsVioException(this.labels[0], this.elements.length);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            try {
                // Only an explicitly read indefinite-length SET owns its end-of-contents marker;
                // with implicit tagging the caller consumes it.
                if (explicit && elemLen == -9999) {
                    this.matchTag(_buf, Asn1Tag.EOC);
                }
                break;
            } catch (Asn1Exception e) {
                throw e;
            }
        }

    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception {
        boolean flowFlag = CMSVersion.flowFlag;
        int size = 0;

        try {
            if (this.elements.length < 1) {
                throw new Asn1ConsVioException(this.labels[1], this.elements.length);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Elements are written from the last index down to 0, and the SET header is written after
        // them with their summed size as its length.
        int i = this.elements.length - 1;

        while (i >= 0) {
            size += this.elements[i].encode(_buf, true);
            --i;
            if (flowFlag) {
                break;
            }
        }

        if (explicit) {
            size += _buf.encodeTagAndLength(Asn1Tag.SET, size);
        }

        return size;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        boolean flowFlag = CMSVersion.flowFlag;
        if (this.elements != null) {
            int i = 0;

            while (i < this.elements.length) {
                // The empty strings add nothing, so entry 2 of a set printed as recips is named
                // recips2.
                String var = _varName + "" + i + "";
                this.elements[i].print(_out, var, _level);
                ++i;
                if (flowFlag) {
                    break;
                }
            }
        }

    }

    /**
     * Index 0 names the set in decode's Asn1ConsVioException and index 1 in encode's.
     */
    private static final String[] labels;

    // Unmasks the label strings with a repeating five-value XOR key
    static {
        String[] table = new String[2];
        String[] encoded = {"", ""};

        for (int idx = 0; idx < encoded.length; idx++) {
            char[] data = encoded[idx].toCharArray();
            for (int pos = 0; pos < data.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 10;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 29;
                        break;
                }
                data[pos] = (char) (data[pos] ^ key);
            }
            table[idx] = new String(data).intern();
        }

        labels = table;
        RecipientInfos.setKey(KeyConstants.KeyMaterial);
    }
}
