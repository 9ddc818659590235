/*
 * Connects five views in the conversation list layout to the activity's fields for ButterKnife:
 * title bar, swipe list, the two placeholder texts and the placeholder layout. Unlike the member
 * list's binder it sets no listeners, so unbind only clears the fields. After unbind the
 * activity's fields are null and any use of them fails, and a second unbind throws.
 */
package com.cyvaza.android.live.av.multilive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.lib.swipemenulistview.SwipeMenuListView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class IMConversationListActivity_ViewBinding<T extends IMConversationListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IMConversationListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, naming
        // the field in the message.
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TitleBar.class);
        target.lvMain = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lvMain'", SwipeMenuListView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.liveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.live_empty_layout, "field 'liveEmptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tbTitle = null;
        target.lvMain = null;
        target.titleText = null;
        target.infoText = null;
        target.liveEmptyLayout = null;

        this.target = null;
    }
}
