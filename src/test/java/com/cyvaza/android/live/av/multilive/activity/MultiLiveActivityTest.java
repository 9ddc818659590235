package com.cyvaza.android.live.av.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WhiteBoardMessage;
import unnamed.RoomProtocol;
import unnamed.StrokeData;
import unnamed.WhiteBoardConfig;

public class MultiLiveActivityTest extends LoggedInAppTest {

    private MultiLiveActivity room;

    /** The room is left as the teacher leaves it, so that none of its timers outlive the test. */
    @After
    public void leaveRoom() {
        if (room != null && !room.isFinishing()) {
            room.onBackPressed();
            runFor(100);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runFor(300);
        }
    }

    private MultiLiveActivity open() throws Exception {
        answer("multilive/course/start", "{}");
        login(2);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Intent intent = new Intent(app, MultiLiveActivity.class).putExtra("room_id", 9001).putExtra("course_id", "55")
                .putExtra("room_title", "Fractions").putExtra("room_pic", "cover.jpg");
        int shown = windowViews();
        room = start(MultiLiveActivity.class, intent);
        surfacesCreated(shown);
        runFor(1500);
        return room;
    }

    /** L02: the teacher's room opens the AV room, an IM group and the stream, tells the server, and chat text goes to the group. */
    @Test
    public void hostsLiveClass() throws Exception {
        open();
        String started = request("multilive/course/start");
        assertTrue(requests().toString(), started.contains("\"course_id\":\"55\"") && started.contains("\"live_url\""));
        String group = started.replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");

        ((EditText) room.findViewById(R.id.edt_input)).setText("hello class");
        room.findViewById(R.id.tv_send).performClick();
        runFor(300);
        List<TIMMessage> sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsgs(20);
        boolean found = false;
        for (TIMMessage m : sent) {
            for (int i = 0; i < m.getElementCount(); i++) {
                if (m.getElement(i) instanceof TIMTextElem && ((TIMTextElem) m.getElement(i)).getText().contains("hello class")) found = true;
            }
        }
        assertTrue(found);
    }

    /** The whiteboard packets the room sent to the group, decoded by the app's own parser. */
    private List<WhiteBoardMessage> boardPackets(String group) {
        List<WhiteBoardMessage> packets = new ArrayList<>();
        for (TIMMessage m : TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsgs(100)) {
            for (int i = 0; i < m.getElementCount(); i++) {
                if (m.getElement(i) instanceof TIMCustomElem && "WhiteBoard".equals(((TIMCustomElem) m.getElement(i)).getDesc())) {
                    byte[] data = ((TIMCustomElem) m.getElement(i)).getData();
                    assertEquals(1100, new RoomProtocol.Header(data).code);
                    packets.add(0, WhiteBoardMessage.parseMessage(Arrays.copyOfRange(data, RoomProtocol.Header.headerSize(), data.length)));
                }
            }
        }
        return packets;
    }

    private void stroke(View board, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x1, y1, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
        runFor(300);
    }

    /**
     * L12: on the opened board a stroke goes to the room as a whiteboard packet; the tool bar's undo
     * event reaches the board (posted by one view, received by another on the bus), which tells the
     * room to remove that stroke; after the eraser is chosen, strokes carry the erase colour.
     */
    @Test
    public void whiteboardStrokeUndoAndErase() throws Exception {
        open();
        String group = request("multilive/course/start").replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");
        room.findViewById(R.id.iv_tools_open_board).performClick();
        runFor(500);
        room.findViewById(R.id.iv_tools_brush).performClick();
        runFor(300);
        View board = room.findViewById(R.id.wb_draw_view);
        ViewGroup tools = room.findViewById(R.id.wb_tool);

        stroke(board, 100, 100, 200, 220);
        List<WhiteBoardMessage> packets = boardPackets(group);
        WhiteBoardMessage drawn = packets.get(packets.size() - 1);
        assertEquals(100, drawn.getType());
        assertEquals(3, ((StrokeData) drawn.getPayload()).getPointCount());

        tools.getChildAt(5).performClick();
        runFor(300);
        packets = boardPackets(group);
        WhiteBoardMessage undo = packets.get(packets.size() - 1);
        assertEquals(201, undo.getType());
        assertEquals(drawn.getText(), undo.getText());

        tools.getChildAt(4).performClick();
        runFor(100);
        stroke(board, 50, 50, 150, 150);
        packets = boardPackets(group);
        assertEquals(WhiteBoardConfig.colorCount, ((StrokeData) packets.get(packets.size() - 1).getPayload()).getColor());
    }

