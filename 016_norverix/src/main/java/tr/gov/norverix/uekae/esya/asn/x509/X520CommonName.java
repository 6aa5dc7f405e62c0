/*
 * Models an ASN.1 CHOICE among five character-string types for a single text value, and encodes
 * and decodes it with BER through the runtime's Asn1Choice base. The setters and decode record the
 * chosen alternative with setElement. encode, print and getElemName then switch on choiceID to act
 * on that element. Both decode and encode reject a string whose getLength() falls outside 1 to
 * 256. Every error and label text comes from the static messages table, which the static
 * initializer fills before any instance method can run.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BMPString;
import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Choice;
import com.solnero.asn1j.runtime.Asn1ConsVioException;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.solnero.asn1j.runtime.Asn1InvalidLengthException;
import com.solnero.asn1j.runtime.Asn1PrintableString;
import com.solnero.asn1j.runtime.Asn1T61String;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.Asn1UTF8String;
import com.solnero.asn1j.runtime.Asn1UniversalString;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Holds at most one alternative at a time; choiceID and element are inherited fields written
 * through setElement.
 */
public class X520CommonName extends Asn1Choice {
  public X520CommonName() {
  }

  /**
   * Builds an instance already holding element_ under choiceId_; encode throws
   * Asn1InvalidChoiceOptionException if the id is outside 1 to 5.
   */
  public X520CommonName(byte choiceId_, Asn1Type element_) {
    setElement(choiceId_, element_);
  }

  private static final long serialVersionUID = 55L;

  /**
   * Maps the current choiceID to its entry in messages, falling back to messages[11] for any id
   * outside 1 to 5.
   */
  public String getElemName() {
    switch (choiceID) {
      case _UTF8STRING:
        return messages[13];
      case _PRINTABLESTRING:
        return messages[14];
      case _TELETEXSTRING:
        return messages[12];
      case _UNIVERSALSTRING:
        return messages[15];
      case _BMPSTRING:
        return messages[16];
    }
    return messages[11];
  }

  /**
   * Ids 1 to 5 are the only values the switches in decode, encode and getElemName recognize.
   */
  public static final byte _UTF8STRING = 1;

  public void set_utf8String(Asn1UTF8String value) {
    setElement(_UTF8STRING, value);
  }

  public static final byte _PRINTABLESTRING = 2;

  public void set_printableString(Asn1PrintableString value) {
    setElement(_PRINTABLESTRING, value);
  }

  public static final byte _TELETEXSTRING = 3;

  public void set_teletexString(Asn1T61String value) {
    setElement(_TELETEXSTRING, value);
  }

  public static final byte _UNIVERSALSTRING = 4;

  public void set_universalString(Asn1UniversalString value) {
    setElement(_UNIVERSALSTRING, value);
  }

  public static final byte _BMPSTRING = 5;

  public void set_bmpString(Asn1BMPString value) {
    setElement(_BMPSTRING, value);
  }

