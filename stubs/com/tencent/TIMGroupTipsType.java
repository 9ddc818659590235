// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Kinds of group tip.
package com.tencent;

public enum TIMGroupTipsType {
    ModifyGroupInfo
}
