/*
 * Maps a BER SEQUENCE whose six fields are all optional and each sit under an explicit context tag
 * [0] through [5]. decode resets everything with init, tries each tag once in ascending order and
 * fails if anything is left over, so fields must arrive in tag order. encode writes them from [5]
 * down to [0] so they come out ascending. Because no field is required, an empty SEQUENCE decodes
 * to an object with every field null, and such an object encodes as 30 00.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

/**
 * CommonRules (RFC 3125).
 */
public class CommonRules extends Asn1Type
{
  private static final long serialVersionUID = 55L;

  public SignerAndVerifierRules signerAndVeriferRules;
  public SigningCertTrustCondition signingCertTrustCondition;
  public TimestampTrustCondition timeStampTrustCondition;
  public AttributeTrustCondition attributeTrustCondition;
  public AlgorithmConstraintSet algorithmConstraintSet;
  public SignPolExtensions signPolExtensions;

  public CommonRules()
  {
    init();
  }

  public CommonRules(SignerAndVerifierRules signerAndVeriferRules_, SigningCertTrustCondition signingCertTrustCondition_, TimestampTrustCondition timeStampTrustCondition_, AttributeTrustCondition attributeTrustCondition_, AlgorithmConstraintSet algorithmConstraintSet_, SignPolExtensions signPolExtensions_)
  {
    signerAndVeriferRules = signerAndVeriferRules_;
    signingCertTrustCondition = signingCertTrustCondition_;
    timeStampTrustCondition = timeStampTrustCondition_;
    attributeTrustCondition = attributeTrustCondition_;
    algorithmConstraintSet = algorithmConstraintSet_;
    signPolExtensions = signPolExtensions_;
  }

  /**
   * Sets all six fields to null. decode relies on this so that fields missing from the input read
   * as null rather than keeping values from an earlier decode.
   */
  public void init()
  {
    signerAndVeriferRules = null;
    signingCertTrustCondition = null;
    timeStampTrustCondition = null;
    attributeTrustCondition = null;
    algorithmConstraintSet = null;
    signPolExtensions = null;
  }

  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException
  {
    int llen = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
    init();
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, llen);
    IntHolder elemLen = new IntHolder();
    // Tag numbers here and in encode must match pairwise: a field decoded under [n] has to be
    // written under [n], or a round trip breaks.
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 0, elemLen, true)) {
      signerAndVeriferRules = new SignerAndVerifierRules();
      signerAndVeriferRules.decode(buffer, true, elemLen.value);
      // An indefinite-length wrapper ends with its own EOC after the inner value, and that EOC is
      // consumed here before the next tag is tested. The same holds for [1] to [5].
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 1, elemLen, true)) {
      signingCertTrustCondition = new SigningCertTrustCondition();
      signingCertTrustCondition.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 2, elemLen, true)) {
      timeStampTrustCondition = new TimestampTrustCondition();
      timeStampTrustCondition.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 3, elemLen, true)) {
      attributeTrustCondition = new AttributeTrustCondition();
      attributeTrustCondition.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 4, elemLen, true)) {
      algorithmConstraintSet = new AlgorithmConstraintSet();
      algorithmConstraintSet.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    if (context.matchElemTag(Asn1Tag.CTXT, Asn1Tag.CONS, 5, elemLen, true)) {
      signPolExtensions = new SignPolExtensions();
      signPolExtensions.decode(buffer, true, elemLen.value);
      if (elemLen.value == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
    }
    // Fields out of order, for example [3] before [2], or any tag above [5], leave content unread
    // and end in Asn1SeqOrderException.
    if (!context.expired()) throw new Asn1SeqOrderException();
    if (explicit && llen == Asn1BerDecodeBuffer.indefinite) matchTag(buffer, Asn1Tag.EOC);
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception
  {
    int _aal = 0;
    int len;
    // Encoding from [5] down is needed because each field is written in front of those already in
    // the buffer. Reversing this order would put the tags out of sequence, and decode would reject
    // the result.
    if (signPolExtensions != null) {
      len = signPolExtensions.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 5, len);
      _aal += len;
    }
    if (algorithmConstraintSet != null) {
      len = algorithmConstraintSet.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 4, len);
      _aal += len;
    }
    if (attributeTrustCondition != null) {
      len = attributeTrustCondition.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 3, len);
      _aal += len;
    }
    if (timeStampTrustCondition != null) {
      len = timeStampTrustCondition.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 2, len);
      _aal += len;
    }
    if (signingCertTrustCondition != null) {
      len = signingCertTrustCondition.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 1, len);
      _aal += len;
    }
    if (signerAndVeriferRules != null) {
      len = signerAndVeriferRules.encode(buffer, true);
      len += buffer.encodeTagAndLength(Asn1Tag.CTXT, Asn1Tag.CONS, 0, len);
      _aal += len;
    }
    // With every field null and explicit set, _aal is 0 before this line and 2 after it (30 00).
    if (explicit) _aal += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _aal);
    return _aal;
  }

  public void print(PrintStream out, String name, int level)
  {
    indent(out, level);
    out.println(name + " {");
    // Only the fields that are set are printed, each one level deeper than the enclosing braces,
    // so an empty object prints just the name line and the closing brace.
    if (signerAndVeriferRules != null) signerAndVeriferRules.print(out, "signerAndVeriferRules", level + 1);
    if (signingCertTrustCondition != null) signingCertTrustCondition.print(out, "signingCertTrustCondition", level + 1);
    if (timeStampTrustCondition != null) timeStampTrustCondition.print(out, "timeStampTrustCondition", level + 1);
    if (attributeTrustCondition != null) attributeTrustCondition.print(out, "attributeTrustCondition", level + 1);
    if (algorithmConstraintSet != null) algorithmConstraintSet.print(out, "algorithmConstraintSet", level + 1);
    if (signPolExtensions != null) signPolExtensions.print(out, "signPolExtensions", level + 1);
    indent(out, level);
    out.println("}");
  }
}
