// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Kinds of conversation.
package com.tencent;

public enum TIMConversationType {
    C2C, Group, System
}
