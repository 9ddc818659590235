// Stand-in for the Tencent IM SDK 2.x: the IM server cannot be had here, so conversations and messages live in memory.
// Sizes of an image in an image element.
package com.tencent;

public enum TIMImageType {
    Thumb, Large
}
