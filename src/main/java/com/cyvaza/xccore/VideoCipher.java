/*
 * Mutable holder for one cipher byte and two int lengths; nothing checks their values.
 */
package com.cyvaza.xccore;

public class VideoCipher {
    public byte cipher;

    public int cipherLen;

    public int redundantLen;

    @Override
    public String toString() {
        // The byte prints as a signed decimal, so 0xFF shows as -1.
        return "VideoCipher{" +
                "cipher=" + cipher +
                ", cipherLen=" + cipherLen +
                ", redundantLen=" + redundantLen +
                '}';
    }
}
