/*
 * A serializable response that pairs a Long key, stored in objectHashCode, with the Class of the
 * created instance. Both fields can be replaced through setters.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class NewInstanceSocketResponse extends SocketResponse {
	Long objectHashCode;
	Class instanceType;

	public NewInstanceSocketResponse(Long objectHashCode, Class instanceType) {
		this.objectHashCode = objectHashCode;
		this.instanceType = instanceType;
	}

	public Long getObjectHashCode() {
		return objectHashCode;
	}

	public void setObjectHashCode(Long objectHashCode) {
		this.objectHashCode = objectHashCode;
	}

	public Class getInstanceType() {
		return instanceType;
	}

	public void setInstanceType(Class instanceType) {
		this.instanceType = instanceType;
	}

}
