/*
 * Callback interface that receives the index of the item that was selected.
 */
package com.cyvaza.android.lib.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
