package com.melnevel.gipsy.medula.dto;

/**
 * What a user may do in the client; the server lists the permitted ones.
 */
public enum PerSignAction {
    ManualPrescription, PerfektivePrescription, PerfektiveOnlineIbys
}
