package com.melnevel.gipsy.medula.dto;

import java.io.Serializable;

/**
 * Request for the client's state (token present, test signature).
 */
public class StateWebSocketRequest extends AbstractPerSignRequest implements Serializable {

}
