package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.util.ViewUtil;

/**
 * Switches a group of panels, each opened by its own button, against the soft keyboard.
 **/
public class ViewToggleHelper {

    /**
     * visible is true when the panels open, false when the tapped button closes its own open
     * panel, and null when switching panels while open.
     */
    public interface ToggleListener {
        void onToggle(Boolean visible, View trigger);
    }

    public static class ViewPair {
        final View panel;
        final View button;

        public ViewPair(final View panel, final View button) {
            this.panel = panel;
            this.button = button;
        }
    }

    /**
     * Show the target view. If a view has focus, the keyboard is hidden from it.
     * @param target the view to show
     */
    public static void showAndHideKeyboard(final View target) {
        // The view's context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) target.getContext();
        target.setVisibility(View.VISIBLE);
        if (activity.getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
        }
    }

    /**
     * Show the keyboard for the input view and hide the target view if {@link #shouldHideOnTouch} allows it.
     * @param target the view to hide
     * @param input the input view that gets the keyboard
     */
    public static void hideWithKeyboard(final View target, final View input) {
        final Activity activity = (Activity) target.getContext();
        KeyboardUtil.showKeyboard(input);
        // The target is hidden only when shouldHideOnTouch holds; otherwise it stays visible while
        // the keyboard opens.
        if (shouldHideOnTouch(activity)) {
            target.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set up the layout so certain views will be displayed appropriately in relation to each other.
     * @param target the target view to be toggled.
     * @param input the input view
     * @param listener a listener to respond to user entering/exiting the target view
     * @param buttonPairs associates each panel with the button that toggles it.
     */
    public static void setupToggleGroup(final View target, final View input, final ToggleListener listener, final ViewPair... buttonPairs) {
        final Activity activity = (Activity) target.getContext();
        // set up each button to show the target view
        for (final ViewPair pair : buttonPairs) {
            // Every button gets the full pair list so that one click can hide all sibling panels.
            bindToggleClick(pair, buttonPairs, input, target, listener);
        }
        // set up the input to hide the target view
        if (shouldHideOnTouch(activity)) {
            input.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        target.setVisibility(View.INVISIBLE);
                    }
                    // Returning false leaves the touch unconsumed, so the input still handles it
                    // normally.
                    return false;
                }
            });
        }
    }

    private static void bindToggleClick(final ViewPair buttonPair, final ViewPair[] buttonPairs, final View input, final View target, final ToggleListener listener) {
        final View button = buttonPair.button;
        final View view = buttonPair.panel;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Boolean visible = null;
                if (target.getVisibility() == View.VISIBLE) {
                    if (view.getVisibility() == View.VISIBLE) {
                        hideWithKeyboard(target, input);
                        visible = false;
                    }
                    else {
                        showOnlyView(view, buttonPairs);
                    }
                }
                else {
                    showAndHideKeyboard(target);
                    showOnlyView(view, buttonPairs);
                    visible = true;
                }
                if (listener != null) {
                    listener.onToggle(visible, v);
                }
            }
        });
    }

    static boolean shouldHideOnTouch(final Activity activity) {
        return resolveVisibility(ViewUtil.isFullScreen(activity), ViewUtil.isTranslucentStatus(activity), hasFitsSystemWindows(activity));
    }

    public static boolean resolveVisibility(final boolean keyboardVisible, final boolean inputFocused, final boolean fitsSystemWindows) {
        // && binds tighter than ||. For example, (false, true, true) gives false and (true, false,
        // true) gives true.
        return keyboardVisible || inputFocused && !fitsSystemWindows;
    }

    public static void hideAndClearFocus(final View target) {
        final Activity activity = (Activity) target.getContext();
        final View focus = activity.getCurrentFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            focus.clearFocus();
        }
        // GONE frees the layout space, whereas hideWithKeyboard uses INVISIBLE, which keeps it.
        target.setVisibility(View.GONE);
    }

    private static void showOnlyView(final View target, final ViewPair[] buttonPairs) {
        for (ViewPair pair : buttonPairs) {
            // This is a reference comparison. The target is shown last, so it ends up visible even
            // if it is not in the list.
            if (pair.panel != target) {
                pair.panel.setVisibility(View.GONE);
            }
        }
        target.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static boolean hasFitsSystemWindows(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // This assumes the content root has at least one child. Below JELLY_BEAN it is always
            // false.
            return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getFitsSystemWindows();
        }
        return false;
    }
}
