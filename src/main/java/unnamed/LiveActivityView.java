/*
 * Extends LiveView with call controls, activity access and an active check, all left to
 * implementers.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity 基本接口
 */

public interface LiveActivityView extends LiveView {

    void showCallControls();

    Activity getActivity();

    void setCallConnected();

    boolean isActive();
}
