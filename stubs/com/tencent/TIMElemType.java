// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Kinds of message element.
package com.tencent;

public enum TIMElemType {
    Text, Image, Sound, Custom, GroupTips, GroupSystem
}
