/*
 * Builds ExclusiveSCDO values for access-rule conditions, each pairing a selector byte with an
 * ASN.1 object. The always and never conditions come from lazily created shared instances. The
 * other conditions are built fresh on each call, from a key reference, a role id, a PIN id, or a
 * list of sub-conditions combined with AND or OR.
 */
package tr.gov.norverix.bilgem.uekae.akis.common_v664;

import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1AND;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATPIN;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtATRole;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1CrtCCT;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1OR;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDO;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDOAlw;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.asn1.Asn1SCDONev;
import tr.gov.norverix.bilgem.uekae.akis.common.arr.model.ExclusiveSCDO;

/**
 * ARR kurallari icin zaman icin tekrar kullanilabilir nesneler manipule edilirken buradan olusturmak daha kolay
 *
 */
public class AkisScdoFactory {

	private static ExclusiveSCDO always;
	private static ExclusiveSCDO never;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share one object.
	 */
	public static ExclusiveSCDO getAlways(){
		if (always == null)
			always = new ExclusiveSCDO((byte) 8, Asn1SCDOAlw.NULL_VALUE);
		
		return always;
	}
	
	public static ExclusiveSCDO getNever(){
		if (never == null)
			never = new ExclusiveSCDO((byte) 12, Asn1SCDONev.NULL_VALUE);
		
		return never;
	}
	
	/**
	 * Method1 and Method2 differ only in the first CCT argument, 1 versus 2; the reference byte is
	 * wrapped in a one-byte array.
	 */
	public static ExclusiveSCDO createCrtCctForMethod1(byte privateRef){
		Asn1CrtCCT cct = new Asn1CrtCCT((long) 1, new byte[]{privateRef}, (long) 48);
		return new ExclusiveSCDO((byte) 11, cct);
	}
	
	public static ExclusiveSCDO createCrtCctForMethod2(byte privateRef){
		Asn1CrtCCT cct = new Asn1CrtCCT((long) 2, new byte[]{privateRef}, (long) 48);
		return new ExclusiveSCDO((byte) 11, cct);
	}

	public static ExclusiveSCDO createATRole(byte roleId){
		Asn1CrtATRole role = new Asn1CrtATRole((long) 64, new byte[]{roleId}, (long) -128);
		return new ExclusiveSCDO((byte) 3, role);
	}
	
	public static ExclusiveSCDO createATPin(byte pinId){
		Asn1CrtATPIN pin = new Asn1CrtATPIN((long) 0, new byte[]{pinId}, (long) 8);
		return new ExclusiveSCDO((byte) 2, pin);
	}
	
	
	/**
	 * The varargs array is passed to Asn1AND as it is, so calling with no arguments hands over an
	 * empty array.
	 */
	public static ExclusiveSCDO createAnd(Asn1SCDO ... scdo){
		Asn1AND and = new Asn1AND(scdo);
		return new ExclusiveSCDO((byte) 7, and);
	}

	public static ExclusiveSCDO createOr(Asn1SCDO ... scdo){
		Asn1OR and = new Asn1OR(scdo);
		return new ExclusiveSCDO((byte) 1, and);
	}
	
}