  /**
   * Reads one tag, picks the matching alternative, lets that alternative decode itself, and
   * enforces the size constraint before storing it.
   */
  public void decode(Asn1BerDecodeBuffer je, boolean _explicit, int implicitLen)
          throws Asn1Exception, IOException {
    Asn1UTF8String v1 = null;
    Asn1PrintableString v2 = null;
    Asn1T61String v3 = null;
    Asn1UniversalString v4 = null;
    Asn1BMPString v5 = null;
    Asn1Tag tag = new Asn1Tag();
    // Marks the stream so the header just read can be rewound; each alternative's own decode is
    // then called with explicit true and reads its tag again.
    je.mark(8);
    int implLen = je.decodeTagAndLength(tag);
    // Byte position right after the tag and length, used at the end to measure how much content
    // was consumed.
    int началоДлины = je.getByteCount();

    // Universal class, primitive form, tag 12 is UTF8String in ASN.1; the later branches test 19
    // PrintableString, 20 TeletexString, 28 UniversalString and 30 BMPString.
    if (tag.equals((short) 0, (short) 0, 12)) {
      je.reset();
      v1 = new Asn1UTF8String();
      v1.decode(je, true, implLen);
      // Size constraint: a decoded length of 0 or 257 throws, while 1 and 256 pass; the element is
      // stored only after this check.
      if ((v1.getLength() < 1) || (v1.getLength() > 256)) throw new Asn1ConsVioException(messages[9], v1.getLength());
      setElement(_UTF8STRING, v1);
    } else if (tag.equals((short) 0, (short) 0, 19)) {
      je.reset();
      v2 = new Asn1PrintableString();
      v2.decode(je, true, implLen);
      if ((v2.getLength() < 1) || (v2.getLength() > 256)) throw new Asn1ConsVioException(messages[5], v2.getLength());
      setElement(_PRINTABLESTRING, v2);
    } else if (tag.equals((short) 0, (short) 0, 20)) {
      je.reset();
      v3 = new Asn1T61String();
      v3.decode(je, true, implLen);
      if ((v3.getLength() < 1) || (v3.getLength() > 256)) throw new Asn1ConsVioException(messages[8], v3.getLength());
      setElement(_TELETEXSTRING, v3);
    } else if (tag.equals((short) 0, (short) 0, 28)) {
      je.reset();
      v4 = new Asn1UniversalString();
      v4.decode(je, true, implLen);
      if ((v4.getLength() < 1) || (v4.getLength() > 256)) throw new Asn1ConsVioException(messages[6], v4.getLength());
      setElement(_UNIVERSALSTRING, v4);
    } else if (tag.equals((short) 0, (short) 0, 30)) {
      je.reset();
      v5 = new Asn1BMPString();
      v5.decode(je, true, implLen);
      if ((v5.getLength() < 1) || (v5.getLength() > 256)) throw new Asn1ConsVioException(messages[7], v5.getLength());
      setElement(_BMPSTRING, v5);
    } else {
      // Any other tag, including a non-universal one, matches no alternative.
      throw new Asn1InvalidChoiceOptionException(je, tag);
    }
    // Compares the bytes consumed since the header position with the length taken from the header;
    // a mismatch throws unless implLen is -9999.
    int длинаДанных = je.getByteCount() - началоДлины;
    if ((implLen != -9999) && (implLen != длинаДанных))
      throw new Asn1InvalidLengthException();
  }

  /**
   * Encodes only the selected alternative with its own universal tag (explicit true) and returns
   * the byte count reported by that call. The same 1 to 256 check runs first, so a value accepted
   * by a setter can still fail here.
   */
  public int encode(Asn1BerEncodeBuffer _enc, boolean _explicit)
          throws Asn1Exception {
    int _bytes = 0;
    switch (choiceID) {
      case _UTF8STRING:
        Asn1UTF8String v1 = (Asn1UTF8String) getElement();
        if ((v1.getLength() < 1) || (v1.getLength() > 256)) throw new Asn1ConsVioException(messages[0], v1.getLength());
        _bytes += v1.encode(_enc, true);
        break;
      case _PRINTABLESTRING:
        Asn1PrintableString v2 = (Asn1PrintableString) getElement();
        if ((v2.getLength() < 1) || (v2.getLength() > 256)) throw new Asn1ConsVioException(messages[1], v2.getLength());
        _bytes += v2.encode(_enc, true);
        break;
      case _TELETEXSTRING:
        Asn1T61String v3 = (Asn1T61String) getElement();
        if ((v3.getLength() < 1) || (v3.getLength() > 256)) throw new Asn1ConsVioException(messages[2], v3.getLength());
        _bytes += v3.encode(_enc, true);
        break;
      case _UNIVERSALSTRING:
        Asn1UniversalString v4 = (Asn1UniversalString) getElement();
        if ((v4.getLength() < 1) || (v4.getLength() > 256)) throw new Asn1ConsVioException(messages[4], v4.getLength());
        _bytes += v4.encode(_enc, true);
        break;
      case _BMPSTRING:
        Asn1BMPString v5 = (Asn1BMPString) getElement();
        if ((v5.getLength() < 1) || (v5.getLength() > 256)) throw new Asn1ConsVioException(messages[3], v5.getLength());
        _bytes += v5.encode(_enc, true);
        break;
      // Reached when choiceID holds no recognized alternative.
      default:
        throw new Asn1InvalidChoiceOptionException();
    }
    return _bytes;
  }

