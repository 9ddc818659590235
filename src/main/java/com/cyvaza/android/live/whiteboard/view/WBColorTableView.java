/*
 * Builds a horizontal, scrollable palette in code: one RadioGroup inside the scroll view, one 30
 * dp radio button per drawable in the color table, and one extra hidden button. The chosen color
 * leaves through the default EventBus, and the eraser event arrives the same way, so the view
 * subscribes only while it is attached to a window. RadioGroup exclusivity keeps at most one
 * button checked, which is how checking the hidden button clears the visible choice.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvaza.android.live.R;

import org.greenrobot.eventbus.ThreadMode;

import com.cyvaza.android.live.whiteboard.bean.event.WBEraserSelectEvent;
import unnamed.ColorSelectedEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DensityUtil;

/**
 * Horizontal strip of color radio buttons. Checking a color posts a ColorSelectedEvent holding its index.
 * A hidden extra button is checked on EraseEvent, so no visible color stays selected.
 */
public class WBColorTableView extends HorizontalScrollView {
    private RadioGroup colorGroup;

    /**
     * One listener is shared by every color button; it tells the buttons apart by their Integer
     * tag.
     */
    private CompoundButton.OnCheckedChangeListener colorChangeListener;

    /**
     * Its id is colorResIds.length (16), one past the color ids 0 to 15, so it never collides with
     * them. It is never given the listener, so checking it posts nothing.
     */
    private RadioButton noneButton;

    private int[] colorResIds;

    public WBColorTableView(Context context) {
        super(context);
        initViews(context);
    }

    public WBColorTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WBColorTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // The position in this array becomes each button's tag, its view id and the value posted
        // in ColorSelectedEvent.
        colorResIds = new int[]{
                R.drawable.live_selector_color_1,  R.drawable.live_selector_color_2,
                R.drawable.live_selector_color_3,  R.drawable.live_selector_color_4,
                R.drawable.live_selector_color_5,  R.drawable.live_selector_color_6,
                R.drawable.live_selector_color_7,  R.drawable.live_selector_color_8,
                R.drawable.live_selector_color_9,  R.drawable.live_selector_color_10,
                R.drawable.live_selector_color_11, R.drawable.live_selector_color_12,
                R.drawable.live_selector_color_13, R.drawable.live_selector_color_14,
                R.drawable.live_selector_color_15, R.drawable.live_selector_color_16
        };
        colorChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The button being unchecked also calls the listener, with checked false, so only
                // the newly checked button posts.
                if(checked){
                    Integer tag = (Integer) compoundButton.getTag();
                    // The tag is unboxed here. Only the hidden button carries -1, and it has no
                    // listener, so this check is a second guard.
                    if(tag != -1) {
                        ColorSelectedEvent holder = new ColorSelectedEvent();
                        holder.setValue(tag);
                        EventBus.getDefault().post(holder);
                    }
                }
            }
        };

        colorGroup = new RadioGroup(context);
        colorGroup.setOrientation(RadioGroup.HORIZONTAL);
        addView(colorGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int size = DensityUtil.dpToPx(30.0F);
        RadioGroup.LayoutParams params  = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Every button shares these params, so each one is a 30 dp square regardless of the
        // WRAP_CONTENT and MATCH_PARENT values given above.
        params.height = params.width = size;
        int colorId, i;
        RadioButton colorRBtn;
        for(i=0;i<colorResIds.length;i++){
            colorId = colorResIds[i];
            colorRBtn = new RadioButton(context);
            colorRBtn.setTag(i);
            colorRBtn.setId(i);
            colorRBtn.setOnCheckedChangeListener(colorChangeListener);
            // This replaces the default radio indicator with a plain black ColorDrawable, so the
            // background selector alone gives each button its look.
            colorRBtn.setButtonDrawable(new ColorDrawable(0xFF000000));
            colorRBtn.setBackgroundResource(colorId);

            colorGroup.addView(colorRBtn, params);
        }
        noneButton = new RadioButton(context);
        noneButton.setTag(-1);
        noneButton.setId(colorResIds.length);
        noneButton.setButtonDrawable(new ColorDrawable(0xFF000000));
        noneButton.setVisibility(GONE);

        colorGroup.addView(noneButton, params);

        // This checks view id 0, the first color. Its listener posts index 0 during construction,
        // before this view has registered with EventBus.
        colorGroup.check(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //注册橡皮擦事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the register in onAttachedToWindow, so the eraser subscription lasts
        // only while the view is attached.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WBEraserSelectEvent eraseEvent) {
        // Through the group, this unchecks whichever color was checked, so no color looks selected
        // while the eraser is active.
        noneButton.setChecked(true);
    }
}
