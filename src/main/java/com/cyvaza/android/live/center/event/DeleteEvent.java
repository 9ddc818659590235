/*
 * Holds a single int position passed in at construction.
 */
package com.cyvaza.android.live.center.event;

public class DeleteEvent {

    public int position;

    public DeleteEvent(int position) {
        this.position = position;
    }
}
