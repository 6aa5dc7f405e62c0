package com.melnevel.gipsy.medula.shared;

/**
 * The two Medula operations whose results are reported to the server.
 */
public enum MedulaTransactionType {
    SendPrescription, DeletePrescription
}
