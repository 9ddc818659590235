/*
 * Builds a whiteboard screen entirely in code: a dark gray background under a drawing view, a
 * column of five image buttons at the right edge, and a tool strip and a color strip parked just
 * below the bottom edge. Each button posts an EventBus notification and runs a local action. The
 * brush button slides the two strips in or out. Video and hangup send a text message to a group
 * conversation through TIM. Sliding is driven by a Timer whose ticks post Handler messages, so
 * slideAnimate moves the views on the handler's thread, with progress kept in bViewSliding and
 * bShowToolColorView. Group id, peer id and the master flag are read while OnCreate builds the
 * views, so they must be set before it runs.
 */
package com.cyvaza.android.live.whiteboard.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.whiteboard.bean.WBGlobals;
import com.cyvaza.android.live.whiteboard.bean.event.WBDoBrushNotify;
import com.cyvaza.android.live.whiteboard.bean.event.WBDoCameraNotify;
import com.cyvaza.android.live.whiteboard.bean.event.WBDoHangupNotify;
import com.cyvaza.android.live.whiteboard.bean.event.WBDoSaveNotify;
import com.cyvaza.android.live.whiteboard.bean.event.WBDoVideoNotify;
import com.cyvaza.android.live.whiteboard.bean.event.WBLiveMenuBrush;
import com.cyvaza.android.live.whiteboard.bean.event.WBLiveMenuPicture;
import com.cyvaza.android.live.whiteboard.view.WBBgView;
import com.cyvaza.android.live.whiteboard.view.WBColorView;
import com.cyvaza.android.live.whiteboard.view.WBDrawView;
import com.cyvaza.android.live.whiteboard.view.WBToolView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WBViewController extends Activity {
    /**
     * In SHOW_TYPE_LIVE all five buttons are hidden and a master subscribes to menu events; any
     * other value shows the buttons, with brush shown only for a master.
     */
    public final static int SHOW_TYPE_DEFAULT = 0; // default
    public final static int SHOW_TYPE_WHITEBOARD = 1; // whiteboard
    public final static int SHOW_TYPE_LIVE = 2; // live
    public Activity liveVC = null;

    public ImageButton colorButton;

    /**
     * Set by the int constructor and applied once, at the end of OnCreate, through
     * setShowTypeStatus.
     */
    public int showType = SHOW_TYPE_DEFAULT;

    /**
     * Timer driving the current slide; slideShowToolColorView replaces it for each slide, and it
     * is cancelled when the slide ends or in onDestroy.
     */
    public Timer mAniTimer;

    /**
     * Read by setupButtons and classBegin during OnCreate and by setShowTypeStatus, so changing it
     * after OnCreate does not move or re-create buttons already laid out.
     */
    public boolean mMaster = false;

    public WBViewController() {
    }


    public WBViewController(int __showType) {
        showType = __showType;
    }

    /**
     * Frame in parent coordinates from position and size; for rootView, laid out at the origin,
     * this gives (0, 0, screen width, screen height).
     */
    private Rect getRect(View v) {
        return new Rect((int) (v.getX()), (int) (v.getY()), (int) (v.getX()) + v.getWidth(), (int) (v.getY())
                + v.getHeight());
    }

    public boolean isMaster() {
        return mMaster;
    }

    public void setMaster(boolean bMaster) {
        mMaster = bMaster;
    }

    public void OnCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        // The empty onLayout never repositions children, so each child keeps exactly the bounds
        // from its own layout() call, which the slide animation depends on.
        rootView = new ViewGroup(this) {
            @Override
            protected void onLayout(boolean b, int i, int i1, int i2, int i3) {

            }
        };
        // Screen size is narrowed to short, stored in WBGlobals and used as the root's bounds.
        WBGlobals.gScreenWidth = (short) getWindowManager().getDefaultDisplay().getWidth();
        WBGlobals.gScreenHeight = (short) getWindowManager().getDefaultDisplay().getHeight();
        rootView.layout(0, 0, WBGlobals.gScreenWidth, WBGlobals.gScreenHeight);
        Rect viewFrame = getRect(rootView);

        // Overwrites viewFrame with the drawing rect; since the root sits at the origin with the
        // screen size, width and height are unchanged.
        rootView.getDrawingRect(viewFrame);
        buttonHidden = true;
        widthHidden = true;

        drawView = new WBDrawView(this);
        drawView.layout(0, 0, viewFrame.width(), viewFrame.height());
        drawView.setBackgroundColor(Color.TRANSPARENT);

        rootView.addView(drawView);

        bgView = new WBBgView(this);
        bgView.layout(0, 0, viewFrame.width(), viewFrame.height());
        bgView.setBackgroundColor(Color.DKGRAY);
        rootView.addView(bgView);
        // drawView was added first, so it must be moved to the end of the child list to draw over
        // the gray background.
        rootView.bringChildToFront(drawView);
        // Buttons are added before the strips, so both strips draw above overlapping buttons; the
        // tool view is added last and draws above the color view.
        setupButtons();
        setupColorView();
        setupToolView();
        bViewSliding = false;
        bShowToolColorView = false;
        // Passes gid, peerid and mMaster to drawView, so setIds must have run before OnCreate.
        classBegin();
        setShowTypeStatus(showType);
        setContentView(rootView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the slide timer so no further ticks are posted to the handler.
        if (mAniTimer != null) {
            mAniTimer.cancel();
        }
        if (bgView != null) {
            bgView.OnDestroy();
        }
        EventBus.getDefault().unregister(this);
    }


    boolean needStatusBar() {
        return false;
    }


    /**
     * Live mode hides every button regardless of master; otherwise camera, hangup, save and video
     * become visible even if setupButtons hid camera for a non-master.
     */
    void setShowTypeStatus(int status) {
        if (status == SHOW_TYPE_LIVE) {
            buttonBrush.setVisibility(View.INVISIBLE);
            buttonCamera.setVisibility(View.INVISIBLE);
            buttonHangup.setVisibility(View.INVISIBLE);
            buttonSave.setVisibility(View.INVISIBLE);
            buttonVideo.setVisibility(View.INVISIBLE);
            if (isMaster()) {
                try {
                    // EventBus throws if this object is already registered, for example on a
                    // second call; the exception is printed and ignored.
                    EventBus.getDefault().register(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            if (isMaster()) {
                buttonBrush.setVisibility(View.VISIBLE);
            } else {
                buttonBrush.setVisibility(View.INVISIBLE);
            }

            buttonCamera.setVisibility(View.VISIBLE);
            buttonHangup.setVisibility(View.VISIBLE);
            buttonSave.setVisibility(View.VISIBLE);
            buttonVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an Object parameter this receives every posted event, including this class's own
     * Do*Notify posts; only the two menu types trigger an action. The default thread mode runs it
     * on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(Object obj) {
        if (obj != null) {
            if (obj instanceof WBLiveMenuPicture) {
                handlerPicture();
            } else if (obj instanceof WBLiveMenuBrush) {
                handlerBrush();
            }
        }
    }

    public void handlerBrush() {
        WBViewController.this.doBrush();
    }

    public void handlerPicture() {
        WBViewController.this.doCamera();
    }

    public void setupToolView() {
        Rect rootFrame = getRect(rootView);
        int l = 0;
        int r = (int) rootFrame.width();
        // Top is one pixel below the root's bottom edge, so the strip starts fully off-screen (H+1
        // to H+45 for height H); alpha 0 makes its background transparent.
        int t = (int) (rootFrame.height() + 1);
        int b = (int) (t + TOOLVIEWHEIGHT);
        toolView = new WBToolView(this);
        rootView.addView(toolView);
        toolView.layout(l, t, r, b);
        toolView.setBackgroundColor(0x00333333);
        toolView.setVisibility(View.INVISIBLE);
    }

    public void setupColorView() {
        Rect rootFrame = getRect(rootView);
        int l = 0;
        int r = (int) (0 + rootFrame.width());
        // Same parked position as the tool view; its background is black with alpha 0x56.
        int t = (int) (rootFrame.height() + 1);
        int b = (int) (t + COLORVIEWHEIGHT);
        colorView = new WBColorView(this);
        rootView.addView(colorView);
        colorView.layout(l, t, r, b);
        colorView.setBackgroundColor(0x56000000);
        colorView.setVisibility(View.INVISIBLE);

    }

    /**
     * Buttons are stacked up from the bottom-right; slot n has top H - n*57 - 75, where 57 is
     * BUTTON_HEIGHT plus BUTTON_SPAN. With count 5 the first slot top is H-360, and the right edge
     * is W-10.
     */
    public void setupButtons() {
        int r, l, t, b;
        int count = 5;
        Rect rootFrame = getRect(rootView);
        r = (int) (0 + rootFrame.width() - BUTTON_RIGHT_MARGIN);
        l = r - BUTTON_WIDTH;
        t = (int) (0 + rootFrame.height() - count * (BUTTON_HEIGHT + BUTTON_SPAN) - BUTTON_BOTTOM_MARGEN);
        b = t + BUTTON_HEIGHT;
        buttonBrush = new ImageButton(this);
        buttonBrush.setImageDrawable(getResources().getDrawable(R.drawable.wb_button_brush));
        rootView.addView(buttonBrush);
        buttonBrush.layout(l, t, r, b);
        buttonBrush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBrush();
            }
        });
        // For a non-master the hidden brush keeps count at 5, so the next button lands in the same
        // slot; brush, camera and save then share the top slot, and video and hangup take slots 4
        // and 3.
        if (!isMaster()) {
            buttonBrush.setVisibility(View.INVISIBLE);
        } else {
            // For a master, brush, camera, save, video and hangup take slots 5 to 1; hangup's top
            // is H-132.
            count--;
        }

        r = (int) (0 + rootFrame.width() - BUTTON_RIGHT_MARGIN);
        l = r - BUTTON_WIDTH;
        t = (int) (0 + rootFrame.height() - count * (BUTTON_HEIGHT + BUTTON_SPAN) - BUTTON_BOTTOM_MARGEN);
        b = t + BUTTON_HEIGHT;
        buttonCamera = new ImageButton(this);
        buttonCamera.setImageDrawable(getResources().getDrawable(R.drawable.wb_button_camera));
        rootView.addView(buttonCamera);
        buttonCamera.layout(l, t, r, b);
        buttonCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCamera();
            }
        });
        if (!isMaster()) {
            buttonCamera.setVisibility(View.INVISIBLE);
        } else {
            count--;
        }

        r = (int) (0 + rootFrame.width() - BUTTON_RIGHT_MARGIN);
        l = r - BUTTON_WIDTH;
        t = (int) (0 + rootFrame.height() - count * (BUTTON_HEIGHT + BUTTON_SPAN) - BUTTON_BOTTOM_MARGEN);
        b = t + BUTTON_HEIGHT;
        buttonSave = new ImageButton(this);
        buttonSave.setImageDrawable(getResources().getDrawable(R.drawable.wb_button_save));
        rootView.addView(buttonSave);
        buttonSave.layout(l, t, r, b);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
        // Save, video and hangup always consume a slot.
        count--;

        r = (int) (0 + rootFrame.width() - BUTTON_RIGHT_MARGIN);
        l = r - BUTTON_WIDTH;
        t = (int) (0 + rootFrame.height() - count * (BUTTON_HEIGHT + BUTTON_SPAN) - BUTTON_BOTTOM_MARGEN);
        b = t + BUTTON_HEIGHT;
        buttonVideo = new ImageButton(this);
        buttonVideo.setImageDrawable(getResources().getDrawable(R.drawable.wb_button_video));
        rootView.addView(buttonVideo);
        buttonVideo.layout(l, t, r, b);
        buttonVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doVideo();
            }
        });
        count--;


        r = (int) (0 + rootFrame.width() - BUTTON_RIGHT_MARGIN);
        l = r - BUTTON_WIDTH;
        t = (int) (0 + rootFrame.height() - count * (BUTTON_HEIGHT + BUTTON_SPAN) - BUTTON_BOTTOM_MARGEN);
        b = t + BUTTON_HEIGHT;
        buttonHangup = new ImageButton(this);
        buttonHangup.setImageDrawable(getResources().getDrawable(R.drawable.wb_button_hangup));
        rootView.addView(buttonHangup);
        buttonHangup.layout(l, t, r, b);
        buttonHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHangup();
            }
        });
        count--;
    }

    /**
     * Selection records the wanted state; if a slide is running, the request is ignored, but
     * slideAnimate compares the selection at the end of the slide and starts the missing slide.
     */
    public void doBrush() {
        if (!buttonBrush.isSelected()) {
            buttonBrush.setSelected(true);
            slideShowToolColorView(true);
        } else {
            buttonBrush.setSelected(false);
            slideShowToolColorView(false);
        }
        WBDoBrushNotify event = new WBDoBrushNotify();
        EventBus.getDefault().post(event);
    }

    public void doCamera() {
        WBDoCameraNotify event = new WBDoCameraNotify();
        EventBus.getDefault().post(event);
        // The camera notification is posted before pickPicture runs.
        pickPicture();
    }

    public void doSave() {
        saveScreen();
        WBDoSaveNotify event = new WBDoSaveNotify();
        EventBus.getDefault().post(event);
    }

    public void doVideo() {
        WBDoVideoNotify event = new WBDoVideoNotify();
        EventBus.getDefault().post(event);
        // Video and hangup both post their own notification, then send the group close message.
        close();
    }

    public void doHangup() {
        WBDoHangupNotify event = new WBDoHangupNotify();
        EventBus.getDefault().post(event);
        close();
    }


    public void close() {
        // Sends a fixed text to the group conversation named by gid; the callback is null, so the
        // send result is not observed.
        TIMConversation _conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, gid);
        TIMTextElem elem = new TIMTextElem();
        elem.setText("Whiteboard closed!");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        _conversation.sendMessage(msg, null);
    }

    /**
     * Does nothing while a slide runs or when the strips are already in the requested state;
     * otherwise it starts a timer whose ticks drive slideAnimate.
     */
    public void slideShowToolColorView(boolean bShow) {
        // do slide animation
        if (!bViewSliding) {
            if (bShow) {
                // show them
                if (bShowToolColorView) // already show them, so just return
                {
                    return;
                }
                // A daemon timer ticks first after 30 ms, then every 30 ms; each tick only posts a
                // message, so the view changes happen in slideAnimate on the handler's thread.
                mAniTimer = new Timer(true);
                slideShowTask = newSlideShowTask();
                mAniTimer.schedule(slideShowTask, 30, 30);
            } else {
                // hide them
                if (!bShowToolColorView) // already hide them, so just return
                {
                    return;
                }
                mAniTimer = new Timer(true);
                slideShowTask = newSlideShowTask();
                mAniTimer.schedule(slideShowTask, 30, 30);
            }
            // Set only after scheduling; later calls are ignored until slideAnimate clears it at
            // the end of the slide.
            bViewSliding = true;
        }
    }

    /**
     * Performs one tick of a slide. The direction comes from the current state, not the request:
     * strips not yet shown means a show animation, shown means a hide.
     */
    public void slideAnimate() {
        Rect rootFrame;
        if (!bViewSliding) {
            // A tick that arrives when no slide is running only cancels the timer.
            mAniTimer.cancel();
        } else                // do slide animation
        {
            if (!bShowToolColorView) // do show animate
            {
                rootFrame = getRect(rootView);
                int dstPos = (int) (rootFrame.height());

                // Show phase one: the first tick only makes the tool view visible; later ticks
                // raise it 8 px until its bottom reaches the root's height.
                if (toolView.getBottom() > dstPos) {
                    if (toolView.getVisibility() == View.INVISIBLE) {
                        toolView.setVisibility(View.VISIBLE);
                    } else {
                        int l = toolView.getLeft();
                        int r = toolView.getRight();
                        int b = toolView.getBottom();
                        b -= SLIDESPEED;

                        int t = b - TOOLVIEWHEIGHT;
                        toolView.layout(l, t, r, b);
                        // From bottom H+45 the ticks give H+37, H+29, and so on down to H-3, which
                        // is snapped back to H; the color view is placed on the same rect, hidden
                        // behind the tool view.
                        if (b <= dstPos) {
                            b = dstPos;
                            t = b - TOOLVIEWHEIGHT;
                            toolView.setVisibility(View.VISIBLE);
                            toolView.layout(l, t, r, b);
                            b = t + COLORVIEWHEIGHT;
                            colorView.layout(l, t, r, b);
                        }
                    }
                } else {
                    // Show phase two: the color view rises until its bottom reaches H-44, ending
                    // directly above the tool view. Bottoms go H-8 through H-48, then snap to
                    // H-44.
                    dstPos = (int) rootFrame.height() - TOOLVIEWHEIGHT;
                    if (colorView.getBottom() > dstPos) {
                        if (colorView.getVisibility() == View.INVISIBLE) {
                            colorView.setVisibility(View.VISIBLE);
                        } else {
                            int l = colorView.getLeft();
                            int r = colorView.getRight();
                            int b = colorView.getBottom();
                            b -= SLIDESPEED;
                            int t = b - COLORVIEWHEIGHT;
                            colorView.layout(l, t, r, b);
                            if (colorView.getBottom() <= dstPos) {
                                b = dstPos;
                                t = b - COLORVIEWHEIGHT;
                                colorView.layout(l, t, r, b);
                                colorView.setVisibility(View.VISIBLE);
                                bShowToolColorView = true;
                                bViewSliding = false;
                            }
                        }
                    } else {
                        // The color view is already in place, so the show finishes.
                        bShowToolColorView = true;
                        bViewSliding = false;
                    }
                }
            } else // do hide animate
            {
                rootFrame = getRect(rootView);
                // hide them
                int dstPos = (int) (rootFrame.height() - TOOLVIEWHEIGHT + SLIDESPEED);
                if (colorView.getTop() < dstPos) {
                    int l = colorView.getLeft();
                    int r = colorView.getRight();
                    int t = colorView.getTop();
                    t += SLIDESPEED;
                    int b = t + COLORVIEWHEIGHT;
                    colorView.layout(l, t, r, b);
                    if (t >= dstPos) {
                        t = dstPos;
                        b = t + COLORVIEWHEIGHT;
                        colorView.layout(l, t, r, b);
                        colorView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Hide phase two: the tool view moves down until its top reaches H+16, fully
                    // off-screen; then it is hidden and both flags are cleared.
                    dstPos = (int) (rootFrame.height() + SLIDESPEED + SLIDESPEED);
                    if (toolView.getTop() < dstPos) {
                        int l = toolView.getLeft();
                        int r = toolView.getRight();
                        int t = toolView.getTop();
                        t += SLIDESPEED;
                        int b = t + TOOLVIEWHEIGHT;
                        toolView.layout(l, t, r, b);
                        if (t >= dstPos) {
                            t = dstPos;
                            b = t + TOOLVIEWHEIGHT;
                            toolView.layout(l, t, r, b);
                            toolView.setVisibility(View.INVISIBLE);
                            bShowToolColorView = false;
                            bViewSliding = false;
                        }
                    } else {
                        bShowToolColorView = false;
                        bViewSliding = false;
                    }
                }
            }
            // If the brush selection changed during the slide, a new slide toward it is started
            // once this slide's timer is cancelled.
            if (!bViewSliding) {
                mAniTimer.cancel();
                if (buttonBrush.isSelected() != bShowToolColorView) {
                    slideShowToolColorView(buttonBrush.isSelected());
                }
            }
        }
    }


    /**
     * Must be called before OnCreate, because setupButtons, classBegin and setShowTypeStatus read
     * these values there.
     */
    void setIds(String __groupid, String __userid, boolean __master) {
        gid = __groupid;
        peerid = __userid;
        mMaster = __master;
    }

    void classBegin() {
        drawView.setupDrawing(gid, peerid, mMaster);
    }

    /**
     * Records which of the seven overlays are INVISIBLE, hides all of them, then restores each
     * one; any view that was not INVISIBLE comes back VISIBLE.
     */
    void saveScreen() {
        boolean toolHidden, colorHidden, btnBrushHidden, btnCameraHidden, btnSaveHidden, btnVideoHidden, btnHangupHidden;

        toolHidden = (toolView.getVisibility() == View.INVISIBLE);
        colorHidden = (colorView.getVisibility() == View.INVISIBLE);
        btnBrushHidden = (buttonBrush.getVisibility() == View.INVISIBLE);
        btnCameraHidden = (buttonCamera.getVisibility() == View.INVISIBLE);
        btnSaveHidden = (buttonSave.getVisibility() == View.INVISIBLE);
        btnVideoHidden = (buttonVideo.getVisibility() == View.INVISIBLE);
        btnHangupHidden = (buttonHangup.getVisibility() == View.INVISIBLE);

        toolView.setVisibility(View.INVISIBLE);
        colorView.setVisibility(View.INVISIBLE);
        buttonBrush.setVisibility(View.INVISIBLE);
        buttonCamera.setVisibility(View.INVISIBLE);
        buttonSave.setVisibility(View.INVISIBLE);
        buttonVideo.setVisibility(View.INVISIBLE);
        buttonHangup.setVisibility(View.INVISIBLE);

        if (toolHidden) {
            toolView.setVisibility(View.INVISIBLE);
        } else {
            toolView.setVisibility(View.VISIBLE);
        }

        if (colorHidden) {
            colorView.setVisibility(View.INVISIBLE);
        } else {
            colorView.setVisibility(View.VISIBLE);
        }

        if (btnBrushHidden) {
            buttonBrush.setVisibility(View.INVISIBLE);
        } else {
            buttonBrush.setVisibility(View.VISIBLE);

        }

        if (btnCameraHidden) {
            buttonCamera.setVisibility(View.INVISIBLE);
        } else {
            buttonCamera.setVisibility(View.VISIBLE);
        }

        if (btnSaveHidden) {
            buttonSave.setVisibility(View.INVISIBLE);
        } else {
            buttonSave.setVisibility(View.VISIBLE);
        }

        if (btnVideoHidden) {
            buttonVideo.setVisibility(View.INVISIBLE);
        } else {
            buttonVideo.setVisibility(View.VISIBLE);
        }

        if (btnHangupHidden) {
            buttonHangup.setVisibility(View.INVISIBLE);
        } else {
            buttonHangup.setVisibility(View.VISIBLE);
        }
    }

    void pickPicture() {
    }

    /**
     * Sizes are raw pixels, since they are passed directly to layout().
     */
    public static final int TOOLVIEWHEIGHT = 44;
    public static final int COLORVIEWHEIGHT = 44;

    /**
     * Button column geometry in pixels: each slot advances 57 px, and the lowest slot's bottom
     * sits 93 px above the screen bottom.
     */
    public static final int BUTTON_BOTTOM_MARGEN = 75;
    public static final int BUTTON_WIDTH = 39;
    public static final int BUTTON_HEIGHT = 39;
    public static final int BUTTON_RIGHT_MARGIN = 10;
    public static final int BUTTON_SPAN = 18;
    /**
     * Pixels a strip moves per 30 ms tick.
     */
    public static final int SLIDESPEED = 8;

    public WBBgView bgView;
    public WBDrawView drawView;
    public WBToolView toolView;
    public WBColorView colorView;
    public ViewGroup rootView;
    public String gid;
    public String peerid;
    public ImageButton buttonBrush;
    public ImageButton buttonCamera;
    public ImageButton buttonSave;
    public ImageButton buttonVideo;
    public ImageButton buttonHangup;

    public boolean buttonHidden;

    public boolean widthHidden;

    /**
     * bViewSliding is true from scheduling until slideAnimate finishes a slide. bShowToolColorView
     * becomes true only once both strips are fully up and false only once both are fully hidden.
     */
    public boolean bViewSliding;
    public boolean bShowToolColorView;

    static final int INTERNAL_MSG_SLIDEANI = 1;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * timer ticks land there and slideAnimate runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INTERNAL_MSG_SLIDEANI:
                    slideAnimate();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Initial task that is never scheduled; slideShowToolColorView replaces it before each
     * schedule.
     */
    private TimerTask slideShowTask = newSlideShowTask();

    // a TimerTask can be scheduled only once, so every slide needs a fresh one
    private TimerTask newSlideShowTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = INTERNAL_MSG_SLIDEANI;
                mHandler.sendMessage(message);
            }
        };
    }

}
