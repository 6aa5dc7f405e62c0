/*
 * The states a SocketResponse reports through getState, declared from HANDSHAKE to EXITING.
 */
package tr.gov.norverix.bilgem.esya.smartcardservice.common;

import java.io.Serializable;

public enum ResponseState implements Serializable {
	HANDSHAKE, START_SL, COMMAND_RESPONSE, COMMAND_EXCEPTION, JOB_STATUS, GO_ON, EXITING
}
