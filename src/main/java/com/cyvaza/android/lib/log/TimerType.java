package com.cyvaza.android.lib.log;

/**
 * One millisecond is 1,000,000 nanoseconds, so NANO gives much finer resolution.
 */
public enum TimerType {
  /**
   * Milliseconds: 1 s = 1,000 milliseconds
   */
  MILLIS,

  /**
   * Nanoseconds: 1 s = 1,000,000,000 nanoseconds
   */
  NANO;
}
