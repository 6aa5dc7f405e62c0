/*
 * An Asn1Exception whose no-argument constructor passes a fixed message, built once at class load
 * by XORing each character of a literal with a five-character key repeated by position.
 */
package com.solnero.asn1j.runtime;

public class LimitException extends Asn1Exception {

    public LimitException () {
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
	      c[i] = (char)(c[i] ^ '"');
	      break;

	    case 1:
	      c[i] = (char)(c[i] ^ 'w');
	      break;

	    case 2:
	      c[i] = (char)(c[i] ^ 'q');
	      break;

	    case 3:
	      c[i] = (char)(c[i] ^ 'x');
	      break;

	    case 4:
	    default:
	      c[i] = (char)(c[i] ^ '|');
	      break;
	    }
	  }

	  message = new String(c).intern();
  }
}
