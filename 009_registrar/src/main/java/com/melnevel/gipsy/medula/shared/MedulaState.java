package com.melnevel.gipsy.medula.shared;

/**
 * Where a prescription stands with Medula.
 */
public enum MedulaState {
    NOTSENT, SENT_SUCCESSFUL, SENT_ERROR, COULDNOTSEND, DELETED, COULDNOT_DELETE, NOTAPPLICABLE
}
