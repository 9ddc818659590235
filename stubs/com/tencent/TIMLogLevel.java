// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Log levels; the stand-in writes no log.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR
}
