package com.solnero.asn1j.runtime;

/** A CHOICE: the alternative taken and its number; the generated subclasses code them. */
public class Asn1Choice extends Asn1Type
{
  private static final long serialVersionUID = 1L;

  public Asn1Type element;
  public int choiceID;

  public Asn1Choice()
  {
  }

  public Asn1Type getElement()
  {
    return element;
  }

  public int getChoiceID()
  {
    return choiceID;
  }

  public void setElement(int id, Asn1Type element)
  {
    this.choiceID = id;
    this.element = element;
  }

  public String getElemName()
  {
    return "UNDEFINED";
  }

  public String toString()
  {
    return getElemName() + ": " + element;
  }
}
