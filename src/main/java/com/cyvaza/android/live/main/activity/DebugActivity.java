/*
 * Debug screen: it shows the build channel in a text view. A button tap fetches one fixed resource
 * URL on a background thread and logs the response. The request is a GET with a ten-second connect
 * timeout. A 200 response is read line by line and logged whole, and any other code is logged as
 * an error. URL or I/O failures are printed as stack traces.
 */
package com.cyvaza.android.live.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.lib.async.AsyncTask;
import com.cyvaza.android.live.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AppLog;
import unnamed.ChannelUtils;

public class DebugActivity extends CoreActivity {
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.btn_load_patch)
    Button btnLoadPatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_debug);
        ButterKnife.bind(this);
        tvShow.setText(ChannelUtils.getChannel());
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btnLoadPatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The platform refuses HTTP on the main thread, so the request runs through the
                // async executor.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL("http://res.live.example/live/resource/user/event/2016/10/13/2016101319594012601828766_300.1?login_uid=USER_ID&login_token=LOGIN_TOKEN&platform=2&blbx_ct=1476957809&version=1.7.0&sign=SIGNATURE&appkey=APP_KEY");
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            try {
                            // Only connecting is bounded; no read timeout is set here.
                            connection.setConnectTimeout(10000);
                            connection.setRequestMethod("GET");
                            // getResponseCode sends the request. Any code other than 200,
                            // including other 2xx codes, goes to the error log.
                            int responseCode = connection.getResponseCode();
                            if (responseCode == 200) {
                                BufferedReader reader =
                                        new BufferedReader(
                                                new InputStreamReader(
                                                        connection.getInputStream()));
                                try {
                                String result = "";
                                String line = "";
                                while ((line = reader.readLine()) != null) {
                                    // Each line gets a leading newline, so the result starts with
                                    // one. For example, lines "a" and "b" give "\na\nb".
                                    result += "\n" + line;
                                }
                                AppLog.logInfo("%s", result);
                                } finally {
                                    reader.close();
                                }
                            } else {
                                AppLog.logError("responseCode:%d", responseCode);
                            }
                            } finally {
                                // The inner finally blocks close the reader and disconnect even
                                // when reading or the status call throws, before the outer catch
                                // prints the exception.
                                connection.disconnect();
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
