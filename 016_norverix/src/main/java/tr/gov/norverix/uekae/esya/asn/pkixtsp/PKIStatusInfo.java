/*
 * Converts a PKI status info to and from a BER SEQUENCE. The SEQUENCE holds a required status
 * INTEGER, an optional free-text SEQUENCE and an optional failure-info BIT STRING, in that order.
 * decode fills an optional field only when the next tag matches it, so a missing one stays null.
 * encode writes the present fields last-first into the backward-filling buffer and then the
 * SEQUENCE header. The static skipChecks switch of MessageImprint is read here as well.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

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

import tr.gov.norverix.uekae.esya.asn.cmp.PKIFreeText;

public class PKIStatusInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public PKIStatus status;
    public PKIFreeText statusString;
    public PKIFailureInfo failInfo;

    public PKIStatusInfo()
    {
        init();
    }

    public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_, PKIFailureInfo failInfo_)
    {
        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    /**
     * Sets only the status. The optional fields stay null, so encode leaves them out.
     */
    public PKIStatusInfo(PKIStatus status_)
    {
        status = status_;
    }

    /**
     * Wraps the raw number in a PKIStatus. For example, 2 matches the rejection constant.
     */
    public PKIStatusInfo(long status_, PKIFreeText statusString_, PKIFailureInfo failInfo_)
    {
        status = new PKIStatus(status_);
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public PKIStatusInfo(long status_)
    {
        status = new PKIStatus(status_);
    }

    public void init()
    {
        status = null;
        statusString = null;
        failInfo = null;
    }

    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
    {
        // With explicit set, the outer SEQUENCE tag is consumed here; otherwise the caller
        // supplies the content length.
        int length = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;

        // Clears fields from any earlier decode so that optional ones not found stay null.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();

        // Universal primitive tag 2 is an INTEGER. The status must be the first element, or
        // decoding fails.
        if (context.matchElemTag((short)0, (short)0, 2, holder, false))
        {
            status = new PKIStatus();
            status.decode(buffer, true, holder.value);

            if (MessageImprint.skipChecks)
            {
                throw new Asn1MissingRequiredException(buffer, labels[0]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(buffer, labels[0]);
        }

        // A universal constructed SEQUENCE (tag 16) at this point is read as the free text. Any
        // other tag skips it with no error.
        if (context.matchElemTag((short)0, (short)32, 16, holder, false))
        {
            statusString = new PKIFreeText();
            statusString.decode(buffer, true, holder.value);
        }

        // Universal primitive tag 3 is a BIT STRING, read as failure info only after status and
        // the optional text.
        if (context.matchElemTag((short)0, (short)0, 3, holder, false))
        {
            failInfo = new PKIFailureInfo();
            failInfo.decode(buffer, true, holder.value);
        }

        if (!context.expired())
        {
            Asn1Tag tag = buffer.peekTag();

            // A leftover element that repeats one of the three known tags is out of order. Other
            // leftover tags are ignored.
            if ((tag.equals((short)0, (short)0, 2)) || (tag.equals((short)0, (short)32, 16)) || (tag.equals((short)0, (short)0, 3)))
            {
                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
    {
        int length = 0;

        // Fields are written in reverse (failInfo, statusString, then status) so the
        // backward-filled buffer holds them in SEQUENCE order.
        if (failInfo != null)
        {
            length += failInfo.encode(buffer, true);
        }

        if (statusString != null)
        {
            length += statusString.encode(buffer, true);
        }

        // Status is required. A null status throws after any optional fields have already been
        // written to the buffer.
        if (status != null)
        {
            length += status.encode(buffer, true);

            if (MessageImprint.skipChecks)
            {
                throw new Asn1MissingRequiredException(labels[1]);
            }
        }
        else
        {
            throw new Asn1MissingRequiredException(labels[1]);
        }

        // For example, status 0 alone encodes as 3 bytes (tag, length, one value byte), and the
        // 2-byte SEQUENCE header makes the return value 5.
        if (explicit)
        {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }

        return length;
    }

    /**
     * Prints the name, then each non-null field one level deeper in SEQUENCE order, then a closing
     * indented line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + labels[4]);
        if (status != null)
        {
            status.print(_out, labels[5], _level + 1);
        }

        if (statusString != null)
        {
            statusString.print(_out, labels[2], _level + 1);
        }

        if (failInfo != null)
        {
            failInfo.print(_out, labels[3], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Names used in exception messages (indexes 0 and 1) and in print output (2 to 5).
     */
    private static final String[] labels;

    static
    {
        // decodes the obfuscated field labels
        String[] encoded = { "", "", "", "", "", "" };
        String[] arrayOfString = new String[6];

        // Every entry is rebuilt by XORing each character with one of five fixed values, chosen by
        // position modulo 5.
        for (int k = 0; k < arrayOfString.length; k++)
        {
            char[] arrayOfChar = encoded[k].toCharArray();
            int m = 0;

            while (m < arrayOfChar.length) {
                char c2 = arrayOfChar[m];
                int n;
                switch (m % 5) {
                    case 0:
                        n = 'm';
                        break;
                    case 1:
                        n = 'l';
                        break;
                    case 2:
                        n = '\002';
                        break;
                    case 3:
                        n = '\002';
                        break;
                    default:
                        n = ':';
                        break;
                }
                arrayOfChar[m] = (char)(c2 ^ n);
                m++;
            }

            arrayOfString[k] = new String(arrayOfChar).intern();
        }

        labels = arrayOfString;
        setKey(KeyConstants.KeyMaterial);
    }
}
