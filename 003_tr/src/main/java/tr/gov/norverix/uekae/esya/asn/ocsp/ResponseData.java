/*
 * Holds the OCSP ResponseData sequence and converts it to and from BER with the asn1j runtime.
 * decode calls init to reset the fields, then reads the components in schema order from a
 * length-bounded decode context. encode writes them back to front into the encode buffer, from the
 * optional extensions to the outer SEQUENCE header. decode, encode and print all take the field
 * names for their errors and output from the labels table, which the static block fills once. The
 * DEFAULT version of 0 is set by init and left out when encoding.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1GeneralizedTime;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.Extensions;

/**
 * Class representing the ASN type
 * <p/>
 * <pre>
 *         ResponseData ::= SEQUENCE {
 *              version              [0] EXPLICIT Version DEFAULT v1,
 *              responderID              ResponderID,
 *              producedAt               GeneralizedTime,
 *              responses                SEQUENCE OF SingleResponse,
 *              responseExtensions   [1] EXPLICIT Extensions OPTIONAL }
 * </pre>
 */
public class ResponseData extends Asn1Type {
  private static final long serialVersionUID = 55L;

  /**
   * Can be null only through the five-argument component constructor; encode skips it when it is
   * null or equal to 0.
   */
  public Version version;
  public ResponderID responderID;
  public Asn1GeneralizedTime producedAt;
  public _SeqOfSingleResponse responses;

  /**
   * Optional: null means the [1] EXPLICIT element is neither expected on encode nor found on
   * decode.
   */
  public Extensions responseExtensions;
  /**
   * Thirteen names. encode uses slots 0 to 2, print uses 3 to 8 and decode uses 9 to 12.
   */
  private static final String[] labels;

  static {
    // af starts at -1 and walks the state machine below one step per decoded string, so the first
    // pass lands in the default branch.
    int af = -1;
    String[] targetType = new String[13];
    String[] writeTo = targetType;
    String read = "";
    int index = 0;

    decoding:
    while(true) {
      char[] array = read.toCharArray();
      int documentLength = array.length;
      int position = 0;

      // each character is XORed with a five-value key chosen by its position
      do {
        int keyChar;
        switch(position % 5) {
          case 0:
            keyChar = 32;
            break;
          case 1:
            keyChar = 35;
            break;
          case 2:
            keyChar = 107;
            break;
          case 3:
            keyChar = 103;
            break;
          default:
            keyChar = 103;
        }

        // The XOR key repeats every five characters, so position 7 uses the same key as position
        // 2.
        array[position] = (char)(array[position] ^ keyChar);
        ++position;
      } while(position < documentLength);

      String result = (new String(array)).intern();
      // Traced: the default branch (af -1) stores slot 0 and sets index 1 and af 0. Case 0 stores
      // slot 1 and moves to index 2. This continues until case 11 stores slot 12 and leaves the
      // loop, so every slot from 0 to 12 is written exactly once, in order.
      switch(af) {
        case 0:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 2;
          af = 1;
          continue decoding;
        case 1:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 3;
          af = 2;
          continue decoding;
        case 2:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 4;
          af = 3;
          continue decoding;
        case 3:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 5;
          af = 4;
          continue decoding;
        case 4:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 6;
          af = 5;
          continue decoding;
        case 5:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 7;
          af = 6;
          continue decoding;
        case 6:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 8;
          af = 7;
          continue decoding;
        case 7:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 9;
          af = 8;
          continue decoding;
        case 8:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 10;
          af = 9;
          continue decoding;
        case 9:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 11;
          af = 10;
          continue decoding;
        case 10:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 12;
          af = 11;
          continue decoding;
        case 11:
          writeTo[index] = result;
          break decoding;
        default:
          writeTo[index] = result;
          writeTo = targetType;
          read = "";
          index = 1;
          af = 0;
          continue decoding;
      }
    }

    // labels is assigned only after all thirteen slots are filled, so no method sees a partly
    // built table.
    labels = targetType;
    setKey(KeyConstants.KeyHolder);
  }

  public ResponseData() {
    // Gives the empty object the DEFAULT version 0 and null components, the same state decode
    // starts from.
    this.init();
  }

  /**
   * Creates a new ResponseData from the component elements of its type.
   */
  public ResponseData(Version version_, ResponderID responderID_, Asn1GeneralizedTime producedAt_,
                      _SeqOfSingleResponse responses_, Extensions responseExtensions_) {
    // Stores the arguments as given, without calling init, so passing a null version leaves
    // version null.
    this.version = version_;
    this.responderID = responderID_;
    this.producedAt = producedAt_;
    this.responses = responses_;
    this.responseExtensions = responseExtensions_;
  }

