/*
 * Callback interface notified on dismissal with a single untyped object argument.
 */
package com.cyvaza.android.lib.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
