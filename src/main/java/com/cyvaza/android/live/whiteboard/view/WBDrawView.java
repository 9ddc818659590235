/*
 * Shared whiteboard canvas: local touch strokes and strokes received through a WhiteBoardChannel
 * are rendered into one reduced-resolution cache bitmap. Touch input runs DOWN, MOVE, UP through
 * startStroke, continueStroke and finishStroke, which stores the stroke in the history list and
 * sends it. Long-press and double-tap detection hold drawing back until the finger leaves the
 * slop. Incoming messages only queue work (removal titles and copied strokes) under each list's
 * own lock. A 50 ms Timer applies removals, animates up to five queued strokes and moves finished
 * ones into history. Setup runs on first layout, and detaching stops the timer, the channel and
 * the EventBus registration.
 */
package com.cyvaza.android.live.whiteboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.WhiteBoardChannel;
import unnamed.WhiteBoardConfig;
import unnamed.BoardItem;
import unnamed.StrokeData;
import com.cyvaza.android.live.whiteboard.bean.event.WBBackClickEvent;
import unnamed.ImageRef;
import unnamed.FileInfo;
import com.cyvaza.android.live.whiteboard.bean.event.WBClearSelectEvent;
import com.cyvaza.android.live.whiteboard.bean.event.WBEraserSelectEvent;
import unnamed.MessageWrapper;
import unnamed.ColorSelectedEvent;
import unnamed.CountHolder;
import unnamed.TextMessage;
import unnamed.BinaryMessage;
import unnamed.WhiteBoardMessage;
import com.cyvaza.android.live.whiteboard.bean.protocol.WBDataUtils;
import unnamed.RoomProtocol;
import unnamed.MessageListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DensityUtil;

/**
 * onMessage is the MessageListener callback; onLayout and onAttachedToWindow point the channel's
 * listener at this view.
 */
public class WBDrawView extends View implements MessageListener {
    //橡皮以及删除的命令ID集合，遍历集合将移除集合中的笔画进行笔画移除操作
    private final List<String> removedIds;

    //触发长点击的标记
    private boolean longPressConsumed;   //是否已经触发【长击】？如果已经触发了，就不再触发双击，end
    /**
     * This is true from a DOWN with a long-click listener until the checker fires or the finger
     * leaves the slop. While it is true, moves draw nothing and UP skips finishStroke.
     */
    private boolean pressPending;        //等待长击事件

    //双击判断用到的标记
    private boolean doubleTapArmed;//是否要判断双击：当存在双击事件的处理器时可以判断双击
    /**
     * Set when the first tap of a possible double tap is released. DOWN resets tapCount once more
     * than doubleTapTimeout has passed since then.
     */
    private long lastTapTime;      //上次点击的系统时间
    /**
     * Elapsed-realtime of the latest DOWN. A release counts as a tap only if it comes within
     * doubleTapTimeout of this.
     */
    private long downTime;         //按下的系统时间
    private int tapCount;          //点击次数
    /**
     * When false, dispatchTouchEvent rejects every event, so the view neither draws nor detects
     * clicks.
     */
    private boolean touchable;

    /**
     * Set on each DOWN so that the first MOVE that gets past the click checks opens a new stroke
     * at that point.
     */
    private boolean firstMove;     //是否是第一次滑动
    private final int stepThreshold;
    /**
     * Every constructor fixes this at 40 raw pixels, not scaled by density. It is used both to
     * cancel click detection on MOVE and inside LongPressChecker.
     */
    private final int touchSlop;//滚动误差          单位：像素

    private final int longPressTimeout;
    private final int doubleTapTimeout;
    /**
     * While click detection is pending this holds the DOWN position; afterwards it holds the
     * latest drawn MOVE point. The slop checks and LongPressChecker measure against it.
     */
    private float downX;          //上一次移动的位置X
    private float downY;          //上一次移动的位置Y

    /**
     * Created by setupDrawing, onLayout or onAttachedToWindow, and set to null on detach.
     * undoStroke and sendClear check for null; finishStroke and onBgUploaded expect the channel to
     * exist.
     */
    private WhiteBoardChannel drawSender;//画点消息发送器
    private String boardLiveId;
    private String boardHost;

    private Paint paint;

    //画笔颜色
    private int penColor;
    /**
     * This value is passed to StrokeData.setLineStyle and treated as dp by drawPathStroke.
     * onLayout sets the default to 6, and CountHolder events change it.
     */
    private int penWidth;

