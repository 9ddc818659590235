/*
 * Shows a start-of-live overlay that counts 3, 2, 1 and then reports completion. onCreate starts a
 * Timer that ticks every second and hands each tick to AppHelper.post. The tick updates the label
 * or, at zero, stops the timer, calls the FinishListener and dismisses the dialog. The timer field
 * is shared between dismiss and the ticks, and a null value means the countdown is over.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHelper;

/**
 * 开始直播遮罩
 *
 */
public class CountDownDialog extends Dialog {

    public interface FinishListener {

        void onFinish(CountDownDialog v);
    }

    private FinishListener listener;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    private Timer timer;

    public CountDownDialog(Context context, int themeResId, FinishListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    /**
     * Cancelling first means any tick already posted finds timer null and does nothing. Any error
     * thrown by the framework's dismiss is swallowed.
     */
    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        try {
            super.dismiss();
        } catch (Throwable e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.live_dialog_start_live);
        ButterKnife.bind(this);

        timer = new Timer();

        timer.schedule(new TimerTask() {
            // The counter belongs to the task. Ticks at 0, 1000 and 2000 ms show 3, 2 and 1, and
            // the tick at 3000 ms sees 0 and finishes.
            int seconds = 3;

            @Override
            public void run() {
                AppHelper.post(new Runnable() {

                    @Override
                    public void run() {
                        // Requiring a non-null timer stops the listener from firing after an
                        // earlier dismiss, or a second time.
                        if (seconds == 0 && timer != null) {
                            timer.cancel();
                            timer = null;
                            if (listener != null)
                                listener.onFinish(CountDownDialog.this);
                            CountDownDialog.this.dismiss();
                        } else if (timer != null && mTvTime != null) {
                            // Post-decrement displays the current value and then counts down for
                            // the next tick.
                            mTvTime.setText(String.valueOf(seconds--));
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
