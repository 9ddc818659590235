/*
 * Carries no data; only its type matters when an instance is posted.
 */
package com.cyvaza.android.live.whiteboard.bean.event;

public class WBLiveMenuPicture {
}
