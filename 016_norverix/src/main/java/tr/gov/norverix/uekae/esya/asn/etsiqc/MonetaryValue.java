/*
 * Represents a SEQUENCE of three required components: a currency code choice followed by two
 * INTEGERs, amount and exponent. It provides BER decoding, encoding and printing. decode reads the
 * components in that order through a decode context bounded by the sequence length and hands the
 * currency to Iso4217CurrencyCode. encode writes them in reverse and adds the SEQUENCE tag when
 * asked. The public static flag declared here is read by this class and by Iso4217CurrencyCode;
 * while it is set, each component that decodes or encodes is followed by an exception.
 */
package tr.gov.norverix.uekae.esya.asn.etsiqc;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

public class MonetaryValue extends Asn1Type {
	private static final long serialVersionUID = 55L;
    public Iso4217CurrencyCode currency;
    public Asn1Integer amount;
    public Asn1Integer exponent;

    /**
     * Leaves all three components null, and encode throws until each one is set.
     */
    public MonetaryValue() {
        init();
    }

    public MonetaryValue(Iso4217CurrencyCode currency_,
                         Asn1Integer amount_,
                         Asn1Integer exponent_) {
        currency = currency_;
        amount = amount_;
        exponent = exponent_;
    }

    /**
     * Wraps the raw amount and exponent in new Asn1Integer objects; the currency is stored as
     * given.
     */
    public MonetaryValue(Iso4217CurrencyCode currency_,
                         long amount_,
                         long exponent_) {
        currency = currency_;
        amount = new Asn1Integer(amount_);
        exponent = new Asn1Integer(exponent_);
    }

    public void init() {
        currency = null;
        amount = null;
        exponent = null;
    }

    /**
     * With _tagAndLen set, the SEQUENCE tag is matched here and its length is used; otherwise
     * explLen is taken as the content length supplied by an enclosing type.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean _tagAndLen,
                       int explLen)
            throws Asn1Exception, IOException {

        boolean flag = MonetaryValue.flag;
        int l;
        if (_tagAndLen)
            l = matchTag(_b, Asn1Tag.SEQUENCE);
        else
            l = explLen;

        // Clears components from any earlier decode before new ones are read.
        init();

        Asn1BerDecodeContext _context =
                new Asn1BerDecodeContext(_b, l);

        IntHolder _l = new IntHolder();
        Asn1Tag _t;

        // An empty sequence fails before any tag is peeked, and a first tag that is neither
        // INTEGER nor PrintableString fails as a missing currency.
        if (!_context.expired()) {
            _t = _b.peekTag();
            if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 2) ||
                    _t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 19)) {
                currency = new Iso4217CurrencyCode();
                // _l.value is still 0 here; Iso4217CurrencyCode.decode ignores that argument and
                // reads its own tag and length.
                currency.decode(_b, true, _l.value);
                // The counter is raised before throwing, and once it is nonzero the currency
                // decoder inverts the shared flag at the end of each later decode.
                if (flag) {
                    BaseASNWrapper.counter++;
                    throw new Asn1MissingRequiredException(_b, messages[7]);
                }
            } else {
                throw new Asn1MissingRequiredException(_b, messages[7]);
            }
        } else {
            throw new Asn1MissingRequiredException(_b, messages[4]);
        }

        // matchElemTag checks that the next element is a universal INTEGER and puts its length in
        // _l; amount and exponent share this tag, so only their order tells them apart.
        if (_context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM,
                2, _l, false)) {
            amount = new Asn1Integer();
            amount.decode(_b, true, _l.value);
            if (flag) throw new Asn1MissingRequiredException(_b, messages[5]);
        } else {
            throw new Asn1MissingRequiredException(_b, messages[5]);
        }

        if (_context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM,
                2, _l, false)) {
            exponent = new Asn1Integer();
            exponent.decode(_b, true, _l.value);
            if (flag) throw new Asn1MissingRequiredException(_b, messages[6]);
        } else {
            throw new Asn1MissingRequiredException(_b, messages[6]);
        }

        // A fourth INTEGER left in the sequence is reported as an ordering error; other trailing
        // tags are not checked.
        if (!_context.expired()) {
            _t = _b.peekTag();
            if (_t.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 2))
                throw new Asn1SeqOrderException();
        }

    }

    /**
     * Components are written in the reverse of the decode order, and each null one raises a
     * missing-required error. The SEQUENCE tag and length come last, built from the summed content
     * length, and the total byte count is returned.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _tagAndLen)
            throws Asn1Exception {

        boolean flag = MonetaryValue.flag;
        int _len = 0;
        if (exponent != null) {
            _len += exponent.encode(_b, true);
            if (flag) throw new Asn1MissingRequiredException(messages[10]);
        } else
            throw new Asn1MissingRequiredException(messages[10]);

        if (amount != null) {
            _len += amount.encode(_b, true);
            if (flag) throw new Asn1MissingRequiredException(messages[9]);
        } else
            throw new Asn1MissingRequiredException(messages[9]);

        if (currency != null) {
            _len += currency.encode(_b, true);
            if (flag) throw new Asn1MissingRequiredException(messages[8]);
        } else
            throw new Asn1MissingRequiredException(messages[8]);

        if (_tagAndLen) {
            _len += _b.encodeTagAndLength(Asn1Tag.SEQUENCE, _len);
        }
        return _len;
    }

    /**
     * Prints each non-null component one level deeper under its own label, in decode order,
     * between a header line and an indented blank line.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + messages[0]);

        if (currency != null)
            currency.print(_out, messages[3], _level + 1);

        if (amount != null)
            amount.print(_out, messages[1], _level + 1);

        if (exponent != null)
            exponent.print(_out, messages[2], _level + 1);

        indent(_out, _level);
        _out.println("");
    }

    private static final String messages[];

    /**
     * Static, so it is shared by every instance of both classes. Each coding method copies it into
     * a local on entry, so a change made during a call does not affect the rest of that call.
     */
    public static boolean flag;

    // Reverses the XOR masking applied to the string constants.
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();

        for (int i=0, len=chars.length; i<len; i++)
        {
            switch (i%5)
            {
                case 0 : chars[i] = (char) (chars[i] ^ ' ');break;
                case 1 : chars[i] = (char) (chars[i] ^ '}');break;
                case 2 : chars[i] = (char) (chars[i] ^ '@');break;
                case 3 : chars[i] = (char) (chars[i] ^ 'G');break;
                default : chars[i] = (char) (chars[i] ^ 'h');break;
            }
        }
        return new String(chars).intern();
    }

    static {
        // Each entry is unmasked once at class load, and messages indices used above refer to
        // positions in this array.
        String[] masked = { "", "", "", "", "", "", "", "", "", "", "" };
        messages = new String[masked.length];

        for (int i = 0; i < masked.length; i++) {
            messages[i] = unmask(masked[i]);
        }

        setKey(RuntimeKey.key);
    }
}
