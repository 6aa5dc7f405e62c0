/*
 * An Asn1Exception whose no-argument constructor supplies a fixed message, which the static
 * initializer builds once by XORing each literal character with a key character chosen by its
 * position modulo 5.
 */
package com.solnero.asn1j.runtime;

public class SyntaxException extends Asn1Exception {

    public SyntaxException () {
	super (message);
    }

  private final static String message;
  
  static {
  char[] c;
  int i, j;

  c = "".toCharArray();

  for (i = 0, j = c.length; ; i++) {
    if (j <= i) break;

    switch (i % 5) {
    case 0:
      c[i] = (char)(c[i] ^ '8');
      break;

    case 1:
      c[i] = (char)(c[i] ^ '"');
      break;

    case 2:
      c[i] = (char)(c[i] ^ '2');
      break;

    case 3:
      c[i] = (char)(c[i] ^ '~');
      break;

    case 4:
    default:
      c[i] = (char)(c[i] ^ 'p');
      break;
    }
  }

  message = new String(c).intern();
  }
}
