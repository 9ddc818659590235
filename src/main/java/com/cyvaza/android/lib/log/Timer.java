package com.cyvaza.android.lib.log;

/**
 * Each operation comes in a bare form and a hint-with-parts form. Tick logs without stopping.
 */
public interface Timer {
  /**
   * start timing
   */
  void start();

  /**
   * start timing
   *
   * @param hint  hint
   * @param parts parts
   */
  void start(String hint, Object... parts);

  /**
   * calculate and log time
   */
  void tick();

  /**
   * calculate and log time
   *
   * @param hint  hint
   * @param parts parts
   */
  void tick(String hint, Object... parts);

  /**
   * stop timing
   */
  void stop();

  /**
   * stop timing
   *
   * @param hint  hint
   * @param parts parts
   */
  void stop(String hint, Object... parts);
}
