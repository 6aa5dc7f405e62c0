/*
 * Describes a BER tag by class, form and number, with the class and form constants set to the
 * values of their bits in the identifier octet. The three-argument equals is exact, matches lets a
 * constructed encoding stand for a primitive type, and toString prints the value-notation form.
 */
package com.solnero.asn1j.runtime;

import java.io.Serializable;

/** A BER tag: class, form and number (X.690 8.1.2). */
public class Asn1Tag implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final short UNIV = 0;
  public static final short APPL = 0x40;
  public static final short CTXT = 0x80;
  public static final short PRIM = 0;
  public static final short CONS = 0x20;
  /**
   * Aliases of the constants above, with the same values under longer names.
   */
  public static final short CNTX = CTXT;
  public static final short UNIVERSAL = UNIV;
  public static final short CONTEXT_CLASS = CTXT;
  public static final short PRIMITIVE = PRIM;
  public static final short CONSTRUCTED = CONS;

  public static final Asn1Tag EOC = new Asn1Tag(UNIV, PRIM, 0);
  public static final Asn1Tag SEQUENCE = new Asn1Tag(UNIV, CONS, 16);
  public static final Asn1Tag SET = new Asn1Tag(UNIV, CONS, 17);

  short tagClass;
  short form;
  int tagNumber;

  public Asn1Tag()
  {
  }

  public Asn1Tag(short tagClass, short form, int tagNumber)
  {
    this.tagClass = tagClass;
    this.form = form;
    this.tagNumber = tagNumber;
  }

  public boolean equals(short tagClass, short form, int tagNumber)
  {
    return this.tagClass == tagClass && this.form == form && this.tagNumber == tagNumber;
  }

  /** Same class and number; a primitive type may come in constructed form (X.690 8.7.1, 8.21). */
  boolean matches(short tagClass, short form, int tagNumber)
  {
    // An expected primitive form accepts either form, but an expected constructed form accepts
    // only constructed, so SEQUENCE never matches a primitive tag 16.
    return this.tagClass == tagClass && this.tagNumber == tagNumber && (form != CONS || this.form == CONS);
  }

  boolean isConstructed()
  {
    return form == CONS;
  }

  public boolean equals(Object o)
  {
    return o instanceof Asn1Tag && equals(((Asn1Tag) o).tagClass, ((Asn1Tag) o).form, ((Asn1Tag) o).tagNumber);
  }

  public int hashCode()
  {
    // Uses the same three fields as equals, so equal tags hash alike.
    return tagClass * 31 + form + tagNumber * 1024;
  }

  public String toString()
  {
    // A class of 0xC0 matches none of the three and prints as PRIVATE; context tags print with no
    // class word, as in [0].
    String cls = tagClass == UNIV ? "UNIVERSAL " : tagClass == APPL ? "APPLICATION " : tagClass == CTXT ? "" : "PRIVATE ";
    return "[" + cls + tagNumber + "]" + (form == CONS ? " constructed" : "");
  }
}
