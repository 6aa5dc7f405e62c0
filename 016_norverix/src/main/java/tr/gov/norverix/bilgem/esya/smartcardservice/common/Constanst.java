/*
 * Holds the string keys that the service's exchanges rely on: command names, parameter names,
 * return codes and API markers. Matching is by exact string, so any peer comparing against these
 * values must use the same spelling and case.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class Constanst {
	
	public static final String CMD_READ_SIGN_CERTS = "READSIGNCERTS";
	public static final String CMD_OPEN_SESSION = "OpenSession";
	public static final String CMD_CLOSE_SESSION = "CloseSession";
	public static final String CMD_GET_SELECTED_CERT = "GetSelectedCert";
	public static final String CMD_SELECT_SLOT = "SELECTSLOT";
	public static final String CMD_LIST_TOKEN_PRESENT_SLOTS_WITH_CARD_TYPE = "ListTokenPresentSlotListWithCardType";
	public static final String CMD_FIND_CARD_TYPE_AND_SLOTS = "FindCardTypeAndSlots";
	public static final String CMD_GET_CARD_TYPES = "GetCardTypes";
	public static final String CMD_READ_SIGNING_CERTIFICATES = "ReadSigningCertificates";
	public static final String CMD_GET_AUTHENTICATION_NONCE = "GetAuthenticationNonce";
	public static final String CMD_AUTHENTICATE = "Authenticate";
	
	/**
	 * Short codes, unlike the longer command names above.
	 */
	public static final String CMD_RCVPIN = "rcvp";
	public static final String CMD_RCVNWPIN = "nrcp";
	
	/**
	 * Names for parameters attached to a command rather than commands themselves.
	 */
	public static final String CMD_PARAM_NAME_PREFERRED_CARD_TYPE = "PREFERRED_CARD_TYPE";
	public static final String CMD_PARAM_NAME_HASH_FOR_SIGN_BASE64 = "HASH_FOR_SIGN_BASE_64";
	public static final String CMD_PARAM_NAME_SIGN_ALG = "SIGNATURE_ALG";
	public static final String CMD_SELECT_CARD_TYPE = "SELECT_CARD_TYPE";
	
	/**
	 * Return codes a reply can carry in place of a normal result.
	 */
	public static final String RET_CODE_NO_CARD_PRESENT = "NOCARDPRESENT";
	public static final String RET_CODE_INVALID_SESSION_ID = "InvalidSessionId";
	
	public static final String CMD_LOGIN_AND_SIGN_DATA = "LoginAndSignData";
	public static final String CMD_GET_APPLICATION_VERSION_INFO = "GetApplicationVersionInfo";
    public static final String RET_CODE_AUTHENTICATION_VERIFY_ERROR = "AuthenticationVerifyError";
    
    /**
     * Markers for PIN and new-PIN values in API strings, with API_SPLIT_CHARACTER as the field
     * separator.
     */
    static public final String API_PIN_PARAM = "_PIN_";
    static public final String API_NEWPIN_PARAM = "_NPIN_";
    public static final String API_SPLIT_CHARACTER = "###";
}
