/*
 * Builds a 48dp title bar in code inside a root RelativeLayout, then binds the children with
 * ButterKnife by their ids. updateViews recomputes which of return, left, right and second right
 * show from the listeners set, the show flags and the editing flag, so each setter that changes
 * one of those calls it. onClick routes every child's click. Return finishes the activity unless a
 * finish listener is set. The text buttons move the bar into or out of edit mode before calling
 * their listener.
 */
package com.cyvaza.android.live.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.live.R;

/**
 * 标题栏：返回键、标题、左侧按钮、右侧按钮（两个）和右侧图片按钮。The children are built here and
 * bound by TitleBar_ViewBinding. A bar with both right listeners has an edit mode: the first right
 * button enters it, showing the left (cancel) and second right (done) buttons in place of return
 * and the first right button; either of those leaves it.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Filled in by ButterKnife.bind in the constructor; null before that call.
     */
    @BindView(R.id.titlebar_iv_return)
    ImageView mIvReturn;
    @BindView(R.id.titlebar_tv_title)
    TextView mTvTitle;
    @BindView(R.id.titlebar_tv_event_right)
    TextView mTvEventRight;
    @BindView(R.id.titlebar_tv_event_right2)
    TextView mTvEventRight2;
    @BindView(R.id.titlebar_tv_event_left)
    TextView mTvEventLeft;
    @BindView(R.id.titlebar_rl_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.titlebar_iv_right)
    ImageView mIvRight;

    private OnRightEventClickListener onRightEventClickListener;
    private OnRightEventClickListener2 onRightEventClickListener2;
    private OnLeftEventClickListener onLeftEventClickListener;
    private OnRightImgEventClickListener onRightImgEventClickListener;
    private OnLeftFinishClickListener onLeftFinishClickListener;
    /**
     * The return arrow shows by default unless the left button replaces it or setShowReturn(false)
     * hides it.
     */
    private boolean showReturn = true;
    private boolean showRight = true;
    /**
     * Once set by setShowRightEvent, the first right button no longer needs a listener to show.
     */
    private boolean rightSetExplicitly;
    /**
     * True from a first-right click in a bar with a second listener until a left or second-right
     * click or resetEditState.
     */
    private boolean editing;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children live in an inner root of fixed 48dp height added to this bar.
        RelativeLayout root = new RelativeLayout(context);
        root.setId(R.id.titlebar_rl_root);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // Return and left share the left edge, and the three right children share the right edge,
        // so they overlap wherever two on one edge are visible at once.
        addChild(root, new ImageView(context), R.id.titlebar_iv_return, ALIGN_PARENT_LEFT);
        addChild(root, new TextView(context), R.id.titlebar_tv_event_left, ALIGN_PARENT_LEFT);
        addChild(root, new TextView(context), R.id.titlebar_tv_title, CENTER_IN_PARENT);
        addChild(root, new TextView(context), R.id.titlebar_tv_event_right, ALIGN_PARENT_RIGHT);
        addChild(root, new TextView(context), R.id.titlebar_tv_event_right2, ALIGN_PARENT_RIGHT);
        addChild(root, new ImageView(context), R.id.titlebar_iv_right, ALIGN_PARENT_RIGHT);
        // Must follow the addChild calls, since bind finds the views by the ids just given to
        // them.
        ButterKnife.bind(this);

        mIvReturn.setImageResource(R.drawable.abc_ic_ab_back_material);
        mIvRight.setImageResource(R.drawable.abc_ic_menu_overflow_material);
        mIvRight.setVisibility(GONE);
        mTvEventLeft.setText(R.string.live_cancel);
        // styleable index 0: the right event's text, "Done" when absent
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // A layout without the attribute gets the live_complete string.
        mTvEventRight.setText(ta.hasValue(0) ? ta.getText(0) : context.getText(R.string.live_complete));
        ta.recycle();
        mTvEventRight2.setText(R.string.live_complete);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The default title is the activity's title only when the bar's context is itself an
        // Activity; otherwise it stays empty until setTitleText.
        if (context instanceof Activity) {
            mTvTitle.setText(((Activity) context).getTitle());
        }
        // With no listeners set, only the return arrow and the title show: left and second right
        // lack listeners, the first right is neither set explicitly nor has a listener, and the
        // image was hidden above.
        updateViews();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Gives each child its id, 12dp side padding, the full bar height and one alignment rule; text
     * children centre their text.
     */
    private void addChild(RelativeLayout root, View child, int id, int rule) {
        child.setId(id);
        child.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        if (child instanceof TextView) {
            ((TextView) child).setGravity(Gravity.CENTER);
        }
        root.addView(child, params);
    }

    private void updateViews() {
        // Edit mode applies only when both right listeners are set.
        boolean editable = onRightEventClickListener != null && onRightEventClickListener2 != null;
        // The left button needs its listener, and in an editable bar it shows only while editing.
        boolean leftShown = onLeftEventClickListener != null && (!editable || editing);
        mTvEventLeft.setVisibility(leftShown ? VISIBLE : GONE);
        // The return arrow hides whenever the left button shows, so the two never overlap.
        mIvReturn.setVisibility(showReturn && !leftShown ? VISIBLE : GONE);
        boolean rightShown = showRight && (rightSetExplicitly || onRightEventClickListener != null);
        // Example of an editable bar: before editing, right and return show; after a first-right
        // click, right hides and second right shows, and left replaces return if its listener is
        // set.
        mTvEventRight.setVisibility(rightShown && !(editable && editing) ? VISIBLE : GONE);
        // The second right button needs its listener, and in an editable bar it shows only while
        // editing.
        mTvEventRight2.setVisibility(onRightEventClickListener2 != null && (!editable || editing) ? VISIBLE : GONE);
    }

    /**
     * One handler serves all five children; ButterKnife attaches it during bind.
     */
    @OnClick({R.id.titlebar_iv_return, R.id.titlebar_tv_event_right, R.id.titlebar_tv_event_right2,
            R.id.titlebar_tv_event_left, R.id.titlebar_iv_right})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebar_iv_return) {
            // A finish listener replaces the default finish of the activity.
            if (onLeftFinishClickListener != null) {
                onLeftFinishClickListener.onLeftFinishClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.titlebar_tv_event_left) {
            // Leaves edit mode before the listener runs, so the listener sees the normal bar.
            resetEditState();
            if (onLeftEventClickListener != null) {
                onLeftEventClickListener.onLeftEventClick();
            }
        } else if (id == R.id.titlebar_tv_event_right) {
            // Enters edit mode only when a second-right listener exists; without a first-right
            // listener as well, the bar is not editable and the flag changes nothing shown.
            editing = onRightEventClickListener2 != null;
            updateViews();
            if (onRightEventClickListener != null) {
                onRightEventClickListener.onRightEventClick();
            }
        } else if (id == R.id.titlebar_tv_event_right2) {
            // Leaves edit mode before the listener runs, as the left button does.
            resetEditState();
            if (onRightEventClickListener2 != null) {
                onRightEventClickListener2.onRightEventClick2();
            }
        } else if (id == R.id.titlebar_iv_right && onRightImgEventClickListener != null) {
            onRightImgEventClickListener.onRightImgEventClick();
        }
    }

    public void setTitleText(CharSequence title) {
        mTvTitle.setText(title);
    }

    public void setTitleMaxEms(int maxEms) {
        // Works with the single line and end ellipsis set in the constructor, so longer titles are
        // cut with an ellipsis.
        mTvTitle.setMaxEms(maxEms);
    }

    public void setShowImgEvent(boolean show) {
        // Set directly, since updateViews does not manage the image button.
        mIvRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setShowRightEvent(boolean show) {
        showRight = show;
        // After any call, the first right button's visibility stops depending on its listener:
        // passing true shows it even with none set.
        rightSetExplicitly = true;
        updateViews();
    }

    public void setShowReturn(boolean show) {
        showReturn = show;
        updateViews();
    }

    public void enableRightEvent() {
        // Both right text buttons change together; disabled ones ignore clicks.
        mTvEventRight.setEnabled(true);
        mTvEventRight2.setEnabled(true);
    }

    public void disableRightEvent() {
        mTvEventRight.setEnabled(false);
        mTvEventRight2.setEnabled(false);
    }

    /**
     * Hides the bar when shown and shows it when hidden.
     */
    public void toggleVisibility() {
        // Uses GONE rather than INVISIBLE, so the bar's space is freed in the parent layout.
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    /**
     * Leaves edit mode without calling any listener.
     */
    public void resetEditState() {
        editing = false;
        updateViews();
    }

    public void setOnRightEventClickListener(OnRightEventClickListener listener) {
        // Changes which buttons show, so the visibility is recomputed at once.
        onRightEventClickListener = listener;
        updateViews();
    }

    public void setOnRightEventClickListener2(OnRightEventClickListener2 listener) {
        onRightEventClickListener2 = listener;
        updateViews();
    }

    public void setOnLeftEventClickListener(OnLeftEventClickListener listener) {
        onLeftEventClickListener = listener;
        updateViews();
    }

    public void setOnRightImgEventClickListener(OnRightImgEventClickListener listener) {
        // Neither this listener nor the finish listener affects visibility, so neither setter
        // calls updateViews.
        onRightImgEventClickListener = listener;
    }

    public void setOnLeftFinishClickListener(OnLeftFinishClickListener listener) {
        onLeftFinishClickListener = listener;
    }

    public interface OnRightEventClickListener {
        void onRightEventClick();
    }

    public interface OnRightEventClickListener2 {
        void onRightEventClick2();
    }

    public interface OnLeftEventClickListener {
        void onLeftEventClick();
    }

    public interface OnRightImgEventClickListener {
        void onRightImgEventClick();
    }

    public interface OnLeftFinishClickListener {
        void onLeftFinishClick();
    }
}
