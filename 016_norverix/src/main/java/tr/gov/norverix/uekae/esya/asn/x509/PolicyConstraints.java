/*
 * Holds the two optional non-negative integers of a policy-constraints value and converts them to
 * and from BER as a SEQUENCE whose members carry implicit context tags [0] and [1]. decode first
 * clears both fields through init, then fills whichever tagged members appear, in order. encode
 * writes the present fields and, when asked, the SEQUENCE header. equals and hashCode treat a null
 * field as a distinct value, so absence is compared as well as content.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1Integer;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PolicyConstraints extends Asn1Type { 

  private static final long serialVersionUID = 55L;

  private static final String[] labels;

  static {
    String[] encoded = new String[] { "", "", "", "", "", "", "" };
    labels = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
      labels[i] = decodeLabel(encoded[i]);
    setKey(SecondaryRuntimeKey.KEY);
  }

  // Each character is XORed with a repeating five-value key.
  private static String decodeLabel(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int k;
      switch (i % 5) {
        case 0:
          k = 51;
          break;
        case 1:
          k = 82;
          break;
        case 2:
          k = 94;
          break;
        case 3:
          k = 85;
          break;
        default:
          k = 27;
          break;
      }
      cs[i] = (char) (cs[i] ^ k);
    }
    return new String(cs).intern();
  }

  public PolicyConstraints () { init (); }

  public Asn1Integer requireExplicitPolicy;
  public Asn1Integer inhibitPolicyMapping;

  public PolicyConstraints 
    (Asn1Integer requireExplicitPolicy_
    ,Asn1Integer inhibitPolicyMapping_ 
      ) {
    requireExplicitPolicy = requireExplicitPolicy_; 
    inhibitPolicyMapping = inhibitPolicyMapping_; 
  }

  /**
   * Both fields are always present after this constructor. Negative numbers are accepted here and
   * rejected only when encoding.
   */
  public PolicyConstraints 
    (long requireExplicitPolicy_
    ,long inhibitPolicyMapping_ 
      ) {
    requireExplicitPolicy = new Asn1Integer(requireExplicitPolicy_);
    inhibitPolicyMapping = new Asn1Integer(inhibitPolicyMapping_);
  }

  /**
   * Both fields start null, which means absent. decode relies on this reset so that a field
   * missing from the input keeps no value from an earlier decode.
   */
  public void init () {

    requireExplicitPolicy = null;
    inhibitPolicyMapping = null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PolicyConstraints))
      return false;
    PolicyConstraints ref = (PolicyConstraints)o;
    if (requireExplicitPolicy == null) {
      if (ref.requireExplicitPolicy != null)
        return false;
    }
    else if (!requireExplicitPolicy.equals(ref.requireExplicitPolicy))
      return false;
    if (inhibitPolicyMapping == null) {
      if (ref.inhibitPolicyMapping != null)
        return false;
    }
    else if (!inhibitPolicyMapping.equals(ref.inhibitPolicyMapping))
      return false;
    return true;
  }

  @Override
  public int hashCode () {
    int hash;
    hash = 1;
    if (requireExplicitPolicy != null)
      hash = 31*hash + requireExplicitPolicy.hashCode();
    if (inhibitPolicyMapping != null)
      hash = 31*hash + inhibitPolicyMapping.hashCode();
    return hash;
  }
  public void decode(Asn1BerDecodeBuffer buffer, boolean explicit,
      int implicitLen)
    throws Asn1Exception, IOException {
    int len, elemLen;

    // With explicit set, the SEQUENCE tag is read here and its length bounds the context.
    // Otherwise the caller has already consumed the tag and passes the content length.
    if (explicit) len = matchTag(buffer, Asn1Tag.SEQUENCE);
    else len = implicitLen;
    init ();
    Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(buffer, len);
    IntHolder lenHolder = new IntHolder();
    // Class 128 with form 0 is a context-specific primitive tag, here [0]. The integer is decoded
    // with explicit false because the context tag replaces the INTEGER tag.
    if (ctxt.matchElemTag((short)128,(short)0,0,lenHolder,true)) {
      requireExplicitPolicy = new Asn1Integer(); 
      elemLen = lenHolder.value;
      requireExplicitPolicy.decode(buffer, false, elemLen);
      if (requireExplicitPolicy.value < 0)
        throw new Asn1ConsVioException(labels[6],requireExplicitPolicy.value);
    }

    // Tag [1] is tried only after [0], so a valid encoding has [0] first when both are present.
    if (ctxt.matchElemTag((short)128,(short)0,1,lenHolder,true)) {
      inhibitPolicyMapping = new Asn1Integer(); 
      elemLen = lenHolder.value;
      inhibitPolicyMapping.decode(buffer, false, elemLen);
      if (inhibitPolicyMapping.value < 0)
        throw new Asn1ConsVioException(labels[5],inhibitPolicyMapping.value);
    }

    // This catches members in the wrong order. For input [1] then [0], the match for [0] fails,
    // [1] is read, and the peek then finds [0] and throws.
    if (!ctxt.expired()) {
      Asn1Tag tagVal;
      tagVal = buffer.peekTag();
      if (tagVal.equals((short)128,(short)0,0)
      ||  tagVal.equals((short)128,(short)0,1))
        throw new Asn1SeqOrderException();
    }
  }

  public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
    throws Asn1Exception {
    int totalEncLen = 0;

// The buffer fills from the end backwards, so member [1] is written first. Each tag and length is
// added after its content, which places it in front of that content in the output.
if (inhibitPolicyMapping != null) {
  if (inhibitPolicyMapping.value < 0)
    throw new Asn1ConsVioException(labels[4],inhibitPolicyMapping.value);
  int elemEncLen = inhibitPolicyMapping.encode(buffer, false);
  totalEncLen += elemEncLen + buffer.encodeTagAndLength((short)128,(short)0,1, elemEncLen);
}

    if (requireExplicitPolicy != null) {
  if (requireExplicitPolicy.value < 0)
    throw new Asn1ConsVioException(labels[3],requireExplicitPolicy.value);
  int elemEncLen = requireExplicitPolicy.encode(buffer, false);
  totalEncLen += elemEncLen + buffer.encodeTagAndLength((short)128,(short)0,0, elemEncLen);
}

    // The returned total counts every byte written. With both fields null and explicit set, the
    // output is just a SEQUENCE header with zero length.
    if (explicit)
      totalEncLen += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, totalEncLen);

    return totalEncLen;
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    indent(_out, _level);
    // Only present fields are printed, each one level deeper than the header line.
    _out.println(_varName + labels[1]);
if (requireExplicitPolicy != null)
  requireExplicitPolicy.print(_out, labels[2] , _level + 1);
if (inhibitPolicyMapping != null)
  inhibitPolicyMapping.print(_out, labels[0] , _level + 1);
    indent(_out, _level);
    _out.println("");
  }

  
}
