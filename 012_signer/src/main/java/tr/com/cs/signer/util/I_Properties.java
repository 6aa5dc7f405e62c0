/*
 * Contract for exposing properties as a collection of string pairs.
 */
package tr.com.cs.signer.util;

import java.util.Collection;

public interface I_Properties {
  public Collection<C_Pair<String, String>> getProperties();
}
