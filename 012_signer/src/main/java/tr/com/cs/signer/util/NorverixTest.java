/*
 * Holds a main entry point that does nothing when run.
 */
package tr.com.cs.signer.util;

public class NorverixTest {

  public static void main(String[] args) throws Exception {
  }
}
