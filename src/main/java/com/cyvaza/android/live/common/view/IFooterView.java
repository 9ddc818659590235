/*
 * Contract for a list footer: create its view, then switch its display state.
 */
package com.cyvaza.android.live.common.view;

import android.content.Context;
import android.view.View;

public interface IFooterView {

    View getFooterView(Context context);

    void changeState(int state);

}