    /**
     * The divisor between view size and cache bitmap size. createCacheBitmap writes it before each
     * allocation attempt, and drawPathStroke also divides line widths by it.
     */
    private int scaleRate;//缩放倍率
    private BoardItem currentStroke;//当前笔画
    private final List<BoardItem> strokes;//笔画数组
    /**
     * The number of entries at the front of strokes that are shown. Entries at or above it are
     * undone; onDraw hides them and the next addStroke overwrites them.
     */
    private int historyIndex;//撤销记录序号

    /**
     * Created on the first onDraw with a nonzero size and kept after that. Later size changes
     * reuse this bitmap and dstRect.
     */
    private Bitmap cacheBitmap;//画笔缓存Bitmap
    private Canvas cacheCanvas;//画笔画布
    private Rect dstRect;//画笔缓存指定绘图区域

    /**
     * There are exactly five playback slots, and every loop over them uses the literal 5.
     */
    private BoardItem[] activeStrokes;      //播放队列里面的当前活跃笔画，画完就删除
    /**
     * onMessage fills this queue and onTimerTick drains it on the timer thread; both hold the
     * list's own lock while doing so.
     */
    private final List<BoardItem> pendingStrokes;   //让播放队列加入收到的消息
    /**
     * Only setupDrawing sets this flag, and it defaults to false. startStroke, continueStroke and
     * finishStroke do nothing until setupDrawing is called with enable true.
     */
    private boolean drawEnabled;//是否允许画

    private View.OnLongClickListener longClickListener;
    private OnDoubleClickListener doubleClickListener;