  /**
   * Prints the variable name line, then the element nested one indent deeper under its getElemName
   * label, then a blank line; nothing is nested when no element is set.
   */
  @Override
  public void print(PrintStream _out, String _varName, int _indent) {
    indent(_out, _indent);
    _out.println(_varName + messages[10]);
    if (element != null) {
      element.print(_out, getElemName(), _indent + 1);
    }
    indent(_out, _indent);
    _out.println("");
  }

  /**
   * Indexes 0 to 4 serve encode errors, 5 to 9 decode errors, 10 print, and 11 to 16 getElemName.
   */
  private static final String[] messages;

  // Decodes the string table (each char XORed with a repeating 5-value key) and installs the key
  static {

    // Seventeen slots, filled in order 0 to 16, one per pass of the outer loop.
    String[] preDecodedMessages = new String[17];
    String[] s = preDecodedMessages;
    int i = 0;
    String orgMsg = "";
    // currIndex drives the pass sequence; starting at -1 makes the first pass take the default
    // case and write slot 0.
    int currIndex = -1;
    l_loop:
    while (true) {
      int previousIndex = currIndex;
      char[] charArray = orgMsg.toCharArray();
      int len = charArray.length;
      int j = 0;
      int mod;
      // mod alternates between an XOR-one-char step (0) and an end-of-text check (1). A one-char
      // text starts with the XOR and longer texts start with the check, but either way each char
      // is XORed exactly once.
      if (len == 1)
        mod = 0;
      else
        mod = 1;
      while (true) {
        if (mod == 0) {
          char c = charArray[j];
          int l;
          // The key is picked by position modulo 5: j = 7 gives 7 % 5 = 2 and XOR with 21, and j =
          // 10 wraps back to case 0 and 11.
          switch (j % 5) {
            case 0:
              l = 11;
              break;
            case 1:
              l = 35;
              break;
            case 2:
              l = 21;
              break;
            case 3:
              l = 61;
              break;
            default:
              l = 75;
              break;
          }
          charArray[j] = (char) (c ^ l);
          j++;
          mod = 1;
          continue;
        }
        // All chars are processed, so the result is stored at slot i and the next pass is set up.
        if (len <= j) {
          // intern makes equal texts share one String instance.
          String decodedMsg = new String(charArray).intern();
          // Each case writes slot i and advances i and currIndex by one; case k writes slot k+1,
          // and the default case from the first pass writes slot 0.
          switch (previousIndex) {
            case 0:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 2;
              orgMsg = "";
              currIndex = 1;
              continue l_loop;
            case 1:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 3;
              orgMsg = "";
              currIndex = 2;
              continue l_loop;
            case 2:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 4;
              orgMsg = "";
              currIndex = 3;
              continue l_loop;
            case 3:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 5;
              orgMsg = "";
              currIndex = 4;
              continue l_loop;
            case 4:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 6;
              orgMsg = "";
              currIndex = 5;
              continue l_loop;
            case 5:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 7;
              orgMsg = "";
              currIndex = 6;
              continue l_loop;
            case 6:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 8;
              orgMsg = "";
              currIndex = 7;
              continue l_loop;
            case 7:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 9;
              orgMsg = "";
              currIndex = 8;
              continue l_loop;
            case 8:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 10;
              orgMsg = "";
              currIndex = 9;
              continue l_loop;
            case 9:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 11;
              orgMsg = "";
              currIndex = 10;
              continue l_loop;
            case 10:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 12;
              orgMsg = "";
              currIndex = 11;
              continue l_loop;
            case 11:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 13;
              orgMsg = "";
              currIndex = 12;
              continue l_loop;
            case 12:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 14;
              orgMsg = "";
              currIndex = 13;
              continue l_loop;
            case 13:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 15;
              orgMsg = "";
              currIndex = 14;
              continue l_loop;
            case 14:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 16;
              orgMsg = "";
              currIndex = 15;
              continue l_loop;
            // The last pass writes slot 16, publishes the array to messages, calls setKey with
            // StringKey.key and leaves the loop; messages is assigned only here.
            case 15:
              s[i] = decodedMsg;
              messages = preDecodedMessages;
              setKey(StringKey.key);
              break l_loop;
            default:
              s[i] = decodedMsg;
              s = preDecodedMessages;
              i = 1;
              orgMsg = "";
              currIndex = 0;
              continue l_loop;
          }
        }
        mod = 0;
      }
    }
  }
}