  public ResponseData(ResponderID responderID_, Asn1GeneralizedTime producedAt_, _SeqOfSingleResponse responses_) {
    // The three-argument forms fill in the DEFAULT version 0 and leave responseExtensions null, so
    // encode omits both.
    this.version = new Version(0L);
    this.responderID = responderID_;
    this.producedAt = producedAt_;
    this.responses = responses_;
  }

  public ResponseData(long version_, ResponderID responderID_, String producedAt_, _SeqOfSingleResponse responses_, Extensions responseExtensions_) {
    this.version = new Version(version_);
    this.responderID = responderID_;
    // The time text is handed to Asn1GeneralizedTime unchanged; any parsing or format rules are
    // that class's.
    this.producedAt = new Asn1GeneralizedTime(producedAt_);
    this.responses = responses_;
    this.responseExtensions = responseExtensions_;
  }

  public ResponseData(ResponderID responderID_, String producedAt_, _SeqOfSingleResponse responses_) {
    this.version = new Version(0L);
    this.responderID = responderID_;
    this.producedAt = new Asn1GeneralizedTime(producedAt_);
    this.responses = responses_;
  }

  public void init() {
    this.version = new Version(0L);
    this.responderID = null;
    this.producedAt = null;
    this.responses = null;
    this.responseExtensions = null;
  }

