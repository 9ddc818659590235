package com.cyvaza.android.live.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.tencent.TIMTextElem;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MessageSessionItem;

/** Base of the IM tests: screens and lists the IM screens share, behind login. */
public abstract class ImTest extends LoggedInAppTest {
    /** Opens the main screen's Messages tab and gives its conversation list. */
    protected ListView openMessagesTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_news).performClick();
        runFor(500);
        return (ListView) main.findViewById(R.id.lv_main);
    }

    protected static MessageSessionItem row(ListView list, int position) {
        return (MessageSessionItem) list.getAdapter().getItem(position);
    }

    /** Presses the positive button of the confirm dialog on screen. */
    protected void confirm() {
        runFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(300);
    }

    /** Turns the switch of a SwitchButtonItem as the user does. */
    protected static void toggle(View item) {
        ViewGroup group = (ViewGroup) item;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CompoundButton) {
                group.getChildAt(i).performClick();
            }
        }
    }

    /** The screen a starter opens when called from an activity, as the app's callers do. */
    protected Intent startedBy(Starter starter) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(from);
        nextStarted();
        return Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
    }

    protected interface Starter {
        void start(Activity from);
    }

    /** Taps the delete button a swiped-open row shows. */
    protected static void swipeDelete(ListView list, int position) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
    }

    /** Whether a text view under root shows exactly text. */
    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static TIMTextElem text(String s) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        return elem;
    }
}
