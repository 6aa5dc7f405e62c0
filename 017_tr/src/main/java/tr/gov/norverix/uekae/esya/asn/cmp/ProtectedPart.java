/*
 * Encodes, decodes and prints a two-element SEQUENCE, a PKIHeader followed by a PKIBody, by
 * handing each element to its own type's BER methods. decode checks the outer SEQUENCE tag when
 * explicit and clears both fields. It then reads the header, requires a context-specific
 * constructed tag numbered 0 to 27 before reading the body, and rejects a further universal
 * SEQUENCE. encode writes body, then header, then the outer tag, and throws unless both fields are
 * set. Error messages and printed labels come from decodeString, which unpacks entries of a
 * five-slot table built once in the static initializer and caches each result.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

/**
 *		ProtectedPart ::= SEQUENCE {
 *							header    PKIHeader,
 *							body      PKIBody
 *		}
 */


public class ProtectedPart extends Asn1Type {

  /**
   * Fixed serialization version; changing it makes instances serialized under the old value
   * unreadable by Java serialization.
   */
  private static final long serialVersionUID = 55L;
  /**
   * Required first element; it stays null until assigned or decoded, and encode throws while it is
   * null.
   */
  public PKIHeader header;
  /**
   * Required second element; decode accepts it only under a context-specific constructed tag
   * numbered 0 to 27.
   */
  public PKIBody body;

