// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Which group setting a tip reports.
package com.tencent;

public enum TIMGroupTipsGroupInfoType {
    ModifyName, ModifyNotification
}
