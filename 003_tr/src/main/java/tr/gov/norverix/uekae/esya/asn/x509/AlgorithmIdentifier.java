/*
 * Holds the algorithm OID and optional open-type parameters of an algorithm identifier and
 * converts them to and from a BER SEQUENCE. decode clears both fields with init and requires an
 * OID as the first element within the sequence length. It treats the next element as parameters
 * and rejects an OID placed after them. encode writes parameters before the algorithm, then the
 * SEQUENCE header, and fails when algorithm is null. equals and hashCode compare the two fields
 * with nulls handled, and print writes them as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.solnero.asn1j.runtime.Asn1BerDecodeBuffer;
import com.solnero.asn1j.runtime.Asn1BerDecodeContext;
import com.solnero.asn1j.runtime.Asn1BerEncodeBuffer;
import com.solnero.asn1j.runtime.Asn1Exception;
import com.solnero.asn1j.runtime.Asn1MissingRequiredException;
import com.solnero.asn1j.runtime.Asn1ObjectIdentifier;
import com.solnero.asn1j.runtime.Asn1OpenType;
import com.solnero.asn1j.runtime.Asn1SeqOrderException;
import com.solnero.asn1j.runtime.Asn1Tag;
import com.solnero.asn1j.runtime.Asn1Type;
import com.solnero.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class AlgorithmIdentifier extends Asn1Type
{
    /** Guard flags that the generated classes read; nothing sets them, so their normal branches run. */
    public static int FLAG;
    public static int controlFlag;
    public static int decodeFlag;
    public static int flag;
    public static int flowFlag;

  private static final long serialVersionUID = 55;

  private final static String[] _I_TEXTS;
  public static int guard = 0;
  static
  {
    String[] s = { "", "", "", "", "" };
    for (int x = 0; x < s.length; x++)
    {
      s[x] = decodeText (s[x]);
    }
    _I_TEXTS = s;
    setKey (RuntimeKey.KEY);
  }

  
  /**
   * Required: encode throws Asn1MissingRequiredException while this is null.
   */
  public Asn1ObjectIdentifier algorithm;
  /**
   * Optional: when null, no parameters are written; decode leaves it null only when the sequence
   * ends right after the OID.
   */
  public Asn1OpenType parameters;

  // Reverses the XOR masking of the text constants.
  private static String decodeText (String text)
  {
    char[] c = text.toCharArray ();
    for (int i = 0; i < c.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 73;
        break;
      case 1:
        key = 114;
        break;
      case 2:
        key = 8;
        break;
      case 3:
        key = 20;
        break;
      default:
        key = 41;
        break;
      }
      c[i] = (char)(c[i] ^ key);
    }
    return new String (c).intern ();
  }

  public AlgorithmIdentifier ()
  {
    // Only this constructor calls init; the others assign fields directly, and the single-argument
    // forms leave parameters null so it is omitted when encoding.
    init ();
  }

  public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm_,
                              Asn1OpenType parameters_)
  {
    algorithm = algorithm_;
    parameters = parameters_;
  }

  public AlgorithmIdentifier (Asn1ObjectIdentifier algorithm_)
  {
    algorithm = algorithm_;
  }

  /**
   * The int array holds the OID arcs and is wrapped in a new Asn1ObjectIdentifier.
   */
  public AlgorithmIdentifier (int[] algorithm_,
                              Asn1OpenType parameters_)
  {
    algorithm = new Asn1ObjectIdentifier(algorithm_);
    parameters = parameters_;
  }

  public AlgorithmIdentifier (int[] algorithm_)
  {
    algorithm = new Asn1ObjectIdentifier(algorithm_);
  }

  public void init ()
  {
    algorithm = null;
    parameters = null;

  }

  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (!(obj instanceof  AlgorithmIdentifier)) return false;
    AlgorithmIdentifier other = (AlgorithmIdentifier) obj;
    // Two null fields count as equal, so two instances built with the no-argument constructor are
    // equal.
    if (algorithm == null) {
      if (other.algorithm != null) return false;
    } else if (!algorithm.equals(other.algorithm)) return false;
    if (parameters == null) {
      if (other.parameters != null) return false;
    } else if (!parameters.equals(other.parameters)) return false;
    return true;
  }

  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // Null fields add nothing, so an instance with both fields null hashes to 1; equal objects get
    // the same value because equals compares the same fields.
    if (algorithm != null) result = prime * result + algorithm.hashCode();
    if (parameters != null) result = prime * result + parameters.hashCode();
    return result;
  }

  public void decode (Asn1BerDecodeBuffer _BuF_, boolean _expL_, int _elmLen_)
    throws Asn1Exception, IOException
  {
    if (_expL_)
    {
      _elmLen_ = matchTag(_BuF_, Asn1Tag.SEQUENCE);
    }
    // Clearing first stops values from an earlier decode of this object from surviving when
    // parameters are absent.
    init ();
    // The context limits matching to the _elmLen_ bytes of this sequence, so expired() reports
    // when its content is used up.
    Asn1BerDecodeContext context = new Asn1BerDecodeContext(_BuF_, _elmLen_);
    IntHolder holder = new IntHolder ();

    // Tag 6 is the universal OBJECT IDENTIFIER tag; a sequence that starts with anything else
    // lacks its required algorithm.
    if (context.matchElemTag ((short)0, (short)0, 6, holder, false))
    {
      algorithm = new Asn1ObjectIdentifier();
      algorithm.decode (_BuF_, true, holder.value);
    }
    else
    {
      throw new Asn1MissingRequiredException(_BuF_, _I_TEXTS[4]);
    }

    if (!context.expired ())
    {
      parameters = new Asn1OpenType();
      // The next element is taken as parameters without checking its tag; the open type reads it
      // whole.
      parameters.decode (_BuF_, true, 0);
    }

    // If content still remains and the next tag is another OID, the elements are out of order and
    // decoding fails; other trailing tags do not trigger this check.
    if (!context.expired ()) {
      Asn1Tag _t;
      _t = _BuF_.peekTag();
      if (_t.equals((short)0, (short)0, 6)) {
        throw new Asn1SeqOrderException();
      }
    }

  }

  public int encode (Asn1BerEncodeBuffer _BuF_, boolean _expL_)
    throws Asn1Exception
  {
    int _totLen_ = 0;

    // Elements go in last to first (parameters, then algorithm, then the SEQUENCE header), so each
    // length is known before the header covering it is written.
    if (parameters != null)
    {
      _totLen_ += parameters.encode (_BuF_, true);
    }
    if (algorithm != null)
    {
      _totLen_ += algorithm.encode (_BuF_, true);
    }
    else
      throw new Asn1MissingRequiredException(_I_TEXTS[3]);
    if (_expL_)
    {
      // Example: a 9-byte OID plus a 2-byte parameters element gives _totLen_ 11, and the header
      // written here adds its own size to the returned total.
      _totLen_ += _BuF_.encodeTagAndLength (Asn1Tag.SEQUENCE, _totLen_);
    }

    return _totLen_;
  }

  public void print (PrintStream _ps_, String _tn_, int _level_)
  {
    indent (_ps_, _level_);
    _ps_.println (_tn_ + _I_TEXTS[2]);
    // Each field that is present prints one level deeper under the header line; absent fields are
    // skipped.
    if (algorithm != null)
    {
      algorithm.print (_ps_, _I_TEXTS[1], _level_ + 1);
    }
    if (parameters != null)
    {
      parameters.print (_ps_, _I_TEXTS[0], _level_ + 1);
    }

    indent (_ps_, _level_);
    _ps_.println ("");
  }


}
