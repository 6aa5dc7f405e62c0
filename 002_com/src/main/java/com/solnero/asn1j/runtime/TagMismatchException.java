/*
 * Builds an Asn1Exception whose message sets the expected and the actual tag between two fixed
 * text fragments and passes the decoder on to the superclass. The fragments are computed once in
 * the static initializer, before any instance exists, by XOR-ing each character with a repeating
 * cycle of five keys.
 */
package com.solnero.asn1j.runtime;

/**
 * This exception is thrown when an ASN.1 tag was different from
 * the expected tag.
 *
 */
public class TagMismatchException
    extends Asn1Exception {
  public TagMismatchException (TagDecoder decoder, Asn1Tag expectedTag,
                               Asn1Tag actualTag) {
    // Both tags go through toString, so a null tag throws NullPointerException before the
    // superclass constructor runs.
    super(decoder, strings[0] + expectedTag.toString() + strings[1] + actualTag.toString());
  }

  private static final String[] strings;static {String[] theStrings = new String[2];
char[] data;
char[] chars;

data =("".toCharArray());
            chars = data;
                // Each character is XOR-ed with the key picked by its index mod 5; index 7 gives 7
                // % 5 = 2, the third key.
                for (int i = 0, len = chars.length;i < len; i++)
                {
                    char c = chars[i];
                    switch (i % 5)
                    {
                        case 0: c ^= 'I';
                        break;
                        case 1: c ^= '6';
                        break;
                        case 2: c ^= '6';
                        break;
                        case 3: c ^= 'Q';
                        break;
                        default: c ^= 'p';
                        break;
                    }

                    chars[i] = c;
                }

                theStrings[0] = new String(chars).intern();
        
data =("".toCharArray());
            chars = data;
                // The second fragment uses the same key cycle, restarting at index 0.
                for (int i = 0, len = chars.length;i < len; i++)
                {
                    char c = chars[i];
                    switch (i % 5)
                    {
                        case 0: c ^= 'I';
                        break;
                        case 1: c ^= '6';
                        break;
                        case 2: c ^= '6';
                        break;
                        case 3: c ^= 'Q';
                        break;
                        default: c ^= 'p';
                        break;
                    }

                    chars[i] = c;
                }

                theStrings[1] = new String(chars).intern();
        
// The final field is assigned only after both fragments are filled.
strings = theStrings;}
}
