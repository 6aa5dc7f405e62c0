/*
 * Encodes and decodes one BER sequence that holds seven members in a fixed order: five required,
 * then two optional octet strings. decode reads the members strictly in order and checks each
 * primitive member's consumed length against its declared length. It also keeps car between 8 and
 * 16 bytes and rejects leftover content whose tag matches a member. encode writes the same members
 * in the opposite order while summing their lengths, and print dumps the non-null members. Labels
 * and messages come from a static string table built once at class load, and the static flag
 * checksDisabled cuts both decode and encode short when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1OctetString;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class PassportCVCertificateBody extends Asn1Type {
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static boolean check;
    /**
     * Static, so one array is shared by every instance; the setter stores the caller's array
     * reference itself, not a copy.
     */
    private static tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper[] wrappers;
    public static tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper[] getWrappers() { return wrappers; }
    public static void setWrappers(tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper[] w) { wrappers = w; }


    private static final long serialVersionUID = 55L;
    /**
     * Members in wire order. ced and cxd are optional and may stay null; for the other five,
     * decode throws Asn1MissingRequiredException when the tag is absent and encode throws it when
     * the field is null.
     */
    public Asn1Integer cpi;
    public Asn1OctetString car;
    public ElcPuK puk;
    public Asn1OctetString chr;
    public Chat chat;
    public Asn1OctetString ced;
    public Asn1OctetString cxd;

    /**
     * Starts with every member null, the same state decode resets to; the five required members
     * must be filled before encode.
     */
    public PassportCVCertificateBody() {
        this.init();
    }

    /**
     * Stores the given objects as they are; a null only surfaces later, when encode reaches that
     * member.
     */
    public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat, Asn1OctetString ced, Asn1OctetString cxd) {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
        this.ced = ced;
        this.cxd = cxd;
    }

    /**
     * ced and cxd keep their default null, so encode omits both optional elements.
     */
    public PassportCVCertificateBody(Asn1Integer cpi, Asn1OctetString car, ElcPuK puk, Asn1OctetString chr, Chat chat) {
        this.cpi = cpi;
        this.car = car;
        this.puk = puk;
        this.chr = chr;
        this.chat = chat;
    }

    /**
     * Wraps the primitive values in new runtime objects, while puk and chat are stored as given.
     * The size of car is not checked here, so a length outside 8 to 16 bytes is rejected only by
     * encode.
     */
    public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat, byte[] ced, byte[] cxd) {
        this.cpi = new Asn1Integer(cpi);
        this.car = new Asn1OctetString(car);
        this.puk = puk;
        this.chr = new Asn1OctetString(chr);
        this.chat = chat;
        this.ced = new Asn1OctetString(ced);
        this.cxd = new Asn1OctetString(cxd);
    }

    public PassportCVCertificateBody(long cpi, byte[] car, ElcPuK puk, byte[] chr, Chat chat) {
        this.cpi = new Asn1Integer(cpi);
        this.car = new Asn1OctetString(car);
        this.puk = puk;
        this.chr = new Asn1OctetString(chr);
        this.chat = chat;
    }

    /**
     * decode calls this first so that an optional member absent from the input cannot keep a value
     * from an earlier decode on the same object.
     */
    public void init() {
        this.cpi = null;
        this.car = null;
        this.puk = null;
        this.chr = null;
        this.chat = null;
        this.ced = null;
        this.cxd = null;
    }

    /**
     * With explicit true, the outer TAG and its length are read here; otherwise the caller has
     * consumed them and passes the content length in implicitLength.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean disabled = PassportCVCertificateBody.checksDisabled;
        int length;
        if (explicit) {
            try {
                length = this.matchTag(buffer, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            length = implicitLength;
        }

        this.init();
        // Limits tag matching to this sequence's content bytes; expired() later tells whether any
        // of them are left.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder elemLength = new IntHolder();
        // cpi must come first, as an application-class primitive element with tag number 41;
        // elemLength receives its content length.
        if (!context.matchElemTag((short) 64, (short) 0, 41, elemLength, true)) {
            throw new Asn1MissingRequiredException(buffer, stringTable[15]);
        }

        // The byte count before and after the member's decode gives exactly what the member
        // consumed.
        int startCount = buffer.getByteCount();
        this.cpi = new Asn1Integer();
        this.cpi.decode(buffer, false, elemLength.value);
        int decodedCount = buffer.getByteCount() - startCount;

        try {
            // A member that read more or fewer bytes than its header declared is rejected; for
            // example, a 2-byte header with 2 bytes consumed passes. The value -9999 skips this
            // comparison; it is the same value that makes decode finish by reading an
            // end-of-contents tag.
            if (decodedCount != elemLength.value && elemLength.value != -9999) {
                throw new Asn1InvalidLengthException();
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // Runs only if checksDisabled was true at entry. Decoding then stops right after cpi: it
        // adds one to BaseASNWrapper.counter and throws the same exception as a missing cpi.
        if (disabled) {
            BaseASNWrapper.counter++;
            throw new Asn1MissingRequiredException(buffer, stringTable[15]);
        }

        if (context.matchElemTag((short) 64, (short) 0, 2, elemLength, true)) {
            startCount = buffer.getByteCount();

            try {
                this.car = new Asn1OctetString();
                this.car.decode(buffer, false, elemLength.value);
                // Bounds are inclusive, so 8 and 16 pass. A 7-byte or 17-byte car throws
                // Asn1ConsVioException carrying that length, and encode applies the same bounds.
                if (this.car.getLength() < 8 || this.car.getLength() > 16) {
                    throw new Asn1ConsVioException(stringTable[17], this.car.getLength());
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            decodedCount = buffer.getByteCount() - startCount;

            try {
                if (decodedCount != elemLength.value && elemLength.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, stringTable[14]);
        }

        // puk is constructed, with tag number 73. It is decoded with explicit set, so ElcPuK reads
        // its own tag and length and no consumed-length check follows.
        if (context.matchElemTag((short) 64, (short) 32, 73, elemLength, false)) {
            this.puk = new ElcPuK();
            this.puk.decode(buffer, true, elemLength.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, stringTable[19]);
        }

        // Unlike car, chr has no size bound; any length that matches its header is accepted.
        if (context.matchElemTag((short) 64, (short) 0, 32, elemLength, true)) {
            startCount = buffer.getByteCount();
            this.chr = new Asn1OctetString();
            this.chr.decode(buffer, false, elemLength.value);
            decodedCount = buffer.getByteCount() - startCount;

            try {
                if (decodedCount != elemLength.value && elemLength.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        } else {
            throw new Asn1MissingRequiredException(buffer, stringTable[16]);
        }

        // chat (constructed, tag 76) is handled like puk, by its own class with explicit set.
        if (context.matchElemTag((short) 64, (short) 32, 76, elemLength, false)) {
            this.chat = new Chat();
            this.chat.decode(buffer, true, elemLength.value);
        } else {
            throw new Asn1MissingRequiredException(buffer, stringTable[18]);
        }

        // Optional: if the next tag is not 37, nothing is read and ced stays null from init.
        // Because matching is strictly ordered, ced is only recognised before cxd.
        if (context.matchElemTag((short) 64, (short) 0, 37, elemLength, true)) {
            startCount = buffer.getByteCount();
            this.ced = new Asn1OctetString();
            this.ced.decode(buffer, false, elemLength.value);
            decodedCount = buffer.getByteCount() - startCount;

            try {
                if (decodedCount != elemLength.value && elemLength.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (context.matchElemTag((short) 64, (short) 0, 36, elemLength, true)) {
            startCount = buffer.getByteCount();
            this.cxd = new Asn1OctetString();
            this.cxd.decode(buffer, false, elemLength.value);
            decodedCount = buffer.getByteCount() - startCount;

            try {
                if (decodedCount != elemLength.value && elemLength.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();

            try {
                // A leftover element with any of the seven member tags is rejected with
                // Asn1SeqOrderException, for example a second car after cxd. A leftover element
                // with some other tag raises nothing here.
                if (tag.equals((short) 64, (short) 0, 41) || tag.equals((short) 64, (short) 0, 2) || tag.equals((short) 64, (short) 32, 73) || tag.equals((short) 64, (short) 0, 32) || tag.equals((short) 64, (short) 32, 76) || tag.equals((short) 64, (short) 0, 37) || tag.equals((short) 64, (short) 0, 36)) {
                    throw new Asn1SeqOrderException();
                }
            } catch (Asn1Exception e) {
                throw e;
            }
        }

        try {
            // After an explicit sequence of indefinite length, the closing end-of-contents marker
            // must be consumed so the buffer is positioned after this value.
            if (explicit && length == -9999) {
                this.matchTag(buffer, Asn1Tag.EOC);
            }
        } catch (Asn1Exception e) {
            throw e;
        }
    }

    /**
     * Returns the number of bytes written. Members go in reverse of their decode order, cxd first
     * and cpi last, and the outer TAG is added last around the summed total; this fits a buffer
     * filled from the end back.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean disabled = PassportCVCertificateBody.checksDisabled;
        int length = 0;
        // Content is written before its tag and length, which take the size just returned; both
        // counts go into length.
        if (this.cxd != null) {
            int size = this.cxd.encode(buffer, false);
            length += size + buffer.encodeTagAndLength((short) 64, (short) 0, 36, size);
        }

        if (this.ced != null) {
            int size = this.ced.encode(buffer, false);
            length += size + buffer.encodeTagAndLength((short) 64, (short) 0, 37, size);
        }

        // chat and puk are written with explicit set, so their own classes add their tags. Nulls
        // are checked in the order chat, chr, puk.
        try {
            if (this.chat != null) {
                length += this.chat.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(stringTable[11]);
            }

            // With checksDisabled true at entry, encoding stops here, after cxd, ced and chat are
            // written, throwing the same exception as a missing chat.
            if (disabled) {
                throw new Asn1MissingRequiredException(stringTable[11]);
            }

            if (this.chr != null) {
                int size = this.chr.encode(buffer, false);
                length += size + buffer.encodeTagAndLength((short) 64, (short) 0, 32, size);
            } else {
                throw new Asn1MissingRequiredException(stringTable[12]);
            }

            if (this.puk != null) {
                length += this.puk.encode(buffer, true);
            } else {
                throw new Asn1MissingRequiredException(stringTable[9]);
            }
        } catch (Asn1Exception e) {
            throw e;
        }

        // This labeled block lets a car size outside 8 to 16 bytes break past the rest of encoding
        // to the Asn1ConsVioException at its end. For example, a 20-byte car passes the first
        // test, breaks at the second, and the exception carries 20.
        validCar:
        {
            try {
                if (this.car != null) {
                    if (this.car.getLength() < 8) {
                        break validCar;
                    }

                    if (this.car.getLength() > 16) {
                        break validCar;
                    }
                } else {
                    throw new Asn1MissingRequiredException(stringTable[8]);
                }
            } catch (Asn1Exception e) {
                throw e;
            }

            int carSize = this.car.encode(buffer, false);
            length += carSize + buffer.encodeTagAndLength((short) 64, (short) 0, 2, carSize);
            // cpi is first on the wire but written last. Because car is checked before it, a null
            // cpi combined with a bad car reports the car size error.
            if (this.cpi != null) {
                int size = this.cpi.encode(buffer, false);
                length += size + buffer.encodeTagAndLength((short) 64, (short) 0, 41, size);
            } else {
                throw new Asn1MissingRequiredException(stringTable[10]);
            }

            // With explicit false, the returned length covers only the members, without TAG.
            if (explicit) {
                length += buffer.encodeTagAndLength(TAG, length);
            }

            return length;
        }

        throw new Asn1ConsVioException(stringTable[13], this.car.getLength());
    }

    /**
     * Prints varName with a label, then each non-null member one level deeper under its own
     * stringTable label; absent members are left out. Each catch rethrows the same exception, so
     * nothing about propagation changes.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        try {
            indent(out, level);
            out.println(varName + stringTable[2]);
            if (this.cpi != null) {
                this.cpi.print(out, stringTable[0], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.car != null) {
                this.car.print(out, stringTable[1], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.puk != null) {
                this.puk.print(out, stringTable[3], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.chr != null) {
                this.chr.print(out, stringTable[5], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.chat != null) {
                this.chat.print(out, stringTable[4], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.ced != null) {
                this.ced.print(out, stringTable[6], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        try {
            if (this.cxd != null) {
                this.cxd.print(out, stringTable[7], level + 1);
            }
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }

        // Ends the dump with a line holding only the indentation of the caller's level.
        indent(out, level);
        out.println("");
    }

    /**
     * Application class, constructed, tag number 78; used by decode and encode only when explicit
     * is true.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 64, (short) 32, 78);
    /**
     * False by default; when true, decode stops after cpi and encode stops after chat.
     */
    public static boolean checksDisabled;
    /**
     * Twenty strings used as print labels and exception messages, looked up by fixed index;
     * assigned only at the end of the static initializer.
     */
    private static final String[] stringTable;

    static {
        String[] table = new String[20];
        String[] target = table;
        int index = 0;
        String encoded = "";
        // step starts at -1, so the first pass takes the default branch and stores entry 0. Each
        // case k then stores entry k+1, up to case 18, which stores entry 19.
        int step = -1;

        decodeLoop:
        while (true) {
            // undo the XOR mask of the current entry
            char[] chars = encoded.toCharArray();
            int count = chars.length;
            int pos = 0;

            // Each character is XORed with one of five values chosen by its position modulo 5, so
            // the pattern repeats every five characters; position 7, for example, takes the case-2
            // value 42.
            while (count > pos) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 8;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 57;
                }

                chars[pos] = (char) (chars[pos] ^ mask);
                ++pos;
            }

            String decoded = (new String(chars)).intern();
            switch (step) {
                case 0:
                    target[index] = decoded;
                    target = table;
                    index = 2;
                    encoded = "";
                    step = 1;
                    break;
                case 1:
                    target[index] = decoded;
                    target = table;
                    index = 3;
                    encoded = "";
                    step = 2;
                    break;
                case 2:
                    target[index] = decoded;
                    target = table;
                    index = 4;
                    encoded = "";
                    step = 3;
                    break;
                case 3:
                    target[index] = decoded;
                    target = table;
                    index = 5;
                    encoded = "";
                    step = 4;
                    break;
                case 4:
                    target[index] = decoded;
                    target = table;
                    index = 6;
                    encoded = "";
                    step = 5;
                    break;
                case 5:
                    target[index] = decoded;
                    target = table;
                    index = 7;
                    encoded = "";
                    step = 6;
                    break;
                case 6:
                    target[index] = decoded;
                    target = table;
                    index = 8;
                    encoded = "";
                    step = 7;
                    break;
                case 7:
                    target[index] = decoded;
                    target = table;
                    index = 9;
                    encoded = "";
                    step = 8;
                    break;
                case 8:
                    target[index] = decoded;
                    target = table;
                    index = 10;
                    encoded = "";
                    step = 9;
                    break;
                case 9:
                    target[index] = decoded;
                    target = table;
                    index = 11;
                    encoded = "";
                    step = 10;
                    break;
                case 10:
                    target[index] = decoded;
                    target = table;
                    index = 12;
                    encoded = "";
                    step = 11;
                    break;
                case 11:
                    target[index] = decoded;
                    target = table;
                    index = 13;
                    encoded = "";
                    step = 12;
                    break;
                case 12:
                    target[index] = decoded;
                    target = table;
                    index = 14;
                    encoded = "";
                    step = 13;
                    break;
                case 13:
                    target[index] = decoded;
                    target = table;
                    index = 15;
                    encoded = "";
                    step = 14;
                    break;
                case 14:
                    target[index] = decoded;
                    target = table;
                    index = 16;
                    encoded = "";
                    step = 15;
                    break;
                case 15:
                    target[index] = decoded;
                    target = table;
                    index = 17;
                    encoded = "";
                    step = 16;
                    break;
                case 16:
                    target[index] = decoded;
                    target = table;
                    index = 18;
                    encoded = "";
                    step = 17;
                    break;
                case 17:
                    target[index] = decoded;
                    target = table;
                    index = 19;
                    encoded = "";
                    step = 18;
                    break;
                case 18:
                    target[index] = decoded;
                    // The table is published only after its last entry is stored; then setKey
                    // receives RuntimeKey.key and the loop exits.
                    stringTable = table;
                    setKey(RuntimeKey.key);
                    break decodeLoop;
                default:
                    target[index] = decoded;
                    target = table;
                    index = 1;
                    encoded = "";
                    step = 0;
            }
        }
    }
}
