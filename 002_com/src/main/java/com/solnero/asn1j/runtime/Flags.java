package com.solnero.asn1j.runtime;

/**
 * Stores a global flag.
 */
public abstract class Flags {
   public static boolean strict;
}
