package com.melnevel.registrar.service;

/**
 * No locally kept prescription has the asked id.
 */
public class PrescriptionNotFoundInLocalPersistenceException extends Exception {
}