    /** L02 rules: empty text is refused; board text (book on, the default) is sent as type 8 without blank lines and kept as courseware, chat (book off) as type 1 with sensitive words masked; leaving after the confirm ends the course and opens the finish page. */
    @Test
    public void boardTextThenEndsCourse() throws Exception {
        answer("im/sensitiveWord/v2/getList", "{\"items\":[\"damn\"]}");
        open();
        String group = request("multilive/course/start").replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");
        room.findViewById(R.id.tv_send).performClick();
        assertEquals(app.getString(R.string.live_message_empty_txt), ShadowToast.getTextOfLatestToast());
        runFor(100);

        ((EditText) room.findViewById(R.id.edt_input)).setText("x = 2\n\n\ny = 3");
        room.findViewById(R.id.tv_send).performClick();
        runFor(500);
        assertTrue(groupTexts(group), groupTexts(group).contains("\"text\":\"x = 2\\ny = 3\",\"type\":\"8\""));
        String courseware = request("account/courseware/add");
        assertTrue(courseware, courseware.contains("\"record_id\":\"55\"") && courseware.contains("x = 2"));

        room.findViewById(R.id.iv_book).performClick();
        runFor(100);
        ((EditText) room.findViewById(R.id.edt_input)).setText("any damn questions?");
        room.findViewById(R.id.tv_send).performClick();
        runFor(300);
        assertTrue(groupTexts(group).contains("\"text\":\"any **** questions?\",\"type\":\"1\""));

        room.onBackPressed();
        runFor(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(800);
        assertTrue(request("v2/multilive/course/stop").contains("\"course_id\":\"55\""));
        assertTrue(groupTexts(group).contains("\"type\":\"9\""));
        assertEquals(LiveFinishActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(room.isFinishing());
    }

    /** L02 rule: a board row reused for a text already translated no longer translates the text it showed before. */
    @Test
    public void reusedBoardRowKeepsTranslatedText() throws Exception {
        answer("base/translate/query", "deux");
        open();
        for (String text : new String[] {"one", "two"}) {
            ((EditText) room.findViewById(R.id.edt_input)).setText(text);
            room.findViewById(R.id.tv_send).performClick();
            runFor(500);
        }
        ListView board = room.findViewById(R.id.lv_board);
        View first = board.getAdapter().getView(0, null, board);
        board.getAdapter().getView(1, null, board).findViewById(R.id.tv_board).performClick();
        runFor(500);
        board.getAdapter().getView(1, first, board);
        first.findViewById(R.id.tv_board).performClick();
        runFor(500);
        assertEquals("two\ndeux", ((TextView) first.findViewById(R.id.tv_board)).getText().toString());
    }

    /** L04 (host): the teacher's viewer list offers a ban on a viewer's card; the confirmed ban reaches the room (on the bus), which silences the viewer and tells the room. */
    @Test
    public void hostBansViewer() throws Exception {
        answer("v2/multilive/course/onlineStudentList", "[{\"uid\":3003,\"nickname\":\"ann\",\"create_time\":7}]");
        open();
        String group = request("multilive/course/start").replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");
        room.findViewById(R.id.tv_watch_num).performClick();
        ChatRoomMemberActivity list = start(ChatRoomMemberActivity.class, nextStarted());
        runFor(800);
        Shadows.shadowOf((ListView) list.findViewById(R.id.lv)).performItemClick(1);
        runFor(300);
        View card = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_ban).getVisibility());
        card.findViewById(R.id.tv_ban).performClick();
        runFor(300);
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_determine).performClick();
        runFor(800);
        assertEquals(app.getString(R.string.live_baned), ((TextView) card.findViewById(R.id.tv_ban)).getText().toString());
        assertTrue(groupTexts(group), groupTexts(group).contains("\\\"msgTextType\\\":3") && groupTexts(group).contains("\"sender\":\"3003\""));
    }

    /** L12 (picture): the teacher's picture becomes the board's background: it is uploaded and its address sent to the room (204); the same picture again is not sent twice. */
    @Test
    public void boardPictureIsUploadedAndShared() throws Exception {
        open();
        String group = request("multilive/course/start").replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = folder.newFile("board.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        room.findViewById(R.id.iv_tools_open_board).performClick();
        runFor(500);
        for (int i = 0; i < 2; i++) {
            room.findViewById(R.id.iv_tools_select_pic).performClick();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(png.getAbsolutePath());
            Shadows.shadowOf(room).receiveResult(Shadows.shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra("select_result", paths));
            runFor(2000);
        }
        assertEquals(1, request("base/upload/multi").split("\n").length);
        List<WhiteBoardMessage> packets = boardPackets(group);
        int pictures = 0;
        for (WhiteBoardMessage packet : packets) if (packet.getType() == 204) pictures++;
        assertEquals(1, pictures);
    }
}
