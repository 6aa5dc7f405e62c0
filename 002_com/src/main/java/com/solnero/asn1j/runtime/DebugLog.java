package com.solnero.asn1j.runtime;

import java.io.PrintStream;

/**
 * Debug message logger.
 */
public class DebugLog {
  private static DebugLog instance;
  private int verbosity;
  private PrintStream out;

  private DebugLog()
  {
    this.out = System.out;
    this.verbosity = 0;
  }

  public static synchronized DebugLog getInstance()
  {
    if (instance == null) {
      instance = new DebugLog();
    }

    return instance;
  }

    /**
     * Logs the specified message to the output stream if the
     * verbosity level is above zero.
     */

  public void log (String msg)
  {
    if (verbosity > 0) {
      out.println (msg);
    }
  }
}
