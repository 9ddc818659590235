/*
 * Drives a polling and checking cycle for a SyncController on the Android message queue. Message 1
 * clears the buffered data and, like message 2, runs a poll that takes the primary source's data
 * and reschedules itself every 600 ms while the controller is in state 2. Message 5 ends that
 * cycle in state 3 and hands the buffered primary data and any secondary data to the controller.
 * Message 10, in state 1, compares the primary source with the controller's expected value or ids,
 * then retries, reports a difference or asks for a resync. Messages are dropped once the
 * controller points to another handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class SyncHandler extends Handler {

    /**
     * Six strings built once when the class loads; the handler uses them as report texts and as
     * separators between counts.
     */
    private static final String[] tips;

    SyncController controller;
    /**
     * Reset by message 1 and set by the poll; it controls whether a polled batch replaces
     * pendingData.
     */
    private float lastTime;
    private JSONArray pendingData;

    static {
        String[] sources = new String[6];
        sources[0] = decode("");
        sources[1] = decode("");
        sources[2] = decode("");
        sources[3] = decode("");
        sources[4] = decode("");
        sources[5] = decode("");
        tips = sources;
    }

    // XOR-decodes an obfuscated message with a repeating five-value key
    private static String decode(String input) {
        char[] decodeArr = input.toCharArray();
        for (int index = 0; index < decodeArr.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 4;
                    break;
            }
            decodeArr[index] = (char) (key ^ decodeArr[index]);
        }
        return new String(decodeArr).intern();
    }

    @Override
    public final void handleMessage(Message message) {
        // Ignores messages left queued on a handler that the controller no longer uses, so a
        // replaced handler cannot change controller state.
        if (controller.syncHandler != this) {
            return;
        }
        switch (message.what) {
            case 1:
                pendingData = null;
                // Float.MIN_VALUE is the smallest positive float, so the fixed stamp in the poll
                // exceeds it and the next non-null batch is kept.
                lastTime = Float.MIN_VALUE;
                break;
            case 2:
                break;
            case 5:
                if (controller.state == 2) {
                    // Cancels queued polls and checks so that none of them runs after the switch
                    // to state 3.
                    removeMessages(2);
                    removeMessages(10);
                    controller.setState(3);
                    if (controller.primarySource.isReady()) {
                        controller.primarySource.getIds();
                    }
                    JSONArray[] allData = new JSONArray[2];
                    allData[0] = pendingData;
                    if (controller.secondarySource.hasData()) {
                        allData[1] = controller.secondarySource.getData();
                    }
                    if (pendingData != null) {
                        new StringBuilder(tips[0]).append(pendingData.toString());
                        Logger.trace();
                        controller.handlePrimaryData(pendingData);
                    }
                    if (allData[1] != null) {
                        new StringBuilder(tips[5]).append(allData[1].toString());
                        Logger.trace();
                        controller.handleSecondaryData(allData[1]);
                    }
                    controller.report(tips[2]);
                }
                // Returns instead of breaking, so message 5 never reaches the poll below the
                // switch.
                return;
            case 10:
                if (controller.state == 1 && !controller.stopped) {
                    if (!controller.primarySource.isReady()) {
                        // When the value has not changed to the expected one, the check is retried
                        // after RETRY_DELAY; when it matches, control falls through to resync.
                        if (controller.expectedValue != controller.primarySource.getValue()) {
                            sendEmptyMessageDelayed(10, SyncController.RETRY_DELAY);
                            return;
                        }
                    } else {
                        // With no expected ids there is nothing to compare, so the handler returns
                        // without a resync.
                        if (controller.expectedIds == null || controller.expectedIds.length == 0) {
                            return;
                        }
                        int[] pres = controller.primarySource.getIds();
                        if (pres.length != 0) {
                            if (controller.expectedIds[0] == pres[0]) {
                                // Ids sit at even indices. For example, expected [7,a,8,b,9,c] and
                                // current [7,x,11,y,12,z] give common 1, removed 2 and added 2;
                                // because 4 > 1, the counts are reported.
                                int oldc = controller.expectedIds.length / 2;
                                List<Integer> oldLectures = new ArrayList<>(oldc);
                                List<Integer> newLectures = new ArrayList<>(pres.length / 2);
                                for (int i = 0; i < controller.expectedIds.length; i += 2) {
                                    oldLectures.add(Integer.valueOf(controller.expectedIds[i]));
                                }
                                for (int i = 0; i < pres.length; i += 2) {
                                    newLectures.add(Integer.valueOf(pres[i]));
                                }
                                int common = 0;
                                for (Integer id : oldLectures) {
                                    if (newLectures.contains(id)) {
                                        common++;
                                    }
                                }
                                int removed = oldLectures.size() - common;
                                int added = newLectures.size() - common;
                                // Reports only when the changes outnumber the ids both lists
                                // share; in either case the handler returns without a resync.
                                if (removed + added > common) {
                                    StringBuilder stringbuilder = new StringBuilder().append(removed).append(tips[1]);
                                    stringbuilder.append(added).append(tips[4]);
                                    StringBuilder stringbuilder2 = stringbuilder.append(common);
                                    controller.report(stringbuilder2.toString());
                                }
                                return;
                            }
                            // The first id differs, so the difference is reported and a resync
                            // follows; an empty current list skips the report and goes straight to
                            // resync.
                            controller.report(tips[3]);
                        }
                    }
                    controller.resync();
                }
                return;
            default:
                return;
        }
        // message 1 continues with the polling step of message 2
        if (controller.state == 2) {
            JSONArray subtitles = controller.primarySource.getData();
            controller.primarySource.reset();
            // After the first capture, lastTime equals the constant and this test fails, so later
            // batches are read and reset but not kept until message 1 clears lastTime.
            if (subtitles != null && 1.0653532E09F > lastTime) {
                pendingData = subtitles;
                lastTime = 1.0653532E09F;
            }
            // Reschedules the poll, and it keeps repeating only while the state stays 2.
            sendEmptyMessageDelayed(2, 600L);
        }
    }
}
