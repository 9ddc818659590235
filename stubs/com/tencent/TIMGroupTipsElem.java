// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// A group tip element, made by whoever hands an incoming tip in (TIMManager.receive).
package com.tencent;

import java.util.List;

public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId,
            List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.groupInfoList = groupInfoList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }
}
