/*
 * Opens the settings screen, follows its debug entry into DebugActivity using the intent the
 * settings fired, and serves a two-line file under the resource path. Loading then checks the GET
 * request for that file and waits until its body shows up in AppLogger's log file.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.SettingActivity;

import org.junit.Test;

import java.nio.file.Files;

import unnamed.AppLogger;

/** A64: the debug page, opened from the settings, fetches its test resource and logs its body. */
public class DebugActivityTest extends LoggedInAppTest {

    @Test
    public void debugPageFetchesTestResource() throws Exception {
        login(1);
        SettingActivity settings = start(SettingActivity.class);
        settings.findViewById(R.id.setting_debug_page).performClick();
        DebugActivity debug = start(DebugActivity.class, nextStarted(DebugActivity.class));
        // The file is written after the screen starts but before the load button is clicked, so
        // the fetch finds it.
        write("res/live/resource/user/event/2016/10/13/2016101319594012601828766_300.1", "test\nbody");
        debug.findViewById(R.id.btn_load_patch).performClick();
        runUntil(() -> requests().toString().contains("/live/resource/user/event/2016/10/13/"));
        assertTrue(requests().toString().contains("\"method\":\"GET\",\"path\":\"/live/resource/user/event/2016/10/13/2016101319594012601828766_300.1\""));
        // The body follows a newline in the log, so the check finds it on its own line.
        runUntil(() -> new String(Files.readAllBytes(AppLogger.getInstance().getFile().toPath())).contains("\ntest\nbody"));
        assertTrue(new String(Files.readAllBytes(AppLogger.getInstance().getFile().toPath())).contains("\ntest\nbody"));
    }
}
