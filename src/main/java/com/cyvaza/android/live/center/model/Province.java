/*
 * Wraps one name and returns it unchanged from getPickerViewText.
 */
package com.cyvaza.android.live.center.model;

public class Province {
    private String name;

    public Province(String name){
        this.name = name;
    }

    public String getPickerViewText(){
        return name;
    }
}