    //初始化看看try catch能不能捕获OutOfMemory异常
    //返回分辨率为实际的1/rate的bitmap
    private Bitmap createCacheBitmap(int rate) {
        Bitmap rc;

        try {
            scaleRate = rate;
            // Example: a 1080x1920 view at rate 2 gives a 540x960 ARGB_4444 bitmap at two bytes
            // per pixel, about 1 MB.
            rc = Bitmap.createBitmap(getWidth() / scaleRate, getHeight() / scaleRate, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            MobclickAgent.onEvent(AppHelper.getContext(), "wb_draw_view", "wb_draw_view_create_bitmap_failed_[scaleRate=" + scaleRate + "]");
            // On OutOfMemoryError the rate goes up by one and the allocation is retried
            // recursively (360x640 for the example), each failure reported to MobclickAgent.
            rc = createCacheBitmap(rate + 1);
        }
        return rc;
    }

    //开始画笔初始化
    private void init() {
        // Only stroke joins, caps and antialiasing are set once here. drawPathStroke sets color,
        // width and xfermode again for every stroke, because this one Paint is shared by all of
        // them.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);    // 设置转角的样式
        paint.setStrokeCap(Paint.Cap.ROUND);    // 画笔的笔触的样式

        dstRect = new Rect();
    }

    //开始画一个笔画
    private void startStroke(MotionEvent event) {
        if (drawEnabled) {
            float eventX = event.getX();
            float eventY = event.getY();

            //加入重置命令的判断，重置期间如果有新的画笔操作将终止
            if (resetCountdown <= 0){
                // This runs only after a pending clear's countdown has reached zero. For about 500
                // ms after sendClear, a new gesture starts no stroke, and its later moves then
                // find currentStroke null.
                long uid = CurrentUser.getLoginUid();
                StrokeData stroke = new StrokeData(uid);

                stroke.setColor(penColor);
                stroke.setLineStyle(penWidth);

                stroke.setFillMode(0);
                // The sender's view size is stored with the stroke (cast to short), so each
                // receiver can rescale the pixel points to its own canvas in drawPathStroke.
                stroke.setBrushWidth((short) getWidth());
                stroke.setBrushHeight((short) getHeight());
                stroke.addPoint((short) eventX, (short) eventY);

                currentStroke = stroke;
                //生成笔画标题
                currentStroke.generateTitle(uid);

                //让画布有东西便于显示
                invalidate();
            }
        }
    }

    //往记录中插入笔画
    private void addStroke(BoardItem cloneStroke) {
        // This writes at historyIndex, so after undos the next stroke overwrites the first undone
        // entry instead of appending. Example: [A,B,C] with historyIndex 1 after two undos; adding
        // D gives [A,D,C] with historyIndex 2, and C stays hidden.
        if (historyIndex < 0) {
            historyIndex = 0;
        }

        if (historyIndex < strokes.size()) {
            strokes.set(historyIndex, cloneStroke);
        } else {
            strokes.add(cloneStroke);
        }

        historyIndex++;
    }

    private void drawStroke(BoardItem stroke, Canvas canvas) {
        // Only type 0, a StrokeData, is rendered; any other BoardItem type draws nothing.
        switch (stroke.getType()) {
            case 0:
                this.drawPathStroke((StrokeData) stroke, canvas);
                break;
            default:
                break;
        }
    }

    //画线
    private void drawPathStroke(StrokeData stroke, Canvas canvas) {
        // Point 0 is the start of the line; if it is null the whole stroke is skipped.
        short[] point = stroke.getPoint(0);

        if (point != null) {
            float startX, startY, endX, endY;
            int index = 1, colorIndex;
            int strokeColor, strokeLineWidth;
            float touchX, touchY;

            colorIndex = stroke.getColor();
            // The stroke carries a palette index, not an ARGB value, and the index is looked up in
            // the local WhiteBoardConfig.colors.
            strokeColor = WhiteBoardConfig.colors.get(colorIndex);

            paint.setColor(strokeColor);

            strokeLineWidth = stroke.getLineStyle();
            //按dp换算后再按缓存位图的缩放倍率缩小
            strokeLineWidth = DensityUtil.dpToPx(strokeLineWidth) / scaleRate;
            paint.setStrokeWidth(strokeLineWidth);
            // Index 16 paints with CLEAR, which wipes pixels of strokes drawn earlier in this
            // frame. Every other index resets the xfermode, because the Paint is shared across
            // strokes.
            if(colorIndex == 16){
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setXfermode(null);
            }

            startX = point[0];
            // Scales from the sender's view size to the canvas size. Example: x=540 recorded on a
            // 1080-wide view lands at 270 on a 540-wide cache bitmap.
            startX = (float) startX * canvas.getWidth() / stroke.getBrushWidth();
            startY = point[1];
            startY = (float) startY * canvas.getHeight() / stroke.getBrushHeight();

            // Only points below getCursor() are drawn, so a remote stroke whose cursor onTimerTick
            // advances appears bit by bit. Null points are skipped without moving the start point.
            int cursor = stroke.getCursor();
            for (index = 1; index < cursor; index++) {
                point = stroke.getPoint(index);

                if (point != null) {
                    touchX = point[0];
                    touchX = (float) touchX * canvas.getWidth()
                            / stroke.getBrushWidth();
                    touchY = point[1];
                    touchY = (float) touchY * canvas.getHeight()
                            / stroke.getBrushHeight();

                    endX = (float) touchX;
                    endY = (float) touchY;

                    // Two equal consecutive points, such as a touch that did not move, are drawn
                    // as a single point instead of a line.
                    if(startX == endX && startY == endY){
                        canvas.drawPoint(startX, startY, paint);
                    } else {
                        canvas.drawLine(startX, startY, endX, endY, paint);
                    }

                    startX = endX;
                    startY = endY;
                }
            }
        }
    }

    /**
     * Runs on the main thread and takes the palette index that WBColorTableView posts when a color
     * is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetColorEvent(ColorSelectedEvent holder) {
        setPenColor(holder);
    }

    //设置画笔颜色
    private void setPenColor(ColorSelectedEvent intHolder) {
        penColor = intHolder.getValue();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPencilWidthEvent(CountHolder countHolder){
        setPenWidth(countHolder);
    }

    //设置画笔宽度
    private void setPenWidth(CountHolder countHolder) {
        penWidth = countHolder.getValue();
    }

    /**
     * Runs on an EventBus background thread. A message that arrives while no channel exists,
     * before setup or after detach, is dropped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetWorkEvent(MessageWrapper net2Message) {
        if (drawSender != null) {
            drawSender.onMessage(net2Message);
        }
    }

    //删除指定的笔画
    private void removeStroke(String strokeTitle) {
        BoardItem removeStroke = null;
        boolean needRemove = false;

        //找到需要移除的笔画除，对于没有播放的进行删除，对已经在播放的进行停止
        if (strokes.size() > 0) {
            // Searches history from the newest entry for the title. Only when the title is absent
            // there does it look in the pending queue and then the five active slots.
            for (int i = strokes.size() - 1; i >= 0; i--) {
                removeStroke = strokes.get(i);
                if (removeStroke != null) {

                    if (removeStroke.getTitle()
                            .compareTo(strokeTitle) == 0) {
                        needRemove = true;

                        //判断移除的笔画是否在撤销区域内，如果在需要调整撤销记录序号
                        if (i < historyIndex) {
                            // Keeps the visible count aligned. Example: [A,B,C] with historyIndex
                            // 3; removing B at i=1 leaves [A,C] with historyIndex 2, so both still
                            // draw. Removing an undone entry at or above historyIndex leaves the
                            // index unchanged.
                            historyIndex--;
                        }
                        break;
                    }
                }
            }
        }

        if (needRemove) {
            //根据笔画标题移除，笔画标题是每个笔画的唯一标识
            strokes.remove(removeStroke);
        } else {
            //从播放队列中查找是否有指定的笔画，尝试进行播放队列中的移除操作
            int i = 0;
            // Locked because onMessage adds to this list outside the view's monitor. Only the
            // first entry with the title is removed.
            synchronized (pendingStrokes) {
                for (Iterator<BoardItem> it = pendingStrokes.iterator(); it.hasNext();) {
                    BoardItem board = it.next();
                    if(board != null && TextUtils.equals(board.getTitle(), strokeTitle)){
                        it.remove();
                        break;
                    }
                }
            }

            // An active stroke that matches is dropped before it reaches history, so it disappears
            // on the next redraw.
            for (i = 0; i < 5; i++) {
                if (activeStrokes[i] != null) {
                    removeStroke = activeStrokes[i];
                    if (removeStroke != null) {
                        if (removeStroke.getTitle()
                                .compareTo(strokeTitle) == 0) {
                            activeStrokes[i] = null;
                            return;
                        }
                    }
                }
            }
        }
    }

    //结束当前笔画绘制
    private synchronized void finishStroke() {
        // The same object goes into history and into the outgoing message. A gesture that never
        // started a stroke (a tap, or one blocked by a pending clear) leaves currentStroke null,
        // so nothing is stored or sent.
        if (drawEnabled) {
            if (currentStroke != null) {
                addStroke(currentStroke);
            }

            if (currentStroke != null) {
                WhiteBoardMessage message = WhiteBoardMessage.toMessage(currentStroke);
                drawSender.send(message);
                currentStroke = null;
            }
        }
    }

    //设置画笔颜色为像皮
    private void resetPenColor() {
        // Sets the eraser index WhiteBoardConfig.colorCount; drawPathStroke looks it up in
        // WhiteBoardConfig.colors like any other color.
        penColor = WhiteBoardConfig.colorCount;
    }

    //绘制当前笔画的后续点
    private void continueStroke(MotionEvent event) {
        if (drawEnabled) {
            double touchX = event.getX();
            double touchY = event.getY();

            if (currentStroke != null) {
                switch (currentStroke.getType()) {
                    case 0:
                        StrokeData stroke = (StrokeData) currentStroke;
                        stroke.addPoint((short) touchX, (short) touchY);

                        // Moves the cursor to the end, so drawPathStroke shows every point of the
                        // local stroke at once. Remote strokes are instead revealed by the timer.
                        stroke.seekEnd();
                        break;
                    default:
                        break;
                }
            }

            invalidate();
        }
    }

    //清屏
    private void requestClear(){
        sendClear();
    }

    //撤销
    private void requestUndo() {
        undoStroke();
    }

    /**
     * The same WBEraserSelectEvent also makes WBColorTableView check its hidden button, so no
     * color stays highlighted while erasing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEraseEvent(WBEraserSelectEvent eraseEvent){
        //设置画笔为橡皮
        resetPenColor();
    }

    /**
     * Removes the queued checker from the view's message queue and forgets it; a second call does
     * nothing.
     */
    private void cancelPendingLongPress(){
        if(LPChecker != null){
            removeCallbacks(LPChecker);
            LPChecker = null;
        }
    }

    /**
     * The checker posted for the current DOWN. It keeps its value after it runs and is set to null
     * only by cancelPendingLongPress.
     */
    private LongPressChecker LPChecker;

    @Override
    public void onMessage(WhiteBoardMessage msg, String senderId) {
        WhiteBoardMessage wrapper = null;
        int type = msg.getType();

        switch (type) {
            case 203:
                // A clear message from the channel wipes the board at once, while a local clear
                // request waits for the timer countdown.
                clearLocal();
                return;
            case 201:
                String title = msg.getText();

                synchronized (removedIds) {
                    // Removal is deferred: the title is queued here and applied on the next timer
                    // tick, before any playback.
                    removedIds.add(title);
                }
                return;
            case 202:
                byte[] datas = ((BinaryMessage) msg).getData();

                if (datas != null) {
                    // Skips the room-protocol header before parsing. If parsing yields null, the
                    // binary message itself goes on to the payload check.
                    int offset = RoomProtocol.Header.headerSize();
                    wrapper = WhiteBoardMessage.parseMessage(WBDataUtils.copyBytes(datas, offset, datas.length - offset));
                }

                if (wrapper != null) {
                    msg = wrapper;
                }
                break;
            case 204:
                String serverUrl = ((TextMessage) msg).getContent();
                // Posts the URL together with the sender id; the message then falls through to the
                // payload check below.
                EventBus.getDefault().post(new ImageRef(serverUrl, true, senderId));
                break;
            default:
                break;
        }

        // Any message that carries a payload, including one parsed from binary, has a copy queued
        // for timed playback rather than drawn immediately.
        if (msg.getPayload() != null) {
            BoardItem cloneStroke = msg.getPayload().copy();//复制一个stroke
            if (cloneStroke != null) {
                synchronized (pendingStrokes) {
                    pendingStrokes.add(cloneStroke);
                }
            }
        }
    }

    /**
     * Can be called before or after the first layout. It creates and initializes the channel, and
     * the liveId and host it stores let onAttachedToWindow rebuild the channel after a detach. It
     * does not set the channel's listener; onLayout and onAttachedToWindow do that.
     */
    public void setupDrawing(String liveId, String host, boolean enable) {
        drawEnabled = enable;
        boardLiveId = liveId;
        boardHost = host;

        if (drawSender == null) {
            drawSender = new WhiteBoardChannel();
        }

        drawSender.init(liveId, host);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false for DOWN means this view receives none of the gesture, so the touch goes
        // to other views.
        if(touchable){
            return super.dispatchTouchEvent(event);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEvnet(WBBackClickEvent evnet) {
        requestUndo();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBgUploaded(FileInfo info) {
        // Runs on a background thread. Only a valid upload is announced, as a text message
        // carrying info.value.
        if(info.valid){
            drawSender.send(WhiteBoardMessage.toTextMessage(info.value));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearEvent(WBClearSelectEvent evnet) {
        requestClear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach comes before initialization, so onLayout does that setup. This branch
        // runs only on a re-attach, after onDetachedFromWindow has set the timer to null, and it
        // rebuilds the channel from the stored liveId and host.
        if (initialized && refreshTimer == null) {
            if (drawSender == null) {
                drawSender = new WhiteBoardChannel();
                drawSender.init(boardLiveId, boardHost);
            }
            drawSender.setListener(this);
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerTick();
                }
            }, 50, 50);
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //取消所有事件
        EventBus.getDefault().unregister(this);

        // The listeners are dropped on detach and are not restored on re-attach, so callers must
        // set them again.
        doubleClickListener = null;
        longClickListener = null;

        // Cancelling stops onTimerTick. The resulting null timer is what lets onAttachedToWindow
        // recognise a re-attach.
        if(refreshTimer != null){
            refreshTimer.cancel();
            refreshTimer = null;
        }

        //引用清空
        if (drawSender != null) {
            drawSender.clearListener();
            drawSender = null;
        }

        //view销毁
        super.onDetachedFromWindow();
    }

    //定时刷新
    private Timer refreshTimer;
    private boolean initialized;
    //首次布局时初始化画板
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The body runs once per view instance, on the first layout, so the timer and the EventBus
        // registration start only after the view has been laid out.
        if (!initialized) {
            initialized = true;

            currentStroke = null;
            historyIndex = 0;

            //设定默认画笔
            penColor = 0;
            penWidth = 6;

            if (drawSender == null) {
                drawSender = new WhiteBoardChannel();
            }

            // Points the channel's callbacks at this view; setupDrawing alone does not do this.
            drawSender.setListener(this);

            //默认的画笔颜色、笔宽等配置
            this.penColor = 0;
            penWidth = 6;

            //刷新定时器
            int delay = 50;
            // The Timer calls onTimerTick on its own thread every 50 ms after a 50 ms delay. This
            // is why the tick and the methods that touch the stroke state are synchronized.
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerTick();
                }
            }, delay, delay);

            //初始化当前的播放笔画数组
            for (int i = 0; i < 5; i++) {
                activeStrokes[i] = null;
            }

            currentStroke = null;

            //注册事件
            EventBus.getDefault().register(this);
        }
    }

