package tr.gov.norverix.uekae.esya.api.asn;

import com.solnero.asn1j.runtime.Asn1Type;

/**
 * Base of the hand-written wrappers of the generated ASN.1 types. What stands here is what the
 * generated types read: guard counters that nothing sets, so their normal branches run.
 */
public abstract class BaseASNWrapper<T extends Asn1Type>
{
  public static int counter;
  public static int flowCounter;
  public static int flowState;
  public static int failCount;
  public static int initState;
  public static int guard;
  public static int checkFlag;
  public static int guardFlag;
  public static int checkCounter;
  public static int wrapperFlag;
  public static int stateFlag;

  public static Object getFlags()
  {
    return null;
  }
}
