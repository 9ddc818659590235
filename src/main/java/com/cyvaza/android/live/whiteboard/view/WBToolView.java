/*
 * Horizontal drawing toolbar built from inflated children. Once inflation ends, bindViews picks
 * the children by position and wires them. Pen width changes update the pencil preview live and
 * are posted as a CountHolder when dragging stops. The pen, eraser and undo controls each post
 * their own event. Between attach and detach it also listens for ColorSelectedEvent to uncheck the
 * pen radio.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.greenrobot.eventbus.ThreadMode;

import com.cyvaza.android.live.whiteboard.bean.event.WBEraserSelectEvent;
import com.cyvaza.android.live.whiteboard.bean.event.WBBackClickEvent;
import unnamed.PenSelectedEvent;
import unnamed.ColorSelectedEvent;
import unnamed.CountHolder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WBToolView extends LinearLayout {

    private ImageButton eraseButton;
    private ImageButton undoButton;
    private RadioButton penRadio;
    private WBPencilWithView pencilView;
    private SeekBar penWidthSeekBar;
    /**
     * The last clamped slider value, between 6 and 34, sent out when a drag ends.
     */
    private int penWidth;

    public WBToolView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public WBToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public WBToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Relies on the layout's child order: index 0 preview, 1 seek bar, 3 pen radio, 4 eraser, 5
     * undo; index 2 is not bound. Any other order or child type fails with a ClassCastException.
     */
    private void bindViews() {
        pencilView = ((WBPencilWithView) getChildAt(0));
        penWidthSeekBar = ((AppCompatSeekBar) getChildAt(1));
        penRadio = ((RadioButton) getChildAt(3));
        eraseButton = ((ImageButton) getChildAt(4));
        undoButton = ((ImageButton) getChildAt(5));

        penWidthSeekBar.setBackgroundColor(Color.TRANSPARENT);
        // Progress is set before the listener is attached, so the initial value of 6 does not
        // reach pencilView.
        penWidthSeekBar.setMax(34);
        penWidthSeekBar.setProgress(6);
        penWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 6 are raised to 6, and the width is a fraction of the maximum.
                // Progress 17 gives 17/34 = 0.5; progress 3 is raised to 6 and gives about 0.18.
                progress = progress < 6 ? 6 : progress;
                penWidth = progress;
                //修改画笔宽度之后，直接调用pencilview的set方法
                pencilView.setPencilWidth((float) progress * 1.0f / seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a drag is broadcast, so listeners get one width per gesture
                // rather than every step.
                CountHolder requestWidth = new CountHolder();
                requestWidth.setValue(penWidth);
                EventBus.getDefault().post(requestWidth);

            }
        });

        undoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WBToolView.this.postUndoRequest();
            }
        });

        eraseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WBToolView.this.postEraseSelected();
            }
        });
        penRadio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WBToolView.this.postPenSelected();
            }
        });

    }

    public void postPenSelected() {
        PenSelectedEvent event = new PenSelectedEvent();
        EventBus.getDefault().post(event);
    }

    public void postEraseSelected() {
        WBEraserSelectEvent event = new WBEraserSelectEvent();
        EventBus.getDefault().post(event);
    }

    public void postUndoRequest() {
        WBBackClickEvent event = new WBBackClickEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * Pairs with the unregister in onDetachedFromWindow, so color events reach the toolbar only
     * while it is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Choosing a color unchecks the pen radio, leaving the pen selection to be made again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ColorSelectedEvent event) {
        penRadio.setChecked(false);
    }

    /**
     * Children exist only after inflation finishes, so binding must happen here rather than in the
     * constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }
}
