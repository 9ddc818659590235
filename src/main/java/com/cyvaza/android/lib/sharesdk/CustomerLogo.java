/*
 * Mutable holder for a custom share entry's two logos, label and click listener.
 */
package com.cyvaza.android.lib.sharesdk;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

    public Bitmap enableLogo;
    public Bitmap disableLogo;
    public String label;
    public View.OnClickListener listener;
}
