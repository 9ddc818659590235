package com.cyvaza.android.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.server.ApiStandInServer;

/**
 * Base of the app's tests: the app starts as Android starts it (the manifest's application, made
 * by Robolectric), and its API server is the stand-in, on a data folder of the test's own. A test
 * puts the answers it needs with {@link #answer} and reads what the app sent with {@link #requests}.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    protected File data;
    private ApiStandInServer server;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        data = folder.newFolder("data");
        server = ApiStandInServer.start(data, 80);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The content the stand-in answers for an API path, e.g. answer("v2/account/login/submit", "{...}"). */
    protected void answer(String path, String content) throws IOException {
        write("api/" + path + ".json", content);
    }

    /** A whole envelope for an API path, for other codes: answerEnvelope(path, 208, "expired"). */
    protected void answerEnvelope(String path, int code, String msg) throws IOException {
        write("api/" + path + ".envelope.json", "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"content\":\"\"}");
    }

    protected void write(String path, String content) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests the app sent so far, one JSON line each. */
    protected List<String> requests() throws IOException {
        return Files.readAllLines(new File(data, "requests.log").toPath(), StandardCharsets.UTF_8);
    }

    /** The request lines for one API path. */
    protected String request(String path) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (String line : requests()) {
            if (line.contains("\"path\":\"/live-api/" + path + "\"")) lines.append(line).append('\n');
        }
        return lines.toString();
    }

    /** Lets the main thread and background work run for a while, as time passes. */
    protected void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
