/*
 * Carries one int position, given when the event is created.
 */
package com.cyvaza.android.live.center.event;

public class CancelEvent {
    public int position;

    public CancelEvent(int position) {
        this.position = position;

    }
}