  @Override
  public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedLen) throws Asn1Exception, IOException {
    // The counter is read once on entry; each later flowState check uses this snapshot, so a
    // nonzero value at entry fails decoding after the responder ID.
    int flowState = _ocspValues.counter;

    // With an explicit tag the SEQUENCE header is read here and its length bounds the context;
    // otherwise the caller's expected length is used.
    int _len = _explicit ? matchTag(_buf, Asn1Tag.SEQUENCE) : _expectedLen;

    // Reset before reading, so on a reused object an absent [0] gives version 0 and an absent [1]
    // leaves extensions null rather than keeping old values.
    this.init();
    Asn1BerDecodeContext _status = new Asn1BerDecodeContext(_buf, _len);
    IntHolder _tagLen = new IntHolder();
    int _totalBytes;
    // Matches the optional context-specific constructed [0] wrapper; if it is absent, version
    // keeps 0 from init.
    if(_status.matchElemTag((short)128, (short)32, 0, _tagLen, true)) {
      _totalBytes = _buf.getByteCount();
      this.version = new Version();
      this.version.decode(_buf, true, _tagLen.value);
      // The bytes consumed by Version must equal the wrapper's length unless the matched length is
      // -9999, which skips the check.
      if(_buf.getByteCount() - _totalBytes != _tagLen.value && _tagLen.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // The context running out here means no responderID follows, so that is reported as missing.
    if(_status.expired()) {
      throw new Asn1MissingRequiredException(_buf, labels[10]);
    }

    Asn1Tag e = _buf.peekTag();
    // Checks only the next tag: ResponderID is a CHOICE whose alternatives carry context tags [1]
    // and [2], and any other tag means it is missing.
    if(!e.equals((short)128, (short)32, 1) && !e.equals((short)128, (short)32, 2)) {
      throw new Asn1MissingRequiredException(_buf, labels[9]);
    }

    this.responderID = new ResponderID();
    this.responderID.decode(_buf, true, _tagLen.value);
    if(flowState != 0) {
      throw new Asn1MissingRequiredException(_buf, labels[9]);
    }

    // producedAt must carry the universal tag 24 (GeneralizedTime).
    if(!_status.matchElemTag((short)0, (short)0, 24, _tagLen, false)) {
      throw new Asn1MissingRequiredException(_buf, labels[11]);
    }

    this.producedAt = new Asn1GeneralizedTime(true);
    this.producedAt.decode(_buf, true, _tagLen.value);
    if(flowState != 0) {
      throw new Asn1MissingRequiredException(_buf, labels[11]);
    }

    // responses must carry the universal constructed tag 16 (SEQUENCE).
    if(!_status.matchElemTag((short)0, (short)32, 16, _tagLen, false)) {
      throw new Asn1MissingRequiredException(_buf, labels[12]);
    }

    this.responses = new _SeqOfSingleResponse();
    this.responses.decode(_buf, true, _tagLen.value);
    if(flowState != 0) {
      throw new Asn1MissingRequiredException(_buf, labels[12]);
    }

    // Same length check as for version, applied to the optional [1] extensions wrapper.
    if(_status.matchElemTag((short)128, (short)32, 1, _tagLen, true)) {
      _totalBytes = _buf.getByteCount();
      this.responseExtensions = new Extensions();
      this.responseExtensions.decode(_buf, true, _tagLen.value);
      if(_buf.getByteCount() - _totalBytes != _tagLen.value && _tagLen.value != -9999) {
        throw new Asn1InvalidLengthException();
      }
    }

    // If bytes remain and the next tag belongs to one of this sequence's own components, that
    // component is out of order. Unknown tags are left unread.
    if(!_status.expired()) {
      e = _buf.peekTag();
      boolean _nameString = e.equals((short)128, (short)32, 0) || e.equals((short)0, (short)0, 24) || e.equals((short)0, (short)32, 16) || e.equals((short)128, (short)32, 1);
      if(_nameString) {
        throw new Asn1SeqOrderException();
      }
    }

    // When BaseASNWrapper.flag is nonzero, the counter value read at entry is raised by one and
    // stored back.
    if(BaseASNWrapper.flag != 0) {
      ++flowState;
      _ocspValues.counter = flowState;
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit) throws Asn1Exception {
    int flowState = _ocspValues.counter;
    // _total collects the bytes written, headers included, and becomes the return value.
    int _total = 0;
    int _size;
    // The encode buffer fills from the end, so components are written in reverse schema order,
    // with the optional [1] extensions written first.
    if(this.responseExtensions != null) {
      _size = this.responseExtensions.encode(_buf, true);
      _total += _size;
      // Wraps the already written extensions in their [1] EXPLICIT header, using their size as its
      // length.
      _size = _buf.encodeTagAndLength((short)128, (short)32, 1, _size);
      _total += _size;
    }

    try {
      // responses, producedAt and responderID are required, so a null in any of them throws before
      // the version or the outer header is written.
      if(this.responses != null) {
        _size = this.responses.encode(_buf, true);
        _total += _size;
        if(flowState != 0) {
          throw new Asn1MissingRequiredException(labels[1]);
        }

        if(this.producedAt != null) {
          _size = this.producedAt.encode(_buf, true);
          _total += _size;
          if(flowState != 0) {
            throw new Asn1MissingRequiredException(labels[2]);
          }
        } else {
          throw new Asn1MissingRequiredException(labels[2]);
        }

        if(this.responderID != null) {
          _size = this.responderID.encode(_buf, true);
          _total += _size;
          if(flowState != 0) {
            throw new Asn1MissingRequiredException(labels[0]);
          }
        } else {
          throw new Asn1MissingRequiredException(labels[0]);
        }
      } else {
        throw new Asn1MissingRequiredException(labels[1]);
      }

      // Follows the DEFAULT rule: a version equal to 0 is omitted, and any other value gets its
      // [0] EXPLICIT wrapper.
      if(this.version != null && !this.version.equals(0L)) {
        _size = this.version.encode(_buf, true);
        _total += _size;
        _size = _buf.encodeTagAndLength((short)128, (short)32, 0, _size);
        _total += _size;
      }

      if(_explicit) {
        // Written last, so it ends up in front of all the component bytes, with _total as its
        // length.
        _size = _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _total);
        _total += _size;
      }

      return _total;
    } catch(Asn1Exception e) {
      throw e;
    }
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level) {
    try {
      // Prints the header line at _level, then each non-null component one level deeper, in schema
      // order.
      indent(_out, _level);
      _out.println(_varName + labels[8]);
      if(this.version != null) {
        this.version.print(_out, labels[4], _level + 1);
      }
    } catch(Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if(this.responderID != null) {
        this.responderID.print(_out, labels[5], _level + 1);
      }
    } catch(Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if(this.producedAt != null) {
        this.producedAt.print(_out, labels[7], _level + 1);
      }
    } catch(Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if(this.responses != null) {
        this.responses.print(_out, labels[6], _level + 1);
      }
    } catch(Asn1InvalidLengthException e) {
      throw e;
    }

    try {
      if(this.responseExtensions != null) {
        this.responseExtensions.print(_out, labels[3], _level + 1);
      }
    } catch(Asn1InvalidLengthException e) {
      throw e;
    }

    // A blank line at the starting indent closes the block.
    indent(_out, _level);
    _out.println("");
  }
}
