package tr.com.cs.signer.util;

/**
 * Two values held together; the fields are open, as the callers set them directly.
 */
public class C_Pair<F, S> {
	public F first;
	public S second;

	public C_Pair() {
	}
	public C_Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
	public F getKey() {
		return first;
	}
	public S getValue() {
		return second;
	}
	public String toString() {
		return first + " : " + second;
	}
}
