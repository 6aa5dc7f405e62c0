/*
 * A SocketCommand that carries only a remote object id, held as a Long so it may be null.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

public class DesctructInstanceSocketCommand extends SocketCommand {
	Long remoteObjId;

	public DesctructInstanceSocketCommand( Long remoteObjId) {
		this.remoteObjId = remoteObjId;
	}

	public Long getRemoteObjId() {
		return remoteObjId;
	}

	public void setRemoteObjId(Long remoteObjId) {
		this.remoteObjId = remoteObjId;
	}
	
	
}