    //清屏倒计时
    private int resetCountdown;
    //定时处理删除命令并播放笔画
    private synchronized void onTimerTick() {
        boolean needDraw = false;

        //清屏倒计时
        if (resetCountdown > 0) {
            // resetCountdown counts timer ticks. sendClear sets it to 10; the first tick clears
            // locally and steps to 9; after ten ticks, about 500 ms, it reaches 0 and startStroke
            // accepts strokes again.
            if (resetCountdown == 10) {
                clearLocal();
            }

            resetCountdown--;
        }

        //播放时优先处理命令队列
        synchronized (removedIds) {
            // Removals run before playback advances, so a stroke removed in this tick is not also
            // moved into history below.
            for (String item : removedIds) {
                if (item != null) {
                    removeStroke(item);
                    needDraw = true;
                }
            }
            removedIds.clear();
        }

        //推进正在播放的笔画
        StrokeData pathStroke = null;
        for (int i = 0; i < 5; i++) {
            if (activeStrokes[i] != null) {
                switch (activeStrokes[i].getType()) {
                    case 0:

                        //先判断绘制的一个线是否播放完成，播放完成后缓存绘制的笔画数据
                        pathStroke = (StrokeData) activeStrokes[i];
                        // A finished stroke enters history through addStroke, so it lands at
                        // historyIndex and may overwrite an undone local stroke.
                        boolean atEnd = pathStroke.isAtEnd();

                        if (atEnd) { //当前笔画已经播放完成，将其剪切至缓存区域
                            addStroke(pathStroke); //缓存该笔画
                            activeStrokes[i] = null; //删除该笔画
                        } else {
                            // Two points per 50 ms tick: a 100-point stroke takes about 50 ticks,
                            // roughly 2.5 s, to finish playing.
                            pathStroke.advanceCursor(); //光标跳过后续的一个点
                            pathStroke.advanceCursor(); //光标跳过后续的另一个点
                        }
                        break;
                    default:
                        // Items that are not strokes leave their slot after one tick and never
                        // reach history.
                        activeStrokes[i] = null;
                        break;
                }

                needDraw = true;
            }
        }

        for (int i = 0; i < 5; i++) {
            // Each empty slot, including one freed earlier in this tick, takes the head of the
            // queue. At most five remote strokes animate at once, and the rest wait in arrival
            // order.
            if (activeStrokes[i] == null) {
                //尝试将播放队列的第一个画笔取出并填充到活动队列中
                synchronized (pendingStrokes) {
                    if (pendingStrokes.size() > 0) {
                        BoardItem file = pendingStrokes.get(0);

                        if (file != null) {
                            //加入播放队列
                            activeStrokes[i] = file;

                            switch (activeStrokes[i].getType()) {
                                case 0:
                                    pathStroke = (StrokeData) activeStrokes[i];
                                    if (pathStroke != null) {
                                        pathStroke.resetCursor();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The head is removed even when it is null, so null entries are discarded
                        // without taking a slot.
                        pendingStrokes.remove(0);
                        needDraw = true;
                    }
                }
            }
        }

        if (needDraw) {
            // postInvalidate is used because this runs on the timer thread, not the UI thread.
            postInvalidate();
        }
    }

    //撤销上一笔画
    private synchronized void undoStroke() {
        // Needs a channel, but locally it only lowers historyIndex: the stroke stays in the list,
        // onDraw hides it, and a clear message for it is sent. If historyIndex is already 0 it
        // stays 0, and the first stroke is sent again.
        if (drawSender != null) {
            if (historyIndex > 0) {
                historyIndex--;
            }

            BoardItem undoStroke = null;
            if (historyIndex < strokes.size()) {
                undoStroke = strokes.get(historyIndex);

                if (undoStroke != null) {
                    //发送撤销该笔画的消息
                    WhiteBoardMessage undo = WhiteBoardMessage.toClearMessage(undoStroke);
                    drawSender.send(undo);
                }

                invalidate();
            }
        }
    }

    //组发送绘制的画板消息，且设置重置时长
    private void sendClear() {
        if (drawSender != null) {
            // Only starts the countdown and sends the newHeartbeat message. The local wipe happens
            // on the next timer tick, through clearLocal.
            resetCountdown = 10;

            WhiteBoardMessage message = WhiteBoardMessage.newHeartbeat();
            drawSender.send(message);
        }
    }

    //本地画板操作，将播放队列和缓存队列的内容删除
    private synchronized void clearLocal() {
        //清空播放队列
        for (int i = 0; i < 5; i++) {
            if (activeStrokes[i] != null) {
                activeStrokes[i] = null;
            }
        }

        //清空等待播放的笔画
        synchronized (pendingStrokes) {
            // Pending strokes and queued removals are dropped too, so nothing received before the
            // clear plays back afterwards.
            pendingStrokes.clear();
        }

        synchronized (removedIds) {
            removedIds.clear();
        }

        //清除播放记录，
        strokes.clear();
        historyIndex = 0;

        // postInvalidate is used because callers include the timer thread and onMessage.
        postInvalidate();
    }

    /**
     * 长按检测
     */
    final class LongPressChecker implements Runnable {
        private final float sx;
        private final float sy;
        LongPressChecker(float x, float y){
            sx = x;
            sy = y;
        }
        @Override
        public void run() {
            // Fires only if the view is still pressed and downX/downY are within touchSlop of the
            // DOWN point. The listener's return value decides whether the rest of the gesture is
            // swallowed.
            boolean stable = Math.abs(sx - WBDrawView.this.downX) < touchSlop;
            boolean stable1 = Math.abs(sy - WBDrawView.this.downY) < touchSlop;
            if (isPressed() &&  stable && stable1) {
                if(longClickListener != null) {
                    longPressConsumed = longClickListener.onLongClick(WBDrawView.this);
                    pressPending = false;
                }
            }
        }
    }

    //触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                // An earlier single tap expires once doubleTapTimeout has passed since its
                // release, so this DOWN starts a fresh count.
                if(doubleTapArmed && SystemClock.elapsedRealtime() - lastTapTime > doubleTapTimeout){
                    tapCount = 0;
                }
                downX = event.getX();
                downY = event.getY();
                if(longClickListener != null){
                    // Use a Runnable and post this rather than calling
                    // performLongClick() directly. This lets other visual state
                    // of the view update before click actions start.
                    if (LPChecker != null) {
                        // Any checker left from an earlier gesture is removed first, so only one
                        // is queued at a time.
                        cancelPendingLongPress();
                    }

                    LPChecker = new LongPressChecker(downX, downY);
                    setPressed(true);
                    postDelayed(LPChecker, longPressTimeout);
                    pressPending = true;
                } else {
                    pressPending = false;
                }

                longPressConsumed = false;
                // When a double-click listener exists, double-tap detection is armed for every
                // gesture, which also holds back drawing until the finger leaves the slop.
                doubleTapArmed = doubleClickListener != null;
                firstMove = true;
                downTime = SystemClock.elapsedRealtime();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if(longPressConsumed){
                    break;
                }

                if(pressPending || doubleTapArmed) {
                    // Example: DOWN at (100,100) with a listener set. A MOVE to (130,100) is
                    // inside the 40 px slop and draws nothing; a MOVE to (145,100) cancels both
                    // detections, and the stroke starts at (145,100).
                    final boolean xMoved = Math.abs (event.getX () - downX) > touchSlop;
                    final boolean yMoved = Math.abs (event.getY () - downY) > touchSlop;
                    if (xMoved || yMoved) {
                        pressPending = false;
                        doubleTapArmed = false;
                        tapCount = 0;

                        cancelPendingLongPress();
                        //执行移动逻辑
                    }
                }

                // Still inside the slop with a detection pending, so nothing is drawn yet.
                if(pressPending || doubleTapArmed){
                    break;
                }

                // Without any listener both flags are false, so the very first MOVE opens the
                // stroke.
                if (firstMove){
                    startStroke(event);
                    firstMove = false;
                }

                downX = event.getX();
                downY = event.getY();

                continueStroke(event);
                break;
            }
            case MotionEvent.ACTION_UP:{
                //确保该按钮为非按下都那个状态.
                setPressed(false);
                // A consumed long press ends the gesture here, so no stroke is finished.
                if(longPressConsumed){
                    longPressConsumed = false;
                    break;
                }

                cancelPendingLongPress();
                if(doubleTapArmed){
                    //该点击是有效点击
                    if (SystemClock.elapsedRealtime() - downTime <= doubleTapTimeout) {
                        tapCount++;
                        //第一次点击
                        if (tapCount == 1) {
                            lastTapTime = SystemClock.elapsedRealtime();
                        } else if (tapCount == 2) {//第二次点击
                            // The second tap must end within doubleTapTimeout of the first tap's
                            // release. On a match, the break skips finishStroke.
                            if (SystemClock.elapsedRealtime() - lastTapTime <= doubleTapTimeout) {
                                tapCount = 0;
                                doubleTapArmed = false;
                                if(doubleClickListener != null){
                                    doubleClickListener.onDoubleClick(WBDrawView.this);
                                    break;
                                }
                            } else {     //点击间隔大于指定时间
                                tapCount = 0;
                                doubleTapArmed = false;
                            }
                        }
                    } else {
                        tapCount = 0;
                        doubleTapArmed = false;
                    }
                }

                downX = event.getX();
                downY = event.getY();

                // With a long press still pending (a listener set, no movement, timeout not yet
                // reached), no stroke was started, so none is finished.
                if(!pressPending){
                    finishStroke();
                }
                break;
            }
        }

        return true;
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener){
        this.doubleClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setTouchableToDraw(boolean able) {
        touchable = able;
    }

    public WBDrawView(Context context) {
        super(context);
        touchSlop = 40;
        stepThreshold = 400;
        // System timeouts in milliseconds, compared in onTouchEvent against differences of
        // SystemClock.elapsedRealtime.
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        tapCount = 0;
        touchable = true;

        strokes = new ArrayList<>();
        pendingStrokes = new ArrayList<>();
        removedIds = new ArrayList<>();

        activeStrokes = new BoardItem[5];
        initialized = false;
        refreshTimer = null;

        //长按
        pressPending = false;
        //双击
        doubleTapArmed = false;
        downTime = 0;

        firstMove = false;
        init();
    }

    public WBDrawView(Context context, AttributeSet attr) {
        super(context, attr);
        touchSlop = 40;
        stepThreshold = 400;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        tapCount = 0;
        touchable = true;

        strokes = new ArrayList<>();
        pendingStrokes = new ArrayList<>();
        removedIds = new ArrayList<>();

        activeStrokes = new BoardItem[5];
        initialized = false;
        refreshTimer = null;

        //长按
        pressPending = false;
        //双击
        doubleTapArmed = false;
        downTime = 0;

        firstMove = false;
        init();
    }

    public WBDrawView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);

