package com.melnevel.gipsy.medula.dto;

/**
 * Where a failed operation failed: the token (USB), the client, the connection to Medula, or Medula itself.
 */
public enum MessageFailureOrigin {
    USB, CLIENTCOMM, MEDULACOMM, MEDULA
}
