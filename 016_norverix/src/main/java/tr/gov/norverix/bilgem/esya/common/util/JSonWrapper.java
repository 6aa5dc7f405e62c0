package tr.gov.norverix.bilgem.esya.common.util;

/** Holder of the static guard flag that TestKeyExchange toggles; nothing else of it is called. */
public class JSonWrapper {

    public static boolean c;
}
