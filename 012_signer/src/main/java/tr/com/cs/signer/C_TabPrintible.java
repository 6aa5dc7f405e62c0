/*
 * Keeps a per-thread indentation prefix made of tab characters. getTabSpace starts it as empty on
 * first use, each increment appends one tab and each decrement removes one. Decrementing at zero
 * leaves it unchanged.
 */
package tr.com.cs.signer;

public class C_TabPrintible {

	private static ThreadLocal<String> TABS = new ThreadLocal<String>();

	public static String getTabSpace(){
		if(TABS.get()==null){
			TABS.set("");
		}
		return TABS.get();
	}

	public static void incTabSpace(){
		TABS.set(getTabSpace() + "\t");
	}

	public static void incTabSpace(final int count){
		for (int i = 0; i < count; i++) incTabSpace();
	}

	public static void decTabSpace(){
		if(TABS.get() != null && TABS.get().length()>0){
			TABS.set(TABS.get().substring(1));
		}		
	}

	public static void decTabSpace(final int count){
		for (int i = 0; i < count; i++) decTabSpace();
	}
	
}
