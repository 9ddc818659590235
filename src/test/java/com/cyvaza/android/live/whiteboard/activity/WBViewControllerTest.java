package com.cyvaza.android.live.whiteboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.whiteboard.bean.actions.WBPencilAction;
import com.cyvaza.android.live.whiteboard.bean.protocol.RoomMsg;
import com.cyvaza.android.live.whiteboard.bean.protocol.WBprotocol;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.LiveRoomManager;
import unnamed.WhiteBoardMessage;

/**
 * L15, the legacy board screen: nothing in the app starts it, and Android never calls its setup
 * (OnCreate, capital O), so each test starts it as its only start can: ids first, then OnCreate.
 */
public class WBViewControllerTest extends LoggedInAppTest {
    private static final String GROUP = "g9";

    private ActivityController<WBViewController> screen;

    /** A board in the live room the user joined through the app's room manager. */
    private WBViewController open(boolean master) throws Exception {
        login(master ? 2 : 0);
        LiveRoomManager.getInstance().joinChatGroup(GROUP, null);
        screen = Robolectric.buildActivity(WBViewController.class).setup();
        WBViewController board = screen.get();
        board.setIds(GROUP, "2002", master);
        board.OnCreate(null);
        runUntil(() -> LiveRoomManager.getInstance().isCurrentRoom(GROUP));
        return board;
    }

    @After
    public void close() {
        if (screen != null) screen.pause().stop().destroy();
    }

    /** What the board sent to the room: whiteboard packets decoded by the app's parser, and texts. */
    private static List<Object> sent() {
        List<Object> sent = new ArrayList<>();
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.Group, GROUP).getLastMsgs(100)) {
            if (!m.isSelf()) continue;
            TIMElem e = m.getElement(0);
            if (e instanceof TIMTextElem) sent.add(((TIMTextElem) e).getText());
            else if ("WhiteBoard".equals(((TIMCustomElem) e).getDesc())) {
                byte[] data = ((TIMCustomElem) e).getData();
                sent.add(WhiteBoardMessage.parseMessage(Arrays.copyOfRange(data, WBprotocol.MsgHeader.headerLength(), data.length)));
            }
        }
        return sent;
    }

    /**
     * The teacher's board shows; a student's stroke in the legacy byte protocol (header with the
     * body's length, GUID from the sender's uid) comes through the room's IM group, is decoded and
     * replayed onto the board, so that the tool bar's undo names it back to the room; the brush
     * slides the tool and colour panels in; hang-up tells the room the board closed.
     */
    @Test
    public void peerStrokeReplayedUndoneAndBoardClosed() throws Exception {
        final WBViewController board = open(true);
        assertTrue(board.drawView.isAttachedToWindow());

        WBPencilAction pencil = new WBPencilAction(2002);
        pencil.setWidth(6);
        pencil.setColor(2);
        pencil.setScreenWidth((short) 320);
        pencil.setScreenHeight((short) 470);
        pencil.addPoint((short) 10, (short) 10);
        pencil.addPoint((short) 100, (short) 120);
        assertTrue(pencil.getGUID(), pencil.getGUID().startsWith("2002-"));
        for (RoomMsg legacy : new RoomMsg[]{RoomMsg.createClearMsg(), RoomMsg.createUndoMsg(pencil), RoomMsg.createBkgImgChgMsg("bg.png")}) {
            byte[] bytes = legacy.toBytes();
            assertEquals(bytes.length, WBprotocol.MsgHeader.isMsgComplete(bytes));
        }
        byte[] packet = RoomMsg.createMsg(pencil).toBytes();
        assertEquals(WBprotocol.S_MSG_DATA, new WBprotocol.MsgHeader(packet).msg);
        assertEquals(packet.length - WBprotocol.MsgHeader.headerLength(), new WBprotocol.MsgHeader(packet).len);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setDesc("WhiteBoard");
        elem.setData(packet);
        TIMManager.receive(TIMConversationType.Group, GROUP, "2002", elem);

        board.buttonBrush.performClick();
        runUntil(() -> board.colorView.getVisibility() == View.VISIBLE && !board.bViewSliding);
        assertTrue(board.buttonBrush.isSelected());
        assertEquals(board.rootView.getHeight(), board.toolView.getBottom());
        assertEquals(board.toolView.getTop(), board.colorView.getBottom());

        // the tool bar's undo takes back the newest stroke on the board, once the replay put it there
        runUntil(() -> {
            board.toolView.postUndoRequest();
            return !sent().isEmpty();
        });
        WhiteBoardMessage undo = (WhiteBoardMessage) sent().get(0);
        assertEquals(201, undo.getType());
        assertEquals(pencil.getGUID(), undo.getText());

        board.buttonHangup.performClick();
        assertEquals("Whiteboard closed!", sent().get(0));
    }

    /** A brush tap while the panels slide away slides them back in. */
    @Test
    public void brushTappedDuringHideShowsPanelsAgain() throws Exception {
        final WBViewController board = open(true);
        board.buttonBrush.performClick();
        runUntil(() -> board.colorView.getVisibility() == View.VISIBLE && !board.bViewSliding);
        board.buttonBrush.performClick();
        board.buttonBrush.performClick();
        runUntil(() -> !board.bViewSliding);
        assertTrue(board.buttonBrush.isSelected());
        assertEquals(View.VISIBLE, board.colorView.getVisibility());
        assertEquals(board.toolView.getTop(), board.colorView.getBottom());
    }

    /** A drag on the shown colour strip keeps the strip on the panel. */
    @Test
    public void colourStripDragStaysOnPanel() throws Exception {
        final WBViewController board = open(true);
        board.buttonBrush.performClick();
        runUntil(() -> board.colorView.getVisibility() == View.VISIBLE && !board.bViewSliding);
        Rect shown = new Rect(board.colorView.getLeft(), board.colorView.getTop(), board.colorView.getRight(), board.colorView.getBottom());
        long t = SystemClock.uptimeMillis();
        board.colorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        board.colorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 90, 20, 0));
        assertEquals(shown, new Rect(board.colorView.getLeft(), board.colorView.getTop(), board.colorView.getRight(), board.colorView.getBottom()));
    }

    /** A student's board offers no brush, and the student's strokes stay off the room. */
    @Test
    public void studentBoardCannotDraw() throws Exception {
        WBViewController board = open(false);
        assertEquals(View.INVISIBLE, board.buttonBrush.getVisibility());
        assertEquals(View.VISIBLE, board.buttonHangup.getVisibility());

        long t = SystemClock.uptimeMillis();
        float[][] path = {{50, 50}, {120, 140}, {200, 220}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            board.drawView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], path[i][0], path[i][1], 0));
        }
        runFor(100);
        assertEquals(new ArrayList<>(), sent());
    }
}
