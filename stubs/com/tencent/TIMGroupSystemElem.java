// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// A group system notice element, made by whoever hands an incoming notice in (TIMManager.receive).
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;

    public TIMGroupSystemElem(TIMGroupSystemElemType subtype) {
        super(TIMElemType.GroupSystem);
        this.subtype = subtype;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
