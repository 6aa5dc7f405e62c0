/*
 * Reads and writes a BER SEQUENCE that holds a required DomainParameters element followed by an
 * optional Operations element carrying universal tag 3, and prints it as an indented tree. decode
 * first clears both public fields through init, then fills them in sequence order. encode writes
 * them the other way round, operations first and then parameters, and puts the SEQUENCE header on
 * last using the summed content length. Element names and exception messages are read from the
 * strings table, which the static block builds once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.apdu.asn.pkcs15;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.algorithms.DomainParameters;

public class PublicDSAKeyAttributes_keyInfo_paramsAndOps extends Asn1Type
{
    private static final long serialVersionUID = 0x37L;

    /**
     * Required: encode throws when this is null, and decode throws when its tag is not found
     * first.
     */
    public DomainParameters parameters;

    /**
     * Optional: null means the element is left out on encode, or was absent on decode.
     */
    public Operations supportedOperations;

    /**
     * Slot 0 is the encode error message, slot 4 the decode error message, slot 2 the header
     * suffix used by print, and slots 3 and 1 the child names.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table used for element names and messages.
    static {
        String[] local = new String[0x5];
        String[] local2 = local;
        // n is the slot to fill and n2 the state that picks the next slot; starting at -1 hits the
        // default case, so the passes fill slots 0 to 4 in order and state 3 publishes the table.
        int n = 0x0;
        String tmp = "";
        int n2 = -0x1;
     done:
        while (true) {
            int n3 = n2;
            char[] array = tmp.toCharArray();
            int length = array.length;
            int i = 0x0;
            int n4 = length;
            char[] array2 = array;
            int n5;
            // A one-character array is unmasked at once; any other length checks i against the
            // length first, so an empty array is never touched.
            if (length == 0x1) {
                n5 = 0x0;
            }
            else {
                n5 = 0x1;
            }
            while (true) {
                if (n5 == 0) {
                    char[] array3 = array2;
                    int n6 = i;
                    while (true) {
                        int key;
                        // The mask cycles with the character position, for example position 7 uses
                        // the key for 7 % 5 = 2.
                        switch (i % 0x5) {
                        case 0x0:
                            key = 0x5;
                            break;
                        case 0x1:
                            key = 0x45;
                            break;
                        case 0x2:
                            key = 0x7b;
                            break;
                        case 0x3:
                            key = 0x21;
                            break;
                        default:
                            key = 0x4b;
                            break;
                        }
                        array3[n6] ^= key;
                        i++;
                        // For any non-empty array this exits after one character, so control
                        // returns to the bound check for each character.
                        if (n4 != 0) {
                            break;
                        }
                        array3 = array2;
                        n6 = n4;
                    }
                    n5 = 0x1;
                }
                else {
                    if (n4 <= i) {
                        break;
                    }
                    n5 = 0x0;
                }
            }
            tmp = new String(array2).intern();
            switch(n3) {
            case 0x0: 
                local2[n] = tmp;
                local2 = local;
                n = 0x2;
                tmp = "";
                n2 = 0x1;
                break;
            default: 
                local2[n] = tmp;
                local2 = local;
                n = 0x1;
                tmp = "";
                n2 = 0x0;
                break;
            case 0x1: 
                local2[n] = tmp;
                local2 = local;
                n = 0x3;
                tmp = "";
                n2 = 0x2;
                break;
            case 0x2: 
                local2[n] = tmp;
                local2 = local;
                n = 0x4;
                tmp = "";
                n2 = 0x3;
                break;
            case 0x3: 
                local2[n] = tmp;
                strings = local;
                setKey(RuntimeKey.VALUE);
                break done;
            }
        }
    }

    /**
     * Leaves both fields null, ready for decode or for assignment.
     */
    public PublicDSAKeyAttributes_keyInfo_paramsAndOps()
    {
        init();
    }

    /**
     * Neither argument is checked, so a null parameters value only fails later, at encode.
     */
    public PublicDSAKeyAttributes_keyInfo_paramsAndOps(DomainParameters domainParameters, Operations operations)
    {
        parameters = domainParameters;
        supportedOperations = operations;
    }

    /**
     * supportedOperations stays null, so encode leaves that element out.
     */
    public PublicDSAKeyAttributes_keyInfo_paramsAndOps(DomainParameters domainParameters)
    {
        parameters = domainParameters;
    }

    /**
     * decode calls this so that values from an earlier decode cannot survive into a new one.
     */
    public void init()
    {
        parameters = null;
        supportedOperations = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean flag, int len0)
        throws Asn1Exception, IOException
    {
        // With flag true the outer SEQUENCE tag is read and checked here; with flag false the
        // caller has already consumed the tag and passes the length in len0.
        int len = flag ? matchTag(buffer, Asn1Tag.SEQUENCE) : len0;
        init();
        // The context limits element matching to the len bytes of this SEQUENCE.
        Asn1BerDecodeContext asn1BerDecodeContext = new Asn1BerDecodeContext(buffer, len);
        IntHolder intHolder = new IntHolder();
        // Expects a constructed universal SEQUENCE (class 0, form 0x20, id 16) as the first
        // element.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0x20, 16, intHolder, false)) {
            parameters = new DomainParameters();
            parameters.decode(buffer, true, intHolder.value);
        }
        else throw new Asn1MissingRequiredException(buffer, strings[0x4]);
        // While the shared control flag is set, the required element counts as missing.
        if (ReferencedValue.controlFlag) {
            throw new Asn1MissingRequiredException(buffer, strings[0x4]);
        }
        // A primitive universal tag 3 here is decoded as supportedOperations; anything else leaves
        // it null.
        if (asn1BerDecodeContext.matchElemTag((short) 0, (short) 0, 3, intHolder, false)) {
            supportedOperations = new Operations();
            supportedOperations.decode(buffer, true, intHolder.value);
        }
        // If bytes remain and either known tag appears again, an element is repeated or out of
        // order, so decoding fails.
        if (!asn1BerDecodeContext.expired())
        {
            Asn1Tag peekTag = buffer.peekTag();
            if (peekTag.equals((short) 0, (short) 0x20, 16)
                || peekTag.equals((short) 0, (short) 0, 3)) {
                throw new Asn1SeqOrderException();
            }
        }
        // A length of -9999 marks the indefinite form, whose end-of-contents octets must be
        // consumed here.
        if ((flag) && (len == -9999)) {
            matchTag(buffer, Asn1Tag.EOC);
        }
    }

    /**
     * Returns the number of bytes written; flag false leaves the outer tag to the caller for
     * implicit tagging.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean flag)
        throws Asn1Exception
    {
        int n = 0;
        if (supportedOperations != null) {
            n += supportedOperations.encode(buffer, true);
        }
        if (parameters != null) {
            n += parameters.encode(buffer, true);
        }
        else throw new Asn1MissingRequiredException(strings[0x0]);
        // While the shared control flag is set, the required element counts as missing.
        if (ReferencedValue.controlFlag) {
            throw new Asn1MissingRequiredException(strings[0x0]);
        }
        // Example: 4 bytes of operations plus 20 of parameters give n = 24; a one-byte tag and
        // one-byte length bring the return value to 26.
        if (flag) {
            n += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, n);
        }
        return n;
    }

    @Override
    public void print(PrintStream out, String name, int n)
    {
        // Prints the header line at level n and non-null children at level n + 1, then closes with
        // a blank line at level n.
        indent(out, n);
        out.println(name + strings[0x2]);
        if (parameters != null) {
            parameters.print(out, strings[0x3], n + 1);
        }
        if (supportedOperations != null) {
            supportedOperations.print(out, strings[0x1], n + 1);
        }
        indent(out, n);
        out.println("");
    }
}
