package com.solnero.asn1j.runtime;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tag decoder that notifies the shared tracker on every rewind.
 * 
 */
public class CountingDecoder extends TagDecoder implements  Marker{
   /** Shared tracker notified on rewind */
   private static Asn1Util tracker = Asn1Util.getInstance();

   public CountingDecoder (InputStream in) {
      super (in);
   }
    
   public void mark (int limit) {
      super.mark (limit);
   }

   public void rewind() {
      super.rewind();
      tracker.setLength (1);
   }
    
   public long skipBytes (long n) throws IOException {
      return super.skipBytes (n);
   }
}
