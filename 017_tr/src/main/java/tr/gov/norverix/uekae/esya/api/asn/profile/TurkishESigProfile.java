package tr.gov.norverix.uekae.esya.api.asn.profile;

/**
 * The Turkish electronic signature profiles that have a signature policy: its OID and the class-path
 * resource of its policy document.
 */
public enum TurkishESigProfile
{
    P2_1(new int[] {2, 16, 792, 1, 61, 0, 1, 5070, 3, 1, 1}),
    P3_1(new int[] {2, 16, 792, 1, 61, 0, 1, 5070, 3, 2, 1}),
    P4_1(new int[] {2, 16, 792, 1, 61, 0, 1, 5070, 3, 3, 1});

    /** The policy document the profiles are described in. */
    public static final String POLICY_DOCUMENT = "/config/profiller/Elektronik_Imza_Kullanim_Profilleri_Rehberi.pdf";

    private final int[] mOID;

    TurkishESigProfile(int[] aOID) { mOID = aOID; }

    public int[] getOID() { return mOID.clone(); }

    public String getOIDString()
    {
        StringBuilder sb = new StringBuilder();
        for (int i : mOID)
            sb.append(sb.length() == 0 ? "" : ".").append(i);
        return sb.toString();
    }

    public String getPolicyDocument() { return POLICY_DOCUMENT; }

    /** The profile of a policy OID (dotted), or null. */
    public static TurkishESigProfile fromOID(String aOID)
    {
        for (TurkishESigProfile p : values())
            if (p.getOIDString().equals(aOID))
                return p;
        return null;
    }
}
