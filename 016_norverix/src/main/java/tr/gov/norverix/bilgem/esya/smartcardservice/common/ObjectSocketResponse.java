/*
 * A response that carries a call's result as an Object, along with a primitive long remote object
 * id that cannot be null. resultObj must be serializable for the response to be written.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class ObjectSocketResponse extends SocketResponse {
	long remoteObjId;
	Object resultObj;

	public ObjectSocketResponse( long remoteObjId, Object resultObj) {
		this.remoteObjId = remoteObjId;
		this.resultObj = resultObj;
	}

	public long getRemoteObjId() {
		return remoteObjId;
	}

	public void setRemoteObjId(long remoteObjId) {
		this.remoteObjId = remoteObjId;
	}

	public Object getResultObj() {
		return resultObj;
	}

	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}
	
	
}
