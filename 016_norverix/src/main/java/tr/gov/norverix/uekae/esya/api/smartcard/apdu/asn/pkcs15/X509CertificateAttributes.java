/*
 * Reads and writes a BER SEQUENCE that holds a required value element, an optional subject Name,
 * an optional issuer Name wrapped in context tag [0], an optional INTEGER serial number and any
 * trailing extension components. decode first clears every field with init, then checks the first
 * tag and consumes the elements in that fixed order through one length-bounded decode context.
 * encode writes the elements from last to first and adds the SEQUENCE header after them, once the
 * total length is known. print lists the present fields using labels from the strings table, which
 * the static initializer fills when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1BigInteger;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OpenExt;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class X509CertificateAttributes extends Asn1Type {
    private static final long serialVersionUID = 55L;
    /**
     * Required element: encode throws Asn1MissingRequiredException when it is null, and a decode
     * that returns normally has always set it.
     */
    public X509CertificateAttributes_value value;
    public Name subject;
    /**
     * Optional; on the wire it sits inside an explicit constructed context tag [0].
     */
    public Name issuer;
    public Asn1BigInteger serialNumber;
    /**
     * Keeps the components that follow serialNumber; it stays null when the content ends after the
     * known elements.
     */
    public Asn1OpenExt extElem1;
    /**
     * Has nine entries: index 0 is the encode error message, 1 to 6 are print labels, and 7 and 8
     * are decode error messages.
     */
    private static final String[] strings;

    public X509CertificateAttributes() {
        init();
    }

    /**
     * extElem1 keeps its default null, so encode writes no extension components for an object
     * built this way.
     */
    public X509CertificateAttributes(X509CertificateAttributes_value value_, Name subject_, Name issuer_, Asn1BigInteger serialNumber_) {
        this.value = value_;
        this.subject = subject_;
        this.issuer = issuer_;
        this.serialNumber = serialNumber_;
    }

    public X509CertificateAttributes(X509CertificateAttributes_value value_) {
        this.value = value_;
    }

    /**
     * decode calls this first, so a reused instance keeps no optional element from an earlier
     * decode.
     */
    public void init() {
        this.value = null;
        this.subject = null;
        this.issuer = null;
        this.serialNumber = null;
        this.extElem1 = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer berDecodeBuffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        // Decoding continues past the first element only when this flag is false; when it is true,
        // decode ends with Asn1MissingRequiredException.
        boolean z = ReferencedValue.b;
        int length;
        // With explicit set, the SEQUENCE tag is matched here and its length is read; otherwise
        // the caller passes the content length of an implicit encoding.
        if (explicit) {
            length = matchTag(berDecodeBuffer, Asn1Tag.SEQUENCE);
        } else {
            length = implicitLength;
        }
        init();
        // The context bounds every later element to length bytes, so expired() reports when the
        // SEQUENCE content is used up.
        Asn1BerDecodeContext beberDecodeContext = new Asn1BerDecodeContext(berDecodeBuffer, length);
        IntHolder intHolder = new IntHolder();
        // Empty content fails at once because value is required.
        if (beberDecodeContext.expired()) {
            throw new Asn1MissingRequiredException(berDecodeBuffer, strings[8]);
        }
        // This peeks without consuming anything. The first element must carry universal SEQUENCE,
        // universal tag 19, or constructed context tag [3], [0], [1] or [2]; any other tag is
        // reported as a missing required element.
        Asn1Tag peekTag = berDecodeBuffer.peekTag();
        if (!peekTag.equals((short) 0, (short) 32, 16)) {
            if (!peekTag.equals((short) 0, (short) 0, 19)) {
                if (!peekTag.equals((short) 128, (short) 32, 3)) {
                    if (!peekTag.equals((short) 128, (short) 32, 0)) {
                        if (!peekTag.equals((short) 128, (short) 32, 1)) {
                            if (!peekTag.equals((short) 128, (short) 32, 2)) {
                                throw new Asn1MissingRequiredException(berDecodeBuffer, strings[7]);
                            }
                        }
                    }
                }
            }
        }
        this.value = new X509CertificateAttributes_value();
        this.value.decode(berDecodeBuffer, true, intHolder.value);
        if (!z) {
            if (z) {
                throw new Asn1MissingRequiredException(berDecodeBuffer, strings[8]);
            }
            // Each optional element is tried in order. When matchElemTag finds the tag, it leaves
            // that element's length in intHolder for the decode that follows.
            if (beberDecodeContext.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                this.subject = new Name();
                this.subject.decode(berDecodeBuffer, true, intHolder.value);
            }
            // The [0] header is consumed here and Name decodes only its contents, so the bytes
            // read are checked against the [0] length. For example, a length of 20 with 18 bytes
            // read throws. The value -9999 means there is no count to check, and an
            // end-of-contents tag must close the element.
            if (beberDecodeContext.matchElemTag((short) 128, (short) 32, 0, intHolder, true)) {
                int i = berDecodeBuffer.getByteCount();
                this.issuer = new Name();
                this.issuer.decode(berDecodeBuffer, false, intHolder.value);
                int i2 = berDecodeBuffer.getByteCount() - i;
                if (i2 != intHolder.value && intHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
                if (intHolder.value == -9999) {
                    matchTag(berDecodeBuffer, Asn1Tag.EOC);
                }
            }
            if (beberDecodeContext.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                this.serialNumber = new Asn1BigInteger();
                this.serialNumber.decode(berDecodeBuffer, true, intHolder.value);
            }
            // When no bytes remain, there are no extension components.
            if (beberDecodeContext.expired()) {
                this.extElem1 = null;
            } else {
                // A [0] or INTEGER tag here means issuer or serialNumber comes after an element
                // that follows it in the order, so it is rejected instead of being taken as an
                // extension.
                Asn1Tag peekTag2 = berDecodeBuffer.peekTag();
                if (peekTag2.equals((short) 128, (short) 32, 0) || peekTag2.equals((short) 0, (short) 0, 2)) {
                    throw new Asn1SeqOrderException();
                }
                // Every remaining component up to the end of the content is stored as an open
                // extension.
                this.extElem1 = new Asn1OpenExt();
                while (!beberDecodeContext.expired()) {
                    this.extElem1.decodeComponent(berDecodeBuffer);
                    if (z) {
                        break;
                    }
                }
                if (z) {
                    this.extElem1 = null;
                }
            }
            // Only an explicit SEQUENCE with length -9999 has its own end-of-contents tag to
            // consume; all other encodings return here.
            if (!explicit || length != -9999) {
                return;
            }
            matchTag(berDecodeBuffer, Asn1Tag.EOC);
            return;
        }
        throw new Asn1MissingRequiredException(berDecodeBuffer, strings[7]);
    }

    public int encode(Asn1BerEncodeBuffer berEncodeBuffer, boolean explicit) throws Asn1Exception {
        // Elements are written from last to first. Each call returns the number of bytes it added,
        // so i collects the content length before the header is written.
        int i = 0;
        if (this.extElem1 != null) {
            i = 0 + this.extElem1.encode(berEncodeBuffer, false);
        }
        if (this.serialNumber != null) {
            i += this.serialNumber.encode(berEncodeBuffer, true);
        }
        if (this.issuer != null) {
            // The Name is written without its own tag and then wrapped in a constructed [0]
            // header. For 20 content bytes, the short-form header adds 2 bytes, so 22 is added to
            // i.
            int encode = this.issuer.encode(berEncodeBuffer, false);
            i += encode + berEncodeBuffer.encodeTagAndLength((short) 128, (short) 32, 0, encode);
        }
        if (this.subject != null) {
            i += this.subject.encode(berEncodeBuffer, true);
        }
        boolean z = ReferencedValue.b;
        if (this.value != null) {
            int encode2 = i + this.value.encode(berEncodeBuffer, true);
            if (z) {
                throw new Asn1MissingRequiredException(strings[0]);
            }
            // The SEQUENCE header goes in last and covers the combined length of every element
            // written above.
            if (explicit) {
                encode2 += berEncodeBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encode2);
            }
            return encode2;
        } else {
            throw new Asn1MissingRequiredException(strings[0]);
        }
    }

    @Override
    public void print(PrintStream printStream, String str, int i) {
        // Prints a header line with the caller's label, then each present field one level deeper,
        // in declaration order rather than encode order.
        indent(printStream, i);
        printStream.println(str + strings[2]);
        if (this.value != null) {
            this.value.print(printStream, strings[6], i + 1);
        }
        if (this.subject != null) {
            this.subject.print(printStream, strings[3], i + 1);
        }
        if (this.issuer != null) {
            this.issuer.print(printStream, strings[4], i + 1);
        }
        if (this.serialNumber != null) {
            this.serialNumber.print(printStream, strings[5], i + 1);
        }
        if (this.extElem1 != null) {
            this.extElem1.print(printStream, strings[1], i + 1);
        }
        indent(printStream, i);
        printStream.println("");
    }

    // Unmasks the string table with a repeating five-value XOR key
    static {
        // strArr2 is reset to strArr after every pass, so every write lands in the one table.
        String[] strArr = new String[9];
        String[] strArr2 = strArr;
        String arrayOfCharacters1 = "";
        // x tells which slot the current pass fills. Starting at -1 sends the first result to the
        // default case, slot 0; cases 0 through 7 then fill slots 1 to 8, and case 7 leaves the
        // outer loop.
        int x = -1;

        A:
        while (true) {
            char[] baseChar1 = arrayOfCharacters1.toCharArray();
            int lenBase1 = baseChar1.length;

            boolean z;
            int i = 0;
            if (lenBase1 != 1) {
                z = false;
            } else {
                z = true;
            }
            // Each round does one step. If z is set, it unmasks one char and clears z; otherwise
            // it sets z again while chars remain, and it builds the string once i reaches the
            // length.
            while (true) {
                if (z) {
                    int key;
                    // For example, index 7 takes 7 % 5 = 2, so that char is XORed with 94.
                    switch (i % 5) {
                        case 0:
                            key = 47;
                            break;
                        case 1:
                            key = 58;
                            break;
                        case 2:
                            key = 94;
                            break;
                        case 3:
                            key = 25;
                            break;
                        default:
                            key = 125;
                            break;
                    }
                    baseChar1[i] = (char) (baseChar1[i] ^ key);
                    ++i;
                    z = false;
                } else if (lenBase1 > i) {
                    z = true;
                } else {
                    String arrayOfCharacters = new String(baseChar1).intern();

                    switch (x) {
                        case 0:
                            strArr2[1] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 1;
                            continue A;
                        case 1:
                            strArr2[2] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 2;
                            continue A;
                        case 2:
                            strArr2[3] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 3;
                            continue A;
                        case 3:
                            strArr2[4] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 4;
                            continue A;
                        case 4:
                            strArr2[5] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 5;
                            continue A;
                        case 5:
                            strArr2[6] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 6;
                            continue A;
                        case 6:
                            strArr2[7] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 7;
                            continue A;
                        case 7:
                            strArr2[8] = arrayOfCharacters;
                            break A;
                        default:
                            strArr2[0] = arrayOfCharacters;
                            strArr2 = strArr;
                            arrayOfCharacters1 = "";
                            x = 0;
                            continue A;
                    }
                }
            }
        }
        // strings is published only after all nine slots are filled, and setKey is called after
        // that.
        strings = strArr;
        setKey(a.a);
    }
}
