package tr.gov.norverix.bilgem.esya.common.util;

/** Result of Utility.dnOrderValid: same order, other order of the same parts (TRALSE), or different. */
public enum ThreeStateEnum {
    TRUE, FALSE, TRALSE
}
