package com.solnero.asn1j.runtime;

/**
 * Marker interface implemented by decoders that track their own
 * mark and rewind.
 */ 
public interface Marker {
}