        touchSlop = 40;
        stepThreshold = 400;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        tapCount = 0;
        touchable = true;

        strokes = new ArrayList<>();
        pendingStrokes = new ArrayList<>();
        removedIds = new ArrayList<>();

        activeStrokes = new BoardItem[5];
        initialized = false;
        refreshTimer = null;

        //长按
        pressPending = false;
        //双击
        doubleTapArmed = false;
        downTime = 0;

        firstMove = false;
        init();
    }

    //绘制笔画和画布
    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero dimension, so nothing is drawn until the view has a
        // size.
        if (getHeight() == 0 || getWidth() == 0) {
            return;
        }

        int size = 0, index = 0;

        // The cache is allocated lazily at half resolution (rate 2, higher after a memory
        // failure), and dstRect stretches it back over the whole view.
        if (cacheBitmap == null) {
            //初始化的时候降低2倍采样率了解一下是否可以捕捉到内存溢出的问题。
            cacheBitmap = createCacheBitmap(2);
            //原始的画布
            cacheCanvas = new Canvas(cacheBitmap);
            //画布绘制区域
            dstRect.set(0, 0, getWidth(), getHeight());
        }

        // The whole cache is cleared and every visible stroke redrawn each frame, so an eraser
        // stroke cuts only strokes drawn before it in this order, and the work grows with history
        // length.
        cacheCanvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);

        // Draws only entries below historyIndex. Example: with 5 strokes stored and historyIndex 3
        // after two undos, indexes 0 to 2 are drawn.
        if (strokes.size() > historyIndex) {
            size = historyIndex;
        } else {
            size = strokes.size();
        }

        //画笔画集
        if (size > 0) {
            for (index = 0; index < size && index < strokes.size(); index++) {
                BoardItem stroke = strokes.get(index);

                if (stroke != null) {
                    //在这里画点阵，采样率的影响比较大
                    drawStroke(stroke, cacheCanvas);
                }
            }
        }

        //画在播队列

        for (index = 0; index < 5; index++) {
            // Active remote strokes are drawn above history, and the local stroke in progress is
            // drawn above them.
            if (activeStrokes[index] != null) {
                drawStroke(activeStrokes[index], cacheCanvas);
            }
        }

        //画点阵
        if (currentStroke != null) {
            drawStroke(currentStroke, cacheCanvas);
        }

        //将处理完的点阵放于指定区域
        canvas.drawBitmap(cacheBitmap, null, dstRect, null);
    }

    public interface OnDoubleClickListener{
        void onDoubleClick(View v);
    }
}