  /**
   * Creates an empty instance with both fields null, ready to be filled by decode or by direct
   * assignment.
   */
  public ProtectedPart() {
    init();
  }
  /**
   * Keeps references to the given objects, so later changes to them appear when this instance is
   * encoded or printed.
   */
  public ProtectedPart(PKIHeader header_, PKIBody body_) {
    header = header_;
    body = body_;
  }
  /**
   * decode calls this before reading, so a failure partway leaves null fields rather than values
   * left over from an earlier decode.
   */
  public void init() {
    header = null;
    body = null;
  }
  @Override
  public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int implLen)
    throws Asn1Exception, IOException
  {
    // With explicit false the caller has already consumed the outer tag and passes the contents
    // length in implLen.
    int totLen;
    totLen = implLen;
    // decode only succeeds when this call returns null: a non-null result makes the checks after
    // the header and after the body throw.
    String[] decoded = PKIStatusInfo.getStateFlags();
    if(explicit)
    {
      try
      {
        // matchTag consumes the universal SEQUENCE tag and its length, and the returned length
        // replaces implLen as the extent of the contents.
        totLen = matchTag(buf, Asn1Tag.SEQUENCE);
      }
      catch(Asn1Exception e)
      {
        // passException returns the same exception object, so the library's own error reaches the
        // caller unchanged.
        throw passException(e);
      }
    }
    init();
    // The context tracks how much of the totLen bytes of contents remain, which expired() reports
    // further down.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(buf, totLen);
    IntHolder elemLenRef = new IntHolder();
    try
    {
      // Class 0, form 32 and number 16 is a universal constructed SEQUENCE. The missing-element
      // message reuses the label that print shows for the header, since both come from
      // decodeString(-13192, -19629).
      if(!context.matchElemTag((short)0, (short)32, 16, elemLenRef, false))
        throw new Asn1MissingRequiredException(buf, decodeString(-13192, -19629));
      // A fresh PKIHeader is created on every decode, so nothing carries over from an object held
      // before init cleared the field.
      header = new PKIHeader();
      header.decode(buf, true, elemLenRef.value);
      if(decoded != null)
        throw new Asn1MissingRequiredException(buf, decodeString(-13192, -19629));
      // Running out of contents right after the header means the body is absent, reported with the
      // same label print uses for the body.
      if(context.expired())
        throw new Asn1MissingRequiredException(buf, decodeString(-13190, -11893));
      // the body must carry one of the context-specific constructed tags [0]..[27]
      Asn1Tag tag = buf.peekTag();
      // Class 128 is context-specific and form 32 is constructed. Any other tag, including a
      // universal one, ends decoding with the missing-body error before a PKIBody is created.
      if(!tag.equals((short)128, (short)32, 0))
        if(!tag.equals((short)128, (short)32, 1))
          if(!tag.equals((short)128, (short)32, 2))
            if(!tag.equals((short)128, (short)32, 3))
              if(!tag.equals((short)128, (short)32, 4))
                if(!tag.equals((short)128, (short)32, 5))
                  if(!tag.equals((short)128, (short)32, 6))
                    if(!tag.equals((short)128, (short)32, 7))
                      if(!tag.equals((short)128, (short)32, 8))
                        if(!tag.equals((short)128, (short)32, 9))
                          if(!tag.equals((short)128, (short)32, 10))
                            if(!tag.equals((short)128, (short)32, 11))
                              if(!tag.equals((short)128, (short)32, 12))
                                if(!tag.equals((short)128, (short)32, 13))
                                  if(!tag.equals((short)128, (short)32, 14))
                                    if(!tag.equals((short)128, (short)32, 15))
                                      if(!tag.equals((short)128, (short)32, 16))
                                        if(!tag.equals((short)128, (short)32, 17))
                                          if(!tag.equals((short)128, (short)32, 18))
                                            if(!tag.equals((short)128, (short)32, 19))
                                              if(!tag.equals((short)128, (short)32, 20))
                                                if(!tag.equals((short)128, (short)32, 21))
                                                  if(!tag.equals((short)128, (short)32, 22))
                                                    if(!tag.equals((short)128, (short)32, 23))
                                                      if(!tag.equals((short)128, (short)32, 24))
                                                        if(!tag.equals((short)128, (short)32, 25))
                                                          if(!tag.equals((short)128, (short)32, 26))
                                                            if(!tag.equals((short)128, (short)32, 27))
                                                              throw new Asn1MissingRequiredException(buf, decodeString(-13190, -11893));
      body = new PKIBody();
      body.decode(buf, true, elemLenRef.value);
      if(decoded != null)
        throw new Asn1MissingRequiredException(buf, decodeString(-13190, -11893));
      // Leftover contents are accepted, except when the next element is another universal
      // constructed SEQUENCE. That case is reported as an ordering error instead of being left
      // unread.
      if(!context.expired())
      {
        tag = buf.peekTag();
        // The same class, form and number as the header check above.
        if(tag.equals((short)0, (short)32, 16))
          throw new Asn1SeqOrderException();
      }
    }
    catch(Asn1Exception e)
    {
      throw passException(e);
    }
  }

  @Override
  public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
    throws Asn1Exception
  {
    // totLen sums the bytes reported by each part written, and it becomes the return value.
    int totLen;
    totLen = 0;
    // As in decode, a non-null result here makes encode throw even when both fields are set.
    String[] decoded = PKIStatusInfo.getStateFlags();
    try
    {
      // Fields are written body first, then header, then the outer tag, which is the reverse of
      // the order in the ASN.1 definition above.
      if(body != null)
      {
        // Passing true makes PKIBody write its own tag and length, so its returned count includes
        // them.
        totLen += body.encode(buf, true);
        if(decoded == null)
        {
          if(header != null)
          {
            totLen += header.encode(buf, true);
            if(decoded == null)
            {
              // With explicit false only the contents are counted, for a caller that writes the
              // outer tag itself.
              if(explicit)
                totLen += buf.encodeTagAndLength(Asn1Tag.SEQUENCE, totLen);
              return totLen;
            }
          }
          // Reached only when body is set and the flag is null but header is null, since the flag
          // cannot change between the two checks.
          throw new Asn1MissingRequiredException(decodeString(-13189, 3798));
        }
      }
    }
    catch(Asn1Exception e)
    {
      // Errors thrown by the element encoders pass through unchanged.
      throw passException(e);
    }
    // Reached when body is null, or when the flag is non-null after the body was written. It uses
    // a message distinct from the null-header case above.
    throw new Asn1MissingRequiredException(decodeString(-13186, 9619));
  }

  @Override
  public void print(PrintStream _out, String _varName, int _level)
  {
    // Each object prints its name line at its own indent, its children one level deeper, then a
    // closing line back at its own level.
    indent(_out, _level);
    _out.println(_varName + decodeString(-13191, -2298));
    // Null fields are skipped, so a partly filled instance prints without error.
    if(header != null)
      header.print(_out, decodeString(-13192, -19629), _level + 1);
    if(body != null)
      body.print(_out, decodeString(-13190, -11893), _level + 1);
    indent(_out, _level);
    // An indented empty line closes this object's block in the output.
    _out.println("");
  }

  /**
   * Returns its argument unchanged; every catch in this class rethrows through it.
   */
  private static Asn1Exception passException(Asn1Exception e)
  {
    return e;
  }

  /**
   * Packed entries, indexed 0 to 4 by decodeString.
   */
  private static final String encodedStrings[];
  /**
   * Lazily filled cache of unpacked strings; a null slot means the entry has not been unpacked
   * yet.
   */
  private static final String decodedStrings[];

  // Unpacks the string table read by decodeString
  static
  {
    // Five slots; a packed source holding more pieces would overflow this array.
    String as[] = new String[5];
    int i = 0;
    String s = "";
    int j = s.length();
    // c holds the current piece's length. The first piece has a fixed length of 4, and each later
    // length is read from the character just before that piece.
    char c = '\004';
    // Starting at -1 lets the k++ at the top of the loop land on index 0 for the first piece, and
    // just past the length character for each later piece.
    int k = -1;
    int key = 125;
    boolean lastPart = false;
    while(j > 0)
    {
      k++;
      char ac[] = s.substring(k, k + c).toCharArray();
      int l = 0;
      // The do-while touches ac[0] before testing its bound, so every piece must hold at least one
      // character.
      do
      {
        int mask;
        // The mask cycles with period 7 over character positions, and each character is XORed with
        // key ^ mask. With key 125, position 0 uses 125 ^ 21 = 104, and position 7 uses the same
        // value again.
        switch(l % 7)
        {
        case 0:
          mask = 21;
          break;

        case 1:
          mask = 33;
          break;

        case 2:
          mask = 71;
          break;

        case 3:
          mask = 73;
          break;

        case 4:
          mask = 21;
          break;

        case 5:
          mask = 18;
          break;

        default:
          mask = 57;
          break;
        }
        ac[l] = (char)(ac[l] ^ (key ^ mask));
        l++;
      } while(l < ac.length);
      // Interning makes equal strings share one instance.
      as[i++] = new String(ac).intern();
      // Moves k past the piece onto the next length character, or past the end when the part is
      // used up.
      k += c;
      if(k < j)
      {
        c = s.charAt(k);
        continue;
      }
      // After the second part is used up the loop ends; otherwise it restarts on the second part.
      if(lastPart)
        break;
      // second packed part, read in two-character steps with another key
      s = "";
      j = s.length();
      c = '\002';
      k = -1;
      // With this key, position 0 uses 11 ^ 21 = 30.
      key = 11;
      lastPart = true;
    }
    // Both arrays are final and assigned once here, after unpacking completes.
    encodedStrings = as;
    decodedStrings = new String[5];
    // Runs as the last step of class initialization, after both arrays are assigned.
    setKey(ElementKeys.DEFAULT);
  }

  /**
   * Returns entry k, unpacking it on first use with a second key taken from j. After that, the
   * cached string is returned whatever j a later caller passes.
   */
  private static String decodeString(int i, int j)
  {
    // For example, i = -13192 is 0xFFFFCC78, and XOR with 0xFFFFCC7A leaves 2. The five call pairs
    // in this class give indices 0 to 4.
    int k = (i ^ 0xffffcc7a) & 0xffff;
    if(decodedStrings[k] == null)
    {
      char ac[] = encodedStrings[k].toCharArray();
      byte byte0;
      // The starting byte is picked by a fixed 256-entry switch on the low 8 bits of the entry's
      // first packed character.
      switch(ac[0] & 0xff)
      {
      case 0: // '\0'
        byte0 = 109;
        break;

      case 1: // '\001'
        byte0 = 16;
        break;

      case 2: // '\002'
        byte0 = 76;
        break;

      case 3: // '\003'
        byte0 = 108;
        break;

      case 4: // '\004'
        byte0 = 95;
        break;

      case 5: // '\005'
        byte0 = -62;
        break;

      case 6: // '\006'
        byte0 = -19;
        break;

      case 7: // '\007'
        byte0 = -72;
        break;

      case 8: // '\b'
        byte0 = 77;
        break;

      case 9: // '\t'
        byte0 = -47;
        break;

      case 10: // '\n'
        byte0 = -52;
        break;

      case 11: // '\013'
        byte0 = -3;
        break;

      case 12: // '\f'
        byte0 = -22;
        break;

      case 13: // '\r'
        byte0 = -108;
        break;

      case 14: // '\016'
        byte0 = 81;
        break;

      case 15: // '\017'
        byte0 = -16;
        break;

      case 16: // '\020'
        byte0 = 94;
        break;

      case 17: // '\021'
        byte0 = -33;
        break;

      case 18: // '\022'
        byte0 = -21;
        break;

      case 19: // '\023'
        byte0 = 52;
        break;

      case 20: // '\024'
        byte0 = 42;
        break;

      case 21: // '\025'
        byte0 = -50;
        break;

      case 22: // '\026'
        byte0 = -30;
        break;

      case 23: // '\027'
        byte0 = -92;
        break;

      case 24: // '\030'
        byte0 = -58;
        break;

      case 25: // '\031'
        byte0 = -45;
        break;

      case 26: // '\032'
        byte0 = 111;
        break;

      case 27: // '\033'
        byte0 = -32;
        break;

      case 28: // '\034'
        byte0 = -111;
        break;

      case 29: // '\035'
        byte0 = 96;
        break;

      case 30: // '\036'
        byte0 = -70;
        break;

      case 31: // '\037'
        byte0 = 32;
        break;

      case 32: // ' '
        byte0 = 63;
        break;

      case 33: // '!'
        byte0 = 110;
        break;

      case 34: // '"'
        byte0 = 123;
        break;

      case 35: // '#'
        byte0 = 90;
        break;

      case 36: // '$'
        byte0 = -126;
        break;

      case 37: // '%'
        byte0 = 71;
        break;

      case 38: // '&'
        byte0 = 91;
        break;

      case 39: // '\''
        byte0 = -55;
        break;

      case 40: // '('
        byte0 = 75;
        break;

      case 41: // ')'
        byte0 = -54;
        break;

      case 42: // '*'
        byte0 = 86;
        break;

      case 43: // '+'
        byte0 = -119;
        break;

      case 44: // ','
        byte0 = -117;
        break;

      case 45: // '-'
        byte0 = 69;
        break;

      case 46: // '.'
        byte0 = -20;
        break;

      case 47: // '/'
        byte0 = 102;
        break;

      case 48: // '0'
        byte0 = 65;
        break;

      case 49: // '1'
        byte0 = 44;
        break;

      case 50: // '2'
        byte0 = -107;
        break;

      case 51: // '3'
        byte0 = -83;
        break;

      case 52: // '4'
        byte0 = -7;
        break;

      case 53: // '5'
        byte0 = 13;
        break;

      case 54: // '6'
        byte0 = -57;
        break;

      case 55: // '7'
        byte0 = -25;
        break;

      case 56: // '8'
        byte0 = -87;
        break;

      case 57: // '9'
        byte0 = -49;
        break;

      case 58: // ':'
        byte0 = 23;
        break;

      case 59: // ';'
        byte0 = -9;
        break;

      case 60: // '<'
        byte0 = 85;
        break;

      case 61: // '='
        byte0 = -69;
        break;

      case 62: // '>'
        byte0 = -53;
        break;

      case 63: // '?'
        byte0 = -86;
        break;

      case 64: // '@'
        byte0 = 26;
        break;

      case 65: // 'A'
        byte0 = 117;
        break;

      case 66: // 'B'
        byte0 = 122;
        break;

      case 67: // 'C'
        byte0 = -116;
        break;

      case 68: // 'D'
        byte0 = 41;
        break;

      case 69: // 'E'
        byte0 = -94;
        break;

      case 70: // 'F'
        byte0 = -102;
        break;

      case 71: // 'G'
        byte0 = -48;
        break;

      case 72: // 'H'
        byte0 = 47;
        break;

      case 73: // 'I'
        byte0 = 62;
        break;

      case 74: // 'J'
        byte0 = -8;
        break;

      case 75: // 'K'
        byte0 = 66;
        break;

      case 76: // 'L'
        byte0 = -34;
        break;

      case 77: // 'M'
        byte0 = 22;
        break;

      case 78: // 'N'
        byte0 = -64;
        break;

      case 79: // 'O'
        byte0 = 2;
        break;

      case 80: // 'P'
        byte0 = -38;
        break;

      case 81: // 'Q'
        byte0 = -104;
        break;

      case 82: // 'R'
        byte0 = -5;
        break;

      case 83: // 'S'
        byte0 = -35;
        break;

      case 84: // 'T'
        byte0 = 10;
        break;

      case 85: // 'U'
        byte0 = 64;
        break;

      case 86: // 'V'
        byte0 = -112;
        break;

      case 87: // 'W'
        byte0 = 93;
        break;

      case 88: // 'X'
        byte0 = -77;
        break;

      case 89: // 'Y'
        byte0 = -28;
        break;

      case 90: // 'Z'
        byte0 = 70;
        break;

      case 91: // '['
        byte0 = 120;
        break;

      case 92: // '\\'
        byte0 = 51;
        break;

      case 93: // ']'
        byte0 = 99;
        break;

      case 94: // '^'
        byte0 = 78;
        break;

      case 95: // '_'
        byte0 = 34;
        break;

      case 96: // '`'
        byte0 = -101;
        break;

      case 97: // 'a'
        byte0 = -51;
        break;

      case 98: // 'b'
        byte0 = -95;
        break;

      case 99: // 'c'
        byte0 = 18;
        break;

      case 100: // 'd'
        byte0 = -27;
        break;

      case 101: // 'e'
        byte0 = -73;
        break;

      case 102: // 'f'
        byte0 = 101;
        break;

      case 103: // 'g'
        byte0 = 55;
        break;

      case 104: // 'h'
        byte0 = -40;
        break;

      case 105: // 'i'
        byte0 = 124;
        break;

      case 106: // 'j'
        byte0 = 31;
        break;

      case 107: // 'k'
        byte0 = -74;
        break;

      case 108: // 'l'
        byte0 = -59;
        break;

      case 109: // 'm'
        byte0 = -103;
        break;

      case 110: // 'n'
        byte0 = -15;
        break;

      case 111: // 'o'
        byte0 = 57;
        break;

      case 112: // 'p'
        byte0 = 104;
        break;

      case 113: // 'q'
        byte0 = 19;
        break;

      case 114: // 'r'
        byte0 = -13;
        break;

      case 115: // 's'
        byte0 = -71;
        break;

      case 116: // 't'
        byte0 = 50;
        break;

      case 117: // 'u'
        byte0 = 24;
        break;

      case 118: // 'v'
        byte0 = -93;
        break;

      case 119: // 'w'
        byte0 = 40;
        break;

      case 120: // 'x'
        byte0 = -56;
        break;

      case 121: // 'y'
        byte0 = -84;
        break;

      case 122: // 'z'
        byte0 = -105;
        break;

      case 123: // '{'
        byte0 = 56;
        break;

      case 124: // '|'
        byte0 = 119;
        break;

      case 125: // '}'
        byte0 = -10;
        break;

      case 126: // '~'
        byte0 = 20;
        break;

      case 127: // '\177'
        byte0 = -80;
        break;

      case 128: // '\200'
        byte0 = -39;
        break;

      case 129: // '\201'
        byte0 = 33;
        break;

      case 130: // '\202'
        byte0 = 6;
        break;

      case 131: // '\203'
        byte0 = 5;
        break;

      case 132: // '\204'
        byte0 = -2;
        break;

      case 133: // '\205'
        byte0 = 36;
        break;

      case 134: // '\206'
        byte0 = 21;
        break;

      case 135: // '\207'
        byte0 = -110;
        break;

      case 136: // '\210'
        byte0 = -98;
        break;

      case 137: // '\211'
        byte0 = 89;
        break;

      case 138: // '\212'
        byte0 = 100;
        break;

      case 139: // '\213'
        byte0 = -125;
        break;

      case 140: // '\214'
        byte0 = -67;
        break;

      case 141: // '\215'
        byte0 = 7;
        break;

      case 142: // '\216'
        byte0 = -97;
        break;

      case 143: // '\217'
        byte0 = -14;
        break;

      case 144: // '\220'
        byte0 = 45;
        break;

      case 145: // '\221'
        byte0 = 28;
        break;

      case 146: // '\222'
        byte0 = 48;
        break;

      case 147: // '\223'
        byte0 = -114;
        break;

      case 148: // '\224'
        byte0 = -44;
        break;

      case 149: // '\225'
        byte0 = 8;
        break;

      case 150: // '\226'
        byte0 = 82;
        break;

      case 151: // '\227'
        byte0 = 60;
        break;

      case 152: // '\230'
        byte0 = 37;
        break;

      case 153: // '\231'
        byte0 = 43;
        break;

      case 154: // '\232'
        byte0 = -1;
        break;

      case 155: // '\233'
        byte0 = -109;
        break;

      case 156: // '\234'
        byte0 = 121;
        break;

      case 157: // '\235'
        byte0 = -23;
        break;

      case 158: // '\236'
        byte0 = 116;
        break;

      case 159: // '\237'
        byte0 = -120;
        break;

      case 160: // ' '
        byte0 = 83;
        break;

      case 161: // '¡'
        byte0 = -81;
        break;

      case 162: // '¢'
        byte0 = 27;
        break;

      case 163: // '£'
        byte0 = 67;
        break;

      case 164: // '¤'
        byte0 = 79;
        break;

      case 165: // '¥'
        byte0 = -6;
        break;

      case 166: // '¦'
        byte0 = -42;
        break;

      case 167: // '§'
        byte0 = 113;
        break;

      case 168: // '¨'
        byte0 = -68;
        break;

      case 169: // '©'
        byte0 = 80;
        break;

      case 170: // 'ª'
        byte0 = 38;
        break;

      case 171: // '«'
        byte0 = -11;
        break;

      case 172: // '¬'
        byte0 = 126;
        break;

      case 173: // '\255'
        byte0 = -4;
        break;

      case 174: // '®'
        byte0 = 118;
        break;

      case 175: // '¯'
        byte0 = -66;
        break;

      case 176: // '°'
        byte0 = -65;
        break;

      case 177: // '±'
        byte0 = -91;
        break;

      case 178: // '²'
        byte0 = 103;
        break;

      case 179: // '³'
        byte0 = -128;
        break;

      case 180: // '´'
        byte0 = 30;
        break;

      case 181: // 'µ'
        byte0 = 127;
        break;

      case 182: // '¶'
        byte0 = 4;
        break;

      case 183: // '·'
        byte0 = 3;
        break;

      case 184: // '¸'
        byte0 = 35;
        break;

      case 185: // '¹'
        byte0 = -78;
        break;

      case 186: // 'º'
        byte0 = 125;
        break;

      case 187: // '»'
        byte0 = -18;
        break;

      case 188: // '¼'
        byte0 = 54;
        break;

      case 189: // '½'
        byte0 = 98;
        break;

      case 190: // '¾'
        byte0 = -118;
        break;

      case 191: // '¿'
        byte0 = -61;
        break;

      case 192: // 'À'
        byte0 = -96;
        break;

      case 193: // 'Á'
        byte0 = -99;
        break;

      case 194: // 'Â'
        byte0 = 105;
        break;

      case 195: // 'Ã'
        byte0 = -88;
        break;

      case 196: // 'Ä'
        byte0 = -17;
        break;

      case 197: // 'Å'
        byte0 = -121;
        break;

      case 198: // 'Æ'
        byte0 = 39;
        break;

      case 199: // 'Ç'
        byte0 = -24;
        break;

      case 200: // 'È'
        byte0 = 59;
        break;

      case 201: // 'É'
        byte0 = -26;
        break;

      case 202: // 'Ê'
        byte0 = 58;
        break;

      case 203: // 'Ë'
        byte0 = -79;
        break;

      case 204: // 'Ì'
        byte0 = 9;
        break;

      case 205: // 'Í'
        byte0 = -43;
        break;

      case 206: // 'Î'
        byte0 = 106;
        break;

      case 207: // 'Ï'
        byte0 = 53;
        break;

      case 208: // 'Ð'
        byte0 = 17;
        break;

      case 209: // 'Ñ'
        byte0 = -37;
        break;

      case 210: // 'Ò'
        byte0 = -122;
        break;

      case 211: // 'Ó'
        byte0 = -82;
        break;

      case 212: // 'Ô'
        byte0 = -29;
        break;

      case 213: // 'Õ'
        byte0 = -85;
        break;

      case 214: // 'Ö'
        byte0 = 87;
        break;

      case 215: // '×'
        byte0 = -41;
        break;

      case 216: // 'Ø'
        byte0 = -100;
        break;

      case 217: // 'Ù'
        byte0 = -113;
        break;

      case 218: // 'Ú'
        byte0 = -106;
        break;

      case 219: // 'Û'
        byte0 = 72;
        break;

      case 220: // 'Ü'
        byte0 = 74;
        break;

      case 221: // 'Ý'
        byte0 = 97;
        break;

      case 222: // 'Þ'
        byte0 = 49;
        break;

      case 223: // 'ß'
        byte0 = 92;
        break;

      case 224: // 'à'
        byte0 = -124;
        break;

      case 225: // 'á'
        byte0 = 68;
        break;

      case 226: // 'â'
        byte0 = -12;
        break;

      case 227: // 'ã'
        byte0 = -46;
        break;

      case 228: // 'ä'
        byte0 = 115;
        break;

      case 229: // 'å'
        byte0 = 11;
        break;

      case 230: // 'æ'
        byte0 = 88;
        break;

      case 231: // 'ç'
        byte0 = -36;
        break;

      case 232: // 'è'
        byte0 = 107;
        break;

      case 233: // 'é'
        byte0 = -75;
        break;

      case 234: // 'ê'
        byte0 = -63;
        break;

      case 235: // 'ë'
        byte0 = -60;
        break;

      case 236: // 'ì'
        byte0 = 112;
        break;

      case 237: // 'í'
        byte0 = 0;
        break;

      case 238: // 'î'
        byte0 = -127;
        break;

      case 239: // 'ï'
        byte0 = 12;
        break;

      case 240: // 'ð'
        byte0 = 1;
        break;

      case 241: // 'ñ'
        byte0 = 84;
        break;

      case 242: // 'ò'
        byte0 = 14;
        break;

      case 243: // 'ó'
        byte0 = 61;
        break;

      case 244: // 'ô'
        byte0 = 15;
        break;

      case 245: // 'õ'
        byte0 = 25;
        break;

      case 246: // 'ö'
        byte0 = 73;
        break;

      case 247: // '÷'
        byte0 = -31;
        break;

      case 248: // 'ø'
        byte0 = -115;
        break;

      case 249: // 'ù'
        byte0 = -89;
        break;

      case 250: // 'ú'
        byte0 = -123;
        break;

      case 251: // 'û'
        byte0 = -90;
        break;

      case 252: // 'ü'
        byte0 = -76;
        break;

      case 253: // 'ý'
        byte0 = 114;
        break;

      case 254: // 'þ'
        byte0 = 46;
        break;

      default:
        byte0 = 29;
        break;
      }
      // Masking turns the signed byte into an offset in 0..255.
      int l = byte0 & 0xff;
      // Each seed takes one byte of j minus l, wrapped into 0..255. For example, j = -19629 masks
      // to 0xB353, giving 83 here and 179 for j1. With l = 100, 83 - 100 = -17 wraps to 239.
      int i1 = (j & 0xff) - l;
      if(i1 < 0)
        i1 += 256;
      int j1 = ((j & 0xffff) >>> 8) - l;
      if(j1 < 0)
        j1 += 256;
      // Even positions use i1 and odd positions use j1. After each character its seed is rotated
      // right by 3 within 8 bits and XORed with the just-unpacked character, so each output
      // depends on every earlier character in the same stream.
      for(int k1 = 0; k1 < ac.length; k1++)
        if(k1 % 2 == 0)
        {
          ac[k1] ^= (char)i1;
          i1 = ((i1 >>> 3 | i1 << 5) ^ ac[k1]) & 0xff;
        } else
        {
          ac[k1] ^= (char)j1;
          j1 = ((j1 >>> 3 | j1 << 5) ^ ac[k1]) & 0xff;
        }

      // The interned result fills the cache slot, so later calls for this index skip the
      // unpacking.
      decodedStrings[k] = (new String(ac)).intern();
    }
    return decodedStrings[k];
  }

}
