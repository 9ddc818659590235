/*
 * Wraps one int position supplied to its constructor, nothing else.
 */
package com.cyvaza.android.live.center.event;

public class EditEvent {
    public int position;

    public EditEvent(int position) {
        this.position = position;
    }
}
