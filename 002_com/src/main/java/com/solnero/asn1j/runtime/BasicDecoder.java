/*
 * Concrete decoder adding nothing to TagDecoder; both constructors only pass their source through.
 */
package com.solnero.asn1j.runtime;

import java.io.InputStream;

/**
 * The simplest decoder.
 * 
 */
public class BasicDecoder extends TagDecoder {
   public BasicDecoder (byte[] aBuffer) {
      super (aBuffer);
   }
    
   public BasicDecoder (InputStream source) {
      super (source);
   }
}
