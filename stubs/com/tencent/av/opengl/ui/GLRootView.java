// Stand-in for the Tencent AV SDK's OpenGL renderer: no registry serves it (see sdk/AVContext).
// A plain layout view that holds the content pane the app sets; nothing is drawn with GL.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class GLRootView extends FrameLayout {
    public GLRootView(Context context) {
        super(context);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentPane(View content) {
        removeAllViews();
        addView(content);
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
