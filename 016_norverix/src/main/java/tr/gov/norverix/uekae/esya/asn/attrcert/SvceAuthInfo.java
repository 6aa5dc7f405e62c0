/*
 * Represents an ASN.1 SEQUENCE of two GeneralName values, service and ident, followed by an
 * optional OCTET STRING authInfo, and converts it to and from BER using the asn1j runtime. decode
 * reads the components in order inside a length-bounded context and hands the first two to
 * GeneralName, while encode writes them last to first and then prefixes the SEQUENCE header. The
 * three public fields are the whole state; init nulls them and decode calls it before filling
 * them. print writes an indented dump of whichever fields are set.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {
	private static final long serialVersionUID = 55L;

	/**
	 * Required by both encode and decode, as is ident.
	 */
	public GeneralName service;
	public GeneralName ident;
	/**
	 * Optional; null means encode leaves it out, and after decode it means none was present.
	 */
	public Asn1OctetString authInfo;

    public SvceAuthInfo() {
		init();
	}

    public SvceAuthInfo(GeneralName svc, GeneralName ident, Asn1OctetString authInf) {
        this.service = svc;
        this.ident   = ident;
        this.authInfo= authInf;
    }

    /**
     * authInfo stays null, so encode emits only the two GeneralName components.
     */
    public SvceAuthInfo(GeneralName svc, GeneralName ident) {
        this.service = svc;
        this.ident   = ident;
    }
		
    public SvceAuthInfo (GeneralName service, GeneralName ident, byte[] authInf)
    {
        this.service = service;
        this.ident   = ident;
        authInfo  = new Asn1OctetString(authInf);
    }

	public void init() {
		service = null;
		ident = null;
		authInfo = null;
	}

  public void decode(Asn1BerDecodeBuffer buf, boolean elemTagAndLen,
						int implTag) throws Asn1Exception, IOException {
    // If the caller has already consumed the SEQUENCE tag, implTag is taken as the content length;
    // otherwise matchTag reads the tag and returns the length.
    int decodedLen = implTag;

    if (elemTagAndLen) {
      try {
        decodedLen = matchTag(buf, Asn1Tag.SEQUENCE);
      } catch (Asn1Exception ex) {
        throw ex;
      }
    }
    // Clears any values left from an earlier decode into this instance.
    init();
    // Bounds reading to decodedLen bytes, so expired() reports the end of this sequence's
    // contents.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, decodedLen);
    IntHolder elemTag = new IntHolder();

    // A required component that is missing, because the contents end or the next tag is not one of
    // the GeneralName alternatives, raises Asn1MissingRequiredException with a label for that
    // position.
    if (!context.expired()) {
      Asn1Tag elemTagClass = buf.peekTag();
      // any context-specific GeneralName alternative
      if (elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7) ||
              elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
        try {
          service = new GeneralName();
          // With true, GeneralName matches its own tag and length.
          service.decode(buf, true, elemTag.value);
          if (!context.expired()) {
            elemTagClass = buf.peekTag();
            if (elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 1) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 2) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 3) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 4) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 5) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 6) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 7) ||
                    elemTagClass.equals(Asn1Tag.CTXT, Asn1Tag.PRIM, 8)) {
              try {
                ident = new GeneralName();
                ident.decode(buf, true, elemTag.value);
                try {
                  // authInfo is decoded only when the next element has the OCTET STRING tag;
                  // otherwise it stays null.
                  if (context.matchElemTag(Asn1Tag.UNIV, Asn1Tag.PRIM, 4, elemTag, false)) {
                    authInfo = new Asn1OctetString();
                    authInfo.decode(buf, true, elemTag.value);
                  }
                } catch (Asn1Exception ex) {
                  throw ex;
                }

                // A second OCTET STRING after authInfo is reported as an ordering error.
                if (!context.expired()) {
                  elemTagClass = buf.peekTag();
                  if (elemTagClass.equals(Asn1Tag.UNIV, Asn1Tag.PRIM, 4)) {
                    throw new Asn1SeqOrderException();
                  }
                }
              } catch (Asn1Exception ex) {
                throw ex;
              }
            } else {
              throw new Asn1MissingRequiredException(buf, _labels[3]);
            }
          } else {
            throw new Asn1MissingRequiredException(buf, _labels[1]);
          }
        } catch (Asn1Exception ex) {
          throw ex;
        }
      } else {
        throw new Asn1MissingRequiredException(buf, _labels[2]);
      }
    } else {
      throw new Asn1MissingRequiredException(buf, _labels[0]);
    }
  }

  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
            throws Asn1Exception {
    int bytesEncoded = 0;

    // Components are encoded in reverse, authInfo first and service last, with the header added
    // after the contents. For example, service of 10 bytes, ident of 12 and authInfo of 5 give 27
    // content bytes, then a 2-byte header, so 29 is returned.
    if (authInfo != null) {
      bytesEncoded += authInfo.encode(buf, true);
    }
    // ident is checked before service, so when both are null the error names ident's label.
    if (ident != null) {
      bytesEncoded += ident.encode(buf, true);
      if (service != null) {
        bytesEncoded += service.encode(buf, true);
      } else {
        throw new Asn1MissingRequiredException(_labels[5]);
      }
    } else {
      throw new Asn1MissingRequiredException(_labels[4]);
    }
    // With explicit false only the content length is returned, for callers that write their own
    // tag.
    if (explicit) {
      bytesEncoded += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
    }
    return bytesEncoded;
  }

  @Override
  public void print(PrintStream out, String varName, int level) {
    // Prints service, ident and authInfo in sequence order, one level deeper than the heading,
    // skipping null fields.
    try {
      indent(out, level);
      out.println(varName + _labels[7]);
      if (service != null) {
        service.print(out, _labels[8], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
		try {
      if (ident != null) {
        ident.print(out, _labels[6], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
		try {
      if (authInfo != null) {
        authInfo.print(out, _labels[9], level + 1);
      }
    } catch (Asn1MissingRequiredException ex) {
      throw ex;
    }
		indent(out, level);
		out.println("");
	}

  /**
   * Labels by position, used for exception messages and for the names in print output.
   */
  private static final String[] _labels;

  static {
    _labels = new String[10];
    _labels[0] = "";
    _labels[1] = "";
    _labels[2] = "";
    _labels[3] = "";
    _labels[4] = "";
    _labels[5] = "";
    _labels[6] = "";
    _labels[7] = "";
    _labels[8] = "";
    _labels[9] = "";
    setKey(DecodeKeys.KeyMaterial);
  }
}
